/*
 * Both tests follow one path: an action opens the app's WebView activity, the page it loads shows
 * the amount, and pay submits its form and walks the redirects until the activity finishes. Order
 * payments leave SoldulMeu.transBack false; a top-up sets it, and Transaction then finishes once
 * it is resumed.
 */
package com.melrerel.iticket1;

import android.app.Activity;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.melrerel.iticket1.backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the card payment page (WebView), from my tickets and from a balance top-up. */
public class CardPaymentTest extends BuyingBase {

    @Test
    public void payOrderByCard() throws Exception {
        BileteleMele b = MyTicketsTest.tickets(2);
        MyTicketsTest.panel(b, 0, R.id.textView22);
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        // WebView here is the app's activity; in this file the Android view is always written as
        // android.webkit.WebView.
        WebView w = Robolectric.buildActivity(WebView.class, next(b)).setup().get();
        assertTrue(page(w).contains("Suma: 120 MDL"));
        pay(w);
        assertEquals("confirmed", order("2").getString("status"));
        assertTrue(w.isFinishing());
        assertFalse(SoldulMeu.transBack);
    }

    @Test
    public void topUpClosesTransaction() throws Exception {
        login();
        ActivityController<Transaction> t = Robolectric.buildActivity(Transaction.class).setup();
        ((EditText) t.get().findViewById(R.id.editText133)).setText("50");
        t.get().findViewById(R.id.supl).performClick();
        waitFor(() -> shadowOf(t.get()).peekNextStartedActivity() != null);
        WebView w = Robolectric.buildActivity(WebView.class, next(t.get())).setup().get();
        assertTrue(page(w).contains("Suma: 50 MDL"));
        pay(w);
        // User 1's balance of 500 plus the 50 paid gives 550.
        assertEquals("550", Backend.data().getJSONArray("users").getJSONObject(0).getString("balance"));
        assertTrue(w.isFinishing());
        assertTrue(SoldulMeu.transBack);
        // Pausing and resuming lets Transaction react to transBack and finish.
        t.pause().resume();
        assertTrue(t.get().isFinishing());
    }

    static String page(WebView w) {
        // Reads the HTML that the activity loaded with loadDataWithBaseURL.
        return shadowOf((android.webkit.WebView) w.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Submits the page's form to the backend as the browser would and follows its redirects; each
     * URL the browser loads goes through the activity's WebViewClient, the form's own not closing it.
     */
    static void pay(Activity w) throws Exception {
        android.webkit.WebView view = (android.webkit.WebView) w.findViewById(R.id.webView1);
        WebViewClient client = shadowOf(view).getWebViewClient();
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(page((WebView) w));
        assertTrue(action.find());
        // The card details are appended as a query string.
        String url = action.group(1) + "?card=4111111111111111&exp=12/30&cvv=123";
        client.shouldOverrideUrlLoading(view, url);
        // The form's own URL must not close the activity; only a later redirect target may.
        assertFalse(w.isFinishing());
        // Each backend URL must answer 302, and its Location is handed to the client. The first
        // target outside the backend ends the loop, after the client has seen it.
        while (url.startsWith(System.getProperty("iticket.server"))) {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setInstanceFollowRedirects(false);
            assertEquals(302, c.getResponseCode());
            url = c.getHeaderField("Location");
            client.shouldOverrideUrlLoading(view, url);
        }
    }
}
