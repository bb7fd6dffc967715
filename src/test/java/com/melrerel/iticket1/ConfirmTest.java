/*
 * Robolectric tests of the two confirmation screens, ConfirmaFaraMapa for tickets without seats
 * and ConfirmaCuMapa for seats picked on a map, judged by the orders the test backend stores.
 * tickets and onMap drive the earlier screens and return the intent or screen each confirmation
 * starts from. buyer waits for the buyer data, terms types a promo code and accepts the terms
 * dialog, and reserve also waits until BileteleMele opens. lastOrder reads the last entry of the
 * backend's orders, so the assertions on what was sent check the backend's state rather than the
 * screen.
 */
package com.melrerel.iticket1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melrerel.iticket1.backend.Backend;
import com.melrerel.iticket1.networking.APIRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: confirm and reserve (ConfirmaFaraMapa, ConfirmaCuMapa), the promo code and the payment-info prompt. */
public class ConfirmTest extends BuyingBase {

    @Test
    public void reserveWithoutMap() throws Exception {
        // Two clicks on the + button in tickets make the order hold two tickets.
        ConfirmaFaraMapa c = Robolectric.buildActivity(ConfirmaFaraMapa.class, tickets(2)).setup().get();
        View v = buyer(c);
        // The four buyer fields are joined with | so one assertion checks them all.
        assertEquals("Ion Popescu|test@example.com|069123456|Chișinău str. Ștefan cel Mare 1", text(v, R.id.textView183) + "|"
                + text(v, R.id.textView184) + "|" + text(v, R.id.textView185) + "|" + text(v, R.id.textView186));
        assertEquals("Jazz în parc 2", text(v, R.id.textView10) + " " + text(v, R.id.textView96));
        ((EditText) c.findViewById(R.id.dsfh2)).setText("la intrare, rândul întâi; у входа");
        reserve(c, "");
        JSONObject order = lastOrder();
        assertEquals("la intrare, rândul întâi; у входа", order.getString("notes"));
        // Two tickets of 100 lei give the 200 total, and date_id 201 is the first date that
        // tickets picks.
        assertEquals("pending 201 200 2", order.getString("status") + " " + order.getString("date_id") + " "
                + order.getString("total_price") + " " + order.getJSONArray("tickets").length());
    }

    @Test
    public void reserveSeatsOnMap() throws Exception {
        ConfirmaCuMapa c = onMap();
        assertEquals("Ion Popescu", text(buyer(c), R.id.textView183));
        ((EditText) c.findViewById(R.id.textView12)).setText("+373 69 123 456");
        ((EditText) c.findViewById(R.id.dsfh2)).setText("rândul 1 & 50% #2");
        reserve(c, "");
        JSONObject order = lastOrder();
        // 5002 is the seat picked as index 1 on the map, and 300 is that order's total.
        assertEquals("pending 300 5002", order.getString("status") + " " + order.getString("total_price") + " "
                + order.getJSONArray("tickets").getJSONObject(0).getString("seat_id"));
        assertEquals("+37369123456|rândul 1 & 50% #2", order.getString("phone") + "|" + order.getString("notes"));
        JSONArray seats = new JSONObject(http("/api/Seats?date_id=101", null)).getJSONArray("seats");
        // After the reservation the same seat, index 1 for date 101, reads allow "0".
        assertEquals("0", seats.getJSONObject(1).getString("allow"));
    }

    @Test
    public void promoCodeRefusedThenAccepted() throws Exception {
        ConfirmaFaraMapa c = Robolectric.buildActivity(ConfirmaFaraMapa.class, tickets(1)).setup().get();
        buyer(c);
        // The order count is taken before the bad code, so the check below proves a refused code
        // stores nothing.
        int orders = Backend.data().getJSONArray("orders").length();
        terms(c, "BAD");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The alert's text is compared with the translation the screen itself would use, so the
        // check holds in any language.
        assertEquals(new ChangeLanguage(c).ch("Invalid promocode"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(orders, Backend.data().getJSONArray("orders").length());
        assertEquals(null, shadowOf(c).peekNextStartedActivity());
        reserve(c, "JAZZ20");
        // The accepted code takes the single 100 lei ticket down to 80, and the order keeps the
        // code it was given.
        assertEquals("80 JAZZ20", lastOrder().getString("total_price") + " " + lastOrder().getString("promocode"));
    }

    @Test
    public void promoCodeOnMap() throws Exception {
        // The code is added to the first event before the map opens; its value 10 takes the 300
        // total to 270, which is ten percent off.
        Backend.data().getJSONArray("events").getJSONObject(0).put("promocodes", new JSONObject().put("MAP10", 10));
        ConfirmaCuMapa c = onMap();
        buyer(c);
        ((EditText) c.findViewById(R.id.dsfh2)).setText("rândul 1 & 50% #2");
        reserve(c, "MAP10");
        assertEquals("270 MAP10 rândul 1 & 50% #2", lastOrder().getString("total_price") + " " + lastOrder().getString("promocode")
                + " " + lastOrder().getString("notes"));
    }

    @Test
    public void missingPaymentInfoOpensInfoPlati() throws Exception {
        Intent intent = tickets(1);
        // tickets(1) runs first, still as the logged-in user; only then is the session cleared and
        // the id switched to user 2 for the confirmation screen.
        APIRequest.sessionId = null;
        LoginActivity.ID = "2";
        ConfirmaFaraMapa c = Robolectric.buildActivity(ConfirmaFaraMapa.class, intent).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The dialog's positive button leads to InfoPlati.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        assertEquals(InfoPlati.class.getName(), next(c).getComponent().getClassName());
        // tickets had set this flag to false, so true here can only come from this test's path.
        assertTrue(InfoPlati.returnToConfirmBilet);
    }

    /** AlegeData for event 2: first date, Standard, n times +, confirm; the intent it starts. */
    static Intent tickets(int n) throws Exception {
        // Resets the flag so a value left by another test cannot change where InfoPlati returns.
        InfoPlati.returnToConfirmBilet = false;
        AlegeData a = open("2");
        click((ListView) a.findViewById(R.id.listView5), 0);
        click((ListView) a.findViewById(R.id.listView6), 0);
        // Each click on this button adds one ticket, so n clicks give n tickets.
        for (int i = 0; i < n; i++) a.findViewById(R.id.relativeLayout50).performClick();
        a.findViewById(R.id.relativeLayout46).performClick();
        // next returns the intent AlegeData started, which opens ConfirmaFaraMapa.
        return next(a);
    }

    /** Event 1 on its map: the second seat added and confirmed; ConfirmaCuMapa as it opens. */
    static ConfirmaCuMapa onMap() throws Exception {
        AlegeLocuri m = SeatMapTest.openMap();
        SeatMapTest.pickSeat(m, 1);
        m.findViewById(R.id.relativeLayout52).performClick();
        ((android.view.ViewGroup) m.findViewById(R.id.bc)).getChildAt(1).performClick();
        // The intent the map screen started carries the chosen seat into ConfirmaCuMapa.
        return Robolectric.buildActivity(ConfirmaCuMapa.class, next(m)).setup().get();
    }

    /** Waits for the buyer data from fetchUser; returns the screen's views. */
    static View buyer(final Activity c) throws Exception {
        final View v = c.getWindow().getDecorView();
        // The buyer name view stays empty until fetchUser has filled it.
        waitFor(() -> text(v, R.id.textView183).length() > 0);
        return v;
    }

    /** Types the promo code and accepts the terms ("Da"). */
    static void terms(Activity c, String promo) {
        ((EditText) c.findViewById(R.id.dsfh)).setText(promo);
        // The click opens the terms dialog that the next line answers.
        c.findViewById(R.id.relativeLayout).performClick();
        // The neutral button accepts the terms; a refused code then shows an alert instead of
        // opening a screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
    }

    /** Accepts the terms and waits until the order opened BileteleMele. */
    static void reserve(final Activity c, String promo) throws Exception {
        terms(c, promo);
        // The order reply arrives asynchronously, so the wait lasts until the screen starts its
        // next activity.
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        assertEquals(BileteleMele.class.getName(), next(c).getComponent().getClassName());
    }

    static JSONObject lastOrder() throws Exception {
        JSONArray orders = Backend.data().getJSONArray("orders");
        // The entry at the end of the array is taken as the order just placed.
        return orders.getJSONObject(orders.length() - 1);
    }
}
