/*
 * Each test opens AlegeData for one backend event through BuyingBase.open, taps a date and a price
 * row, sets a ticket count with the plus and minus buttons and presses the buy button. It then
 * checks which screen opens and the request string that AlegeData leaves behind.
 */
package com.melrerel.iticket1;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: dates and tickets without a seat map (AlegeData). */
public class AlegeDataTest extends BuyingBase {

    @Test
    public void datesAndTicketsWithoutMap() throws Exception {
        AlegeData a = open("2");
        ListView dates = (ListView) a.findViewById(R.id.listView5);
        assertEquals(3, dates.getAdapter().getCount());
        // The day count is computed from today's date, so the check holds whatever day the test
        // runs.
        assertEquals("" + ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2030, 6, 12)), text(dates.getChildAt(0), R.id.textView197));
        click(dates, 0);
        ListView prices = (ListView) a.findViewById(R.id.listView6);
        assertEquals("Standard", text(prices.getChildAt(0), R.id.textView195));
        assertEquals("250", text(prices.getChildAt(1), R.id.textView68));
        click(prices, 0);
        View plus = a.findViewById(R.id.relativeLayout50), minus = a.findViewById(R.id.relativeLayout47);
        // The count starts at 0 and goes 1, 2, 1, 2 through these four taps.
        plus.performClick();
        plus.performClick();
        minus.performClick();
        plus.performClick();
        assertEquals("2", text(a.getWindow().getDecorView(), R.id.textView82));
        assertEquals("TOTAL: 200 lei", text(a.getWindow().getDecorView(), R.id.textView80));
        a.findViewById(R.id.relativeLayout46).performClick();
        assertEquals(ConfirmaFaraMapa.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Only the tail is checked: date_id 201, user 1, event 2 and the total of 200 from the
        // count above.
        assertTrue(AlegeData.getStringForJsonReqFaraMapa.endsWith("date_id=201&user_id=1&event_id=2&total_price=200&dates=21,0,1,21,0,1"));
    }

    @Test
    public void soldOutDateRefused() throws Exception {
        // Event 4's first date has no free seats: tapping it shows an alert, and buying is refused
        // with a toast until the second date is chosen.
        AlegeData a = open("4");
        ListView dates = (ListView) a.findViewById(R.id.listView5);
        click(dates, 0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click((ListView) a.findViewById(R.id.listView6), 0);
        a.findViewById(R.id.relativeLayout50).performClick();
        // Cleared so that the toast checked below is the one from this buy tap.
        ShadowToast.reset();
        a.findViewById(R.id.relativeLayout46).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        // The expected toast is the Romanian text passed through ChangeLanguage.ch.
        assertEquals(new ChangeLanguage(a).ch("Nu mai sunt locuri libere, va rugam sa alegeti alta data"), ShadowToast.getTextOfLatestToast());
        click(dates, 1);
        click((ListView) a.findViewById(R.id.listView6), 0);
        a.findViewById(R.id.relativeLayout50).performClick();
        a.findViewById(R.id.relativeLayout46).performClick();
        assertEquals(ConfirmaFaraMapa.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void variablePricesFromSeats() throws Exception {
        // Event 3 has three price rows; one plus tap from 0 gives one Fan zone ticket and a total
        // of 350.
        AlegeData a = open("3");
        click((ListView) a.findViewById(R.id.listView5), 0);
        ListView prices = (ListView) a.findViewById(R.id.listView6);
        assertEquals(3, prices.getAdapter().getCount());
        assertEquals("Fan zone", text(prices.getChildAt(1), R.id.textView195));
        click(prices, 1);
        a.findViewById(R.id.relativeLayout50).performClick();
        assertEquals("TOTAL: 350 lei", text(a.getWindow().getDecorView(), R.id.textView80));
        a.findViewById(R.id.relativeLayout46).performClick();
        assertEquals(ConfirmaFaraMapa.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AlegeData.getStringForJsonReqFaraMapa.endsWith("total_price=350&dates=32,0,1"));
    }
}
