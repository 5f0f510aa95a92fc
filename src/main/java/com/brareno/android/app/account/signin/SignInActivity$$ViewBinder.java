/*
 * Binds the sign-in screen's eight views into the activity's fields: the login and create-account
 * buttons, the username and password fields, the reset-password button, the show/hide toggle, the
 * Facebook button and the "or" label. Unbind nulls them again. Every lookup is required, so a
 * layout missing any of these ids fails at bind time with the field named in the message.
 */
package com.brareno.android.app.account.signin;

import android.view.View;

import butterknife.ButterKnife;

import com.brareno.android.app.R;

public class SignInActivity$$ViewBinder<T extends SignInActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * castView turns each found view into the declared field type, so a view of the wrong kind under
   * one of these ids also fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sbtn_login, "field 'mLoginButton'");
    target.mLoginButton = finder.castView(view, R.id.sbtn_login, "field 'mLoginButton'");
    view = finder.findRequiredView(source, R.id.btn_create_account, "field 'mCreateAccountButton'");
    target.mCreateAccountButton = finder.castView(view, R.id.btn_create_account, "field 'mCreateAccountButton'");
    view = finder.findRequiredView(source, R.id.et_login_username, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.et_login_username, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.et_login_password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.et_login_password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.btn_reset_password, "field 'mResetPasswordButton'");
    target.mResetPasswordButton = finder.castView(view, R.id.btn_reset_password, "field 'mResetPasswordButton'");
    view = finder.findRequiredView(source, R.id.tv_show_hide, "field 'mShowHidePassword'");
    target.mShowHidePassword = finder.castView(view, R.id.tv_show_hide, "field 'mShowHidePassword'");
    view = finder.findRequiredView(source, R.id.btn_facebook_login, "field 'mFacebookLogin'");
    target.mFacebookLogin = finder.castView(view, R.id.btn_facebook_login, "field 'mFacebookLogin'");
    view = finder.findRequiredView(source, R.id.tv_or, "field 'mOrText'");
    target.mOrText = finder.castView(view, R.id.tv_or, "field 'mOrText'");
  }

  /**
   * Clearing the fields releases the views; they must not be used between unbind and the next
   * bind.
   */
  @Override public void unbind(T target) {
    target.mLoginButton = null;
    target.mCreateAccountButton = null;
    target.mUsername = null;
    target.mPassword = null;
    target.mResetPasswordButton = null;
    target.mShowHidePassword = null;
    target.mFacebookLogin = null;
    target.mOrText = null;
  }
}
