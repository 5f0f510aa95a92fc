package com.brareno.android.app.account.resetpassword;

import com.brareno.android.app.base.BaseViewContract;

/**
 * The reset-password screen and its presenter.
 */
public interface ResetPasswordContract {
    interface View extends BaseViewContract {
        void showResettingPassword(boolean show);

        /**
         * True means the e-mail is valid, which clears the error.
         */
        void showEmailError(boolean emailValid);

        void showConfirm(int stringResId);

        void showError(String message);

        void finishAfterDelay(int delayMillis);
    }

    interface Presenter {
        void validate(String email);

        void validateAndResetPassword(String email);
    }
}
