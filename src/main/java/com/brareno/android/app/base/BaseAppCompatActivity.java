package com.brareno.android.app.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brareno.android.utils.BusProvider;
import com.brareno.android.utils.busevents.ScreenViewVisible;
import com.brareno.android.views.feedback.FeedbackDisplay;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Base of the app's screens: reports the screen view for analytics, up navigation, keyboard,
 * feedback messages and a progress dialog.
 */
public abstract class BaseAppCompatActivity extends RxAppCompatActivity {
    /**
     * A screen whose name is this reports no screen view of its own (its fragments do).
     */
    private static final String IGNORED_SCREEN_NAME = "ignore";

    private ProgressDialog mProgressDialog;

    protected abstract String getScreenName();

    @Override
    protected void onResume() {
        super.onResume();
        String screenName = getScreenName();
        if (!IGNORED_SCREEN_NAME.equals(screenName)) {
            BusProvider.getInstance().post(new ScreenViewVisible(screenName));
        }
    }

    @Override
    protected void onDestroy() {
        hideProgressView();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow of an inner page acts as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the up arrow. Screens whose theme has no action bar set their Toolbar first.
     */
    protected void setInnerPage() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Does nothing when no view has focus.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void setFocusOnView(View view) {
        view.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(view, 0);
    }

    public void showError(int stringResId) {
        FeedbackDisplay.getInstance(this).showError(stringResId, this);
    }

    public void showError(String message) {
        FeedbackDisplay.getInstance(this).showError(message, this);
    }

    public void showConfirm(int stringResId) {
        FeedbackDisplay.getInstance(this).showConfirm(stringResId, this);
    }

    /**
     * Leaves a message on screen for a moment before the screen closes.
     */
    public void finishAfterDelay(int delayMillis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, delayMillis);
    }

    public void showProgressView() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, null, null, true);
        }
    }

    public void hideProgressView() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
