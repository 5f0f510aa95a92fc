/*
 * Launches MainActivity and checks four things: which fragment fills the container for each tab,
 * that the search item starts SearchActivity, that this build logs nothing under the UpdateChecker
 * tag, and that a white-label start leads to ExpiredActivity. shownTab idles the main looper first
 * so that pending fragment transactions have been applied.
 */
package com.brareno.android.app.mainnav;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brareno.android.app.R;
import com.brareno.android.app.account.accountpage.AccountPageFragment;
import com.brareno.android.app.favorites.FavoritesPageFragment;
import com.brareno.android.app.search.SearchActivity;
import com.brareno.android.testsupport.ApiTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import static com.brareno.android.app.TestBrareNoApplication.launch;
import static com.brareno.android.app.TestBrareNoApplication.nextStarted;
import static com.brareno.android.app.TestBrareNoApplication.restartAsWhiteLabel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Object shownTab(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
    }

    @Test
    public void showsFavoritesSwitchesToAccountAndOpensSearch() {
        MainActivity main = launch(MainActivity.class);
        assertTrue(shownTab(main) instanceof FavoritesPageFragment);

        main.findViewById(R.id.action_account).performClick();
        assertTrue(shownTab(main) instanceof AccountPageFragment);

        // Clears the start left from launch, so the one read next comes from the search click.
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void runsNoUpdateCheckInThisDebugBuild() {
        launch(MainActivity.class);
        assertTrue(ShadowLog.getLogsForTag("UpdateChecker").isEmpty());
    }

    @Test
    public void anExpiredWhiteLabelAppLeavesForTheExpiredScreen() throws Exception {
        restartAsWhiteLabel();
        final MainActivity main = launch(MainActivity.class);
        // The expired screen can be started after launch returns, so the start is polled.
        assertEquals(ExpiredActivity.class.getName(), ApiTestSupport.await(new Callable<String>() {
            @Override
            public String call() {
                return nextStarted(main);
            }
        }));
        // MainActivity finishes itself once it sends the user to the expired screen.
        assertTrue(main.isFinishing());

        ExpiredActivity expired = launch(ExpiredActivity.class);
        // The message begins with the white-label app's name, "Lakeside Hoops".
        assertTrue(((TextView) expired.findViewById(R.id.tv_app_disabled)).getText().toString().startsWith("Lakeside Hoops "));
        expired.findViewById(R.id.btn_get_app).performClick();
        // The get-app button opens this package's store page through ACTION_VIEW.
        Intent store = shadowOf(expired).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.brareno.android", store.getDataString());
        // Dismiss closes the expired screen.
        expired.findViewById(R.id.btn_dismiss).performClick();
        assertTrue(expired.isFinishing());
    }
}
