/*
 * Opens Favorites from MainActivity as logged-in user 1 and checks that the user's three favourite
 * events are listed in order with their stars, and that a row opens BileteZoom with the favourite
 * mark shown and ImageListAdapter.inFavorite set.
 */
package com.melrerel.iticket1;

import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.melrerel.iticket1.CatalogueTest.row;
import static com.melrerel.iticket1.CatalogueTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: the logged-in user's favourites, with their stars. */
public class FavoritesTest extends AppTest {

    @Before
    public void resetStatics() {
        CatalogueTest.reset();
    }

    @Test
    public void favouritesListTheUsersEventsWithStars() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The login is set through the statics after setup, before the favourites button is
        // tapped.
        MainActivity.isLogged = true;
        MainActivity.userID = "1";
        main.findViewById(R.id.favorites).performClick();
        Favorites favorites = Robolectric.buildActivity(Favorites.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) favorites.findViewById(R.id.listView);
        // The list fills asynchronously, so the test waits for rows before reading them.
        AppTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        String[] titles = {"Jazz în parc", "Scrisoarea pierdută", "Pictura modernă"};
        // The row count must match the three titles exactly, so an extra or missing favourite
        // fails.
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            View row = row(list, i);
            assertEquals(titles[i], text(row, R.id.textView10));
            // Every row on this list shows its star, since each listed event is a favourite.
            assertEquals(View.VISIBLE, row.findViewById(R.id.star1).getVisibility());
        }

        row(list, 0).findViewById(R.id.relativeLayout2).performClick();
        BileteZoom zoom = Robolectric.buildActivity(BileteZoom.class, shadowOf(favorites).getNextStartedActivity()).setup().get();
        assertEquals("Jazz în parc", text(zoom.getWindow().getDecorView(), R.id.title));
        assertEquals(View.VISIBLE, zoom.findViewById(R.id.favorite).getVisibility());
        // Opening from the favourites list leaves inFavorite true, which the details screen uses
        // for the visible mark.
        assertTrue(ImageListAdapter.inFavorite);
    }
}
