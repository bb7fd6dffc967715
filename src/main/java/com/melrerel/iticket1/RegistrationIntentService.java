package com.melrerel.iticket1;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {

    /**
     * Also used as the name of the IntentService worker thread.
     */
    private static final String TAG = "RegIntentService";
    private static final String[] TOPICS = {"global"};
    public static String regToken="";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // The kept token is sent, then the flag is written; the catch stores false so the flag
            // never stays true after an exception here.
            sendRegistrationToServer(regToken);
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();
        }
// Notify UI that registration has completed, so the progress indicator can be hidden.
        Intent registrationComplete = new Intent(QuickstartPreferences.REGISTRATION_COMPLETE);
        // Sent after the flag is written, whether or not that write succeeded.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
    /** Sends the push registration token to the server. */
    private void sendRegistrationToServer(final String token) {
        // Kept in a static field so other screens can read the last token.
        regToken = token;
new GetJSON(){
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The token is appended without URL encoding and always with lang=ro.
        link = "https://booking.example/admin/index.php/ro/api/AndroidFirst?lang=ro&push="+token;

    }
}.execute();
        Log.i(TAG, "GCM Registration Token: "+token+"       "+"https://booking.example/admin/index.php/ro/api/AndroidFirst?lang=ro&push="+token);
    }

    private void subscribeTopics(String token) throws IOException {
    }

    }
