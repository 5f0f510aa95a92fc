/*
 * Connects the account page fragment to its inflated layout. bind looks up sixteen views by
 * resource id in the given source, casts each to the type of its matching field on the target and
 * assigns it. unbind sets the same sixteen fields back to null. The assignments work only because
 * the fragment declares these fields without private. The ids used here must match the @Bind
 * annotations on the fragment and must exist in its layout. unbind only makes sense after bind,
 * and after it any fragment method that touches these fields would find null.
 */
package com.brareno.android.app.account.accountpage;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brareno.android.app.R;
import com.brareno.android.views.bezelimageview.BezelImageView;

@SuppressWarnings("ALL")
public class AccountPageFragment$$ViewBinder<T extends AccountPageFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found with findRequiredView, which fails with the quoted field description in its
   * message when the id is absent from source. castView then converts the view to the field's
   * declared type: BezelImageView, TextView, Button or LinearLayout. Within each pair the lookup
   * must come first, because the cast works on its result.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.biv_user_image, "field 'mUserImage'");
    target.mUserImage = finder.castView(view, R.id.biv_user_image, "field 'mUserImage'");
    view = finder.findRequiredView(source, R.id.tv_user_full_name, "field 'mUserFullName'");
    target.mUserFullName = finder.castView(view, R.id.tv_user_full_name, "field 'mUserFullName'");
    view = finder.findRequiredView(source, R.id.tv_notifications_signed_in, "field 'mNotificationsSignedIn'");
    target.mNotificationsSignedIn = finder.castView(view, R.id.tv_notifications_signed_in, "field 'mNotificationsSignedIn'");
    view = finder.findRequiredView(source, R.id.tv_notifications_signed_out, "field 'mNotificationsSignedOut'");
    target.mNotificationsSignedOut = finder.castView(view, R.id.tv_notifications_signed_out, "field 'mNotificationsSignedOut'");
    view = finder.findRequiredView(source, R.id.tv_share_app_signed_out, "field 'mShareAppSignedOut'");
    target.mShareAppSignedOut = finder.castView(view, R.id.tv_share_app_signed_out, "field 'mShareAppSignedOut'");
    view = finder.findRequiredView(source, R.id.tv_share_app_signed_in, "field 'mShareAppSignedIn'");
    target.mShareAppSignedIn = finder.castView(view, R.id.tv_share_app_signed_in, "field 'mShareAppSignedIn'");
    view = finder.findRequiredView(source, R.id.tv_sign_out, "field 'mSignOut'");
    target.mSignOut = finder.castView(view, R.id.tv_sign_out, "field 'mSignOut'");
    view = finder.findRequiredView(source, R.id.btn_create_account, "field 'mCreateAccount'");
    target.mCreateAccount = finder.castView(view, R.id.btn_create_account, "field 'mCreateAccount'");
    view = finder.findRequiredView(source, R.id.btn_sign_in, "field 'mSignIn'");
    target.mSignIn = finder.castView(view, R.id.btn_sign_in, "field 'mSignIn'");
    view = finder.findRequiredView(source, R.id.tv_copywrite, "field 'mCopyWrite'");
    target.mCopyWrite = finder.castView(view, R.id.tv_copywrite, "field 'mCopyWrite'");
    view = finder.findRequiredView(source, R.id.tv_terms_of_use, "field 'mTermsOfUse'");
    target.mTermsOfUse = finder.castView(view, R.id.tv_terms_of_use, "field 'mTermsOfUse'");
    view = finder.findRequiredView(source, R.id.tv_privacy_policy, "field 'mPrivacyPolicy'");
    target.mPrivacyPolicy = finder.castView(view, R.id.tv_privacy_policy, "field 'mPrivacyPolicy'");
    view = finder.findRequiredView(source, R.id.tv_help, "field 'mHelp'");
    target.mHelp = finder.castView(view, R.id.tv_help, "field 'mHelp'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'mVersion'");
    target.mVersion = finder.castView(view, R.id.tv_version, "field 'mVersion'");
    // These two containers are the signed-in and signed-out layouts the fragment switches between,
    // so both must be present even though only one is visible at a time.
    view = finder.findRequiredView(source, R.id.ll_account_signed_in, "field 'mSignedInLayout'");
    target.mSignedInLayout = finder.castView(view, R.id.ll_account_signed_in, "field 'mSignedInLayout'");
    view = finder.findRequiredView(source, R.id.ll_account_signed_out, "field 'mSignedOutLayout'");
    target.mSignedOutLayout = finder.castView(view, R.id.ll_account_signed_out, "field 'mSignedOutLayout'");
  }

  /**
   * Clears every field that bind set, so the fragment no longer references its views once the
   * hierarchy is gone. Nothing may use these fields afterwards.
   */
  @Override public void unbind(T target) {
    target.mUserImage = null;
    target.mUserFullName = null;
    target.mNotificationsSignedIn = null;
    target.mNotificationsSignedOut = null;
    target.mShareAppSignedOut = null;
    target.mShareAppSignedIn = null;
    target.mSignOut = null;
    target.mCreateAccount = null;
    target.mSignIn = null;
    target.mCopyWrite = null;
    target.mTermsOfUse = null;
    target.mPrivacyPolicy = null;
    target.mHelp = null;
    target.mVersion = null;
    target.mSignedInLayout = null;
    target.mSignedOutLayout = null;
  }
}
