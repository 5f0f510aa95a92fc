/*
 * Wraps one API endpoint as an RxJava Observable that emits one model taken from the response's
 * "result" object and then completes. call stores the subscriber and queues a Volley request built
 * with the two listeners. On success the object is parsed with Gson and optional metadata is
 * attached. The model may then be stored in Realm by cacheModel, and only after that is it
 * emitted. Parse errors are logged and, like network errors, reach the subscriber as an
 * ApiErrorException.
 */
package com.brareno.android.api.rx.observables;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.brareno.android.api.Api;
import com.brareno.android.api.realm.models.v2.MetaData;
import com.brareno.android.api.realm.models.v2.ResultModel;
import com.brareno.android.api.rx.ApiErrorException;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.EndPointConfig;
import com.brareno.android.utils.logging.SNLog;

import io.realm.RealmObject;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

@SuppressWarnings("unchecked")
public class ApiResultObservable<M extends RealmObject, T extends EndPointConfig> extends RxBaseApi<T> implements Observable.OnSubscribe<ResultModel<M>> {

    private static final String TAG = ApiResultObservable.class.getSimpleName();

    private Subscriber<? super ResultModel<M>> mSubscriber;

    private Response.Listener<String> mSuccessListener = new Response.Listener<String>() {
        @Override
        public void onResponse(final String response) {
            final ResultModel<M> resultModel = new ResultModel<>();
            try {
                final JSONObject jsonObject = new JSONObject(response);
                // A missing "result", or one that is an array or a primitive, throws
                // JSONException. The object's text is kept so that Gson and copyJsonString work
                // from the same string.
                final String resultString = jsonObject.getJSONObject("result").toString();
                resultModel.result = (M) Api.getGson().fromJson(resultString, mApiConfig.getModelClass());

                // Metadata is optional. When it is absent or not an object, the result is still
                // emitted with metadata unset.
                if (jsonObject.has("metadata")) {
                    try {
                        resultModel.metadata = Api.getGson().fromJson(jsonObject.getJSONObject("metadata").toString(), MetaData.class);
                    } catch (JSONException e) {
                        // Metadata is optional; ignore it if it is not a JSON object
                    }
                }

                copyJsonString(resultModel.result, mApiConfig.getModelClass(), resultString);
                SNLog.i(TAG, "Parsed JSON result to model: " + mApiConfig.getModelClass().getSimpleName());

                // Runs before emission, so a NoSuchFieldException while storing produces onError
                // instead of a model.
                cacheModel(resultModel);
            } catch (JsonSyntaxException | JSONException | NoSuchFieldException e) {
                SNLog.e(TAG, "Exception:", e);
                if (!mSubscriber.isUnsubscribed()) {
                    mSubscriber.onError(new ApiErrorException(e));
                }
                return;
            }

            if (!mSubscriber.isUnsubscribed()) {
                // Exactly one model is emitted before completion.
                mSubscriber.onNext(resultModel);
                mSubscriber.onCompleted();
            }
        }
    };

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // The Volley error goes through processError first, and only then is mResponseError
            // read and wrapped.
            processError(error);

            if (!mSubscriber.isUnsubscribed()) {
                mSubscriber.onError(new ApiErrorException(mResponseError));
            }
        }
    };

    public ApiResultObservable(T apiConfig) {
        super(apiConfig);
    }

    /**
     * Stores the model only when the config asks for it and the request is not a DELETE. Its id
     * and updated date are set first, and stale records are purged after the write.
     */
    private void cacheModel(final ResultModel<M> resultModel) throws NoSuchFieldException {
        if (mApiConfig.isStoreModel() && mApiConfig.getMethod() != Request.Method.DELETE) {
            setRealmId(resultModel.result, mApiConfig.getModelClass());
            setRealmUpdatedDate(resultModel.result, mApiConfig.getModelClass());

            RxApi.getInstance().storeModel(resultModel.result);

            RxApi.getInstance().purgeStaleDbRecords(mApiConfig);
        }
    }

    @Override
    public void call(Subscriber<? super ResultModel<M>> subscriber) {
        mSubscriber = subscriber;

        buildRequest(mApiConfig, mSuccessListener, mErrorListener);

        Api.getInstance().addRequestToQueue(mRequest, true);
    }
}
