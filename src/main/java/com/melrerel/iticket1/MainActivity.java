/*
 * The launcher screen. onCreate saves the display size, restores a saved login from the local
 * SQLite table and picks the tab titles for the language. It also creates the notification channel
 * on Android O and later, starts RegistrationIntentService and builds the tab pager. onResume,
 * when logged in, fetches the user, stores the balance and takes the server's locale. If that
 * locale differs from the language the screen was built in, it writes it back to the table and
 * recreates the activity. The public statics carry login, language and screen state for the other
 * screens.
 */
package com.melrerel.iticket1;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melrerel.iticket1.networking.APICallback;
import com.melrerel.iticket1.networking.APIClient;
import com.melrerel.iticket1.networking.APIRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: sets the statics the other screens read, restores the saved login and shows the
 * category pages.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * restoreLogin and the locale update both read and write this database and table, so their
     * names must match the ones the login row is saved under.
     */
    private static String DBNAME = "PERhSONS.db";
    private static String TABLE = "MY_ThABLE";
    public static String globalLanguage = "ro";
    public static String userID = "", userEmail = "", userFacebook = "", userGoogle = "";
    public static String BALANCE = "";
    /**
     * Display size in pixels, set on each onCreate.
     */
    public static int width, height;
    /**
     * SampleFragmentPagerAdapter titles tab n (n >= 1, category n + 1) with the entry n - 1 of this
     * array without index 2, so index 2 holds category 1, whose tab shows an icon.
     */
    public static String[] titlecategorie = {"Teatru", "Copii", "Concerte", "Sport", "Expoziții"};
    /**
     * Set on each onCreate, so these hold the views and activity of the latest instance.
     */
    public static View update;
    public static Activity cont;
    public static boolean isLogged;
    /**
     * Cleared on every onResume of this screen.
     */
    public static boolean lockBuyTicketClik;
    SampleFragmentPagerAdapter adapter;
    /** The language the screen was built in. */
    String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cont = this;
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        width = size.x;
        height = size.y;
        // Must run before the language is copied and the titles are picked, because it can change
        // globalLanguage from the saved row.
        restoreLogin();
        // Snapshot compared in onResume to detect a language change from the server.
        language = globalLanguage;
        // Any language other than "ru" or "en" gets the Romanian titles.
        if (globalLanguage.equals("ru"))
            titlecategorie = new String[]{"Театр", "Детям", "Концерты", "Спорт", "Выставки"};
        else if (globalLanguage.equals("en"))
            titlecategorie = new String[]{"Theatre", "Kids", "Concerts", "Sport", "Exhibitions"};
        else
            titlecategorie = new String[]{"Teatru", "Copii", "Concerte", "Sport", "Expoziții"};

        // NotificationChannel exists only from API 26, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("i_ticket", "iTicket", NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // The service is started on every creation, including after recreate.
        startService(new Intent(this, RegistrationIntentService.class));

        setContentView(R.layout.activity_main);
        new ChangeLanguage(this).ch(R.id.bilete, "BILETELE MELE");
        update = findViewById(R.id.update);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new SampleFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setViewPager(viewPager);
    }

    /**
     * Reads the row LoginActivity saves after a login: PW holds the session code, UID the user id,
     * which fetchUser sends as LoginActivity.ID.
     */
    public void restoreLogin() {
        SQLiteDatabase mydb = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);
        try {
            // Only a row whose ISLOGGEDIN holds the string "true" counts; if there are several,
            // the first is used.
            Cursor cs = mydb.rawQuery("SELECT PW, UID, LANG FROM " + TABLE + " WHERE ISLOGGEDIN = ?", new String[]{"true"});
            if (cs.moveToFirst()) {
                isLogged = true;
                APIRequest.sessionId = cs.getString(0);
                userID = cs.getString(1);
                LoginActivity.ID = userID;
                String lang = cs.getString(2);
                // A saved language that is null or unknown falls back to "ro"; "ro".equals(lang)
                // is also safe on null.
                if ("ro".equals(lang) || "ru".equals(lang) || "en".equals(lang))
                    globalLanguage = lang;
                else
                    globalLanguage = "ro";
            }
            cs.close();
        } catch (Exception e) {
            // no saved login
        }
        // Runs both after a read and after an exception such as a missing table, which leaves
        // isLogged and the user statics unchanged.
        mydb.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only while this screen is between onResume and onPause.
        NetworkStateReceiver.mainActivityOnDisplay = true;
        lockBuyTicketClik = false;
        Tracker mTracker = ((AnaliticsApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("Main screen");
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // The user is fetched only for a restored or completed login, and on every resume.
        if (isLogged) {
            APIClient.fetchUser(new APICallback<JSONObject>() {
                @Override
                public JSONObject onResponse(String response, int code) {
                    try {
                        return new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return super.onResponse(response, code);
                }

                @Override
                public void onResult(JSONObject obj) {
                    try {
                        // Each getString throws on a missing key, and the catch below takes it, so
                        // BALANCE can be set while the language stays unchanged; a null obj ends
                        // in the same catch.
                        BALANCE = obj.getString("balance");
                        String locale = obj.getString("locale");
                        // An unknown locale leaves globalLanguage as it was, and the comparison
                        // below still runs.
                        if (locale.equals("ro") || locale.equals("ru") || locale.equals("en"))
                            globalLanguage = locale;
                        // The user's language changed since the screen was built: keep it for the
                        // next start and build the screen again in it.
                        if (!globalLanguage.equals(language)) {
                            SQLiteDatabase mydb = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);
                            // Only the logged-in row's LANG changes, which is what restoreLogin
                            // reads. After recreate, onCreate therefore rebuilds in the new
                            // language, and the next onResume finds no difference and does not
                            // recreate again.
                            mydb.execSQL("UPDATE " + TABLE + " SET LANG = ? WHERE ISLOGGEDIN = ?", new Object[]{globalLanguage, "true"});
                            mydb.close();
                            recreate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        NetworkStateReceiver.mainActivityOnDisplay = false;
    }

    public void login(View view) {
        // A logged-in user goes to Profil; otherwise LoginActivity opens.
        if (isLogged)
            startActivity(new Intent(this, Profil.class));
        else
            startActivity(new Intent(this, LoginActivity.class));
    }

    public void bileteleMele(View view) {
        startActivity(new Intent(this, BileteleMele.class));
    }

    public void favorites(View view) {
        startActivity(new Intent(this, Favorites.class));
    }

    /**
     * The adapter answers POSITION_NONE, so every page is rebuilt and loads its category again.
     */
    public void refresh(View view) {
        adapter.notifyDataSetChanged();
    }
}
