/*
 * Connects the create-account screen's widget fields to views looked up by resource id, and clears
 * them again. bind looks up each of the seventeen views in source, casts it to the field's
 * declared type and stores it on the target; unbind sets the same seventeen fields to null. bind
 * must run before any code reads these fields, and after unbind they read as null.
 */
package com.brareno.android.app.account.createaccount;

import android.view.View;

import butterknife.ButterKnife;

import com.brareno.android.app.R;

/**
 * The type parameter lets the binder assign the package-visible fields of CreateAccountActivity,
 * or of any subclass, directly. This is why those fields in the activity cannot be private.
 */
public class CreateAccountActivity$$ViewBinder<T extends com.brareno.android.app.account.createaccount.CreateAccountActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in; for an activity bound through
   * ButterKnife.bind(this), it is the activity itself. Lookups run in declaration order, so the
   * first missing id stops binding and the fields after it stay unset.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the error raised when the id is absent or the view
    // has the wrong type. It must therefore name the field being assigned.
    view = finder.findRequiredView(source, R.id.ll_create_account, "field 'mLayout'");
    // castView's result type is inferred from the field it is assigned to. A widget of another
    // class in the layout therefore fails here, during binding, rather than at its first use.
    target.mLayout = finder.castView(view, R.id.ll_create_account, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.btn_sign_in, "field 'mSignInButton'");
    target.mSignInButton = finder.castView(view, R.id.btn_sign_in, "field 'mSignInButton'");
    view = finder.findRequiredView(source, R.id.sbtn_create_account, "field 'mCreateAccountButton'");
    target.mCreateAccountButton = finder.castView(view, R.id.sbtn_create_account, "field 'mCreateAccountButton'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'mNameEditText'");
    target.mNameEditText = finder.castView(view, R.id.et_name, "field 'mNameEditText'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'mEmailEditText'");
    target.mEmailEditText = finder.castView(view, R.id.et_email, "field 'mEmailEditText'");
    view = finder.findRequiredView(source, R.id.et_username, "field 'mUsernameEditText'");
    target.mUsernameEditText = finder.castView(view, R.id.et_username, "field 'mUsernameEditText'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mPasswordEditText'");
    target.mPasswordEditText = finder.castView(view, R.id.et_password, "field 'mPasswordEditText'");
    view = finder.findRequiredView(source, R.id.et_password_confirm, "field 'mPasswordConfirmEditText'");
    target.mPasswordConfirmEditText = finder.castView(view, R.id.et_password_confirm, "field 'mPasswordConfirmEditText'");
    view = finder.findRequiredView(source, R.id.tv_password_show_hide, "field 'mShowHidePassword'");
    target.mShowHidePassword = finder.castView(view, R.id.tv_password_show_hide, "field 'mShowHidePassword'");
    view = finder.findRequiredView(source, R.id.tv_confirm_show_hide, "field 'mShowHidePasswordConfirm'");
    target.mShowHidePasswordConfirm = finder.castView(view, R.id.tv_confirm_show_hide, "field 'mShowHidePasswordConfirm'");
    view = finder.findRequiredView(source, R.id.cb_above_thirteen, "field 'mAboveThirteen'");
    target.mAboveThirteen = finder.castView(view, R.id.cb_above_thirteen, "field 'mAboveThirteen'");
    view = finder.findRequiredView(source, R.id.til_name, "field 'mNameLayout'");
    target.mNameLayout = finder.castView(view, R.id.til_name, "field 'mNameLayout'");
    view = finder.findRequiredView(source, R.id.til_email, "field 'mEmailLayout'");
    target.mEmailLayout = finder.castView(view, R.id.til_email, "field 'mEmailLayout'");
    view = finder.findRequiredView(source, R.id.til_username, "field 'mUsernameLayout'");
    target.mUsernameLayout = finder.castView(view, R.id.til_username, "field 'mUsernameLayout'");
    view = finder.findRequiredView(source, R.id.til_password, "field 'mPasswordLayout'");
    target.mPasswordLayout = finder.castView(view, R.id.til_password, "field 'mPasswordLayout'");
    view = finder.findRequiredView(source, R.id.til_password_confirm, "field 'mPasswordConfirmLayout'");
    target.mPasswordConfirmLayout = finder.castView(view, R.id.til_password_confirm, "field 'mPasswordConfirmLayout'");
    view = finder.findRequiredView(source, R.id.btn_facebook_login, "field 'mFacebookLogin'");
    target.mFacebookLogin = finder.castView(view, R.id.btn_facebook_login, "field 'mFacebookLogin'");
  }

  /**
   * Drops every view reference set in bind, so the target no longer holds the view tree. Listeners
   * attached to those views are not touched.
   */
  @Override public void unbind(T target) {
    target.mLayout = null;
    target.mSignInButton = null;
    target.mCreateAccountButton = null;
    target.mNameEditText = null;
    target.mEmailEditText = null;
    target.mUsernameEditText = null;
    target.mPasswordEditText = null;
    target.mPasswordConfirmEditText = null;
    target.mShowHidePassword = null;
    target.mShowHidePasswordConfirm = null;
    target.mAboveThirteen = null;
    target.mNameLayout = null;
    target.mEmailLayout = null;
    target.mUsernameLayout = null;
    target.mPasswordLayout = null;
    target.mPasswordConfirmLayout = null;
    target.mFacebookLogin = null;
  }
}
