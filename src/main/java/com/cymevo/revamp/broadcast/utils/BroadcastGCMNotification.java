/*
 * Turns a broadcast push payload into a system notification whose tap goes to
 * GCMNotificationClickReceiver. setGcmNotificationData stores the payload bundle and context, so
 * it must run before displayNotification or getNotificationIntent, which both read them.
 * displayNotification normalises the bundle through modifyBundle, attaches it to the tap intent
 * and posts it under a fixed tag and id. getNotificationIntent builds an alternative intent to
 * HomeScreenActivity that carries the same bundle.
 */
package com.cymevo.revamp.broadcast.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.cymevo.gcm.GCMNotificationClickReceiver;
import com.cymevo.gcm.GcmNotificationHandler;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.util.ACHelper;

public class BroadcastGCMNotification extends GcmNotificationHandler {
    Context mContext;

    @Override
    public void modifyBundle() {
        // notify_choice arrives as a string, and a missing or non-numeric value makes parseInt
        // throw, so nothing is posted. For example, "3" is stored as int 3 under notify_target.
        notification_data.putInt("notify_target", Integer.parseInt(notification_data.getString("notify_choice")));
        notification_data.putString("notification_title", notification_data.getString("notification_title"));
        notification_data.putString("display_message", notification_data.getString("notification_detail"));
    }

    @Override
    public void setGcmNotificationData(Bundle notifyData, Context mContext) {
        this.notification_data = notifyData;
        this.mContext = mContext;
    }

    @Override
    public void analyticsTracker() {

    }

    @Override
    public void displayNotification(String uniqueId) {
        NotificationCompat.Builder notification = ACHelper.getNotificationBuilder(mContext);
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent onclickIntent = new Intent(mContext, GCMNotificationClickReceiver.class);
        
        onclickIntent.putExtra("notify_choice", Integer.parseInt(notification_data.getString("notify_choice")));
        onclickIntent.putExtra("unique_id", uniqueId);
        // This runs before putExtras so that the receiver finds notify_target and display_message
        // among the extras.
        modifyBundle();
        onclickIntent.putExtras(notification_data);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext
                .getApplicationContext());
        stackBuilder.addNextIntentWithParentStack(onclickIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per post and replaces
        // its extras with this payload's.
        notification.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // Prefix the sender name when the payload carries one
        if (notification_data.getString("name") != null) {
            // A name of "A" and a comm_name of "B" give the text "A, B".
            notification.setContentText(notification_data.getString("name") + ", " + notification_data.getString("comm_name"));
        } else
            notification.setContentText(notification_data.getString("comm_name"));

        notification.setContentTitle(notification_data.getString("notification_title"));

        notification.setAutoCancel(true);
        notification.setOnlyAlertOnce(true);
        notification.setDefaults(Notification.DEFAULT_ALL);

        // Because the tag and the id 4 are fixed, each broadcast replaces the one already shown
        // instead of stacking.
        notificationManager.notify("ApnaGcmIntentService", 4, notification.build());
    }

    @Override
    public Intent getNotificationIntent(TaskStackBuilder stackBuilder) {
        Intent targetIntent = new Intent(mContext, HomeScreenActivity.class);
        targetIntent.putExtra("BROADCAST_NOTIFICATION", notification_data.getString("notification_detail"));
        targetIntent.putExtras(notification_data);
        // Only the parent stack is added here, and the returned intent is not pushed onto
        // stackBuilder.
        stackBuilder.addParentStack(HomeScreenActivity.class);
        return targetIntent;
    }
}
