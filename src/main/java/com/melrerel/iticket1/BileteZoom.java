/*
 * Shows one event's detail screen, reading everything from the static fields of ImageListAdapter,
 * so it always shows the event stored there last. onCreate fills the views once from those statics
 * and picks the currency suffix by language. onResume reports a screen view named after the event
 * title. buy, share and map each start another activity: buy opens AlegeData only when
 * MainActivity.isLogged is set, share sends ImageListAdapter.shareLink through a chooser, and map
 * opens MapsActivity.
 */
package com.melrerel.iticket1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

/**
 * Shows the event whose data the list adapters left in the ImageListAdapter statics.
 */
public class BileteZoom extends Activity {
    ChangeLanguage ch;
    /**
     * Currency suffix appended to the price; onCreate switches it to the Russian spelling when
     * globalLanguage is "ru".
     */
    String lei = " lei";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bilete_zoom);
        ch = new ChangeLanguage(this);
        // The language is read only here, so a later language change shows once the activity is
        // created again.
        if (MainActivity.globalLanguage.equals("ru")) lei = " лей";
        ch.ch(R.id.buy, "CUMPĂRĂ BILET");

        ImageView image = (ImageView) findViewById(R.id.picture);
        // A null or empty link skips the Picasso load, and the image keeps its layout default.
        if (!TextUtils.isEmpty(ImageListAdapter.link))
            Picasso.with(this).load(ImageListAdapter.link).into(image);
        ((TextView) findViewById(R.id.title)).setText(ImageListAdapter.title);
        ((TextView) findViewById(R.id.description)).setText(Html.fromHtml(ImageListAdapter.descr));
        ((TextView) findViewById(R.id.options)).setText(Html.fromHtml(ImageListAdapter.opt));
        ((TextView) findViewById(R.id.place)).setText(ImageListAdapter.coordsTitle);
        // Only the first date is shown, formatted without the time; with no dates the date view
        // keeps its layout text.
        if (ImageListAdapter.dates != null && ImageListAdapter.dates.size() > 0)
            ((TextView) findViewById(R.id.date)).setText(FrontHumanDate.returnDate(ImageListAdapter.dates.get(0)));
        // A price that is not a number is skipped, as on the cards; with none the price stays empty.
        float min = Float.MAX_VALUE;
        if (ImageListAdapter.prices != null)
            for (String price : ImageListAdapter.prices)
                try {
                    // Keeps the lowest parseable price. For example, "150", "abc" and "99.5" skip
                    // "abc" and leave 99.5, which the int cast below shows as "99 lei".
                    min = Math.min(min, Float.parseFloat(price));
                } catch (NumberFormatException e) {
                }
        // Float.MAX_VALUE is still there only when no price parsed or the list was null.
        if (min != Float.MAX_VALUE)
            ((TextView) findViewById(R.id.price)).setText((int) min + lei);
        findViewById(R.id.favorite).setVisibility(ImageListAdapter.inFavorite ? View.VISIBLE : View.INVISIBLE);
        // The buy button is hidden, not disabled, while buyButtonisLock is set.
        findViewById(R.id.buy).setVisibility(ImageListAdapter.buyButtonisLock ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracker mTracker = ((AnaliticsApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("Event " + ImageListAdapter.title);
        // Pending hits are dispatched before the new screen view is queued.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void buy(View view) {
        // A logged-out user gets a toast and stays on this screen.
        if (!MainActivity.isLogged) {
            Toast.makeText(this, ch.ch("Pentru a putea cumpara bilete e nevoie sa fii logat in aplicatie"), Toast.LENGTH_LONG).show();
            return;
        }
        startActivity(new Intent(this, AlegeData.class));
    }

    public void share(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The share link goes as plain text, and the chooser is titled with the event title.
        intent.putExtra(Intent.EXTRA_TEXT, ImageListAdapter.shareLink);
        startActivity(Intent.createChooser(intent, ImageListAdapter.title));
    }

    public void map(View view) {
        startActivity(new Intent(this, MapsActivity.class));
    }
}
