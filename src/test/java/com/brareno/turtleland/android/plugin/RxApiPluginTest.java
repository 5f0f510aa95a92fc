/*
 * Drives the web-app bridge of TurtlelandHost: exec sends a service, an action and a JSON argument
 * array, and poll returns the next queued answer as text. Answers carry a success or failure
 * prefix and a callback name numbered by call order, such as RxApi1 and then RxApi2. setUp passes
 * the singleton classes with their static field names to ApiTestSupport before a new host is
 * started for each test. Tests cover a stream that falls back to stored data, roster lookups that
 * depend on an earlier roster load, and launch-data permissions. They also cover a
 * startup-settings ask that is answered once the launch data arrives.
 */
package com.brareno.turtleland.android.plugin;

import android.preference.PreferenceManager;

import com.brareno.android.api.Api;
import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.turtleland.android.TurtlelandHost;
import com.brareno.turtleland.android.TurtlelandLaunchManager;
import com.brareno.turtleland.android.utils.TurtlelandTeamManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RxApiPluginTest {

    private TurtlelandHost mHost;

    @Before
    public void setUp() throws Exception {
        // Each pair is a class and the name of its static instance field.
        ApiTestSupport.setUp(TurtlelandLaunchManager.class, "sInstance", TurtlelandTeamManager.class, "sInstance",
                com.brareno.android.api.rx.RxApi.class, "sInstance");
        mHost = TurtlelandHost.start();
    }

    @Test
    public void teamInstanceStreamComesFromTheApiThenFromStorage() throws Exception {
        String args = "[{\"team_instance_id\": 1001, \"from_storage\": true}]";
        // The call answers asynchronously: exec returns null and the result comes later through
        // poll.
        assertNull(mHost.mWebApp.exec("RxApi", "TeamInstanceStream", args));
        String answer = mHost.mWebApp.poll();
        assertTrue(answer, answer.contains("S01 RxApi1 s{\"id\":1001,\"stream\":["));

        // the API is out of reach now: the stored stream answers
        PreferenceManager.getDefaultSharedPreferences(mHost).edit().putString(Api.API_HOST_KEY, "localhost:1").commit();
        mHost.mWebApp.exec("RxApi", "TeamInstanceStream", args);
        answer = mHost.mWebApp.poll();
        assertTrue(answer, answer.contains("S01 RxApi2 s{\"id\":1001,\"stream\":["));
    }

    @Test
    public void rosterPlayersLoadTheRosterThatAlertPreferencesReads() throws Exception {
        mHost.mWebApp.exec("RxApi", "RosterPlayers", "[{\"team_id\": 1, \"season_id\": 11}]");
        String answer = mHost.mWebApp.poll();
        assertTrue(answer, answer.contains("S01 RxApi1 s{\"result\":[") && answer.contains("\"first_name\":\"Casey\""));
        // Loading the roster also fills TurtlelandTeamManager with its five members, which
        // AlertPreferences looks up below.
        assertEquals(5, TurtlelandTeamManager.getInstance().getRoster().size());

        // This roster id is one of the loaded roster's entries, so the preferences can be found.
        mHost.mWebApp.exec("RxApi", "AlertPreferences", "[{\"roster_id\": 2002}]");
        answer = mHost.mWebApp.poll();
        assertTrue(answer, answer.contains("S01 RxApi2 s{\"result\":[") && answer.contains("jordan.lee@example.com"));

        // not on the roster: an error, with no request sent
        mHost.mWebApp.exec("RxApi", "AlertPreferences", "[{\"roster_id\": 9999}]");
        assertTrue(mHost.mWebApp.poll().contains("F09 RxApi3 s{}"));
    }

    @Test
    public void determineTeamPermissionsAnswersTheLaunchDatasPermissions() throws Exception {
        // The answer is just the team_permissions object of the launch JSON.
        TurtlelandLaunchManager.getInstance().setLaunchJson(new JSONObject("{\"team_id\": 1, \"team_permissions\": {\"isAdmin\": true}}"));
        mHost.mWebApp.exec("AppConfig", "determineTeamPermissions", "[]");
        String answer = mHost.mWebApp.poll();
        assertTrue(answer, answer.contains("S01 AppConfig1 {\"isAdmin\":true}"));
    }

    @Test
    public void startupSettingsAnswerLaunchDataThatArrivesAfterTheAsk() throws Exception {
        JSONObject launch = new JSONObject("{\"team_id\": 1, \"v1team\": {}, \"build_settings\": {}}");
        // should the ask hold the UI thread, the data comes from another thread after 5 s and the ask fails instead of hanging
        ScheduledExecutorService elsewhere = Executors.newSingleThreadScheduledExecutor();
        // Runs on another thread after 5 s, so a UI-thread ask that waited for it would stall
        // rather than answer.
        elsewhere.schedule(() -> TurtlelandLaunchManager.getInstance().setLaunchJson(launch), 5, TimeUnit.SECONDS);
        String asked = mHost.mWebApp.exec("AppConfig", "getStartupSettings", "[]");
        elsewhere.shutdownNow();
        // The ask returns null at once instead of waiting for the data, and shutdownNow cancels
        // the scheduled set before it runs.
        assertNull(asked);
        // Setting the launch data on this thread answers the pending ask, which poll then returns.
        TurtlelandLaunchManager.getInstance().setLaunchJson(launch);
        String answer = mHost.mWebApp.poll();
        assertTrue(answer, answer.contains("S01 AppConfig1 {\"team_id\":1"));
    }
}
