/*
 * Turns an incoming school bus push message into a system notification that opens
 * GCMNotificationClickReceiver when tapped. setGcmNotificationData must run first, since
 * displayNotification reads the stored bundle and context. displayNotification marks the intent as
 * launched by a notification, adds the notify_choice number and the unique id, lets modifyBundle
 * add display_message and notify_target, copies the whole bundle into the intent, and posts the
 * notification.
 */
package com.cymevo.schoolbus;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.cymevo.gcm.GCMNotificationClickReceiver;
import com.cymevo.gcm.ReadOnlyGcmNotification;
import com.cymevo.util.ACHelper;

public class GCMSchoolBusNotification extends ReadOnlyGcmNotification {
    Context context;
    @Override
    public void setGcmNotificationData(Bundle notification_data, Context context) {
        this.notification_data = notification_data;
        this.context = context;
    }

    @Override
    public void modifyBundle() {
        notification_data.putString("display_message", notification_data.getString("notification_detail"));
        // notify_choice must hold a decimal integer string, so "2" becomes 2; Integer.parseInt
        // throws on anything else, including a missing key.
        notification_data.putInt("notify_target", Integer.parseInt(notification_data.getString("notify_choice")));
    }

    @Override
    public void analyticsTracker() {
    }

    @Override
    public void displayNotification(String unique_id) {
        String message = new String();
        NotificationCompat.Builder entityNotification = ACHelper.getNotificationBuilder(context);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent staffIntent = new Intent(context, GCMNotificationClickReceiver.class);

        staffIntent.putExtra("launched_by_notif", true);
        staffIntent.putExtra("notify_choice", Integer.parseInt(notification_data.getString("notify_choice")));
        staffIntent.putExtra("unique_id", unique_id);
        // Runs before the bundle is copied so that display_message and notify_target reach the
        // receiver.
        modifyBundle();
        staffIntent.putExtras(notification_data);
        staffIntent.putExtra("req_comm_name", notification_data.getString("comm_name"));

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context.getApplicationContext());
        stackBuilder.addNextIntentWithParentStack(staffIntent);
        // With request code 0 and FLAG_UPDATE_CURRENT, a later notification's extras replace those
        // held by the earlier pending intent.
        entityNotification.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // Falls back to the community name when the bundle has no notification_detail.
        if (notification_data.getString("notification_detail") != null) {
            message = notification_data.getString("notification_detail");
            entityNotification.setContentText(message);
        } else {
            entityNotification.setContentText(notification_data.getString("comm_name"));
        }
        entityNotification.setContentTitle(notification_data.getString("notification_title"));
        entityNotification.setAutoCancel(true);
        entityNotification.setOnlyAlertOnce(true);
        entityNotification.setDefaults(Notification.DEFAULT_ALL);
        // The fixed tag and id 4 make each new school bus notification replace the one already
        // shown; unique_id travels only inside the intent.
        mNotificationManager.notify("ApnaGcmIntentService", 4, entityNotification.build());
    }
}
