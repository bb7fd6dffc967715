/*
 * Runs the account top-up screen. It checks an amount typed by the user, asks the server to create
 * a charge, and shows the returned payment id and expiry. Through suplineste, it can instead turn
 * a transaction charge into a payment page that the WebView activity shows. Every server action
 * first checks for an active network and shows a language-dependent dialog if there is none. The
 * screen closes itself in onResume once SoldulMeu.transBack is true, which the WebView activity
 * sets after a matching redirect.
 */
package com.melrerel.iticket1;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrerel.iticket1.networking.APICallback;
import com.melrerel.iticket1.networking.APIClient;

import org.json.JSONException;
import org.json.JSONObject;

public class Transaction extends AppCompatActivity {
    /**
     * Holds the amount field, which both the confirm listener and suplineste read, so both send
     * the same typed text.
     */
    EditText et;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        // Sets the text of each view through ChangeLanguage.ch with a fixed key string; the ids
        // and keys must stay paired with the layout.
        ChangeLanguage ch = new ChangeLanguage(this);
        ch.ch(R.id.textView176,"follow1");
        ch.ch(R.id.textView177,"follow2");
        ch.ch(R.id.textView178,"follow3");
        ch.ch(R.id.textView179,"follow4");
        ch.ch(R.id.editText11,"Pentru a finaliza tranzactia, scrie codul tranzactiei si mergi la cel mai apropiat terminal QiWi. Atentie! Cecul de la suplinirea contului nu poate fi folosit ca Bilet!");
        ch.ch(R.id.textView29,"Numerar");
        ch.ch(R.id.textView28,"Cu cardul");
        ch.ch(R.id.textView39,"Suplineste cu");
        ch.ch(R.id.textView156,"Comanda nr");
        ch.ch(R.id.textView171,"Comanda Expira Pe");
        ch.ch(R.id.textView172,"Cum pot plati?");
        ch.ch(R.id.textView173,"Urm\u0103re\u0219te ace\u0219ti pa\u0219i pentru a plati:");
        ch.ch(R.id.textView38,"Anuleaz\u0103 tranzactia");
        ch.ch(R.id.textView11,"SUPLINESTE CONTUL");
        ch.ch(R.id.textView175,"Supline\u0219te cu:");

        et = (EditText)findViewById(R.id.editText133);

        // textView28 starts gray; onCardClick and onNumClick later switch which of textView28 and
        // textView29 is black.
        TextView cash = (TextView) findViewById(R.id.textView28);
        cash.setTextColor(Color.GRAY);

        // Final so the asynchronous result callback below can hide it once a charge is created.
        final RelativeLayout invis = (RelativeLayout) findViewById(R.id.invis);

        final RelativeLayout back = (RelativeLayout) findViewById(R.id.relativeLayout72);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isNetworkConnected()) {
                    checkConnection();
                    return;
                }

                // The checks run in order and each stops at its first failure with a dialog whose
                // OK button only dismisses it: first empty text, then exactly "0", then any amount
                // not ending in the digit 0.
                if(et.getText().toString().equals("")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(Transaction.this);
                    builder.setMessage("Introduce\u021bi suma dorit\u0103")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                    return;
                }

                if( et.getText().toString().equals("0")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(Transaction.this);
                    builder.setMessage("Suma minim\u0103 este 10 lei")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                    return;
                }

                // Only the last character is tested, so "25" is rejected while "30" and "100"
                // pass. "0" never gets here, and empty text is stopped earlier, so charAt is never
                // called on an empty string.
                if( et.getText().toString().charAt( et.getText().toString().length()-1 ) != '0'){
                    AlertDialog.Builder builder = new AlertDialog.Builder(Transaction.this);
                    builder.setMessage("Suma introdus\u0103 este gre\u0219it\u0103.\nPute\u021bi introduce doar sume fixe precum: 10, 20, 30, etc")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                    return;
                }


                // Sends the raw typed text as the amount; onResponse turns the body into JSON and
                // onResult fills the order fields.
                APIClient.newCharge( MainActivity.userID, et.getText().toString(),
                        new APICallback<JSONObject>() {
                    @Override
                    public JSONObject onResponse(String response, int code) {
                        try {
                            return new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // On text that is not JSON, the stack trace is printed and the base
                        // APICallback.onResponse result is returned instead.
                        return super.onResponse(response, code);
                    }

                    @Override
                    public void onResult(JSONObject result) {
                        try {
                            // The order fields are filled in sequence. getString throws
                            // JSONException for a missing key, so nothing after the failing key
                            // runs and invis stays visible.
                            TextView num = (TextView) findViewById(R.id.editText5);
                            TextView com = (TextView) findViewById(R.id.editText7);
                            TextView exp = (TextView) findViewById(R.id.editText9);
                            TextView invalid = (TextView) findViewById(R.id.editText11);

                            num.setText(et.getText().toString() + " lei");
                            com.setText(result.getString("payment_id"));
                            exp.setText(HumanDate.returnDate(result.getString("limit")));

                            // Hiding invis reveals the filled order; toggleSoftInput flips the
                            // keyboard state, so a showing keyboard is hidden.
                            invis.setVisibility(View.GONE);
                            InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // Below API 21 the top margin of relativeLayout5 is zeroed by editing its existing layout
        // params in place.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) ((RelativeLayout) findViewById(R.id.relativeLayout5)).getLayoutParams();
            params1.topMargin = 0;
        }

        // Runs on each creation with a null callback, so the outcome of this call is not handled
        // here.
        APIClient.cancelCharge(MainActivity.userID, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("sdfsdfsdfsdf", ""+SoldulMeu.transBack);
        // Closes this screen on return from the WebView activity once that activity has set
        // SoldulMeu.transBack.
        if(SoldulMeu.transBack) super.onBackPressed();
    }

    /**
     * Switches to one panel: textView28 turns black and textView29 gray, the scroll view and num2
     * hide, and the visa, card and supl layouts show. onNumClick is the exact mirror.
     */
    public void onCardClick(View view){
        if (!isNetworkConnected()) {
            checkConnection();
            return;
        }
        TextView cash = (TextView) findViewById(R.id.textView29);
        TextView card = (TextView) findViewById(R.id.textView28);

        RelativeLayout face = (RelativeLayout) findViewById(R.id.card);
        RelativeLayout supl = (RelativeLayout) findViewById(R.id.supl);
        RelativeLayout comp = (RelativeLayout) findViewById(R.id.num2);
        RelativeLayout qiwi = (RelativeLayout) findViewById(R.id.visa);

        ScrollView sc = (ScrollView) findViewById(R.id.scrollView2);

        card.setTextColor(Color.BLACK);
        cash.setTextColor(Color.GRAY);


        // INVISIBLE rather than GONE keeps the hidden views' space, so swapping panels does not
        // change the layout's size.
        sc.setVisibility(View.INVISIBLE);
        qiwi.setVisibility(View.VISIBLE);
        face.setVisibility(View.VISIBLE);

        comp.setVisibility(View.INVISIBLE);
        supl.setVisibility(View.VISIBLE);

    }

    public void onNumClick(View view){
        if (!isNetworkConnected()) {
            checkConnection();
            return;
        }
        TextView cash = (TextView) findViewById(R.id.textView29);
        TextView card = (TextView) findViewById(R.id.textView28);

        RelativeLayout face = (RelativeLayout) findViewById(R.id.card);
        RelativeLayout supl = (RelativeLayout) findViewById(R.id.supl);
        RelativeLayout comp = (RelativeLayout) findViewById(R.id.num2);
        RelativeLayout qiwi = (RelativeLayout) findViewById(R.id.visa);

        ScrollView sc = (ScrollView) findViewById(R.id.scrollView2);

        card.setTextColor(Color.GRAY);
        cash.setTextColor(Color.BLACK);

        sc.setVisibility(View.VISIBLE);
        qiwi.setVisibility(View.INVISIBLE);
        comp.setVisibility(View.VISIBLE);

        face.setVisibility(View.INVISIBLE);
        supl.setVisibility(View.INVISIBLE);


    }

    /**
     * Counts as connected whenever the system reports an active network; no request is made to
     * confirm access.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Picks the message from MainActivity.globalLanguage, and any code other than the three
     * handled ones leaves it empty. The network is checked again, so the dialog appears only if it
     * is still missing.
     */
    public void checkConnection() {

        String mesaj = "";

        if(MainActivity.globalLanguage.equals("ro")) mesaj="Internet-ul nu este accesibil, verifica\u021bi conexiunea \u0219i \u00eencerca\u021bi din nou.";
        if(MainActivity.globalLanguage.equals("ru")) mesaj="\u041e\u0442\u0441\u0443\u0442\u0441\u0442\u0432\u0443\u0435\u0442 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 \u043a \u0438\u043d\u0442\u0435\u0440\u043d\u0435\u0442\u0443, \u043f\u0440\u043e\u0432\u0435\u0440\u0442\u044c\u0435 \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u0435 \u0438 \u043f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u0435\u0449\u0451 \u0440\u0430\u0437.";
        if(MainActivity.globalLanguage.equals("en")) mesaj="Network is not available, check your connection and try again.";

        if (!isNetworkConnected()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(Transaction.this);
            builder.setMessage(mesaj)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();

        }

    }

    /**
     * Chains two requests. The JSON from newTransactionCharge supplies action and trans_id to
     * postToUrl. That call's raw reply is stored in BileteleMele.html before the WebView activity
     * starts, because that activity loads the page from it in onCreate.
     */
    public void suplineste(View view) {
        if (!isNetworkConnected()) {
            checkConnection();
            return;
        }
        APIClient.newTransactionCharge( MainActivity.userID, et.getText().toString(),
                new APICallback<JSONObject>() {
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
            public void onResult(JSONObject result) {
                // optString yields an empty string for a missing key, so a reply without these
                // fields still leads to the post.
                APIClient.postToUrl(result.optString("action"), result.optString("trans_id"),
                        new APICallback<String>() {
                    @Override
                    public void onResult(String result) {
                        BileteleMele.html = result;

                        // continutul paginii php pentru redirect
                        Intent intent = new Intent(Transaction.this, WebView.class);
                        startActivity(intent);
                    }

                    @Override
                    public String onResponse(String response, int code) {
                        // Passes the body through unchanged, so onResult receives the page text.
                        return response;
                    }
                });
            }
        });
    }

    /**
     * Installs a click listener on the transac layout and fires it at once through performClick.
     * The cancel runs now, and each later tap on that layout repeats it; calling newTrans again
     * replaces the listener.
     */
    public void newTrans( View view) {
        if (!isNetworkConnected()) {
            checkConnection();
            return;
        }

        final RelativeLayout invis = (RelativeLayout) findViewById(R.id.invis);

        RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.transac);
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNetworkConnected()) {
                    checkConnection();
                    return;
                }
                APIClient.cancelCharge( MainActivity.userID, new APICallback<Void>() {
                    @Override
                    public void onResult(Void result) {
                        // invis is shown only after the cancel returns, restoring the view that
                        // the confirm callback hid.
                        invis.setVisibility(View.VISIBLE);
                        InputMethodManager inputMgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                    }
                });
            }
        });



        layout1.performClick();
    }

    public void cancelCharge(View v){
        if (!isNetworkConnected()) {
            checkConnection();
            return;
        }
        APIClient.cancelCharge( MainActivity.userID, new APICallback<Void>() {
            @Override
            public void onResult(Void result) {
                // The screen closes only from this callback, so it stays open until the server
                // call reports a result.
                back(null);
            }
        });
    }

    public void back(View view){
        // Calls the superclass directly; cancelCharge reaches this with a null view.
        super.onBackPressed();
    }
}
