/*
 * Tests the recovery screen reached from the login screen's link. A known email makes the backend
 * record a mail to that address, shows a success toast and closes the screen. An unknown email
 * shows a not-found toast, sends no mail and leaves the screen open.
 */
package com.melrerel.iticket1;

import android.widget.EditText;

import com.melrerel.iticket1.backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: password recovery from the login screen. */
public class PasswordRecoveryTest extends AppTest {

    @Test
    public void knownEmailGetsMailAndCloses() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.textView51).performClick();
        PWRecovery screen = Robolectric.buildActivity(PWRecovery.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.editText)).setText("test@example.com");
        screen.findViewById(R.id.recover).performClick();
        // Waits for PWRecovery to finish before reading the toast and the backend's mail list.
        SocialLoginTest.waitFinish(screen);
        assertEquals("Succes", ShadowToast.getTextOfLatestToast());
        assertEquals("test@example.com", Backend.data().getJSONArray("mail").getJSONObject(0).getString("to"));
    }

    @Test
    public void unknownEmailNotFound() throws Exception {
        PWRecovery screen = Robolectric.buildActivity(PWRecovery.class).setup().get();
        ((EditText) screen.findViewById(R.id.editText)).setText("nobody@example.com");
        screen.findViewById(R.id.recover).performClick();
        // The toast arrives asynchronously, so the test polls for it.
        waitFor(() -> "Email not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Backend.data().getJSONArray("mail").length());
        assertFalse(screen.isFinishing());
    }
}
