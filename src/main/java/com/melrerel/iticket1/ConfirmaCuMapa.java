/*
 * Shows the order confirmation screen: event picture, title, place, date and ticket count read
 * from static fields of other screens, the buyer's saved payment info fetched from the server, and
 * editable phone, promo code and notes fields. onResume rebuilds the layout, binds every view and
 * starts the user fetch. If required payment details are missing, a dialog offers to open
 * InfoPlati or leave the screen. Tapping the relativeLayout area asks the user to accept the
 * terms, then either places the order at once or first checks the promo code through
 * discountCallback, which places the same order when the code is accepted. orderCallback then
 * opens BileteleMele.
 */
package com.melrerel.iticket1;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.melrerel.iticket1.networking.APICallback;
import com.melrerel.iticket1.networking.APIClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ConfirmaCuMapa extends AppCompatActivity {


    /**
     * Read-only labels filled from the fetched payment info. Like every view field here, they stay
     * null until onResume binds them.
     */
    TextView email, name, tel, adres;
    /**
     * Editable inputs whose trimmed or raw text goes into the order query string and the promo
     * check.
     */
    EditText edPhone, edPromo, edNotes;
    /**
     * Payment details from the last successful fetchUser. A later fetch that fails to parse leaves
     * the old value in place.
     */
    PaymentInfo userPaymentInfo;
    /**
     * Rebuilt on each onResume and used for every translated label and dialog text.
     */
    ChangeLanguage translator;
    /**
     * Rows that are collapsed to zero height when discounts or the phone row are switched off.
     */
    RelativeLayout disc, phon;
    /**
     * Set when required payment details are missing, which triggers the fill-in prompt. It is
     * reset on each resume and recomputed once the user fetch answers.
     */
    boolean compliteYourInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setSoftInputMode replaces the whole mode, so only the second call below takes effect:
        // keyboard hidden, window panned.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.confirma_bilet_new);
    }

    /**
     * Click handler shared by the edit* trio: focus the field, ask for the soft keyboard and put
     * the cursor at the end of the current text.
     */
    public void editPhone(View v) {
        edPhone.requestFocus();
        InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(edPhone, InputMethodManager.SHOW_IMPLICIT);
        edPhone.setSelection(edPhone.getText().length());
    }

    public void editNotes(View v) {
        edNotes.requestFocus();
        InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(edNotes, InputMethodManager.SHOW_IMPLICIT);
        edNotes.setSelection(edNotes.getText().length());
    }

    public void editPromo(View v) {
        edPromo.requestFocus();
        InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(edPromo, InputMethodManager.SHOW_IMPLICIT);
        edPromo.setSelection(edPromo.getText().length());
    }

    /**
     * Returns true whenever the system reports any active network entry; it does not test whether
     * the server can be reached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Picks the message by the global language code; any code other than ro, ru or en leaves it
     * empty. The alert is only shown when no network is found, so callers that already checked
     * repeat the check here.
     */
    public void checkConnection() {

        String mess = "";
        if (MainActivity.globalLanguage.equals("ro")) {
            mess = "Internet-ul nu este accesibil, verificați conexiunea și încercați din nou.";
        }

        if (MainActivity.globalLanguage.equals("ru")) {
            mess = "Отсутствует подключение к интернету, проверьте соединение и попробуйте ещё раз.";
        }

        if (MainActivity.globalLanguage.equals("en")) {
            mess = "Network is not available, check your connection and try again.";
        }

        if (!isNetworkConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmaCuMapa.this);
            builder.setMessage(mess)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        // The OK button only dismisses the dialog; nothing is retried.
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });


            AlertDialog alert = builder.create();
            alert.show();
        }

    }

    /**
     * Also reached with a null view from orderCallback once an order is done.
     */
    public void bileteleMele(View v) {
        if (!isNetworkConnected()) {
            checkConnection();
            return;
        }

        Intent i = new Intent(ConfirmaCuMapa.this, BileteleMele.class);
        startActivity(i);
    }

    public void infoPlat(View v) {
        if (!isNetworkConnected()) {
            checkConnection();
            return;
        }

        // The static flag is set before starting InfoPlati so that it is already in place when
        // that screen runs.
        InfoPlati.returnToConfirmBilet = true;
        Intent i = new Intent(ConfirmaCuMapa.this, InfoPlati.class);
        startActivity(i);
    }

    /**
     * Runs after the order request succeeds: opens the ticket list and marks that the ticket list
     * should lead back to the main screen.
     */
    private APICallback<Void> orderCallback = new APICallback<Void>() {
        @Override
        public void onResult(Void obj) {
            bileteleMele(null);
            BileteleMele.backTomainActAfterBy = true;
        }
    };

    /**
     * Answers APIClient.verifyDiscount. Its body is parsed as JSON here, and a parse failure falls
     * back to the base class result.
     */
    private APICallback<JSONObject> discountCallback = new APICallback<JSONObject>() {
        @Override
        public JSONObject onResponse(String body, int code) {
            try {
                return new JSONObject(body);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return super.onResponse(body, code);
        }

        @Override
        public void onResult(JSONObject obj) {
            try {
                // The server answers with a string field r; only the exact text "true" accepts the
                // code. A missing r raises JSONException and nothing is ordered.
                if (obj.getString("r").equals("true")) {
                    String promoCode = edPromo.getText().toString().replace(" ", "");
                    String phone = edPhone.getText().toString().replace(" ", "");
                    String notes = edNotes.getText().toString();
                    // Same query string as the no-promo path in the Da button, so both routes send
                    // phone, promo code and notes in the same form.
                    APIClient.order(AlegeLocuri.confirmJsonLink+"&phone="+URLEncoder.encode(phone, "UTF-8")+"&promocode="+URLEncoder.encode(promoCode, "UTF-8")+"&notes="+URLEncoder.encode(notes, "UTF-8"), orderCallback);
                    // Leaves the screen right after sending the order without waiting for the
                    // reply; orderCallback then opens the ticket list.
                    onBackPressed();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmaCuMapa.this);
                    builder.setMessage(translator.ch("Invalid promocode"))
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });


                    AlertDialog alert = builder.create();
                    alert.show();
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Set on every result, accepted, rejected or failed to parse.
            BileteleMele.backTomainActAfterBy = true;

        }

    };


    @Override
    protected void onResume() {
        super.onResume();

        // [START screen_view_hit]
        Tracker mTracker = ((AnaliticsApplication) this.getApplication()).getDefaultTracker();
        // The screen view is tagged with the currently selected event title.
        mTracker.setScreenName("Buying ticket " + ImageListAdapter.title);
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // [END screen_view_hit]
        compliteYourInfo = false;
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The layout is inflated again on every resume, so every view field and click handler
        // below is rebound here; the edit* methods and callbacks only work after the first
        // onResume has run. The promo code and notes typed before are carried into the new views.
        CharSequence promo = edPromo == null ? "" : edPromo.getText(), notes = edNotes == null ? "" : edNotes.getText();
        // Replaces the views inflated by onCreate and any earlier resume.
        setContentView(R.layout.confirma_bilet_new);

        disc = (RelativeLayout) ConfirmaCuMapa.this.findViewById(R.id.sf54);
        phon = (RelativeLayout) ConfirmaCuMapa.this.findViewById(R.id.phone);


        // The discount setting is compared as the text "false". Setting a height of 0 collapses
        // the promo block, its heading and the disc row without removing them from the layout.
        if (ImageListAdapter.discount.equals("false")) {
            TextView allInfo = (TextView) ConfirmaCuMapa.this.findViewById(R.id.textView188);
            RelativeLayout sdffds = (RelativeLayout) ConfirmaCuMapa.this.findViewById(R.id.sdffds);
            sdffds.getLayoutParams().height = 0;
            allInfo.getLayoutParams().height = 0;
            disc.getLayoutParams().height = 0;
        }

        // The phone row is only collapsed; edPhone is still bound and its text is still sent with
        // the order.
        if (!ConfirmaFaraMapa.showAlPhone) {
            phon.getLayoutParams().height = 0;
        }

        //make translation
        translator = new ChangeLanguage(ConfirmaCuMapa.this);
        // Labels are passed their source text and translated in place for the current language.
        translator.ch(R.id.textView92, "Numar de bilete: %d");
        translator.ch(R.id.textView93, "Locatia");
        translator.ch(R.id.textView94, "Data");
        translator.ch(R.id.textView95, "După rezervare aveti 6 ore pentru a achita biletul.");
        translator.ch(R.id.textView182, "INFO PLATI");
        translator.ch(R.id.textView13, "Telefon");
        translator.ch(R.id.textView170, "REZERVA");
        translator.ch(R.id.textView187, "MODIFICĂ INFO PLĂTI");
        translator.ch(R.id.textView188, "ALTE INFORMATII");
        translator.ch(R.id.textVdegiew13, "PROMO COD");
        translator.ch(R.id.textVdegiew132, "note");

        // Sets the hidden-keyboard plus pan mode again after the pan-only mode set above.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        name = (TextView) ConfirmaCuMapa.this.findViewById(R.id.textView183);
        email = (TextView) ConfirmaCuMapa.this.findViewById(R.id.textView184);
        tel = (TextView) ConfirmaCuMapa.this.findViewById(R.id.textView185);
        adres = (TextView) ConfirmaCuMapa.this.findViewById(R.id.textView186);

        edPhone = (EditText) findViewById(R.id.textView12);
        edPromo = (EditText) findViewById(R.id.dsfh);
        edNotes = (EditText) findViewById(R.id.dsfh2);
        edPromo.setText(promo);
        edNotes.setText(notes);

        RelativeLayout cadr2 = (RelativeLayout) ConfirmaCuMapa.this.findViewById(R.id.relativeLayout);
        // Starts the order flow after a network check and a terms dialog.
        cadr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNetworkConnected()) {
                    checkConnection();
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmaCuMapa.this);
                builder.setTitle(translator.ch("terr"));
                builder.setMessage(translator.ch("Sunteti de acord cu termenii si condittile iTicket.md"));

                // The decline label sits on the positive button slot and accept on the neutral
                // slot, so the button roles do not match their labels.
                builder.setPositiveButton(translator.ch("Nu"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                });

                builder.setNeutralButton(translator.ch("Da"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // An empty or all-space promo code skips the promo check. For example, "
                        // " becomes "" and the order is sent at once; "AB 12" becomes "AB12" and
                        // is verified first.
                        if (edPromo.getText().toString().replace(" ", "").equals("")) {
                            Log.d("11sdfs", "1");
                            String promoCode = edPromo.getText().toString().replace(" ", "");
                            String phone = edPhone.getText().toString().replace(" ", "");
                            // The values are URL-encoded because they are appended straight into
                            // a query string; phone and promo code also lose their spaces.
                            String notes = edNotes.getText().toString();
                            try {
                                APIClient.order(AlegeLocuri.confirmJsonLink+"&phone="+URLEncoder.encode(phone, "UTF-8")+"&promocode="+URLEncoder.encode(promoCode, "UTF-8")+"&notes="+URLEncoder.encode(notes, "UTF-8"), orderCallback);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            onBackPressed();
                        } else {
                            // Sends the event id, the promo code and the phone with spaces
                            // removed. The order is only placed from discountCallback once the
                            // server accepts the code.
                            APIClient.verifyDiscount(ImageListAdapter.id, edPromo.getText().toString().replace(" ", ""),
                                    edPhone.getText().toString().replace(" ", ""), discountCallback);
                            Log.d("11sdfs", "21");
                        }
                        // Closes the terms dialog in both branches; the promo path keeps running
                        // asynchronously.
                        dialog.cancel();
                    }
                });

                builder.setNegativeButton(translator.ch("Vezi termeni"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Opens the terms page in the browser, using the current language code as
                        // the last path segment.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://events-portal.example/terms/" + MainActivity.globalLanguage));
                        startActivity(browserIntent);
                        dialog.cancel();
                    }
                });

                builder.show();


            }
        });


        ImageView image = (ImageView) this.findViewById(R.id.imageView5);
        // The picture is loaded only when a link is present; otherwise the layout's default image
        // stays.
        if (!TextUtils.isEmpty(ImageListAdapter.link)) {
            Picasso.with(this).load(ImageListAdapter.link).fit().into(image);

        }
        TextView eventTitle = (TextView) this.findViewById(R.id.textView10);
        eventTitle.setText(ImageListAdapter.title);

        final TextView ticketCount = (TextView) this.findViewById(R.id.textView96);
        // Joined with an empty string so setText gets text; an int argument would be taken as a
        // string resource id.
        ticketCount.setText("" + AlegeLocuri.biletCount);

        final TextView place = (TextView) this.findViewById(R.id.textView97);
        place.setText(ImageListAdapter.coordsTitle);

        final TextView eventDate = (TextView) this.findViewById(R.id.textView98);
        eventDate.setText(HumanDateClock.returnDate(AlegeData.dateToString));


        // Fetches the logged-in user's profile. The prompt logic below runs only when this
        // callback answers.
        APIClient.fetchUser(new APICallback<JSONObject>() {
            @Override
            public JSONObject onResponse(String body, int code) {
                try {
                    return new JSONObject(body);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return super.onResponse(body, code);
            }

            @Override
            public void onResult(JSONObject user) {
                try {
                    Log.wtf("ftr", "chek1");
                    // Every field is read with getString, so a missing key throws and lands in the
                    // catch. A JSON null comes back as the text "null", which is why the checks
                    // below compare against "null".
                    JSONObject p = user.getJSONObject("payment_info");
                    userPaymentInfo = new PaymentInfo(
                            p.getString("firstName"),
                            p.getString("lastName"),
                            p.getString("email"),
                            p.getString("phone"),
                            p.getString("country"),
                            p.getString("state"),
                            p.getString("city"),
                            p.getString("address"));
                    name.setText("" + userPaymentInfo.firstName + " " + userPaymentInfo.lastName);
                    email.setText("" + userPaymentInfo.email);
                    // A "null" phone is shown as blank in both the label and the edit field, so an
                    // order would be sent with an empty phone.
                    if (userPaymentInfo.phone.equals("null")) {
                        tel.setText("");
                        edPhone.setText("");
                    } else {
                        tel.setText("" + userPaymentInfo.phone);
                        edPhone.setText("" + userPaymentInfo.phone);
                    }
                    adres.setText("" + userPaymentInfo.city + " " + userPaymentInfo.address);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.wtf("ftr", e);
                    edPhone.setText("");
                    name.setText("");
                    email.setText("");
                    tel.setText("");
                    adres.setText("");
                    // Any missing payment field blanks the whole display and forces the fill-in
                    // prompt.
                    compliteYourInfo = true;
                }

                if(userPaymentInfo == null){
                    compliteYourInfo = true;
                }

                // Only first name, email and phone are required. Last name, city and address may
                // be empty or "null" without triggering the prompt.
                if(userPaymentInfo != null){
                    if (userPaymentInfo.firstName.equals("null")) {
                        compliteYourInfo = true;
                    }
                    if (userPaymentInfo.email.equals("null")) {
                        compliteYourInfo = true;
                    }
                    if (userPaymentInfo.phone.equals("null")) {
                        compliteYourInfo = true;
                    }
                    if (userPaymentInfo.firstName.equals("")) {
                        compliteYourInfo = true;

                    }
                    if (userPaymentInfo.email.equals("")) {
                        compliteYourInfo = true;

                    }
                    if (userPaymentInfo.phone.equals("")) {
                        compliteYourInfo = true;

                    }
                }
                // The dialog cannot be cancelled, so the user must either open the payment form or
                // leave this screen.
                if (compliteYourInfo) {
                    new AlertDialog.Builder(ConfirmaCuMapa.this)
                            .setTitle("")
                            .setMessage(translator.ch("Dvs încă nu ați completat informația pentru plăți. Completați acum și informația se va salva în contul dvs"))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Checks the network again before infoPlat, which checks it a
                                    // second time itself.
                                    if (!isNetworkConnected()) {
                                        checkConnection();
                                        return;
                                    }

                                    infoPlat(null);
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    onBackPressed();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setCancelable(false)
                            .show();


                }

            }
        });
    }

    /**
     * Layout click handler that behaves like the system back button.
     */
    public void back(View v) {
        onBackPressed();
    }

}
