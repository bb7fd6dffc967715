/*
 * Drives email login through Robolectric activities against the in-process Backend data. The
 * success test goes from MainActivity's login button into LoginActivity. It then checks three
 * stores that a login fills: the backend's session and push token, the static login fields on
 * MainActivity, and the one row in the local SQLite table. The refusal test clicks login twice on
 * one screen, first with no email and then with a wrong password.
 */
package com.melrerel.iticket1;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.melrerel.iticket1.backend.Backend;
import com.melrerel.iticket1.networking.APIRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: login by email, and its refusals. */
public class LoginTest extends AppTest {

    @Test
    public void emailLoginStoresSessionAndSendsPushToken() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.login).performClick();
        // LoginActivity is built from the intent that the click recorded, so it starts as the app
        // would start it.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.editText)).setText("test@example.com");
        ((EditText) login.findViewById(R.id.editText2)).setText("secret");
        login.findViewById(R.id.login).performClick();
        // A one-element array lets the anonymous listener hand the token back. It stays null until
        // the listener runs.
        final String[] token = new String[1];
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            public void onSuccess(InstanceIdResult result) {
                token[0] = result.getToken();
            }
        });
        // Waits until the screen is finishing and the backend maps the token to "1", so the
        // asserts below run after both login and the token upload.
        waitFor(() -> login.isFinishing() && "1".equals(Backend.data().getJSONObject("push_tokens").optString(token[0])));
        assertEquals("1", Backend.data().getJSONObject("sessions").getString(APIRequest.sessionId));
        assertTrue(MainActivity.isLogged);
        assertEquals("1", MainActivity.userID);
        assertFalse(login.mOverlayDialog.isShowing());
        // Opens the database file that LoginActivity writes. Exactly one row must hold the session
        // id in PW, the user id and the email.
        SQLiteDatabase db = login.openOrCreateDatabase("PERhSONS.db", 0, null);
        Cursor row = db.rawQuery("SELECT ISLOGGEDIN, PW, UID, EMAIL FROM MY_ThABLE", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("true", row.getString(0));
        assertEquals(APIRequest.sessionId, row.getString(1));
        assertEquals("1", row.getString(2));
        assertEquals("test@example.com", row.getString(3));
        row.close();
        db.close();
    }

    @Test
    public void emptyEmailAndWrongPasswordShowDialogs() throws Exception {
        // Built directly, so only the email field is left empty.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editText2)).setText("secret");
        login.findViewById(R.id.login).performClick();
        // The empty-email dialog is read straight after the click, without waiting.
        AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Vă rugăm să introduceți emailul", shadowOf(empty).getMessage().toString());

        ((EditText) login.findViewById(R.id.editText)).setText("test@example.com");
        ((EditText) login.findViewById(R.id.editText2)).setText("wrong");
        login.findViewById(R.id.login).performClick();
        // The wrong-password answer arrives asynchronously, so the test polls the latest dialog's
        // title.
        waitFor(() -> "Email sau parola greșită".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertNull(APIRequest.sessionId);
        assertFalse(MainActivity.isLogged);
        assertFalse(login.isFinishing());
        assertFalse(login.mOverlayDialog.isShowing());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.progressBar2).getVisibility());
        assertEquals(0, Backend.data().getJSONObject("sessions").length());
    }
}
