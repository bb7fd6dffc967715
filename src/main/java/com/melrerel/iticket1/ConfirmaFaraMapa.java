/*
 * Shows the reservation confirmation screen for a purchase put together in earlier screens, whose
 * data it reads from static fields of ImageListAdapter, AlegeData, VariabPrices and AlegeLocuri.
 * onResume rebuilds the whole layout each time, fills in the event details, then fetches the
 * user's payment info; if that info is absent or incomplete, a dialog sends the user to InfoPlati.
 * Tapping the terms block opens an agreement dialog. With no promo code the order is sent at once;
 * otherwise the code is verified first and discountCallback sends the same order on success.
 * orderCallback then sets BileteleMele.backTomainActAfterBy and opens BileteleMele.
 */
package com.melrerel.iticket1;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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

public class ConfirmaFaraMapa extends AppCompatActivity {


    /**
     * Set when the fetched payment info is absent or has an empty or "null" name, email or phone.
     * It is reset to false on every onResume, so each fetch decides afresh whether to show the
     * completion prompt.
     */
    boolean compliteYourInfo = false;
    TextView name, email, tel, adres;
    /**
     * Filled by the fetchUser callback. It is not replaced when the response lacks payment_info or
     * any of its eight string fields.
     */
    PaymentInfo userPaymentInfo;
    EditText edPhone, edPromo, edNotes;
    /**
     * Static flag read in onResume: when it is false, the phone row is collapsed to zero height.
     * Nothing in this class sets it.
     */
    public static boolean showAlPhone = false;
    /**
     * Row containers that onResume collapses to zero height, depending on showAlPhone and
     * ImageListAdapter.discount.
     */
    RelativeLayout phon, disc;

    ChangeLanguage translator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout inflated here is replaced in onResume, which always follows onCreate and
        // binds every view field. No field is usable before the first onResume.
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // This call replaces the mode set on the line above, so the keyboard stays hidden and the
        // window pans instead of resizing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.confirma_bilet_new);

    }

    public void back(View v) {
        onBackPressed();
    }

    /**
     * The click handlers for the three input rows work the same way: focus the field, ask for the
     * soft keyboard and put the cursor after the existing text. They rely on the fields bound in
     * onResume.
     */
    public void editPhone(View v) {
        edPhone.requestFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(edPhone,
                InputMethodManager.SHOW_IMPLICIT);
        edPhone.setSelection(edPhone.getText().length());
    }

    public void editNotes(View v) {
        edNotes.requestFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(edNotes,
                InputMethodManager.SHOW_IMPLICIT);
        edNotes.setSelection(edNotes.getText().length());
    }

    public void editPromo(View v) {
        edPromo.requestFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(edPromo,
                InputMethodManager.SHOW_IMPLICIT);
        edPromo.setSelection(edPromo.getText().length());
    }

    /**
     * Counts any active network as connected, whether or not it actually reaches the server.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * The message is picked by MainActivity.globalLanguage for "ro", "ru" or "en"; any other code
     * leaves it empty. The alert is non-cancelable and appears only when there is no active
     * network, and its OK button just dismisses it.
     */
    public void checkConnection() {
        String mgs = "";
        if (MainActivity.globalLanguage.equals("ro")) {
            mgs = "Internet-ul nu este accesibil, verificați conexiunea și încercați din nou.";
        }
        if (MainActivity.globalLanguage.equals("ru")) {
            mgs = "Отсутствует подключение к интернету, провертье соединение и попробуйте ещё раз.";
        }
        if (MainActivity.globalLanguage.equals("en")) {
            mgs = "Network is not available, check your connection and try again.";
        }

        if (!isNetworkConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmaFaraMapa.this);
            builder.setMessage(mgs)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name includes the event title. Queued local hits are dispatched before this
        // screen view is sent.
        Tracker t = ((AnaliticsApplication) this.getApplication()).getDefaultTracker();

        t.setScreenName("Buying ticket " + ImageListAdapter.title);

        GoogleAnalytics.getInstance(this).dispatchLocalHits();

        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // Cleared so a result from a previous resume can't trigger the prompt; the fetchUser
        // callback below decides again.
        compliteYourInfo = false;

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The layout is inflated here rather than in onCreate. Every view field below is looked up
        // again, so views found before this point belong to the discarded layout; the promo code and
        // notes typed in them are carried into the new ones.
        CharSequence promo = edPromo == null ? "" : edPromo.getText(), notes = edNotes == null ? "" : edNotes.getText();
        setContentView(R.layout.confirma_bilet_new);
        disc = (RelativeLayout) findViewById(R.id.sf54);
        phon = (RelativeLayout) findViewById(R.id.phone);
        // When the event offers no discount (the string "false"), the label, its wrapper and the
        // promo row are collapsed to zero height rather than removed. edPromo is therefore still
        // bound below, and its text is still read when the order is built.
        if (ImageListAdapter.discount.equals("false")) {
            TextView discount = (TextView) findViewById(R.id.textView188);
            RelativeLayout sdffds = (RelativeLayout) findViewById(R.id.sdffds);
            sdffds.getLayoutParams().height = 0;
            discount.getLayoutParams().height = 0;
            disc.getLayoutParams().height = 0;
        }
        if (!showAlPhone){
            phon.getLayoutParams().height = 0;
        }
        Log.d("sysysdhydhhydyh",ImageListAdapter.phonedSingle);
        // A new instance is made on each resume. The terms dialog, the completion prompt and
        // discountCallback all read this field when they run, so they use the latest one.
        translator = new ChangeLanguage(ConfirmaFaraMapa.this);
        translator.ch(R.id.textView92, "Numar de bilete: %d");
        translator.ch(R.id.textView93, "Locatia");
        translator.ch(R.id.textView94, "Data");
        translator.ch(R.id.textView95, "După rezervare aveti 6 ore pentru a achita biletul.");
        translator.ch(R.id.textView6, "Confirmati biletul.");
        translator.ch(R.id.textView182, "INFO PLATI");
        translator.ch(R.id.textView13, "Telefon");
        translator.ch(R.id.textView170, "REZERVA");
        translator.ch(R.id.textView187, "MODIFICĂ INFO PLĂTI");
        translator.ch(R.id.textView188, "ALTE INFORMATII");
        translator.ch(R.id.textVdegiew13, "PROMO COD");
        translator.ch(R.id.textVdegiew132, "note");
        // Below Lollipop the top margin of this block is zeroed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout rel = (RelativeLayout) findViewById(R.id.relativeLayout69);
            ((ViewGroup.MarginLayoutParams) rel.getLayoutParams()).topMargin = 0;
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        name = (TextView) this.findViewById(R.id.textView183);
        email = (TextView) this.findViewById(R.id.textView184);
        tel = (TextView) this.findViewById(R.id.textView185);
        adres = (TextView) this.findViewById(R.id.textView186);
        edPhone = (EditText) this.findViewById(R.id.textView12);
        edPromo = (EditText) this.findViewById(R.id.dsfh);
        edNotes = (EditText) this.findViewById(R.id.dsfh2);
        // Restores the promo code and notes captured before the layout was replaced. edPhone is
        // filled instead from the fetched payment info when that parses.
        edPromo.setText(promo);
        edNotes.setText(notes);

        // The terms block is the reservation trigger. The positive button, labelled with the "Nu"
        // key, only cancels. The neutral "Da" button places the order. The negative button opens
        // the terms page in a browser for the current language.
        final RelativeLayout terms = (RelativeLayout) findViewById(R.id.relativeLayout);
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmaFaraMapa.this);
                builder.setTitle(translator.ch("terr"));
                builder.setMessage(translator.ch("Sunteti de acord cu termenii si condittile iTicket.md"));

                builder.setPositiveButton(translator.ch("Nu"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.setNeutralButton(translator.ch("Da"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Spaces are stripped before the test. An empty code means ordering right
                        // away with no server check. Any other code is first sent to
                        // verifyDiscount with the event id and phone, and only discountCallback
                        // then places the order.
                        if (edPromo.getText().toString().replace(" ", "").equals("")) {
                            String promoCode = edPromo.getText().toString().replace(" ", "");
                            String phone = edPhone.getText().toString().replace(" ", "");
                            // Phone and promo lose their spaces. All three are URL-encoded so
                            // they survive in the query string.
                            String notes = edNotes.getText().toString();
                            // Example: base string +
                            // "&phone=069123456&promocode=&notes=la+intrare".
                            try {
                                // The same query that discountCallback builds: the base parameters
                                // from AlegeData plus the three fields. If encoding throws, no
                                // order is sent, but the screen still closes on the next step.
                                String jsonCode = AlegeData.getStringForJsonReqFaraMapa + "&phone=" + URLEncoder.encode(phone, "UTF-8") + "&promocode=" + URLEncoder.encode(promoCode, "UTF-8") + "&notes=" + URLEncoder.encode(notes, "UTF-8");
                                APIClient.order(jsonCode, orderCallback);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // The screen closes straight after the request is sent. The order
                            // result arrives later through orderCallback, which starts
                            // BileteleMele from this activity instance.
                            onBackPressed();
                        } else {
                            APIClient.verifyDiscount(
                                    ImageListAdapter.id,
                                    edPromo.getText().toString().replace(" ", ""),
                                    edPhone.getText().toString().replace(" ", ""),
                                    discountCallback
                            );

                        }
                        // Reached in both branches, once the order or the verification request has
                        // been sent.
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton(
                        translator.ch("Vezi termeni"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("https://tickets.example/terms/" + MainActivity.globalLanguage));
                                startActivity(i);
                                dialog.cancel();
                            }
                        });
                builder.show();

            }
        });
        ImageView image = (ImageView) this.findViewById(R.id.imageView5);
        // The event image is loaded from ImageListAdapter.link and scaled to fit the view.
        Picasso.with(this)
                .load(ImageListAdapter.link)
                .fit()
                .into(image);
        TextView eventTitle = (TextView) findViewById(R.id.textView10);
        eventTitle.setText(ImageListAdapter.title);
        TextView ticketCount = (TextView) findViewById(R.id.textView96);
        // The two counters are summed, so 2 tickets at variable prices plus 1 picked on the seat
        // map shows "3".
        ticketCount.setText("" + (VariabPrices.totalTickets + AlegeLocuri.totMapTicketCount));
        TextView place = (TextView) findViewById(R.id.textView97);
        place.setText(ImageListAdapter.coordsTitle);
        TextView eventDate = (TextView) findViewById(R.id.textView98);
        eventDate.setText(AlegeData.dateToString);

        // onResponse parses the raw body into a JSONObject and falls back to the base class's
        // handling if parsing fails. In onResult, a missing payment_info or any of its eight keys
        // throws JSONException: the fields stay unfilled and the info is marked incomplete.
        APIClient.fetchUser(new APICallback<JSONObject>() {
            @Override
            public JSONObject onResponse(String responseStream, int responseCode) {
                try {
                    return new JSONObject(responseStream);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return super.onResponse(responseStream, responseCode);
            }

            @Override
            public void onResult(JSONObject object) {
                try {
                    JSONObject paymentInfoJSON = object.getJSONObject("payment_info");
                    userPaymentInfo = new PaymentInfo(paymentInfoJSON.getString("firstName"),
                            paymentInfoJSON.getString("lastName"),
                            paymentInfoJSON.getString("email"),
                            paymentInfoJSON.getString("phone"),
                            paymentInfoJSON.getString("country"),
                            paymentInfoJSON.getString("state"),
                            paymentInfoJSON.getString("city"),
                            paymentInfoJSON.getString("address")
                    );
                    name.setText(userPaymentInfo.firstName + " " + userPaymentInfo.lastName);
                    email.setText(userPaymentInfo.email);
                    // With org.json, a JSON null phone comes back from getString as the text
                    // "null". It is shown as empty in both the label and the edit field.
                    if (userPaymentInfo.phone.equals("null")) {
                        tel.setText("");
                        edPhone.setText("");
                    } else {
                        tel.setText(userPaymentInfo.phone);
                        edPhone.setText(userPaymentInfo.phone);
                    }
                    adres.setText(userPaymentInfo.city + " " + userPaymentInfo.address);
                } catch (JSONException e) {
                    e.printStackTrace();
                    compliteYourInfo = true;
                }
                // Info counts as incomplete when absent, or when the first name, email or phone is
                // empty or "null". Last name, country, state, city and address are not checked.
                // For example, email "" alone triggers the prompt.
                if (ConfirmaFaraMapa.this.userPaymentInfo == null)
                    compliteYourInfo = true;
                if (ConfirmaFaraMapa.this.userPaymentInfo != null) {
                    if (userPaymentInfo.firstName.equals("null")) compliteYourInfo = true;
                    if (userPaymentInfo.email.equals("null")) compliteYourInfo = true;
                    if (userPaymentInfo.phone.equals("null")) compliteYourInfo = true;
                    if (userPaymentInfo.firstName.equals("")) compliteYourInfo = true;
                    if (userPaymentInfo.email.equals("")) compliteYourInfo = true;
                    if (userPaymentInfo.phone.equals("")) compliteYourInfo = true;
                }
                // The prompt can't be cancelled. Yes goes to InfoPlati through infoPlat, or shows
                // the no-network alert instead; no leaves this screen. Because onResume clears the
                // flag and fetches again, returning from InfoPlati re-runs the check.
                if (compliteYourInfo) {
                    new AlertDialog.Builder(ConfirmaFaraMapa.this)
                            .setTitle("")
                            .setMessage(translator.ch("Dvs încă nu ați completat informația pentru plăți. Completați acum și informația se va salva în contul dvs"))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (!isNetworkConnected()) {
                                        checkConnection();
                                    } else {
                                        infoPlat(null);
                                    }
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
     * Opens the user's ticket list when a network is active; otherwise only the no-network alert
     * appears.
     */
    public void bileteleMele(View v) {

        if (!isNetworkConnected()) {
            checkConnection();
        } else {
            Intent intent = new Intent(ConfirmaFaraMapa.this, BileteleMele.class);
            startActivity(intent);
        }
    }

    public void infoPlat(View v) {
        if (!isNetworkConnected()) {
            checkConnection();
        } else {
            // When this screen resumes afterwards, onResume fetches the payment info again, so
            // edits made in InfoPlati show up here.
            InfoPlati.returnToConfirmBilet = true;
            Intent intent = new Intent(ConfirmaFaraMapa.this, InfoPlati.class);
            startActivity(intent);
        }
    }

    public String stringJson = "";

    /**
     * Shared by both order paths. On success it sets BileteleMele.backTomainActAfterBy and goes
     * through bileteleMele, which shows the no-network alert instead if the connection has been
     * lost.
     */
    private APICallback<Void> orderCallback = new APICallback<Void>() {

        @Override
        public void onResult(Void object) {
            BileteleMele.backTomainActAfterBy = true;
            bileteleMele(null);
        }
    };

    /**
     * Parses the response the same way the fetchUser callback does, falling back to the base class
     * if the body isn't valid JSON.
     */
    private APICallback<JSONObject> discountCallback = new APICallback<JSONObject>() {
        @Override
        public JSONObject onResponse(String responseStream, int responseCode) {
            try {
                return new JSONObject(responseStream);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return super.onResponse(responseStream, responseCode);
        }

        @Override
        public void onResult(JSONObject o) {
            try {
                Log.d("tttt", "" + o);
                // The code is accepted only when "r" is the string "true". Anything else shows the
                // "Invalid promocode" alert and keeps the screen open so the code can be edited. A
                // missing "r" throws, and neither branch runs.
                if (o.getString("r").equals("true")) {
                    String promoCode = edPromo.getText().toString().replace(" ", "");
                    String phone = edPhone.getText().toString().replace(" ", "");
                    String notes = edNotes.getText().toString();
                    // The fields are read when the response arrives, not when the user tapped
                    // "Da", so edits made in between are sent.
                    String jsonCode = AlegeData.getStringForJsonReqFaraMapa + "&phone=" + URLEncoder.encode(phone, "UTF-8") + "&promocode=" + URLEncoder.encode(promoCode, "UTF-8") + "&notes=" + URLEncoder.encode(notes, "UTF-8");
                    APIClient.order(jsonCode, orderCallback);

                    onBackPressed();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmaFaraMapa.this);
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
            // Set after every result that reaches onResult, including a rejected code or a caught
            // exception.
            BileteleMele.backTomainActAfterBy = true;
        }
    };
}
