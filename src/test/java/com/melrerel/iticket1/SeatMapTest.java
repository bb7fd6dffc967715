/*
 * Covers choosing seats from a map. openMap opens event 1 in AlegeData, taps the given dates and
 * the map button, and hands the started intent to AlegeLocuri, then waits until the static bitmap
 * bmm is set. The tests read the seat views in the FrameLayout hhh, the legend, the zoom buttons,
 * the seat panel and the basket bar, then check the confirm link AlegeLocuri builds. For event 6,
 * which has variable prices, they check the static totals handed back instead. Static fields of
 * AlegeLocuri carry state between steps, which is why the tests wait on them as well as on views.
 */
package com.melrerel.iticket1;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: seats on a map (AlegeData in map mode, AlegeLocuri, ZoomableViewGroup). */
public class SeatMapTest extends BuyingBase {

    @Test
    public void seatsOnMap() throws Exception {
        AlegeLocuri m = openMap();
        FrameLayout seats = (FrameLayout) m.findViewById(R.id.hhh);
        assertNotNull(((ImageView) m.findViewById(R.id.imageView44)).getDrawable());
        assertEquals(12, seats.getChildCount());
        // On the first date, seat 0 has no click listener, while on the second date it has one
        // (see anotherDateShowsItsSeats). So which seats accept taps depends on the date's data.
        assertFalse(seats.getChildAt(0).hasOnClickListeners());
        ViewGroup legend = (ViewGroup) m.findViewById(R.id.leg);
        // The first texts of the first three legend rows are joined with spaces and compared as
        // one string.
        assertEquals("OCUPAT 300 LEI 150 LEI", text(legend.getChildAt(0), 0) + " " + text(legend.getChildAt(1), 0) + " " + text(legend.getChildAt(2), 0));
        m.findViewById(R.id.plus).performClick();
        // The zoom buttons change the scale of the seat layer hhh, and the float checks allow
        // 0.001 for rounding.
        assertEquals(1.5f, seats.getScaleX(), 0.001f);
        m.findViewById(R.id.minus).performClick();
        m.findViewById(R.id.minus).performClick();
        assertEquals(1f, seats.getScaleX(), 0.001f);
        // Index 1 is a seat that accepts taps. Its panel shows category, price and two place
        // numbers, which are joined and compared as one string.
        View panel = pickSeat(m, 1);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("VIP 300 1 2", text(panel, R.id.textView212) + " " + text(panel, R.id.textView87) + " "
                + text(panel, R.id.textView90) + " " + text(panel, R.id.textView91));
        // relativeLayout52 adds the shown seat to the basket. The basket bar bc then becomes
        // visible, and textView16, found through the whole window, starts with the count 1.
        m.findViewById(R.id.relativeLayout52).performClick();
        assertEquals(View.VISIBLE, m.findViewById(R.id.bc).getVisibility());
        assertTrue(text(m.getWindow().getDecorView(), R.id.textView16).startsWith("1"));
        ((ViewGroup) m.findViewById(R.id.bc)).getChildAt(1).performClick();
        // The second child of bc starts ConfirmaCuMapa and leaves the reservation query in the
        // static confirmJsonLink.
        assertEquals(ConfirmaCuMapa.class.getName(), next(m).getComponent().getClassName());
        // dates holds groups of priceId,seatId,count. Here that is price 11, seat 5002 and one
        // ticket, and total_price 300.0 is the single 300 VIP seat.
        assertTrue(AlegeLocuri.confirmJsonLink.endsWith("date_id=101&user_id=1&event_id=1&total_price=300.0&dates=11,5002,1"));
    }

    @Test
    public void anotherDateShowsItsSeats() throws Exception {
        FrameLayout seats = (FrameLayout) openMap(0, 1).findViewById(R.id.hhh);
        assertEquals(12, seats.getChildCount());
        assertTrue(seats.getChildAt(0).hasOnClickListeners());
    }

    @Test
    public void addedSeatTappedAgainIsDropped() throws Exception {
        AlegeLocuri m = openMap();
        pickSeat(m, 1);
        m.findViewById(R.id.relativeLayout52).performClick();
        pickSeat(m, 1);
        // Tapping a seat that is already in the basket takes it out: the count drops back to 0 and
        // bc hides again.
        assertTrue(text(m.getWindow().getDecorView(), R.id.textView16).startsWith("0"));
        assertEquals(View.INVISIBLE, m.findViewById(R.id.bc).getVisibility());
        // Adding the same seat once more must give the same single-seat link, which proves the
        // removal left nothing behind.
        pickSeat(m, 1);
        m.findViewById(R.id.relativeLayout52).performClick();
        ((ViewGroup) m.findViewById(R.id.bc)).getChildAt(1).performClick();
        assertTrue(AlegeLocuri.confirmJsonLink.endsWith("total_price=300.0&dates=11,5002,1"));
    }

    @Test
    public void zoomWithoutSnapshotOffline() throws Exception {
        AlegeData a = open("1");
        click((ListView) a.findViewById(R.id.listView5), 0);
        waitFor(() -> a.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        a.findViewById(R.id.relativeLayout46).performClick();
        // The network is cut after the date has loaded and before AlegeLocuri starts. The screen
        // therefore starts offline and shows a dialog, yet the plus button must still scale hhh.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AlegeLocuri m = Robolectric.buildActivity(AlegeLocuri.class, next(a)).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        m.findViewById(R.id.plus).performClick();
        assertEquals(1.5f, m.findViewById(R.id.hhh).getScaleX(), 0.001f);
    }

    @Test
    public void variablePricesWithMapHandSeatsBack() throws Exception {
        AlegeData a = open("6");
        click((ListView) a.findViewById(R.id.listView5), 0);
        // For event 6, the wait needs the static AlegeLocuri.id to hold three entries and the
        // spinner to be gone.
        waitFor(() -> AlegeLocuri.id.size() == 3 && a.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        // For this event the map opens from relativeLayout77, not from relativeLayout46.
        a.findViewById(R.id.relativeLayout77).performClick();
        AlegeLocuri m = Robolectric.buildActivity(AlegeLocuri.class, next(a)).setup().get();
        waitFor(() -> AlegeLocuri.bmm != null);
        pickSeat(m, 0);
        m.findViewById(R.id.relativeLayout52).performClick();
        // confirma is called directly with a null View. It must finish the screen and leave
        // totMapPrice at 90 and totMapTicketCount at 1.
        m.confirma(null);
        assertTrue(m.isFinishing());
        assertEquals(90, AlegeLocuri.totMapPrice);
        assertEquals(1, AlegeLocuri.totMapTicketCount);
    }

    /** Opens event 1 in AlegeData, taps these dates (the first by default) and the map button; waits for the map. */
    static AlegeLocuri openMap(int... dates) throws Exception {
        AlegeData a = open("1");
        // With no arguments the loop taps date 0 only. Each tap is followed by a wait for the
        // spinner to hide, so the next tap or the map button acts on loaded data.
        for (int date : dates.length == 0 ? new int[]{0} : dates) {
            click((ListView) a.findViewById(R.id.listView5), date);
            waitFor(() -> a.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        }
        a.findViewById(R.id.relativeLayout46).performClick();
        final AlegeLocuri m = Robolectric.buildActivity(AlegeLocuri.class, next(a)).setup().get();
        waitFor(() -> AlegeLocuri.bmm != null);
        return m;
    }

    /** Taps the seat at that index; returns the seat panel. */
    static View pickSeat(AlegeLocuri m, int index) {
        ((FrameLayout) m.findViewById(R.id.hhh)).getChildAt(index).performClick();
        // The panel is returned even when the tap did nothing, so callers check its visibility
        // themselves.
        return m.findViewById(R.id.relativeLayout54);
    }
}
