/*
 * Tests the reset-password form. An e-mail is typed, the send button clicked and the main looper
 * idled, and then the field error, the snackbar and the server's password_resets list are checked.
 * A malformed address is refused on the form; a well-formed one either triggers a reset or gets
 * the server's message.
 */
package com.brareno.android.app.account.resetpassword;

import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.brareno.android.app.R;
import com.brareno.android.testsupport.ApiTestSupport;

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
public class ResetPasswordActivityTest {

    /**
     * Idling after the click runs the work it posted, so a form error is already set when the
     * caller reads it.
     */
    private static void send(ResetPasswordActivity screen, String email) {
        ((EditText) screen.findViewById(R.id.et_email)).setText(email);
        screen.findViewById(R.id.sbtn_reset_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anInvalidEmailIsRefusedAndAKnownOneGetsTheResetMail() throws Exception {
        ResetPasswordActivity screen = launch(ResetPasswordActivity.class);
        TextInputLayout email = (TextInputLayout) screen.findViewById(R.id.til_email);
        // An address with nothing after the at sign gets the e-mail error, and the button stays
        // enabled for another try.
        send(screen, "casey.morgan@");
        assertEquals(screen.getString(R.string.error_email_invalid), email.getError());
        assertTrue(screen.findViewById(R.id.sbtn_reset_password).isEnabled());

        // A known address clears the error and creates exactly one password reset on the server.
        // After 2.5 seconds of main-looper time the screen finishes.
        send(screen, "casey.morgan@example.com");
        assertNull(email.getError());
        assertEquals(screen.getString(R.string.reset_password_sent), ApiTestSupport.await(() -> snackbar(screen)));
        assertEquals(1, standInList("password_resets").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnknownEmailShowsTheServersMessage() throws Exception {
        ResetPasswordActivity screen = launch(ResetPasswordActivity.class);
        // An unknown address leaves the screen open with the button enabled, showing the server's
        // text.
        send(screen, "nobody@example.com");
        assertEquals("No account uses that e-mail address.", ApiTestSupport.await(() -> snackbar(screen)));
        assertTrue(screen.findViewById(R.id.sbtn_reset_password).isEnabled());
        assertFalse(screen.isFinishing());
    }
}
