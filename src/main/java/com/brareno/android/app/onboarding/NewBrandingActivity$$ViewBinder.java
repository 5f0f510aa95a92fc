/*
 * Copies the got-it button and the branding text view from the new-branding layout into
 * NewBrandingActivity's fields on bind, and nulls both on unbind.
 */
package com.brareno.android.app.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brareno.android.app.R;

// Generated code from Butter Knife. Do not modify!
public class NewBrandingActivity$$ViewBinder<T extends NewBrandingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is required, so a layout that lacks either view fails during bind instead of leaving a
   * null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_new_branding_got_it, "field 'mNewBrandingGotIt'");
    target.mNewBrandingGotIt = finder.castView(view, R.id.btn_new_branding_got_it, "field 'mNewBrandingGotIt'");
    view = finder.findRequiredView(source, R.id.tv_new_branding_text, "field 'mNewBrandingText'");
    target.mNewBrandingText = finder.castView(view, R.id.tv_new_branding_text, "field 'mNewBrandingText'");
  }

  @Override public void unbind(T target) {
    target.mNewBrandingGotIt = null;
    target.mNewBrandingText = null;
  }
}
