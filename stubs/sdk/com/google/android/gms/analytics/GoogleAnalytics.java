// Stand-in for Google Analytics' GoogleAnalytics: makes the trackers; their hits stay in memory.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /**
     * Each tracker keeps a hit as soon as it is sent, so no hit waits here.
     */
    public void dispatchLocalHits() {
    }
}
