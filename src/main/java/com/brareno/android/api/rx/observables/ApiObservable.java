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

import rx.Observable;
import rx.Subscriber;

/**
 * Custom Observable class
 * Mostly responsible for handling responses from Volley
 */
public class ApiObservable<M extends RealmObject, T extends EndPointConfig> extends RxBaseApi<T> implements Observable.OnSubscribe<M> {
  private static final String TAG = ApiObservable.class.getSimpleName();
  private Subscriber<? super M> mSubscriber;

  public ApiObservable(T apiConfig) {
    super(apiConfig);
  }

  // Volley's successful response
  private Response.Listener<String> mSuccessListener = new Response.Listener<String>() {
    @Override
    public void onResponse(String response) {
      M model;
      try {
        // The whole response body is parsed as one object of the config's model class.
        model = (M) Api.getGson().fromJson(response, mApiConfig.getModelClass());
        // The raw JSON is copied onto the model before caching, so the stored record includes it.
        copyJsonString(model, mApiConfig.getModelClass(), response);
        SNLog.i(TAG, "Parsed JSON to model: " + mApiConfig.getModelClass().getSimpleName());
        cacheModel(model);
      } catch (JsonSyntaxException | NoSuchFieldException e) {
        if (!mSubscriber.isUnsubscribed()) {
          mSubscriber.onError(new ApiErrorException(e));
        }
        return;
      }

      // Emit the item(s) to the subscriber
      if (!mSubscriber.isUnsubscribed()) {
        // Exactly one model is emitted, followed immediately by completion.
        mSubscriber.onNext(model);
        mSubscriber.onCompleted();
      }
    }
  };

  /**
   * Helper function to store model and purge stale DB records if store is enabled
   *
   * @param model The model to store and parse
   */
  private void cacheModel(M model) throws NoSuchFieldException {
    // Storing and purging both skip DELETE requests and configs with storing disabled.
    if (mApiConfig.isStoreModel() && mApiConfig.getMethod() != Request.Method.DELETE) {
      // The id and updated date must be set before storeModel writes the record.
      setRealmId(model, mApiConfig.getModelClass());
      setRealmUpdatedDate(model, mApiConfig.getModelClass());
      RxApi.getInstance().storeModel(model);
      // Purging runs after the new record is stored.
      RxApi.getInstance().purgeStaleDbRecords(mApiConfig);
    }
  }


  // Error listener for Volley
  private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
    @Override
    public void onErrorResponse(VolleyError error) {
      // processError runs first because onError then wraps mResponseError.
      processError(error);
      if (!mSubscriber.isUnsubscribed()) {
        mSubscriber.onError(new ApiErrorException(mResponseError));
      }
    }
  };

  // This method is run upon subscribing the response.
  @Override
  public void call(Subscriber<? super M> subscriber) {
    // Kept before queuing the request so both listeners can reach the subscriber.
    mSubscriber = subscriber;
    buildRequest(mApiConfig, mSuccessListener, mErrorListener);
    Api.getInstance().addRequestToQueue(mRequest, true);
  }
}
