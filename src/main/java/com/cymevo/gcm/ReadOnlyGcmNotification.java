/*
 * Fallback handler that shows a plain system notification. When tapped it routes back through
 * GCMNotificationClickReceiver, where getNotificationIntent returns null and the home screen
 * opens. displayNotification posts under the tag and id 4 that the click receiver cancels.
 * setGcmNotificationData must run first, because it supplies both the data bundle and the context.
 */
package com.cymevo.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.cymevo.util.ACHelper;

public class ReadOnlyGcmNotification extends GcmNotificationHandler {

    public Context context;

    @Override
    public void analyticsTracker() {

    }

    @Override
    public Intent getNotificationIntent(TaskStackBuilder stackBuilder) {
        return null;
    }

    @Override
    public void setGcmNotificationData(Bundle extras, Context context) {
        // Keeps a reference to the caller's bundle, not a copy, so modifyBundle writes straight
        // into the extras the caller passed.
        notification_data = extras;
        this.context = context;
    }

    @Override
    public void displayNotification(String unique_id) {

        new String();

        NotificationCompat.Builder builder = ACHelper.getNotificationBuilder(context);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);


        Intent intent = new Intent(context, GCMNotificationClickReceiver.class);

        intent.putExtra("launched_by_notif", true);
        intent.putExtra("notify_choice", notification_data.getString("notify_choice"));
        intent.putExtra("unique_id", unique_id);
        // Run before putExtras so that notify_target and display_message travel with the tap
        // intent.
        modifyBundle();
        intent.putExtras(notification_data);

        intent.putExtra("req_comm_name", notification_data.getString("comm_name"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = context.getPackageName();
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + packageName));
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder
                .create(context.getApplicationContext());


        stackBuilder.addNextIntentWithParentStack(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later notification of this kind updates
        // the extras of the earlier PendingIntent rather than creating a new one.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(resultPendingIntent);
        // check if a name is present
        if (notification_data.getString("name") != null) {
            builder.setContentText(notification_data.getString("name") + ", "
                    + notification_data.getString("comm_name"));
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(notification_data.getString("name")
                    + ", " + notification_data.getString("comm_name"));
            builder.setStyle(style);
        } else {
            builder.setContentText(notification_data.getString("comm_name"));
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(notification_data.getString("comm_name"));
            builder.setStyle(style);
        }

        builder.setContentTitle(notification_data.getString("notification_detail"));

        builder.setAutoCancel(true);
        // Re-posting id 4 while it is still shown updates it silently; auto-cancel removes it on
        // tap.
        builder.setOnlyAlertOnce(true);
        builder.setDefaults(Notification.DEFAULT_ALL);

        // The same tag and id each time means a new notification replaces the previous one rather
        // than stacking.
        mNotificationManager.notify("ApnaGcmIntentService", 4, builder.build());
    }

    /**
     * Also copies notification_detail into display_message, on top of the base class's int
     * notify_target.
     */
    public void modifyBundle() {
        notification_data.putInt("notify_target", Integer.parseInt(notification_data.getString("notify_choice")));
        notification_data.putString("display_message", notification_data.getString("notification_detail"));
    }
}
