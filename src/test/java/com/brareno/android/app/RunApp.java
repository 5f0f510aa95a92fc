package com.brareno.android.app;

import android.app.Activity;
import android.content.Intent;

import com.brareno.android.app.mainnav.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher screen, as the device would, against the API stand-in, and
 * prints the screens it goes through: mvn -q test -Dtest=RunApp (README, "Run the app"). Not part
 * of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        Activity screen = TestBrareNoApplication.launch(SplashActivity.class);
        StringBuilder path = new StringBuilder(screen.getLocalClassName());
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            Class<? extends Activity> nextScreen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            screen = Robolectric.buildActivity(nextScreen, next).setup().get();
            path.append(" -> ").append(screen.getLocalClassName());
        }
        System.out.println("The app started: " + path + " (" + screen.getTitle() + ")");
    }
}
