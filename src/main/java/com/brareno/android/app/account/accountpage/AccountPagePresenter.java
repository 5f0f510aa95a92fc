/*
 * Decides what the account screen shows and carries out sign-out. While started, it holds a Realm
 * instance whose change listener re-reads the authentication flag and pushes the matching layout
 * and user details to the view. onStart and onStop must come in pairs, since onStop closes that
 * instance. Sign-out unregisters notifications first, then logs out locally and starts the view's
 * animation. The view calls logoutAnimationCompleted when the animation ends, and that clears API
 * data.
 */
package com.brareno.android.app.account.accountpage;

import com.brareno.android.api.Api;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.api.realm.models.helpers.UserProfileHelper;
import com.brareno.android.api.rx.ApiErrorException;
import com.brareno.android.app.R;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.gcm.GcmManager;
import com.brareno.android.utils.rx.GenericSubscriber;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.Calendar;
import java.util.Locale;

public class AccountPagePresenter implements AccountPageContract.Presenter {

    private AccountPageContract.View mView;
    private Realm mRealm;
    private final RealmChangeListener mRealmChangeListener;

    public AccountPagePresenter(AccountPageContract.View view) {
        mView = view;

        mRealmChangeListener = new RealmChangeListener() {
            @Override
            public void onChange() {
                setAccountUILayoutVisibility();
            }
        };
    }

    /**
     * User details are pushed only when authenticated, so a signed-out view keeps whatever it last
     * showed.
     */
    private void setAccountUILayoutVisibility() {
        boolean authenticated = Api.getInstance().isAuthenticated();
        mView.setAccountUILayoutVisibility(authenticated);
        if (authenticated){
            mView.showUserInfo(UserProfileHelper.getDefaultUserFullName(), UserProfileHelper.getSquareProfileImage());
        }
    }

    @Override
    public void onStart() {
        // Runs right away, so the view is correct before any Realm change arrives.
        setAccountUILayoutVisibility();

        ApiBusProvider.getInstance().register(this);
        mRealm = Realm.getDefaultInstance();
        mRealm.addChangeListener(mRealmChangeListener);

        if (BrareNoApplication.sConfigManager.isWhiteLabel()) {
            mView.hideShareButton();
        }
    }

    @Override
    public void onStop() {
        ApiBusProvider.getInstance().unregister(this);
        mRealm.removeChangeListener(mRealmChangeListener);
        mRealm.close();
    }

    @Override
    public void signOut() {
        // show progress while unregistering from notifications
        mView.showProgressView();

        // On completion, or on an auth error, the local logout runs. Any other error leaves the
        // user signed in and shows the logout error.
        GcmManager.getInstance().unregisterAllTeams(new GenericSubscriber<Void>() {
            @Override
            public void onCompleted() {
                mView.hideProgressView();
                localLogout();
            }

            @Override
            public void onError(Throwable e) {
                mView.hideProgressView();

                if (e != null && e instanceof ApiErrorException && ((ApiErrorException) e).getResponseError().isAuthError()) {
                    // an auth error means the session is no longer valid, so log out locally anyway
                    localLogout();
                } else {
                    mView.showError(R.string.error_logout);
                }
            }
        });
    }

    private void localLogout() {
        LoginManager.getInstance().performLogout();

        // show feedback to user that we have signed out.
        mView.animateSignInStateChange();

        // API data is cleared once the sign-out animation completes
        Api.getInstance().setAuthenticated(false);
    }

    @Override
    public String getCopyrightString() {
        // Locale.US keeps the year's digits in ASCII. The result ends with a trailing space
        // because the fragment appends its own suffix directly after it.
        return String.format(Locale.US, "© %d SportsEngine. ", Calendar.getInstance().get(Calendar.YEAR));
    }

    @Override
    public void logoutAnimationCompleted() {
        Api.getInstance().clear();
    }
}
