/*
 * Validates an e-mail, showing or clearing the field error on every check, and sends a reset
 * request through RxApi only for a valid address. While the request runs the view shows its
 * resetting state. Success shows a confirmation and closes the screen after a delay. Failure shows
 * the server's message when there is one, else a generic error.
 */
package com.brareno.android.app.account.resetpassword;

import android.text.TextUtils;

import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.realm.models.v2.EmptyResponse;
import com.brareno.android.api.realm.models.v2.ResultModel;
import com.brareno.android.api.rx.ApiErrorException;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.v2.ResetPasswordEndPoint;
import com.brareno.android.app.R;
import com.brareno.android.app.utils.PatternUtils;

import rx.SingleSubscriber;

/**
 * Checks the e-mail and asks the server to mail a reset link; the screen closes once it is sent.
 */
public class ResetPasswordPresenter implements ResetPasswordContract.Presenter {
    /**
     * Milliseconds the confirmation stays visible before the view finishes.
     */
    private static final int FINISH_DELAY = 2500;

    private final ResetPasswordContract.View mView;

    public ResetPasswordPresenter(ResetPasswordContract.View view) {
        mView = view;
    }

    /**
     * Shows or clears the e-mail error and returns whether the e-mail is valid.
     */
    private boolean isEmailValid(String email) {
        // matches() needs the whole string to be an address, so surrounding spaces fail; email
        // must not be null.
        boolean valid = PatternUtils.EMAIL_ADDRESS.matcher(email).matches();
        mView.showEmailError(valid);
        return valid;
    }

    @Override
    public void validate(String email) {
        isEmailValid(email);
    }

    @Override
    public void validateAndResetPassword(String email) {
        // An invalid address stops here with its error already shown, so no request is sent.
        if (!isEmailValid(email)) {
            return;
        }
        mView.showResettingPassword(true);
        RxApi.createResultSingle(new ResetPasswordEndPoint(email)).subscribe(new SingleSubscriber<ResultModel<EmptyResponse>>() {
            @Override
            public void onSuccess(ResultModel<EmptyResponse> value) {
                mView.showResettingPassword(false);
                mView.showConfirm(R.string.reset_password_sent);
                mView.finishAfterDelay(FINISH_DELAY);
            }

            @Override
            public void onError(Throwable error) {
                // Cleared first so the resetting state ends whatever the error is.
                mView.showResettingPassword(false);
                // The server's message (e.g. an unknown e-mail) when there is one.
                ResponseError response = error instanceof ApiErrorException ? ((ApiErrorException) error).getResponseError() : null;
                // Only an ApiErrorException carries a ResponseError; any other failure leaves
                // message null, and null or empty falls through to the generic string.
                String message = response == null ? null : response.getErrorMessage().getErrorMessage();
                if (TextUtils.isEmpty(message)) {
                    mView.showError(R.string.error_reset_password);
                } else {
                    mView.showError(message);
                }
            }
        });
    }
}
