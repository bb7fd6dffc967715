/*
 * Each test reads SimpleImageActivity's list once it has loaded. The first walks from a row
 * through BileteZoom to AlegeData and to the map, checking that what is shown, shared and bought
 * is that row's event. The second edits Backend.data() before the screen starts, to check the
 * price text for an event without prices and for a blank price.
 */
package com.melrerel.iticket1;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melrerel.iticket1.backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.melrerel.iticket1.CatalogueTest.page;
import static com.melrerel.iticket1.CatalogueTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 24: SimpleImageActivity's event list; a row opens BileteZoom, which shares and buys the
 * row's own event even after another card was opened, and its place opens the map.
 */
public class ImageListTest extends BuyingBase {

    @Before
    public void resetStatics() {
        CatalogueTest.reset();
    }

    @Test
    public void rowOpensEventDetailsAndPlaceOpensMap() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Event 1's details are opened from MainActivity first, so the later checks show the row's
        // own event 2 wins over what that tap left in the statics.
        row(page(main, 0).list, 0).findViewById(R.id.relativeLayout2).performClick();
        // Cleared so the earlier card tap does not affect the row taps that follow.
        MainActivity.lockBuyTicketClik = false;
        // SimpleImageActivity is built without an intent and loads its list by itself.
        SimpleImageActivity images = Robolectric.buildActivity(SimpleImageActivity.class).setup().get();
        final ListView list = (ListView) images.findViewById(R.id.listView);
        AppTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(4, list.getAdapter().getCount());
        // Row 1 holds event 2, the second of the four events.
        View row = row(list, 1);
        assertEquals("Jazz în parc", text(row, R.id.textView10));

        row.findViewById(R.id.relativeLayout2).performClick();
        BileteZoom zoom = Robolectric.buildActivity(BileteZoom.class, shadowOf(images).getNextStartedActivity()).setup().get();
        View shown = zoom.getWindow().getDecorView();
        assertEquals("Jazz în parc", text(shown, R.id.title));
        assertEquals("12 iunie, 2030", text(shown, R.id.date));
        assertEquals("100 lei", text(shown, R.id.price));
        assertEquals("Palatul Național", text(shown, R.id.place));
        zoom.findViewById(R.id.share).performClick();
        Intent share = shadowOf(images).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared link names event 2, not event 1 opened earlier.
        assertEquals("https://eventbox.example/event/2", share.getStringExtra(Intent.EXTRA_TEXT));
        login();
        zoom.findViewById(R.id.buy).performClick();
        AlegeData buy = Robolectric.buildActivity(AlegeData.class, shadowOf(images).getNextStartedActivity()).setup().get();
        frames();
        ListView dates = (ListView) buy.findViewById(R.id.listView5);
        // Event 2 has three dates; the third one, index 2, is chosen next.
        assertEquals(3, dates.getAdapter().getCount());
        click(dates, 2);
        assertEquals("Masă rezervată", text(((ListView) buy.findViewById(R.id.listView6)).getChildAt(1), R.id.textView195));

        // Cleared so the value checked below comes from this tap.
        ImageListAdapter.coordsTitle = "";
        row.findViewById(R.id.textView112).performClick();
        assertEquals(MapsActivity.class.getName(), shadowOf(images).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Palatul Național", ImageListAdapter.coordsTitle);
    }

    @Test
    public void rowsShowNoPriceForNoneAndSkipOneThatIsNoNumber() throws Exception {
        JSONArray events = Backend.data().getJSONArray("events");
        // The first event loses all its prices, and the second gets an extra entry with a blank
        // price.
        events.getJSONObject(0).put("prices", new JSONArray());
        JSONArray prices = events.getJSONObject(1).getJSONArray("prices");
        prices.put(new JSONObject(prices.getJSONObject(0).toString()).put("price", ""));
        SimpleImageActivity images = Robolectric.buildActivity(SimpleImageActivity.class).setup().get();
        final ListView list = (ListView) images.findViewById(R.id.listView);
        AppTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("", text(row(list, 0), R.id.textView111));
        // The blank entry is skipped, and the range runs from the lowest price to the highest,
        // printed as doubles with "lei" added straight after: 100 and 250 give "100.0-250.0lei".
        assertEquals("100.0-250.0lei", text(row(list, 1), R.id.textView111));
    }
}
