/*
 * Checks where SplashActivity sends the user by launching it, expecting it to finish, and reading
 * which activity it started. For the flagship app, Welcome comes first, then NewBranding once
 * Welcome is dismissed, then MainActivity once both are. A white-label start goes to MainActivity.
 * Each change to the onboarding flags is followed by a restart so the new start reads them.
 */
package com.brareno.android.app.mainnav;

import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.onboarding.NewBrandingActivity;
import com.brareno.android.app.onboarding.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.brareno.android.app.TestBrareNoApplication.launch;
import static com.brareno.android.app.TestBrareNoApplication.nextStarted;
import static com.brareno.android.app.TestBrareNoApplication.restart;
import static com.brareno.android.app.TestBrareNoApplication.restartAsWhiteLabel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static String route() {
        SplashActivity splash = launch(SplashActivity.class);
        assertTrue(splash.isFinishing());
        return nextStarted(splash);
    }

    @Test
    public void routesTheFlagshipThroughOnboardingAndTheWhiteLabelToMain() {
        assertEquals(WelcomeActivity.class.getName(), route());

        BrareNoApplication.sConfigManager.setOnboardingDismissed(SplashActivity.ONBOARDING_WELCOME_SCREEN, true);
        restart();
        assertEquals(NewBrandingActivity.class.getName(), route());

        BrareNoApplication.sConfigManager.setOnboardingDismissed(SplashActivity.ONBOARDING_NEW_BRANDING_SCREEN, true);
        restart();
        assertEquals(MainActivity.class.getName(), route());

        // Welcome is set back to not dismissed, so the white-label start reaching MainActivity
        // shows that the Welcome flag does not decide its route.
        BrareNoApplication.sConfigManager.setOnboardingDismissed(SplashActivity.ONBOARDING_WELCOME_SCREEN, false);
        restartAsWhiteLabel();
        assertEquals(MainActivity.class.getName(), route());
    }
}
