/*
 * Runs the notification settings screen, made of a master switch, a list of per-team subscription
 * settings, a zero-state panel and a loading spinner. The presenter loads the data and calls back
 * through the view methods. dataReady fills the adapter and picks list or zero state, setAllSwitch
 * sets the master switch, and showHideNotifications swaps the views. Taps in the list reach this
 * activity through the adapter's subscription interface and are forwarded to the presenter. The
 * presenter's onStart runs in onCreate and again after returning from search, to reload data.
 */
package com.brareno.android.app.account.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brareno.android.app.R;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.base.BaseActivity;
import com.brareno.android.utils.Device;
import com.brareno.android.utils.animations.AnimationUtils;
import com.brareno.android.utils.drawable.ColorUtils;
import com.brareno.android.utils.views.ViewUtils;

public class NotificationsActivity extends BaseActivity implements NotificationSettingsAdapter.NotificationSubscriptionInterface, NotificationsContract.View {

    private static final String GA_SCREEN_NAME = "Notifications Page";

    private NotificationSettingsAdapter mAdapter;
    private NotificationsPresenter mPresenter;
    @Bind(R.id.sw_push_notifications) SwitchCompat mPushNotifications;
    @Bind(R.id.rv_notification_settings) RecyclerView mRecyclerView;
    @Bind(R.id.ll_notifications_zero_state) View mZeroState;
    @Bind(R.id.tv_zero_empty_state) TextView mZeroStateTextView;
    @Bind(R.id.pb_loading_notifications) ProgressBar mLoading;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        // Must follow setContentView so the bound views exist before they are used below.
        ButterKnife.bind(this);

        setInnerPage();

        mPresenter = new NotificationsPresenter(this);

        // setChecked also fires this listener when the state changes, so setAllSwitch reaches
        // notificationSwitchChanged too.
        mPushNotifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                mPresenter.notificationSwitchChanged(checked);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new NotificationSettingsAdapter(this, this);
        mRecyclerView.setAdapter(mAdapter);
        // The list starts hidden, and showHideZeroState relies on this GONE state to decide when
        // to crossfade it in.
        mRecyclerView.setVisibility(View.GONE);

        // Data loading starts from onCreate, not from the lifecycle onStart.
        mPresenter.onStart();

        // The progress bar is tinted with the accent color only on pre-Lollipop devices.
        if (Device.isPreLollypop()) {
            ViewUtils.colorProgressBar(mLoading, BrareNoApplication.sConfigManager.getAccentColor());
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // reload the notification data when returning from search
        if (requestCode == NotificationsPresenter.ACTIVITY_SEARCH) {
            mPresenter.onStart();
        }
    }

    @Override protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem search = menu.findItem(R.id.action_search);
        // Tints the search icon in the inflated menu.
        ColorUtils.setDrawableTintColor(this, search.getIcon(), R.color.color_content_light);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            mPresenter.goToSearch(this);
        }

        // Every item, including search, still passes through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override protected String getScreenName() {
        return GA_SCREEN_NAME;
    }

    @Override
    public void setAllSwitch(boolean value) {
        mPushNotifications.setChecked(value);
    }

    @Override
    public void dataReady(boolean notificationsEnabled) {
        // The adapter pulls the current list from the presenter, and its visible rows are rebuilt
        // as headers only.
        mAdapter.setSubscriptions(mPresenter.getPushSubscriptions());
        showHideNotifications(notificationsEnabled);
    }

    private void showHideZeroState() {
        // The count covers visible rows, so a list of headers alone still counts as having
        // results.
        boolean hasResults = mAdapter.getItemCount() > 0;

        if (hasResults) {
            // The crossfade runs only on the first reveal, while the list is still GONE. Later
            // calls with the list already showing change nothing. The spinner is hidden 250 ms
            // after the crossfade starts.
            if (mRecyclerView.getVisibility() == View.GONE) {
                AnimationUtils.crossfadeViews(mZeroState, mRecyclerView);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLoading.setVisibility(View.GONE);
                    }
                }, 250);
            }
        } else {
            // With no rows, the how-to hint is shown at once, without animation.
            mZeroStateTextView.setText(R.string.notifications_howto_hint);
            mRecyclerView.setVisibility(View.GONE);
            mZeroState.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void notificationSettingChanged(int teamId, String type, boolean isOn) {
        mPresenter.notificationSettingChanged(teamId, type, isOn);
    }

    @Override
    public void notificationsExpanded(int position) {
        // Scrolls so the last inserted child row of the expanded section is on screen.
        mRecyclerView.scrollToPosition(position);
    }

    @Override
    public void showHideNotifications(boolean notificationsOn) {
        // When notifications are on, the list or zero state is chosen by the data. When off, the
        // spinner is hidden, the zero state shows the turned-off text, and the views are
        // crossfaded in the reverse order of showHideZeroState.
        if (notificationsOn) {
            showHideZeroState();
        } else {
            mLoading.setVisibility(View.GONE);
            mZeroStateTextView.setText(R.string.notifications_turned_off);
            AnimationUtils.crossfadeViews(mRecyclerView, mZeroState);
        }
    }
}
