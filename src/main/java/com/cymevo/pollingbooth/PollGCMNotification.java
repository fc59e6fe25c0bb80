/*
 * Turns a poll push message held in a Bundle into a system notification. setGcmNotificationData
 * must run first, because every other method reads the stored bundle and context.
 * displayNotification rewrites the bundle through modifyBundle, copies it into an intent for
 * GCMNotificationClickReceiver and posts the notification. getNotificationIntent builds a
 * home-screen intent with show_tab set to 1 that carries the same data.
 */
package com.cymevo.pollingbooth;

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

public class PollGCMNotification extends GcmNotificationHandler {

    Context mContext;

    @Override
    public void setGcmNotificationData(Bundle notification_data, Context mContext) {
        // Both references are kept as passed, so later changes to this bundle, including those
        // made by modifyBundle, land in the caller's Bundle object.
        this.notification_data = notification_data;
        this.mContext = mContext;
    }

    @Override
    public Intent getNotificationIntent(TaskStackBuilder stackBuilder) {
        Intent resultIntent = new Intent(mContext, HomeScreenActivity.class);
        resultIntent.putExtra("show_tab", 1);
        resultIntent.putExtra("polls", "polls");
        // putExtras copies every payload entry, so same-named keys overwrite the two extras set
        // above, while the two put after this line always win.
        resultIntent.putExtras(notification_data);
        resultIntent.putExtra("notif_present", "true");
        resultIntent.putExtra("coming_from", "my_complex");
        stackBuilder.addParentStack(HomeScreenActivity.class);
        return resultIntent;
    }

    @Override
    public void analyticsTracker() {

    }

    @Override
    public void modifyBundle() {


            // Falls back to the plain poll_id when the payload has no enc_poll_id, so readers of
            // enc_poll_id get a value either way.
            if (notification_data.getString("enc_poll_id") == null){

                notification_data.putString("enc_poll_id", notification_data.getString("poll_id"));

            }



        // Integer.parseInt throws NumberFormatException when notify_choice is missing or not a
        // decimal integer: "3" becomes 3, but null fails.
        notification_data.putInt("notify_target", Integer.parseInt(notification_data.getString("notify_choice")));
        notification_data.putString("notification_title", notification_data.getString("notification_title"));
        notification_data.putString("display_message", notification_data.getString("notification_detail"));
    }

    @Override
    public void displayNotification(String pendingID) {

        int intentID = 0;

        String expand_message = new String();
        NotificationCompat.Builder mBuilder = ACHelper.getNotificationBuilder(mContext);
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(mContext, GCMNotificationClickReceiver.class);
        intent.putExtra("notify_choice", Integer.parseInt(notification_data.getString("notify_choice")));
        intent.putExtra("unique_id", pendingID);
        // modifyBundle must run before putExtras so that the intent also carries enc_poll_id,
        // notify_target and display_message.
        modifyBundle();
        intent.putExtras(notification_data);
        intent.putExtra("req_comm_name", notification_data.getString("comm_name"));
        final TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(mContext.getApplicationContext());

        taskStackBuilder.addNextIntentWithParentStack(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with the newest poll's data.
        mBuilder.setContentIntent(taskStackBuilder.getPendingIntent(intentID,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // For example, name "A" and comm_name "B" give the text "A, B"; without a name only "B" is
        // shown.
        if (notification_data.getString("name") != null)

            mBuilder.setContentText(notification_data.getString("name") + ", " + notification_data.getString("comm_name"));
        else
            mBuilder.setContentText(notification_data.getString("comm_name"));

        mBuilder.setContentTitle(notification_data.getString("notification_title"));

        // Dismiss notification once the user touches it.
        mBuilder.setAutoCancel(true);
        mBuilder.setOnlyAlertOnce(true);

        // DEFAULT_ALL uses the default sound, vibration and lights; the fixed tag and id passed to
        // notify make each poll notification replace one still showing.
        mBuilder.setDefaults(Notification.DEFAULT_ALL);

        // Issue the notification
        mNotificationManager.notify("ApnaGcmIntentService", 4, mBuilder.build());
    }
}
