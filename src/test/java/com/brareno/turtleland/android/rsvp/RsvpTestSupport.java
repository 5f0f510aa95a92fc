package com.brareno.turtleland.android.rsvp;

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
import com.brareno.turtleland.android.rsvp.team.TeamRsvpsActivity;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The RSVP screens' tests: a fresh stand-in, a seed user signed in, team 1 launched the way
 * Turtleland hands it over, and the event model as the web app sends it.
 */
public final class RsvpTestSupport {
    public static final String TEAM_1 = "{\"id\":1,\"name\":\"Rockets U12\",\"primary_color\":\"1E88E5\",\"org_id\":40}";
    /** When the seed's practice (event 601) starts. */
    public static final DateTime PRACTICE_START = DateTime.now().plusDays(2).withTime(18, 0, 0, 0);

    private RsvpTestSupport() {
    }

    public static void setUp(String user, boolean admin) throws Exception {
        ApiTestSupport.setUp(RxApi.class, "sInstance", LoginManager.class, "sInstance", Team.class, "sStoredTeam",
                TurtlelandLaunchManager.class, "sInstance", FeedbackDisplay.class, "sInstance", SnackbarDisplay.class, "sInstance");
        Field cache = ApiEndPointManager.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        LoginManager.getInstance().performLogin(user, user + "pass1");
        ApiTestSupport.await(() -> Api.getInstance().isAuthenticated());
        TurtlelandLaunchManager.getInstance().setV1Team(TEAM_1);
        TurtlelandLaunchManager.getInstance().setLaunchJson(
                new JSONObject("{\"team_id\":1,\"team_permissions\":{\"isAdmin\":" + admin + "}}"));
    }

    /**
     * TeamRsvpsActivity for the practice, as the web app starts it (every extra a string).
     */
    public static Intent teamRsvps(String recurInterval) {
        String model = "{\"id\":601,\"game_id\":0,\"start_date_time\":\"" + PRACTICE_START + "\",\"end_date_time\":\""
                + PRACTICE_START.plusMinutes(90) + "\",\"recur_interval\":\"" + recurInterval
                + "\",\"all_day_event\":false,\"shared_event\":false}";
        return new Intent(RuntimeEnvironment.getApplication(), TeamRsvpsActivity.class)
                .putExtra("team_id", "1").putExtra("model", model).putExtra("SEASON_ID", "11");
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
     * Whether a view of the activity, such as a snackbar, shows the text.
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
}
