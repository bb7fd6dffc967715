/*
 * Handles Firebase Cloud Messaging events for the app. A refreshed token is stored in the static
 * RegistrationIntentService.regToken. Each incoming message's "message" and "title" data values
 * become a notification that opens MainActivity.
 */
package com.melrerel.iticket1;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyGcmListenerService extends FirebaseMessagingService{
    @Override
    public void onNewToken(String token) {
        // The token is stored before calling super, so the static field is updated even if the
        // base handling does nothing else.
        RegistrationIntentService.regToken = token;
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Reads only the data payload; a missing "message" or "title" key gives null and that part
        // of the notification is left empty.
        sendNotification(this, remoteMessage.getData().get("message"), remoteMessage.getData().get("title"),
                new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static void sendNotification(Context context, String message,String title, Intent intent) {
        // Request code 0 together with FLAG_ONE_SHOT gives a PendingIntent that can launch
        // MainActivity only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /*Request code*/, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notif_iticket);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,"i_ticket")
                .setSmallIcon(R.drawable.logo)
                .setColor(ContextCompat.getColor(context,R.color.colorAccent))
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Maximum priority is set only on API 16 and later.
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification uses id 0, so each new message replaces the one already shown instead
        // of adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
