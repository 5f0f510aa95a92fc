/*
 * A front for user feedback that forwards each UserFeedback call to one backend, either
 * CroutonDisplay or SnackbarDisplay, chosen with setFeedbackLib; the backend is SNACKBAR until
 * that is changed. Calls that take text are dropped when the text is null or empty, while calls
 * that take a resource id are forwarded unchecked. Both backends are singletons, so switching back
 * and forth reuses the same objects along with whatever styles each was given. setStyle and cancel
 * reach only the backend selected at the time of the call.
 */
package com.brareno.android.views.feedback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

public final class FeedbackDisplay implements UserFeedback {

    public enum UserFeedbackLib {
        CROUTON,
        SNACKBAR
    }

    private Context mContext;

    private UserFeedback mUserFeedback;
    /**
     * This default is set before the constructor body runs, so the constructor's setFeedbackLib
     * call chooses the Snackbar backend.
     */
    private UserFeedbackLib mFeedbackLib = UserFeedbackLib.SNACKBAR;

    private static FeedbackDisplay sInstance;

    private FeedbackDisplay(Context context) {
        mContext = context;
        // Resolving the backend here means mUserFeedback is set before any show call can reach it.
        setFeedbackLib(mFeedbackLib);
    }

    /**
     * The first context is kept for the life of the instance and passed to the backend singletons,
     * which also keep only the first context they receive.
     */
    public static FeedbackDisplay getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FeedbackDisplay(context);
        }

        return sInstance;
    }

    /**
     * A null argument fails in the switch. Switching backends later does not carry a style over:
     * for example, a style set while on CROUTON stays with the Crouton backend, and the Snackbar
     * backend keeps its own.
     */
    public void setFeedbackLib(UserFeedbackLib userFeedbackLib) {
        mFeedbackLib = userFeedbackLib;

        switch (mFeedbackLib) {
            case CROUTON:
                mUserFeedback = CroutonDisplay.getInstance(mContext);
                break;
            case SNACKBAR:
                mUserFeedback = SnackbarDisplay.getInstance(mContext);
                break;
        }
    }

    @Override
    public void showError(CharSequence msg, Activity activity) {
        // TextUtils.isEmpty is true for null and for "", so those messages are dropped. A message
        // of a single space still passes.
        if(!TextUtils.isEmpty(msg)) {
            mUserFeedback.showError(msg, activity);
        }
    }

    @Override
    public void showError(int stringResId, Activity activity) {
        // Resource ids are not checked, and the backend resolves them.
        mUserFeedback.showError(stringResId, activity);
    }

    @Override
    public void showError(CharSequence msg, Activity activity, Style.StyleActionButton style, View.OnClickListener listener) {
        if(!TextUtils.isEmpty(msg)) {
            mUserFeedback.showError(msg, activity, style, listener);
        }
    }

    @Override
    public void showError(int stringResId, Activity activity, Style.StyleActionButton style, View.OnClickListener listener) {
        mUserFeedback.showError(stringResId, activity, style, listener);
    }
    @Override
    public void showError(CharSequence msg, View view) {
        if(!TextUtils.isEmpty(msg)) {
            mUserFeedback.showError(msg, view);
        }
    }

    @Override
    public void showError(int stringResId, View view) {
        mUserFeedback.showError(stringResId, view);
    }

    @Override
    public void showConfirm(CharSequence msg, Activity activity) {
        if(!TextUtils.isEmpty(msg)) {
            mUserFeedback.showConfirm(msg, activity);
        }
    }

    @Override
    public void showConfirm(int stringResId, Activity activity) {
        mUserFeedback.showConfirm(stringResId, activity);
    }

    @Override
    public void showConfirm(CharSequence msg, Activity activity, Style.StyleActionButton style, View.OnClickListener listener) {
        if(!TextUtils.isEmpty(msg)) {
            mUserFeedback.showConfirm(msg, activity, style, listener);
        }
    }

    @Override
    public void showConfirm(int stringResId, Activity activity, Style.StyleActionButton style, View.OnClickListener listener) {
        mUserFeedback.showConfirm(stringResId, activity, style, listener);
    }

    @Override
    public void showInfo(CharSequence msg, Activity activity) {
        if(!TextUtils.isEmpty(msg)) {
            mUserFeedback.showInfo(msg, activity);
        }
    }

    @Override
    public void showInfo(int stringResId, Activity activity) {
        mUserFeedback.showInfo(stringResId, activity);
    }

    @Override
    public void showInfo(CharSequence msg, Activity activity, Style.StyleActionButton style, View.OnClickListener listener) {
        if(!TextUtils.isEmpty(msg)) {
            mUserFeedback.showInfo(msg, activity, style, listener);
        }
    }

    @Override
    public void showInfo(int stringResId, Activity activity, Style.StyleActionButton style, View.OnClickListener listener) {
        mUserFeedback.showInfo(stringResId, activity, style, listener);
    }

    @Override
    public void showConfirm(CharSequence msg, View view) {
        if(!TextUtils.isEmpty(msg)) {
            mUserFeedback.showConfirm(msg, view);
        }
    }

    @Override
    public void showConfirm(int resId, View view) {
        mUserFeedback.showConfirm(resId, view);
    }

    @Override
    public void showInfo(CharSequence msg, View view) {
        if(!TextUtils.isEmpty(msg)) {
            mUserFeedback.showInfo(msg, view);
        }
    }

    @Override
    public void showInfo(int stringResId, View view) {
        mUserFeedback.showInfo(stringResId, view);
    }

    @Override
    public void cancel() {
        // Only the backend currently selected is told to cancel.
        mUserFeedback.cancel();
    }

    @Override
    public void setStyle(Style style) {
        // The style goes only to the current backend, and null means each backend restores its own
        // defaults.
        mUserFeedback.setStyle(style);
    }
}
