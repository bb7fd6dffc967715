/*
 * Opens the second order in BileteleMele's list, passes the started intent to ConfirmedBiletInfo
 * and checks its list. The list has a header row with the event, ticket count, status and order
 * uuid, then one row per ticket showing that ticket's uuid. Tapping a row's download area must
 * load a URL whose url parameter is the backend's PDF link for the order, and that PDF must
 * actually be served.
 */
package com.melrerel.iticket1;

import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the confirmed ticket (ConfirmedBiletInfo with QrAdapter). */
public class TicketTest extends BuyingBase {

    @Test
    public void headerQrRowsAndPdf() throws Exception {
        BileteleMele b = MyTicketsTest.tickets(2);
        ((ListView) b.findViewById(R.id.listView2)).getChildAt(1).findViewById(R.id.relativeLayout2).performClick();
        ConfirmedBiletInfo c = Robolectric.buildActivity(ConfirmedBiletInfo.class, next(b)).setup().get();
        final ListView list = (ListView) c.findViewById(R.id.listView10);
        waitFor(() -> list.getAdapter() != null);
        frames();
        JSONArray tickets = order("1").getJSONArray("tickets");
        // The header comes from the laid-out list, while the ticket rows are built fresh through
        // the adapter with no view to reuse.
        View header = list.getChildAt(0), first = list.getAdapter().getView(1, null, list), last = list.getAdapter().getView(2, null, list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Jazz în parc 2 confirmed " + order("1").getString("uuid"), text(header, R.id.textView10) + " "
                + text(header, R.id.textView101) + " " + text(header, R.id.textView107) + " " + text(header, R.id.textView109));
        assertEquals(tickets.getJSONObject(0).getString("uuid"), text(first, R.id.textView226));
        assertEquals(tickets.getJSONObject(1).getString("uuid"), text(last, R.id.textView226));
        // The download area is hidden on the first ticket row, and the test taps it on the last
        // row.
        assertEquals(View.GONE, first.findViewById(R.id.relativeLayout9).getVisibility());
        list.getAdapter().getView(1, null, list); // a row built after the last one, as scrolling back does
        last.findViewById(R.id.relativeLayout9).performClick();
        String url = shadowOf((android.webkit.WebView) last.findViewById(R.id.webView1)).getLastLoadedUrl();
        // The PDF address is the part of the loaded URL after "&url=", which is five characters
        // long.
        String pdf = url.substring(url.indexOf("&url=") + 5);
        assertEquals(System.getProperty("iticket.server") + "/pdf/" + order("1").getString("uuid") + ".pdf", pdf);
        // Only the path from /pdf/ onward is fetched, and a PDF file begins with %PDF.
        assertTrue(http(pdf.substring(pdf.indexOf("/pdf/")), null).startsWith("%PDF"));
    }
}
