/*
 * Robolectric tests of the event cards on MainActivity and the BileteZoom details screen: what the
 * details show, the login check before buying, the buy strips on single and double cards, the map
 * fallback for a card without its place, the favourite flag a double card passes on, and the
 * offline message. Each test starts from a new MainActivity built after CatalogueTest.reset clears
 * the shared statics, and nextStarted reports which screen opened. Buying from a card starts
 * AlegeData only after a delay, which the tests let pass by idling the main looper.
 */
package com.melrerel.iticket1;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.melrerel.iticket1.networking.APIRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.URL;
import java.time.Duration;

import static com.melrerel.iticket1.CatalogueTest.page;
import static com.melrerel.iticket1.CatalogueTest.row;
import static com.melrerel.iticket1.CatalogueTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 (event details) and 4 (buy from a card), and the rules of the cards they rest on. */
public class EventDetailsTest extends AppTest {

    /**
     * The exact toast shown when a buy is tried without a login.
     */
    static final String LOG_IN = "Pentru a putea cumpăra bilete e nevoie să fii logat în aplicație";
    MainActivity main;

    @Before
    public void openMain() {
        CatalogueTest.reset();
        // Registers a 100 ms duration and no preparation delay for the tear_ticket_1 sound, so a
        // MediaPlayer given that source can run under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.melrerel.iticket1/" + R.raw.tear_ticket_1),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    String nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call reports only screens
        // started since the previous one, and null when there are none.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void cardTapOpensEventDetails() throws Exception {
        ListView list = page(main, 0).list;
        // relativeLayout2 is the part of the card that opens the details.
        row(list, 0).findViewById(R.id.relativeLayout2).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        BileteZoom zoom = Robolectric.buildActivity(BileteZoom.class, next).setup().get();
        View shown = zoom.getWindow().getDecorView();
        assertEquals("Concert simfonic de Anul Nou", text(shown, R.id.title));
        assertEquals("30 decembrie, 2030", text(shown, R.id.date));
        assertEquals("150 lei", text(shown, R.id.price));
        assertEquals("Filarmonica Națională", text(shown, R.id.place));
        // Event 1 is not a favourite here, so its mark stays hidden while the buy button shows.
        assertEquals(View.INVISIBLE, zoom.findViewById(R.id.favorite).getVisibility());
        assertEquals(View.VISIBLE, zoom.findViewById(R.id.buy).getVisibility());

        zoom.findViewById(R.id.buy).performClick();
        // Without a login the buy button only shows the toast and starts nothing.
        assertEquals(LOG_IN, ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        // The login is switched on directly through the static, without the login screen.
        MainActivity.isLogged = true;
        zoom.findViewById(R.id.buy).performClick();
        assertEquals(AlegeData.class.getName(), nextStarted());

        zoom.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // Sharing starts a chooser, and the share intent sits inside it as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://eventbox.example/event/1", share.getStringExtra(Intent.EXTRA_TEXT));
        zoom.findViewById(R.id.place).performClick();
        assertEquals(MapsActivity.class.getName(), nextStarted());
    }

    @Test
    public void buyStripsCheckTheLoginThenOpenAlegeData() throws Exception {
        ListView single = page(main, 0).list;
        ListView twin = page(main, 1).list;
        View first = row(single, 0), pair = row(twin, 0);
        // The buy strips of the single card and of the left and right double cards, which belong
        // to events 1, 7 and 8.
        View[] strips = {first.findViewById(R.id.relativeLayout), pair.findViewById(R.id.relativeLayout58), pair.findViewById(R.id.relativeLayout60)};
        String[] events = {"1", "7", "8"};
        for (View strip : strips) {
            // Clearing toasts first ensures each strip's own toast is the one read.
            ShadowToast.reset();
            strip.performClick();
            assertEquals(LOG_IN, ShadowToast.getTextOfLatestToast());
        }
        assertNull(nextStarted());

        MainActivity.isLogged = true;
        for (int i = 0; i < strips.length; i++) {
            // The flag is set false before each strip, so a value left by the previous strip's buy
            // cannot affect this one.
            MainActivity.lockBuyTicketClik = false;
            strips[i].performClick();
            // The next screen does not start on the click itself; it starts within the two seconds
            // of looper time that follow.
            assertNull(nextStarted());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(AlegeData.class.getName(), nextStarted());
            // ImageListAdapter.id holds the event the strip belongs to.
            assertEquals(events[i], ImageListAdapter.id);
        }
    }

    @Test
    public void singleCardWithoutItsPlaceOpensTheMapAndBuysWithTheFallback() throws Exception {
        SampleFragment first = page(main, 0);
        // Emptying the place list leaves the card with no place data, so it shows the "no tit"
        // fallback.
        first.data.coordsArrayList.clear();
        View card = row(first.list, 0);
        assertEquals("no tit", text(card, R.id.textView112));
        card.findViewById(R.id.textView112).performClick();
        assertEquals(MapsActivity.class.getName(), nextStarted());
        assertEquals("no tit", ImageListAdapter.coordsTitle);

        // coordsTitle is cleared so the assertion below shows the buy sets it to the fallback
        // again.
        ImageListAdapter.coordsTitle = "";
        MainActivity.isLogged = true;
        card.findViewById(R.id.relativeLayout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(AlegeData.class.getName(), nextStarted());
        assertEquals("no tit", ImageListAdapter.coordsTitle);
    }

    @Test
    public void doubleCardsCarryTheirFavouriteMark() throws Exception {
        SampleFragment second = page(main, 1);
        // user 1's mark for event 7, as the backend sends it
        String mark = new JSONObject(APIRequest.read(new URL(System.getProperty("iticket.server") + "/api/Events?category=2&user_id=1").openStream()))
                .getJSONArray("events").getJSONObject(0).getString("favorite");
        // The backend's mark for event 7 is put at index 0, the left card of the first double row.
        second.data.Favorites.set(0, mark);
        View pair = row(second.list, 0);
        pair.findViewById(R.id.relativeLayout57).performClick();
        // Tapping the left card sets inFavorite from its mark and id to 7.
        assertTrue(ImageListAdapter.inFavorite);
        assertEquals("7", ImageListAdapter.id);
        // Cleared so the right card's tap is not affected by the left card's.
        MainActivity.lockBuyTicketClik = false;
        pair.findViewById(R.id.relativeLayout555).performClick();
        // The right card has no such mark, so the same flag goes back to false.
        assertFalse(ImageListAdapter.inFavorite);
        assertEquals("8", ImageListAdapter.id);
    }

    @Test
    public void offlineTapTellsSoInEnglish() throws Exception {
        ListView list = page(main, 0).list;
        MainActivity.globalLanguage = "en";
        // With no active network the tap shows an alert in the chosen language and starts nothing.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(list, 0).findViewById(R.id.textView112).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network is not available, check your connection and try again.", shadowOf(dialog).getMessage());
        assertNull(nextStarted());
    }
}
