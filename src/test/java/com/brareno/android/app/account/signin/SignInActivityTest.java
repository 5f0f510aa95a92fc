/*
 * Tests the sign-in screen. The login button is enabled only once both fields hold text; a good
 * login authenticates the Api and opens the main screen, while a wrong one shows the login error.
 * Facebook tokens go to the server, and a white-label config hides Facebook sign-in. The first
 * test also checks that a team favorited before sign-in ends up in the account's user_teams on the
 * server.
 */
package com.brareno.android.app.account.signin;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.brareno.android.api.Api;
import com.brareno.android.api.realm.models.helpers.UserProfileHelper;
import com.brareno.android.app.R;
import com.brareno.android.app.account.createaccount.CreateAccountActivity;
import com.brareno.android.app.favorites.FavoritesManager;
import com.brareno.android.app.mainnav.MainActivity;
import com.brareno.android.app.onboarding.WelcomeActivity;
import com.brareno.android.testsupport.ApiTestSupport;
import com.facebook.AccessToken;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static com.brareno.android.app.TestBrareNoApplication.launch;
import static com.brareno.android.app.TestBrareNoApplication.nextStarted;
import static com.brareno.android.app.TestBrareNoApplication.restartAsWhiteLabel;
import static com.brareno.android.testsupport.ApiTestSupport.snackbar;
import static com.brareno.android.testsupport.ApiTestSupport.standInList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /**
     * Idling after setting the text runs whatever the change posted, so the login button's state
     * is current when the caller checks it.
     */
    private static void type(SignInActivity signIn, int field, String text) {
        ((EditText) signIn.findViewById(field)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True when the server's user_teams holds a row pairing that user id with that team id.
     */
    private static boolean accountFollows(int userId, int teamId) throws Exception {
        for (JsonElement userTeam : standInList("user_teams")) {
            if (userTeam.getAsJsonObject().get("user_id").getAsInt() == userId
                    && userTeam.getAsJsonObject().get("team_id").getAsInt() == teamId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void signingInFromWelcomeMovesTheLocalFavoritesToTheAccountAndOpensMain() throws Exception {
        ApiTestSupport.favorite(2);

        WelcomeActivity welcome = launch(WelcomeActivity.class);
        welcome.findViewById(R.id.btn_welcome_sign_in).performClick();
        // The sign-in screen is built from the intent Welcome started, so it gets whatever extras
        // Welcome put there. The login button turns on only after the second field gets text.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        View login = signIn.findViewById(R.id.sbtn_login);
        assertFalse(login.isEnabled());
        type(signIn, R.id.et_login_username, "coach");
        assertFalse(login.isEnabled());
        type(signIn, R.id.et_login_password, "coachpass1");
        assertTrue(login.isEnabled());

        login.performClick();
        // A successful login starts MainActivity and finishes the screen; the wait polls until the
        // started intent is there.
        assertEquals(MainActivity.class.getName(), ApiTestSupport.await(() -> nextStarted(signIn)));
        assertTrue(signIn.isFinishing());
        assertTrue(Api.getInstance().isAuthenticated());
        // The local favorite team 2 reaches the account alongside its own team 1, and the merged
        // list holds both.
        assertEquals("Casey Morgan", ApiTestSupport.await(UserProfileHelper::getDefaultUserFullName));
        // The account's own team 1 and the local team 2, now stored with the account.
        ApiTestSupport.await(() -> accountFollows(1, 2) && FavoritesManager.getInstance().getListFavorites().containsAll(Arrays.asList(1, 2)));
    }

    @Test
    public void aWrongPasswordShowsTheLoginErrorAndStaysSignedOut() throws Exception {
        SignInActivity signIn = launch(SignInActivity.class);
        type(signIn, R.id.et_login_username, "coach");
        type(signIn, R.id.et_login_password, "wrong");
        signIn.findViewById(R.id.sbtn_login).performClick();

        // A wrong password keeps the screen open with the button enabled, and the Api
        // unauthenticated.
        assertEquals(signIn.getString(R.string.error_login), ApiTestSupport.await(() -> snackbar(signIn)));
        assertTrue(signIn.findViewById(R.id.sbtn_login).isEnabled());
        assertFalse(signIn.isFinishing());
        assertFalse(Api.getInstance().isAuthenticated());
    }

    @Test
    public void theButtonFollowsTheFieldsAgainAfterTheScreenComesBack() {
        ActivityController<SignInActivity> controller = Robolectric.buildActivity(SignInActivity.class).setup();
        // Running pause, stop, restart and resume checks that the button still tracks the fields
        // after the screen comes back. Emptying the password disables it again.
        controller.pause().stop().restart().resume();
        SignInActivity signIn = controller.get();

        type(signIn, R.id.et_login_username, "coach");
        type(signIn, R.id.et_login_password, "coachpass1");
        assertTrue(signIn.findViewById(R.id.sbtn_login).isEnabled());
        type(signIn, R.id.et_login_password, "");
        assertFalse(signIn.findViewById(R.id.sbtn_login).isEnabled());
    }

    @Test
    public void facebookHandsItsTokenToTheApiWhichRefusesAnUnknownOneAndSignsInAKnownOne() throws Exception {
        SignInActivity signIn = launch(SignInActivity.class);
        // A token the server links to no account gets its refusal message and leaves the Api
        // unauthenticated. A linked token then signs in, and the screen finishes.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-nobody"));
        signIn.findViewById(R.id.btn_facebook_login).performClick();
        assertEquals("No account is linked to that Facebook login.", ApiTestSupport.await(() -> snackbar(signIn)));
        assertFalse(Api.getInstance().isAuthenticated());

        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-jordan"));
        signIn.findViewById(R.id.btn_facebook_login).performClick();
        ApiTestSupport.await(signIn::isFinishing);
        assertTrue(Api.getInstance().isAuthenticated());
        assertEquals("Jordan Lee", ApiTestSupport.await(UserProfileHelper::getDefaultUserFullName));
    }

    @Test
    public void whiteLabelAppsOfferNoFacebookSignIn() {
        // The white-label config is stored and the app restarted, so screens launched afterwards
        // read it. Both sign-in and create-account hide the Facebook button.
        restartAsWhiteLabel();
        SignInActivity signIn = launch(SignInActivity.class);
        assertEquals(View.GONE, signIn.findViewById(R.id.btn_facebook_login).getVisibility());
        assertEquals(View.GONE, signIn.findViewById(R.id.tv_or).getVisibility());
        CreateAccountActivity createAccount = launch(CreateAccountActivity.class);
        assertEquals(View.GONE, createAccount.findViewById(R.id.btn_facebook_login).getVisibility());
    }
}
