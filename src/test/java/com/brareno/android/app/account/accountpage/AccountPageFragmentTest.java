/*
 * Drives the account tab of the main screen under Robolectric. Each test launches MainActivity,
 * switches to the account tab, clicks its views, and checks which of two sibling containers is
 * visible or which intent was started. The signed-in test first signs in and registers a push
 * token against the test API. It then signs out and waits until the server and the Api both show
 * the session gone.
 */
package com.brareno.android.app.account.accountpage;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareno.android.api.Api;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.api.realm.models.helpers.UserProfileHelper;
import com.brareno.android.app.R;
import com.brareno.android.app.account.createaccount.CreateAccountActivity;
import com.brareno.android.app.account.signin.SignInActivity;
import com.brareno.android.app.gcm.GcmManager;
import com.brareno.android.app.mainnav.MainActivity;
import com.brareno.android.testsupport.ApiTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static com.brareno.android.app.TestBrareNoApplication.launch;
import static com.brareno.android.testsupport.ApiTestSupport.standInList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountPageFragmentTest {

    /**
     * Clicking the account item posts the tab switch, so idling the main looper runs it before any
     * view is read. Emptying the started-activity queue afterwards means a later
     * getNextStartedActivity returns only an intent that a test's own tap caused.
     */
    private static MainActivity openAccountTab() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.action_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /**
     * Clicks the view and pops the oldest unread started intent, or null when the click started
     * nothing.
     */
    private static Intent tap(MainActivity main, int view) {
        main.findViewById(view).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void signedOutItOffersSignInAndCreateAccount() {
        MainActivity main = openAccountTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_account_signed_out).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_account_signed_in).getVisibility());
        assertEquals(SignInActivity.class.getName(), tap(main, R.id.btn_sign_in).getComponent().getClassName());
        assertEquals(CreateAccountActivity.class.getName(), tap(main, R.id.btn_create_account).getComponent().getClassName());
    }

    @Test
    public void itShowsTheAppsVersion() {
        assertEquals("Version 1.0 (1)", ((TextView) openAccountTab().findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void signedInItShowsTheUserAndSigningOutUnregistersPushAndEndsTheSession() throws Exception {
        // The tab must open on a signed-in user, so the profile is loaded and awaited until a full
        // name is stored. A push token is then registered, and the wait stops at exactly one
        // registration, so sign-out can be checked to remove it.
        ApiTestSupport.signIn("coach");
        LoginManager.getInstance().getUserProfilesStoreRx();
        ApiTestSupport.await(UserProfileHelper::getDefaultUserFullName);
        GcmManager.getInstance().storeGcmToken("device-1");
        ApiTestSupport.await(() -> standInList("push_registrations").size() == 1);
        MainActivity main = openAccountTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_account_signed_in).getVisibility());
        assertEquals("Casey Morgan", ((TextView) main.findViewById(R.id.tv_user_full_name)).getText().toString());
        // The seed's users have no profile image: the default picture shows.
        assertNotNull(((ImageView) main.findViewById(R.id.biv_user_image)).getDrawable());

        main.findViewById(R.id.tv_sign_out).performClick();
        // Sign-out completes asynchronously, so the wait needs both an empty registration list and
        // an unauthenticated Api. The one-second idle then runs the delayed main-thread work that
        // swaps the layouts.
        ApiTestSupport.await(() -> standInList("push_registrations").size() == 0 && !Api.getInstance().isAuthenticated());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_account_signed_out).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_account_signed_in).getVisibility());
        assertNull(UserProfileHelper.getDefaultUserFullName());
        assertNull(Api.getInstance().getAccessToken());
    }

    @Test
    public void inviteFriendsOpensTheInvitationAndTheLinksOpenInTheBrowser() throws Exception {
        MainActivity main = openAccountTab();
        // Without Play services: a plain share of the app's link.
        Intent share = tap(main, R.id.tv_share_app_signed_out);
        // Without Play services, the tap yields a chooser wrapping an ACTION_SEND whose text is
        // the app's mobile URL string.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(main.getString(R.string.sn_mobile_url), shared.getStringExtra(Intent.EXTRA_TEXT));

        // With Play services present, the same view starts the app-invite activity for a result,
        // so it is read from the for-result queue.
        ApiTestSupport.installPlayServices();
        main.findViewById(R.id.tv_share_app_signed_out).performClick();
        ShadowActivity.IntentForResult invite = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.appinvite.ACTION_APP_INVITE", invite.intent.getAction());
        assertEquals(main.getString(R.string.app_invitation_message), invite.intent.getStringExtra("com.google.android.gms.appinvite.MESSAGE"));

        // Each link opens as an intent whose data URI is checked by path or host.
        assertEquals("/legal/terms_of_use", tap(main, R.id.tv_terms_of_use).getData().getPath());
        assertEquals("/legal/privacy_policy", tap(main, R.id.tv_privacy_policy).getData().getPath());
        assertEquals("help.brareno.com", tap(main, R.id.tv_help).getData().getHost());
        Intent site = tap(main, R.id.tv_copywrite);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http", site.getScheme());
    }
}
