/*
 * Robolectric tests that start MainActivity against the test backend and check the category tabs,
 * the first card pages, loading the next page on scroll, price text for odd price data, a login
 * restored from the app database, and the refresh when the network returns. The static helpers
 * reset, page, row, text and login are also imported by the other test classes. page waits until a
 * pager page's list has rows, so callers can read rows straight after setup. reset clears statics
 * of MainActivity, NetworkStateReceiver and ImageListAdapter, so a value set by one test cannot
 * carry into the next.
 */
package com.melrerel.iticket1;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melrerel.iticket1.backend.Backend;
import com.melrerel.iticket1.networking.APIRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 (start and catalogue) and 2 (refresh when the network returns). */
public class CatalogueTest extends AppTest {

    /**
     * Runs before every test here, so each one begins with the statics cleared by reset.
     */
    @Before
    public void resetStatics() {
        reset();
    }

    /** The statics my tests read beyond AppTest's. */
    static void reset() {
        // BALANCE is emptied so a later wait for "500" can pass only once the balance has been
        // read again in the current test.
        MainActivity.BALANCE = "";
        NetworkStateReceiver.mainActivityOnDisplay = false;
        // The chained assignments set all four array fields to null and, below, all five string
        // fields to "" and both flags to false.
        ImageListAdapter.dates = ImageListAdapter.prices = ImageListAdapter.priceIds = ImageListAdapter.dateIds = null;
        ImageListAdapter.title = ImageListAdapter.id = ImageListAdapter.coordsTitle = ImageListAdapter.coordsLat = ImageListAdapter.coordsLng = "";
        ImageListAdapter.inFavorite = ImageListAdapter.buyButtonisLock = false;
    }

    /** The page fragment at the pager index, once its list shows events. */
    static SampleFragment page(MainActivity main, int index) throws Exception {
        // Finds the page by the tag a FragmentPagerAdapter gives its fragments, which is built
        // from the pager's view id and the page index.
        final SampleFragment page = (SampleFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
        // The wait ends only when the list has an adapter holding at least one row, so callers can
        // read rows at once.
        waitFor(() -> page.list.getAdapter() != null && page.list.getAdapter().getCount() > 0);
        return page;
    }

    static View row(ListView list, int position) {
        // Passing null as the view to recycle makes the adapter build a new row from its current
        // data, whether or not that row is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The cast fails if the id names a view that is not a TextView.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String login() throws Exception {
        // Logs in through the server's Login endpoint with the test account and the MD5 of
        // "secret", and returns the reply's code field; restoredEmailLoginReadsTheBalance stores
        // that code as the saved password.
        return new JSONObject(APIRequest.read(new URL(System.getProperty("iticket.server") + "/api/Login?email=test%40example.com&password="
                + LoginActivity.md5("secret")).openStream())).getString("code");
    }

    @Test
    public void catalogueShowsCategoriesAndLoadsTheNextPage() throws Exception {
        // setup() takes the activity through create, start and resume, so the first category page
        // begins loading.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(MainActivity.width > 0 && MainActivity.height > 0);
        // Child 0 of the tabs view is the strip that holds one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        // The first tab is an image button, so the text tabs start at index 1.
        assertTrue(tabs.getChildAt(0) instanceof ImageButton);
        assertEquals("Teatru", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("Expoziții", ((TextView) tabs.getChildAt(4)).getText().toString());
        final ListView first = page(main, 0).list;
        assertTrue(first.getAdapter() instanceof NewSingleAdapt);
        // Four events fill the first page before any further page is requested.
        assertEquals(4, first.getAdapter().getCount());
        View row = row(first, 0);
        assertEquals("Concert simfonic de Anul Nou", text(row, R.id.textView10));
        assertEquals("30 decembrie, 2030", text(row, R.id.textView114));
        assertEquals("150 lei", text(row, R.id.textView111));

        ListView second = page(main, 1).list;
        // The second category shows two cards per row, so its first row carries two titles, in
        // textView138 and textView143.
        assertTrue(second.getAdapter() instanceof NewDoubleAdapt);
        row = row(second, 0);
        assertEquals("Scrisoarea pierdută", text(row, R.id.textView138));
        assertEquals("Festivalul de teatru", text(row, R.id.textView143));
        // Clicking the strip's child 3 selects pager page 3, whose first row is then read.
        tabs.getChildAt(3).performClick();
        assertEquals("Zimbru - Sheriff", text(row(page(main, 3).list, 0), R.id.textView138));

        // scrolling to the last row asks for page 2
        first.setSelection(3);
        // Advances the main looper clock by 100 ms so callbacks posted by the new selection run;
        // the new rows arrive later, hence the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Four rows plus the two events of page 2 make six, and the sixth row, index 5, is the
        // first of the new page.
        waitFor(() -> first.getAdapter().getCount() == 6);
        assertEquals("Corul de cameră", text(row(first, 5), R.id.textView10));
    }

    @Test
    public void cardsShowNoPriceForNoneAndSkipOneThatIsNoNumber() throws Exception {
        // Backend.data() is changed before MainActivity starts, so the very first load already
        // returns the edited prices.
        JSONArray events = Backend.data().getJSONArray("events");
        // events 1 (the first single card) and 7 (a left card) without prices; event 8 (the right
        // card) with an empty price beside its 400
        events.getJSONObject(0).put("prices", new JSONArray());
        events.getJSONObject(6).put("prices", new JSONArray());
        JSONArray prices = events.getJSONObject(7).getJSONArray("prices");
        // Copying the first price entry through its JSON text keeps its other fields, so the new
        // entry differs only in its empty price.
        prices.put(new JSONObject(prices.getJSONObject(0).toString()).put("price", ""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("", text(row(page(main, 0).list, 0), R.id.textView111));
        View pair = row(page(main, 1).list, 0);
        // The left card without prices shows no price at all, while the right card's empty entry
        // is passed over and only its 400 shows.
        assertEquals("", text(pair, R.id.textView141));
        assertEquals("400 lei", text(pair, R.id.textView146));
        pair.findViewById(R.id.relativeLayout555).performClick();
        // BileteZoom is built from the intent the tap made MainActivity start, so it opens on the
        // right card's event.
        BileteZoom zoom = Robolectric.buildActivity(BileteZoom.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("400 lei", text(zoom.getWindow().getDecorView(), R.id.price));
    }

    @Test
    public void restoredEmailLoginReadsTheBalance() throws Exception {
        // Creates the app database and a saved row before MainActivity starts: the email, the
        // login code as PW, ISLOGGEDIN "true", UID 1 and language en.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("PERhSONS.db", 0, null);
        db.execSQL("CREATE TABLE MY_ThABLE (ID INTEGER PRIMARY KEY, LOG TEXT, PW TEXT, ISLOGGEDIN TEXT, UID TEXT, LANG TEXT)");
        db.execSQL("INSERT INTO MY_ThABLE (LOG, PW, ISLOGGEDIN, UID, LANG) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"test@example.com", login(), "true", "1", "en"});
        // Closing it leaves the file for the activity to open on its own.
        db.close();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(MainActivity.isLogged);
        assertEquals("1", MainActivity.userID);
        // The balance arrives asynchronously, so the test waits for the value instead of reading
        // it at once.
        waitFor(() -> "500".equals(MainActivity.BALANCE));
        // the user's own language, ro, replaces the row's en
        assertEquals("ro", MainActivity.globalLanguage);
        // The first category title is read in Romanian, matching the language that took over from
        // the saved en.
        assertEquals("Teatru", MainActivity.titlecategorie[0]);
    }

    @Test
    public void networkReturnRefreshesOnlyTheShownMainScreen() throws Exception {
        // The controller is kept so the activity can be paused later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ListView before = page(main, 0).list;
        // EXTRA_NO_CONNECTIVITY false marks the broadcast as a connection coming back.
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        main.sendBroadcast(change);
        ListView after = page(main, 0).list;
        // A refresh rebuilds the pages, so page 0 now holds a different ListView object.
        assertNotSame(before, after);

        // After pause the main screen is no longer shown, so the same broadcast must leave the
        // pages alone.
        controller.pause();
        main.sendBroadcast(change);
        // Runs whatever the broadcast posted before the list is compared, so a late rebuild would
        // still be caught.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(after, page(main, 0).list);
    }
}
