/*
 * Logs in through the Facebook and Google buttons of LoginActivity and checks the results against
 * the backend's data: the user row matched by fbId, the session code kept in APIRequest.sessionId,
 * and MainActivity's static user fields. waitFinish and user are helpers that other tests also
 * call. A cancelled Google result must leave the screen open with the sign-in button shown again.
 */
package com.melrerel.iticket1;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melrerel.iticket1.backend.Backend;
import com.melrerel.iticket1.networking.APIRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 and 13: login with Facebook and with Google through their stand-ins. */
public class SocialLoginTest extends AppTest {

    static void waitFinish(final Activity activity) throws Exception {
        // Every login path here ends with the activity finishing, so that is what callers wait
        // for.
        waitFor(activity::isFinishing);
    }

    /**
     * Returns the first user whose field equals value, or null if none matches. A row without that
     * key makes getString throw.
     */
    static JSONObject user(String key, String value) throws Exception {
        JSONArray users = Backend.data().getJSONArray("users");
        for (int i = 0; i < users.length(); i++)
            if (users.getJSONObject(i).getString(key).equals(value)) return users.getJSONObject(i);
        return null;
    }

    @Test
    public void facebookRegistersThenLogsIn() throws Exception {
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        first.findViewById(R.id.fb).performClick();
        waitFinish(first);
        // The first tap registers the Facebook user, so its id can only be looked up afterwards,
        // by fbId.
        String id = user("fbId", "100000000000001").getString("id");
        assertEquals(id, LoginActivity.ID);
        assertEquals(id, MainActivity.userID);
        assertEquals("100000000000001", MainActivity.userFacebook);
        assertTrue(MainActivity.isLogged);

        // The statics are emptied so the second tap has to log in again. The same id must come
        // back, and the new session code must map to it.
        MainActivity.isLogged = false;
        MainActivity.userID = "";
        LoginActivity.ID = "";
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        second.findViewById(R.id.fb).performClick();
        waitFinish(second);
        assertEquals(id, LoginActivity.ID);
        // sessions maps each code to a user id, and APIRequest.sessionId holds the code from this
        // login.
        assertEquals(id, Backend.data().getJSONObject("sessions").getString(APIRequest.sessionId));
        assertEquals(id, MainActivity.userID);
        assertTrue(MainActivity.isLogged);
    }

    @Test
    public void googleSignInLogsTheLinkedUserIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idling the main looper runs the work posted during setup, so the status text is set
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Signed out", ((TextView) login.findViewById(R.id.status)).getText().toString());

        login.findViewById(R.id.google).performClick();
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        // The sign-in intent is also passed back as the result data. After this the screen must
        // hide the sign-in button and show the signed-in name.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, signIn);
        assertEquals(View.GONE, login.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals("Signed in as: Google User", ((TextView) login.findViewById(R.id.status)).getText().toString());
        waitFinish(login);
        assertEquals("2", Backend.data().getJSONObject("sessions").getString(APIRequest.sessionId));
        assertEquals("2", MainActivity.userID);
        assertEquals("200000000000001", MainActivity.userGoogle);
        assertTrue(MainActivity.isLogged);
    }

    @Test
    public void cancelledGoogleSignInSendsNothing() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sign_in_button).performClick();
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        // A cancel carries no data, so the result intent is null. The progress bar must hide
        // again, and the screen must not finish.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals(View.INVISIBLE, login.findViewById(R.id.progressBar2).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.sign_in_button).getVisibility());
        assertFalse(login.isFinishing());
    }
}
