package com.brareno.turtleland.android.messaging;

import android.app.Activity;
import android.content.Intent;

import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.api.models.v1.Team;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.android.views.feedback.FeedbackDisplay;
import com.brareno.android.views.feedback.SnackbarDisplay;
import com.brareno.turtleland.android.TurtlelandLaunchManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The messaging screens' tests: a user (coach unless named) signed in on a fresh stand-in, team 1 launched the way
 * TeamLaunchManager hands it to Turtleland, and plain calls to the stand-in as another user.
 */
public final class MessagingTestSupport {
    public static final String TEAM_1 = "{\"id\":1,\"name\":\"Rockets U12\",\"primary_color\":\"1E88E5\",\"org_id\":40}";

    private static final List<ActivityController<?>> sStarted = new ArrayList<>();

    private MessagingTestSupport() {
    }

    /**
     * Starts the screen with the intent; tearDown ends it, so that it leaves the API bus.
     */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        sStarted.add(controller);
        return controller.get();
    }

    public static void tearDown() {
        for (ActivityController<?> controller : sStarted) {
            controller.pause().stop().destroy();
        }
        sStarted.clear();
    }

    public static void setUp() throws Exception {
        setUp("coach");
    }

    public static void setUp(String user) throws Exception {
        ApiTestSupport.setUp(RxApi.class, "sInstance", LoginManager.class, "sInstance", Team.class, "sStoredTeam",
                FeedbackDisplay.class, "sInstance", SnackbarDisplay.class, "sInstance");
        ApiTestSupport.signIn(user);
        TurtlelandLaunchManager.getInstance().setV1Team(TEAM_1);
    }

    /**
     * The "result" of a request to the stand-in made as the user (password: user + "pass1").
     */
    public static JsonElement call(String method, String path, String user, String body) throws Exception {
        String login = "{\"grant_type\":\"password\",\"username\":\"" + user + "\",\"password\":\"" + user + "pass1\"}";
        String token = ApiTestSupport.standIn("POST", "/oauth/token", 1, null, login).getAsJsonObject().get("access_token").getAsString();
        return ApiTestSupport.standIn(method, path, 1, token, body).getAsJsonObject().get("result");
    }

    /**
     * The user's messages of team 1 in the folder, newest first.
     */
    public static JsonArray folder(String user, String folder) throws Exception {
        return call("GET", "/team_messages?team_id=1&mail_folder_name=" + folder, user, null).getAsJsonArray();
    }
}
