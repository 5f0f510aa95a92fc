/*
 * Hosts the reset-password screen. The email field and button feed the presenter, which reports
 * back through showResettingPassword and showEmailError. A submit comes from a button click or the
 * keyboard's go/enter action. Once an invalid-email error has been shown, each further non-empty
 * edit is revalidated live. All Rx subscriptions are tied to the activity lifecycle.
 */
package com.brareno.android.app.account.resetpassword;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.jakewharton.rxbinding.widget.TextViewEditorActionEvent;
import com.brareno.android.app.R;
import com.brareno.android.app.base.BaseActivity;
import com.brareno.android.views.submitbutton.SubmitButton;

import rx.functions.Action1;

public class ResetPasswordActivity extends BaseActivity implements ResetPasswordContract.View {
    private static final String GA_SCREEN_NAME = "Reset Password Page";

    @Bind(R.id.til_email)
    TextInputLayout mEmailLayout;
    @Bind(R.id.et_email)
    EditText mEmailEditText;
    @Bind(R.id.sbtn_reset_password)
    SubmitButton mResetPassword;
    private ResetPasswordContract.Presenter mPresenter;
    /**
     * Set by the first invalid-email error and never cleared, which turns on live revalidation
     * from then on.
     */
    private boolean mShownError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the layout is set, so the presenter exists before any view event can
        // fire.
        mPresenter = new ResetPasswordPresenter(this);
        setContentView(R.layout.activity_reset_password);
        setupViews();
    }

    @Override
    public void onStop() {
        super.onStop();
        hideKeyboard();
    }

    @Override
    protected String getScreenName() {
        return GA_SCREEN_NAME;
    }

    private void setupViews() {
        setInnerPage();
        // Binding must come before the subscriptions, which use the bound fields.
        ButterKnife.bind(this);
        hideKeyboard();
        setupObserversAndSubscribers();
    }

    private void setupObserversAndSubscribers() {
        Action1<TextViewAfterTextChangeEvent> emailChangeObserver = new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent event) {
                Editable editable = event.editable();
                // Before any error has been shown, typing triggers no validation, and empty text
                // is never validated live.
                if (editable.length() > 0 && mShownError) {
                    mPresenter.validate(editable.toString());
                }
            }
        };

        RxTextView.afterTextChangeEvents(mEmailEditText).compose(this.<TextViewAfterTextChangeEvent>bindToLifecycle()).subscribe(emailChangeObserver);

        Action1<TextViewEditorActionEvent> emailDoneObserver = new Action1<TextViewEditorActionEvent>() {
            @Override
            public void call(TextViewEditorActionEvent event) {
                int id = event.actionId();
                // IME_NULL is the id an enter key press reports, so enter submits as well as the
                // go action.
                if (id == EditorInfo.IME_ACTION_GO || id == EditorInfo.IME_NULL) {
                    validateAndResetPassword();
                }
            }
        };

        RxTextView.editorActionEvents(mEmailEditText).compose(this.<TextViewEditorActionEvent>bindToLifecycle()).subscribe(emailDoneObserver);

        Action1<Void> resetBtnObserver = new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                validateAndResetPassword();
            }
        };

        RxView.clicks(mResetPassword).compose(this.<Void>bindToLifecycle()).subscribe(resetBtnObserver);
    }

    private void validateAndResetPassword() {
        mPresenter.validateAndResetPassword(mEmailEditText.getText().toString());
    }

    @Override
    public void showResettingPassword(boolean show) {
        hideKeyboard();
        if (show) {
            mResetPassword.setSpinnerVisible();
        } else {
            mResetPassword.setSpinnerInvisible();
        }
        // The button stays disabled while the spinner shows, so a request in progress cannot be
        // submitted again.
        mResetPassword.setEnabled(!show);
    }

    @Override
    public void showEmailError(boolean emailValid) {
        // A valid email clears the shown error, but mShownError stays true.
        mEmailLayout.setErrorEnabled(!emailValid);
        if (!emailValid) {
            mEmailLayout.setError(getString(R.string.error_email_invalid));
            mShownError = true;
        }
    }
}
