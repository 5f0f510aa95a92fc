/*
 * Endpoint config for a password reset, set up entirely in its constructor from one e-mail
 * address.
 */
package com.brareno.android.api.rx.config.v2;

import com.android.volley.Request;
import com.brareno.android.api.realm.models.v2.EmptyResponse;
import com.brareno.android.api.rx.config.EndPointConfig;
import com.brareno.android.utils.logging.SNLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /users/reset_password {"email"}: the server mails a reset link. An unknown e-mail gives
 * an error.
 */
public class ResetPasswordEndPoint extends EndPointConfig<EmptyResponse> {
  private static final String PATH = "/users/reset_password";

  public ResetPasswordEndPoint(String email) {
    super(EmptyResponse.class);
    setMethod(Request.Method.POST);
    // The reply carries nothing to keep, so storing the model is turned off.
    doNotStoreModel();
    try {
      // A JSONException is logged rather than thrown, so the constructor always returns, but no
      // payload is set in that case.
      setPayload(new JSONObject().put("email", email));
    } catch (JSONException e) {
      SNLog.e(this, "Cannot set the e-mail", e);
    }
  }

  @Override
  public String getPath() {
    return PATH;
  }
}
