package com.melrerel.iticket1;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The logged-in user's favourite events: a SampleFragment of page 1, which asks Events for the
 * favourites when its activity is this one. NewSingleAdapt shows the stars for this context.
 */
public class Favorites extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorites);
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.favoritesList, SampleFragment.newInstance(1)).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracker mTracker = ((AnaliticsApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("Favorites");
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        MainActivity.lockBuyTicketClik = false;
    }
}
