/*
 * Collects request settings (payload, HTTP method, version flags, storage flag and model class)
 * through chained setters that each return this. A subclass's build() then produces an
 * EndPointConfig. The EndPointConfig builder constructor copies the payload, method and storage
 * flag, and reads the two version getters. Defaults are a GET request that stores its model, with
 * both version flags off.
 */
package com.brareno.android.api.rx.config;

import com.android.volley.Request;
import com.brareno.android.api.realm.models.v2.EmptyResponse;

import io.realm.RealmObject;

import org.json.JSONObject;

/**
 * This builder is to be used when building a request that uses a payload.
 * Supports mainly POST'ed requests.
 */
public abstract class EndPointConfigBuilder {
  protected JSONObject mPayload;
  protected int mMethod;
  /**
   * The EndPointConfig constructor turns false into API header version 2 and true into version 1;
   * mSportV1 maps to the sports header version the same way.
   */
  protected boolean mApiV1 = false;
  protected boolean mSportV1 = false;
  protected boolean mStoreModel;
  protected Class<? extends RealmObject> mModelClass;

  protected EndPointConfigBuilder() {
    mMethod = Request.Method.GET;
    mStoreModel = true;
    // EmptyResponse stays the model class unless setModelClass replaces it.
    mModelClass = EmptyResponse.class;
  }

  public EndPointConfigBuilder setPayload(JSONObject payload) {
    mPayload = payload;
    return this;
  }

  public EndPointConfigBuilder setMethod(int method) {
    mMethod = method;
    return this;
  }

  public EndPointConfigBuilder setApiV1() {
    mApiV1 = true;
    return this;
  }

  public EndPointConfigBuilder setSportV1() {
    mSportV1 = true;
    return this;
  }

  public EndPointConfigBuilder setBothApiAndSportV1() {
    mSportV1 = true;
    mApiV1 = true;
    return this;
  }

  public EndPointConfigBuilder doNotStoreModel() {
    mStoreModel = false;
    return this;
  }

  public Class<? extends RealmObject> getModelClass() {
    return mModelClass;
  }

  public EndPointConfigBuilder setModelClass(Class<? extends RealmObject> modelClass) {
    mModelClass = modelClass;
    return this;
  }

  public boolean getApiV1() {
    return mApiV1;
  }

  public boolean getSportV1() {
    return mSportV1;
  }

  public abstract <T extends EndPointConfig> T build();
}
