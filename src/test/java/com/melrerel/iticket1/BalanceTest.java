/*
 * Checks the balance screen SoldulMeu against the backend's data for users 1 and 2: the balance
 * header, the history rows, the empty-list text and how a null balance is shown. Every test starts
 * logged in as user 1 and runs the main looper until the answers have filled the screen.
 */
package com.melrerel.iticket1;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrerel.iticket1.networking.APIRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.melrerel.iticket1.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BalanceTest extends AppTest {

    @Before
    public void loggedIn() throws Exception {
        ProfileTest.login();
    }

    /**
     * Asks the adapter for a fresh row view, so rows can be read even when the list has not laid
     * out any children.
     */
    static String row(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    /** Job 18: the profile's balance row opens SoldulMeu with balance and history; the top-up row opens Transaction. */
    @Test
    public void balanceAndHistory() throws Exception {
        Profil profil = Robolectric.buildActivity(Profil.class).setup().get();
        ((View) profil.findViewById(R.id.textView168).getParent()).performClick();
        Intent next = shadowOf(profil).getNextStartedActivity();
        final SoldulMeu s = Robolectric.buildActivity(SoldulMeu.class, next).setup().get();
        final ListView list = (ListView) s.findViewById(R.id.listView9);
        // Waits for both, so that neither check below runs before the screen has them.
        waitFor(() -> list.getAdapter() != null && text(s, R.id.textView33).length() > 0);
        assertEquals("500 LEI", text(s, R.id.textView33));
        assertEquals("Soldul meu", text(s, R.id.textView32));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("200", row(list, 0, R.id.textView68));
        assertEquals("25 noiembrie, 2025, 09:45", row(list, 0, R.id.textView218));
        assertEquals("Suplinire în numerar", row(list, 0, R.id.textView217));
        assertEquals("lei", row(list, 0, R.id.textView72));
        assertEquals("300", row(list, 1, R.id.textView68));

        s.findViewById(R.id.relativeLayout6).performClick();
        assertEquals(Transaction.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    /** A user without history gets the empty-list text; Russian shows the balance in ЛЕЙ. */
    @Test
    public void emptyHistory() throws Exception {
        // Switches to user 2 in Russian; the session code from login is cleared, so no code goes
        // with the requests.
        MainActivity.userID = "2";
        LoginActivity.ID = "2";
        APIRequest.sessionId = null;
        MainActivity.globalLanguage = "ru";
        final SoldulMeu s = Robolectric.buildActivity(SoldulMeu.class).setup().get();
        final ListView list = (ListView) s.findViewById(R.id.listView9);
        waitFor(() -> list.getAdapter() != null && text(s, R.id.textView33).length() > 0);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("20 ЛЕЙ", text(s, R.id.textView33));
        assertEquals("Транзакций нет", text(s, R.id.textView221));
    }

    /** A null balance from the server leaves the header empty and the history shown. */
    @Test
    public void nullBalanceKeepsScreen() throws Exception {
        // Changes the backend's stored user 1 directly, so the next answer carries a null balance.
        ProfileTest.find("1").put("balance", org.json.JSONObject.NULL);
        final SoldulMeu s = Robolectric.buildActivity(SoldulMeu.class).setup().get();
        final ListView list = (ListView) s.findViewById(R.id.listView9);
        waitFor(() -> list.getAdapter() != null);
        // Gives any later answer time to arrive and run on the main looper, so the empty header is
        // checked after that answer and not before it.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", text(s, R.id.textView33));
        assertEquals(2, list.getAdapter().getCount());
    }
}
