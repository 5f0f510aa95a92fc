/*
 * Connects NotificationsActivity's view fields to its layout. bind finds each view by id and casts
 * it to the field's type, and unbind clears those same fields. Every lookup is required, so a
 * layout lacking any of these ids fails during bind.
 */
package com.brareno.android.app.account.notifications;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brareno.android.app.R;

public class NotificationsActivity$$ViewBinder<T extends NotificationsActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sw_push_notifications, "field 'mPushNotifications'");
    target.mPushNotifications = finder.castView(view, R.id.sw_push_notifications, "field 'mPushNotifications'");
    view = finder.findRequiredView(source, R.id.rv_notification_settings, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_notification_settings, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_notifications_zero_state, "field 'mZeroState'");
    // mZeroState is a plain View, so it is assigned without a cast.
    target.mZeroState = view;
    view = finder.findRequiredView(source, R.id.tv_zero_empty_state, "field 'mZeroStateTextView'");
    target.mZeroStateTextView = finder.castView(view, R.id.tv_zero_empty_state, "field 'mZeroStateTextView'");
    view = finder.findRequiredView(source, R.id.pb_loading_notifications, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.pb_loading_notifications, "field 'mLoading'");
  }

  /**
   * Nulls exactly the five fields that bind set.
   */
  @Override public void unbind(T target) {
    target.mPushNotifications = null;
    target.mRecyclerView = null;
    target.mZeroState = null;
    target.mZeroStateTextView = null;
    target.mLoading = null;
  }
}
