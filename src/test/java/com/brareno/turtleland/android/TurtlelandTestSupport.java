package com.brareno.turtleland.android;

import android.app.Activity;
import android.content.Intent;

import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.api.models.v1.Team;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.android.views.feedback.FeedbackDisplay;
import com.brareno.android.views.feedback.SnackbarDisplay;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The Turtleland screens' tests: a fresh stand-in, a seed user signed in with team 1 launched the
 * way TeamLaunchManager hands it to Turtleland, and the screens a test starts.
 */
public final class TurtlelandTestSupport {
    public static final String TEAM_1 = "{\"id\":1,\"name\":\"Rockets U12\",\"primary_color\":\"1E88E5\",\"org_id\":40}";

    private static final List<ActivityController<?>> sStarted = new ArrayList<>();

    private TurtlelandTestSupport() {
    }

    /**
     * Resets the stand-in and the singletons the screens use; with a user, signs in as that user
     * and launches team 1.
     */
    public static void setUp(String user) throws Exception {
        ApiTestSupport.setUp(RxApi.class, "sInstance", LoginManager.class, "sInstance", Team.class, "sStoredTeam",
                TurtlelandLaunchManager.class, "sInstance", FeedbackDisplay.class, "sInstance", SnackbarDisplay.class, "sInstance");
        if (user != null) {
            ApiTestSupport.signIn(user);
            TurtlelandLaunchManager.getInstance().setV1Team(TEAM_1);
        }
    }

    /**
     * Starts the screen with the intent; tearDown ends it.
     */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        sStarted.add(controller);
        return controller.get();
    }

    /**
     * Destroys the started screens and takes them off the API bus, where a pending photo keeps one.
     */
    public static void tearDown() {
        for (ActivityController<?> controller : sStarted) {
            controller.close();
            try {
                ApiBusProvider.getInstance().unregister(controller.get());
            } catch (IllegalArgumentException e) {
                // not registered
            }
        }
        sStarted.clear();
    }
}
