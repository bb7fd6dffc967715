/*
 * Drives the Transaction screen, opened from SoldulMeu for a logged-in user, and checks each
 * result in the backend's charges and transactions lists. The cases are a cash code with its
 * payment id and deadline, refusals of bad amounts, a card payment page, and replacing or
 * cancelling a code. open leaves a pending charge in place before the screen starts, so each test
 * first sees the screen cancel it.
 */
package com.melrerel.iticket1;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.melrerel.iticket1.backend.Backend;
import com.melrerel.iticket1.networking.APIClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.melrerel.iticket1.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TopUpTest extends AppTest {

    @Before
    public void loggedIn() throws Exception {
        ProfileTest.login();
        // transBack is static, so a value left by an earlier test would otherwise carry over into
        // this one.
        SoldulMeu.transBack = false;
    }

    static JSONArray charges() throws Exception {
        return Backend.data().getJSONArray("charges");
    }

    /** Opens Transaction from the balance screen once the pending charge it cancels on start is gone. */
    static Transaction open() throws Exception {
        // Waiting for exactly one charge first means the later wait for zero really shows the
        // screen's cancel.
        APIClient.newCharge("1", "10", null);
        waitFor(() -> charges().length() == 1);
        SoldulMeu s = Robolectric.buildActivity(SoldulMeu.class).setup().get();
        s.findViewById(R.id.relativeLayout6).performClick();
        Intent next = shadowOf(s).getNextStartedActivity();
        Transaction t = Robolectric.buildActivity(Transaction.class, next).setup().get();
        waitFor(() -> charges().length() == 0);
        return t;
    }

    static void cashCode(final Transaction t, String amount) throws Exception {
        ((EditText) t.findViewById(R.id.editText133)).setText(amount);
        t.findViewById(R.id.relativeLayout72).performClick();
        // The cash path is done once one charge exists and the amount entry invis is gone.
        waitFor(() -> charges().length() == 1 && t.findViewById(R.id.invis).getVisibility() == View.GONE);
    }

    /** Job 19: a valid amount gets a cash code (NewCharge) with its payment id and limit shown. */
    @Test
    public void topUpInCash() throws Exception {
        final Transaction t = open();
        cashCode(t, "50");
        JSONObject charge = charges().getJSONObject(0);
        assertEquals("50", charge.getString("amount"));
        assertEquals(charge.getString("payment_id"), text(t, R.id.editText7));
        assertEquals("50 lei", text(t, R.id.editText5));
        String limit = charge.getString("limit");
        String shown = text(t, R.id.editText9);
        // The backend writes limit as yyyy-MM-dd HH:mm:ss, so substring(8, 10) is the day, (0, 4)
        // is the year and (11, 16) is HH:mm. The shown text must be day, a lowercase month word,
        // year and time.
        assertTrue(shown, shown.matches(limit.substring(8, 10) + " [a-z]+, " + limit.substring(0, 4) + ", " + limit.substring(11, 16)));
    }

    /** Empty, 0 and amounts not ending in 0 are refused with their message and send nothing. */
    @Test
    public void amountChecks() throws Exception {
        Transaction t = open();
        // Each case pairs an amount with the dialog message it must raise. The messages are
        // checked right after the tap, with no wait.
        String[][] cases = {{"", "Introduceți suma dorită"}, {"0", "Suma minimă este 10 lei"},
                {"25", "Suma introdusă este greșită.\nPuteți introduce doar sume fixe precum: 10, 20, 30, etc"}};
        for (String[] c : cases) {
            ((EditText) t.findViewById(R.id.editText133)).setText(c[0]);
            t.findViewById(R.id.relativeLayout72).performClick();
            assertEquals(c[1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // The sleep and the looper idle give any request a refusal might have started time to
        // land, so the zero charge count means something.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, charges().length());
        assertEquals(View.VISIBLE, t.findViewById(R.id.invis).getVisibility());
    }

    /** Card: NewTransactionCharge, then postToUrl, then the WebView showing the card page. */
    @Test
    public void topUpByCard() throws Exception {
        final Transaction t = open();
        // textView28 switches to card mode: the supl button appears and scrollView2 hides.
        t.findViewById(R.id.textView28).performClick();
        assertEquals(View.VISIBLE, t.findViewById(R.id.supl).getVisibility());
        assertEquals(View.INVISIBLE, t.findViewById(R.id.scrollView2).getVisibility());
        ((EditText) t.findViewById(R.id.editText133)).setText("100");
        t.findViewById(R.id.supl).performClick();
        final Intent[] next = {null};
        // The assignment inside the condition keeps the started intent once it appears. The
        // one-element array is needed because a lambda can only capture effectively final locals.
        waitFor(() -> (next[0] = shadowOf(t).getNextStartedActivity()) != null);
        // WebView here is the app's own activity class, not android.webkit.WebView, which the next
        // lines name in full.
        assertEquals(WebView.class.getName(), next[0].getComponent().getClassName());
        WebView web = Robolectric.buildActivity(WebView.class, next[0]).setup().get();
        // The card page is loaded as data with a base URL, so its HTML is read back from there. It
        // must show the amount and point to this transaction's /pay/ path.
        String page = shadowOf((android.webkit.WebView) web.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Suma: 100 MDL"));
        JSONObject trans = Backend.data().getJSONArray("transactions").getJSONObject(0);
        assertTrue(page.contains("/pay/" + trans.getString("id")));
        assertEquals("100", trans.getString("amount"));
    }

    /** New transaction cancels the code and shows the amount entry again; cancel drops it and leaves. */
    @Test
    public void newTransactionAndCancel() throws Exception {
        final Transaction t = open();
        cashCode(t, "30");
        // transac cancels the shown code: the wait needs no charges left and the amount entry
        // visible again.
        t.findViewById(R.id.transac).performClick();
        waitFor(() -> charges().length() == 0 && t.findViewById(R.id.invis).getVisibility() == View.VISIBLE);
        cashCode(t, "40");
        // textView38 cancels and leaves, so the screen finishes and the second code is removed as
        // well.
        t.findViewById(R.id.textView38).performClick();
        waitFor(t::isFinishing);
        assertEquals(0, charges().length());
    }
}
