/*
 * Pairs the account page view with its presenter: the presenter receives start, stop and sign-out,
 * and tells the view whether to show the signed-in layout, user details, progress and a sign-in
 * state animation.
 */
package com.brareno.android.app.account.accountpage;

import com.brareno.android.app.base.BaseFragViewContract;

/**
 * The account page and its presenter: signed-in state, the user, sign-out.
 */
public interface AccountPageContract {
    interface View extends BaseFragViewContract {
        void setAccountUILayoutVisibility(boolean isAuthenticated);

        void showUserInfo(String name, String imageUrl);

        void showProgressView();

        void hideProgressView();

        void animateSignInStateChange();

        void hideShareButton();
    }

    interface Presenter {
        void onStart();

        void onStop();

        void signOut();

        String getCopyrightString();

        void logoutAnimationCompleted();
    }
}
