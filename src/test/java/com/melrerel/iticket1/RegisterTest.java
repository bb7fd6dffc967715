/*
 * Drives email registration across the screens: from LoginActivity to CreateUserActivity, then
 * filling and submitting the form. It then checks that the new row in the backend's users list
 * becomes the logged-in user, first when LoginActivity resumes and again when a fresh MainActivity
 * starts with only the saved state. A second test checks two refusals: an empty field is refused
 * at once, and an email already taken is refused by the server, with no user added and the screen
 * left open.
 */
package com.melrerel.iticket1;

import android.widget.EditText;

import com.melrerel.iticket1.backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: register by email from the login screen. */
public class RegisterTest extends AppTest {

    /**
     * Sets the three fields and taps register in one step. Passing an empty string leaves that
     * field blank, which is how the refusal test triggers the empty-field check.
     */
    static void fill(CreateUserActivity screen, String email, String name, String password) {
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.name)).setText(name);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        screen.findViewById(R.id.register).performClick();
    }

    static String message() {
        // Reads the message of the latest dialog, so repeated calls see the new text once a newer
        // dialog replaces the earlier one.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void newEmailRegistersAndLogsIn() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        // textView110 leads from the login screen to registration, and the intent it starts is
        // handed to the new activity so that it opens as the app would open it.
        login.findViewById(R.id.textView110).performClick();
        CreateUserActivity screen = Robolectric.buildActivity(CreateUserActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        fill(screen, "new@example.com", "Ana Rusu", "pass1");
        // Registration counts as done once the screen finishes. The new row is then found by
        // email, and its id must equal the static LoginActivity.ID.
        SocialLoginTest.waitFinish(screen);
        String id = SocialLoginTest.user("email", "new@example.com").getString("id");
        assertEquals(id, LoginActivity.ID);

        // Cycling the controller through restart and resume makes LoginActivity act on the id left
        // by registration. It must finish and fill MainActivity's static user fields.
        controller.pause().stop().restart().start().resume();
        SocialLoginTest.waitFinish(login);
        assertEquals(id, MainActivity.userID);
        assertEquals("new@example.com", MainActivity.userEmail);
        assertTrue(MainActivity.isLogged);

        // a new start finds the user by the saved row alone
        MainActivity.isLogged = false;
        // The statics are emptied so that only saved data can bring the user back. BALANCE is set
        // to "" so the later wait for "0" proves a fresh load happened.
        MainActivity.userID = LoginActivity.ID = MainActivity.BALANCE = "";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> MainActivity.BALANCE.equals("0"));
        // Tapping the login button here starts Profil, and its name field fills only after
        // loading, hence the wait.
        main.findViewById(R.id.login).performClick();
        final Profil profile = Robolectric.buildActivity(Profil.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> ProfileTest.text(profile, R.id.textView2).equals("Ana Rusu"));
        assertEquals("0 lei", ProfileTest.text(profile, R.id.textView168));
    }

    @Test
    public void emptyFieldRefusedAndTakenEmailTold() throws Exception {
        // The users count is taken first so the last check can prove that the refused registration
        // added no row.
        final int users = Backend.data().getJSONArray("users").length();
        final CreateUserActivity screen = Robolectric.buildActivity(CreateUserActivity.class).setup().get();
        fill(screen, "new@example.com", "", "pass1");
        // There is no wait here, because the blank name is refused before any request is made.
        assertEquals("Completați toate câmpurile", message());

        fill(screen, "test@example.com", "Ion", "pass1");
        waitFor(() -> message().equals("Acest email este deja înregistrat"));
        assertEquals(users, Backend.data().getJSONArray("users").length());
        // LoginActivity.ID staying empty shows that the refused registration logged nobody in.
        assertEquals("", LoginActivity.ID);
        assertFalse(screen.isFinishing());
    }
}
