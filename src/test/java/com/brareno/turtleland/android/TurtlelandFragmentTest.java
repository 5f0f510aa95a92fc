/*
 * Exercises the Turtleland launch manager and the web app bridge inside a TurtlelandHost activity.
 * Bridge calls go through exec with a service, an action and JSON arguments. exec either answers
 * at once or returns null, and in that case the later answer is read with poll; an answer's text
 * includes a callback id such as AppConfig1 and the result. The tests cover clearing the launch
 * JSON, camera permissions answered after the permission result, starting screens with extras and
 * returning a result, and analytics calls reaching the analytics manager.
 */
package com.brareno.turtleland.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.brareno.android.testsupport.ApiTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TurtlelandFragmentTest {

    private TurtlelandHost mHost;

    @Before
    public void setUp() throws Exception {
        // The singleton field is cleared by reflection before the host starts, so state set on the
        // manager in one test, such as launch JSON, does not carry into the next.
        ApiTestSupport.setStatic(TurtlelandLaunchManager.class, "sInstance", null);
        mHost = TurtlelandHost.start();
    }

    @Test
    public void clearingTheLaunchJsonDropsThePreviousTeam() throws Exception {
        TurtlelandLaunchManager manager = TurtlelandLaunchManager.getInstance();
        manager.setLaunchJson(new JSONObject("{\"team_id\": 7, \"team_permissions\": {\"isAdmin\": true}}"));
        assertTrue(manager.isTeamAdmin());

        // Setting null must also drop the team and permissions taken from the earlier JSON, so the
        // admin flag goes false and the loaded team goes back to 0.
        manager.setLaunchJson(null);
        assertNull(manager.getLaunchJson());
        assertFalse(manager.isTeamAdmin());
        assertEquals(0, manager.getLoadedTeam());
    }

    @Test
    public void cameraPermissionIsAnsweredAfterThePermissionResult() throws Exception {
        // The first call gives no answer yet; it requests camera and storage permissions together.
        assertNull(mHost.mWebApp.exec("AppConfig", "getCameraPermission", "[]"));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(mHost).getLastRequestedPermission().requestedPermissions);
        // Granting camera but denying storage is reported as a failure, so both must be granted
        // for the OK that follows.
        WebApp.answerPermissions(mHost, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertTrue(mHost.mWebApp.poll().contains("F09 AppConfig1 sPermission denied"));

        assertNull(mHost.mWebApp.exec("AppConfig", "getCameraPermission", "[]"));
        WebApp.answerPermissions(mHost, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertTrue(mHost.mWebApp.poll().contains("S01 AppConfig2 sOK"));
    }

    @Test
    public void intentsStartTheNamedScreenAndReturnItsResult() throws Exception {
        // launch_activity answers at once, and the started intent carries the JSON extras as
        // string extras.
        String answer = mHost.mWebApp.exec("Intents", "launch_activity", "[{\"class_name\":"
                + " \"com.brareno.turtleland.android.TurtlelandHost\","
                + " \"extras\": {\"object_type\": \"team\", \"object_id\": \"1\"}}]");
        assertTrue(answer, answer.contains("S01 Intents1 sOK"));
        Intent started = shadowOf(mHost).getNextStartedActivity();
        assertEquals("com.brareno.turtleland.android.TurtlelandHost", started.getComponent().getClassName());
        assertEquals("team", started.getStringExtra("object_type"));
        assertEquals("1", started.getStringExtra("object_id"));

        // The for-result variant answers only after the child screen returns, and slide_up travels
        // as a boolean extra alongside the given extras.
        assertNull(mHost.mWebApp.exec("Intents", "launch_activity_for_result", "[{\"class_name\":"
                + " \"com.brareno.turtleland.android.TurtlelandHost\", \"slide_up\": true,"
                + " \"extras\": {\"id\": \"901\", \"description\": \"Opening day\"}}]"));
        Intent child = shadowOf(mHost).getNextStartedActivityForResult().intent;
        assertEquals("901", child.getStringExtra("id"));
        assertTrue(child.getBooleanExtra("slide_up", false));
        // The JSON string in the result extra comes back unchanged as the payload of the second
        // Intents answer.
        shadowOf(mHost).receiveResult(child, Activity.RESULT_OK,
                new Intent().putExtra("result", "{\"description\":\"Day one\",\"refresh\":true}"));
        answer = mHost.mWebApp.poll();
        assertTrue(answer, answer.contains("S01 Intents2 s{\"description\":\"Day one\",\"refresh\":true}"));
    }

    @Test
    public void analyticsReachGoogleAnalyticsManager() throws Exception {
        // sendAnalytics takes pairs of action name and JSON arguments and returns what was sent;
        // the screen name gains a Team prefix and the RSVP label is built into RSVP:Save: plus the
        // label.
        List<String> sent = mHost.mWebApp.sendAnalytics("sendViewVisible", "[\"Roster\"]", "sendButtonPress", "[\"Add Player\"]",
                "sendRsvpEvent", "[\"New Note\"]");
        assertTrue(sent.toString(), sent.contains("sending screen view Team Roster"));
        assertTrue(sent.toString(), sent.contains("sending button press event: Add Player"));
        assertTrue(sent.toString(), sent.contains("sending event: RSVP:Save:New Note"));
    }
}
