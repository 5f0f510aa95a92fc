package com.brareno.turtleland.android.crud;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brareno.android.api.Api;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v1.Team;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.android.views.feedback.FeedbackDisplay;
import com.brareno.android.views.feedback.SnackbarDisplay;
import com.brareno.turtleland.android.TurtlelandLaunchManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The screens as the Intents plugin starts them (string extras), against the API stand-in, and
 * what a test reads back: the stand-in's state over plain HTTP and the message a screen shows.
 */
final class CrudTestSupport {
    private static ActivityController<?> sController;

    private CrudTestSupport() {
    }

    static void setUp() throws Exception {
        ApiTestSupport.setUp(TurtlelandLaunchManager.class, "sInstance", Team.class, "sStoredTeam",
                FeedbackDisplay.class, "sInstance", SnackbarDisplay.class, "sInstance", RxApi.class, "sInstance");
        Field cache = ApiEndPointManager.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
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

    /** A request to the stand-in with the app's host setting and sign-in; the answer's JSON. */
    static JsonElement standIn(String method, String path, int apiVersion, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Api.getInstance().getHostUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("API-Version", String.valueOf(apiVersion));
        if (Api.getInstance().isAuthenticated()) {
            c.setRequestProperty("Authorization", "Bearer " + Api.getInstance().getAccessToken());
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    /** The v1 team as the web app hands it over (team_model). */
    static String teamModel(int teamId) throws Exception {
        return standIn("GET", "/teams/" + teamId, 1, null).toString();
    }

    /** The text of the snackbar the screen shows, or null. */
    static String snackbar(Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }
}
