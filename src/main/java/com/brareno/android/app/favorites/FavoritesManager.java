/*
 * Keeps a user's favorite teams in sync across three places: the Realm store of UserTeam rows, a
 * JSON list of team ids in user preferences for anonymous users, and the remote UserTeams endpoint
 * for signed-in users. The public entry points (favorite, unfavorite, getAllFavorites and the Otto
 * handler) branch on authentication. The signed-in path posts, deletes or fetches UserTeams and
 * stores what comes back. The anonymous path fetches the v1 Team, builds a local UserTeam with a
 * generated id and saves the id set. After a change, display order is renumbered and written to
 * preferences as id/order pairs, and GCM team registrations are refreshed.
 */
package com.brareno.android.app.favorites;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.android.volley.Request;
import com.google.common.base.Optional;
import com.brareno.android.api.Api;
import com.brareno.android.api.realm.models.helpers.V1TeamHelper;
import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.api.realm.models.v1.UserTeam;
import com.brareno.android.api.rx.ApiSubscriber;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.v1.TeamsEndPoint;
import com.brareno.android.api.rx.config.v1.UserTeamsEndPoint;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.gcm.GcmManager;
import com.brareno.android.app.utils.ConfigurationManager;
import com.brareno.android.app.utils.UserPreferences;
import com.brareno.android.utils.BusProvider;
import com.brareno.android.utils.busevents.FavoriteTeamEvent;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.utils.rx.GenericSubscriber;
import com.squareup.otto.Subscribe;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public final class FavoritesManager {
    private static final String TAG = FavoritesManager.class.getSimpleName();

    private Context mContext;
    private static FavoritesManager sInstance;
    /**
     * Team ids favorited while anonymous. getAllFavoritesLocal and saveLocal fill it,
     * serializeFavorites writes it to preferences, and mergeLocalFavorites drains it as each
     * upload succeeds.
     */
    private Set<Integer> mFavorites = new HashSet<>();
    private UserPreferences mUserPreferences;
    private Api mApi;
    /**
     * An absent value is sent to the API as an empty product_id string.
     */
    private Optional<String> mProductId;
    /**
     * One Realm instance is opened at construction and reused by every query and transaction here;
     * this class never closes it.
     */
    private Realm mRealm;

    private FavoritesManager(Context context){
        this.mContext = context;
        this.mApi = Api.getInstance();
        this.mUserPreferences = UserPreferences.getInstance(context);
        this.mRealm = Realm.getDefaultInstance();
        this.mProductId = ConfigurationManager.getInstance(context).getProductId();

        // Registration happens in the constructor, so FavoriteTeamEvents are handled only after
        // getInstance(Context) has run once.
        BusProvider.getInstance().register(this);
    }

    /**
     * Lazy and unsynchronized. The first context passed is kept for the singleton's lifetime, and
     * later arguments are ignored.
     */
    public static FavoritesManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FavoritesManager(context);
        }
        return sInstance;
    }

    /**
     * Returns null until getInstance(Context) has created the instance.
     */
    public static FavoritesManager getInstance() {
        return sInstance;
    }

    /**
     * Called as part of the startup routine.
     * Loads the local favorite teams when the user is not authenticated.
     */
    public void init() {
        // Only anonymous users are restored here, with no subscriber. Signed-in users load through
        // getAllFavoritesApi.
        if (!mApi.isAuthenticated()) {
            getAllFavoritesLocal(null);
        }
    }

    /**
     * Merges the anonymous favorites to the users favorites, if authenticated
     */
    public void mergeLocalFavorites() {
        //If there are team ids in favorites, then they were local favorites, so we want to merge them to the api
        //They are sent one at a time
        //Wipe out the stored UserTeams
        mRealm.beginTransaction();
        // Wiping every UserTeam row means that afterwards Realm holds only what the uploads and
        // the GET below return.
        mRealm.clear(UserTeam.class);
        mRealm.commitTransaction();
        // Each POST is asynchronous and is not awaited. The GET below starts right after the loop,
        // so its result reflects whatever the server holds at that moment.
        for (final int teamId : mFavorites) {
            favoriteApi(teamId, new GenericSubscriber<Void>() {
                @Override
                public void onCompleted() {
                    // Ids are removed only on success, so ids whose upload failed stay in
                    // mFavorites.
                    mFavorites.remove(teamId);
                }

                @Override
                public void onError(Throwable e) {
                    SNLog.e(TAG, "Unable to add favorite team " + String.valueOf(teamId));
                }
            });

        }
        //then get all of their current UserTeams && Update notifications
        getAllFavoritesApi(new GenericSubscriber<Void>() {
            @Override
            public void onCompleted() {
                //Register teams for notifications
                GcmManager.getInstance(mContext).registerAllTeams(null);
            }
        });
    }

    public void clear() {
        mFavorites.clear();
        // Resets both preference strings to empty JSON arrays and leaves the Realm rows as they
        // are.
        mUserPreferences.setFavoriteTeams("[]");
        mUserPreferences.setUserTeamsOrder("[]");
    }

    public void favorite(final int teamId, Subscriber<Void> subscriber) {
        if (mApi.isAuthenticated()) {
            favoriteApi(teamId, subscriber);
        } else {
            favoriteLocal(teamId, subscriber);
        }
    }

    private void favoriteLocal(final int teamId, final Subscriber<Void> subscriber) {
        //Get v1 Team and store it
        TeamsEndPoint teamsEndPoint = new TeamsEndPoint(teamId);
        // The response is stored by hand in onNext, after the subseason mapping has been applied
        // to it.
        teamsEndPoint.doNotStoreModel();

        RxApi.createObservable(teamsEndPoint).subscribe(new ApiSubscriber<Team>() {
            @Override
            public void onNext(Team team) {
                // When the endpoint yields a null team, the caller's subscriber receives neither
                // onCompleted nor onError.
                if (team != null) {
                    V1TeamHelper.setSubseasonTeamInstanceMapping(team);
                    RxApi.getInstance().storeModel(team);
                    // saveLocal records the id, persists the id list, creates the UserTeam row if
                    // it is missing and re-sorts, so GCM registration below already sees the new
                    // row.
                    saveLocal(team);
                    GcmManager.getInstance(mContext).registerAllTeams(null);
                    if (subscriber != null) {
                        subscriber.onCompleted();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                SNLog.e(TAG, "Error getting v1 Team: " + e.getMessage());
                e.printStackTrace();
                if (subscriber != null) {
                    subscriber.onError(e);
                }
            }
        });
    }

    private void favoriteApi(final int teamId, final Subscriber<Void> subscriber) {
        JSONObject json = new JSONObject();
        try {
            // team_id is sent as a string. A missing product id becomes an empty string.
            json.put("product_id", mProductId.or(""));
            json.put("team_id", String.valueOf(teamId));
            UserTeamsEndPoint config = new UserTeamsEndPoint();
            config.setPayload(json);
            config.setMethod(Request.Method.POST);
            // Storage is deferred to onNext, so the mapping is set on the team before the UserTeam
            // is saved.
            config.doNotStoreModel();

            RxApi.createObservable(config).subscribe(new ApiSubscriber<UserTeam>() {

                @Override
                public void onError(Throwable e) {
                    if (subscriber != null) {
                        subscriber.onError(e);
                    }
                }

                @Override
                public void onNext(UserTeam userTeams) {
                    V1TeamHelper.setSubseasonTeamInstanceMapping(userTeams.getTeam());
                    RxApi.getInstance().storeModel(userTeams);
                    // Only renumbers. The stored order pairs are not reapplied, so the new row is
                    // placed by the order value the server returned.
                    sortFavorites();
                    //Register teams for notifications
                    GcmManager.getInstance(mContext).registerAllTeams(null);
                    if (subscriber != null) {
                        subscriber.onCompleted();
                    }
                }
            });
        }
        catch (JSONException | NullPointerException e) {
            SNLog.e(this, "Error setting up favorite api", e);
            if (subscriber != null) {
                subscriber.onError(e);
            }
        }
    }

    /**
     * Method to remove a team from the Favorites, given a team ID.
     *   For this method, we will instead go by the relevant UserTeam ID
     *   Will call the Api DELETE if authenticated, otherwise update LocalStorage
     *
     * @param teamId  the ID of the team to remove
     */
    public void unfavorite(final int teamId, Subscriber<Void> subscriber) {
        // Looks the row up by its nested team id. -1 means no UserTeam exists for this team.
        int userTeamId = getUserTeamId(teamId);
        if (userTeamId == -1) {
            // No UserTeam is stored for this team, so there is nothing to remove.
            if (subscriber != null) {
                subscriber.onCompleted();
            }
        } else {
            unfavoriteById(userTeamId, subscriber);
        }
    }

    public void unfavoriteById(final int userTeamId, Subscriber<Void> subscriber) {
        // A negative id completes at once. A non-negative id with no matching row gives the
        // subscriber no callback at all.
        if (userTeamId >= 0) {
            RealmResults<UserTeam> results = mRealm.where(UserTeam.class).equalTo("id", userTeamId).findAll();
            if (results.size() != 0) {
                UserTeam favorite = results.first();

                // The team id is read before any removal, because the local path needs it to drop
                // the entry from mFavorites.
                final int teamId = favorite.getTeam().getId();

                if (mApi.isAuthenticated()) {
                    unfavoriteApi(userTeamId, subscriber);
                } else {
                    unfavoriteLocal(userTeamId, teamId, subscriber);
                }
            }
        } else if (subscriber != null) {
            subscriber.onCompleted();
        }
    }

    private void unfavoriteApi(final int userTeamId, final Subscriber<Void> subscriber) {
        UserTeamsEndPoint config = new UserTeamsEndPoint();
        // The endpoint targets the UserTeam id, not the team id.
        config.setId(userTeamId);
        config.setMethod(Request.Method.DELETE);

        RxApi.createObservable(config).subscribe(new ApiSubscriber<UserTeam>() {
            @Override
            public void onError(Throwable e) {
                if (subscriber != null) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void onNext(UserTeam deletedResponse) {
                // Cleanup uses the id in the DELETE response, not the id that was requested.
                unfavoriteCleanup(deletedResponse.getId(), subscriber);
            }
        });
    }

    private void unfavoriteLocal(int userTeamId, int teamId, Subscriber<Void> subscriber) {
        Iterator<Integer> iterator = mFavorites.iterator();
        while (iterator.hasNext()) {
            // The Integer is unboxed and compared numerically. A set holds each id once, so the
            // loop stops at the first match.
            if (iterator.next() == teamId) {
                iterator.remove();
                break;
            }
        }
        //Store the remaining local favorites
        mUserPreferences.setFavoriteTeams(serializeFavorites());
        // Runs after the preferences write, so the stored id list is updated even if later steps
        // fail.
        unfavoriteCleanup(userTeamId, subscriber);
    }

    /**
     * Shared tail of both removal paths: it deletes the row, closes the gaps in the order,
     * refreshes GCM and then completes the subscriber.
     */
    private void unfavoriteCleanup(int userTeamId, Subscriber<Void> subscriber) {
        removeUserTeam(userTeamId);
        sortFavoritesAfterDelete();
        //Re-register for notifications
        GcmManager.getInstance(mContext).registerAllTeams(null);

        if (subscriber != null) {
            subscriber.onCompleted();
        }
    }

    public boolean isFavorite(int v1TeamId) {
        UserTeam userTeam = getUserTeam(v1TeamId);
        // A stored row whose following flag is false does not count as a favorite.
        return (userTeam != null) && (userTeam.isFollowing());
    }

    public UserTeam getUserTeam(int v1TeamId) {
        // Queries the nested team.id field and returns the first match if several rows share a
        // team.
        RealmResults<UserTeam> result = mRealm.where(UserTeam.class)
                .equalTo("team.id", v1TeamId)
                .findAll();
        return (result != null && result.size() != 0) ? result.first() : null;
    }

    public int getUserTeamId(int v1TeamId) {
        UserTeam ut = getUserTeam(v1TeamId);
        // -1 is the sentinel that unfavorite and getAllFavoritesLocal check for.
        return ut == null?-1:ut.getId();
    }

    public UserTeam getUserTeamById(int userTeamId) {
        RealmResults<UserTeam> result = mRealm.where(UserTeam.class)
                .equalTo("id", userTeamId)
                .findAll();
        return (result != null && result.size() != 0) ? result.first() : null;
    }

    /**
     * Fetches one UserTeam, stores it after mapping, and reapplies the stored order. Errors are
     * swallowed without notifying anyone.
     */
    private void getUserTeamApi(final int id) {
        UserTeamsEndPoint config = new UserTeamsEndPoint();
        config.setId(id);
        config.excludeMyTeams();
        config.setMethod(Request.Method.GET);
        config.doNotStoreModel();

        RxApi.createObservable(config).subscribe(new ApiSubscriber<UserTeam>() {
            @Override
            public void onError(Throwable e) {
                //Nothing to do really
            }

            @Override
            public void onNext(UserTeam userTeam) {
                V1TeamHelper.setSubseasonTeamInstanceMapping(userTeam.getTeam());
                RxApi.getInstance().storeModel(userTeam);
                setSortOrder();
            }
        });
    }

    public void getAllFavorites(Subscriber<Void> subscriber){
        if (mApi.isAuthenticated()) {
            getAllFavoritesApi(subscriber);
        } else {
            getAllFavoritesLocal(subscriber);
        }
    }

    private void getAllFavoritesApi(final Subscriber<Void> subscriber) {
        // fetch all UserTeams of the current user
        try {
            UserTeamsEndPoint config = new UserTeamsEndPoint();
            // The product id is set as a field here, while favoriteApi sends it in the JSON
            // payload.
            config.product_id = mProductId.or("");
            // exclude my_team property if white label
            if (BrareNoApplication.sConfigManager.isWhiteLabel()) {
                config.excludeMyTeams();
            }
            config.setMethod(Request.Method.GET);
            config.doNotStoreModel();

            RxApi.createArrayObservable(config).subscribe(new ApiSubscriber<List<UserTeam>>() {
                @Override
                public void onError(Throwable e) {
                    SNLog.e(TAG, "Error get UserTeams for this user");
                    if (subscriber != null) {
                        subscriber.onError(e);
                    }
                }

                @Override
                public void onNext(List<UserTeam> userTeams) {
                    // A null list skips storing, but the order is still reapplied and the
                    // subscriber still completes.
                    if (userTeams != null) {
                        for (UserTeam ut : userTeams) {
                            V1TeamHelper.setSubseasonTeamInstanceMapping(ut.getTeam());
                        }
                        RxApi.getInstance().storeModel(userTeams);
                    }
                    setSortOrder();
                    if (subscriber != null) {
                        subscriber.onCompleted();
                    }
                }
            });
        }
        catch(NullPointerException e) {
            SNLog.e(this, "Error setting up UserTeam API call", e);
        }
    }

    /**
     *  When current user is an anonymous user, fetch his/her favorites from local storage
     *
     *  Teams without a stored UserTeam are requested from the api.
     */
    private void getAllFavoritesLocal(Subscriber<Void> subscriber) {
        String s = mUserPreferences.getFavoriteTeams();
        // Try to deserialize local favorites from preferences
        if (TextUtils.isEmpty(s)) {
            SNLog.w(TAG, "No local favorite teams in shared prefs");
            if (subscriber != null) {
                subscriber.onCompleted();
            }
        } else {
            try {
                JSONArray jsonArray = new JSONArray(s);
                for (int i = 0; i < jsonArray.length(); i++) {
                    int teamId = jsonArray.getInt(i);
                    // Adding to a set drops repeated ids in the stored array.
                    mFavorites.add(teamId);
                    // Make sure we have favorite saved as a userTeam
                    if (getUserTeamId(teamId) == -1) {
                        favoriteLocal(teamId, null);
                    }
                }
                setSortOrder();
            } catch (JSONException e) {
                SNLog.e(TAG, "Error getting User Team ids from shared preferences");
                if (subscriber != null) {
                    subscriber.onError(e);
                }
                // Returning here keeps onCompleted from firing after onError. Ids parsed before
                // the bad element stay in mFavorites.
                return;
            }
            if (subscriber != null) {
                subscriber.onCompleted();
            }
        }
    }

    /**
     * Returns the team ids of all rows in Realm query order, not display order.
     */
    public List<Integer> getListFavorites() {
        List<Integer> ids = new ArrayList<>();
        RealmResults<UserTeam> results = mRealm.where(UserTeam.class).findAll();
        for (UserTeam ut : results) {
            ids.add(ut.getTeam().getId());
        }
        return ids;
    }

    private void saveLocal(Team team) {
        mFavorites.add(team.getId());

        mUserPreferences.setFavoriteTeams(serializeFavorites());

        // Make sure we have favorite saved as a userTeam
        UserTeam ut = getUserTeam(team.getId());
        if (ut == null) {
            // Local ids continue from the largest stored id. For example, rows with ids 3 and 7
            // give a new id of 8, and an empty table starts at 1.
            int id = 1;
            RealmResults<UserTeam> results = mRealm.allObjects(UserTeam.class);
            if (results.size() > 0) {
                id = (int) results.max("id").longValue() + 1;
            }
            UserTeam userTeam = new UserTeam(team);
            userTeam.setId(id);
            userTeam.setFollowing(true);
            userTeam.setMy_team(false);
            // Order 0 sorts ahead of the renumbered orders, which are 2 or more, so a new local
            // favorite lands at the top once sortFavorites runs. The only exception is a my_team
            // row that still holds -1.
            userTeam.setOrder(0);
            mRealm.beginTransaction();
            // copyToRealmOrUpdate writes the row, overwriting any existing row with the same id.
            mRealm.copyToRealmOrUpdate(userTeam);
            mRealm.commitTransaction();
        }
        sortFavorites();
    }

    /**
     * Copies the stored id-to-order pairs onto the Realm rows and then renumbers them. When
     * nothing is stored, it goes straight to sortFavorites.
     */
    public void setSortOrder() {
        LinkedHashMap<Integer, Integer> orderList = deserializeOrder();
        if (orderList.size() > 0) {
            RealmResults<UserTeam> results = mRealm.where(UserTeam.class).findAll();
            mRealm.beginTransaction();
            for (int i = 0; i < results.size(); i++) {
                UserTeam ut = results.get(i);
                // The lookup key is the UserTeam id, matching the first value of each serialized
                // pair.
                Integer oldOrder = orderList.get(ut.getId());
                int order;
                // teams without a stored order get 0,
                // my_team teams get -1 so they go to the top
                if (oldOrder == null) {
                    if (ut.isMy_team()) {
                        // -1 sorts before every renumbered order, so my_team rows without a stored
                        // order come first.
                        order = -1;
                    } else {
                        order = 0;
                    }
                } else {
                    order = oldOrder;
                }
                ut.setOrder(order);
            }
            mRealm.commitTransaction();
        }
        sortFavorites();
    }

    public void sortFavorites() {
        RealmResults<UserTeam> results = mRealm.where(UserTeam.class).findAll();
        LinkedHashSet<Pair<Integer, Integer>> sortList = new LinkedHashSet<>();
        // The map is used only to check whether an order has ever been saved.
        LinkedHashMap<Integer, Integer> sortMap = deserializeOrder();

        // Set my_team favorites to -1 so that they get displayed at the top when the list is sorted.
        if (sortMap.isEmpty()) {
            // No stored order yet for this user.
            mRealm.beginTransaction();
            for (int i = results.size() - 1; i >= 0; i--) {
                UserTeam ut = results.get(i);
                // With no saved order, every my_team row is pushed ahead of the rest before
                // sorting.
                if (ut.isMy_team()) {
                    ut.setOrder(-1);
                }
            }
            mRealm.commitTransaction();
        }

        // Sorts the results in place by ascending order, which the renumbering loop below relies
        // on.
        results.sort("order");

        // Now that the favorites are sorted as desired, give them sequential even numbers beginning with 2.
        mRealm.beginTransaction();
        for (int i = results.size() - 1; i >= 0; i--) {
            UserTeam ut = results.get(i);
            // Position i gets (i+1)*2. For example, sorted orders -1, 0 and 4 become 2, 4 and 6.
            int order = (i + 1) * 2;
            ut.setOrder(order);
            // The loop runs backwards, so pairs are collected last-first. deserializeOrder keys by
            // id, so the order of the pairs in the string has no effect.
            sortList.add(new Pair<>(ut.getId(), order));
        }
        mRealm.commitTransaction();

        serializeOrder(sortList);
    }

    /**
     * Closes the gaps after a removal without the my_team step. For example, deleting the middle
     * of 2, 4 and 6 leaves two rows numbered 2 and 4.
     */
    public void sortFavoritesAfterDelete() {
        LinkedHashSet<Pair<Integer, Integer>> sortList = new LinkedHashSet<>();
        RealmResults<UserTeam> results = mRealm.where(UserTeam.class).findAll();
        results.sort("order");
        mRealm.beginTransaction();
        for (int i = 0; i < results.size(); i++) {
            UserTeam ut = results.get(i);
            int order = (i + 1) * 2;
            ut.setOrder(order);
            sortList.add(new Pair<>(ut.getId(), order));
        }
        mRealm.commitTransaction();

        serializeOrder(sortList);
    }

    public boolean hasFavorites() {
        return mRealm.where(UserTeam.class).count() > 0;
    }

    private String serializeFavorites() {
        JSONArray jsonArray = new JSONArray();
        // HashSet iteration order is unspecified, so the saved array may list ids in any order.
        for (Integer id : mFavorites) {
            jsonArray.put(id);
        }
        return jsonArray.toString();
    }

    private void serializeOrder(LinkedHashSet<Pair<Integer, Integer>> list) {
        // An empty list leaves preferences untouched, so removing the last favorite keeps the
        // previous order string.
        if (list != null && !list.isEmpty()) {
            StringBuilder sbuilder = new StringBuilder();
            sbuilder.append("[");
            for (Pair<Integer, Integer> pair : list) {
                // Each pair becomes "[id,order],". Locale.US keeps the digits ASCII, so the string
                // parses as JSON. For example, (7,2) and (3,4) give "[[7,2],[3,4]]" once the
                // trailing comma is dropped.
                sbuilder.append(String.format(Locale.US, "[%d,%d],", pair.first, pair.second));
            }
            sbuilder.deleteCharAt(sbuilder.length() - 1);
            sbuilder.append("]");
            mUserPreferences.setUserTeamsOrder(sbuilder.toString());
        }
    }

    private LinkedHashMap<Integer, Integer> deserializeOrder() {
        LinkedHashMap<Integer, Integer> list = new LinkedHashMap<>();
        String src = mUserPreferences.getUserTeamsOrder();
        // An empty or missing string yields an empty map.
        if (!TextUtils.isEmpty(src)) {
            try {
                JSONArray ja = new JSONArray(src);
                for (int i = 0; i < ja.length(); i++) {
                    JSONArray pair = ja.getJSONArray(i);
                    // A repeated id keeps the last order seen. Malformed JSON returns the pairs
                    // parsed before the error.
                    list.put(pair.getInt(0), pair.getInt(1));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private void removeUserTeam(int userTeamId) {
        RealmResults<UserTeam> result = mRealm.where(UserTeam.class)
                .equalTo("id", userTeamId)
                .findAll();
        // No-op when the row is already gone.
        if (result != null && result.size() != 0) {
            mRealm.beginTransaction();
            result.first().removeFromRealm();
            mRealm.commitTransaction();
        }
    }

    /**
     * OTTO subscribers
     */

    private void runFavoriteRequest(FavoriteTeamEvent favoriteTeamEvent) {
        // The event's subscriber is passed through, so it receives the same callbacks as a direct
        // favorite or unfavorite call.
        if (favoriteTeamEvent.isFavorite()) {
            favorite(favoriteTeamEvent.getTeamId(), favoriteTeamEvent.getSubscriber());
        } else {
            unfavorite(favoriteTeamEvent.getTeamId(), favoriteTeamEvent.getSubscriber());
        }
    }

    @Subscribe
    public void favoriteRequest(final FavoriteTeamEvent favoriteTeamEvent) {
        // Null events are ignored.
        if (favoriteTeamEvent != null) {
            // Requests that arrive on the main thread run at once. Others are posted to the main
            // looper, so favorite and unfavorite, and the Realm work they trigger, run on the main
            // thread.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                runFavoriteRequest(favoriteTeamEvent);
            } else {
                new Handler(mContext.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        runFavoriteRequest(favoriteTeamEvent);
                    }
                });
            }
        }
    }
}
