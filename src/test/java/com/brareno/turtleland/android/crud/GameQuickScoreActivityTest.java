/*
 * Drives the quick-score screen the way the Intents plugin launches it, using string extras built
 * from the game helper and CrudTestSupport's team model, and checks both the fields it shows and
 * what reaches the API. Each test clicks the screen's buttons or edits its fields, taps the action
 * bar button, then waits through ApiTestSupport.await until the screen finishes or shows a
 * snackbar. Saved scores are read back from team instance stream 1001 through standIn. setUp
 * resets the shared singletons without signing anyone in, and tearDown ends every screen a test
 * started.
 */
package com.brareno.turtleland.android.crud;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.widget.Spinner;

import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.TurtlelandLaunchManager;
import com.brareno.turtleland.android.TurtlelandTestSupport;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.brareno.turtleland.android.crud.CrudTestSupport.field;
import static com.brareno.turtleland.android.crud.CrudTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameQuickScoreActivityTest {

    @Before
    public void setUp() throws Exception {
        TurtlelandTestSupport.setUp(null);
    }

    @After
    public void tearDown() {
        TurtlelandTestSupport.tearDown();
    }

    /** A schedule entry as the web app hands it over (model). */
    private static String game(int gameId, String status, String away, String home) {
        // The schedule entry id is fixed at 1 and the game id varies, with both scores passed as
        // strings as the "_api" fields carry them; for example, game(703, "scheduled", "0", "0")
        // gives a scheduled 0 to 0 game, and 703 is the id the saved stream entry is matched on.
        return "{\"id\":1," + "\"game_id\":" + gameId + ",\"game\":{\"status\":\"" + status + "\",\"away_team_name\":\"Away\","
                + "\"home_team_name\":\"Home\",\"away_team_score_api\":\"" + away + "\",\"home_team_score_api\":\"" + home + "\"}}";
    }

    @Test
    public void savesScoresStatusAndComments() throws Exception {
        GameQuickScoreActivity screen = launch(GameQuickScoreActivity.class, "team_id", "1", "team_model", CrudTestSupport.teamModel(1),
                "model", game(703, "scheduled", "0", "0"));
        assertEquals("0", field(screen, R.id.et_home_score).getText().toString());
        // A freshly opened game with nothing edited keeps the action bar button disabled.
        assertFalse(screen.getActionBarEnabled());

        ((Spinner) screen.findViewById(R.id.sp_game_status)).setSelection(1);
        screen.findViewById(R.id.btn_home_score_plus).performClick();
        screen.findViewById(R.id.btn_home_score_plus).performClick();
        // Minus on an away score of 0 is expected to leave it at 0, so minus then plus ends at 1;
        // the two home clicks give 0 + 1 + 1 = 2.
        screen.findViewById(R.id.btn_away_score_minus).performClick();
        screen.findViewById(R.id.btn_away_score_plus).performClick();
        assertEquals("2", field(screen, R.id.et_home_score).getText().toString());
        assertEquals("1", field(screen, R.id.et_away_score).getText().toString());
        ((TextInputLayout) screen.findViewById(R.id.til_game_comments)).getEditText().setText("Won in the rain");
        // Changing the status, the scores and the comments is expected to enable the action bar
        // button.
        assertTrue(screen.getActionBarEnabled());
        screen.findViewById(R.id.btn_action_bar).performClick();

        // Saving is asynchronous, so the test waits, idling the main looper, until the screen
        // finishes before it reads the result code and intent.
        ApiTestSupport.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(new JSONObject(shadowOf(screen).getResultIntent().getStringExtra("result")).getBoolean("refresh"));
        JsonObject saved = null;
        // The stream lists every entry of team instance 1001; the loop keeps the one whose id is
        // 703, the game id passed in.
        for (JsonElement e : CrudTestSupport.standIn("GET", "/team_instance_streams/1001.json", 1, null).getAsJsonObject().getAsJsonArray("stream")) {
            if (e.getAsJsonObject().get("id").getAsInt() == 703) {
                saved = e.getAsJsonObject();
            }
        }
        // Spinner position 1, selected before the clicks, is expected to be saved as the completed
        // status.
        assertEquals("completed", saved.get("status").getAsString());
        assertEquals("2", saved.getAsJsonObject("home_team").get("score").getAsString());
        assertEquals("1", saved.getAsJsonObject("away_team").get("score").getAsString());
        assertEquals("Won in the rain", saved.get("comments").getAsString());
    }

    @Test
    public void halfPointsOnlyWhereTheTeamAllowsThem() throws Exception {
        // No seeded team plays the "Basic" sport, the one half points are offered for.
        JsonObject basic = new JsonParser().parse(CrudTestSupport.teamModel(3)).getAsJsonObject();
        basic.addProperty("sport_name", "Basic");
        // The same launch runs twice for team 3, first with hasHalfPointScoring true in the launch
        // JSON and then false. ShadowToast.reset clears the first pass's toast so the second pass
        // can expect none, and the tearDown at the end of each pass ends that pass's screen.
        for (boolean allowed : new boolean[]{true, false}) {
            TurtlelandLaunchManager.getInstance().setLaunchJson(
                    new JSONObject("{\"team_id\":3,\"team_permissions\":{\"hasHalfPointScoring\":" + allowed + "}}"));
            ShadowToast.reset();
            GameQuickScoreActivity screen = launch(GameQuickScoreActivity.class, "team_id", "3", "team_model", basic.toString(),
                    "model", game(706, "completed", "48", "54"));

            // From a home score of 54, plus is expected to step by a half where half points are
            // allowed (54.5) and by one where they are not (55).
            screen.findViewById(R.id.btn_home_score_plus).performClick();
            field(screen, R.id.et_away_score).setText("47.5");
            // Typing 47.3 after 47.5 checks what the field keeps of a fraction that is not a half.
            // With half points the test expects "47." and the half-point warning toast; without
            // them it expects "47" and no toast at all.
            field(screen, R.id.et_away_score).setText("47.3");

            if (allowed) {
                assertEquals("54.5", field(screen, R.id.et_home_score).getText().toString());
                assertEquals("47.", field(screen, R.id.et_away_score).getText().toString());
                assertEquals(screen.getString(R.string.half_point_warning), ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals("55", field(screen, R.id.et_home_score).getText().toString());
                assertEquals("47", field(screen, R.id.et_away_score).getText().toString());
                assertNull(ShadowToast.getLatestToast());
            }
            TurtlelandTestSupport.tearDown();
        }
    }

    @Test
    public void aRefusedScoreShowsTheErrorAndStays() throws Exception {
        // Game id 799 is expected to be refused by the API when saved, unlike 703 above.
        GameQuickScoreActivity screen = launch(GameQuickScoreActivity.class, "team_id", "1", "team_model", CrudTestSupport.teamModel(1),
                "model", game(799, "scheduled", "0", "0"));
        screen.findViewById(R.id.btn_home_score_plus).performClick();
        // An empty away score is expected to disable the action bar button; setting it back to "0"
        // lets the click go ahead.
        field(screen, R.id.et_away_score).setText("");
        assertFalse(screen.getActionBarEnabled());
        field(screen, R.id.et_away_score).setText("0");
        screen.findViewById(R.id.btn_action_bar).performClick();

        // The refusal arrives asynchronously, so await polls until snackbar returns text; after
        // that the screen must not be finishing.
        String shown = ApiTestSupport.await(() -> ApiTestSupport.snackbar(screen));
        assertEquals(screen.getString(R.string.error_quickscore_game), shown);
        assertFalse(screen.isFinishing());
    }
}
