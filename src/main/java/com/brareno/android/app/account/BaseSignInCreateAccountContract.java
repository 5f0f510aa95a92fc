/*
 * Declares what a sign-in or create-account presenter drives on its screen: the keyboard, error
 * and confirmation messages, the progress view, string lookup, returning a result and closing.
 */
package com.brareno.android.app.account;

import android.content.Intent;

/**
 * What the sign-in and create-account presenters need from their screens.
 */
public interface BaseSignInCreateAccountContract {
    interface View {
        void hideKeyboard();

        void showError(int stringResId);

        void showError(String message);

        void showConfirm(int stringResId);

        void setResult(int resultCode, Intent data);

        void finish();

        void finishAfterDelay(int delayMillis);

        String getStringFromResource(int stringResId);

        void hideProgressView();
    }
}
