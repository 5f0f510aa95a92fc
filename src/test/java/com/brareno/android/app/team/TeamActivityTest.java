/*
 * Drives TeamActivity under Robolectric against the seeded test API. Each test opens the team page
 * from extras shaped like a favorite's row or a tapped push and waits for the stored stream,
 * permissions and tools. It then checks the header, the next-event and recent-game cards, the
 * tools and the star. setUp clears three launch and permission singletons so no state leaks
 * between tests. Tools, cards and pushes open Turtleland pages in an embedded web app, whose
 * plugins the WebApp helper calls and whose answers it polls. Cards are refreshed by writing a
 * TeamInstanceStream straight into Realm.
 */
package com.brareno.android.app.team;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareno.android.api.Api;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.api.realm.models.local.TeamPermissions;
import com.brareno.android.api.realm.models.v1.TeamInstanceStream;
import com.brareno.android.api.realm.models.v2.UserProfile;
import com.brareno.android.app.R;
import com.brareno.android.app.favorites.FavoritesManager;
import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.turtleland.android.TurtlelandFragment;
import com.brareno.turtleland.android.TurtlelandLaunchManager;
import com.brareno.turtleland.android.WebApp;
import com.brareno.turtleland.android.crud.PhotoEditActivity;
import com.brareno.turtleland.android.messaging.MessagingTestSupport;
import com.brareno.turtleland.android.messaging.lists.MessageListActivity;
import com.brareno.turtleland.android.rsvp.my_rsvps.MyRsvpsActivity;

import io.realm.Realm;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.brareno.android.testsupport.ApiTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeamActivityTest {
    /**
     * Menu item id under which the inner toolbar's action item is looked up.
     */
    private static final int ACTION_BUTTON = 8962235;

    @Before
    public void setUp() throws Exception {
        // These singletons keep launch state and permissions across activities, so each test
        // starts with none.
        ApiTestSupport.setStatic(TeamLaunchManager.class, "sInstance", null);
        ApiTestSupport.setStatic(TeamPermissionsManager.class, "sInstance", null);
        ApiTestSupport.setStatic(TurtlelandLaunchManager.class, "sInstance", null);
    }

    /** The extras a favorite's row hands the team page (no name). */
    private static Intent favorite(int teamId, int instanceId, String color) {
        // Ids travel as strings, and the color is hex digits with no hash or alpha, e.g. "1E88E5".
        return new Intent().putExtra("team_id", String.valueOf(teamId)).putExtra("team_instance_id", String.valueOf(instanceId))
                .putExtra("team_logo_url", "http://localhost:1/logo.png").putExtra("team_color", color);
    }

    /** Opens the team page; its data starts loading 200 ms later. */
    private static TeamActivity open(Intent intent) {
        // setup takes the activity through create to resumed; idling the main looper for 200 ms
        // lets the delayed data load start.
        TeamActivity team = Robolectric.buildActivity(TeamActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return team;
    }

    /** The team page that the tap on a push for team 1 opens, its item's id given under key. */
    private static TeamActivity tapPush(int notificationId, String key, String id) {
        Bundle push = new Bundle();
        push.putString("team_id", "1");
        push.putString(key, id);
        // Builds the pending intent a notification tap would fire for notificationId, with the
        // push bundle as its data.
        PendingIntent tap = TeamLaunchManager.getInstance(RuntimeEnvironment.getApplication())
                .getLaunchPendingIntent(notificationId, null, RuntimeEnvironment.getApplication(), push, TeamActivity.class);
        // The pending intent holds a stack of intents; the last is the top one, and its extras are
        // given to a new TeamActivity.
        Intent[] stack = shadowOf(tap).getSavedIntents();
        return open(stack[stack.length - 1]);
    }

    private static String text(TeamActivity team, int id) {
        return ApiTestSupport.text(team.getWindow().getDecorView(), id);
    }

    /** The tool rows' names, waiting for count of them. */
    private static List<String> tools(final TeamActivity team, final int count) throws Exception {
        final RecyclerView list = (RecyclerView) team.findViewById(R.id.rv_team_tools);
        // Returns null until exactly count rows are laid out, so await keeps polling; await then
        // returns the list of names.
        return await(() -> {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                names.add(ApiTestSupport.text(list.getChildAt(i), R.id.tv_team_tool_name));
            }
            return names.size() == count ? names : null;
        });
    }

    private static View tool(TeamActivity team, String name) throws Exception {
        RecyclerView list = (RecyclerView) team.findViewById(R.id.rv_team_tools);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(ApiTestSupport.text(list.getChildAt(i), R.id.tv_team_tool_name))) {
                return list.getChildAt(i);
            }
        }
        // Fails the test, naming the tool, when no laid-out row has that name.
        throw new AssertionError(name + " not among the tools");
    }

    private static String event(String at) {
        // One upcoming-event item with fixed id 5 and title; only the start time varies.
        return "{\"id\": 5, \"stream_element_type\": \"event-upcoming\", \"title\": \"Team photo\", \"start_time\": \"" + at + "\"}";
    }

    private static String game(String type, String at, String status, String homeScore, String awayScore) {
        // A game item with Rockets U12 (1001) at home and Comets U12 (1002) away; scores are
        // strings, so "W", "L" or "" can be sent too.
        return "{\"id\": 7, \"stream_element_type\": \"" + type + "\", \"status\": \"" + status + "\", \"start_time\": \"" + at + "\","
                + " \"home_team\": {\"id\": 1001, \"name\": \"Rockets U12\", \"score\": \"" + homeScore + "\"},"
                + " \"away_team\": {\"id\": 1002, \"name\": \"Comets U12\", \"score\": \"" + awayScore + "\"}}";
    }

    /** Stores instance 1001's stream with these items, as the API's answer is stored. */
    private static void storeStream(String items) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Parsed with the API's own Gson and upserted, so it replaces instance 1001's stream as an
        // API answer would; the tests then check the open page's cards at once.
        realm.copyToRealmOrUpdate(Api.getGson().fromJson("{\"id\": 1001, \"stream\": [" + items + "]}", TeamInstanceStream.class));
        realm.commitTransaction();
    }

    /** The web app in the team page's Turtleland fragment. */
    private static WebApp webApp(TeamActivity team) throws Exception {
        // Wraps the fragment held in the Turtleland container of the set-up activity.
        return new WebApp((TurtlelandFragment) team.getSupportFragmentManager().findFragmentById(R.id.fl_main_turtleland_fragment_container));
    }

    /** The launch JSON the web app asks for with AppConfig.getStartupSettings. */
    private static JSONObject startupSettings(WebApp webApp) throws Exception {
        // The plugin's reply is queued, and poll returns it.
        webApp.exec("AppConfig", "getStartupSettings", "[]");
        String answer = webApp.poll();
        // The reply has a prefix before the JSON, so parsing starts at the first brace.
        return new JSONObject(answer.substring(answer.indexOf('{')));
    }

    /** The team permissions a Turtleland page gets, once the page has them. */
    private static JSONObject launchedPermissions(TeamActivity team, int teamId) throws Exception {
        // Waits for the team's permissions row in Realm before tapping Roster, so the launch JSON
        // carries them.
        await(() -> Realm.getDefaultInstance().where(TeamPermissions.class).equalTo("team_id", teamId).count() > 0);
        tool(team, "Roster").performClick();
        return TurtlelandLaunchManager.getInstance().getLaunchJson().getJSONObject("team_permissions");
    }

    private static boolean starred(TeamActivity team) throws Exception {
        // Identity check against the activity's private mInFavoritesIcon drawable, read by
        // reflection.
        return ((ImageView) team.findViewById(R.id.iv_favorite_icon)).getDrawable() == ApiTestSupport.get(team, "mInFavoritesIcon");
    }

    /** Signs in as the sign-in screen does, and loads the favorites as the favorites list does. */
    private static void signIn(String user) throws Exception {
        ApiTestSupport.signIn(user);
        // Fetches the user profiles as the sign-in screen does and waits until one is stored
        // before loading favorites.
        LoginManager.getInstance().getUserProfilesStoreRx();
        await(() -> Realm.getDefaultInstance().where(UserProfile.class).count() > 0);
        ApiTestSupport.loadFavorites();
    }

    @Test
    public void aFavoriteOpensTheTeamWithItsHeaderCardsAndTools() throws Exception {
        TeamActivity team = open(favorite(1, 1001, "1E88E5"));
        // The hex color gets full alpha, so "1E88E5" shows as 0xFF1E88E5 on the app bar.
        assertEquals(0xFF1E88E5, ((ColorDrawable) team.findViewById(R.id.abl_base_activity).getBackground()).getColor());
        // Glide loads the logo into the header
        assertEquals("http://localhost:1/logo.png", ApiTestSupport.get(team.findViewById(R.id.biv_team_logo).getTag(), "model"));

        // Team 1 shows ten tools, in this order.
        assertEquals(Arrays.asList("Schedule / Results", "RSVPs", "Roster", "Messages", "Standings", "Stats", "News", "Photos",
                "Posts", "Moderation Queue"), tools(team, 10));
        // No team_name extra is given, so the title comes from the loaded team.
        assertEquals("Rockets U12", team.getTitle());
        // the practice comes before the next game
        await(() -> "Practice".equals(text(team, R.id.tv_event_card_title)));
        assertEquals("Northside Field 2", text(team, R.id.tv_event_card_location));
        assertEquals("vs Comets U12", text(team, R.id.tv_game_card_opponent));
        // Home won 3 to 1, so only the home triangle shows.
        assertEquals("Final", text(team, R.id.tv_game_card_status));
        assertEquals("3", text(team, R.id.tv_game_card_home_score));
        assertEquals("1", text(team, R.id.tv_game_card_away_score));
        assertEquals(View.VISIBLE, team.findViewById(R.id.iv_game_card_home_triangle).getVisibility());
        assertEquals(View.GONE, team.findViewById(R.id.iv_game_card_away_triangle).getVisibility());
    }

    @Test
    public void aTeamWithNothingScheduledShowsTheZeroStates() throws Exception {
        // as a search result opens it
        TeamActivity team = open(favorite(5, 1005, "455A64").putExtra("team_name", "Northside Staff Scrimmage"));
        assertEquals("Northside Staff Scrimmage", team.getTitle());
        // Waits until instance 1005's stream is stored, so the zero states come from loaded empty
        // data rather than a page still loading.
        await(() -> Realm.getDefaultInstance().where(TeamInstanceStream.class).equalTo("id", 1005).count() > 0);
        assertEquals("No upcoming events", text(team, R.id.tv_event_card_title));
        assertEquals(View.GONE, team.findViewById(R.id.tv_event_card_location).getVisibility());
        assertEquals("No recent games", text(team, R.id.tv_game_card_opponent));
        assertEquals(View.GONE, team.findViewById(R.id.rl_game_card_score).getVisibility());
        // A team with nothing scheduled shows only the News tool.
        assertEquals(Arrays.asList("News"), tools(team, 1));
    }

    @Test
    public void toolsOpenMyRsvpsTheMessagesOrTheTurtlelandPage() throws Exception {
        signIn("coach");
        // Built with a controller so the test can take it through stop and restart later.
        ActivityController<TeamActivity> page = Robolectric.buildActivity(TeamActivity.class, favorite(1, 1001, "1E88E5")).setup();
        TeamActivity team = page.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // an admin sees how many posts wait for approval
        await(() -> "2".equals(ApiTestSupport.text(tool(team, "Moderation Queue"), R.id.tv_tool_count)));

        tool(team, "RSVPs").performClick();
        Intent rsvps = shadowOf(team).getNextStartedActivity();
        assertEquals(MyRsvpsActivity.class.getName(), rsvps.getComponent().getClassName());
        assertEquals("1", rsvps.getStringExtra("team_id"));
        // Both ids are string extras: team 1 and season 11.
        assertEquals("11", rsvps.getStringExtra("season_id"));
        // back from the RSVPs, with the permissions unchanged, the count is there again
        page.pause().stop().restart().start().resume();
        await(() -> "2".equals(ApiTestSupport.text(tool(team, "Moderation Queue"), R.id.tv_tool_count)));
        tool(team, "Messages").performClick();
        Intent messages = shadowOf(team).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("1", messages.getStringExtra("team_id"));
        assertEquals("11", messages.getStringExtra("season_id"));

        tool(team, "Roster").performClick();
        WebApp webApp = webApp(team);
        // The Roster tool navigates the web app by loading a javascript: URL that calls goToPage.
        assertEquals("javascript:BrareNo.MainController.goToPage(\"roster\");", webApp.lastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After 500 ms the Turtleland container shows in place of the scrolling team page.
        assertEquals(View.VISIBLE, team.findViewById(R.id.fl_main_turtleland_fragment_container).getVisibility());
        assertEquals(View.GONE, team.findViewById(R.id.nsv_main).getVisibility());
        // The launch settings carry the team, the server URL, all ten tools and the signed-in
        // coach's favorite and admin flags.
        JSONObject launch = startupSettings(webApp);
        assertEquals(1, launch.getInt("team_id"));
        assertEquals("Rockets U12", launch.getJSONObject("v1team").getString("name"));
        assertEquals(Api.getInstance().getHostUrl(), launch.getJSONObject("build_settings").getString("server"));
        assertEquals(10, launch.getJSONArray("team_tools").length());
        assertTrue(launch.getBoolean("favorite"));
        assertTrue(launch.getJSONObject("team_permissions").getBoolean("isAdmin"));
        assertTrue(launch.getBoolean("logged_in"));
    }

    @Test
    public void theStarFavoritesAndUnfavoritesTheTeamWhenSignedOut() throws Exception {
        // Signed out, the star only changes local favorites for team 3.
        TeamActivity team = open(favorite(3, 1003, "2E7D32"));
        assertFalse(starred(team));
        team.findViewById(R.id.iv_favorite_icon).performClick();
        await(() -> starred(team));
        assertTrue(FavoritesManager.getInstance().isFavorite(3));
        // Once the star is set, its spinner is hidden again.
        assertEquals(View.GONE, team.findViewById(R.id.pb_favorite_spinner).getVisibility());

        team.findViewById(R.id.iv_favorite_icon).performClick();
        await(() -> !starred(team));
        assertFalse(FavoritesManager.getInstance().isFavorite(3));
    }

    @Test
    public void signedInTheStarGoesToTheServerAndARefusalKeepsItsState() throws Exception {
        signIn("coach");
        TeamActivity team = open(favorite(3, 1003, "2E7D32"));
        team.findViewById(R.id.iv_favorite_icon).performClick();
        await(() -> starred(team));
        assertTrue(FavoritesManager.getInstance().isFavorite(3));

        // the stand-in no longer takes the token
        Api.getInstance().setAccessToken("expired");
        team.findViewById(R.id.iv_favorite_icon).performClick();
        await(() -> ApiTestSupport.shows(team, "Could not update your favorites."));
        // The refused request leaves the star filled and visible, and the team still a favorite.
        assertTrue(starred(team));
        assertEquals(View.VISIBLE, team.findViewById(R.id.iv_favorite_icon).getVisibility());
        assertTrue(FavoritesManager.getInstance().isFavorite(3));
    }

    @Test
    public void permissionsComeFromTheV2TeamRosterAndFeatures() throws Exception {
        signIn("parent");
        // Signed in as a parent; team 3 has half-point scoring, and the parent is not on its
        // roster.
        ActivityController<TeamActivity> hawks = Robolectric.buildActivity(TeamActivity.class, favorite(3, 1003, "2E7D32")).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        JSONObject permissions = launchedPermissions(hawks.get(), 3);
        assertTrue(permissions.getBoolean("hasHalfPointScoring"));
        assertFalse(permissions.getBoolean("isRosterMember"));
        assertTrue(TurtlelandLaunchManager.getInstance().hasHalfPointScoring());
        hawks.pause().stop().destroy();

        // For team 1 the parent is a roster member but not an admin, and team 3's half-point flag
        // is not carried over.
        permissions = launchedPermissions(open(favorite(1, 1001, "1E88E5")), 1);
        assertTrue(permissions.getBoolean("isRosterMember"));
        assertFalse(permissions.getBoolean("isAdmin"));
        assertFalse(permissions.getBoolean("hasHalfPointScoring"));
    }

    @Test
    public void aPushOpensTheTurtlelandPageOfItsItemInTheTeamPage() throws Exception {
        signIn("coach");
        // Notification 7 about game 702 of team 1.
        TeamActivity team = tapPush(7, "game_id", "702");
        // A push opens on the progress view until the web app reports it is ready.
        assertEquals(View.VISIBLE, team.findViewById(R.id.fl_progress_view).getVisibility());
        await(() -> Realm.getDefaultInstance().where(TeamPermissions.class).equalTo("team_id", 1).count() > 0);

        WebApp webApp = webApp(team);
        // Tells the page the web app has loaded; after 500 ms the progress view is gone and a
        // dialog is showing.
        webApp.exec("AppConfig", "ready", "[]");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, team.findViewById(R.id.fl_progress_view).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The launch block names the page and takes content_id from the push's game_id.
        JSONObject launch = startupSettings(webApp).getJSONObject("launch");
        assertEquals("game", launch.getString("page"));
        assertEquals(702, launch.getInt("content_id"));
        // the dialog is hidden on the UI thread after the answer
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Reporting a page change shows the inner toolbar with the page name as subtitle and an
        // action item.
        webApp.exec("PageChangeNotifier", "pageChanged", "[\"Game\"]");
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar inner = (Toolbar) team.findViewById(R.id.tb_team_inner);
        assertEquals(View.VISIBLE, team.findViewById(R.id.abl_team_inner).getVisibility());
        assertEquals("Game", inner.getSubtitle());
        assertEquals("Edit game", inner.getMenu().findItem(ACTION_BUTTON).getTitle());
        // Triggering the action item calls the game page's CRUD menu in the web app.
        inner.getMenu().performIdentifierAction(ACTION_BUTTON, 0);
        assertEquals("javascript:BrareNo.GameController.showCrudMenu()", webApp.lastLoadedUrl());

        // the game's score changes meanwhile; back on the team page, the card shows it
        MessagingTestSupport.call("PUT", "/games/702", "coach", "{\"game\": {\"quick_score\": {\"home_team_score\": 3, \"away_team_score\": 4}}}");
        // Back closes the Turtleland page and restores the header and cards; the refreshed stream
        // now shows 3 to 4, so the away triangle appears.
        team.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, team.findViewById(R.id.fl_main_turtleland_fragment_container).getVisibility());
        assertEquals(View.VISIBLE, team.findViewById(R.id.nsv_main).getVisibility());
        assertEquals(View.VISIBLE, team.findViewById(R.id.abl_base_activity).getVisibility());
        assertEquals(View.GONE, team.findViewById(R.id.abl_team_inner).getVisibility());
        await(() -> "4".equals(text(team, R.id.tv_game_card_away_score)));
        assertEquals(View.VISIBLE, team.findViewById(R.id.iv_game_card_away_triangle).getVisibility());
    }

    @Test
    public void aPushOfAGalleryOpensTheGalleryPage() throws Exception {
        signIn("coach");
        // Notification 8 carries a gallery_id, so the launch opens the gallery page and passes the
        // id as gallery_id, not content_id.
        TeamActivity team = tapPush(8, "gallery_id", "801");
        await(() -> Realm.getDefaultInstance().where(TeamPermissions.class).equalTo("team_id", 1).count() > 0);

        WebApp webApp = webApp(team);
        webApp.exec("AppConfig", "ready", "[]");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        JSONObject launch = startupSettings(webApp).getJSONObject("launch");
        assertEquals("gallery", launch.getString("page"));
        assertEquals(801, launch.getInt("gallery_id"));
        // TeamLaunchManager records that the launch jumped straight to a page.
        assertTrue(TeamLaunchManager.getInstance().jumpedToPage());
    }

    @Test
    public void aTeamColorStoredWithAHashStillLoadsTheTeam() throws Exception {
        // Changes the seed so the first team's primary color carries a leading hash.
        ApiTestSupport.standInData().getAsJsonArray("teams").get(0).getAsJsonObject().addProperty("primary_color", "#FDD835");
        // the favorites store the team with that color
        signIn("coach");
        TeamActivity team = open(favorite(1, 1001, "FDD835"));
        await(() -> Realm.getDefaultInstance().where(TeamPermissions.class).equalTo("team_id", 1).count() > 0);
        // With the hash the color still counts as bright, and all ten tools load.
        assertTrue(TeamLaunchManager.getInstance().getIsPrimaryColorBright());
        assertEquals(10, tools(team, 10).size());
    }

    @Test
    public void thePluginCallsWorkWithTheTeamPageAsTheirHost() throws Exception {
        TeamActivity team = open(favorite(1, 1001, "1E88E5"));
        WebApp webApp = webApp(team);
        // The permission call answers later, so exec returns null and the activity requests camera
        // and storage access.
        assertNull(webApp.exec("AppConfig", "getCameraPermission", "[]"));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(team).getLastRequestedPermission().requestedPermissions);
        // Granting both queues an OK reply for callback 1; callback numbers count up with each
        // exec, 1, 2 and 3 in this test.
        WebApp.answerPermissions(team, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertTrue(webApp.poll().contains("S01 AppConfig1 sOK"));

        assertNull(webApp.exec("Intents", "launch_activity_for_result", "[{\"class_name\": \"" + PhotoEditActivity.class.getName() + "\","
                + " \"extras\": {\"id\": \"901\"}}]"));
        // launch_activity_for_result starts the named class with the given extras; its result
        // comes back to the web app as callback 2.
        Intent child = shadowOf(team).getNextStartedActivityForResult().intent;
        assertEquals("901", child.getStringExtra("id"));
        shadowOf(team).receiveResult(child, Activity.RESULT_OK, new Intent().putExtra("result", "{\"description\":\"Day one\"}"));
        assertTrue(webApp.poll().contains("S01 Intents2 s{\"description\":\"Day one\"}"));

        // Fetches instance 1001's stream through the RxApi plugin, and the reply is the stream as
        // JSON.
        webApp.exec("RxApi", "TeamInstanceStream", "[{\"team_instance_id\": 1001, \"from_storage\": false}]");
        assertTrue(webApp.poll().contains("S01 RxApi3 s{\"id\":1001,\"stream\":["));

        // sendViewVisible returns the analytics log lines; the screen name gets a "Team" prefix.
        List<String> sent = webApp.sendAnalytics("sendViewVisible", "[\"Roster\"]");
        assertTrue(sent.toString(), sent.contains("sending screen view Team Roster"));
    }

    @Test
    public void theNextEventCardShowsWhicheverComesFirst() throws Exception {
        // An event and an upcoming game at the same time, two days ahead.
        String at = DateTime.now().plusDays(2).toString();
        storeStream(event(at) + "," + game("game-upcoming", at, "scheduled", "", ""));
        // the stream stored earlier shows at once, opponent included
        TeamActivity team = Robolectric.buildActivity(TeamActivity.class, favorite(1, 1001, "1E88E5")).setup().get();
        // Before any load finishes the card shows the stored stream; with equal start times the
        // game, shown by its opponent, takes the card.
        assertEquals("vs Comets U12", text(team, R.id.tv_event_card_title));

        // Replacing the stream with only a past game empties the next-event card and puts the game
        // on the recent card.
        storeStream(game("game-latest", DateTime.now().minusDays(2).toString(), "completed", "1", "1"));
        assertEquals("No upcoming events", text(team, R.id.tv_event_card_title));
        assertEquals("vs Comets U12", text(team, R.id.tv_game_card_opponent));
    }

    @Test
    public void theRecentGameCardShowsTheStatusAndTheWinner() throws Exception {
        String at = DateTime.now().minusDays(2).toString();
        // the page's own stream shows first: the seed's latest game, won at home
        TeamActivity team = open(favorite(1, 1001, "1E88E5"));
        await(() -> team.findViewById(R.id.iv_game_card_home_triangle).getVisibility() == View.VISIBLE);
        // At 2 to 5 the away side wins: only its triangle shows, and its score uses color_content.
        storeStream(game("game-latest", at, "completed", "2", "5"));
        assertEquals("Final", text(team, R.id.tv_game_card_status));
        assertEquals(View.GONE, team.findViewById(R.id.iv_game_card_home_triangle).getVisibility());
        assertEquals(View.VISIBLE, team.findViewById(R.id.iv_game_card_away_triangle).getVisibility());
        TextView awayScore = (TextView) team.findViewById(R.id.tv_game_card_away_score);
        assertEquals(ContextCompat.getColor(team, R.color.color_content), awayScore.getCurrentTextColor());

        // a status the app does not know leaves the game without one
        storeStream(game("game-latest", at, "abandoned", "2", "5"));
        assertEquals(View.GONE, team.findViewById(R.id.tv_game_card_status).getVisibility());

        // a tie has no winner, and neither has a game still on
        storeStream(game("game-latest", at, "completed", "10", "10"));
        assertEquals(View.GONE, team.findViewById(R.id.iv_game_card_away_triangle).getVisibility());
        assertEquals(View.GONE, team.findViewById(R.id.iv_game_card_home_triangle).getVisibility());
        // In a tie the away score uses color_content_light.
        assertEquals(ContextCompat.getColor(team, R.color.color_content_light), awayScore.getCurrentTextColor());
        storeStream(game("game-latest", at, "in_progress", "10", "2"));
        assertEquals("In Progress", text(team, R.id.tv_game_card_status));
        // Still in progress, 10 to 2 marks no winner.
        assertEquals(View.GONE, team.findViewById(R.id.iv_game_card_home_triangle).getVisibility());

        // scores given as letters are shown, and mark no winner
        storeStream(game("game-latest", at, "completed", "W", "L"));
        assertEquals("W", text(team, R.id.tv_game_card_home_score));
        assertEquals(View.GONE, team.findViewById(R.id.iv_game_card_home_triangle).getVisibility());
    }

    @Test
    public void theEventCardOpensTheEventPageWithTheLaunchDataOfAGuest() throws Exception {
        // Opened signed out, as a guest.
        TeamActivity team = open(favorite(1, 1001, "1E88E5"));
        await(() -> Realm.getDefaultInstance().where(TeamPermissions.class).equalTo("team_id", 1).count() > 0);
        await(() -> "Practice".equals(text(team, R.id.tv_event_card_title)));
        WebApp webApp = webApp(team);
        webApp.exec("AppConfig", "ready", "[]");
        // Tapping the next-event card opens its event in the web app.
        team.findViewById(R.id.nec_next_event).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // A guest's launch has logged_in and favorite false, no user_icon and no admin or roster
        // rights, while team features such as stats still come through.
        JSONObject launch = startupSettings(webApp);
        assertFalse(launch.getBoolean("logged_in"));
        assertFalse(launch.has("user_icon"));
        assertFalse(launch.getBoolean("favorite"));
        JSONObject permissions = launch.getJSONObject("team_permissions");
        assertFalse(permissions.getBoolean("isAdmin"));
        assertFalse(permissions.getBoolean("isRosterMember"));
        assertTrue(permissions.getBoolean("hasStats"));
        JSONObject page = launch.getJSONObject("launch");
        assertEquals("event", page.getString("page"));
        // Event 601 is the practice shown on the card, sent with its start and end times.
        assertEquals(601, page.getInt("content_id"));
        assertTrue(new DateTime(page.getString("event_start_time")).isAfterNow());
        assertTrue(page.has("event_end_time"));
    }
}
