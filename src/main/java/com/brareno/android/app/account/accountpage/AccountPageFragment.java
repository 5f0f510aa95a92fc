/*
 * Shows the account screen as one of two alternative layouts: a signed-in one with the user's
 * name, picture and sign-out, and a signed-out one with sign-in and create-account buttons. Both
 * share links, version text and share controls. It is the view side of a presenter pair: onStart
 * and onStop forward to the presenter, which calls back through the contract methods to choose the
 * layout, fill in the user, show progress or run the sign-out animation. A single onClick handles
 * every tappable view by id.
 */
package com.brareno.android.app.account.accountpage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.brareno.android.app.R;
import com.brareno.android.app.account.createaccount.CreateAccountActivity;
import com.brareno.android.app.account.notifications.NotificationsActivity;
import com.brareno.android.app.account.signin.SignInActivity;
import com.brareno.android.app.base.BaseFragment;
import com.brareno.android.utils.BusProvider;
import com.brareno.android.utils.busevents.ButtonPress;
import com.brareno.android.utils.drawable.ColorUtils;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.views.bezelimageview.BezelImageView;

@SuppressWarnings("unused")
public class AccountPageFragment extends BaseFragment implements View.OnClickListener, AccountPageContract.View {

    /**
     * Request code for the invite flow started in shareApp; onActivityResult ignores results with
     * any other code.
     */
    private static final int REQUEST_INVITE = 101;
    private static final String SPORT_NGIN_URL = "http://www.sportsengine.com";
    private static final String TERMS_OF_USE_URL = "http://www.sportsengine.com/legal/terms_of_use";
    private static final String PRIVACY_POLICY_URL = "http://www.sportsengine.com/legal/privacy_policy";
    private static final String HELP_URL = "http://help.brareno.com";

    private static final String GA_SCREEN_NAME = "Account Page";
    private static final String GA_LOGOUT = "Logout";
    private static final String GA_SHARE_APP = "Share App";

    @Bind(R.id.biv_user_image) BezelImageView mUserImage;
    @Bind(R.id.tv_user_full_name) TextView mUserFullName;
    @Bind(R.id.tv_notifications_signed_in) TextView mNotificationsSignedIn;
    @Bind(R.id.tv_notifications_signed_out) TextView mNotificationsSignedOut;
    @Bind(R.id.tv_share_app_signed_out) TextView mShareAppSignedOut;
    @Bind(R.id.tv_share_app_signed_in) TextView mShareAppSignedIn;
    @Bind(R.id.tv_sign_out) TextView mSignOut;
    @Bind(R.id.btn_create_account) Button mCreateAccount;
    @Bind(R.id.btn_sign_in) Button mSignIn;
    @Bind(R.id.tv_copywrite) TextView mCopyWrite;
    @Bind(R.id.tv_terms_of_use) TextView mTermsOfUse;
    @Bind(R.id.tv_privacy_policy) TextView mPrivacyPolicy;
    @Bind(R.id.tv_help) TextView mHelp;
    @Bind(R.id.tv_version) TextView mVersion;
    @Bind(R.id.ll_account_signed_in) LinearLayout mSignedInLayout;
    @Bind(R.id.ll_account_signed_out) LinearLayout mSignedOutLayout;

    /**
     * Created in onCreateView, so the lifecycle callbacks and onClick all assume onCreateView has
     * already run.
     */
    private AccountPagePresenter mPresenter;

    /**
     * Loaded once and reused on every sign-out; animateSignInStateChange replaces their listeners
     * each time.
     */
    Animation mAnimFadeout;
    Animation mAnimFadein;
    /**
     * Tinted placeholder that showUserInfo displays while the profile picture loads.
     */
    Drawable mDefaultProfileImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_page, container, false);
        mPresenter = new AccountPagePresenter(this);
        ButterKnife.bind(this, view);
        mDefaultProfileImage = ColorUtils.getDrawableWithTintColorRes(mActivity, R.drawable.person_circle, R.color.color_content_xxlight);
        setupViews();
        loadAnimations();
        return view;
    }

    /**
     * The presenter picks the visible layout and starts watching data changes, so the screen
     * matches the sign-in state each time it becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    /**
     * Balances onStart: the presenter releases what it acquired there.
     */
    @Override
    public void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    /**
     * Only the invite flow from shareApp is handled here. On success the ids are only counted in
     * the log; for example, three sent invites log "sent 3 invites". Both failure branches only
     * log a warning, so the user sees nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);

        if (requestCode == REQUEST_INVITE) {
            if (resultCode == Activity.RESULT_OK) {
                // Get the invitation IDs of all sent messages
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                if (null != ids) {
                    Log.d(TAG, String.format("sent %d invites", ids.length));
                }
            } else if (resultCode == ConnectionResult.SERVICE_DISABLED) {
                Log.w(TAG, "Google play service lib is missing, messed up, out of date, or disabled");
            } else {
                Log.w(TAG, "Unknown error inviting people to app");
            }
        }
    }

    /**
     * Each layout has its own notification and share views with different ids, so each pair falls
     * through to one shared action. Sign-out posts the bus event before delegating to the
     * presenter, and unknown ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_in:
                startActivity(new Intent(mActivity, SignInActivity.class));
                break;
            case R.id.btn_create_account:
                startActivity(new Intent(mActivity, CreateAccountActivity.class));
                break;
            case R.id.tv_copywrite:
                launchUrl(SPORT_NGIN_URL);
                break;
            case R.id.tv_terms_of_use:
                launchUrl(TERMS_OF_USE_URL);
                break;
            case R.id.tv_privacy_policy:
                launchUrl(PRIVACY_POLICY_URL);
                break;
            case R.id.tv_help:
                launchUrl(HELP_URL);
                break;
            case R.id.tv_notifications_signed_in:
            case R.id.tv_notifications_signed_out:
                startActivity(new Intent(mActivity, NotificationsActivity.class));
                break;
            case R.id.tv_share_app_signed_in:
            case R.id.tv_share_app_signed_out:
                shareApp();
                break;
            case R.id.tv_sign_out:
                BusProvider.getInstance().post(new ButtonPress(GA_LOGOUT));
                mPresenter.signOut();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the address in whichever app handles a view intent; startActivity throws
     * ActivityNotFoundException if none does.
     */
    private void launchUrl(String url) {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(web);
    }

    @Override
    public String getScreenName() {
        return GA_SCREEN_NAME;
    }

    private void setupViews() {
        setupButtons();

        setupCopyWrite();

        setupVersionDisplay();
    }

    private void loadAnimations() {
        mAnimFadein = AnimationUtils.loadAnimation(mActivity, R.anim.linear_fade_in);
        mAnimFadeout = AnimationUtils.loadAnimation(mActivity, R.anim.linear_fade_out);
    }

    /**
     * Afterwards exactly one container is visible. true shows the signed-in layout and sets the
     * other to GONE so it takes no space; false does the reverse.
     */
    @Override
    public void setAccountUILayoutVisibility(final boolean isAuthenticated) {
        if (isAuthenticated) {
            mSignedInLayout.setVisibility(View.VISIBLE);
            mSignedOutLayout.setVisibility(View.GONE);
        } else {
            mSignedInLayout.setVisibility(View.GONE);
            mSignedOutLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showUserInfo(String name, String imageUrl) {
        mUserFullName.setText(name);

        Glide.with(mActivity)
                .load(imageUrl)
                .asBitmap()
                .placeholder(mDefaultProfileImage)
                .into(mUserImage);
    }

    @Override
    public void showProgressView() {
        mActivity.showProgressView();
    }

    @Override
    public void hideProgressView() {
        mActivity.hideProgressView();
    }

    /**
     * Runs sign-out as two chained steps. The signed-in container fades out, and its end callback
     * switches to the signed-out layout and fades that in. The fade-in's end callback tells the
     * presenter to clear API data. Both listeners are set before the first animation starts, so
     * neither end callback can be missed.
     */
    @Override
    public void animateSignInStateChange() {

        mAnimFadeout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setAccountUILayoutVisibility(false);
                mSignedOutLayout.startAnimation(mAnimFadein);
                mSignedInLayout.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mAnimFadein.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPresenter.logoutAnimationCompleted();
                setAccountUILayoutVisibility(false);
                mSignedOutLayout.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mSignedInLayout.startAnimation(mAnimFadeout);
    }

    /**
     * Hides the share entry in both layouts, whichever is showing.
     */
    @Override
    public void hideShareButton() {
        mShareAppSignedIn.setVisibility(View.GONE);
        mShareAppSignedOut.setVisibility(View.GONE);
    }

    /**
     * All icons use one tint colour read once, and each is placed at the start side of its text at
     * intrinsic size. The two buttons only get listeners.
     */
    private void setupButtons() {
        int iconColor = ContextCompat.getColor(mActivity, R.color.color_content_light);

        mCreateAccount.setOnClickListener(this);
        mSignIn.setOnClickListener(this);

        mNotificationsSignedIn.setOnClickListener(this);
        mNotificationsSignedIn.setCompoundDrawablesWithIntrinsicBounds(ColorUtils.getDrawableWithTintColor(mActivity, R.drawable.bell, iconColor), null, null, null);

        mNotificationsSignedOut.setOnClickListener(this);
        mNotificationsSignedOut.setCompoundDrawablesWithIntrinsicBounds(ColorUtils.getDrawableWithTintColor(mActivity, R.drawable.bell, iconColor), null, null, null);

        mShareAppSignedOut.setOnClickListener(this);
        mShareAppSignedOut.setCompoundDrawablesWithIntrinsicBounds(ColorUtils.getDrawableWithTintColor(mActivity, R.drawable.share, iconColor), null, null, null);

        mShareAppSignedIn.setOnClickListener(this);
        mShareAppSignedIn.setCompoundDrawablesWithIntrinsicBounds(ColorUtils.getDrawableWithTintColor(mActivity, R.drawable.share, iconColor), null, null, null);

        mSignOut.setOnClickListener(this);
        mSignOut.setCompoundDrawablesWithIntrinsicBounds(ColorUtils.getDrawableWithTintColor(mActivity, R.drawable.power, iconColor), null, null, null);
    }

    /**
     * Joins the presenter's prefix to a localized suffix and colours the brand name. The indices
     * assume the prefix is the symbol, a space, a four-digit year and a space, which makes seven
     * characters. Characters 7 up to 19 then cover the twelve letters of the brand.
     */
    private void setupCopyWrite() {
        String copywrite = mPresenter.getCopyrightString() + getString(R.string.copyright_all_rights_reserved);
        SpannableStringBuilder sb = new SpannableStringBuilder(copywrite);

        // brand name in the accent color
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.colorAccent));
        sb.setSpan(fcs, 7, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mCopyWrite.setText(sb);


        mCopyWrite.setOnClickListener(this);
        mTermsOfUse.setOnClickListener(this);
        mPrivacyPolicy.setOnClickListener(this);
        mHelp.setOnClickListener(this);
    }

    /**
     * Fills the version string resource with versionName and versionCode. If the package lookup
     * fails, it falls back to "0.0.0" and 0 so the field still shows a version.
     */
    private void setupVersionDisplay() {
        try {
            PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            mVersion.setText(String.format(getString(R.string.version_string), packageInfo.versionName, packageInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            SNLog.w(this, "Unable to get package info");
            mVersion.setText(String.format(getString(R.string.version_string), "0.0.0", 0));
        }
    }

    /**
     * Posts the share event first, so it is counted on both paths. When Google Play services
     * reports SUCCESS, it starts the App Invite flow for a result under REQUEST_INVITE. Any other
     * status falls back to a plain-text send chooser with the mobile web address as text and the
     * invitation message as subject.
     */
    private void shareApp() {
        BusProvider.getInstance().post(new ButtonPress(GA_SHARE_APP));
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity) == ConnectionResult.SUCCESS) {
            Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.app_invitation_title))
                    .setMessage(getString(R.string.app_invitation_message))
                    .setCallToActionText(getString(R.string.app_invitation_cta))
                    .setOtherPlatformsTargetApplication(1, mActivity.getString(R.string.app_invite_ios_project_id))
                    .build();
            startActivityForResult(intent, REQUEST_INVITE);
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, mActivity.getString(R.string.sn_mobile_url));
            intent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.app_invitation_message));

            startActivity(Intent.createChooser(intent, mActivity.getString(R.string.app_invitation_title)));
        }
    }
}
