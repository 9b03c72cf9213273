/*
 * Extends `FirebaseMessagingService` and builds a notification builder when the service object is
 * constructed. It is set up for channel "Default" with the launcher icon, the default notification
 * sound, auto-cancel and high priority. No message callback is overridden in this class.
 */
package com.calnetor;

import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "";
    /**
     * Field initializers run in textual order, so this URI is set before the builder below passes
     * it to `setSound`.
     */
    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Default")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setChannelId("Default")
            .setVibrate(new long[]{1000, 1000});
}
