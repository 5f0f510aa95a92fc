/*
 * Delivers push messages to SNGcmListenerService as ACTION_RECEIVE Intents and inspects what
 * Robolectric's NotificationManager shadow recorded. The tests check titles, text, grouping under
 * a "team_id=N" group with summary notifications, and the activity each content intent opens.
 * receive waits until the notification count grows, so each call returns after its message is
 * shown. favorite(1) stores Rockets U12 (team 1) locally, which supplies the title and team
 * extras.
 */
package com.brareno.android.app.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brareno.android.app.R;
import com.brareno.android.app.team.TeamActivity;
import com.google.android.gms.gcm.GcmListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.brareno.android.testsupport.ApiTestSupport.await;
import static com.brareno.android.testsupport.ApiTestSupport.favorite;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SNGcmListenerServiceTest {

    private static List<Notification> notifications() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Delivers a push message to the listener service as the system does, and waits for its notification.
     */
    private static void receive(String... keysAndValues) throws Exception {
        Intent message = new Intent(GcmListenerService.ACTION_RECEIVE)
                .setClass(RuntimeEnvironment.getApplication(), SNGcmListenerService.class)
                .putExtra("from", "sender");
        // Extras come as key, value pairs. An odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The shadow keeps every posted notification, so counting first lets the wait tell a new
        // one from earlier ones.
        final int before = notifications().size();
        // startCommand with flags 0 and start id 1 runs the service's handling of the Intent, as
        // the system would.
        Robolectric.buildService(SNGcmListenerService.class, message).create().startCommand(0, 1);
        await(() -> notifications().size() > before);
    }

    private static List<Notification> inGroup(String group, boolean summaries) {
        List<Notification> found = new ArrayList<>();
        for (Notification n : notifications()) {
            // Filters by group key and by the FLAG_GROUP_SUMMARY bit. summaries=false gives the
            // per-message notifications and true gives the summaries.
            if (group.equals(n.getGroup()) && summaries == ((n.flags & Notification.FLAG_GROUP_SUMMARY) != 0)) {
                found.add(n);
            }
        }
        return found;
    }

    @Test
    public void aMessageForATeamShowsItsNameAndBodyAndOpensTheTeamAtTheItem() throws Exception {
        favorite(1);
        receive("team_id", "1", "post_id", "34", "alert", "New post", "body", "Practice moved to 6pm");

        Notification n = notifications().get(0);
        assertEquals("Rockets U12", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Practice moved to 6pm", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        // Sending the content intent starts the activity it wraps, and the application's shadow
        // records that start.
        n.contentIntent.send();
        Intent team = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeamActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("push", team.getStringExtra("push"));
        assertEquals("1", team.getStringExtra("team_id"));
        assertEquals("34", team.getStringExtra("post_id"));
        assertEquals("1001", team.getStringExtra("team_instance_id"));
        assertEquals("Rockets U12", team.getStringExtra("team_name"));
    }

    @Test
    public void severalMessagesForOneTeamShareAGroupUnderOneSummary() throws Exception {
        favorite(1);
        receive("team_id", "1", "post_id", "34", "alert", "New post");
        receive("team_id", "4", "game_id", "9", "alert", "Final score");
        // One message each for teams 1 and 4 gives two notifications, so neither team has a
        // summary yet.
        assertEquals(2, notifications().size());
        receive("team_id", "1", "post_id", "35", "alert", "New post");
        receive("team_id", "1", "event_id", "7", "alert", "Event reminder");

        assertEquals(3, inGroup("team_id=1", false).size());
        List<Notification> summaries = inGroup("team_id=1", true);
        assertEquals(1, summaries.size());
        Notification summary = summaries.get(0);
        // Three team-1 messages give one summary reading "3 updates", with one text line per
        // message.
        assertEquals("3 updates", summary.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        assertEquals(3, summary.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
        // A team that isn't stored here: the app's name stands as the title, and one message has no summary.
        String appName = RuntimeEnvironment.getApplication().getString(R.string.brareno_app_name);
        assertEquals(appName, inGroup("team_id=4", false).get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(0, inGroup("team_id=4", true).size());
    }

    @Test
    public void messagesWithEqualIdsAndTheTeamsSummaryAllStayAndEachOpensItsOwnItem() throws Exception {
        favorite(1);
        // Post 1 and photo 1 of team 1 both get id 1, which is also the summary's id, the team id.
        receive("team_id", "1", "post_id", "1", "alert", "New post");
        receive("team_id", "1", "photo_id", "1", "alert", "New photo");

        List<Notification> messages = inGroup("team_id=1", false);
        assertEquals(2, messages.size());
        assertEquals(1, inGroup("team_id=1", true).size());
        String opened = "";
        // Each content intent is sent in turn, and its text is recorded with the post_id and
        // photo_id of the activity it started. An absent extra prints as null.
        for (Notification n : messages) {
            n.contentIntent.send();
            Intent team = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            opened += n.extras.getCharSequence(Notification.EXTRA_TEXT) + ": " + team.getStringExtra("post_id") + " " + team.getStringExtra("photo_id") + ";";
        }
        // The order of notifications isn't fixed, so each expected pair is checked with contains.
        assertTrue(opened, opened.contains("New post: 1 null;") && opened.contains("New photo: null 1;"));
    }
}
