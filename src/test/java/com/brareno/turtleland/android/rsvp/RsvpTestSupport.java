package com.brareno.turtleland.android.rsvp;

import android.content.Intent;

import com.brareno.turtleland.android.TurtlelandLaunchManager;
import com.brareno.turtleland.android.TurtlelandTestSupport;
import com.brareno.turtleland.android.rsvp.team.TeamRsvpsActivity;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * The RSVP screens' tests: team 1 launched with or without admin permissions, and the event
 * model as the web app sends it.
 */
public final class RsvpTestSupport {
    /** When the seed's practice (event 601) starts. */
    public static final DateTime PRACTICE_START = DateTime.now().plusDays(2).withTime(18, 0, 0, 0);

    private RsvpTestSupport() {
    }

    public static void setUp(String user, boolean admin) throws Exception {
        TurtlelandTestSupport.setUp(user);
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
}
