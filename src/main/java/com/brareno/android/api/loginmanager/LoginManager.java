/*
 * Signs the user in and out through a single process-wide instance, and reports every result on
 * ApiBusProvider rather than returning it. Password and Facebook sign-ins both pass through
 * requestToken. It builds a JSON body from the grant type, the stored OAuth client and the grant's
 * fields, then POSTs it with Volley. On a usable answer it puts the access token into Api and
 * marks Api authenticated. Logout empties the Realm user tables and the endpoint cache before
 * posting the signed-out state. setOAuthClient has to run before any sign-in, because requestToken
 * reads the client fields each time it builds a request.
 */
package com.brareno.android.api.loginmanager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brareno.android.api.Api;
import com.brareno.android.api.BaseApiParams;
import com.brareno.android.api.bus.AuthenticationStateChanged;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.GenericApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.models.v2.Login;
import com.brareno.android.api.models.v2.ProviderLogin;
import com.brareno.android.api.models.v2.result.UserProfileCollection;
import com.brareno.android.api.realm.models.v2.ResultModel;
import com.brareno.android.api.realm.models.v2.ResultsModel;
import com.brareno.android.api.realm.models.v2.User;
import com.brareno.android.api.realm.models.v2.UserProfile;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.EndPointConfig;
import com.brareno.android.utils.logging.SNLog;
import com.google.gson.JsonSyntaxException;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

import rx.SingleSubscriber;

/**
 * Signs the user in and out. Results are posted on ApiBusProvider: AuthenticationStateChanged,
 * or a ResponseError whose expected class is Login (password) or ProviderLogin (Facebook).
 */
public class LoginManager {
    private static final String TAG = LoginManager.class.getSimpleName();
    /**
     * Added to Api's host URL to form the token endpoint that every sign-in POSTs to.
     */
    private static final String TOKEN_PATH = "/oauth/token";

    /**
     * Created on the first getInstance call; afterwards all callers share it, and with it the
     * OAuth client that was set.
     */
    private static LoginManager sInstance;
    /**
     * Read by requestToken each time it builds a request, so a later setOAuthClient call affects
     * later sign-ins only.
     */
    private String mClientId;
    private String mClientSecret;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /**
     * The OAuth client sent with every token request.
     */
    public void setOAuthClient(String clientId, String clientSecret) {
        mClientId = clientId;
        mClientSecret = clientSecret;
    }

    public void performLogin(String username, String password) {
        // Fields go in name/value pairs, so the body becomes grant_type "password", client_id,
        // client_secret, username and password.
        requestToken(Login.class, "password", "username", username, "password", password);
    }

    public void performFacebookLogin(String facebookToken) {
        // Parsing into ProviderLogin means the ResponseErrors posted for this sign-in carry
        // ProviderLogin.class, which tells listeners it was the Facebook sign-in that failed.
        requestToken(ProviderLogin.class, "facebook", "token", facebookToken);
    }

    /**
     * Forgets the signed-in user's profiles and the kept GET answers; Api.setAuthenticated(false)
     * and Api.clear() drop the rest.
     */
    public void performLogout() {
        Realm realm = Realm.getDefaultInstance();
        // Both tables are cleared inside one transaction, so they are emptied together; close
        // releases the instance that getDefaultInstance opened.
        realm.beginTransaction();
        realm.clear(UserProfile.class);
        realm.clear(User.class);
        realm.commitTransaction();
        realm.close();
        // Cached answers from the signed-out session are dropped, so they are not served after
        // logout.
        ApiEndPointManager.clearCache();
        // Posted only after the local data is gone, so listeners that react to the event already
        // find empty tables.
        ApiBusProvider.getInstance().post(new AuthenticationStateChanged(false));
    }

    /**
     * Fetches and stores the signed-in user's profiles and the user (whose id Api keeps).
     */
    public void getUserProfilesStoreRx() {
        // The two requests are independent and can finish in either order; a failure in one does
        // not stop the other.
        RxApi.createResultListSingle(new EndPointConfig<UserProfile>(UserProfile.class) {
            @Override
            public String getPath() {
                return "/user_profiles";
            }
        }).subscribe(new SingleSubscriber<ResultsModel<UserProfile>>() {
            @Override
            public void onSuccess(ResultsModel<UserProfile> profiles) {
                SNLog.v(TAG, "Stored " + profiles.result.size() + " user profiles");
            }

            @Override
            public void onError(Throwable error) {
                SNLog.w(TAG, "Error getting user profiles: " + error.getMessage());
            }
        });
        RxApi.createResultSingle(new EndPointConfig<User>(User.class) {
            @Override
            public String getPath() {
                return "/users/me";
            }
        }).subscribe(new SingleSubscriber<ResultModel<User>>() {
            @Override
            public void onSuccess(ResultModel<User> user) {
                // Only the id is kept here; the user row itself is stored by RxApi.
                Api.getInstance().setUserId(user.result.getId());
            }

            @Override
            public void onError(Throwable error) {
                SNLog.w(TAG, "Error getting the user: " + error.getMessage());
            }
        });
    }

    /**
     * The signed-in user's profiles when fetched within the last stalenessSeconds; otherwise
     * null, and a fetch is sent whose UserProfileCollection arrives on ApiBusProvider.
     */
    public UserProfileCollection getUserProfiles(int stalenessSeconds) {
        GenericApiParams params = new GenericApiParams.Builder()
                .setPath("/user_profiles")
                .setCollection(true)
                .setCollectionResponseClass(UserProfileCollection.class)
                .build();
        return new ApiEndPointManager<GenericApiParams>().getIfStale(params, stalenessSeconds);
    }

    /**
     * POSTs an OAuth token request; fields are the grant's name/value pairs.
     */
    private void requestToken(final Class<? extends Login> responseClass, String grantType, String... fields) {
        BaseApiParams params = new BaseApiParams();
        try {
            JSONObject payload = new JSONObject()
                    .put("grant_type", grantType)
                    .put("client_id", mClientId)
                    .put("client_secret", mClientSecret);
            // Fields must come in pairs; an odd count makes fields[i + 1] run past the end of the
            // array.
            for (int i = 0; i < fields.length; i += 2) {
                payload.put(fields[i], fields[i + 1]);
            }
            params.setPayload(payload);
        } catch (JSONException e) {
            SNLog.e(TAG, "Error building the token request", e);
        }

        Request<String> request = params.buildRequest(Request.Method.POST, Api.getInstance().getHostUrl() + TOKEN_PATH, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A body Gson cannot parse, an empty body (which gives null) and an answer with no
                // access_token all end in the same ResponseError, whose error is null.
                Login login = null;
                try {
                    login = Api.getGson().fromJson(response, responseClass);
                } catch (JsonSyntaxException e) {
                    SNLog.e(TAG, "Unreadable token response", e);
                }
                if (login == null || login.access_token == null) {
                    ApiBusProvider.getInstance().post(new ResponseError(null, responseClass));
                    return;
                }
                // Api is updated before the event is posted, so listeners that start authenticated
                // calls at once already have the token.
                Api.getInstance().setAccessToken(login.access_token);
                Api.getInstance().setAuthenticated(true);
                ApiBusProvider.getInstance().post(new AuthenticationStateChanged(true));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // HTTP and network failures pass the VolleyError along, unlike the parse failures
                // above.
                ApiBusProvider.getInstance().post(new ResponseError(error, responseClass));
            }
        });
        // Volley calls the listeners above once the answer arrives.
        Api.getInstance().addRequestToQueue(request, false);
    }
}
