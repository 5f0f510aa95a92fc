/*
 * Tells the user this app is disabled and offers two buttons: one opens the store listing of the
 * flagship package, the other closes the screen. onCreate inflates the layout and binds the views,
 * then connects both buttons through click streams tied to the activity lifecycle.
 */
package com.brareno.android.app.mainnav;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.brareno.android.app.R;
import com.brareno.android.app.BrareNoApplication;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Locale;

import rx.functions.Action1;

/**
 * ExpiredProduct Activity
 *
 * This activity is shown when BrareNo mobile products are expired.
 *
 */
public class ExpiredActivity extends RxAppCompatActivity {

    @Bind(R.id.tv_app_disabled) TextView mAppDisabledText;
    @Bind(R.id.btn_get_app) Button mGetApp;
    @Bind(R.id.btn_dismiss) Button mDismiss;

    /**
     * Package id appended to both the market URI and the web store URL.
     */
    private static final String FLAGSHIP_PACKAGE_NAME = "com.brareno.android";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expired);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews(){
        // The explanation string is a format pattern whose single argument is the configured app
        // name; Locale.US keeps the formatting independent of the device locale.
        String message = String.format(Locale.US, getString(R.string.app_disabled_explanation), BrareNoApplication.sConfigManager.getAppName());
        mAppDisabledText.setText(message);

        Action1<Void> getAppBtnObserver = new Action1<Void>() {
            @Override
            public void call(Void v) {
                // Tries the market scheme first; if no installed app handles it, the
                // ActivityNotFoundException falls back to the https store page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + FLAGSHIP_PACKAGE_NAME)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + FLAGSHIP_PACKAGE_NAME)));
                }
            }
        };
        // bindToLifecycle ends the click subscription at the matching teardown event, so the
        // observer does not outlive the screen.
        RxView.clicks(mGetApp).compose(this.<Void>bindToLifecycle()).subscribe(getAppBtnObserver);

        Action1<Void> dismissBtnObserver = new Action1<Void>() {
            @Override
            public void call(Void v) {
                finish();
            }
        };
        RxView.clicks(mDismiss).compose(this.<Void>bindToLifecycle()).subscribe(dismissBtnObserver);

    }


}
