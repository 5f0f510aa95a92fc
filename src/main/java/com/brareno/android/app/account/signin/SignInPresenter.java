/*
 * Runs sign-in logic. It tracks whether both fields are non-empty, starts login through the
 * inherited login manager, and reacts to results posted on the API event bus. onStart registers
 * for bus events and hides Facebook login for white-label builds. onStop unregisters and ends
 * input tracking. On successful authentication it sets RESULT_OK with an empty JSON result, then
 * launches the main activity or finishes, depending on mLaunchMain.
 */
package com.brareno.android.app.account.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brareno.android.api.bus.AuthenticationStateChanged;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.models.v2.Login;
import com.brareno.android.api.models.v2.ProviderLogin;
import com.brareno.android.app.R;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.account.BaseSignInCreateAccountPresenter;
import com.brareno.android.utils.BusProvider;
import com.brareno.android.utils.busevents.ButtonPress;
import com.squareup.otto.Subscribe;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;

public class SignInPresenter extends BaseSignInCreateAccountPresenter implements SignInContract.Presenter {
    /**
     * Lengths must exceed this, so 0 means any non-empty text counts.
     */
    public static final int MIN_CHARACTERS = 0;
    private static final String GA_LOGIN_BUTTON = "Login";
    private SignInContract.View mView;
    /**
     * False until the first combined emission, so a login attempt before tracking starts reports
     * missing fields.
     */
    private boolean mValid;
    private Subscription mInputChangeSubscription;

    public SignInPresenter(SignInContract.View view, Context context) {
        super(view, context);
        mView = view;
    }

    @Override
    public void combineInputChangeEvents(Observable<CharSequence> usernameChangeObservable, Observable<CharSequence> passwordChangeObservable) {
        // Keeps mValid current and the sign-in button enabled only while both fields are filled.
        mInputChangeSubscription = Observable.combineLatest(usernameChangeObservable, passwordChangeObservable, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence username, CharSequence password) {
                // combineLatest recomputes on any change to either field; e.g. "ab" with "" gives
                // false, and "ab" with "x" gives true.
                mValid = username.length() > MIN_CHARACTERS && password.length() > MIN_CHARACTERS;
                return mValid;
            }
        }).compose(((RxAppCompatActivity) mContext).<Boolean>bindToLifecycle()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean valid) {
                mView.setSubmitEnabled(valid);
            }
        });
    }

    @Override
    public void makeSignInApiCall(String username, String password) {
        mView.hideKeyboard();
        // Relies on mValid from the latest text changes; the strings passed in are not checked
        // again.
        if (!mValid) {
            mView.showError(R.string.error_missing_required_fields);
        } else {
            // The button press event is posted on the app bus before the login request starts.
            BusProvider.getInstance().post(new ButtonPress(GA_LOGIN_BUTTON));
            mView.showSigningIn(true);
            mLoginManager.performLogin(username, password);
        }
    }

    @Override
    public void onStart() {
        ApiBusProvider.getInstance().register(this);

        if (BrareNoApplication.sConfigManager.isWhiteLabel()) {
            mView.hideFacebookButton();
        }
    }

    @Override
    public void onStop() {
        mView.hideKeyboard();
        ApiBusProvider.getInstance().unregister(this);
        // Null if combineInputChangeEvents has not run since construction.
        if (mInputChangeSubscription != null) {
            mInputChangeSubscription.unsubscribe();
        }
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void receiveAuthenticationStateChange(AuthenticationStateChanged event) {
        // Progress stops for both authenticated and unauthenticated events; only success continues
        // below.
        mView.showSigningIn(false);
        if (event.getAuthenticated()) {
            mLoginManager.getUserProfilesStoreRx();
            Intent returnIntent = new Intent();
            // The caller receives an empty JSON object as the result extra.
            returnIntent.putExtra("result", "{}");
            mView.setResult(Activity.RESULT_OK, returnIntent);
            BrareNoApplication.afterSignIn();
            if (mLaunchMain) {
                launchMainActivity();
            } else {
                mView.finish();
            }
        }
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void receiveResponseError(ResponseError error) {
        mView.showSigningIn(false);
        // The error is dispatched by its expected response class: Login shows error_login,
        // ProviderLogin goes to the Facebook token handler, and anything else shows
        // error_signing_in.
        if (error.getExpectedResponseClass() == Login.class) {
            mView.showError(R.string.error_login);
        } else if (error.getExpectedResponseClass() == ProviderLogin.class) {
            errorSignInWithFacebookToken(error);
        } else {
            mView.showError(R.string.error_signing_in);
        }
    }
}
