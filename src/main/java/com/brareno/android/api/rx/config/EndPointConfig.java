package com.brareno.android.api.rx.config;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brareno.android.api.Api;
import com.brareno.android.api.BaseApiParams;
import com.brareno.android.utils.logging.SNLog;

import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Base class for all API configuration objects.
 * <p/>
 * All classes extended from EndPointConfig MUST provide
 * a getPath() method for URL building.
 * <p/>
 * Setting any public variable on the ApiConfig object will become a query parameter
 * for the API.  `null` values will be ignored.
 * <p/>
 * To use a public field that should not be used in the query parameters,
 * prepend the field with a dollar sign: `$`.  Or mark it as transient.
 * A leading underscore: `_` is stripped from the parameter name.
 * <p/>
 * Generic class type M is responsible for
 * DB models that extends RealmObject.
 */

public abstract class EndPointConfig<M extends RealmObject> extends BaseApiParams {
  /**
   * Compared after any leading underscore is stripped, so "_raw_query_params" is treated the same
   * way.
   */
  private static final String RAW_API_PARAM_FIELD = "raw_query_params";
  private static final String PAGE_API_PARAM = "page";
  private static final String PER_PAGE_API_PARAM = "per_page";
  public static final transient String IGNORE_API_PARAM_PREPEND = "$";
  public static final transient String IGNORE_PARAM_HASH_PREPEND = "_";
  /**
   * These equal Volley's Request.Method numbers, which the builder defaults to and the observables
   * compare against.
   */
  public static final transient int GET = 0;
  public static final transient int POST = 1;
  public static final transient int PUT = 2;
  public static final transient int DELETE = 3;
  // Data model for storing JSON response into this model as long as caching is enabled
  private transient Class<M> mModelClass;
  // Instance of data model - used for ORM tasks
  private transient M mModel;
  // Type of request (POST/GET etc)
  private transient int mMethod;
  // Query to be used when returning a response from the DB
  private RealmQuery<M> mQuery;
  // Determines how long response should be considered valid
  private int mStaleness;

  public EndPointConfig(Class<M> modelClass) {
    init(modelClass);
  }

  /**
   * The model class comes from responseClass, not from the builder. A builder without setApiV1()
   * or setSportV1() gives version 2 headers.
   */
  public <T extends EndPointConfigBuilder> EndPointConfig(T builder, Class<M> responseClass) {
    mPayload = builder.mPayload;
    mHeaderApiVersion = builder.getApiV1() ? 1 : 2;
    mHeaderSportsVersion = !builder.getSportV1() ? 2 : 1;
    mMethod = builder.mMethod;
    mStoreModel = builder.mStoreModel;

    init(responseClass);
  }

  private void init(Class<M> modelClass) {
    mModelClass = modelClass;
    try {
      // This needs an accessible no-arg constructor. If that fails, only a warning is logged and
      // mModel stays null.
      mModel = mModelClass.newInstance();
    } catch (InstantiationException e) {
      SNLog.w(this, "Exception: ", e);
    } catch (IllegalAccessException e) {
      SNLog.w(this, "Exception: ", e);
    }
  }

  public Class<? extends RealmObject> getModelClass() {
    return mModelClass;
  }

  public M getFromJson(Gson gson, String json) {
    return gson.fromJson(json, mModelClass);
  }

  public M getModel() {
    return mModel;
  }

  public int getMethod() {
    return mMethod;
  }

  public void setMethod(int method) {
    mMethod = method;
  }

  public RealmQuery<M> getRealmQuery() {
    return mQuery;
  }

  public void setRealmQuery(RealmQuery<M> query) {
    mQuery = query;
  }

  public int getStaleness() {
    return mStaleness;
  }

  public void setStaleness(int seconds) {
    mStaleness = seconds;
  }

  /**
   * Staleness counts only with a query present and a value above zero. Zero or negative means
   * unset.
   */
  public boolean isStalenessSet() {
    return mQuery != null && mStaleness > 0;
  }

  /**
   * Builds the URL string from the implementing class extended from EndPointConfig.
   * <p/>
   * Public variables / values set in EndPointConfig extended classes will converted to Request parameters.
   *
   * @return The full URL with query parameters for endpoint request.
   */
  public String buildUrl() {
    Uri.Builder uriBuilder = new Uri.Builder();
    String url = null;
    Api api = Api.getInstance();
    // A host on this config overrides the shared Api host.
    String host = getHost() == null ? api.getHost() : getHost();

    try {
      // Stays empty unless raw_query_params holds a value, so nothing is appended. getFields()
      // lists public fields only, inherited ones included, so private fields never become
      // parameters.
      String rawQueryParamValue = "";
      // Add base URL info and endpoint path (encodedAuthority keeps a port's colon as it is)
      uriBuilder.scheme(api.getScheme()).encodedAuthority(host).path(getPath());

      // We need to loop through all the fields available in the child classes,
      // so we can determine which ones need to be in the query string.
      for (Field field : this.getClass().getFields()) {
        // Ignore variables if marked as transient
        if (Modifier.isTransient(field.getModifiers())) continue;
        // Get variable name
        String paramName = field.getName();
        // Any params that has a $ should be ignored
        if (paramName.startsWith(IGNORE_API_PARAM_PREPEND)) continue;
        // Any params that has a leading _ should have the _ stripped.
        if (paramName.startsWith(IGNORE_PARAM_HASH_PREPEND)) {
          // For example, "_page" becomes "page" and then follows the page rule below.
          paramName = paramName.substring(IGNORE_PARAM_HASH_PREPEND.length());
        }
        Object fieldObj = field.get(this);

        // raw_query_params is appended verbatim after building, without Uri.Builder encoding.
        // "page" is dropped on the first page, and "per_page" when it equals 30.
        if (paramName.equals(RAW_API_PARAM_FIELD)) {
          if (fieldObj != null) {
            rawQueryParamValue = fieldObj.toString();
          }
        } else if (paramName.equals(PAGE_API_PARAM) && isFirstPage()) {
          // skip
        } else if (paramName.equals(PER_PAGE_API_PARAM) && ((Integer) fieldObj).intValue() == 30) {
          // skip
        } else {
          // Build query string parameters
          // Check if ArrayList to build special query parameter
          if (field.getType() == ArrayList.class) {
            // The declared type must be exactly ArrayList. Each element gets its own parameter:
            // site_id [3, 4] becomes site_id[]=3 and site_id[]=4, with brackets encoded by
            // Uri.Builder.
            paramName += "[]";
            ArrayList fieldObjList = (ArrayList) field.get(this);
            if (fieldObjList != null) {
              for (Object o : fieldObjList) {
                uriBuilder.appendQueryParameter(paramName, o.toString());
              }
            }
          }
          // Everything else
          else {
            // Null values are left out. Primitive fields are never null, so they are always sent.
            if (fieldObj != null)
              uriBuilder.appendQueryParameter(paramName, fieldObj.toString());
          }
        }
      }

      url = uriBuilder.build().toString();
      if (!TextUtils.isEmpty(rawQueryParamValue)) {
        url += url.contains("?") ? "&" : "?";
        url += rawQueryParamValue;
      }
    } catch (UnsupportedOperationException ex) {
      // Callers get null rather than an exception when the URL cannot be built.
      return null;
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      return null;
    }

    return url;
  }

  public abstract String getPath();
}
