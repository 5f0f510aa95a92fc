package com.brareno.android.app.account.createaccount;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.login.LoginManager;
import com.brareno.android.api.bus.AuthenticationStateChanged;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.models.v2.ErrorMessage;
import com.brareno.android.api.models.v2.ProviderLogin;
import com.brareno.android.api.realm.models.v2.ResultModel;
import com.brareno.android.api.realm.models.v2.UserProfile;
import com.brareno.android.api.rx.ApiErrorException;
import com.brareno.android.api.rx.ApiSubscriber;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.v2.CreateAccountEndPoint;
import com.brareno.android.app.R;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.account.BaseSignInCreateAccountPresenter;
import com.brareno.android.app.utils.PatternUtils;
import com.squareup.otto.Subscribe;

/**
 * Presenter for the create-account screen. It checks each field, sends the account request, and
 * listens on the API bus between onStart and onStop for sign-in results.
 */
public class CreateAccountPresenter extends BaseSignInCreateAccountPresenter implements CreateAccountContract.Presenter {

    /**
     * Counts the whole input, including the space. For example, "Al Bo" has 5 characters and
     * passes, while "Al B" has 4 and fails.
     */
    private static final int MIN_CHARACTERS_NAME = 5;
    private static final String TAG = CreateAccountPresenter.class.getSimpleName();

    private CreateAccountContract.View mView;
    private boolean mLaunchMain;

    // keep checking for errors to always show fields with errors
    private boolean mShownErrorForPasswordConfirm, mShownErrorForName, mShownErrorForUsername, mShownErrorForPassword, mShownErrorForEmail;

    public CreateAccountPresenter(CreateAccountContract.View view, Context context) {
        super(view, context);
        mView = view;
    }

    @Override public void onStart() {
        // Must stay paired with the unregister in onStop so bus events only reach this presenter
        // while it is started.
        ApiBusProvider.getInstance().register(this);
        // White-label builds get no Facebook option on this screen.
        if (BrareNoApplication.sConfigManager.isWhiteLabel()) {
            mView.hideFacebookButton();
        }
    }

    @Override public void onStop() {
        mView.hideKeyboard();
        ApiBusProvider.getInstance().unregister(this);
    }

    @Override
    public void launchMainAfterSignIn() {
        // Decides what happens after success or sign-in: launch the main screen if set, otherwise
        // just close this screen.
        mLaunchMain = true;
    }

    @Override
    public void skipClicked() {
        launchMainActivity();
    }

    /**
     * Check if email is valid
     *
     * @param email cannot be empty and must be a valid pattern
     * @param showError whether to show error or not, true will show error false will not show an error
     * @return true if valid otherwise false
     */
    @Override
    public boolean isEmailValid(CharSequence email, boolean showError) {
        // TextUtils.isEmpty is true for null, so the pattern is never matched against null or an
        // empty string.
        boolean success = !TextUtils.isEmpty(email) && PatternUtils.EMAIL_ADDRESS.matcher(email).matches();
        if (showError && !success) {
            mShownErrorForEmail = true;
            mView.showEmailError(true);
        }
        return success;
    }

    /**
     * Check if name is valid
     *
     * @param name cannot be empty, must be at least character minimum, and contain a space
     * @param showError whether to show error or not, true will show error false will not show an error
     * @return true if valid otherwise false
     */
    @Override
    public boolean isNameValid(CharSequence name, boolean showError) {
        // Both the 5-character minimum and at least two space-separated pieces are required. The
        // name is trimmed first, so "Alice " and " Alice" give one piece and fail, while "Alice
        // Smith" passes.
        boolean success = !TextUtils.isEmpty(name) && name.length() >= MIN_CHARACTERS_NAME && name.toString().trim().split(" ").length > 1;
        if (showError && !success) {
            mShownErrorForName = true;
            mView.showNameError(true);
        }
        return success;
    }

    /**
     * Check if username is valid
     *
     * @param username cannot be empty and must be a valid pattern
     * @param showError whether to show error or not, true will show error false will not show an error
     * @return true if valid otherwise false
     */
    @Override
    public boolean isUsernameValid(CharSequence username, boolean showError) {
        boolean success = !TextUtils.isEmpty(username) && PatternUtils.USERNAME_FORMAT.matcher(username).matches();
        if (showError && !success) {
            mShownErrorForUsername = true;
            mView.showUsernameError(true);
        }
        return success;
    }

    /**
     * Check if password is valid
     *
     * @param password cannot be empty and must be a valid password pattern
     * @param showError whether to show error or not, true will show error false will not show an error
     * @return true if valid otherwise false
     */
    @Override
    public boolean isPasswordValid(CharSequence password, boolean showError) {
        boolean success = !TextUtils.isEmpty(password) && PatternUtils.PASSWORD_FORMAT.matcher(password).matches();
        if (showError && !success) {
            mShownErrorForPassword = true;
            mView.showPasswordError(true);
        }
        return success;
    }

    /**
     * Check if password confirm is valid
     *
     * @param password cannot be empty
     * @param passwordConfirm must match field password
     * @param showError whether to show error or not, true will show error false will not show an error
     * @return true if valid otherwise false
     */
    @Override
    public boolean isPasswordConfirmValid(CharSequence password, CharSequence passwordConfirm, boolean showError) {
        // The empty check applies only to the first argument; the second is compared with equals
        // and must not be null.
        boolean success = !TextUtils.isEmpty(password) && password.toString().equals(passwordConfirm.toString());
        if (showError && !success) {
            mShownErrorForPasswordConfirm = true;
            mView.showPasswordConfirmError(true);
        }
        return success;
    }

    /**
     * Attempts to create the account by checking all fields for valid input first. It then
     * builds an endpoint configuration to pass along to the web service.
     * Otherwise if there is an error, the corresponding field will highlight.
     *
     * @param name input
     * @param email input
     * @param username input
     * @param password input
     * @param passwordConfirm input
     * @param confirmedAboveThirteen whether age above thirteen is confirmed
     */
    @Override
    public void makeCreateAccountApiCall(String name, String email, String username, String password, String passwordConfirm, boolean confirmedAboveThirteen) {

        mView.hideKeyboard();
        // Flags are set before validating, so on submit every invalid field shows its error and
        // keeps showing it on later checks.
        setShownErrors();

        // Field errors take priority; the age check is only reported once every field is valid.
        if (!validateInput(name, email, username, password, passwordConfirm)) {

            mView.showError(R.string.error_missing_required_fields);

        } else if (!confirmedAboveThirteen) {

            mView.showError(R.string.error_must_be_above_thirteen);

        } else {

            // show creating account
            mView.showCreatingAccount(true);

            // A limit of 2 keeps the rest in the last name: "Mary Ann Smith" gives "Mary" and "Ann
            // Smith". isNameValid already required more than one piece, so names[1] exists.
            String[] names = name.trim().split(" ", 2);

            final CreateAccountEndPoint createAccountEndPoint = new CreateAccountEndPoint.CreateAccountEndPointConfigBuilder()
                    .setFirstName(names[0])
                    .setLastName(names[1])
                    .setEmail(email)
                    .setUserName(username)
                    .setPassword(password)
                    .setPasswordConf(passwordConfirm)
                    .setAgeConf(confirmedAboveThirteen)
                    .build();

            RxApi.<UserProfile, CreateAccountEndPoint>createResultObservable(createAccountEndPoint).subscribe(new ApiSubscriber<ResultModel<UserProfile>>() {

                @Override public void onCompleted() {
                    Log.v(TAG, "succeeded account creation");

                    // hide creating account, disable submit, show account created
                    mView.showCreatingAccount(false);
                    // Submit stays disabled after success so the same form cannot be sent again.
                    mView.setSubmitEnabled(false);
                    mView.showConfirm(R.string.account_creation_success);

                    // either launch the main after a slight delay in order for the
                    // confirm to be seen or finish this activity
                    if (mLaunchMain) {
                        // The 1.5 s delay leaves the confirmation visible before the main screen
                        // opens. The non-launch path closes after 2.5 s instead.
                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                launchMainActivity();
                            }
                        }, 1500);
                    } else {
                        mView.finishAfterDelay(2500);
                    }
                }

                @Override public void onError(Throwable e) {
                    Log.v(TAG, "received onError()", e);

                    // hide creating account
                    mView.showCreatingAccount(false);

                    // show the server's error message if available, otherwise a generic one
                    String errorMessage = mView.getStringFromResource(R.string.error_create_account);
                    // A non-API error fails the cast, and a missing error body fails the lookups.
                    // The exception is swallowed and the generic message is shown.
                    try {
                        ApiErrorException apiErrorException = (ApiErrorException) e;
                        ErrorMessage customErrorMessage = apiErrorException.getResponseError().getErrorMessage();
                        errorMessage = customErrorMessage.getErrorMessage();
                    } catch (Exception ignored) { }
                    mView.showError(errorMessage);
                }
            });
        }
    }

    /**
     * Once these are true, later validation shows errors for invalid fields instead of only
     * clearing errors for valid ones.
     */
    private void setShownErrors() {
        mShownErrorForEmail = mShownErrorForName = mShownErrorForUsername = mShownErrorForPassword = mShownErrorForPasswordConfirm = true;
    }

    /**
     * Runs all five checks without short-circuiting so every field updates its error state. Valid
     * fields always clear their error; invalid ones show it only if their flag is set.
     */
    @Override
    public boolean validateInput(String name, String email, String username, String password, String passwordConfirm) {
        boolean success = false;

        // check all fields so each one updates its error state
        boolean hasValidName = isNameValid(name, mShownErrorForName);
        if (hasValidName) {
            mView.showNameError(false);
        }

        boolean hasValidEmail = isEmailValid(email, mShownErrorForEmail);
        if (hasValidEmail) {
            mView.showEmailError(false);
        }

        boolean hasValidUsername = isUsernameValid(username, mShownErrorForUsername);
        if (hasValidUsername) {
            mView.showUsernameError(false);
        }

        boolean hasValidPassword = isPasswordValid(password, mShownErrorForPassword);
        if (hasValidPassword) {
            mView.showPasswordError(false);
        }

        // Arguments go in as (confirm, password), so the empty check applies to the confirm field.
        // Equality gives the same result in either order.
        boolean hasValidPasswordConfirm = isPasswordConfirmValid(passwordConfirm, password, mShownErrorForPasswordConfirm);
        if (hasValidPasswordConfirm) {
            mView.showPasswordConfirmError(false);
        }

        // check if all fields are valid
        if (hasValidName && hasValidEmail && hasValidUsername && hasValidPassword && hasValidPasswordConfirm) {
            success = true;
        }

        return success;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Events & Callbacks
    ///////////////////////////////////////////////////////////////////////////

    @Subscribe
    public void receiveAuthenticationStateChange(AuthenticationStateChanged authenticationStateChanged) {
        // Clears the Facebook session on every authentication change, whether or not the user
        // ended up signed in.
        LoginManager.getInstance().logOut();

        if (authenticationStateChanged.getAuthenticated()) {
            // Fetches the user's profiles before the post-sign-in work and before leaving this
            // screen.
            mLoginManager.getUserProfilesStoreRx();
            BrareNoApplication.afterSignIn();

            // either launch the main or finish this activity
            if (mLaunchMain){
                launchMainActivity();
            } else {
                mView.finish();
            }
        }
    }

    @Subscribe
    public void receiveResponseError(ResponseError responseError) {

        // remove facebook token via logout
        LoginManager.getInstance().logOut();

        mView.hideProgressView();

        // Only server-side errors from a ProviderLogin request are treated as a Facebook sign-in
        // failure; network errors only hide the progress view.
        if (!responseError.isNetworkError() && responseError.getExpectedResponseClass() == ProviderLogin.class) {
            errorSignInWithFacebookToken(responseError);
        }
    }

}
