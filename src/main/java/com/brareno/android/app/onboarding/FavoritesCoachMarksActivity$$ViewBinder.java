/*
 * Copies the onboarding container and its dismiss button from the coach-marks layout into
 * FavoritesCoachMarksActivity's fields on bind, and nulls both on unbind.
 */
package com.brareno.android.app.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.brareno.android.app.R;

// Generated code from Butter Knife. Do not modify!
public class FavoritesCoachMarksActivity$$ViewBinder<T extends FavoritesCoachMarksActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Both ids are required, so a layout that lacks either view fails during bind; the quoted field
   * names appear in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_onboarding_favorites, "field 'mOnboardingContainer'");
    target.mOnboardingContainer = finder.castView(view, R.id.ll_onboarding_favorites, "field 'mOnboardingContainer'");
    view = finder.findRequiredView(source, R.id.btn_onboarding_favorites, "field 'mOnbaordingGotit'");
    target.mOnbaordingGotit = finder.castView(view, R.id.btn_onboarding_favorites, "field 'mOnbaordingGotit'");
  }

  @Override public void unbind(T target) {
    target.mOnboardingContainer = null;
    target.mOnbaordingGotit = null;
  }
}
