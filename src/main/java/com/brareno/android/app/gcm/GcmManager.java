/*
 * Keeps this device's push registration on the server in step with the user's favourite teams and
 * per-team push settings. A single instance holds the current token, first read from user
 * preferences. Every registration call builds a JSON payload from that token, the product id, the
 * team ids of the stored UserTeam rows and, when signed in, the stored User id, then POSTs it.
 * getPushSubscriptions downloads per-team settings into Realm and keeps the "types" object in
 * memory, and sendPushSubscriptions posts the stored settings back grouped by team.
 */
package com.brareno.android.app.gcm;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.brareno.android.api.Api;
import com.brareno.android.api.realm.models.v1.PushSubscription;
import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.api.realm.models.v1.UserTeam;
import com.brareno.android.api.realm.models.v2.EmptyResponse;
import com.brareno.android.api.realm.models.v2.User;
import com.brareno.android.api.rx.ApiSubscriber;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.v1.PushRegisterEndPoint;
import com.brareno.android.api.rx.config.v1.PushSubscriptionsEndPoint;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.utils.ConfigurationManager;
import com.brareno.android.app.utils.UserPreferences;
import com.brareno.android.utils.logging.SNLog;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.exceptions.RealmException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

public final class GcmManager {

    private static final String TAG = GcmManager.class.getSimpleName();

    /**
     * Request code handed to the Play Services error dialog; the activity receives the dialog's
     * result in onActivityResult under this code.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Created by the first getInstance(Context) call; from then on every caller shares it.
     */
    private static GcmManager sInstance = null;

    private final Context mContext;

    /**
     * Token most recently registered; set from preferences at construction and replaced only
     * inside registerPushToken.
     */
    private String mGcmToken;

    /**
     * The last id getUserId found, or -1 when no User is stored.
     */
    private int mUserId = -1;

    private final UserPreferences mUserPreferences;

    /**
     * "types" object from the last getPushSubscriptions response; null until one has been parsed.
     */
    private JSONObject mSubscriptionTypes;

    private GcmManager(final Context context) {
        mContext = context;
        mUserPreferences = UserPreferences.getInstance(context);
        mGcmToken = mUserPreferences.getGcmToken();
    }

    /**
     * Only the first call's context is kept; contexts passed on later calls are ignored.
     */
    public static GcmManager getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new GcmManager(context);
        }
        return sInstance;
    }

    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static GcmManager getInstance() {
        return sInstance;
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS; any other result shows the resolution dialog
     * when the user can fix it, or logs otherwise, and returns false.
     */
    public boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(mContext);

        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                // show dialog
                apiAvailability.getErrorDialog(activity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                SNLog.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /* GCM token methods */

    public void storeGcmToken(final String token) {
        // Compared with the in-memory token, not with preferences; when pushes are off,
        // preferences take the new token but mGcmToken keeps the old one, so the next call with
        // the same token takes this branch again.
        if (!mGcmToken.equals(token)) {
            SNLog.v(TAG, "GCM token changed, re-register for push");
            registerPushToken(token);
            mUserPreferences.setGcmToken(token);
        } else {
            // With an unchanged token the registration is still sent, so the server receives the
            // current favourites and user id.
            registerPushToken();
        }
    }

    private void registerPushToken() {
        registerPushToken(mGcmToken);
    }

    private void registerPushToken(final String newToken) {
        // With push notifications off nothing is sent and mGcmToken is left as it was.
        if (ConfigurationManager.getInstance(mContext).isPushNotificationsEnabled()) {
            // Built before mGcmToken is replaced so old_token names the token being retired: with
            // "A" stored and "B" arriving, new_token is "B", old_token is "A", and mGcmToken
            // becomes "B" just below.
            final JSONObject payload = assemblePayload(newToken);
            final PushRegisterEndPoint endPoint = new PushRegisterEndPoint();
            endPoint.setPayload(payload);
            endPoint.setMethod(com.android.volley.Request.Method.POST);
            // An empty token, as sent by unregisterForPush, does not overwrite mGcmToken, so later
            // registrations still use the last real token.
            if (!TextUtils.isEmpty(newToken)) {
                mGcmToken = newToken;
            }

            // The outcome is only logged; no caller is told.
            RxApi.createObservable(endPoint).subscribe(new ApiSubscriber<EmptyResponse>() {
                @Override
                public void onCompleted() {
                    SNLog.v(TAG, "Successfully registerd GCM token");
                }

                @Override
                public void onError(final Throwable e) {
                    SNLog.e(TAG, "Error registering for push notifications");
                }
            });
        }
    }

    private JSONObject assemblePayload(final String newToken) {
       return assemblePayload(newToken, false);
    }

    /**
     * With noTeams true, team_ids is sent as an empty array instead of the favourites.
     */
    private JSONObject assemblePayload(final String newToken, final boolean noTeams) {
        final JSONObject json = new JSONObject();
        try {
            json.put("new_token", newToken);
            // old_token is added only when the tokens differ or newToken is null; re-sending the
            // current token omits it.
            if (newToken == null || !newToken.equals(mGcmToken)) {
                json.put("old_token", mGcmToken);
            }
            // Falls back to an empty string when no product id is configured.
            json.put("product_id", BrareNoApplication.sConfigManager.getProductId().or(""));
            final JSONArray teamIds = noTeams ? new JSONArray() : assembleTeamIds(getListFavorites());
            json.put("team_ids", teamIds);
            // user_id is sent only when authenticated, and is -1 if no User is stored at that
            // moment.
            if (Api.getInstance().isAuthenticated()) {
                json.put("user_id", getUserId());
            }
        } catch (final JSONException e) {
            // The payload is still returned, holding whatever keys were put before the failure.
            SNLog.e(TAG, "Error assembling payload for push registration API", e);
        }
        return json;
    }

    private JSONArray assembleTeamIds(List<Integer> list) {
        JSONArray array = new JSONArray();

        for (Integer i : list) {
            array.put(i);
        }

        return array;
    }

    /**
     * Collects the team id of every stored UserTeam; the Realm is closed before returning, which
     * is fine because the list holds plain integers, not managed objects.
     */
    private ArrayList<Integer> getListFavorites() {
        final Realm realm = Realm.getDefaultInstance();
        ArrayList<Integer> list = new ArrayList<>();

        RealmResults<UserTeam> results = realm.where(UserTeam.class).findAll();

        for (UserTeam ut : results) {
            final Team team = ut.getTeam();
            // A UserTeam with no linked Team is skipped, so the list may be shorter than the
            // number of rows.
            if (team == null) {
                continue;
            }

            list.add(team.getId());
        }

        realm.close();

        return list;
    }

    /**
     * Returns the first stored User's id, or -1 when none is stored. It is looked up on every
     * call, since sign-out clears the stored User.
     */
    private int getUserId() {
        mUserId = -1;

        final Realm realm = Realm.getDefaultInstance();
        RealmResults<User> results = realm.where(User.class).findAll();
        if (!results.isEmpty()) {
            mUserId = results.first().getId();
        }
        realm.close();
        return mUserId;
    }

    public void unregisterAllTeams(final Subscriber<Void> subscriber) {
        // Empty new token and no teams; since "" differs from the current token, old_token carries
        // that token. mGcmToken itself is not changed here.
        final JSONObject payload = assemblePayload("", true);
        register(payload, subscriber);
    }

    public void registerAllTeams(final Subscriber<Void> subscriber) {
        // Resends the current token with all current favourites; old_token is omitted because the
        // tokens match.
        final JSONObject payload = assemblePayload(mGcmToken);
        register(payload, subscriber);
    }

    private void register(final JSONObject payload, final Subscriber<Void> subscriber) {
        // With pushes off, the subscriber (if any) completes at once and no request is made;
        // otherwise its callbacks follow the request's outcome.
        if (!ConfigurationManager.getInstance(mContext).isPushNotificationsEnabled()) {
            if (subscriber != null) subscriber.onCompleted();
        } else {
            final PushRegisterEndPoint endPoint = new PushRegisterEndPoint();
            endPoint.setPayload(payload);
            endPoint.setMethod(com.android.volley.Request.Method.POST);

            RxApi.createObservable(endPoint).subscribe(new ApiSubscriber<EmptyResponse>() {
                @Override
                public void onCompleted() {
                    SNLog.v(TAG, "Successfully registered push notifications");
                    if (subscriber != null) subscriber.onCompleted();
                }

                @Override
                public void onError(final Throwable e) {
                    SNLog.e(TAG, "Error registering for push notifications");
                    if (subscriber != null) subscriber.onError(e);
                }
            });
        }
    }

    public void unregisterForPush() {
        // Sends new_token "" with the current token as old_token and the current favourites;
        // mGcmToken is kept.
        registerPushToken("");
    }

    /* Push subscriptions */

    public void getPushSubscriptions(final Subscriber<Void> subscriber) {
        // Requests the settings for the user's favourite teams, stores each team's settings as
        // PushSubscription rows and reports to the optional subscriber once they are written.
        final PushSubscriptionsEndPoint endpoint = new PushSubscriptionsEndPoint();
        endpoint.product_id = BrareNoApplication.sConfigManager.getProductId().or("");
        endpoint.user_id = String.valueOf(getUserId());
        endpoint.team_ids = getListFavorites();

        // With no favourites no request is made and the subscriber completes at once, leaving
        // stored rows and mSubscriptionTypes untouched.
        if (endpoint.team_ids.isEmpty()) {
            if (subscriber != null) subscriber.onCompleted();
        } else {
            endpoint.token = mGcmToken;
            // Taken before the request so the cleanup in onCompleted removes only rows whose
            // realmUpdatedAt is older than this request.
            final Date cutoffTime = new Date();

            final Subscription request = RxApi.createObservable(endpoint).subscribe(new ApiSubscriber<EmptyResponse>() {
                @Override
                public void onCompleted() {
                    // Runs after onNext, so the caller's onCompleted (sent from onNext) has
                    // already fired before these rows are deleted.
                    final Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    realm.where(PushSubscription.class).lessThan("realmUpdatedAt", cutoffTime).findAll().clear();
                    realm.commitTransaction();
                    realm.close();
                }

                @Override
                public void onError(Throwable e) {
                    SNLog.e(TAG, "Error getting subscription settings");
                    if (subscriber != null) subscriber.onError(e);
                }

                @Override
                public void onNext(EmptyResponse emptyResponse) {
                    final String json = emptyResponse.getJson();

                    try {
                        final JSONObject jsonObject = new JSONObject(json);
                        // getJSONObject throws when "types" or "subscriptions" is missing, which
                        // lands in the catch below and reaches the subscriber as onError.
                        mSubscriptionTypes = jsonObject.getJSONObject("types");
                        final JSONObject subscriptions = jsonObject.getJSONObject("subscriptions");

                        if (subscriptions != null) {
                            final Iterator<String> iterator = subscriptions.keys();

                            while (iterator.hasNext()) {
                                // Keys are team ids as strings; a key that isn't an integer makes
                                // parseInt throw, handled by the same catch.
                                final String teamId = iterator.next();
                                final JSONArray subperteam = subscriptions.getJSONArray(teamId);

                                // One Realm per team, closed once that team's rows are written or a
                                // row fails to parse.
                                final Realm realm = Realm.getDefaultInstance();

                                try {
                                    for (int j = 0; j < subperteam.length(); j++) {
                                        final JSONObject psetting = subperteam.getJSONObject(j);
                                        PushSubscription pushSubscription = new PushSubscription();
                                        pushSubscription.setTeam_id(Integer.parseInt(teamId));
                                        pushSubscription.setType(psetting.getString("type"));
                                        pushSubscription.setOn(psetting.getBoolean("on"));
                                        pushSubscription.setTournament_id(psetting.getString("tournament_id"));
                                        pushSubscription.setRealmId(0);
                                        // Each row is committed in its own transaction, so rows
                                        // written before a failing row stay stored.
                                        realm.beginTransaction();
                                        realm.copyToRealmOrUpdate(pushSubscription);
                                        realm.commitTransaction();
                                    }
                                } finally {
                                    realm.close();
                                }
                            }
                        }
                        // The caller hears completion here, after every team's rows are written.
                        if (subscriber != null) subscriber.onCompleted();
                    } catch (Exception e) {
                        e.printStackTrace();
                        SNLog.e(TAG, "Error parsing subsciption settings", e);
                        if (subscriber != null) subscriber.onError(e);
                    }

                }
            });
            // Unsubscribing the caller's subscriber drops the response, so it hears nothing more.
            if (subscriber != null) subscriber.add(request);
        }
    }

    public JSONObject getSubscriptionTypes() {
        // Null until a getPushSubscriptions response has been parsed.
        return mSubscriptionTypes;
    }

    public void sendPushSubscriptions() {
        // Posts every stored PushSubscription as {team id: [{type, on}, ...]}; only type and on
        // are sent per row, and the response is only logged.
        if (BrareNoApplication.sConfigManager.isPushNotificationsEnabled()) {
            try {
                final JSONObject payload = new JSONObject();
                JSONObject subscriptions = new JSONObject();
                final Realm realm = Realm.getDefaultInstance();
                // Sorting by team_id puts each team's rows next to each other, which the grouping
                // loop below depends on.
                final RealmResults<PushSubscription> results = realm.where(PushSubscription.class).findAllSorted("team_id");

                Integer teamId = -1;
                JSONArray teamSubs = new JSONArray();

                for (PushSubscription result : results) {
                    // A new team id closes the previous team's array: for rows 3a, 3b, 5c, "3"
                    // gets [a, b] when 5c arrives, and "5" gets [c] after the loop.
                    if (teamId != result.getTeam_id()) {
                        if (teamId != -1) {
                            subscriptions.put(String.valueOf(teamId), teamSubs);
                            teamSubs = new JSONArray();
                        }

                        teamId = result.getTeam_id();
                    }

                    final JSONObject row = new JSONObject();

                    row.put("type", result.getType());
                    row.put("on", result.isOn());

                    teamSubs.put(row);
                }
                realm.close();

                // The last team's array is added here because no later row triggers the put inside
                // the loop.
                subscriptions.put(String.valueOf(teamId), teamSubs);

                payload.put("subscriptions", subscriptions);
                payload.put("product_id", BrareNoApplication.sConfigManager.getProductId().or(""));
                payload.put("token", mGcmToken);
                if (Api.getInstance().isAuthenticated()) {
                    payload.put("user_id", getUserId());
                }

                PushSubscriptionsEndPoint endPoint = new PushSubscriptionsEndPoint();
                endPoint.setMethod(com.android.volley.Request.Method.POST);
                endPoint.setPayload(payload);

                RxApi.createObservable(endPoint).subscribe(new ApiSubscriber<EmptyResponse>() {
                    @Override
                    public void onCompleted() {
                        SNLog.v(TAG, "Sent push subscriptions for teams");
                    }

                    @Override
                    public void onError(final Throwable e) {
                        e.printStackTrace();
                        SNLog.e(TAG, "Error sending push subscriptions for teams");
                    }
                });
            } catch (final JSONException | RealmException e) {
                // On a JSON or Realm error nothing is sent; the error is only logged.
                SNLog.e(TAG, "Unable to send push subscriptions, error assembling payload", e);
            }
        }
    }

}
