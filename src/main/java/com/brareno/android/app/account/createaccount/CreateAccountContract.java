/*
 * Defines the two sides of the create-account screen. The view receives display commands:
 * per-field errors, submit state, progress and hiding the Facebook button. The presenter validates
 * input and starts account creation, and each isXValid method returns a boolean and takes a
 * showError flag, which the activity passes as true when a field loses focus.
 */
package com.brareno.android.app.account.createaccount;

import com.brareno.android.app.account.BaseSignInCreateAccountContract;

public interface CreateAccountContract {

  interface View extends BaseSignInCreateAccountContract.View {
    void showCreatingAccount(boolean creating);
    void showNameError(boolean visible);
    void showUsernameError(boolean visible);
    void showEmailError(boolean visible);
    void showPasswordError(boolean visible);
    void showPasswordConfirmError(boolean visible);
    void setSubmitEnabled(Boolean isEnabled);
    void hideFacebookButton();
  }

  interface Presenter {
    boolean validateInput(String name, String email, String username, String password, String passwordConfirm);
    boolean isNameValid(CharSequence name, boolean showError);
    boolean isUsernameValid(CharSequence username, boolean showError);
    boolean isPasswordValid(CharSequence password, boolean showError);
    /**
     * Also takes the password, since the confirmation is judged against it.
     */
    boolean isPasswordConfirmValid(CharSequence passwordConfirm, CharSequence password, boolean showError);
    boolean isEmailValid(CharSequence email, boolean showError);
    void makeCreateAccountApiCall(String name, String email, String username, String password, String passwordConfirm, boolean isAboveThirteen);
  }

}
