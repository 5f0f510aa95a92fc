/*
 * Drives the create-account form: it binds the widgets and routes clicks, focus changes and text
 * changes to a CreateAccountContract.Presenter. It also implements the view side that the
 * presenter calls back to show field errors, toggle the submit button and show progress. Field
 * text reaches the presenter in three ways: continuously through a combined text-change stream,
 * per field when that field loses focus, and all at once, with the age checkbox, when
 * create-account is pressed. ButterKnife binding must happen before any listener or stream setup
 * reads the fields.
 */
package com.brareno.android.app.account.createaccount;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.login.widget.LoginButton;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.brareno.android.app.R;
import com.brareno.android.app.account.BaseSignInCreateAccountActivity;
import com.brareno.android.app.account.signin.SignInActivity;
import com.brareno.android.views.submitbutton.SubmitButton;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func5;

public class CreateAccountActivity extends BaseSignInCreateAccountActivity
    implements View.OnClickListener, View.OnFocusChangeListener, CreateAccountContract.View {

  private static final String GA_SCREEN_NAME = "Create Account Page";

  @Bind(R.id.ll_create_account)
  LinearLayout mLayout;
  @Bind(R.id.btn_sign_in)
  Button mSignInButton;
  @Bind(R.id.sbtn_create_account)
  SubmitButton mCreateAccountButton;
  @Bind(R.id.et_name)
  EditText mNameEditText;
  @Bind(R.id.et_email)
  EditText mEmailEditText;
  @Bind(R.id.et_username)
  EditText mUsernameEditText;
  @Bind(R.id.et_password)
  EditText mPasswordEditText;
  @Bind(R.id.et_password_confirm)
  EditText mPasswordConfirmEditText;
  @Bind(R.id.tv_password_show_hide)
  TextView mShowHidePassword;
  @Bind(R.id.tv_confirm_show_hide)
  TextView mShowHidePasswordConfirm;
  @Bind(R.id.cb_above_thirteen)
  CheckBox mAboveThirteen;
  @Bind(R.id.til_name)
  TextInputLayout mNameLayout;
  @Bind(R.id.til_email)
  TextInputLayout mEmailLayout;
  @Bind(R.id.til_username)
  TextInputLayout mUsernameLayout;
  @Bind(R.id.til_password)
  TextInputLayout mPasswordLayout;
  @Bind(R.id.til_password_confirm)
  TextInputLayout mPasswordConfirmLayout;
  @Bind(R.id.btn_facebook_login)
  LoginButton mFacebookLogin;

  /**
   * Track whether each password field currently shows plain text. Both start false, matching the
   * masking installed in setupViews, and onClick flips them after each toggle.
   */
  boolean mShowingPassword = false;
  boolean mShowingPasswordConfirm = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Assigned before super.onCreate so the inherited mPresenter is already set while the base
    // class's onCreate runs. This activity is passed for both constructor arguments.
    mPresenter = new CreateAccountPresenter(this, this);
    super.onCreate(savedInstanceState);

    // The layout must be inflated before setupViews, because ButterKnife.bind looks up its views
    // in the content view.
    setContentView(R.layout.activity_create_account);
    setupViews();
  }

  @Override protected String getScreenName() {
    return GA_SCREEN_NAME;
  }

  private void setupViews() {
    if (!mNoBackNav)
      setInnerPage();
    // Fills every @Bind field; each field use below depends on it, and a missing id fails here.
    ButterKnife.bind(this);
    hideKeyboard();

    // Handle the show/hide password label and button clicks
    mShowHidePassword.setOnClickListener(this);
    mShowHidePasswordConfirm.setOnClickListener(this);
    mSignInButton.setOnClickListener(this);
    mCreateAccountButton.setOnClickListener(this);

    // Both password fields start masked through the shared transformation method, which is why
    // both show flags start false.
    mPasswordEditText.setTypeface(Typeface.DEFAULT);
    mPasswordEditText.setTransformationMethod(mPasswordTransformationMethod);
    mPasswordConfirmEditText.setTypeface(Typeface.DEFAULT);
    mPasswordConfirmEditText.setTransformationMethod(mPasswordTransformationMethod);

    // Validate form input
    Observable.combineLatest(
        RxTextView.textChanges(mNameEditText),
        RxTextView.textChanges(mEmailEditText),
        RxTextView.textChanges(mUsernameEditText),
        RxTextView.textChanges(mPasswordEditText),
        RxTextView.textChanges(mPasswordConfirmEditText),
        new Func5<CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
          // combineLatest calls this only after each of the five text streams has emitted once,
          // then again on any change, always with each field's latest text. Since textChanges
          // emits the current text on subscription, validation also runs once during setup with
          // the initial texts.
          @Override public Boolean call(CharSequence name, CharSequence email,
              CharSequence username, CharSequence password, CharSequence passwordConfirm) {
            // The Boolean returned here reaches no consumer, because subscribe() is given none.
            // Any effect comes from what validateInput does itself, and bindToLifecycle ends the
            // stream with the activity.
            return getPresenter().validateInput(name.toString(), email.toString(),
                username.toString(), password.toString(), passwordConfirm.toString());
          }
        }).compose(this.<Boolean>bindToLifecycle()).subscribe();
    // The Func1 decides whether an editor action on the confirm field is consumed. The
    // subscription does nothing with the emitted action ids.
    RxTextView.editorActions(mPasswordConfirmEditText, new Func1<Integer, Boolean>() {
      @Override public Boolean call(Integer actionId) {
        Boolean handled = false;

        // IME_NULL covers a hardware enter key, and IME_ACTION_DONE covers the soft keyboard's
        // done key.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) { // enter key
          hideKeyboard();
          mPasswordConfirmEditText.clearFocus();
          // Moving focus to the outer layout makes the confirm field lose focus. That fires
          // onFocusChange, which runs the confirm-password check with errors shown.
          mLayout.requestFocus();
          handled = true;
        }

        return handled;
      }
    }).compose(this.<Integer>bindToLifecycle()).subscribe();

    // The five fields and the checkbox share one listener, which onFocusChange dispatches by view
    // id.
    mNameEditText.setOnFocusChangeListener(this);
    mEmailEditText.setOnFocusChangeListener(this);
    mUsernameEditText.setOnFocusChangeListener(this);
    mPasswordEditText.setOnFocusChangeListener(this);
    mPasswordConfirmEditText.setOnFocusChangeListener(this);
    mAboveThirteen.setOnFocusChangeListener(this);
  }

  /**
   * mPresenter always holds the CreateAccountPresenter set in onCreate, so this cast succeeds for
   * this activity.
   */
  private CreateAccountContract.Presenter getPresenter() {
    return (CreateAccountContract.Presenter) mPresenter;
  }

  @Override public void onClick(View v) {
    int id = v.getId();

    switch (id) {
      case R.id.tv_password_show_hide:
        // The flag passed is the state before this click and is flipped only after the call. For
        // example, the first tap passes false while the field is still masked.
        showHidePassword(mPasswordEditText, mShowHidePassword, mShowingPassword);
        mShowingPassword = !mShowingPassword;
        break;

      case R.id.tv_confirm_show_hide:
        showHidePassword(mPasswordConfirmEditText, mShowHidePasswordConfirm, mShowingPasswordConfirm);
        mShowingPasswordConfirm = !mShowingPasswordConfirm;
        break;

      case R.id.sbtn_create_account:
        // Sends the current text of all five fields and the checkbox state in one call. Presses
        // only reach here while the button is enabled, which setSubmitEnabled and
        // showCreatingAccount control.
        getPresenter().makeCreateAccountApiCall(mNameEditText.getText().toString(),
            mEmailEditText.getText().toString(), mUsernameEditText.getText().toString(),
            mPasswordEditText.getText().toString(), mPasswordConfirmEditText.getText().toString(),
            mAboveThirteen.isChecked());
        break;

      case R.id.btn_sign_in:
        startActivity(new Intent(this, SignInActivity.class));
        // finish removes this screen, so going back from sign-in does not return here.
        finish();
        break;

      default: // Ignored
    }
  }

  // Validate form once user exits edittext field
  @Override public void onFocusChange(View v, boolean hasFocus) {
    int id = v.getId();

    // Any focus change on the checkbox, gained or lost, hides the keyboard, since the checkbox
    // takes no typed input.
    if (id == R.id.cb_above_thirteen) {
      hideKeyboard();
    }

    // Validation runs only when a field loses focus, with showError true so the error appears on
    // that field's layout. The returned validity is ignored here.
    if (!hasFocus) {
      switch (id) {
        case R.id.et_name:
          getPresenter().isNameValid(mNameEditText.getText(), true);
          break;

        case R.id.et_email:
          getPresenter().isEmailValid(mEmailEditText.getText(), true);
          break;

        case R.id.et_username:
          getPresenter().isUsernameValid(mUsernameEditText.getText(), true);
          break;

        case R.id.et_password:
          getPresenter().isPasswordValid(mPasswordEditText.getText(), true);
          break;

        case R.id.et_password_confirm:
          // The confirmation is checked against the password field's current text. A later
          // password edit does not recheck it until the confirm field loses focus again.
          getPresenter().isPasswordConfirmValid(
              mPasswordConfirmEditText.getText(), mPasswordEditText.getText(), true);
          break;

        default: // Ignored
      }
    }
  }

  /*
   * View methods
   */

  @Override public void showCreatingAccount(boolean creating) {
    // While creating, the button is disabled so it cannot be pressed again until the presenter
    // calls back with false.
    if (creating) {
      mCreateAccountButton.setEnabled(false);
      mCreateAccountButton.setSpinnerVisible();
    } else {
      mCreateAccountButton.setEnabled(true);
      mCreateAccountButton.setSpinnerInvisible();
    }
  }

  @Override public void showNameError(boolean visible) {
    showValidationError(mNameLayout, R.string.error_name_invalid, visible);
  }

  @Override public void showUsernameError(boolean visible) {
    showValidationError(mUsernameLayout, R.string.error_username_invalid, visible);
  }

  @Override public void showEmailError(boolean visible) {
    showValidationError(mEmailLayout, R.string.error_email_invalid, visible);
  }

  @Override public void showPasswordError(boolean visible) {
    showValidationError(mPasswordLayout, R.string.error_password_invalid, visible);
  }

  @Override public void showPasswordConfirmError(boolean visible) {
    showValidationError(mPasswordConfirmLayout, R.string.error_password_confirm_invalid, visible);
  }

  @Override public void setSubmitEnabled(Boolean isEnabled) {
    // isEnabled is unboxed here, so it must not be null.
    mCreateAccountButton.setEnabled(isEnabled);
  }

  @Override public void hideFacebookButton() {
    mFacebookLogin.setVisibility(View.GONE);
  }

  /**
   * Showing sets the message from the string resource. Hiding clears the text and turns off error
   * display, but only if it was enabled, so a layout that never showed an error is left as it is.
   */
  private void showValidationError(TextInputLayout layout, int error, boolean visible) {
    if (visible) {
      layout.setError(getString(error));
    } else if (layout.isErrorEnabled()) {
      layout.setError(null);
      layout.setErrorEnabled(false);
    }
  }
}
