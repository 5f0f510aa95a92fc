package com.brareno.android.api.rx.observables;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.rx.config.EndPointConfig;
import com.brareno.android.utils.logging.SNLog;

import org.json.JSONArray;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.List;

/**
 * What the observables share: the Volley request for a config, the error it gave, and the
 * bookkeeping fields (json, realm id, realmUpdatedAt) set on parsed models before they are stored.
 */
public abstract class RxBaseApi<T extends EndPointConfig> {
  private static final String TAG = RxBaseApi.class.getSimpleName();

  protected T mApiConfig;
  protected Request<String> mRequest;
  protected ResponseError mResponseError;

  public RxBaseApi(T apiConfig) {
    mApiConfig = apiConfig;
  }

  protected void buildRequest(T config, Response.Listener<String> listener, Response.ErrorListener errorListener) {
    mRequest = config.buildRequest(config.getMethod(), config.buildUrl(), listener, errorListener);
  }

  protected void processError(VolleyError error) {
    mResponseError = new ResponseError(error, mApiConfig.getModelClass());
    SNLog.w(TAG, "API error for " + mApiConfig.getModelClass().getSimpleName() + ": " + mResponseError.getErrorMessage().getErrorMessage());
  }

  /**
   * Keeps the raw JSON in the model's json field, for the models that have one.
   */
  protected <M> void copyJsonString(M model, Class clazz, String json) throws NoSuchFieldException {
    setField(model, clazz, "json", json);
  }

  protected <M> void copyJsonArrayString(List<M> models, Class clazz, JSONArray jsonArray) throws NoSuchFieldException {
    for (int i = 0; i < models.size(); i++) {
      copyJsonString(models.get(i), clazz, jsonArray.opt(i).toString());
    }
  }

  /**
   * Models that build their primary key from their other fields do it in setRealmId(int).
   */
  protected <M> void setRealmId(M model, Class clazz) throws NoSuchFieldException {
    if (model == null) {
      return;
    }
    try {
      clazz.getMethod("setRealmId", int.class).invoke(model, 0);
    } catch (NoSuchMethodException e) {
      // this model keys on a field the server sends
    } catch (IllegalAccessException | InvocationTargetException e) {
      SNLog.w(TAG, "setRealmId failed on " + clazz.getSimpleName(), e);
    }
  }

  protected <M> void setRealmIds(List<M> models, Class clazz) throws NoSuchFieldException {
    for (M model : models) {
      setRealmId(model, clazz);
    }
  }

  protected <M> void setRealmUpdatedDate(M model, Class clazz) throws NoSuchFieldException {
    setField(model, clazz, "realmUpdatedAt", new Date());
  }

  protected <M> void setRealmUpdatedDates(List<M> models, Class clazz) throws NoSuchFieldException {
    for (M model : models) {
      setRealmUpdatedDate(model, clazz);
    }
  }

  private static void setField(Object model, Class clazz, String name, Object value) {
    if (model == null) {
      return;
    }
    for (Field field : clazz.getDeclaredFields()) {
      if (field.getName().equals(name)) {
        try {
          field.setAccessible(true);
          field.set(model, value);
        } catch (IllegalAccessException e) {
          SNLog.w(TAG, "Cannot set " + name + " on " + clazz.getSimpleName(), e);
        }
      }
    }
  }
}
