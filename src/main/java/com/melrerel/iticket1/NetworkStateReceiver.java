/*
 * Listens for connectivity-change broadcasts. When a network is connected or connecting and the
 * static mainActivityOnDisplay flag is true, it triggers a refresh by simulating a click on
 * MainActivity.update.
 */
package com.melrerel.iticket1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkStateReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkStateReceiver";
    public static boolean mainActivityOnDisplay;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d(TAG, "Network connectivity change");
        // Broadcasts without extras are ignored entirely.
        if(intent.getExtras()!=null) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
            if(ni!=null && ni.isConnectedOrConnecting()) {
                Log.i(TAG, "Network " + ni.getTypeName() + " connected");
                if (mainActivityOnDisplay) {
                    // performClick runs the static view's click handler as if it had been tapped.
                    MainActivity.update.performClick();
                }
            }
            else if(intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                Log.d(TAG, "There's no network connectivity");
            }
        }
    }
}
