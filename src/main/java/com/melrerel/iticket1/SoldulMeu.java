/*
 * Shows the user's balance and payment history. All loading happens in onResume, so it repeats
 * each time the screen comes back. That method clears the three transaction lists, sends an
 * analytics screen view, sets the labels by language and starts two requests. One request writes
 * the balance into the header, and the other fills the lists and gives them to a TransAdapter.
 * Tapping the history area opens Transaction when a network is active and otherwise shows a
 * dialog.
 */
package com.melrerel.iticket1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melrerel.iticket1.networking.APICallback;
import com.melrerel.iticket1.networking.APIClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoldulMeu extends Activity {
    /**
     * These three lists run in parallel: entry i of each describes the same transaction, because
     * the callback appends to all three in one step.
     */
    public ArrayList<String> transactions = new ArrayList<>();
    public ArrayList<String> transactionsDate = new ArrayList<>();
    public ArrayList<String> transactionsTitle = new ArrayList<>();
    /**
     * Reset to false on every resume.
     */
    public static boolean transBack;
    ListView transList;
    public static String[] ar;
    /**
     * Balance header; it must be looked up before getUser_2 runs, because that callback writes
     * into it.
     */
    TextView sold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soldul_meu);
    }



    @Override
    protected void onResume() {
        super.onResume();

        transBack = false;
        // onResume runs again on every return to the screen, and without these clears the new
        // results would be added after the old rows.
        transactions.clear();
        transactionsDate.clear();
        transactionsTitle.clear();

        // Get tracker.
        Tracker t = ((AnaliticsApplication) this.getApplication()).getDefaultTracker();

        // The screen name is built from ImageListAdapter.title as it stands at this moment.
        t.setScreenName("My Balance " + ImageListAdapter.title);
        // Sends any analytics hits still queued on the device before this screen view is added.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());

        final ChangeLanguage changeLanguage = new ChangeLanguage(this);
        changeLanguage.ch(R.id.textView32, "Soldul meu");
        changeLanguage.ch(R.id.textView158, "SUPLINESTE CONTUL");
        changeLanguage.ch(R.id.textView36, "Istoria tranzactiilor");
        sold = (TextView) findViewById(R.id.textView33);
        getUser_2();
        transList = (ListView) findViewById(R.id.listView9);
        // The margin is changed in place on the existing layout params object.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // below Lollipop the layout gets no top margin
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.relativeLayout3);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rl.getLayoutParams();
            params.topMargin = 0;
        }
        RelativeLayout transactionHistory = (RelativeLayout) findViewById(R.id.relativeLayout6);
        transactionHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked at tap time rather than when the screen loads.
                if (!isNetworkConnected()) {

                    checkConnection();

                } else {
                    Intent p = new Intent(SoldulMeu.this, Transaction.class);
                    startActivity(p);
                }
            }
        });

        // Requests the history for MainActivity.userID. The list is filled only when the response
        // arrives, after onResume has returned.
        APIClient.paymentHistory(MainActivity.userID, new APICallback<JSONArray>() {
            @Override
            public JSONArray onResponse(String body, int code) {
                try {
                    return new JSONArray(body);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the body is not a JSON array, the result is left to the base callback.
                return super.onResponse(body, code);
            }
            @Override
            public void onResult(JSONArray response) {

                try {

                    // Each item must have amount and request_date; details may be missing and is then
                    // "". The first missing key stops the loop, keeping the items read before it.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject curObj = response.getJSONObject(i);
                        transactions.add(curObj.getString("amount"));
                        transactionsDate.add(curObj.getString("request_date"));
                        transactionsTitle.add(curObj.optString("details"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The adapter is set even when parsing failed. The empty-state text is written when
                // no transaction was read and cleared otherwise.
                transList.setAdapter(new TransAdapter(SoldulMeu.this, transactions, transactionsDate, transactionsTitle));
                TextView tb = (TextView) findViewById(R.id.textView221);
                if(transactions.size()==0)
                changeLanguage.ch(tb, "Nu sunt tranzactii");
                else tb.setText("");

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Only the default back behaviour runs.
        super.onBackPressed();
        return;
    }

    /**
     * Takes a View so it can act as a click handler, and behaves the same as the system back key.
     */
    public void back(View view) {
        super.onBackPressed();
        return;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected, whatever its state.
        return cm.getActiveNetworkInfo() != null;
    }

    public void checkConnection() {
        String textExit = "";
        // Only ro, ru and en set a message; any other language shows the dialog with an empty
        // message.
        if (MainActivity.globalLanguage.equals("ro")) {
            textExit = "Internet-ul nu este accesibil, verifica\u021bi conexiunea \u0219i \u00eencerca\u021bi din nou.";
        }
        if (MainActivity.globalLanguage.equals("ru")) {
            textExit = "\u041e\u0442\u0441\u0443\u0442\u0441\u0442\u0432\u0443\u0435\u0442 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 \u043a \u0438\u043d\u0442\u0435\u0440\u043d\u0435\u0442\u0443, \u043f\u0440\u043e\u0432\u0435\u0440\u0442\u044c\u0435 \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u0435 \u0438 \u043f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u0435\u0449\u0451 \u0440\u0430\u0437.";
        }
        if (MainActivity.globalLanguage.equals("en")) {
            textExit = "Network is not available, check your connection and try again.";
        }

        // Connectivity is checked again here, so calling this while a network is active shows
        // nothing.
        if (!isNetworkConnected()) {
            final AlertDialog.Builder builderFinal = new AlertDialog.Builder(this);
            // The dialog cannot be dismissed with back or by tapping outside it; OK is the only
            // way to close it.
            builderFinal.setMessage(textExit)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });

            final AlertDialog alertFinal = builderFinal.create();
            alertFinal.show();

        }
    }

    /**
     * Fetches the current user with no ID passed and fills the balance header when the result
     * arrives.
     */
    public void getUser_2() {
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
            public void onResult(JSONObject response) {
                String por = "LEI";
                try {
                    if (MainActivity.globalLanguage.equals("ru")) por = "\u041b\u0415\u0419";
                    // The balance string is parsed as a double and truncated toward zero, e.g.
                    // "12.75" shows 12 and "-0.5" shows 0. The unit is LEI, in Cyrillic for ru. A
                    // balance that is no number leaves the header as it was.
                    int balance = (int) Double.parseDouble(response.getString("balance"));
                    sold.setText(balance + " " + por);

                } catch (JSONException | NumberFormatException e) {

                    e.printStackTrace();

                }
            }
        });
    }

}
