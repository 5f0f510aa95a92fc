package com.brareno.turtleland.android.crud;

import android.app.Activity;
import android.content.Intent;

import com.brareno.android.api.Api;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.models.v1.Team;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.android.views.feedback.FeedbackDisplay;
import com.brareno.android.views.feedback.SnackbarDisplay;
import com.brareno.turtleland.android.TurtlelandLaunchManager;
import com.google.gson.JsonElement;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens as the Intents plugin starts them (string extras), against the API stand-in, and
 * the stand-in's state that a test reads back.
 */
final class CrudTestSupport {
    private static ActivityController<?> sController;

    private CrudTestSupport() {
    }

    static void setUp() throws Exception {
        ApiTestSupport.setUp(TurtlelandLaunchManager.class, "sInstance", Team.class, "sStoredTeam",
                FeedbackDisplay.class, "sInstance", SnackbarDisplay.class, "sInstance", RxApi.class, "sInstance");
    }

    /** Destroys the screen the test started and takes it off the bus, where a pending photo keeps it. */
    static void tearDown() {
        if (sController != null) {
            sController.close();
            try {
                ApiBusProvider.getInstance().unregister(sController.get());
            } catch (IllegalArgumentException e) {
                // not registered
            }
            sController = null;
        }
    }

    /** Starts the screen with the extras given as name, value pairs. */
    static <T extends Activity> T launch(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        sController = controller;
        return controller.get();
    }

    /** A request to the stand-in with the app's sign-in; the answer's JSON. */
    static JsonElement standIn(String method, String path, int apiVersion, String body) throws Exception {
        return ApiTestSupport.standIn(method, path, apiVersion, Api.getInstance().getAccessToken(), body);
    }

    /** The v1 team as the web app hands it over (team_model). */
    static String teamModel(int teamId) throws Exception {
        return standIn("GET", "/teams/" + teamId, 1, null).toString();
    }
}
