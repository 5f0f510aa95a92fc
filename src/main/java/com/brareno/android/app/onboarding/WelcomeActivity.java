/*
 * Presents three buttons that share one click handler. Each click marks the welcome onboarding
 * step dismissed, then opens either the main screen directly or sign-in or create-account with two
 * extras set, and finally finishes this activity.
 */
package com.brareno.android.app.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.R;
import com.brareno.android.app.account.BaseSignInCreateAccountActivity;
import com.brareno.android.app.account.createaccount.CreateAccountActivity;
import com.brareno.android.app.account.signin.SignInActivity;
import com.brareno.android.app.base.BaseAppCompatActivity;
import com.brareno.android.app.mainnav.MainActivity;
import com.brareno.android.app.mainnav.SplashActivity;

/**
 * The flagship app's first screen: sign in, create an account, or go on to the main screen. Any
 * choice dismisses it for good; sign-in and create account then lead to the main screen.
 */
public class WelcomeActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Returned from getScreenName, so the base activity posts it as the screen view on each
     * resume.
     */
    private static final String GA_SCREEN_NAME = "Welcome Page";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btn_welcome_sign_in).setOnClickListener(this);
        findViewById(R.id.btn_welcome_create_account).setOnClickListener(this);
        findViewById(R.id.btn_welcome_continue).setOnClickListener(this);
    }

    @Override
    protected String getScreenName() {
        return GA_SCREEN_NAME;
    }

    @Override
    public void onClick(View v) {
        // Set before the branch so all three buttons record it, whichever screen opens next.
        BrareNoApplication.sConfigManager.setOnboardingDismissed(SplashActivity.ONBOARDING_WELCOME_SCREEN, true);
        if (v.getId() == R.id.btn_welcome_continue) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            // Any id other than continue and sign-in falls to create account; only the three
            // buttons register this listener.
            Class<?> screen = v.getId() == R.id.btn_welcome_sign_in ? SignInActivity.class : CreateAccountActivity.class;
            // Both flags are passed to the chosen account screen as true.
            startActivity(new Intent(this, screen)
                    .putExtra(BaseSignInCreateAccountActivity.EXTRA_NO_BACK_NAV, true)
                    .putExtra(BaseSignInCreateAccountActivity.EXTRA_LAUNCH_MAIN, true));
        }
        // Finishing removes the welcome screen from the back stack, so pressing back on the next
        // screen does not return here.
        finish();
    }
}
