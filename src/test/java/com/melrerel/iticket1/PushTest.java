/*
 * Tests push messaging under Robolectric in two ways. In the first, a new token goes from the
 * listener service through the registration service that MainActivity starts, and ends up in the
 * backend's push_tokens, in the sent-token preference and in one local broadcast. In the second,
 * an incoming data message becomes a single notification on the i_ticket channel, and tapping it
 * opens MainActivity. The static regToken is shared by the services and every test, which is why
 * it is emptied before each one.
 */
package com.melrerel.iticket1;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.melrerel.iticket1.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    @Before
    public void noToken() {
        RegistrationIntentService.regToken = "";
    }

    /** Job 20: a new token is kept, and the service MainActivity starts sends it (AndroidFirst), sets the flag and broadcasts. */
    @Test
    public void tokenSentToServer() throws Exception {
        Robolectric.setupService(MyGcmListenerService.class).onNewToken("tok-42");
        assertEquals("tok-42", RegistrationIntentService.regToken);

        // A one-element array lets the anonymous receiver count its calls, because a local
        // variable captured by an inner class must be effectively final.
        final int[] broadcasts = {0};
        Context app = RuntimeEnvironment.getApplication();
        // The receiver is registered before MainActivity starts, so any broadcast sent while the
        // service runs is counted, and the last check expects exactly one.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric does not run started services on its own. The test takes the intent
        // MainActivity started, checks that it targets RegistrationIntentService, and on the next
        // line runs that service's handler directly with it.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();

        // The test waits until the token key shows up in push_tokens, and only then checks the
        // preference and the broadcast count, which should both be set by the time the send is
        // done.
        waitFor(() -> Backend.data().getJSONObject("push_tokens").has("tok-42"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false));
        assertEquals(1, broadcasts[0]);
    }

    /** A message with title and text posts a notification on channel i_ticket that opens MainActivity. */
    @Test
    public void messageShowsNotification() throws Exception {
        // The activity is built only for what it does on startup, and its controller is thrown
        // away. The service is then driven by hand.
        Robolectric.buildActivity(MainActivity.class).setup();
        MyGcmListenerService service = Robolectric.setupService(MyGcmListenerService.class);
        // The message carries only the data fields title and message, with no notification
        // payload, so the service has to build the notification itself.
        service.onMessageReceived(new RemoteMessage.Builder("tok-42").addData("title", "Concert nou")
                .addData("message", "Biletele sunt în vânzare").build());

        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("i_ticket"));
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals("i_ticket", n.getChannelId());
        assertEquals("Concert nou", n.extras.getString(Notification.EXTRA_TITLE));
        // EXTRA_TEXT is read as a CharSequence and then converted, since the notification may hold
        // styled text rather than a String.
        assertEquals("Biletele sunt în vânzare", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The PendingIntent's saved intent is what a tap would fire, and its component must be
        // MainActivity.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }
}
