/*
 * Declares the contract for the notification settings screen. The presenter supplies team-grouped
 * subscription rows and type data and accepts switch changes. The view is told to show or hide the
 * list, set the master switch and render once data arrives.
 */
package com.brareno.android.app.account.notifications;

import android.support.v7.app.AppCompatActivity;

import com.brareno.android.app.base.BaseFragViewContract;
import com.brareno.android.app.base.BasePresenterContract;

import java.util.ArrayList;

import org.json.JSONObject;

public interface NotificationsContract { //this will be used to wire up the presenter and the view
    interface Presenter extends BasePresenterContract {
        ArrayList<SectionedItem> getPushSubscriptions();

        JSONObject getPushSubTypes();

        void notificationSwitchChanged(boolean on);

        /**
         * The presenter joins teamId and typeId into the stored subscription id.
         */
        void notificationSettingChanged(int teamId, String typeId, boolean on);

        void goToSearch(AppCompatActivity activity);
    }

    interface View extends BaseFragViewContract {
        void showHideNotifications(boolean show);

        void setAllSwitch(boolean enabled);

        void dataReady(boolean enabled);
    }
}
