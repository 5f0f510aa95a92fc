/*
 * Wraps one API endpoint as an RxJava Single that succeeds with one model taken from the
 * response's "result" object. call stores the subscriber, then builds and queues a Volley request
 * with the two listeners. On success the object is parsed with Gson and optional metadata is
 * attached. cacheModel may then store the model in Realm, and only after that is onSuccess called.
 * Parse errors are logged and, like network errors, arrive as an ApiErrorException.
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

import rx.Single;
import rx.SingleSubscriber;

@SuppressWarnings("unchecked")
public class ApiResultSingle<M extends RealmObject, T extends EndPointConfig> extends RxBaseApi<T> implements Single.OnSubscribe<ResultModel<M>> {

    private static final String TAG = ApiResultSingle.class.getSimpleName();

    /**
     * Assigned in call and read by both listeners. Nothing is delivered once the subscriber has
     * unsubscribed, though parsing and caching still run.
     */
    private SingleSubscriber<? super ResultModel<M>> mSubscriber;

    private Response.Listener<String> mSuccessListener = new Response.Listener<String>() {
        @Override
        public void onResponse(final String response) {
            final ResultModel<M> resultModel = new ResultModel<>();
            try {
                final JSONObject jsonObject = new JSONObject(response);
                // For {"result":{...},"metadata":{...}}, only the inner object's text is parsed
                // into the model. An array or a missing "result" throws JSONException and ends in
                // onError.
                final String resultString = jsonObject.getJSONObject("result").toString();
                resultModel.result = (M) Api.getGson().fromJson(resultString, mApiConfig.getModelClass());

                if (jsonObject.has("metadata")) {
                    try {
                        resultModel.metadata = Api.getGson().fromJson(jsonObject.getJSONObject("metadata").toString(), MetaData.class);
                    } catch (JSONException e) {
                        // Metadata is optional; ignore it if it is not a JSON object
                    }
                }

                copyJsonString(resultModel.result, mApiConfig.getModelClass(), resultString);
                SNLog.i(TAG, "Parsed JSON result to model: " + mApiConfig.getModelClass().getSimpleName());

                // Caching precedes onSuccess, so a model that fails with NoSuchFieldException here
                // is reported as an error and never delivered.
                cacheModel(resultModel);
            } catch (JsonSyntaxException | JSONException | NoSuchFieldException e) {
                SNLog.e(TAG, "Exception:", e);
                if (!mSubscriber.isUnsubscribed()) {
                    mSubscriber.onError(new ApiErrorException(e));
                }
                return;
            }

            if (!mSubscriber.isUnsubscribed()) {
                mSubscriber.onSuccess(resultModel);
            }
        }
    };

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            processError(error);

            if (!mSubscriber.isUnsubscribed()) {
                mSubscriber.onError(new ApiErrorException(mResponseError));
            }
        }
    };

    public ApiResultSingle(T apiConfig) {
        super(apiConfig);
    }

    private void cacheModel(final ResultModel<M> resultModel) throws NoSuchFieldException {
        // Skipped unless storage is enabled in the config and the method is not DELETE. The id and
        // updated date are set before storing, and stale rows are purged last.
        if (mApiConfig.isStoreModel() && mApiConfig.getMethod() != Request.Method.DELETE) {
            setRealmId(resultModel.result, mApiConfig.getModelClass());
            setRealmUpdatedDate(resultModel.result, mApiConfig.getModelClass());

            RxApi.getInstance().storeModel(resultModel.result);

            RxApi.getInstance().purgeStaleDbRecords(mApiConfig);
        }
    }

    @Override
    public void call(SingleSubscriber<? super ResultModel<M>> singleSubscriber) {
        mSubscriber = singleSubscriber;

        // mSubscriber is already set at this point, which the listeners depend on once the queued
        // request finishes.
        buildRequest(mApiConfig, mSuccessListener, mErrorListener);

        Api.getInstance().addRequestToQueue(mRequest, true);
    }
}
