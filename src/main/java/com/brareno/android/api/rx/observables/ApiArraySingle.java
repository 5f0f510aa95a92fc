/*
 * Works like the array Observable but as a Single. Subscribing builds and queues the Volley
 * request, and the success listener turns the JSON array into models of the config's class. The
 * listener may store and purge them, then delivers the list through onSuccess; there is no
 * separate completion. JSON, Gson and Realm field failures, as well as Volley errors, are wrapped
 * in ApiErrorException and passed to onError.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Single;
import rx.SingleSubscriber;

/**
 * Custom Single class for Arrays
 * Mostly responsible for handling responses from Volley
 */
public class ApiArraySingle<M extends RealmObject, T extends EndPointConfig> extends RxBaseApi<T> implements Single.OnSubscribe<List<M>> {
  private static final String TAG = ApiArraySingle.class.getSimpleName();
  /**
   * Assigned in call before queueing, so both listeners find it set when the response arrives.
   */
  private SingleSubscriber<? super List<M>> mSubscriber;

  public ApiArraySingle(T apiConfig) {
    super(apiConfig);
  }

  // Volley's successful response
  private Response.Listener<String> mSuccessListener = new Response.Listener<String>() {
    @Override
    public void onResponse(String response) {
      // For an empty array this stays empty and is still cached and delivered.
      ArrayList<M> models = new ArrayList<>();

      try {
        // A JSONException goes to onError; nothing is cached or emitted.
        try {
          JSONArray jsonArray = new JSONArray(response);
          for (int i = 0; i < jsonArray.length(); i++) {
            // Gson parses each element separately from its own string form.
            models.add((M) Api.getGson().fromJson(jsonArray.getJSONObject(i).toString(), mApiConfig.getModelClass()));
          }

          // Called once all elements are parsed, pairing the list with the JSONArray it came from.
          copyJsonArrayString(models, mApiConfig.getModelClass(), jsonArray);
        } catch (JSONException e) {
          e.printStackTrace();
          if (!mSubscriber.isUnsubscribed()) {
            mSubscriber.onError(new ApiErrorException(e));
          }
          return;
        }

        SNLog.i(TAG, "Parsed JSON array to model: " + "List<" + mApiConfig.getModelClass().getSimpleName() + ">");
        // A failure while caching prevents onSuccess, because the exception jumps to the outer
        // catch.
        cacheModel(models);
      } catch (JsonSyntaxException | NoSuchFieldException e) {
        if (!mSubscriber.isUnsubscribed()) {
          mSubscriber.onError(new ApiErrorException(e));
        }
        return;
      }

      // Emit the item(s) to the subscriber
      if (!mSubscriber.isUnsubscribed()) {
        // A Single delivers one value, so onSuccess both emits the list and ends the subscription.
        mSubscriber.onSuccess(models);
      }
    }
  };

  /**
   * Helper function to store models and purge DB only if store is enabled
   *
   * @param models List of models
   */
  private void cacheModel(List<M> models) throws NoSuchFieldException {
    // Storage and purge are skipped for DELETE requests and when the builder called
    // doNotStoreModel.
    if (mApiConfig.isStoreModel() && mApiConfig.getMethod() != Request.Method.DELETE) {
      for (M model : models) {
        // Ids and updated dates are set on every model before storeModel, and purgeStaleDbRecords
        // runs after it.
        setRealmId(model, mApiConfig.getModelClass());
        setRealmUpdatedDate(model, mApiConfig.getModelClass());
      }
      RxApi.getInstance().storeModel(models);
      RxApi.getInstance().purgeStaleDbRecords(mApiConfig);
    }
  }

  // Error listener for Volley
  private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
    @Override
    public void onErrorResponse(VolleyError error) {
      // processError handles the VolleyError before mResponseError is wrapped into the exception.
      processError(error);
      if (!mSubscriber.isUnsubscribed()) {
        mSubscriber.onError(new ApiErrorException(mResponseError));
      }
    }
  };

  // This method is run upon subscribing the response.
  @Override
  public void call(SingleSubscriber<? super List<M>> subscriber) {
    mSubscriber = subscriber;
    buildRequest(mApiConfig, mSuccessListener, mErrorListener);
    // Each subscription sends its own request, and nothing is sent before subscription.
    Api.getInstance().addRequestToQueue(mRequest, true);
  }
}
