package com.brareno.turtleland.android.messaging;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareno.android.api.Api;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.api.models.v1.Team;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.android.views.feedback.FeedbackDisplay;
import com.brareno.android.views.feedback.SnackbarDisplay;
import com.brareno.turtleland.android.TurtlelandLaunchManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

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
        ((Map<?, ?>) getStatic(ApiEndPointManager.class, "sCache")).clear();
        LoginManager.getInstance().performLogin(user, user + "pass1");
        ApiTestSupport.await(() -> Api.getInstance().isAuthenticated());
        TurtlelandLaunchManager.getInstance().setV1Team(TEAM_1);
    }

    /**
     * The "result" of a request to the stand-in made as the user (password: user + "pass1").
     */
    public static JsonElement call(String method, String path, String user, String body) throws Exception {
        String login = "{\"grant_type\":\"password\",\"username\":\"" + user + "\",\"password\":\"" + user + "pass1\"}";
        String token = request("POST", "/oauth/token", null, login).getAsJsonObject().get("access_token").getAsString();
        return request(method, path, token, body).getAsJsonObject().get("result");
    }

    /**
     * The user's messages of team 1 in the folder, newest first.
     */
    public static JsonArray folder(String user, String folder) throws Exception {
        return call("GET", "/team_messages?team_id=1&mail_folder_name=" + folder, user, null).getAsJsonArray();
    }

    /**
     * Taps the list's row at the position, once it is laid out.
     */
    public static void tap(final RecyclerView list, final int position) throws Exception {
        View row = ApiTestSupport.await(() -> list.getLayoutManager().findViewByPosition(position));
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Whether a view in the activity's window, such as a snackbar, shows the text.
     */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonElement request(String method, String path, String token, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + Api.getInstance().getHost() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("API-Version", "1");
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JsonParser().parse(scanner.useDelimiter("\\A").next());
        }
    }

    private static Object getStatic(Class<?> clazz, String name) throws Exception {
        java.lang.reflect.Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
