/*
 * An Android screen for viewing and editing the user's payment details. On creation it sets up
 * analytics, localises the static labels and asks APIClient.fetchUser for the current user, then
 * fills eight EditText fields from the "payment_info" object in the response. The update* handlers
 * only move focus and the keyboard to one field. save sends all eight field texts through
 * APIClient.updateUser and leaves the screen once the call reports a result. Both requests share
 * the progress bar and mOverlayDialog: each shows them in onRequest and hides them when its result
 * arrives.
 */
package com.melrerel.iticket1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melrerel.iticket1.networking.APICallback;
import com.melrerel.iticket1.networking.APIClient;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoPlati extends Activity {
    /**
     * Eight editable fields; they are filled from the fetched payment_info and read back by save.
     */
    EditText fn,ln,em,tel,coun,state,cit,adr;
    /**
     * Holds the payment details from the last successful fetch; the field texts, not this object,
     * are what save sends.
     */
    PaymentInfo userPaymentInfo;
    /**
     * Shown with the progress bar while a request is in flight, then hidden rather than dismissed,
     * so the same instance can be reused by later requests.
     */
    Dialog mOverlayDialog;
    ProgressBar progressBar;
    public static boolean returnToConfirmBilet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Each setSoftInputMode call replaces the whole mode value, so after the calls below the
        // window is left with ADJUST_PAN.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.info_plati);
        AnaliticsApplication application = (AnaliticsApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        // The screen name has the static ImageListAdapter.title appended, so analytics records
        // whatever title was last stored there.
        mTracker.setScreenName("My Payment history "+ ImageListAdapter.title);
        // Any hits queued locally are dispatched before this screen view is sent.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        mOverlayDialog = new Dialog(this, android.R.style.Theme_Panel);
        progressBar = (ProgressBar) findViewById(R.id.progressBar6);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Below Lollipop the layout's top margin is set to zero. Changing the params object here
        // works without requestLayout because the first layout pass has not run yet.
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            RelativeLayout ll = (RelativeLayout) findViewById(R.id.relativeLayout69);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                    ll.getLayoutParams();
            layoutParams.topMargin = 0;
        }

        fn = (EditText) findViewById(R.id.textView4);
        ln = (EditText) findViewById(R.id.textView14);
        em = (EditText) findViewById(R.id.textView18);
        tel = (EditText) findViewById(R.id.textView26);
        coun = (EditText) findViewById(R.id.textView30);
        state = (EditText) findViewById(R.id.textView34);
        cit = (EditText) findViewById(R.id.textView12);
        adr = (EditText) findViewById(R.id.dsfh);

        ChangeLanguage changeLanguage = new ChangeLanguage(this);
        // Each call gives ChangeLanguage a view id and a Romanian default text for the label.
        changeLanguage.ch(R.id.textView9,"INFO PLĂTI");
        changeLanguage.ch(R.id.textView5,"Nume");
        changeLanguage.ch(R.id.textView15,"Prenume");
        changeLanguage.ch(R.id.textView19,"Email");
        changeLanguage.ch(R.id.textView27,"Telefon");
        changeLanguage.ch(R.id.textView31,"Tara");
        changeLanguage.ch(R.id.textView35,"Stat");
        changeLanguage.ch(R.id.textView13,"Oras");
        changeLanguage.ch(R.id.textView170,"Salvează");
        changeLanguage.ch(R.id.textVdegiew13,"Strada");


        // The fetch is asynchronous; onRequest shows the busy state, onResponse parses the body
        // and onResult fills the form.
        APIClient.fetchUser(new APICallback<JSONObject>() {
            @Override
            public void onRequest() {
                progressBar.setVisibility(View.VISIBLE);
                mOverlayDialog.show();
            }

            @Override
            public JSONObject onResponse(String response, int statusCode) {
                try {
                    return new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If the body is not valid JSON, the callback's default handling is used
                    // instead of a parsed object.
                    return super.onResponse(response, statusCode);
                }
            }

            @Override
            public void onResult(JSONObject result) {
                try {
                    // A missing "payment_info" object or any missing key throws JSONException.
                    // Fields set before the failing key keep their new text, and the busy state is
                    // still cleared below.
                    JSONObject info = result.getJSONObject("payment_info");
                    userPaymentInfo = new PaymentInfo(info.getString("firstName"), info.getString("lastName"), info.getString("email"), info.getString("phone"), info.getString("country"), info.getString("state"), info.getString("city"), info.getString("address"));
                    fn.setText(userPaymentInfo.firstName);
                    ln.setText(userPaymentInfo.lastName);
                    em.setText(userPaymentInfo.email);
                    // org.json returns the text "null" for a JSON null, so a null phone number
                    // shows as an empty field instead of the word "null".
                    if(userPaymentInfo.phone.equals("null")){
                        tel.setText("");
                    }
                    else{
                        tel.setText(userPaymentInfo.phone);
                    }
                    coun.setText(userPaymentInfo.country);
                    state.setText(userPaymentInfo.state);
                    cit.setText(userPaymentInfo.city);
                    adr.setText(userPaymentInfo.address);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These two lines run after both success and JSONException, so the busy state
                // always ends once a result arrives.
                progressBar.setVisibility(View.INVISIBLE);
                mOverlayDialog.hide();
            }
        });
    }
    /**
     * Counts any active network the system reports as connected, without checking its connected
     * state.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return true;
    }

    public void checkConnection(){
        // For a language code other than ro, ru or en, the message stays an empty string.
        String message="";
        if(MainActivity.globalLanguage.equals("ro")){
            message = "Internet-ul nu este accesibil, verificați conexiunea și încercați din nou.";
        }
        if(MainActivity.globalLanguage.equals("ru")){
            message = "Отсутствует подключение к интернету, проверьте соединение и попробуйте ещё раз.";
        }
        if(MainActivity.globalLanguage.equals("en")){
            message =  "Network is not available, check your connection and try again.";
        }
        // The alert appears only when offline; it cannot be cancelled with back, and its OK button
        // only closes it.
        if (!isNetworkConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show(); // Showing Alert Message
        }
    }

    /**
     * Focuses the first-name field, asks for the soft keyboard without forcing it, and puts the
     * cursor after the last character. The other update* methods do the same for their own field.
     */
    public void updateFirstName(View view){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        fn.requestFocus();
        imm.showSoftInput(fn, InputMethodManager.SHOW_IMPLICIT);
        fn.setSelection(fn.getText().length());
    }

    public void updateLastName(View view){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        ln.requestFocus();
        imm.showSoftInput(ln, InputMethodManager.SHOW_IMPLICIT);
        ln.setSelection(ln.getText().length());
    }

    public void updateemail(View v){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        em.requestFocus();
        imm.showSoftInput(em, InputMethodManager.SHOW_IMPLICIT);
        em.setSelection(em.getText().length());
    }

    public void updatePhone(View view){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        tel.requestFocus();
        imm.showSoftInput(tel, InputMethodManager.SHOW_IMPLICIT);
        tel.setSelection(tel.getText().length());
    }

    public void updatecountry(View view){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        coun.requestFocus();
        imm.showSoftInput(coun, InputMethodManager.SHOW_IMPLICIT);
        coun.setSelection(coun.getText().length());
    }

    public void updatestate(View view){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        state.requestFocus();
        imm.showSoftInput(state, InputMethodManager.SHOW_IMPLICIT);
        state.setSelection(state.getText().length());
    }

    public void updatecity(View view){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        cit.requestFocus();
        imm.showSoftInput(cit, InputMethodManager.SHOW_IMPLICIT);
        cit.setSelection(cit.getText().length());
    }

    public void updateaddress(View view){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        adr.requestFocus();
        imm.showSoftInput(adr, InputMethodManager.SHOW_IMPLICIT);
        adr.setSelection(adr.getText().length());
    }

    /**
     * Only calls the default handler, so back closes the screen without saving.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // hide() keeps the overlay's window attached; it goes with the screen.
        mOverlayDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Leaves the screen through the superclass handler directly.
     */
    public void back(View v){
        super.onBackPressed();
    }

    public void save(View v){
        // Offline, nothing is sent and checkConnection shows its alert instead.
        if(!isNetworkConnected()){
            checkConnection();
        }
        else {
            // Sends the current text of every field for MainActivity.userID. Fields the user did
            // not touch still carry the fetched values.
            APIClient.updateUser(MainActivity.userID, fn.getText().toString(), ln.getText().toString(),
                    em.getText().toString(), tel.getText().toString(), coun.getText().toString(), state.getText().toString(),
                    cit.getText().toString(), adr.getText().toString(), new APICallback<Void>() {
                @Override
                public void onRequest() {
                    progressBar.setVisibility(View.VISIBLE);
                    mOverlayDialog.show();
                }

                @Override
                public void onResult(Void result) {
                    progressBar.setVisibility(View.INVISIBLE);
                    mOverlayDialog.hide();
                    // After a result the busy state is cleared and the screen closes as if back
                    // were pressed.
                    onBackPressed();
                }
            });
        }
    }
}
