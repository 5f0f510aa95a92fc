/*
 * Exercises the account-creation form. Fields are filled through their EditTexts and the submit
 * button is clicked. Results are then read from the TextInputLayout errors, the snackbar, the
 * button's enabled state and the server's users list. One test creates a new account, one sends a
 * user name the server already holds, and one walks through field checks on leaving a field, on
 * submit, and while retyping.
 */
package com.brareno.android.app.account.createaccount;

import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brareno.android.app.R;
import com.brareno.android.testsupport.ApiTestSupport;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.brareno.android.app.TestBrareNoApplication.launch;
import static com.brareno.android.testsupport.ApiTestSupport.snackbar;
import static com.brareno.android.testsupport.ApiTestSupport.standInList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateAccountActivityTest {

    /**
     * Sets the five fields in form order from the parallel text array. It then idles the main
     * looper so any work the text changes posted has run before the caller asserts.
     */
    private static void fill(CreateAccountActivity screen, String name, String email, String username, String password, String confirm) {
        int[] fields = {R.id.et_name, R.id.et_email, R.id.et_username, R.id.et_password, R.id.et_password_confirm};
        String[] texts = {name, email, username, password, confirm};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(texts[i]);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the error the layout currently shows, or null when it shows none.
     */
    private static CharSequence error(CreateAccountActivity screen, int layout) {
        return ((TextInputLayout) screen.findViewById(layout)).getError();
    }

    private static void submit(CreateAccountActivity screen) {
        screen.findViewById(R.id.sbtn_create_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans the server's users for an exact user name match; the tests use it to prove a
     * submission did or did not create an account.
     */
    private static boolean userExists(String username) throws Exception {
        for (JsonElement user : standInList("users")) {
            if (username.equals(user.getAsJsonObject().get("username").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aNewAccountIsCreatedConfirmedAndTheScreenCloses() throws Exception {
        CreateAccountActivity screen = launch(CreateAccountActivity.class);
        fill(screen, "Sam Rivera", "sam.rivera@example.com", "samr", "secret1", "secret1");
        ((CheckBox) screen.findViewById(R.id.cb_above_thirteen)).setChecked(true);
        // The age box must be checked by hand, since fill touches only the five text fields.
        submit(screen);

        // The success snackbar follows the server's answer, hence the wait. The button stays
        // disabled, and the screen finishes only once 2.5 seconds of main-looper time have run.
        assertEquals(screen.getString(R.string.account_creation_success), ApiTestSupport.await(() -> snackbar(screen)));
        assertTrue(userExists("samr"));
        assertFalse(screen.findViewById(R.id.sbtn_create_account).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theServersRefusalIsShownAndTheFormCanBeSentAgain() throws Exception {
        CreateAccountActivity screen = launch(CreateAccountActivity.class);
        // The user name coach already exists on the server, so the server refuses it and its own
        // message is shown in the snackbar. The button is enabled again so the form can be resent.
        fill(screen, "Sam Rivera", "sam.rivera@example.com", "coach", "secret1", "secret1");
        ((CheckBox) screen.findViewById(R.id.cb_above_thirteen)).setChecked(true);
        submit(screen);

        assertEquals("That user name is taken.", ApiTestSupport.await(() -> snackbar(screen)));
        assertTrue(screen.findViewById(R.id.sbtn_create_account).isEnabled());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void eachFieldIsCheckedAndTheAgeBoxIsRequired() throws Exception {
        CreateAccountActivity screen = launch(CreateAccountActivity.class);
        // Leaving a field checks it alone.
        screen.findViewById(R.id.et_name).requestFocus();
        ((EditText) screen.findViewById(R.id.et_name)).setText("Alice");
        // Moving focus away from the name field checks only that field. So "Alice" gets the name
        // error, while the empty e-mail field, never left, has none.
        screen.findViewById(R.id.et_email).requestFocus();
        assertEquals(screen.getString(R.string.error_name_invalid), error(screen, R.id.til_name));
        assertNull(error(screen, R.id.til_email));

        // Too short, a bad e-mail, a space in the user name, 5 characters, a different confirmation.
        fill(screen, "Al B", "sam@example", "sam r", "12345", "12346");
        // Any invalid field makes submit show the generic missing-fields snackbar and set each
        // field's own error.
        submit(screen);
        assertEquals(screen.getString(R.string.error_missing_required_fields), snackbar(screen));
        assertEquals(screen.getString(R.string.error_name_invalid), error(screen, R.id.til_name));
        assertEquals(screen.getString(R.string.error_email_invalid), error(screen, R.id.til_email));
        assertEquals(screen.getString(R.string.error_username_invalid), error(screen, R.id.til_username));
        assertEquals(screen.getString(R.string.error_password_invalid), error(screen, R.id.til_password));
        assertEquals(screen.getString(R.string.error_password_confirm_invalid), error(screen, R.id.til_password_confirm));

        // Mended fields clear their errors as they are typed.
        fill(screen, "Al Bo", "sam@example.com", "sam.r-1_x", "123456", "123456");
        // Every error is null before another submit, so retyping alone cleared them.
        for (int layout : new int[] {R.id.til_name, R.id.til_email, R.id.til_username, R.id.til_password, R.id.til_password_confirm}) {
            assertNull(error(screen, layout));
        }
        submit(screen);
        // All fields now pass, and dots, hyphens and underscores are accepted in the user name.
        // The unchecked age box alone blocks the submit, and no account named sam.r-1_x reaches
        // the server.
        assertEquals(screen.getString(R.string.error_must_be_above_thirteen), snackbar(screen));
        assertFalse(userExists("sam.r-1_x"));
    }
}
