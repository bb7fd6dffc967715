/*
 * Exercises BileteleMele, the list of the user's orders, against the backend's seeded orders. It
 * covers row contents by status, cancelling, the six-hour countdown, paging, the empty label and
 * paying by balance or cash. Most tests call tickets(n), which logs in, opens the screen, waits
 * for n rows and lets layout run before any child view is read. panel then clicks a row's pay
 * area, checks that the shared panel is showing and taps one option. The paging tests first add
 * four reservations over HTTP so that the orders no longer fit on one page.
 */
package com.melrerel.iticket1;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.melrerel.iticket1.backend.Backend;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: my tickets (BileteleMele with its CountdownAdapter), its pay panel, countdown and paging. */
public class MyTicketsTest extends BuyingBase {

    @Test
    public void ordersListedAndCancelled() throws Exception {
        BileteleMele b = tickets(2);
        ListView list = (ListView) b.findViewById(R.id.listView2);
        // getChildAt only returns rows that are laid out, which is why tickets runs frames. In the
        // seed, row 0 is the pending order and row 1 the confirmed one.
        View pending = list.getChildAt(0), confirmed = list.getChildAt(1);
        assertEquals("Recital de pian 120 lei pending", text(pending, R.id.textView10) + " " + text(pending, R.id.textView214) + " " + text(pending, R.id.textView107));
        assertEquals("Jazz în parc confirmed", text(confirmed, R.id.textView10) + " " + text(confirmed, R.id.textView107));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.tvTimeRemaining).getVisibility());
        assertEquals(View.INVISIBLE, confirmed.findViewById(R.id.relativeLayout).getVisibility());
        assertEquals(View.INVISIBLE, confirmed.findViewById(R.id.tvTimeRemaining).getVisibility());
        // Cancelling removes order "2" from the backend, and the list drops to one row.
        panel(b, 0, R.id.textView21);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(null, order("2"));
        assertEquals(1, Backend.data().getJSONArray("orders").length());
    }

    @Test
    public void countdownOfSixHours() throws Exception {
        BileteleMele b = tickets(2);
        final View pending = ((ListView) b.findViewById(R.id.listView2)).getChildAt(0);
        final String first = text(pending, R.id.tvTimeRemaining);
        String[] hms = first.split(":");
        // Turns H:M:S into seconds. For example, "05:59:30" gives 5*3600+59*60+30 = 21570, which
        // lies inside the two-minute window below 21600.
        int left = Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
        assertTrue(first, left <= 6 * 3600 && left > 6 * 3600 - 120);
        // Passes only once the text changes, which shows the countdown ticks.
        waitFor(() -> !first.equals(text(pending, R.id.tvTimeRemaining)));
    }

    @Test
    public void nextPageAtTheEnd() throws Exception {
        login();
        for (int i = 0; i < 4; i++)
            http("/api/NewReservation?date_id=501&user_id=1&event_id=5&total_price=120&dates=51,0,1&phone=&promocode=&notes=", null);
        BileteleMele b = tickets(4);
        ListView list = (ListView) b.findViewById(R.id.listView2);
        assertEquals("Recital de pian", text(list.getChildAt(0), R.id.textView10));
        // The first page holds four of the six orders. Selecting the last row and reporting an
        // idle scroll state loads the next page, which brings the count to six.
        list.setSelection(3);
        frames();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getCount() == 6);
        assertEquals("Jazz în parc", BileteleMele.bm.get(5).event_title);
    }

    @Test
    public void cancelFirstThenNextPage() throws Exception {
        login();
        for (int i = 0; i < 4; i++)
            http("/api/NewReservation?date_id=501&user_id=1&event_id=5&total_price=120&dates=51,0,1&phone=&promocode=&notes=", null);
        BileteleMele b = tickets(4);
        ListView list = (ListView) b.findViewById(R.id.listView2);
        // Cancelling first shrinks the list to three rows. The next page must not repeat an order
        // already listed, and the id set fails on any duplicate.
        panel(b, 0, R.id.textView21);
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.setSelection(2);
        frames();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getCount() > 3);
        HashSet<String> ids = new HashSet<>();
        for (BileteMeleDataHolder o : BileteleMele.bm) assertTrue(o.id, ids.add(o.id));
    }

    @Test
    public void noTicketsLabelGoesWhenOrdersCome() throws Exception {
        login();
        JSONArray orders = Backend.data().getJSONArray("orders");
        // Empties the orders so the no-tickets label shows, then restores them. Pause and resume
        // make the screen reload and hide the label.
        Backend.data().put("orders", new JSONArray());
        ActivityController<BileteleMele> c = Robolectric.buildActivity(BileteleMele.class).setup();
        View none = c.get().findViewById(R.id.textView209);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        Backend.data().put("orders", orders);
        c.pause().resume();
        waitFor(() -> ((ListView) c.get().findViewById(R.id.listView2)).getAdapter().getCount() == 2);
        assertEquals(View.INVISIBLE, none.getVisibility());
    }

    @Test
    public void countdownTimersEndWithTheScreen() throws Exception {
        // Counts threads with java.util.Timer's default "Timer-" name prefix. After pauses,
        // resumes and destroy, no extra timers may remain.
        int before = timers();
        login();
        ActivityController<BileteleMele> c = Robolectric.buildActivity(BileteleMele.class).setup();
        c.pause().resume().pause().resume().pause().stop().destroy();
        waitFor(() -> timers() <= before);
    }

    static int timers() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Timer-")) n++;
        return n;
    }

    @Test
    public void payFromBalance() throws Exception {
        BileteleMele b = tickets(2);
        panel(b, 0, R.id.textView24);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Comanda a fost achitată din sold", ShadowToast.getTextOfLatestToast());
        assertEquals("confirmed", order("2").getString("status"));
        // Order 2 costs 120 lei, so the balance of 500 drops to 380.
        assertEquals("380", Backend.data().getJSONArray("users").getJSONObject(0).getString("balance"));
    }

    @Test
    public void cashShowsChargeMethod() throws Exception {
        BileteleMele b = tickets(2);
        panel(b, 0, R.id.textView23);
        Numerar n = Robolectric.buildActivity(Numerar.class, next(b)).setup().get();
        final View v = n.getWindow().getDecorView();
        waitFor(() -> text(v, R.id.textView176).length() > 0);
        assertEquals("120 lei", text(v, R.id.textView176));
        assertEquals(order("2").getString("uuid"), text(v, R.id.textView25));
        assertEquals(Backend.data().getString("cash_place"), text(v, R.id.textView179));
        assertNotEquals("", text(v, R.id.textView178));
    }

    /** Logs in, opens BileteleMele and waits for n rows, laid out. */
    static BileteleMele tickets(int n) throws Exception {
        login();
        BileteleMele b = Robolectric.buildActivity(BileteleMele.class).setup().get();
        final ListView list = (ListView) b.findViewById(R.id.listView2);
        // The row count n is what callers rely on when they index children with getChildAt.
        waitFor(() -> list.getAdapter().getCount() == n);
        frames();
        return b;
    }

    /** Opens the pay panel of a row and taps one of its options. */
    static void panel(BileteleMele b, int row, int option) {
        ((ListView) b.findViewById(R.id.listView2)).getChildAt(row).findViewById(R.id.relativeLayout).performClick();
        // The pay panel belongs to the activity rather than to the row, so options are looked up
        // on b.
        assertEquals(View.VISIBLE, b.findViewById(R.id.relativeLayout64).getVisibility());
        b.findViewById(option).performClick();
    }
}
