/*
 * Shows and edits the user's profile. getUser_2 fetches the profile from the API and fills the
 * labels and edit fields. Overlay pickers for language, country and birthday write straight into
 * the shared fields lang, cid and birthday, so update sends whatever was picked last, together
 * with the typed name and phone. isGrayBackOnDisplay is true while a picker overlay is visible, so
 * the back key closes the overlays instead of leaving the screen. Network actions first check for
 * an active network and show a localized alert if there is none; delete also clears the login
 * flags and drops the local profile table before asking the server to delete the user.
 */
package com.melrerel.iticket1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.melrerel.iticket1.networking.APICallback;
import com.melrerel.iticket1.networking.APIClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Profil extends Activity {

    /**
     * Local SQLite file and table; showTableValues reads from them and delete drops the table.
     */
    private static String DBNAME = "PERhSONS.db";
    private static String TABLE = "MY_ThABLE";
    TextView balanceText;
    TextView brth;
    TextView bought;
    ChangeLanguage languageHelper;
    TextView lan;
    ImageView icon;
    EditText nameSm;
    SQLiteDatabase mydb;
    EditText phon;
    TextView name, email, coun, showBirth;
    ProgressBar prbar;
    /**
     * Full-window panel dialog shown while a request runs and dismissed when its result arrives,
     * alongside the progress bar.
     */
    Dialog mOverlayDialog;
    TextView invName;
    /**
     * Profile values shared by the callbacks. getUser_2 or showTableValues fill them, the pickers
     * overwrite lang, cid and birthday, and update sends them. cid stays empty until a country is
     * picked, so update sends an empty country id unless the country picker changed.
     */
    public String avatarURL = "", fullName = "", Email = "", ticketBought = "", birthday = "", phone = "", country = "", lang = "", pw = "", gender = "", balance = "", createdDate = "", country_name = "", ADDcountry_name = "", fbId = "", cid = "", addStringForEdit = "";
    String lei = " lei";
    /**
     * True while the language, country or date overlay is visible; onBackPressed uses it to decide
     * between closing the overlays and leaving.
     */
    public boolean isGrayBackOnDisplay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keyboard and window setup comes before setContentView so the window flags are in place
        // when the layout is attached.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.profile);
        // Sends one screen-view hit per creation, named with ImageListAdapter.title, and flushes
        // queued local hits first.
        Tracker mTracker = ((AnaliticsApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("My profile " + ImageListAdapter.title);
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // The currency suffix is chosen before the balance text is built below; only "ru" switches
        // it.
        if (MainActivity.globalLanguage.equals("ru")) lei = " лей";
        mOverlayDialog = new Dialog(this, android.R.style.Theme_Panel);
        prbar = (ProgressBar) findViewById(R.id.progressBar7);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        name = (TextView) findViewById(R.id.textView2);
        nameSm = (EditText) findViewById(R.id.textView3);
        email = (TextView) findViewById(R.id.textView4);
        bought = (TextView) findViewById(R.id.textView14);
        brth = (TextView) findViewById(R.id.textView18);
        phon = (EditText) findViewById(R.id.textView26);
        coun = (TextView) findViewById(R.id.textView30);
        lan = (TextView) findViewById(R.id.textView34);
        showBirth = (TextView) findViewById(R.id.textView205);
        icon = (ImageView) findViewById(R.id.imageView3);
        balanceText = (TextView) findViewById(R.id.textView168);
        // A purely numeric balance gets the currency suffix, e.g. "150" becomes "150 lei".
        // Anything with a decimal point or sign fails isDigitsOnly and is shown unchanged without
        // a suffix. An empty balance leaves the layout's text.
        if (!TextUtils.isEmpty(MainActivity.BALANCE) && TextUtils.isDigitsOnly(MainActivity.BALANCE)) {
            String balance = ((int) Float.parseFloat(MainActivity.BALANCE)) + lei;
            balanceText.setText(balance);
        } else if (!TextUtils.isEmpty(MainActivity.BALANCE)) {
            balanceText.setText(MainActivity.BALANCE);
        }
        languageHelper = new ChangeLanguage(this);
        languageHelper.ch(R.id.textView5, "Email");
        languageHelper.ch(R.id.textView15, "Bilete Cumparate");
        languageHelper.ch(R.id.textView19, "Data nastere:");
        languageHelper.ch(R.id.textView27, "Telefon");
        languageHelper.ch(R.id.textView31, "Tara");
        languageHelper.ch(R.id.textView35, "Limba");
        languageHelper.ch(R.id.textView204, "Fullname");
        languageHelper.ch(R.id.textView170, "Salvează");
        // The fetch starts last, after every view it writes to has been bound.
        getUser_2();

    }

    @Override
    public void onBackPressed() {
        // While an overlay is shown, back runs all three confirm handlers with a null view. Each
        // hides its overlay and clears the flag, so one press closes whichever picker is open.
        if (!isGrayBackOnDisplay) {
            super.onBackPressed();
        } else {
            langOk(null);
            countryOk(null);
            dateOk(null);
        }
    }

    /**
     * Layout click handler that leaves through the superclass directly, skipping the overlay check
     * in onBackPressed.
     */
    public void back(View view) {
        super.onBackPressed();
    }

    /**
     * Loads the profile from the server and shows it. The blocking overlay and progress bar are
     * visible from onRequest until onResult ends.
     */
    public void getUser_2() {

        APIClient.fetchUser(new APICallback<JSONObject>() {
            @Override
            public void onRequest() {
                prbar.setVisibility(View.VISIBLE);
                mOverlayDialog.show();
            }

            @Override
            public JSONObject onResponse(String response, int code) {
                // If the body is not valid JSON, the parent callback's default result is used
                // instead.
                try {
                    return new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return super.onResponse(response, code);
            }

            @Override
            public void onResult(JSONObject obj) {

                // The getString calls stop at the first missing key. Fields read before it keep
                // their new values; later fields and every view update after it keep their old
                // contents.
                try {
                    avatarURL = obj.getString("avatar");
                    fullName = obj.getString("fullName");
                    Email = obj.getString("email");
                    ticketBought = obj.getString("ticket_bought");
                    birthday = obj.getString("birthday");
                    phone = obj.getString("phone");
                    country = obj.getString("country");
                    lang = obj.getString("locale");
                    pw = obj.getString("password");
                    gender = obj.getString("getder");
                    balance = obj.getString("balance");
                    createdDate = obj.getString("createdDate");
                    country_name = obj.getString("country_name");
                    fbId = obj.getString("fbId");
                    name.setText(fullName);
                    nameSm.setText(fullName);
                    email.setText(Email);
                    bought.setText(ticketBought);
                    brth.setText(birthday);
                    // brth keeps the raw date string for dateOk, while showBirth shows it through
                    // HumanDate.
                    showBirth.setText(HumanDate.returnDate(birthday));
                    phon.setText(phone);
                    coun.setText(country_name);
                    // Only the codes ro, ru and en get a display name; any other locale leaves the
                    // label as it was.
                    if (lang.equals("ro"))
                        lan.setText("Romana");
                    if (lang.equals("ru"))
                        lan.setText("Русский");
                    if (lang.equals("en"))
                        lan.setText("English");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even if parsing failed, using whatever avatarURL holds. An empty URL skips
                // the image load.
                if (!avatarURL.equals("")) {
                    Picasso.with(Profil.this).load(avatarURL).into(new Target() {

                        @Override
                        public void onBitmapLoaded(Bitmap bm, Picasso.LoadedFrom loadedFrom) {
                            // The loaded bitmap is cropped to a round 360-pixel image before
                            // display. Load failures are ignored, so the layout's default icon
                            // stays.
                            icon.setImageBitmap(RoundedImageView.getCroppedBitmap(bm, 360));
                        }

                        @Override
                        public void onBitmapFailed(Drawable drawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable drawable) {
                        }
                    });
                }
                // Reached on both the success and parse-failure paths, so the overlay never stays
                // up after a result.
                prbar.setVisibility(View.INVISIBLE);
                mOverlayDialog.dismiss();
            }
        });
    }

    /**
     * Loads profile fields from the local table into this activity's fields without touching any
     * view. Read errors are logged and ignored, and the database is closed.
     */
    public void showTableValues() {
        try {
            mydb = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);
            Cursor cs = mydb.rawQuery("SELECT * FROM " + TABLE, null);
            if (cs.moveToFirst()) {
                do {
                    // Columns are read by position, so the table layout must keep these indexes.
                    // With several rows, each row overwrites the fields and the last row's values
                    // remain.
                    avatarURL = cs.getString(4);
                    fullName = cs.getString(6);
                    Email = cs.getString(7);
                    ticketBought = cs.getString(8);
                    birthday = cs.getString(9);
                    phone = cs.getString(10);
                    country = cs.getString(11);
                    lang = cs.getString(12);
                } while (cs.moveToNext());
            }
            cs.close();
            mydb.close();
        } catch (Exception e) {
            // The log shows whatever fullName held when the read failed; the database is closed if
            // it was opened.
            Log.d("f", "fail get" + fullName);
            if (mydb != null) mydb.close();
        }
    }

    /**
     * Puts the cursor at the end of the name field and asks for the keyboard, so the user can edit
     * the name in place.
     */
    public void updateNameProfile(View view) {
        nameSm.requestFocus();
        InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(nameSm, InputMethodManager.SHOW_IMPLICIT);
        nameSm.setSelection(nameSm.getText().length());
    }

    /**
     * Confirms the language overlay. The picker has already written lang, so the label here shows
     * the new choice.
     */
    public void langOk(View view) {
        isGrayBackOnDisplay = false;
        FrameLayout inv = (FrameLayout) findViewById(R.id.frameLayout);
        inv.setVisibility(View.INVISIBLE);
        if (lang.equals("ro"))
            lan.setText("Romana");
        if (lang.equals("ru"))
            lan.setText("Русский");
        if (lang.equals("en"))
            lan.setText("English");
    }

    /**
     * Confirms the date overlay and shows the raw birthday string, which the date picker may have
     * updated.
     */
    public void dateOk(View view) {
        isGrayBackOnDisplay = false;
        RelativeLayout inv = (RelativeLayout) findViewById(R.id.gt);
        inv.setVisibility(View.INVISIBLE);
        brth.setText(birthday);
    }

    /**
     * Hides the country overlay. The label and cid were already updated live by the picker.
     */
    public void countryOk(View view) {
        isGrayBackOnDisplay = false;
        FrameLayout inv = (FrameLayout) findViewById(R.id.inv);
        inv.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the language overlay. The keyboard is hidden first so it does not cover the picker.
     */
    public void upLang(View view) {
        View viewa = getCurrentFocus();
        if (viewa != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewa.getWindowToken(), 0);
        }
        isGrayBackOnDisplay = true;
        final String[] countries = {"Romana", "Русский", "English"};
        final FrameLayout inv = (FrameLayout) findViewById(R.id.frameLayout);
        // Tapping the dimmed background acts like langOk.
        inv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isGrayBackOnDisplay = false;
                inv.setVisibility(View.INVISIBLE);
                if (lang.equals("ro"))
                    lan.setText("Romana");
                if (lang.equals("ru"))
                    lan.setText("Русский");
                if (lang.equals("en"))
                    lan.setText("English");
            }
        });
        inv.setVisibility(View.VISIBLE);
        final NumberPicker numberPicker = (NumberPicker) findViewById(R.id.numberPicker4);
        // A ColorDrawable with color 0 is fully transparent, which hides the picker's divider
        // lines.
        setDividerColor(numberPicker, 0);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(countries.length - 1);
        numberPicker.setDisplayedValues(countries);
        // The picker starts on the current language's index (ro 0, ru 1, en 2). An unknown code
        // leaves it at its earlier value.
        if (lang.equals("ro"))
            numberPicker.setValue(0);
        if (lang.equals("ru"))
            numberPicker.setValue(1);
        if (lang.equals("en"))
            numberPicker.setValue(2);
        numberPicker.setOnValueChangedListener(new
                                                       NumberPicker.OnValueChangeListener() {
                                                           @Override
                                                           public void onValueChange (NumberPicker picker,int oldVal, int newVal){
                                                               // The selected label is mapped back to its code, and
                                                               // lang is changed immediately, without waiting for a
                                                               // confirm.
                                                               if (numberPicker.getDisplayedValues()[numberPicker.getValue()].equals("Romana"))
                                                                   lang = "ro";
                                                               if (numberPicker.getDisplayedValues()[numberPicker.getValue()].equals("Русский"))
                                                                   lang = "ru";
                                                               if (numberPicker.getDisplayedValues()[numberPicker.getValue()].equals("English"))
                                                                   lang = "en";
                                                           }
                                                       });
        // Blocks the picker's inner text field from taking focus, so the keyboard does not open
        // over the wheel.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Same cursor and keyboard handling as updateNameProfile, but for the phone field.
     */
    public void updateNamePhone(View view) {
        phon.requestFocus();
        InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(phon, InputMethodManager.SHOW_IMPLICIT);
        phon.setSelection(phon.getText().length());
    }

    /**
     * Opens the country picker. The list is fetched again from the server on every call, and the
     * overlay appears only after it arrives.
     */
    public void updateNameCountry(View view) {
        View viewa = getCurrentFocus();
        if (viewa != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewa.getWindowToken(), 0);
        }
        isGrayBackOnDisplay = true;
        final ArrayList<String> countryName = new ArrayList<>();
        final ArrayList<String> countryCode = new ArrayList<>();
        final ArrayList<String> countryID = new ArrayList<>();
        final HashMap<String, String> countryIdGet = new HashMap<>();
        GetJSON getJSON = new GetJSON() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                prbar.setVisibility(View.VISIBLE);
                mOverlayDialog.show();
                // The request address is set in onPreExecute, before the background fetch reads
                // it.
                link = "https://events.example/admin/index.php/ro/api/Countries?lang=ro";
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                prbar.setVisibility(View.INVISIBLE);
                mOverlayDialog.dismiss();
                try {
                    JSONArray countriesArr = new JSONArray(JsonAnswer);
                    // The loop starts at index 1, so the first element of the returned array never
                    // appears in the picker. For duplicate country names the map keeps the id of
                    // the later entry.
                    for (int i = 1; i < countriesArr.length(); i++) {
                        JSONObject obj = countriesArr.getJSONObject(i);
                        countryName.add(obj.getString("countryName"));
                        countryCode.add(obj.getString("countryCode"));
                        countryID.add(obj.getString("id"));
                        countryIdGet.put(obj.getString("countryName"), obj.getString("id"));
                    }
                    // The names are copied into the array the picker displays before the list is
                    // cleared.
                    String[] countries = countryName.toArray(new String[countryName.size()]);
                    countryName.clear();
                    final FrameLayout inv = (FrameLayout) findViewById(R.id.inv);
                    inv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isGrayBackOnDisplay = false;
                            inv.setVisibility(View.INVISIBLE);
                        }
                    });
                    inv.setVisibility(View.VISIBLE);
                    final NumberPicker numberPicker = (NumberPicker) findViewById(R.id.numberPicker);
                    setDividerColor(numberPicker, 0);
                    numberPicker.setMinValue(0);
                    numberPicker.setMaxValue(countries.length - 1);
                    numberPicker.setDisplayedValues(countries);
                    // The picker starts on the entry matching the label's current text. If several
                    // match, the last one wins; if none matches, it starts at 0.
                    int y = 0;
                    for (int j = 0; j < countries.length; j++) {
                        String pp = countries[j];
                        Log.d("safsdfsdf", pp + "dh");
                        Log.d("safsdfsdf", country_name + "gf");
                        if (pp.equals(coun.getText().toString())) {
                            Log.d("safsdfsdf", "i" + j);
                            y = j;
                        }
                    }
                    numberPicker.setValue(y);
                    numberPicker.setOnValueChangedListener(new
                                                                   NumberPicker.OnValueChangeListener() {
                                                                       @Override
                                                                       public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                                                                           // The id is looked up by the displayed name, so cid
                                                                           // follows the selection. With the example map
                                                                           // {"Moldova": "5"}, picking "Moldova" sets cid to
                                                                           // "5", and the label changes at once.
                                                                           cid = countryIdGet.get(numberPicker.getDisplayedValues()[numberPicker.getValue()]);
                                                                           addStringForEdit = cid;
                                                                           Log.d("FFF", "" + countryIdGet.get(numberPicker.getDisplayedValues()[numberPicker.getValue()]));
                                                                           updateTextView(coun, numberPicker.getDisplayedValues()[numberPicker.getValue()]);
                                                                       }
                                                                   });
                    numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        getJSON.execute();
    }

    /**
     * Shows a text-input dialog. On OK, the typed text replaces fullName or phone when
     * addStringForEdit currently equals that field's value, and it is always written into the
     * given TextView.
     */
    private void updateInfo(final TextView et) {
        final EditText ett = new EditText(Profil.this);
        AlertDialog.Builder builder = new AlertDialog.Builder(Profil.this);
        builder.setView(ett);
        builder.setCancelable(false)
                .setPositiveButton("OK", new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (addStringForEdit.equals(fullName)) {
                                    fullName = ett.getText().toString();
                                    nameSm.setText(ett.getText().toString());
                                }
                                if (addStringForEdit.equals(phone)) {
                                    phone = ett.getText().toString();
                                }
                                if (addStringForEdit.equals(birthday) && addStringForEdit.equals(country)) {
                                    country_name = ett.getText().toString();
                                }
                                updateTextView(et, ett.getText().toString());
                            }
                        })
                .setNegativeButton("Cancel", new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //  Action for 'NO' Button
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void updateTextView(TextView view, String text) {
        view.setText(text);
    }

    /**
     * Sends the profile only when the phone field is not empty; the name field is not checked.
     */
    public void update(View view) {
        if (!phon.getText().toString().equals("")) {
            if (!isNetworkConnected()) {
                checkConnection();
            } else {
                // The name and phone are read from the edit fields at call time, while lang,
                // birthday and cid come from the values the pickers stored.
                APIClient.updateUser(MainActivity.userID, nameSm.getText().toString(), lang, phon.getText().toString(), birthday, cid, new APICallback<Void>() {
                    @Override
                    public void onRequest() {
                        prbar.setVisibility(View.VISIBLE);
                        mOverlayDialog.show();
                    }

                    @Override
                    public void onResult(Void o) {

                        prbar.setVisibility(View.INVISIBLE);
                        mOverlayDialog.dismiss();
                        // Goes through this class's onBackPressed, so the screen is left only when
                        // no overlay is marked as shown; otherwise the overlays are closed.
                        Profil.this.onBackPressed();
                    }
                });
            }
        } else {
            // The message is chosen by the app language; a code other than ro, ru or en shows an
            // empty alert.
            String toastText = "";
            if (MainActivity.globalLanguage.equals("ro"))
                toastText = "Completați toate câmpurile.";
            if (MainActivity.globalLanguage.equals("ru"))
                toastText = "Заполните все поля.";
            if (MainActivity.globalLanguage.equals("en"))
                toastText = "Complete all fields.";
            AlertDialog.Builder alert = new AlertDialog.Builder(Profil.this);
            alert.setMessage(toastText)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
            ;
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        }
    }

    /**
     * Checks only that an active network exists. A connected network without internet access still
     * counts as online.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Checks the network again and shows the localized alert only if it is still down. For an
     * unknown language code the message is empty.
     */
    public void checkConnection() {
        String ts = "";
        if (MainActivity.globalLanguage.equals("ro"))
            ts = "Internet-ul nu este accesibil, verificați conexiunea și încercați din nou.";
        if (MainActivity.globalLanguage.equals("ru"))
            ts = "Отсутствует подключение к интернету, провертье соединение и попробуйте ещё раз.";

        if (MainActivity.globalLanguage.equals("en"))
            ts = "Network is not available, check your connection and try again.";
        if (!isNetworkConnected()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(Profil.this);
            alert.setMessage(ts)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
            ;
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        }
    }

    /**
     * Uses reflection to find a NumberPicker field named mSelectionDivider and replace its
     * drawable with a solid color. If no such field is declared, the loop ends without changes;
     * errors while setting it are only printed.
     */
    private void setDividerColor(NumberPicker picker, int color) {
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Same reflective divider change, looking for the field among DatePicker's own declared
     * fields; if none is found the picker is left as it is.
     */
    private void setDividerColorDate(DatePicker picker, int color) {
        java.lang.reflect.Field[] pickerFields = DatePicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Opens the date overlay. The keyboard is hidden and the back flag set, just as the other
     * pickers do.
     */
    public void alegedata(View view) {
        View viewa = getCurrentFocus();
        if (viewa != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewa.getWindowToken(), 0);
        }
        isGrayBackOnDisplay = true;
        final RelativeLayout rl = (RelativeLayout) findViewById(R.id.gt);
        rl.setVisibility(View.VISIBLE);
        RelativeLayout one = (RelativeLayout) findViewById(R.id.relativeLayout35);
        // Tapping this layout closes the overlay the same way dateOk does.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isGrayBackOnDisplay = false;
                rl.setVisibility(View.INVISIBLE);
                brth.setText(birthday);
            }
        });
        TextView tv = (TextView) findViewById(R.id.textView8);
        tv.setText("sdg");
        DatePicker simpleDatePicker = (DatePicker) findViewById(R.id.pickerdate); // initiate a date picker
        // Passing 0 makes the divider transparent if the field is found.
        setDividerColorDate(simpleDatePicker, 0);
        // The birthday is in yyyy-MM-dd form here. The picker is seeded from fixed character
        // positions (year 0–4, month 5–7, day 8–10); a shorter birthday (none yet, or the fetch
        // failed) seeds it with today. The month has 1 subtracted because DatePicker months are
        // 0-based, e.g. "1990-03-15" opens on index 2.
        Calendar myCalendar = Calendar.getInstance();
        Log.d("dgsdfsdf", "1ada" + birthday);
        // set the stored birthday (yyyy-MM-dd) into the date picker
        String date = birthday.length() < 10 ? String.format("%tF", myCalendar) : birthday;
        simpleDatePicker.init(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1, Integer.parseInt(date.substring(8, 10)), new DatePicker.OnDateChangedListener() {


            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is 0-based, so "< 9" catches displayed months 1–9 and pads them,
                // e.g. 2 → "03", 10 → "11". The day is padded to two digits too, e.g. 5 →
                // "1990-03-05", so the stored birthday reopens the picker above.
                String a = "", b = "";
                if (monthOfYear < 9) {
                    a = "0" + (monthOfYear + 1);
                } else {
                    a = "" + (monthOfYear + 1);
                }
                if (dayOfMonth < 10) {
                    b = "0" + (dayOfMonth - 1);
                } else {
                    b = "" + (dayOfMonth - 1);
                }

                // The day goes through a -1 then +1 step, so the stored value is the picked day,
                // padded. For example, day 5 gives b "04", 4 + 1 = 5 and "%02d" gives "05"; day 15
                // gives "14", then 15.
                birthday = year + "-" + a + "-" + String.format("%02d", Integer.parseInt(b) + 1);
                // This text is built without the "%02d" padding, so the string given to HumanDate
                // can have a one-digit day, such as "1990-03-5".
                showBirth.setText(HumanDate.returnDate((year + "-" + a + "-" + (Integer.parseInt(b) + 1))));
                Log.d("dgsdfsdf", "1a2da" + birthday);
            }
        });

    }

    /**
     * Opens the balance screen only when a network is present; otherwise it shows the connection
     * alert.
     */
    public void soldulmeu(View view) {
        if (!isNetworkConnected()) {
            checkConnection();
        } else {
            startActivity(new Intent(this, SoldulMeu.class));
        }
    }

    /**
     * Same network check before opening the transaction screen.
     */
    public void suplineste(View view) {
        if (!isNetworkConnected()) {
            checkConnection();
        } else {
            startActivity(new Intent(this, Transaction.class));
        }
    }

    /**
     * Same network check before opening the tickets screen.
     */
    public void bileteleMele(View view) {
        if (!isNetworkConnected()) {
            checkConnection();
        } else {
            startActivity(new Intent(this, BileteleMele.class));
        }
    }

    /**
     * Asks for confirmation before deleting. Nothing changes if the user declines.
     */
    public void delete(View view) {
        if (!isNetworkConnected()) {
            checkConnection();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Delete")
                    .setMessage(languageHelper.ch("Curata criterii cautare?"))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The login flags are cleared before the server call, so the app
                            // counts as logged out even if the delete request fails.
                            MainActivity.isLogged = false;
                            LoginActivity.ID = "";
                            try {
                                mydb = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);
                                // The local table is dropped before the server call. A missing
                                // table is skipped, so deleteUser is still called.
                                String strSQL = "DROP TABLE " + TABLE;
                                try { mydb.execSQL(strSQL); } catch (Exception e) { e.printStackTrace(); }
                                mydb.close();

                                APIClient.deleteUser(MainActivity.userID, new APICallback<Void>() {
                                    @Override
                                    public void onResult(Void aVoid) {
                                        super.onResult(aVoid);
                                        // After the server confirms, it leaves through
                                        // onBackPressed; with no overlay shown, this closes the
                                        // screen.
                                        Profil.this.onBackPressed();
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }
}
