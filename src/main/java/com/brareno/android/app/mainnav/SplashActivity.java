/*
 * Picks the first real screen and hands off at once. MainActivity is the default; on flagship
 * builds WelcomeActivity is shown until the welcome screen is dismissed, and after that
 * NewBrandingActivity is shown until its own flag is set.
 */
package com.brareno.android.app.mainnav;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.onboarding.NewBrandingActivity;
import com.brareno.android.app.onboarding.WelcomeActivity;

public class SplashActivity extends AppCompatActivity {
    public static final String ONBOARDING_WELCOME_SCREEN = "WelcomeScreen";
    public static final String ONBOARDING_NEW_BRANDING_SCREEN = "NewBrandingScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class clazz = MainActivity.class;
        // Non-flagship builds skip both onboarding screens. Example: with welcome dismissed and
        // branding not dismissed, the result is NewBrandingActivity; with welcome not dismissed,
        // the result is WelcomeActivity.
        if (BrareNoApplication.sConfigManager.isFlagship()) {
            if (!BrareNoApplication.sConfigManager.isOnboardingDismissed(ONBOARDING_NEW_BRANDING_SCREEN) &&
                    BrareNoApplication.sConfigManager.isOnboardingDismissed(ONBOARDING_WELCOME_SCREEN)) {
                clazz = NewBrandingActivity.class;
            } else if (!BrareNoApplication.sConfigManager.isOnboardingDismissed(ONBOARDING_WELCOME_SCREEN)) {
                clazz = WelcomeActivity.class;
            }
        }

        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        // finish removes the splash screen from the back stack.
        finish();
    }
}
