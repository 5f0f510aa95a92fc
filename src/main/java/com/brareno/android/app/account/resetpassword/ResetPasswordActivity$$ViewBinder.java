/*
 * Binds the reset-password screen's email layout, email field and submit button into the
 * activity's fields, failing if any is missing. Unbind nulls the fields so the activity keeps no
 * view references.
 */
package com.brareno.android.app.account.resetpassword;

import android.view.View;

import butterknife.ButterKnife;

import com.brareno.android.app.R;

public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found by id and then cast to the field's type; the string names the field in
    // any error.
    view = finder.findRequiredView(source, R.id.sbtn_reset_password, "field 'mResetPassword'");
    target.mResetPassword = finder.castView(view, R.id.sbtn_reset_password, "field 'mResetPassword'");
    view = finder.findRequiredView(source, R.id.til_email, "field 'mEmailLayout'");
    target.mEmailLayout = finder.castView(view, R.id.til_email, "field 'mEmailLayout'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'mEmailEditText'");
    target.mEmailEditText = finder.castView(view, R.id.et_email, "field 'mEmailEditText'");
  }

  @Override public void unbind(T target) {
    target.mResetPassword = null;
    target.mEmailLayout = null;
    target.mEmailEditText = null;
  }
}
