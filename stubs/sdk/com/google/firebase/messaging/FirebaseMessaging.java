// Stand-in for Firebase's FirebaseMessaging: keeps the messages sent so a run can read them.
package com.google.firebase.messaging;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseMessaging {

    private static final String TAG = "FirebaseMessaging";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    public final List<RemoteMessage> sent = new ArrayList<RemoteMessage>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void send(RemoteMessage message) {
        sent.add(message);
        Log.i(TAG, "sent to " + message.getTo() + ": " + message.getData());
    }
}
