/*
 * Wraps one API endpoint as an RxJava Single that succeeds with one list of models parsed from the
 * response's "result" array. call stores the subscriber, then builds and queues a Volley request
 * whose listeners do the rest. The success listener parses the list and attaches optional metadata
 * and the raw body. It lets cacheModel store the models when the config allows it, and only then
 * calls onSuccess. Any parse or network failure reaches the subscriber as an ApiErrorException.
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

import rx.Single;
import rx.SingleSubscriber;

/**
 * The unchecked cast is from the Gson result, typed by the config's model class, to M.
 */
@SuppressWarnings("unchecked")
public class ApiResultListSingle<M extends RealmObject, T extends EndPointConfig> extends RxBaseApi<T> implements Single.OnSubscribe<ResultsModel<M>> {

    private static final String TAG = ApiResultListSingle.class.getSimpleName();

    /**
     * Shared by both listeners, so it must be set before the request is queued. It is checked for
     * unsubscription before every delivery.
     */
    private SingleSubscriber<? super ResultsModel<M>> mSubscriber;

    private Response.Listener<String> mSuccessListener = new Response.Listener<String>() {
        @Override
        public void onResponse(final String response) {
            final ResultsModel<M> resultModel = new ResultsModel<>();
            final List<M> resultList = new ArrayList<>();
            try {
                final JSONObject jsonObject = new JSONObject(response);
                // A missing or non-array "result" throws JSONException, which ends in onError
                // rather than an empty list.
                final JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    resultList.add((M) Api.getGson().fromJson(jsonArray.getJSONObject(i).toString(), mApiConfig.getModelClass()));
                }
                resultModel.result = resultList;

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

                cacheModel(resultModel);
            } catch (JsonSyntaxException | JSONException | NoSuchFieldException e) {
                if (!mSubscriber.isUnsubscribed()) {
                    mSubscriber.onError(new ApiErrorException(e));
                }
                return;
            }

            if (!mSubscriber.isUnsubscribed()) {
                // A Single takes exactly one value, so onSuccess alone ends it, with no separate
                // completion call.
                mSubscriber.onSuccess(resultModel);
            }
        }
    };

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // mResponseError, wrapped below, is read only after processError has handled this
            // Volley error.
            processError(error);

            if (!mSubscriber.isUnsubscribed()) {
                mSubscriber.onError(new ApiErrorException(mResponseError));
            }
        }
    };

    public ApiResultListSingle(T apiConfig) {
        super(apiConfig);
    }

    /**
     * Builds the parameterized type List<clazz> so Gson creates elements of clazz rather than
     * generic maps. Given a two-object array and Foo.class, it returns a List<Foo> of size two.
     */
    public static <M extends RealmObject> List<M> parseJsonToList(String jsonString, Class<M> clazz) {
        return Api.getGson().fromJson(jsonString, $Gson$Types.newParameterizedTypeWithOwner(null, List.class, clazz));
    }

    private void cacheModel(final ResultsModel<M> resultsModel) throws NoSuchFieldException {
        if (mApiConfig.isStoreModel() && mApiConfig.getMethod() != Request.Method.DELETE) {
            setRealmIds(resultsModel.result, mApiConfig.getModelClass());
            setRealmUpdatedDates(resultsModel.result, mApiConfig.getModelClass());

            RxApi.getInstance().storeModel(resultsModel.result);

            RxApi.getInstance().purgeStaleDbRecords(mApiConfig);
        }
    }

    @Override
    public void call(SingleSubscriber<? super ResultsModel<M>> subscriber) {
        mSubscriber = subscriber;

        // Nothing is returned to the caller. The request's listeners are the only route by which a
        // result or error reaches the subscriber.
        buildRequest(mApiConfig, mSuccessListener, mErrorListener);

        Api.getInstance().addRequestToQueue(mRequest, true);
    }
}
