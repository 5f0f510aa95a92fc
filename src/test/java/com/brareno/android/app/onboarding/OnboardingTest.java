/*
 * Drives the onboarding screens under Robolectric. Each test launches a screen through the
 * TestBrareNoApplication helpers and taps its button. It then checks which activity starts next
 * and that the screen finishes. After a restart it checks where splash or main routes, which shows
 * whether the dismissal, kept in BrareNoApplication.sConfigManager, persisted. One test replaces
 * the singletons' static instances to build a ConfigurationManager over an OnboardingManager that
 * sees a bare AssetManager.
 */
package com.brareno.android.app.onboarding;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.R;
import com.brareno.android.app.mainnav.MainActivity;
import com.brareno.android.app.mainnav.SplashActivity;
import com.brareno.android.app.utils.ConfigurationManager;
import com.brareno.android.app.utils.OnboardingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.brareno.android.app.TestBrareNoApplication.launch;
import static com.brareno.android.app.TestBrareNoApplication.nextStarted;
import static com.brareno.android.app.TestBrareNoApplication.restart;
import static com.brareno.android.testsupport.ApiTestSupport.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each onboarding screen remembers its dismissal (across a restart) and moves on.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Launches the splash screen and returns the class name of the activity it starts, which is
     * where routing sends a user with the current dismissals.
     */
    private static String splashRoute() {
        return nextStarted(launch(SplashActivity.class));
    }

    @Test
    public void welcomeGoesOnToMainAndIsNotShownAgain() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        welcome.findViewById(R.id.btn_welcome_continue).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(welcome));
        assertTrue(welcome.isFinishing());

        // Once the welcome is dismissed, the splash after a restart routes to the new-branding
        // screen, not back to the welcome.
        restart();
        assertEquals(NewBrandingActivity.class.getName(), splashRoute());
    }

    @Test
    public void newBrandingGotItOpensMainAndIsNotShownAgain() {
        // Marks the welcome dismissed first, so that after the restart only the new-branding
        // dismissal decides the route and the splash goes straight to main.
        BrareNoApplication.sConfigManager.setOnboardingDismissed(SplashActivity.ONBOARDING_WELCOME_SCREEN, true);
        NewBrandingActivity newBranding = launch(NewBrandingActivity.class);
        newBranding.findViewById(R.id.btn_new_branding_got_it).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(newBranding));
        assertTrue(newBranding.isFinishing());

        restart();
        assertEquals(MainActivity.class.getName(), splashRoute());
    }

    @Test
    public void withoutItsAssetFileNoScreenCountsAsDismissed() throws Exception {
        // A bare AssetManager from its no-argument constructor, handed to the OnboardingManager in
        // place of the application's assets.
        final AssetManager noAssets = AssetManager.class.newInstance();
        // Clears the singleton so getInstance below builds a fresh OnboardingManager from the
        // wrapped context instead of returning the one the application already made.
        setStatic(OnboardingManager.class, "sInstance", null);
        OnboardingManager.getInstance(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return noAssets;
            }
        });
        // ConfigurationManager is reset too, so a new one is built after the asset-less
        // OnboardingManager is in place.
        setStatic(ConfigurationManager.class, "sInstance", null);
        ConfigurationManager config = ConfigurationManager.getInstance(RuntimeEnvironment.getApplication());
        // Without the asset file a screen starts undismissed, and setting the flag still takes
        // effect.
        assertFalse(config.isOnboardingDismissed(SplashActivity.ONBOARDING_WELCOME_SCREEN));
        config.setOnboardingDismissed(SplashActivity.ONBOARDING_WELCOME_SCREEN, true);
        assertTrue(config.isOnboardingDismissed(SplashActivity.ONBOARDING_WELCOME_SCREEN));
    }

    @Test
    public void coachMarksOpenOverMainUntilDismissed() {
        // A first launch of main opens the favorites coach marks over it.
        assertEquals(FavoritesCoachMarksActivity.class.getName(), nextStarted(launch(MainActivity.class)));
        FavoritesCoachMarksActivity coachMarks = launch(FavoritesCoachMarksActivity.class);
        coachMarks.findViewById(R.id.btn_onboarding_favorites).performClick();
        assertTrue(coachMarks.isFinishing());

        restart();
        // With the coach marks dismissed and the app restarted, main starts nothing, so
        // nextStarted returns null.
        assertNull(nextStarted(launch(MainActivity.class)));
    }
}
