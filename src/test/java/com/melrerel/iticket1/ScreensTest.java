/*
 * Opens the two plain test screens and checks that each layout's first child reads "Test". It then
 * checks that MainActivity records one screen view named "Main screen" on setup and one more each
 * time it resumes.
 */
package com.melrerel.iticket1;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** Jobs 25 (the test screens open) and 26 (screen views reach the analytics stand-in). */
public class ScreensTest extends AppTest {

    @Test
    public void testScreensOpenTheirLayouts() {
        for (Class<? extends Activity> screen : new Class[]{TestActivity.class, TestAct.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // android.R.id.content holds the inflated layout as its first child, and that layout's
            // first child must be the TextView.
            ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("Test", ((TextView) layout.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void resumeSendsAScreenView() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Tracker tracker = ((AnaliticsApplication) main.get().getApplication()).getDefaultTracker();
        // Hits are maps keyed as in the analytics protocol: &cd is the screen name and &t is the
        // hit type.
        assertEquals(1, tracker.hits.size());
        assertEquals("Main screen", tracker.hits.get(0).get("&cd"));
        assertEquals("screenview", tracker.hits.get(0).get("&t"));
        main.pause().resume();
        assertEquals(2, tracker.hits.size());
    }
}
