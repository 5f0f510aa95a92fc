/*
 * Drives the Favorites tab of MainActivity under Robolectric and checks its rows, zero state, edit
 * icon, Realm store and kept preferences. The tests sign in or keep favorites locally, relaunch
 * the activity, and then tap, swipe, drag, undo and delete. Helpers turn gestures into
 * MotionEvents that go through the RecyclerView's own dispatch, and they advance the main looper's
 * clock so holds, move steps and snackbar timeouts take effect. Loads and deletions run
 * asynchronously, so most checks poll with await. Tests share state through UserPreferences and
 * the default Realm, which is why keptLocally restarts the application after it writes the
 * settings.
 */
package com.brareno.android.app.favorites;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brareno.android.api.Api;
import com.brareno.android.api.realm.models.v1.UserTeam;
import com.brareno.android.app.R;
import com.brareno.android.app.TestBrareNoApplication;
import com.brareno.android.app.mainnav.MainActivity;
import com.brareno.android.app.team.TeamActivity;
import com.brareno.android.app.utils.UserPreferences;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.brareno.android.app.TestBrareNoApplication.launch;
import static com.brareno.android.testsupport.ApiTestSupport.await;
import static com.brareno.android.testsupport.ApiTestSupport.loadFavorites;
import static com.brareno.android.testsupport.ApiTestSupport.row;
import static com.brareno.android.testsupport.ApiTestSupport.shows;
import static com.brareno.android.testsupport.ApiTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Favorites tab of MainActivity against the API stand-in. In the seed, "fan" follows Rockets
 * U12 (user team 3003) and then Lakeside Hawks (3004); a child of "parent" plays on Rockets U12.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesPageTest {

    /**
     * The application's UserPreferences, which hold anonymous favorites and the stored row order
     * across application restarts.
     */
    private static UserPreferences prefs() {
        return UserPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Anonymous favorites as the app keeps them (team ids in the settings); the app starts again,
     * as a new process with an empty database would, and loads them.
     */
    private static void keptLocally(String teamIds, int count) throws Exception {
        // Team ids go in as an array string such as "[1,2,3]". They must be written before the
        // restart so that the new start reads them.
        prefs().setFavoriteTeams(teamIds);
        TestBrareNoApplication.restart();
        // Waits until Realm holds exactly count UserTeam rows, so the caller knows the load
        // finished before it launches an activity. await throws an AssertionError if that count
        // never arrives.
        await(() -> Realm.getDefaultInstance().where(UserTeam.class).count() == count);
    }

    /**
     * The edit action sits in the base activity's toolbar menu, so its visibility shows whether
     * edit mode is offered.
     */
    private static MenuItem editIcon(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.tb_base_activity)).getMenu().findItem(R.id.action_edit);
    }

    private static RecyclerView favorites(MainActivity main, int count) throws Exception {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_favorites);
        // Favorites load asynchronously, so this waits until the adapter reports the count the
        // caller expects after each change.
        await(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    private static String names(RecyclerView list) throws Exception {
        // A little looper time lets pending rebinds land before the rows are read.
        idleFor(100);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each name is followed by ';'. Two rows give "Rockets U12;Lakeside Hawks;" and an
            // empty list gives "".
            names.append(((TextView) row(list, i).findViewById(R.id.tv_context_name)).getText()).append(';');
        }
        return names.toString();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(RecyclerView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Builds one event at the current uptime and sends it through the list's own dispatch, so
        // the list's touch handling sees it as a real touch.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * A finger on the row from x, held for holdMillis, then moved by dx and dy and lifted.
     */
    private static void drag(RecyclerView list, int position, float x, long holdMillis, float dx, float dy) throws Exception {
        View row = row(list, position);
        // The finger lands on the row's vertical centre. getTop is relative to the RecyclerView,
        // so this is already in the list's coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // The hold decides the gesture. A hold of 0 starts moving at once, as a swipe does, while
        // 1000 ms makes it a long press first.
        idleFor(holdMillis);
        // Ten equal steps 20 ms apart. With dx equal to the list width, step 5 is at x plus half
        // the width and step 10 at x plus the full width.
        for (int i = 1; i <= 10; i++) {
            touch(list, MotionEvent.ACTION_MOVE, x + i * dx / 10, y + i * dy / 10);
            idleFor(20);
        }
        touch(list, MotionEvent.ACTION_UP, x + dx, y + dy);
        // Half a second lets settle or dismiss animations finish before the caller reads the list.
        idleFor(500);
    }

    private static void longPress(RecyclerView list, int position) throws Exception {
        // A 1000 ms hold at x 100 with no movement, so only the hold counts.
        drag(list, position, 100, 1000, 0, 0);
    }

    @Test
    public void signedInFavoritesComeFromTheStandInAndFlagTheUsersOwnTeam() throws Exception {
        signIn("parent");
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = favorites(main, 1);
        assertEquals("Rockets U12;", names(list));
        // In the seed, a child of parent plays on Rockets U12, so its row carries the "Your team"
        // indicator.
        TextView flag = (TextView) row(list, 0).findViewById(R.id.tv_context_indicator);
        assertEquals(View.VISIBLE, flag.getVisibility());
        assertEquals("Your team", flag.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.ll_favorites_zero_state).getVisibility());
    }

    @Test
    public void anonymousFavoritesAreKeptLocallyAndWithoutAnyTheZeroStateShows() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // With nothing kept yet, the zero state shows and the edit icon is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_favorites_zero_state).getVisibility());
        assertFalse(editIcon(main).isVisible());

        // Team id 3 in the settings loads as the single Lakeside Hawks row. The activity is
        // launched again so it runs against the restarted application.
        keptLocally("[3]", 1);
        main = launch(MainActivity.class);
        assertEquals("Lakeside Hawks;", names(favorites(main, 1)));
        assertEquals(View.GONE, main.findViewById(R.id.ll_favorites_zero_state).getVisibility());
        assertTrue(editIcon(main).isVisible());
    }

    @Test
    public void tappingAFavoriteOpensItsTeamPage() throws Exception {
        signIn("fan");
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = favorites(main, 2);
        // Clears any activity started during launch, so the next read returns only the one from
        // the row click.
        shadowOf(main).getNextStartedActivity();
        row(list, 0).performClick();
        Intent team = shadowOf(main).getNextStartedActivity();
        assertEquals(TeamActivity.class.getName(), team.getComponent().getClassName());
        // Ids travel as strings: team 1, instance 1001, and a hex colour with no leading '#'.
        assertEquals("1", team.getStringExtra("team_id"));
        assertEquals("1001", team.getStringExtra("team_instance_id"));
        assertEquals("1E88E5", team.getStringExtra("team_color"));
    }

    /** Signed in as fan, the main screen once its first favorite is swiped away. */
    private static MainActivity firstFavoriteSwipedAway() throws Exception {
        signIn("fan");
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = favorites(main, 2);
        // Starts at x 10 with no hold and moves a full list width to the right, which swipes row
        // 0. favorites(main, 1) then waits for the row to leave.
        drag(list, 0, 10, 0, list.getWidth(), 0);
        favorites(main, 1);
        return main;
    }

    @Test
    public void aSwipedFavoriteComesBackOnUndoAndIsOtherwiseRemovedOnTheStandIn() throws Exception {
        MainActivity main = firstFavoriteSwipedAway();
        assertTrue(shows(main, "Removed from favorites"));
        // The snackbar's action undoes the swipe, and the row returns to first place.
        main.findViewById(android.support.design.R.id.snackbar_action).performClick();
        RecyclerView list = favorites(main, 2);
        assertEquals("Rockets U12;Lakeside Hawks;", names(list));

        drag(list, 0, 10, 0, list.getWidth(), 0);
        // This time the row is swiped and left alone. Idling past the snackbar's time lets the
        // removal go through.
        idleFor(4000);
        await(() -> FavoritesManager.getInstance().getUserTeam(1) == null);
        // Reloading from the API shows the removal reached it and not just the local store,
        // because team 1 stays absent after the reload.
        loadFavorites();
        assertNull(FavoritesManager.getInstance().getUserTeam(1));
        assertEquals("Lakeside Hawks;", names(favorites(main, 1)));
    }

    @Test
    public void twoQuickSwipesRemoveBothSwipedFavorites() throws Exception {
        signIn("fan");
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = favorites(main, 2);
        // As the touch helper reports two rows swiped within 250 ms of each other.
        ((FavoritesAdapter) list.getAdapter()).onItemDismiss(0);
        ((FavoritesAdapter) list.getAdapter()).onItemDismiss(1);
        // After 300 ms both rows are gone, not only the first.
        idleFor(300);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aSwipedFavoriteTheStandInFailsToRemoveComesBack() throws Exception {
        MainActivity main = firstFavoriteSwipedAway();
        // Pointing the API host at localhost:1 before the snackbar runs out makes the delayed
        // delete fail. commit() writes at once, so the change is in place before the looper runs
        // on.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString(Api.API_HOST_KEY, "localhost:1").commit();
        idleFor(4000);
        // The failure shows as the error_favoriting_delete message, and the row is back in its old
        // place.
        await(() -> shows(main, main.getString(R.string.error_favoriting_delete)));
        assertEquals("Rockets U12;Lakeside Hawks;", names(favorites(main, 2)));
    }

    @Test
    public void afterATabSwitchAnUndoneSwipeShowsTheFavoriteOnce() throws Exception {
        signIn("fan");
        MainActivity main = launch(MainActivity.class);
        favorites(main, 2);
        // Switching to Account and back shows the Favorites tab again. An undone swipe after that
        // must restore the row only once.
        main.findViewById(R.id.action_account).performClick();
        idleFor(100);
        main.findViewById(R.id.action_favorites).performClick();
        idleFor(100);
        RecyclerView list = favorites(main, 2);
        drag(list, 0, 10, 0, list.getWidth(), 0);
        main.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals("Rockets U12;Lakeside Hawks;", names(list));
    }

    @Test
    public void editModeDeletesTheSelectedFavoritesWithUndo() throws Exception {
        // Three locally kept teams, so this runs without sign-in.
        keptLocally("[1,2,3]", 3);
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = favorites(main, 3);
        String before = names(list);
        // A real press: the release after the long press must not uncheck the row again.
        longPress(list, 0);
        // The long press checks row 0 and opens edit mode with a count title. The click on row 2
        // adds to the selection.
        assertTrue(shows(main, "1 selected"));
        row(list, 2).performClick();
        assertTrue(shows(main, "2 selected"));
        main.findViewById(R.id.action_delete).performClick();
        // The name left after deleting rows 0 and 2 is saved to check the committed result later.
        String kept = names(favorites(main, 1));
        main.findViewById(android.support.design.R.id.snackbar_action).performClick();
        // Undo restores all three rows in their original order.
        assertEquals(before, names(favorites(main, 3)));

        longPress(list, 0);
        row(list, 2).performClick();
        main.findViewById(R.id.action_delete).performClick();
        idleFor(4000);
        Realm realm = Realm.getDefaultInstance();
        // The callable yields null until only one row is left, so await waits and then hands back
        // that row.
        UserTeam left = await(() -> realm.where(UserTeam.class).count() == 1 ? realm.where(UserTeam.class).findFirst() : null);
        assertEquals(kept, left.getTeam().getName() + ";");
        // The settings must list only the kept team's id, so a kept team with id 2 leaves "[2]".
        assertEquals("[" + left.getTeam().getId() + "]", prefs().getFavoriteTeams());
    }

    /** Signed in as fan, both favorites are checked in edit mode, then the app goes to the background and back. */
    private static MainActivity bothCheckedThenBackFromTheBackground() throws Exception {
        signIn("fan");
        // A controller is used instead of launch so the activity can go through pause, stop,
        // restart and resume, as on a trip to the background.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = favorites(controller.get(), 2);
        longPress(list, 0);
        row(list, 1).performClick();
        // Both rows were checked before this sequence, and the checks must survive it.
        controller.pause().stop().restart().resume();
        return controller.get();
    }

    @Test
    public void bothSelectedFavoritesAreDeletedAfterTheAppWasInTheBackground() throws Exception {
        MainActivity main = bothCheckedThenBackFromTheBackground();
        RecyclerView list = favorites(main, 2);
        main.findViewById(R.id.action_delete).performClick();
        // The delete clears both rows from the list at once.
        assertEquals("", names(list));
        idleFor(4000);
        // Both deletions reach Realm once the snackbar time has passed.
        await(() -> Realm.getDefaultInstance().where(UserTeam.class).count() == 0);
    }

    @Test
    public void aFavoriteCheckedBeforeTheAppWasInTheBackgroundCanBeUnchecked() throws Exception {
        MainActivity main = bothCheckedThenBackFromTheBackground();
        RecyclerView list = favorites(main, 2);
        // Unchecks row 1, which was checked before the background, so only Rockets U12 (team 1) is
        // deleted.
        row(list, 1).performClick();
        assertTrue(shows(main, "1 selected"));
        main.findViewById(R.id.action_delete).performClick();
        idleFor(4000);
        await(() -> FavoritesManager.getInstance().getUserTeam(1) == null);
        loadFavorites();
        assertEquals("Lakeside Hawks;", names(favorites(main, 1)));
    }

    @Test
    public void aDraggedOrderSurvivesAReload() throws Exception {
        signIn("fan");
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = favorites(main, 2);
        // Rows are dragged in edit mode: outside it, the long press opens edit mode, whose redraw ends the drag.
        shadowOf(main).clickMenuItem(R.id.action_edit);
        // Holds 1000 ms at x 100, then moves down 1.2 row heights. That crosses into row 1's place
        // and swaps the two rows.
        drag(list, 0, 100, 1000, 0, row(list, 0).getHeight() * 1.2f);
        assertEquals("Lakeside Hawks;Rockets U12;", names(list));

        loadFavorites();
        // After a reload and a fresh launch the swapped order still shows, so the order was stored
        // and is applied on load.
        assertEquals("Lakeside Hawks;Rockets U12;", names(favorites(launch(MainActivity.class), 2)));
    }

    @Test
    public void eachLoadPutsFavoritesMissingFromTheStoredOrderFirstAndRenumbers() throws Exception {
        // The stored order is a list of [userTeamId, position] pairs. Only 3003 (Rockets U12) is
        // listed, at position 10.
        prefs().setUserTeamsOrder("[[3003,10]]");
        signIn("fan");
        RecyclerView list = favorites(launch(MainActivity.class), 2);
        // Lakeside Hawks (3004) is missing from the stored order, so it comes first. Its row shows
        // no indicator.
        assertEquals("Lakeside Hawks;Rockets U12;", names(list));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_context_indicator).getVisibility());
        // The order is rewritten from the shown list. Hawks, shown first, gets 2, and Rockets,
        // shown second, gets 4 in place of its old 10.
        assertEquals("[[3003,4],[3004,2]]", prefs().getUserTeamsOrder());
    }
}
