/*
 * Wraps one API endpoint as an RxJava Single whose value is the whole response body parsed as one
 * model, with no "result" envelope. call stores the subscriber, then builds and queues a Volley
 * request with the two listeners. On success the model is parsed, may be stored in Realm by
 * cacheModel, and is then delivered with onSuccess. Parsing or caching errors are logged and, like
 * network errors, reach the subscriber as an ApiErrorException.
 */
package com.brareno.android.api.rx.observables;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.brareno.android.api.Api;
import com.brareno.android.api.rx.ApiErrorException;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.EndPointConfig;
import com.brareno.android.utils.logging.SNLog;

import io.realm.RealmObject;

import rx.Single;
import rx.SingleSubscriber;

@SuppressWarnings("unchecked")
public class ApiSingle<M extends RealmObject, T extends EndPointConfig> extends RxBaseApi<T> implements Single.OnSubscribe<M> {

    private static final String TAG = ApiSingle.class.getSimpleName();

    private SingleSubscriber<? super M> mSubscriber;

    private Response.Listener<String> mSuccessListener = new Response.Listener<String>() {
        @Override
        public void onResponse(final String response) {
            final M model;
            try {
                // The response is parsed directly by Gson, so malformed JSON surfaces as
                // JsonSyntaxException. org.json is not involved and no JSONException can arise.
                model = (M) Api.getGson().fromJson(response, mApiConfig.getModelClass());
                copyJsonString(model, mApiConfig.getModelClass(), response);
                SNLog.i(TAG, "Parsed JSON to model: " + mApiConfig.getModelClass().getSimpleName());

                // Caching comes before onSuccess, so a NoSuchFieldException while storing means
                // the model is never delivered.
                cacheModel(model);
            } catch (JsonSyntaxException | NoSuchFieldException e) {
                SNLog.w(this, "Error parsing model: " + mApiConfig.getModelClass().getSimpleName(), e);
                if (!mSubscriber.isUnsubscribed()) {
                    mSubscriber.onError(new ApiErrorException(e));
                }
                return;
            }

            if (!mSubscriber.isUnsubscribed()) {
                mSubscriber.onSuccess(model);
            }
        }
    };

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // The error is handed to processError before mResponseError is read and wrapped for
            // the subscriber.
            processError(error);

            if (!mSubscriber.isUnsubscribed()) {
                mSubscriber.onError(new ApiErrorException(mResponseError));
            }
        }
    };

    public ApiSingle(T apiConfig) {
        super(apiConfig);
    }

    private void cacheModel(final M model) throws NoSuchFieldException {
        // The id and updated date are set and the model stored only when the config enables
        // storage and the request is not a DELETE. Stale records are purged after that write.
        if (mApiConfig.isStoreModel() && mApiConfig.getMethod() != Request.Method.DELETE) {
            setRealmId(model,  mApiConfig.getModelClass());
            setRealmUpdatedDate(model, mApiConfig.getModelClass());

            RxApi.getInstance().storeModel(model);

            RxApi.getInstance().purgeStaleDbRecords(mApiConfig);
        }
    }

    @Override
    public void call(SingleSubscriber<? super M> singleSubscriber) {
        mSubscriber = singleSubscriber;

        buildRequest(mApiConfig, mSuccessListener, mErrorListener);

        Api.getInstance().addRequestToQueue(mRequest, true);
    }
}
