package com.melrerel.iticket1;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application class. Screens send their screen views through its single Tracker.
 */
public class AnaliticsApplication extends Application {

    /**
     * The sources name no analytics property id, so the tracker is named after the app.
     */
    private static final String TRACKING_ID = "iticket1";
    private Tracker mTracker;

    // Made on the first call and shared by every screen after it.
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return mTracker;
    }
}
