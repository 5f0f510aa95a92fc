/*
 * Opens the photo edit screen once for a photo and once for a video, edits the description, and
 * checks the result handed back along with the error path. The saves helper runs one full round,
 * from launch to result, and ends its own screen with tearDown. This lets a single test call it
 * twice, with each screen starting clean.
 */
package com.brareno.turtleland.android.crud;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.TurtlelandTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.brareno.turtleland.android.crud.CrudTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditActivityTest {

    @Before
    public void setUp() throws Exception {
        TurtlelandTestSupport.setUp(null);
    }

    @After
    public void tearDown() {
        TurtlelandTestSupport.tearDown();
    }

    /** Saves the new description and hands it back to the web app with the refresh flag. */
    private static void saves(String mediaType, String id, String title) throws Exception {
        // Both media types open with the description "Opening day", which the field must show
        // unchanged; only the subtitle differs by type.
        PhotoEditActivity screen = launch(PhotoEditActivity.class, "team_id", "1", "team_model", CrudTestSupport.teamModel(1),
                "media_type", mediaType, "id", id, "description", "Opening day");
        assertEquals(title, ((TextView) screen.findViewById(R.id.tv_toolbar_subtitle)).getText().toString());
        EditText description = (EditText) screen.findViewById(R.id.et_media_description);
        assertEquals("Opening day", description.getText().toString());

        // An empty description disables the action bar button; the new text is then expected to
        // enable it again before the click.
        description.setText("");
        assertFalse(screen.getActionBarEnabled());
        description.setText("Opening day, team photo");
        screen.findViewById(R.id.btn_action_bar).performClick();

        ApiTestSupport.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JSONObject result = new JSONObject(shadowOf(screen).getResultIntent().getStringExtra("result"));
        assertEquals("Opening day, team photo", result.getString("description"));
        assertTrue(result.getBoolean("refresh"));
        assertEquals(screen.getString(R.string.success_updating), shadowOf(screen).getResultIntent().getStringExtra("success_msg"));
        // Ending the screen here also clears the started list, so the next call to saves begins
        // with no earlier screen left open.
        TurtlelandTestSupport.tearDown();
    }

    @Test
    public void savesAPhotoOrAVideoDescription() throws Exception {
        saves("photo", "901", "Edit Photo");
        saves("video", "951", "Edit Video");
    }

    @Test
    public void aRefusedSaveShowsTheErrorAndStays() throws Exception {
        // Id 901 is saved as a photo above, so asking for it as a video is expected to be refused;
        // the update error then shows in a snackbar and the screen stays open.
        PhotoEditActivity screen = launch(PhotoEditActivity.class, "team_id", "1", "team_model", CrudTestSupport.teamModel(1),
                "media_type", "video", "id", "901", "description", "Not a video");
        screen.findViewById(R.id.btn_action_bar).performClick();

        String shown = ApiTestSupport.await(() -> ApiTestSupport.snackbar(screen));
        assertEquals(screen.getString(R.string.error_updating), shown);
        assertFalse(screen.isFinishing());
    }
}
