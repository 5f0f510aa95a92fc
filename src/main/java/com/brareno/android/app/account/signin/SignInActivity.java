/*
 * Presents the username/password sign-in screen and passes input to the sign-in presenter, which
 * calls back through showSigningIn, setSubmitEnabled and hideFacebookButton. Login starts from the
 * button, or from the keyboard go/enter action only while the button is enabled. The button's
 * enabled state comes from the presenter's combined tracking of both fields, which restarts on
 * each onStart. The reset-password and create-account buttons open their screens and finish this
 * one.
 */
package com.brareno.android.app.account.signin;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.brareno.android.app.R;
import com.brareno.android.app.account.BaseSignInCreateAccountActivity;
import com.brareno.android.app.account.createaccount.CreateAccountActivity;
import com.brareno.android.app.account.resetpassword.ResetPasswordActivity;
import com.brareno.android.views.submitbutton.SubmitButton;

public class SignInActivity extends BaseSignInCreateAccountActivity implements View.OnClickListener, SignInContract.View {
    private static final String GA_SCREEN_NAME = "Login Page";

    @Bind(R.id.et_login_username)
    EditText mUsername;
    @Bind(R.id.sbtn_login)
    SubmitButton mLoginButton;
    @Bind(R.id.btn_facebook_login)
    LoginButton mFacebookLogin;
    @Bind(R.id.btn_reset_password)
    Button mResetPasswordButton;
    @Bind(R.id.et_login_password)
    EditText mPassword;
    @Bind(R.id.btn_create_account)
    Button mCreateAccountButton;
    @Bind(R.id.tv_or)
    TextView mOrText;
    @Bind(R.id.tv_show_hide)
    TextView mShowHidePassword;
    /**
     * Current password visibility, passed to showHidePassword before it is flipped.
     */
    private boolean mShowingPassword = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the presenter is already set when the base activity's
        // onCreate runs.
        mPresenter = new SignInPresenter(this, this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        setupViews();
    }

    private void setupViews() {
        // Inner-page setup is applied unless mNoBackNav is set.
        if (!mNoBackNav) {
            setInnerPage();
        }

        ButterKnife.bind(this);
        hideKeyboard();
        mShowHidePassword.setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
        mResetPasswordButton.setOnClickListener(this);
        mCreateAccountButton.setOnClickListener(this);
        // Resets the typeface, which a password input type would otherwise switch to monospace.
        mPassword.setTypeface(Typeface.DEFAULT);
        mPassword.setTransformationMethod(mPasswordTransformationMethod);
        mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                //noinspection WrongConstant
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_NULL) {
                    // Enter only logs in while the button is enabled, but the action is reported
                    // as handled either way.
                    if (mLoginButton.isEnabled()) {
                        login();
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Validity is tracked from both fields together; the presenter reads it when login is
        // pressed. It ends the tracking in onStop, so each start begins it again.
        getPresenter().combineInputChangeEvents(RxTextView.textChanges(mUsername).skip(0), RxTextView.textChanges(mPassword).skip(0));
    }

    private SignInContract.Presenter getPresenter() {
        return ((SignInContract.Presenter) mPresenter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_show_hide:
                showHidePassword(mPassword, mShowHidePassword, mShowingPassword);
                // Flipped after the call, so showHidePassword gets the state from before this tap.
                mShowingPassword = !mShowingPassword;
                break;
            case R.id.sbtn_login:
                login();
                break;
            case R.id.btn_reset_password:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                // Finishing removes sign-in from the back stack once the other screen opens.
                finish();
                break;
            case R.id.btn_create_account:
                startActivity(new Intent(this, CreateAccountActivity.class));
                finish();
                break;
        }
    }

    private void login() {
        getPresenter().makeSignInApiCall(mUsername.getText().toString(), mPassword.getText().toString());
    }

    @Override
    protected String getScreenName() {
        return GA_SCREEN_NAME;
    }

    @Override
    public void showSigningIn(boolean showSigningIn) {
        mLoginButton.setEnabled(!showSigningIn);
        // The label switches between the signing-in and sign-in strings along with the spinner.
        mLoginButton.setText(showSigningIn ? getString(R.string.signing_in) : getString(R.string.cap_sign_in));
        hideKeyboard();
        if (showSigningIn) {
            mLoginButton.setSpinnerVisible();
        } else {
            // Runs whenever signing in stops, on success and on error alike.
            mLoginButton.setSpinnerInvisible();
            //if we are not signing in, log out of FB
            LoginManager.getInstance().logOut();
        }
    }

    @Override
    public void setSubmitEnabled(Boolean isEnabled) {
        // Called on every validity emission from the presenter's combined field tracking.
        mLoginButton.setEnabled(isEnabled);
    }

    @Override
    public void hideFacebookButton() {
        // The "or" separator is hidden with the Facebook button so no orphan label remains.
        mFacebookLogin.setVisibility(View.GONE);
        mOrText.setVisibility(View.GONE);
    }
}
