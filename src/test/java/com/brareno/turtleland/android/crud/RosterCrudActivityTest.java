/*
 * Drives the roster create and edit screen for players and staff. Tests fill in names, jersey,
 * positions, extra variables, invite email, photo and contacts, then check what the roster API
 * returns through standIn. The v2 team stored by loadV2Team is loaded either while the screen is
 * open or before launch, and the variables and positions are awaited after it. A photo is picked
 * through a bottom sheet menu whose single entry follows the permission granted, then delivered
 * through a faked activity result. Two tests stop a finished screen by hand, then check the next
 * screen's saved data or whether the stopped screen is still on the API bus.
 */
package com.brareno.turtleland.android.crud;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brareno.android.api.Api;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.android.views.bottomsheet.BottomSheetMenu;
import com.brareno.android.views.spinner.MultiSelectSpinner;
import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.TurtlelandTestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import static com.brareno.turtleland.android.crud.CrudTestSupport.field;
import static com.brareno.turtleland.android.crud.CrudTestSupport.launch;
import static com.brareno.turtleland.android.crud.CrudTestSupport.loadV2Team;
import static com.brareno.turtleland.android.crud.CrudTestSupport.standIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RosterCrudActivityTest {

    @Before
    public void setUp() throws Exception {
        TurtlelandTestSupport.setUp(null);
    }

    @After
    public void tearDown() {
        TurtlelandTestSupport.tearDown();
    }

    /**
     * create opens a new player for season 11. Team 1 gets its full v1 model, and any other id
     * gets only an id and org_id; the refused-create test uses team 99.
     */
    private static RosterCrudActivity create(String teamId) throws Exception {
        return launch(RosterCrudActivity.class, "action", "create", "type", "player", "season_id", "11",
                "team_id", teamId, "team_model", teamId.equals("1") ? CrudTestSupport.teamModel(1) : "{\"id\":" + teamId + ",\"org_id\":40}");
    }

    /**
     * Lists the roster of team 1, season 11, from API version 2, and returns the first entry with
     * that first name, or null when none matches.
     */
    private static JsonObject player(String firstName) throws Exception {
        for (JsonElement p : standIn("GET", "/roster_players?team_id=1&season_id=11", 2, null).getAsJsonObject().getAsJsonArray("result")) {
            if (firstName.equals(p.getAsJsonObject().get("first_name").getAsString())) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Walks the view tree depth first, checking the view itself before its children, and returns
     * the first view of the given type, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the photo with the given permission granted and picks the only entry of the bottom sheet menu. */
    private static void pickPhotoSource(RosterCrudActivity screen, String permission) {
        // The permission granted before the tap decides the source offered: READ_EXTERNAL_STORAGE
        // is granted for the gallery and CAMERA for the camera, and in each case the menu must
        // hold exactly one entry.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        screen.findViewById(R.id.rl_player_image).performClick();
        // Idling lets the BottomSheetMenu fragment be added before the fragment manager is
        // searched; the last BottomSheetMenu found supplies the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetMenu) {
                sheet = ((BottomSheetMenu) f).getDialog();
            }
        }
        ListView menu = find(sheet.getWindow().getDecorView(), ListView.class);
        assertEquals(1, menu.getCount());
        // Clicking position 0, with its own item id, picks the sole entry.
        menu.performItemClick(menu, 0, menu.getItemIdAtPosition(0));
    }

    /** Picks a photo from the gallery through the screen's bottom sheet menu. */
    private static void pickGalleryPhoto(RosterCrudActivity screen) {
        pickPhotoSource(screen, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 1000 by 600 PNG is registered as the content behind the picked Uri, so the screen
        // reads real image bytes when the result arrives.
        Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(screen.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Delivering RESULT_OK with the Uri as data hands the photo to the screen through the
        // chooser's result.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
    }

    @Test
    public void createsAPlayerWithInvitePhotoAndVariables() throws Exception {
        RosterCrudActivity screen = create("1");
        assertEquals("New Player", ((TextView) screen.findViewById(R.id.tv_toolbar_subtitle)).getText().toString());
        // the v2 team arrives after the screen opened: variables and positions follow it
        loadV2Team();
        LinearLayout variables = (LinearLayout) screen.findViewById(R.id.ll_extra_variables);
        // The extra variables section is filled only after the v2 team arrives, so await polls
        // until a TextInputLayout appears in it; that layout's hint must be Shirt size.
        TextInputLayout shirtSize = ApiTestSupport.await(() -> find(variables, TextInputLayout.class));
        assertEquals("Shirt size", shirtSize.getHint().toString());
        MultiSelectSpinner positions = (MultiSelectSpinner) screen.findViewById(R.id.mss_position);
        // The positions spinner is likewise awaited until it shows Position.
        ApiTestSupport.await(() -> "Position".equals(positions.getSelectedItem()));

        field(screen, R.id.et_player_first_name).setText("Jamie");
        field(screen, R.id.et_player_last_name).setText("Rivers");
        field(screen, R.id.et_player_jersey).setText("12");
        positions.setSelection(Collections.singletonList("FW"));
        shirtSize.getEditText().setText("YL");
        field(screen, R.id.et_player_email).setText("jamie.rivers@example.com");
        // The photo is picked after every field is filled; the single action bar click then saves
        // the player.
        pickGalleryPhoto(screen);
        screen.findViewById(R.id.btn_action_bar).performClick();

        ApiTestSupport.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(new JSONObject(shadowOf(screen).getResultIntent().getStringExtra("result")).getBoolean("refresh"));
        assertEquals(screen.getString(R.string.success_create_roster_player), shadowOf(screen).getResultIntent().getStringExtra("success_msg"));
        // The created player is read back by first name, and the test expects several fields
        // there. Positions must be a list of abbreviations, and the variable must sit under
        // metadata_attrs keyed by its label. The invite must be pending and carry the typed
        // address.
        JsonObject jamie = player("Jamie");
        assertEquals("Rivers", jamie.get("last_name").getAsString());
        assertEquals("12", jamie.get("jersey_number").getAsString());
        assertEquals("player", jamie.get("type").getAsString());
        assertEquals("[\"FW\"]", jamie.get("positions").toString());
        assertEquals("YL", jamie.getAsJsonObject("metadata_attrs").get("Shirt size").getAsString());
        assertEquals("pending", jamie.get("invite_status").getAsString());
        assertEquals("jamie.rivers@example.com", jamie.get("invite_email").getAsString());
        // The small thumbnail is polled for rather than read once, since the screen may finish
        // before the uploaded photo has one.
        ApiTestSupport.await(() -> player("Jamie").getAsJsonObject("thumbnails").has("small"));
    }

    @Test
    public void cameraInThePhotoSheetStartsTheCameraWithAnOutputFile() throws Exception {
        // A camera activity with an IMAGE_CAPTURE filter in the default category is registered
        // with the package manager, so an app that can capture images resolves.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capturing);
        RosterCrudActivity screen = launch(RosterCrudActivity.class, "action", "create", "type", "staff", "season_id", "11",
                "team_id", "1", "team_model", CrudTestSupport.teamModel(1));
        pickPhotoSource(screen, Manifest.permission.CAMERA);

        // The capture intent must carry an EXTRA_OUTPUT Uri whose path is a file that already
        // exists when the camera is started.
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.toString(), new File(output.getPath()).isFile());
    }

    @Test
    public void aClosedScreenLeavesTheNextOnesAnswersAlone() throws Exception {
        // The first screen saves a player with an invite email and a photo; await waits both for
        // it to finish and for the photo upload success toast.
        RosterCrudActivity first = create("1");
        field(first, R.id.et_player_first_name).setText("Jamie");
        field(first, R.id.et_player_last_name).setText("Rivers");
        field(first, R.id.et_player_email).setText("jamie.rivers@example.com");
        pickGalleryPhoto(first);
        first.findViewById(R.id.btn_action_bar).performClick();
        ApiTestSupport.await(() -> first.isFinishing() && first.getString(R.string.success_upload_player_image).equals(ShadowToast.getTextOfLatestToast()));
        // the closed screen stops, as Android stops it
        ((List<ActivityController<?>>) ApiTestSupport.getStatic(TurtlelandTestSupport.class, "sStarted")).get(0).pause().stop();

        // A second screen, for staff, then saves Robin with no email at all.
        RosterCrudActivity staff = launch(RosterCrudActivity.class, "action", "create", "type", "staff", "season_id", "11",
                "team_id", "1", "team_model", CrudTestSupport.teamModel(1));
        field(staff, R.id.et_player_first_name).setText("Robin");
        field(staff, R.id.et_player_last_name).setText("Park");
        staff.findViewById(R.id.btn_action_bar).performClick();
        ApiTestSupport.await(staff::isFinishing);
        // every request sent by then has been answered
        ApiTestSupport.await(() -> ((Set<?>) ApiTestSupport.get(ApiTestSupport.get(Api.getInstance(), "mRequestQueue"), "mCurrentRequests")).isEmpty());
        JsonObject robin = player("Robin");
        assertFalse(robin.toString(), robin.has("invite_email"));
    }

    @Test
    public void aPhotoLeftUnsavedLeavesTheClosedScreenOffTheBus() throws Exception {
        RosterCrudActivity screen = create("1");
        pickGalleryPhoto(screen);
        // A photo is picked and the screen is left with back, without saving, and then paused and
        // stopped.
        screen.onBackPressed();
        ((List<ActivityController<?>>) ApiTestSupport.getStatic(TurtlelandTestSupport.class, "sStarted")).get(0).pause().stop();
        // unregister is expected to throw IllegalArgumentException because the stopped screen is
        // no longer registered; if it returns normally, the AssertionError fails the test.
        try {
            ApiBusProvider.getInstance().unregister(screen);
            throw new AssertionError("the closed screen is still on the API bus");
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    @Test
    public void editsAPlayerAddingTwoContactsAndRemovingThePhoto() throws Exception {
        // A photo is uploaded for player 2003 before the screen opens, so the edit model carries a
        // real small thumbnail, which the test later expects to be removed.
        JsonObject photo = standIn("POST", "/roster_player_images", 2, "{\"id\":\"2003\",\"photo\":\"cGhvdG8=\"}").getAsJsonObject();
        String thumbnail = photo.getAsJsonObject("result").getAsJsonObject("thumbnails").get("small").getAsString();
        // loadV2Team runs before launch here, so the screen has the v2 team from the start.
        loadV2Team();
        RosterCrudActivity screen = launch(RosterCrudActivity.class, "action", "edit", "type", "player", "team_id", "1",
                "team_model", CrudTestSupport.teamModel(1), "model", "{\"id\":2003,\"first_name\":\"Alex\",\"last_name\":\"Kim\","
                        + "\"jersey_number\":\"9\",\"positions\":[{\"abbreviation\":\"FW\"}],\"thumbnails\":{\"small\":\"" + thumbnail + "\"}}");
        assertEquals("Alex", field(screen, R.id.et_player_first_name).getText().toString());
        assertEquals("9", field(screen, R.id.et_player_jersey).getText().toString());
        // In edit mode the invite email field is hidden, and the action bar button is enabled at
        // once because both names are already filled.
        assertEquals(View.GONE, screen.findViewById(R.id.et_player_email).getVisibility());
        assertTrue(screen.getActionBarEnabled());
        LinearLayout contacts = (LinearLayout) screen.findViewById(R.id.ll_extra_contacts);
        // The contacts list is awaited until it holds one child, so the later count of 3 is that
        // child plus the two added contacts.
        ApiTestSupport.await(() -> contacts.getChildCount() == 1);

        // Each contact goes through the add dialog; idling after the positive button lets the new
        // row be added before the next dialog opens.
        for (String[] contact : new String[][] {{"Father", "dad.kim@example.com"}, {"Mother", "mom.kim@example.com"}}) {
            screen.findViewById(R.id.tv_add_extra_contact).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_contact_label)).setText(contact[0]);
            ((EditText) dialog.findViewById(R.id.et_contact_address)).setText(contact[1]);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, contacts.getChildCount());
        // Tapping tv_player_image is expected to remove the photo; the final await checks this
        // through an empty thumbnails object.
        screen.findViewById(R.id.tv_player_image).performClick();
        field(screen, R.id.et_player_jersey).setText("10");
        screen.findViewById(R.id.btn_action_bar).performClick();

        ApiTestSupport.await(screen::isFinishing);
        assertEquals(screen.getString(R.string.success_update_roster_player), shadowOf(screen).getResultIntent().getStringExtra("success_msg"));
        // the screen closes on the first contact's answer: the second is awaited, in either order
        String saved = ApiTestSupport.await(() -> {
            // The lambda returns the JSON text only once three contacts are stored, and null
            // before that, which keeps await polling.
            JsonArray all = standIn("GET", "/roster_players/2003/contacts", 2, null).getAsJsonObject().getAsJsonArray("result");
            return all.size() == 3 ? all.toString() : null;
        });
        assertTrue(saved.contains("\"label\":\"Father\",\"address\":\"dad.kim@example.com\""));
        assertTrue(saved.contains("\"label\":\"Mother\",\"address\":\"mom.kim@example.com\""));
        JsonObject alex = standIn("GET", "/roster_players/2003", 2, null).getAsJsonObject().getAsJsonObject("result");
        assertEquals("10", alex.get("jersey_number").getAsString());
        // Positions passed in as objects with an abbreviation are expected to come back as a plain
        // list of abbreviations.
        assertEquals("[\"FW\"]", alex.get("positions").toString());
        // Photo removal is polled for, since it may land after the screen has finished.
        ApiTestSupport.await(() -> standIn("GET", "/roster_players/2003", 2, null).getAsJsonObject()
                .getAsJsonObject("result").getAsJsonObject("thumbnails").entrySet().isEmpty());
    }

    @Test
    public void saveNeedsFirstAndLastName() throws Exception {
        // The button needs both names: the first name alone keeps it off, both turn it on, and
        // clearing the first name turns it off again.
        RosterCrudActivity screen = create("1");
        assertFalse(screen.getActionBarEnabled());
        field(screen, R.id.et_player_first_name).setText("Jamie");
        assertFalse(screen.getActionBarEnabled());
        field(screen, R.id.et_player_last_name).setText("Rivers");
        assertTrue(screen.getActionBarEnabled());
        field(screen, R.id.et_player_first_name).setText("");
        assertFalse(screen.getActionBarEnabled());
    }

    @Test
    public void anInvalidInviteEmailIsNotSent() throws Exception {
        RosterCrudActivity screen = create("1");
        field(screen, R.id.et_player_first_name).setText("Jamie");
        field(screen, R.id.et_player_last_name).setText("Rivers");
        // An address with nothing after the at sign fails validation. The field shows the email
        // error, and the button stays enabled for another try. After idling, the screen must still
        // be open.
        field(screen, R.id.et_player_email).setText("jamie.rivers@");
        screen.findViewById(R.id.btn_action_bar).performClick();

        assertEquals(screen.getString(R.string.error_email_validation), field(screen, R.id.et_player_email).getError().toString());
        assertTrue(screen.getActionBarEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aRefusedCreateShowsTheErrorAndStays() throws Exception {
        // Team 99 gets only a minimal model, and the create is expected to be refused. The button
        // turns off while saving and comes back on once the error snackbar shows.
        RosterCrudActivity screen = create("99");
        field(screen, R.id.et_player_first_name).setText("Jamie");
        field(screen, R.id.et_player_last_name).setText("Rivers");
        screen.findViewById(R.id.btn_action_bar).performClick();
        assertFalse(screen.getActionBarEnabled());

        String shown = ApiTestSupport.await(() -> ApiTestSupport.snackbar(screen));
        assertEquals(screen.getString(R.string.error_create_roster_player), shown);
        assertTrue(screen.getActionBarEnabled());
        assertFalse(screen.isFinishing());
    }
}
