/*
 * Copies the three views of the expired-product layout into the matching ExpiredActivity fields on
 * bind, and nulls them again on unbind.
 */
package com.brareno.android.app.mainnav;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brareno.android.app.R;

// Generated code from Butter Knife. Do not modify!
public class ExpiredActivity$$ViewBinder<T extends ExpiredActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks one of these ids fails during bind instead of
   * leaving a null field; the quoted text names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_app_disabled, "field 'mAppDisabledText'");
    target.mAppDisabledText = finder.castView(view, R.id.tv_app_disabled, "field 'mAppDisabledText'");
    view = finder.findRequiredView(source, R.id.btn_get_app, "field 'mGetApp'");
    target.mGetApp = finder.castView(view, R.id.btn_get_app, "field 'mGetApp'");
    view = finder.findRequiredView(source, R.id.btn_dismiss, "field 'mDismiss'");
    target.mDismiss = finder.castView(view, R.id.btn_dismiss, "field 'mDismiss'");
  }

  @Override public void unbind(T target) {
    target.mAppDisabledText = null;
    target.mGetApp = null;
    target.mDismiss = null;
  }
}
