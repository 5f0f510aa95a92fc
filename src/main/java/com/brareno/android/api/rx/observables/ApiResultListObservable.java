/*
 * Wraps one API endpoint as an RxJava Observable that emits a single list of models and then
 * completes. call stores the subscriber, builds a Volley request wired to the two listeners and
 * queues it. On success the "result" array is parsed with Gson, and optional metadata and the raw
 * body are attached. cacheModel may then write the models to Realm, and only after that is the
 * list emitted. On failure the subscriber instead gets an ApiErrorException.
 */
package com.brareno.android.api.rx.observables;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.brareno.android.api.Api;
import com.brareno.android.api.realm.models.v2.MetaData;
import com.brareno.android.api.realm.models.v2.ResultsModel;
import com.brareno.android.api.rx.ApiErrorException;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.EndPointConfig;
import com.brareno.android.utils.logging.SNLog;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

@SuppressWarnings("unchecked")
public class ApiResultListObservable<M extends RealmObject, T extends EndPointConfig> extends RxBaseApi<T> implements Observable.OnSubscribe<ResultsModel<M>> {

    private static final String TAG = ApiResultListObservable.class.getSimpleName();

    /**
     * Assigned in call before the request is queued and read by both listeners. Once the
     * subscriber has unsubscribed nothing is sent to it, though parsing and caching still run.
     */
    private Subscriber<? super ResultsModel<M>> mSubscriber;

    private Response.Listener<String> mSuccessListener = new Response.Listener<String>() {
        @Override
        public void onResponse(final String response) {
            final ResultsModel<M> resultModel = new ResultsModel<>();
            final List<M> resultList = new ArrayList<>();
            try {
                final JSONObject jsonObject = new JSONObject(response);
                final JSONArray jsonArray = jsonObject.getJSONArray("result");
                // Each element is re-serialized and parsed as the config's model class. So
                // "result":[{...},{...}] yields two models, while "result":[] yields an empty list
                // that is still cached and emitted.
                for (int i = 0; i < jsonArray.length(); i++) {
                    resultList.add((M) Api.getGson().fromJson(jsonArray.getJSONObject(i).toString(), mApiConfig.getModelClass()));
                }
                resultModel.result = resultList;

                // If metadata is present but not an object, for example a string, getJSONObject
                // throws. Metadata is then left unset and the rest of the response still succeeds.
                if (jsonObject.has("metadata")) {
                    try {
                        resultModel.metadata = Api.getGson().fromJson(jsonObject.getJSONObject("metadata").toString(), MetaData.class);
                    } catch (JSONException e) {
                        // Metadata is optional; ignore it if it is not a JSON object
                    }
                }

                resultModel.json = response;
                copyJsonArrayString(resultModel.result, mApiConfig.getModelClass(), jsonArray);
                SNLog.i(TAG, "Parsed JSON result list to model: " + mApiConfig.getModelClass().getSimpleName());

                // Caching happens before emission, so a NoSuchFieldException here turns the
                // response into onError and no list is emitted.
                cacheModel(resultModel);
            } catch (JsonSyntaxException | JSONException | NoSuchFieldException e) {
                if (!mSubscriber.isUnsubscribed()) {
                    mSubscriber.onError(new ApiErrorException(e));
                }
                return;
            }

            if (!mSubscriber.isUnsubscribed()) {
                mSubscriber.onNext(resultModel);
                mSubscriber.onCompleted();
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

    public ApiResultListObservable(T apiConfig) {
        super(apiConfig);
    }

    public static <M extends RealmObject> List<M> parseJsonToList(String jsonString, Class<M> clazz) {
        return Api.getGson().fromJson(jsonString, $Gson$Types.newParameterizedTypeWithOwner(null, List.class, clazz));
    }

    /**
     * Writes only when the config asks for storage and the request is not a DELETE. Ids and
     * updated dates are set on the models before they are stored, and stale records are purged
     * only after the new ones are written.
     */
    private void cacheModel(final ResultsModel<M> resultsModel) throws NoSuchFieldException {
        if (mApiConfig.isStoreModel() && mApiConfig.getMethod() != Request.Method.DELETE) {
            setRealmIds(resultsModel.result, mApiConfig.getModelClass());
            setRealmUpdatedDates(resultsModel.result, mApiConfig.getModelClass());

            RxApi.getInstance().storeModel(resultsModel.result);

            RxApi.getInstance().purgeStaleDbRecords(mApiConfig);
        }
    }

    @Override
    public void call(Subscriber<? super ResultsModel<M>> subscriber) {
        mSubscriber = subscriber;

        buildRequest(mApiConfig, mSuccessListener, mErrorListener);

        Api.getInstance().addRequestToQueue(mRequest, true);
    }
}
