/*
 * Drives the post creation screen through four cases. The first is a signed-in post on team 1,
 * which lands among team instance 1001's unapproved items. The others are a refused post, time
 * zones turned on by a v2 team loaded after the screen opened, and the end date and time pickers.
 * Each test launches the screen through CrudTestSupport.launch, acts on its views or pickers, and
 * then idles or awaits on the main looper for the asynchronous outcome.
 */
package com.brareno.turtleland.android.crud;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.TurtlelandLaunchManager;
import com.brareno.turtleland.android.TurtlelandTestSupport;
import com.google.gson.JsonObject;

import org.joda.time.LocalDateTime;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.brareno.turtleland.android.crud.CrudTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostCreateActivityTest {

    @Before
    public void setUp() throws Exception {
        TurtlelandTestSupport.setUp(null);
    }

    @After
    public void tearDown() {
        TurtlelandTestSupport.tearDown();
    }

    @Test
    public void createsThePostOnTheTeam() throws Exception {
        // Only this test signs in, as coach, because setUp(null) leaves no user; the saved post is
        // then expected to carry user_id 1.
        ApiTestSupport.signIn("coach");
        PostCreateActivity screen = launch(PostCreateActivity.class, "team_id", "1", "team_model", CrudTestSupport.teamModel(1),
                "object_type", "team", "object_id", "1");
        EditText body = (EditText) screen.findViewById(R.id.et_post_body);

        // The action bar button is off while the body is empty and on once the body has text.
        assertFalse(screen.getActionBarEnabled());
        body.setText("Snacks after Saturday's game");
        assertTrue(screen.getActionBarEnabled());
        screen.findViewById(R.id.btn_action_bar).performClick();

        ApiTestSupport.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(new JSONObject(shadowOf(screen).getResultIntent().getStringExtra("result")).getBoolean("refresh"));
        assertEquals(screen.getString(R.string.post_create_success), shadowOf(screen).getResultIntent().getStringExtra("success_msg"));
        // Three unapproved items are expected after the save, with the new post last, at index 2.
        JsonObject waiting = CrudTestSupport.standIn("GET", "/team_instances/1001/unapproved_items", 1, null).getAsJsonObject();
        assertEquals(3, waiting.get("count").getAsInt());
        JsonObject post = waiting.getAsJsonArray("items").get(2).getAsJsonObject();
        assertEquals("Snacks after Saturday's game", post.get("content").getAsString());
        assertEquals(1, post.get("user_id").getAsInt());
    }

    @Test
    public void aRefusedPostShowsTheErrorAndStays() throws Exception {
        // Without an object_type extra, the post is expected to be refused, showing the post
        // creation error in a snackbar while the screen stays open.
        PostCreateActivity screen = launch(PostCreateActivity.class, "team_id", "1", "team_model", CrudTestSupport.teamModel(1),
                "object_id", "1");
        ((EditText) screen.findViewById(R.id.et_post_body)).setText("No object type");
        screen.findViewById(R.id.btn_action_bar).performClick();

        String shown = ApiTestSupport.await(() -> ApiTestSupport.snackbar(screen));
        assertEquals(screen.getString(R.string.error_post_create), shown);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aTeamThatArrivesLaterTurnsOnTheTimeZones() throws Exception {
        // The launch JSON grants hasTimeZones before the screen opens, yet mShowTimeZone starts
        // out false. It is expected to turn true only after loadV2Team stores the v2 team, which
        // await polls for.
        TurtlelandLaunchManager.getInstance().setLaunchJson(new JSONObject("{\"team_id\": 1, \"team_permissions\": {\"hasTimeZones\": true}}"));
        PostCreateActivity screen = launch(PostCreateActivity.class, "team_id", "1", "team_model", CrudTestSupport.teamModel(1),
                "object_type", "team", "object_id", "1");
        assertFalse(screen.mShowTimeZone);
        CrudTestSupport.loadV2Team();
        ApiTestSupport.await(() -> screen.mShowTimeZone);
    }

    @Test
    public void theEndTimeFallsOnThePickedEndDate() throws Exception {
        PostCreateActivity screen = launch(PostCreateActivity.class, "team_id", "1", "team_model", CrudTestSupport.teamModel(1),
                "object_type", "team", "object_id", "1");
        // A detached EditText is the target of every picker; only the screen's stored start and
        // end values are checked.
        EditText field = new EditText(screen);
        screen.showDatePicker(field, BaseCrudActivity.PickerEditType.START, null);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2026, 2, 6);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive button posts, before the next picker
        // opens.
        shadowOf(Looper.getMainLooper()).idle();
        // updateDate takes a zero-based month, so the 2 passed to it is month 3 in the expected
        // LocalDateTime; the end date picked is two days after the start date.
        screen.showDatePicker(field, BaseCrudActivity.PickerEditType.END, null);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2026, 2, 8);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // setupTimePicker wires the field for the END time, so the click opens a TimePickerDialog.
        // The time picked there is expected to be combined with the picked end date, not with the
        // start date.
        screen.setupTimePicker(field, BaseCrudActivity.PickerEditType.END);
        field.performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(10, 30);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getEndDateTime is read after setEventTimezone(null), and its local date and time must
        // equal the picked end date at 10:30.
        screen.setEventTimezone(null);

        assertEquals(new LocalDateTime(2026, 3, 8, 10, 30), screen.getEndDateTime().toLocalDateTime());
    }
}
