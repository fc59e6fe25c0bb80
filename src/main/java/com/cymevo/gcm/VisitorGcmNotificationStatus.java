/*
 * Builds and posts a visitor status notification from push data that setGcmNotificationData
 * stores, so that method must run before displayNotification. displayNotification first closes the
 * open VisitorPassNotification screen when the push is for the host id saved in the
 * Visitor_Notification preferences. It then copies the payload, enriched by modifyBundle, into an
 * intent for GCMNotificationClickReceiver wrapped in a PendingIntent. The notification text comes
 * from the name, comm_name and notification_detail entries of the same bundle.
 */
package com.cymevo.gcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.cymevo.util.ACHelper;
import com.cymevo.visitorpass.VisitorPassNotification;

class VisitorGcmNotificationStatus extends GcmNotificationHandler {
    private Context mContext;

    public VisitorGcmNotificationStatus() {
    }

    @Override
    public void setGcmNotificationData(Bundle extras, Context mContext) {
        // Keeps the caller's bundle itself, so modifyBundle later writes its extra keys into that
        // same object.
        this.notification_data = extras;
        this.mContext = mContext;
    }

    @Override
    public void displayNotification(String notificationId) {

        SharedPreferences visitorPreferences = mContext.getSharedPreferences("Visitor_Notification", Activity.MODE_PRIVATE);
        String host_id = visitorPreferences.getString("host_id", "");

        // A missing incoming host_id makes equalsIgnoreCase return false, so the open pass screen
        // is left alone; the match ignores letter case.
        if (host_id.equalsIgnoreCase(notification_data.getString("host_id"))) {
            if (VisitorPassNotification.ctx != null) {
                VisitorPassNotification.ctx.finish();
            }
        }

        NotificationCompat.Builder mBuilder = ACHelper.getNotificationBuilder(mContext);
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent resultIntent = new Intent(mContext, GCMNotificationClickReceiver.class);
        resultIntent.putExtra("launched_by_notif", true);
        resultIntent.putExtra("notify_choice", notification_data.getString("notify_choice"));
        resultIntent.putExtra("unique_id", notificationId);

        // Must run before putExtras so the intent carries notify_target and display_message.
        // parseInt inside it throws NumberFormatException when notify_choice is absent or not
        // numeric, and then no notification is posted.
        modifyBundle();
        resultIntent.putExtras(notification_data);
        resultIntent.putExtra("req_comm_name", notification_data.getString("comm_name"));
        // On Android 6.0 and later the intent also gets the ignore-battery-optimization settings
        // action and a package: URI naming this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = mContext.getPackageName();
            resultIntent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            resultIntent.setData(Uri.parse("package:" + packageName));
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext.getApplicationContext());
        stackBuilder.addNextIntentWithParentStack(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with each new push; FLAG_IMMUTABLE is required from Android 12.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(resultPendingIntent);


        // With name "A" and comm_name "B" the text reads "A, B"; without a name only "B" is shown,
        // in both the collapsed and the expanded style.
        if (notification_data.getString("name") != null) {
            mBuilder.setContentText(notification_data.getString("name") + ", " + notification_data.getString("comm_name"));


            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(notification_data.getString("name") + ", " + notification_data.getString("comm_name"));
            mBuilder.setStyle(bigTextStyle);
        } else {
            mBuilder.setContentText(notification_data.getString("comm_name"));


            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(notification_data.getString("comm_name"));
            mBuilder.setStyle(bigTextStyle);
        }

        mBuilder.setContentTitle(notification_data.getString("notification_detail"));
        mBuilder.setAutoCancel(true);
        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        // The fixed tag and id 4 make each new status notification replace the previous one
        // instead of stacking.
        mNotificationManager.notify("ApnaGcmIntentService", 4, mBuilder.build());

    }

    @Override
    public void analyticsTracker() {
    }

    @Override
    public Intent getNotificationIntent(TaskStackBuilder stackBuilder) {
        return null;
    }
    @Override
    public void modifyBundle() {
        super.modifyBundle();
        notification_data.putInt("notify_target", Integer.parseInt(notification_data.getString("notify_choice")));
        notification_data.putString("display_message", notification_data.getString("notification_detail"));
    }
}
