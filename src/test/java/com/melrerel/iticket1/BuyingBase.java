package com.melrerel.iticket1;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrerel.iticket1.backend.Backend;
import com.melrerel.iticket1.networking.APIRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the buying tests share: the statics they rely on reset, the login and the card's click
 * statics, and small helpers to tap lists and read views.
 */
public abstract class BuyingBase extends AppTest {

    @Before
    public void resetBuying() {
        AlegeData.selectedDate = "";
        AlegeData.isVariab = false;
        AlegeLocuri.bmm = null;
        AlegeLocuri.confirmJsonLink = "";
        BileteleMele.backTomainActAfterBy = false;
        BileteleMele.bm.clear();
        BileteleMele.html = null;
        ConfirmaFaraMapa.showAlPhone = false;
        SoldulMeu.transBack = false;
    }

    /** GET (form null) or POST of a backend path; returns the body. */
    static String http(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("iticket.server") + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        return APIRequest.read(c.getInputStream());
    }

    /** Logs user 1 in as LoginActivity leaves it: session code, user id, logged in. */
    static void login() throws Exception {
        APIRequest.sessionId = new JSONObject(http("/api/Login", "email=test@example.com&password=" + LoginActivity.md5("secret"))).getString("code");
        MainActivity.userID = "1";
        MainActivity.isLogged = true;
    }

    /** Sets the ImageListAdapter statics as a card's buy click does, from the event's Events data. */
    static void pickEvent(String id) throws Exception {
        for (int page = 1; page <= 2; page++) {
            JSONArray events = new JSONObject(http("/api/Events?category=1&page=" + page, null)).getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                JSONObject e = events.getJSONObject(i);
                if (!e.getString("id").equals(id)) continue;
                ImageListAdapter.position = i;
                ImageListAdapter.link = e.getString("image");
                ImageListAdapter.title = e.getString("title");
                ImageListAdapter.id = id;
                ImageListAdapter.descr = e.getString("description");
                ImageListAdapter.opt = e.getString("options");
                ImageListAdapter.dates = list(e.getJSONArray("dates"), "date");
                ImageListAdapter.prices = list(e.getJSONArray("prices"), "price");
                ImageListAdapter.priceIds = list(e.getJSONArray("prices"), "id");
                ImageListAdapter.dateIds = list(e.getJSONArray("dates"), "id");
                ImageListAdapter.startDates = list(e.getJSONArray("dates"), "start");
                ImageListAdapter.priceTitle = list(e.getJSONArray("prices"), "title");
                ImageListAdapter.phoneD = list(e.getJSONArray("prices"), "phone");
                JSONObject coords = e.getJSONObject("coords");
                ImageListAdapter.coordsTitle = coords.getString("title");
                ImageListAdapter.coordsLat = coords.getString("lat");
                ImageListAdapter.coordsLng = coords.getString("lng");
                ImageListAdapter.coordsZoom = coords.getString("zoom");
                ImageListAdapter.shareLink = e.getString("share");
                ImageListAdapter.discount = e.getString("discount");
                ImageListAdapter.inFavorite = "1".equals(e.getString("favorite"));
                MainActivity.lockBuyTicketClik = true;
                return;
            }
        }
        throw new AssertionError("no event " + id);
    }

    static ArrayList<String> list(JSONArray array, String key) throws Exception {
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) out.add(array.getJSONObject(i).getString(key));
        return out;
    }

    /** Logs in, picks the event and opens AlegeData, waiting for its first Seats answer. */
    static AlegeData open(String eventId) throws Exception {
        login();
        pickEvent(eventId);
        final AlegeData a = Robolectric.buildActivity(AlegeData.class).setup().get();
        waitFor(() -> !"2".equals(a.isMap));
        frames();
        return a;
    }

    /** Lets the main looper run a few frames, so views get laid out. */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps a list row as the user would, then lets the screen lay out. */
    static void click(ListView list, int position) {
        frames();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        frames();
    }

    static String text(View parent, int id) {
        return ((TextView) (id == 0 ? parent : parent.findViewById(id))).getText().toString();
    }

    /** The backend's order with that id, or null. */
    static JSONObject order(String id) throws Exception {
        JSONArray orders = Backend.data().getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++)
            if (orders.getJSONObject(i).getString("id").equals(id)) return orders.getJSONObject(i);
        return null;
    }

    static Intent next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
