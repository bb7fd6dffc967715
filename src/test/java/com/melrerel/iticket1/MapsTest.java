/*
 * Checks that each maps screen puts exactly one marker on its map and centres the camera on it.
 * The map helper fetches the activity's map through getMapAsync. assertMarker compares the
 * marker's title, its position and the camera target within 1e-9. CatalogueTest's statics are
 * reset before each test because the place to show comes from static state such as
 * ImageListAdapter.coordsTitle.
 */
package com.melrerel.iticket1;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.melrerel.iticket1.CatalogueTest.page;
import static com.melrerel.iticket1.CatalogueTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 23: the event's place on the map, and the two screens with a fixed marker. */
public class MapsTest extends AppTest {

    @Before
    public void resetStatics() {
        CatalogueTest.reset();
    }

    /** The stand-in map the activity drew on. */
    static GoogleMap map(FragmentActivity activity) {
        // The callback must run before getMapAsync returns; otherwise this helper returns null.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    static void assertMarker(GoogleMap map, String title, double lat, double lng) {
        assertEquals(1, map.markers.size());
        MarkerOptions marker = map.markers.get(0);
        assertEquals(title, marker.getTitle());
        assertEquals(lat, marker.getPosition().latitude, 1e-9);
        assertEquals(lng, marker.getPosition().longitude, 1e-9);
        assertEquals(lat, map.camera.target.latitude, 1e-9);
        assertEquals(lng, map.camera.target.longitude, 1e-9);
    }

    @Test
    public void cardPlaceOpensItsMarker() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicks the place text of the first card on the catalogue's first page; the intent it
        // starts is then fed to MapsActivity.
        ListView list = page(main, 0).list;
        row(list, 0).findViewById(R.id.textView112).performClick();
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertFalse(maps.isFinishing());
        GoogleMap map = map(maps);
        assertMarker(map, "Filarmonica Națională", 47.0229, 28.8354);
        assertEquals(15f, map.camera.zoom, 0);
    }

    @Test
    public void placeWithoutCoordinatesLeaves() {
        // A place title without coordinates must make MapsActivity finish itself and leave the map
        // without markers.
        ImageListAdapter.coordsTitle = "Locul se anunță";
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        assertTrue(maps.isFinishing());
        assertTrue(map(maps).markers.isEmpty());
    }

    @Test
    public void fixedMapsShowTheirMarker() {
        // Both fixed screens show the same marker at -34, 151, whatever event was chosen before.
        assertMarker(map(Robolectric.buildActivity(MapsActivityrr.class).setup().get()), "Marker in Sydney", -34, 151);
        assertMarker(map(Robolectric.buildActivity(MapsActivitysdgsdg.class).setup().get()), "Marker in Sydney", -34, 151);
    }
}
