/*
 * Drives the notification settings screen. It fetches push subscriptions through the shared GCM
 * manager, builds team-header and subscription rows from the default Realm, and records
 * per-subscription toggles locally. Each toggle is written to Realm at once and sets a pending
 * flag. onStop then sends the whole subscription set once if that flag is set. The constructor
 * opens a Realm that onDestroy closes. onStart must run before onDestroy, because the subscriber
 * that onDestroy unsubscribes is created in onStart.
 */
package com.brareno.android.app.account.notifications;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.brareno.android.api.realm.models.v1.PushSubscription;
import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.api.realm.models.v1.UserTeam;
import com.brareno.android.app.R;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.search.SearchActivity;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.utils.rx.GenericSubscriber;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.json.JSONObject;

public final class NotificationsPresenter implements NotificationsContract.Presenter {
    /**
     * Request code that goToSearch passes to startActivityForResult, so the search screen's result
     * can be matched when it returns.
     */
    public static final int ACTIVITY_SEARCH = 732;
    private final NotificationsContract.View mView;
    /**
     * Cached master-switch state, read again from config on every onStart.
     */
    private boolean mPushNotificationsEnabled;
    /**
     * Set by a successful toggle, and cleared at onStart and after changes are sent.
     */
    private boolean mHasChangesToSave;
    /**
     * Null until the first fetch completes; getPushSubTypes returns it as it is.
     */
    private JSONObject mSubscriptionTypes;
    private Realm mRealm;
    private GenericSubscriber<Void> mSubscriptionsSubscriber;

    public NotificationsPresenter(final NotificationsContract.View view) {
        mView = view;
        mRealm = Realm.getDefaultInstance();
        mPushNotificationsEnabled = BrareNoApplication.sConfigManager.isPushNotificationsEnabled();
        // The view's master switch reflects stored config before any fetch starts.
        mView.setAllSwitch(mPushNotificationsEnabled);
    }

    @Override
    public void onStart() {
        // onStop already sent any pending changes, so each visible period starts with none.
        mHasChangesToSave = false;
        // Read again, since the master switch may have changed it since the last fetch.
        mPushNotificationsEnabled = BrareNoApplication.sConfigManager.isPushNotificationsEnabled();
        getPushSubscriptionsApi();
    }

    @Override
    public void onStop() {
        sendNotificationChanges();
    }

    @Override
    public void onDestroy() {
        // A fetch still running must not reach the view or the closed Realm.
        mSubscriptionsSubscriber.unsubscribe();
        mRealm.close();
    }

    /**
     * Replaces the subscriber field on each call. Completion and error both end in dataReady, so
     * the view is notified however the fetch ends.
     */
    private void getPushSubscriptionsApi() {
        mSubscriptionsSubscriber = new GenericSubscriber<Void>() {
            @Override
            public void onCompleted() {
                // Subscription types are read from the manager only once the fetch has completed.
                mSubscriptionTypes = BrareNoApplication.sGcmManager.getSubscriptionTypes();
                mView.dataReady(mPushNotificationsEnabled);
            }

            @Override
            public void onError(Throwable e) {
                SNLog.e(this, "Error getting push subscriptions");
                // With push turned off, a failed fetch is only logged and shows no error.
                if (mPushNotificationsEnabled) {
                    mView.showError(R.string.error_pulling_notifications);
                }
                mView.dataReady(mPushNotificationsEnabled);
            }
        };
        BrareNoApplication.sGcmManager.getPushSubscriptions(mSubscriptionsSubscriber);
    }

    @Override
    public void notificationSwitchChanged(boolean on) {
        // Turning on saves the preference and then registers all teams. Turning off unregisters
        // first and then clears the preference.
        if (on) {
            BrareNoApplication.sConfigManager.enablePushNotifications();
            BrareNoApplication.sGcmManager.registerAllTeams(null);
        } else {
            BrareNoApplication.sGcmManager.unregisterForPush();
            BrareNoApplication.sConfigManager.disablePushNotifications();
        }
        mView.showHideNotifications(on);
    }

    @Override
    public JSONObject getPushSubTypes() {
        return mSubscriptionTypes;
    }

    @Override
    public ArrayList<SectionedItem> getPushSubscriptions() {
        // Each team header is followed directly by the subscriptions whose team_id matches it. For
        // example, team A (order 0) with two subscriptions and team B (order 1) with one give [A,
        // a1, a2, B, b1]. A team with no subscriptions yields only its header.
        RealmResults<UserTeam> userTeams = mRealm.where(UserTeam.class).findAllSorted("order");
        ArrayList<SectionedItem> subscriptionList = new ArrayList<>();
        for (UserTeam userTeam : userTeams) {
            Team team = userTeam.getTeam();
            subscriptionList.add(new SectionedItem(team));
            RealmResults<PushSubscription> subscriptions = mRealm.where(PushSubscription.class).equalTo("team_id", team.getId()).findAll();
            for (PushSubscription pushSubscription : subscriptions) {
                subscriptionList.add(new SectionedItem(pushSubscription));
            }
        }
        return subscriptionList;
    }

    @Override
    public void notificationSettingChanged(int teamId, String typeId, boolean on) {
        // The id is the string concatenation of both values, e.g. teamId 12 and typeId "score"
        // give "12score".
        String pushSubId = teamId + typeId;
        RealmResults<PushSubscription> subscriptions = mRealm.where(PushSubscription.class).equalTo("id", pushSubId).findAll();
        // Only the first match is updated. With no match the view shows an error and the pending
        // flag is left unchanged.
        if (subscriptions.size() > 0) {
            // Realm writes must happen inside a transaction.
            mRealm.beginTransaction();
            subscriptions.first().setOn(on);
            mRealm.commitTransaction();
            mHasChangesToSave = true;
        } else {
            mView.showError(R.string.error_push_setting_save);
        }
    }

    @Override
    public void goToSearch(AppCompatActivity activity) {
        activity.startActivityForResult(new Intent(activity, SearchActivity.class), ACTIVITY_SEARCH);
    }

    /**
     * Sends at most once per batch of toggles, because the flag is cleared after the call.
     */
    private void sendNotificationChanges() {
        if (mHasChangesToSave) {
            BrareNoApplication.sGcmManager.sendPushSubscriptions();
            mHasChangesToSave = false;
        }
    }
}
