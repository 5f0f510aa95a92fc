/*
 * Pairs the sign-in presenter, which tracks field input and starts the login call, with the view
 * callbacks it drives: submit enablement, signing-in progress and hiding Facebook login.
 */
package com.brareno.android.app.account.signin;

import com.brareno.android.app.account.BaseSignInCreateAccountContract;

import rx.Observable;

public interface SignInContract {
    interface Presenter {
        void combineInputChangeEvents(Observable<CharSequence> usernameChangeObservable, Observable<CharSequence> passwordChangeObservable);

        void makeSignInApiCall(String username, String password);
    }

    interface View extends BaseSignInCreateAccountContract.View {
        void setSubmitEnabled(Boolean isEnabled);

        void showSigningIn(boolean showSigningIn);

        void hideFacebookButton();
    }
}
