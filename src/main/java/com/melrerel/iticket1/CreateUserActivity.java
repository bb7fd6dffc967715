/*
 * Signs up a user by email. register first checks locally that all three fields are filled, then
 * sends them through APIClient.createUser and handles the answer in the callback. onResponse turns
 * the body into a JSONObject, and onResult acts on its keys. A "user_id" stores the new id and
 * closes the screen, while an "exist_id" shows a message through showMessage. Messages are
 * Romanian unless globalLanguage is "ru" or "en".
 */
package com.melrerel.iticket1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melrerel.iticket1.networking.APICallback;
import com.melrerel.iticket1.networking.APIClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up by email. A new user's id goes to LoginActivity.ID, and LoginActivity's onResume logs
 * that user in once this screen closes.
 */
public class CreateUserActivity extends Activity {
    EditText email, name, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_user);
        email = (EditText) findViewById(R.id.email);
        name = (EditText) findViewById(R.id.name);
        password = (EditText) findViewById(R.id.password);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracker mTracker = ((AnaliticsApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("Create user");
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void register(View view) {
        // Field text is used as typed with no trimming, so a field holding only spaces passes the
        // empty check.
        String mail = email.getText().toString(), n = name.getText().toString(), p = password.getText().toString();
        if (mail.equals("") || n.equals("") || p.equals("")) {
            String m = "Completați toate câmpurile";
            // Romanian is the default, and only "ru" or "en" replace it.
            if (MainActivity.globalLanguage.equals("ru")) m = "Заполните все поля";
            if (MainActivity.globalLanguage.equals("en")) m = "Please fill in all fields";
            showMessage(m);
            return;
        }
        APIClient.createUser(mail, n, p, "0", "0", new APICallback<JSONObject>() {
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
                // A null result ends here with no message to the user.
                if (result == null)
                    return;
                // "user_id" is checked before "exist_id"; an answer with neither key gives no
                // feedback.
                if (result.has("user_id")) {
                    LoginActivity.ID = result.optString("user_id");
                    // The screen closes only on success, so after an error the user can correct
                    // the fields and try again.
                    finish();
                } else if (result.has("exist_id")) {
                    String m = "Acest email este deja înregistrat";
                    if (MainActivity.globalLanguage.equals("ru")) m = "Этот email уже зарегистрирован";
                    if (MainActivity.globalLanguage.equals("en")) m = "This email is already registered";
                    showMessage(m);
                }
            }
        });
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap; only its button closes it.
     */
    void showMessage(String m) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(m)
                .setCancelable(false)
                .setNegativeButton("\u041e\u041a", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }
}
