/*
 * Covers the profile screen Profil and the logged-in state it needs. Before each test the static
 * balance is cleared and login() sets up user 1. It does a real email login for the session code,
 * sets MainActivity's statics and adds a row to the local MY_ThABLE table. openProfile waits for
 * the name before tests read or edit fields, use the pickers, follow links or delete the account.
 * find checks the saved results by scanning the backend's users array.
 */
package com.melrerel.iticket1;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melrerel.iticket1.backend.Backend;
import com.melrerel.iticket1.networking.APICallback;
import com.melrerel.iticket1.networking.APIClient;
import com.melrerel.iticket1.networking.APIRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    @Before
    public void loggedIn() throws Exception {
        // Cleared so that profileShowsAndSavesUser can wait for MainActivity to load the balance
        // itself.
        MainActivity.BALANCE = "";
        login();
    }

    /**
     * Logs user 1 in as LoginActivity leaves it: a real Login call, the SQLite row MainActivity
     * restores, and the statics that restore sets.
     */
    static void login() throws Exception {
        // onResponse passes the raw body through and onResult stores it. Waiting for a non-null
        // body orders the parsing after the request.
        final String[] body = {null};
        APIClient.loginWithEmail("test@example.com", "secret", new APICallback<String>() {
            @Override
            public String onResponse(String response, int code) {
                return response;
            }

            @Override
            public void onResult(String response) {
                body[0] = response;
            }
        });
        waitFor(() -> body[0] != null);
        // The response's code field becomes the session id used by later API calls and stored in
        // PW.
        APIRequest.sessionId = new JSONObject(body[0]).getString("code");
        MainActivity.isLogged = true;
        MainActivity.userID = "1";
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("PERhSONS.db", 0, null);
        // IF NOT EXISTS lets the table be created or reused. Each call inserts one more row, in
        // column order PW, ISLOGGEDIN, UID, LANG.
        db.execSQL("CREATE TABLE IF NOT EXISTS MY_ThABLE (PW TEXT, ISLOGGEDIN TEXT, UID TEXT, LANG TEXT)");
        db.execSQL("INSERT INTO MY_ThABLE VALUES (?, 'true', '1', 'ro')", new Object[]{APIRequest.sessionId});
        db.close();
    }

    /**
     * Returns null when no user has the id, which deleteAccount uses to prove a deletion.
     */
    static JSONObject find(String id) throws Exception {
        org.json.JSONArray users = Backend.data().getJSONArray("users");
        for (int i = 0; i < users.length(); i++)
            if (users.getJSONObject(i).getString("id").equals(id)) return users.getJSONObject(i);
        return null;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Profil openProfile(Intent intent) throws Exception {
        final Profil p = Robolectric.buildActivity(Profil.class, intent).setup().get();
        waitFor(() -> text(p, R.id.textView2).equals("Ion Popescu"));
        return p;
    }

    /** Job 16: the main screen's login button opens the profile with the user's data; save sends name and phone. */
    @Test
    public void profileShowsAndSavesUser() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for MainActivity's own balance load. Once the user is logged in, the login button
        // leads to Profil.
        waitFor(() -> MainActivity.BALANCE.equals("500"));
        main.findViewById(R.id.login).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Profil.class.getName(), next.getComponent().getClassName());
        final Profil p = openProfile(next);
        assertEquals("test@example.com", text(p, R.id.textView4));
        assertEquals("500 lei", text(p, R.id.textView168));
        assertEquals("2", text(p, R.id.textView14));
        assertEquals("17 mai, 1990", text(p, R.id.textView205));
        assertEquals("069123456", text(p, R.id.textView26));
        assertEquals("Moldova", text(p, R.id.textView30));
        assertEquals("Romana", text(p, R.id.textView34));
        assertEquals("Telefon", text(p, R.id.textView27));
        final ImageView icon = (ImageView) p.findViewById(R.id.imageView3);
        // Picasso batches its results 200 ms apart on the looper clock, which only moves when told.
        waitFor(() -> {
            // Advances the looper by 250 ms on every poll until the 360-pixel-wide icon is set.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 360;
        });

        ((EditText) p.findViewById(R.id.textView3)).setText("Ion Test");
        ((EditText) p.findViewById(R.id.textView26)).setText("060000111");
        p.findViewById(R.id.save).performClick();
        waitFor(p::isFinishing);
        assertEquals("Ion Test", find("1").getString("fullName"));
        assertEquals("060000111", find("1").getString("phone"));
    }

    /** An empty phone is refused with a dialog and nothing is sent. */
    @Test
    public void emptyPhoneRefused() throws Exception {
        Profil p = openProfile(null);
        ((EditText) p.findViewById(R.id.textView3)).setText("Ion Test");
        ((EditText) p.findViewById(R.id.textView26)).setText("");
        p.findViewById(R.id.save).performClick();
        // idle() runs posted work so the dialog exists. The 300 ms sleep then gives a wrongly sent
        // save time to finish the screen or change the name.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Completați toate câmpurile.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Thread.sleep(300);
        assertFalse(p.isFinishing());
        assertEquals("Ion Popescu", find("1").getString("fullName"));
    }

    /** The language, country (Countries) and birthday pickers set what save sends. */
    @Test
    public void pickersSetWhatIsSaved() throws Exception {
        final Profil p = openProfile(null);
        ((View) p.findViewById(R.id.textView34).getParent()).performClick();
        NumberPicker langs = (NumberPicker) p.findViewById(R.id.numberPicker4);
        assertEquals(0, langs.getValue());
        langs.setValue(2);
        // setValue does not call the listener, so the test fires onValueChange before confirming
        // with langOk.
        shadowOf(langs).getOnValueChangeListener().onValueChange(langs, 0, 2);
        p.langOk(null);
        assertEquals("English", text(p, R.id.textView34));

        ((View) p.findViewById(R.id.textView30).getParent()).performClick();
        final View inv = p.findViewById(R.id.inv);
        waitFor(() -> inv.getVisibility() == View.VISIBLE);
        NumberPicker countries = (NumberPicker) p.findViewById(R.id.numberPicker);
        assertEquals("Moldova", countries.getDisplayedValues()[countries.getValue()]);
        assertEquals(5, countries.getDisplayedValues().length);
        countries.setValue(1);
        // Index 1 of the five countries shows România and is saved as country "2".
        shadowOf(countries).getOnValueChangeListener().onValueChange(countries, 0, 1);
        p.countryOk(null);
        assertEquals("România", text(p, R.id.textView30));

        ((View) p.findViewById(R.id.textView205).getParent()).performClick();
        DatePicker date = (DatePicker) p.findViewById(R.id.pickerdate);
        assertEquals(1990, date.getYear());
        // DatePicker months count from zero, so 4 is May. Likewise, updateDate(1991, 2, 5) is 5
        // March, saved as 1991-03-05.
        assertEquals(4, date.getMonth());
        assertEquals(17, date.getDayOfMonth());
        date.updateDate(1991, 2, 5);
        p.dateOk(null);
        assertEquals("05 martie, 1991", text(p, R.id.textView205));
        ((View) p.findViewById(R.id.textView205).getParent()).performClick();
        // Reopening the overlay must keep the date just picked.
        assertEquals(5, date.getDayOfMonth());
        p.dateOk(null);

        p.findViewById(R.id.save).performClick();
        waitFor(p::isFinishing);
        JSONObject u = find("1");
        assertEquals("en", u.getString("locale"));
        assertEquals("2", u.getString("country"));
        assertEquals("1991-03-05", u.getString("birthday"));
    }

    /** Balance, top-up and tickets open their screens. */
    @Test
    public void linksOpenScreens() throws Exception {
        Profil p = openProfile(null);
        ViewGroup balanceRow = (ViewGroup) p.findViewById(R.id.textView168).getParent();
        balanceRow.performClick();
        assertEquals(SoldulMeu.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        balanceRow.getChildAt(1).performClick();
        assertEquals(Transaction.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        ((View) p.findViewById(R.id.textView14).getParent()).performClick();
        assertEquals(BileteleMele.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }

    /** A new user has no birthday to show; the first one picked is kept for the next opening. */
    @Test
    public void newUserPicksFirstBirthday() throws Exception {
        String id = new JSONObject(BuyingBase.http("/api/Register", "email=new@example.com&name=Ana+Rusu&password=x&fbId=0&googleId=0&lang=ro")).getString("user_id");
        // The registered user becomes current through both MainActivity.userID and
        // LoginActivity.ID, with no session id.
        APIRequest.sessionId = null;
        MainActivity.userID = LoginActivity.ID = id;
        final Profil p = Robolectric.buildActivity(Profil.class).setup().get();
        waitFor(() -> text(p, R.id.textView2).equals("Ana Rusu"));
        assertEquals("", text(p, R.id.textView205));
        ((View) p.findViewById(R.id.textView205).getParent()).performClick();
        ((DatePicker) p.findViewById(R.id.pickerdate)).updateDate(1995, 0, 20);
        p.dateOk(null);
        ((EditText) p.findViewById(R.id.textView26)).setText("060000222");
        p.findViewById(R.id.save).performClick();
        waitFor(p::isFinishing);
        final Profil again = Robolectric.buildActivity(Profil.class).setup().get();
        // A second Profil must show the birthday saved by the first; month 0 is January.
        waitFor(() -> text(again, R.id.textView205).equals("20 ianuarie, 1995"));
    }

    /** Without a birthday the date overlay opens on today. */
    @Test
    public void emptyBirthdayOpensOnToday() throws Exception {
        find("1").put("birthday", "");
        Profil p = openProfile(null);
        ((View) p.findViewById(R.id.textView205).getParent()).performClick();
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), ((DatePicker) p.findViewById(R.id.pickerdate)).getYear());
    }

    /** Delete drops the saved login table and DeleteUser removes the user; the login screen then logs nobody in. */
    @Test
    public void deleteAccount() throws Exception {
        LoginActivity.ID = "1";
        final Profil p = openProfile(null);
        p.findViewById(R.id.delete).performClick();
        // Delete asks first; only the positive button goes on with the deletion.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ștergeți contul? Toate datele dvs. vor fi șterse.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(p::isFinishing);
        assertFalse(MainActivity.isLogged);
        assertNull(find("1"));
        SQLiteDatabase db = p.openOrCreateDatabase("PERhSONS.db", 0, null);
        // sqlite_master lists the tables, so zero rows means MY_ThABLE was dropped.
        android.database.Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name = 'MY_ThABLE'", null);
        assertEquals(0, c.getCount());
        c.close();
        db.close();
        // Only user 1 is removed; user 2 stays.
        assertTrue(find("2") != null);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no saved login left, the sleep and idle give LoginActivity time to try a restore
        // before the checks that it stays open and logged out.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MainActivity.isLogged);
        assertFalse(login.isFinishing());
    }
}
