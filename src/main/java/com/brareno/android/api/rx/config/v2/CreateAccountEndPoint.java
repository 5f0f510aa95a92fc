/*
 * The nested builder marks the request as a POST and turns off storage when it is created. Each
 * setter adds one key to a single JSON object, and build() attaches that object as the payload and
 * passes the builder to the private constructor.
 */
package com.brareno.android.api.rx.config.v2;

import com.android.volley.Request;
import com.brareno.android.api.realm.models.v2.UserProfile;
import com.brareno.android.api.rx.config.EndPointConfig;
import com.brareno.android.api.rx.config.EndPointConfigBuilder;
import com.brareno.android.utils.logging.SNLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /users: creates an account and answers with its UserProfile. Built with
 * CreateAccountEndPointConfigBuilder.
 */
public class CreateAccountEndPoint extends EndPointConfig<UserProfile> {
  private static final String PATH = "/users";

  /**
   * Private, so build() is the only way to create one; the base class takes its settings from the
   * builder.
   */
  private CreateAccountEndPoint(CreateAccountEndPointConfigBuilder builder) {
    super(builder, UserProfile.class);
  }

  @Override
  public String getPath() {
    return PATH;
  }

  public static class CreateAccountEndPointConfigBuilder extends EndPointConfigBuilder {
    /**
     * Collects the account keys; setting a key twice keeps the later value, and a null value
     * removes the key.
     */
    private final JSONObject mAccount = new JSONObject();

    public CreateAccountEndPointConfigBuilder() {
      setMethod(Request.Method.POST);
      // nobody is signed in yet, so the new profile is not stored
      doNotStoreModel();
    }

    /**
     * A key that JSONObject rejects is logged and skipped instead of thrown; returning this lets
     * the setters chain.
     */
    private CreateAccountEndPointConfigBuilder put(String key, Object value) {
      try {
        mAccount.put(key, value);
      } catch (JSONException e) {
        SNLog.e(this, "Cannot set " + key, e);
      }
      return this;
    }

    public CreateAccountEndPointConfigBuilder setFirstName(String firstName) {
      return put("first_name", firstName);
    }

    public CreateAccountEndPointConfigBuilder setLastName(String lastName) {
      return put("last_name", lastName);
    }

    public CreateAccountEndPointConfigBuilder setEmail(String email) {
      return put("email", email);
    }

    public CreateAccountEndPointConfigBuilder setUserName(String userName) {
      return put("username", userName);
    }

    public CreateAccountEndPointConfigBuilder setPassword(String password) {
      return put("password", password);
    }

    public CreateAccountEndPointConfigBuilder setPasswordConf(String passwordConfirmation) {
      return put("password_confirmation", passwordConfirmation);
    }

    /**
     * Sent as a JSON boolean, not as a string.
     */
    public CreateAccountEndPointConfigBuilder setAgeConf(boolean ageConfirmation) {
      return put("age_confirmation", ageConfirmation);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends EndPointConfig> T build() {
      // The payload is attached only here, so every setter called before build() is included.
      setPayload(mAccount);
      return (T) new CreateAccountEndPoint(this);
    }
  }
}
