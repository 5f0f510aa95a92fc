package com.brareno.android.app.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.app.R;
import com.brareno.android.app.mainnav.MainActivity;

/**
 * What the sign-in and create-account presenters share: the login manager, going on to the main
 * screen (from onboarding) and the Facebook sign-in error.
 */
public abstract class BaseSignInCreateAccountPresenter {
    protected final Context mContext;
    protected final LoginManager mLoginManager;
    /**
     * Set when the screen was opened from onboarding: success then opens the main screen instead
     * of returning.
     */
    protected boolean mLaunchMain;
    private final BaseSignInCreateAccountContract.View mView;

    public BaseSignInCreateAccountPresenter(BaseSignInCreateAccountContract.View view, Context context) {
        mView = view;
        mContext = context;
        mLoginManager = LoginManager.getInstance();
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void launchMainAfterSignIn() {
        mLaunchMain = true;
    }

    public void skipClicked() {
        launchMainActivity();
    }

    public void launchMainActivity() {
        mContext.startActivity(new Intent(mContext, MainActivity.class));
        mView.finish();
    }

    /**
     * The server's message (e.g. no account linked to that Facebook login) when there is one.
     */
    public void errorSignInWithFacebookToken(ResponseError error) {
        mView.hideProgressView();
        String message = error.getErrorMessage().getErrorMessage();
        if (TextUtils.isEmpty(message)) {
            mView.showError(R.string.error_signing_in);
        } else {
            mView.showError(message);
        }
    }
}
