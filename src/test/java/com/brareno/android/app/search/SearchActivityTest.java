/*
 * Exercises SearchActivity under Robolectric against the seeded test API. Tests type into the
 * search field and wait with await until the spinner is gone and the list holds the expected team
 * names. They then check the clear button, the empty and error states, the star and the team page
 * a result opens. The mSearch and mList fields set by open() are shared by the helpers, so open()
 * must run first. White-label tests restart the app so that its preloaded teams fill the list.
 */
package com.brareno.android.app.search;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareno.android.api.Api;
import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.R;
import com.brareno.android.app.favorites.FavoritesManager;
import com.brareno.android.app.team.TeamActivity;
import com.brareno.android.app.utils.UserPreferences;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.brareno.android.app.TestBrareNoApplication.launch;
import static com.brareno.android.app.TestBrareNoApplication.restartAsWhiteLabel;
import static com.brareno.android.testsupport.ApiTestSupport.await;
import static com.brareno.android.testsupport.ApiTestSupport.get;
import static com.brareno.android.testsupport.ApiTestSupport.row;
import static com.brareno.android.testsupport.ApiTestSupport.shows;
import static com.brareno.android.testsupport.ApiTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * SearchActivity against the API stand-in, whose seed has the public teams Rockets U12 (1),
 * Comets U12 (2), Lakeside Hawks (3) and Lakeside Falcons (4), the last two on the site Lakeside
 * Hoops of the white-label app's organization.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * The activity and its result list, set by open() and read by the helpers below.
     */
    private SearchActivity mSearch;
    private RecyclerView mList;

    private void open() {
        mSearch = launch(SearchActivity.class);
        mList = (RecyclerView) mSearch.findViewById(R.id.rv_search_result);
    }

    private EditText text() {
        return (EditText) mSearch.findViewById(R.id.et_search);
    }

    private View view(int id) {
        return mSearch.findViewById(id);
    }

    /**
     * Waits until a search has ended with these names in the result list.
     */
    private void assertResults(String names) throws Exception {
        // Polls until the list is shown, the spinner has gone and the joined names match; names
        // uses results()'s format, each name followed by a semicolon, e.g. "Rockets U12;".
        await(() -> mList.getVisibility() == View.VISIBLE && view(R.id.pb_searching).getVisibility() == View.GONE
                && names.equals(results()));
    }

    private String results() throws Exception {
        StringBuilder names = new StringBuilder();
        // Joins the team name at every adapter position, each followed by a semicolon, so two hits
        // give "Lakeside Falcons;Lakeside Hawks;".
        for (int i = 0; i < mList.getAdapter().getItemCount(); i++) {
            names.append(((TextView) row(mList, i).findViewById(R.id.tv_team_name)).getText()).append(';');
        }
        return names.toString();
    }

    private boolean starred() throws Exception {
        // Runs pending main-thread work first so the row's icon reflects the latest favorite
        // change.
        shadowOf(Looper.getMainLooper()).idle();
        // Compares by identity with the adapter's private mInFavoritesIcon drawable, read by
        // reflection, so a row counts as starred only when bound with that exact drawable.
        return ((ImageView) row(mList, 0).findViewById(R.id.iv_favorite_icon)).getDrawable() == get(mList.getAdapter(), "mInFavoritesIcon");
    }

    @Test
    public void typingAutocompletesTheKeyboardActionSearchesInFullAndClearResets() throws Exception {
        open();
        // Two letters search nothing while typing; the keyboard's search action does.
        text().setText("Ro");
        // Sleeps, then drains the main looper, so any search the typing had scheduled would have
        // run before the checks.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view(R.id.pb_searching).getVisibility());
        assertEquals(0, mList.getAdapter().getItemCount());
        // The keyboard's search action runs the search even for two letters, and only Rockets U12
        // matches.
        text().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertResults("Rockets U12;");

        // Three letters search while typing; both Lakeside teams match, Falcons listed before
        // Hawks.
        text().setText("Lak");
        assertResults("Lakeside Falcons;Lakeside Hawks;");

        // Clearing empties the list, shows the zero state, hides the clear button and keeps the
        // no-results message hidden.
        view(R.id.iv_clear).performClick();
        await(() -> mList.getAdapter().getItemCount() == 0 && view(R.id.rl_search_zero_state).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, view(R.id.iv_clear).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_no_results).getVisibility());
    }

    @Test
    public void noResultsShowTheirMessageAndAnUnreachableStandInTheSearchError() throws Exception {
        open();
        text().setText("zzz");
        await(() -> view(R.id.tv_no_results).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mList.getVisibility());

        // Points the API host at a port nothing answers on, so the next search fails and shows the
        // search error message.
        PreferenceManager.getDefaultSharedPreferences(mSearch).edit().putString(Api.API_HOST_KEY, "localhost:1").commit();
        text().setText("Rockets");
        await(() -> shows(mSearch, mSearch.getString(R.string.error_with_search)));
    }

    /**
     * Stars Comets U12 and unstars it again; returns the anonymous favorites stored while it was starred.
     */
    private String starAndUnstar() throws Exception {
        open();
        text().setText("Comets");
        assertResults("Comets U12;");
        assertFalse(starred());
        // Taps the star of the only row; team 2 is Comets U12.
        row(mList, 0).findViewById(R.id.fl_favorite_icon).performClick();
        await(() -> FavoritesManager.getInstance().isFavorite(2) && starred());
        // Read while the team is starred; this is the value the helper returns.
        String stored = UserPreferences.getInstance(mSearch).getFavoriteTeams();
        row(mList, 0).findViewById(R.id.fl_favorite_icon).performClick();
        await(() -> !FavoritesManager.getInstance().isFavorite(2) && !starred());
        return stored;
    }

    @Test
    public void theStarFavoritesAndUnfavoritesLocallyWhenSignedOut() throws Exception {
        // Signed out, starring stores team 2 as "[2]" in UserPreferences, and unstarring leaves
        // "[]".
        assertEquals("[2]", starAndUnstar());
        assertEquals("[]", UserPreferences.getInstance(mSearch).getFavoriteTeams());
    }

    @Test
    public void theStarFavoritesAndUnfavoritesOnTheStandInWhenSignedIn() throws Exception {
        signIn("fan");
        // Signed in, nothing is written to UserPreferences, neither while starred nor afterwards.
        assertEquals("", starAndUnstar());
        assertEquals("", UserPreferences.getInstance(mSearch).getFavoriteTeams());
    }

    @Test
    public void tappingAResultOpensItsTeamPage() throws Exception {
        open();
        text().setText("Comets");
        assertResults("Comets U12;");
        // Discards any activity started earlier so the next call returns the one the tap starts.
        shadowOf(mSearch).getNextStartedActivity();
        row(mList, 0).findViewById(R.id.rl_search_result).performClick();
        Intent team = shadowOf(mSearch).getNextStartedActivity();
        assertEquals(TeamActivity.class.getName(), team.getComponent().getClassName());
        // All extras are strings, ids included; the instance id and color come with the search
        // result.
        assertEquals("2", team.getStringExtra("team_id"));
        assertEquals("1002", team.getStringExtra("team_instance_id"));
        assertEquals("E53935", team.getStringExtra("team_color"));
        assertEquals("Comets U12", team.getStringExtra("team_name"));
    }

    @Test
    public void aWhiteLabelSearchStartsFromItsPreloadedTeamsKeepsItsResultsWhenStarringAndClearReturnsToThem() throws Exception {
        // Restarts as the white-label app and waits until its configuration reports preloaded
        // teams before the search screen opens.
        restartAsWhiteLabel();
        await(() -> BrareNoApplication.sConfigManager.isPreloadTeams());
        open();
        // With an empty query the list already holds the organization's two preloaded teams.
        assertResults("Lakeside Falcons;Lakeside Hawks;");
        text().setText("Hawks");
        assertResults("Lakeside Hawks;");
        row(mList, 0).findViewById(R.id.fl_favorite_icon).performClick();
        await(() -> FavoritesManager.getInstance().isFavorite(3) && starred());
        // Starring neither reruns nor resets the search, so the single filtered result stays.
        assertResults("Lakeside Hawks;");
        view(R.id.iv_clear).performClick();
        // Clearing brings back both preloaded teams instead of the zero state.
        await(() -> mList.getAdapter().getItemCount() == 2);
        assertResults("Lakeside Falcons;Lakeside Hawks;");
    }

    @Test
    public void aWhiteLabelSearchLeavesOutAStoredTeamWithoutSeasonsAndKeepsItStored() throws Exception {
        restartAsWhiteLabel();
        await(() -> BrareNoApplication.sConfigManager.isPreloadTeams());
        // A stored team with only an id and a name, so it has no seasons.
        Team owls = new Team();
        owls.setId(99);
        owls.setName("Lakeside Owls");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(owls);
        realm.commitTransaction();
        open();
        assertResults("Lakeside Falcons;Lakeside Hawks;");
        // Left out of the results, the team still remains in Realm.
        assertEquals(1, realm.where(Team.class).equalTo("id", 99).count());
    }
}
