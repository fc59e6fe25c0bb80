package com.cymevo.fcm.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Heads-up notifications for visitors at the gate, on their own high-importance channel (which
 * Android 8 and later need) that rings with the given sound.
 */
public class OreoNotification {

    private static final String CHANNEL_ID = "visitor_approval";
    private static final String CHANNEL_NAME = "Visitor approvals";

    private final Context context;
    private NotificationManager manager;

    public OreoNotification(Context context) {
        this.context = context;
    }

    public NotificationManager getManager() {
        if (manager == null) manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager;
    }

    private void createChannel(Uri sound) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || getManager().getNotificationChannel(CHANNEL_ID) != null) return;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(true);
        if (sound != null) {
            channel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
        }
        getManager().createNotificationChannel(channel);
    }

    /**
     * A high-priority notification: title, text, what a tap opens, its sound, and the large icon
     * (a drawable resource id, as text).
     */
    public NotificationCompat.Builder getOreoNotification(String title, String body, PendingIntent intent, Uri sound, String icon) {
        createChannel(sound);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(intent)
                .setSound(sound)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setAutoCancel(true);
        try {
            builder.setLargeIcon(android.graphics.BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(icon)));
        } catch (NumberFormatException e) {
            // no large icon
        }
        return builder;
    }
}
