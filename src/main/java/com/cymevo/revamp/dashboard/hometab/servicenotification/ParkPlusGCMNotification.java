/*
 * Builds and posts a push notification from a data Bundle and supplies the intent that opens
 * VisitorsListActivity. setGcmNotificationData must run first because every other method reads the
 * stored Bundle and Context. displayNotification calls modifyBundle to add notify_target and
 * display_message. It then sends the whole Bundle to GCMNotificationClickReceiver through a
 * PendingIntent and uses notification_detail as the title. getNotificationIntent always targets
 * VisitorsListActivity and carries the whole Bundle along.
 */
package com.cymevo.revamp.dashboard.hometab.servicenotification;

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
import com.cymevo.revamp.dashboard.hometab.visitors.VisitorsListActivity;
import com.cymevo.util.ACHelper;

public class ParkPlusGCMNotification extends GcmNotificationHandler{

    Context mContext;

    @Override
    public void setGcmNotificationData(Bundle notification_data, Context mContext) {
        this.notification_data = notification_data;
        this.mContext = mContext;
    }

    @Override
    public void analyticsTracker() {

    }

    @Override
    public void modifyBundle() {
        // notify_choice must be a decimal integer string, e.g. "5" gives notify_target 5; anything
        // else makes parseInt throw NumberFormatException.
        notification_data.putInt("notify_target", Integer.parseInt(notification_data.getString("notify_choice")));
        notification_data.putString("notification_title",notification_data.getString("notification_title"));
        // After this the Bundle carries the detail text under both notification_detail and
        // display_message.
        notification_data.putString("display_message",notification_data.getString("notification_detail"));


    }

    @Override
    public void displayNotification(String tag) {

        String imageUrl = new String();

        NotificationCompat.Builder mBuilder = ACHelper.getNotificationBuilder(mContext);
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(mContext, GCMNotificationClickReceiver.class);
        notificationIntent.putExtra("launched_by_notif", true);
        notificationIntent.putExtra("notify_choice", Integer.parseInt(notification_data.getString("notify_choice")));
        notificationIntent.putExtra("unique_id", tag);
        // Runs before putExtras so notify_target and display_message are inside the copied Bundle.
        modifyBundle();
        notificationIntent.putExtras(notification_data);
        notificationIntent.putExtra("req_comm_name", notification_data.getString("comm_name"));

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext.getApplicationContext());
        stackBuilder.addNextIntentWithParentStack(notificationIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and overwrites
        // its extras.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        mBuilder.setContentIntent(resultPendingIntent);
        if (notification_data.getString("name") != null) {
            mBuilder.setContentText(notification_data.getString("name") + ", " + notification_data.getString("comm_name"));
        } else {
            mBuilder.setContentText(notification_data.getString("comm_name"));
        }

        // The title shows the detail text, not notification_title.
        mBuilder.setContentTitle(notification_data.getString("notification_detail"));
        mBuilder.setAutoCancel(true);
        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);

        // Shares its tag and id 4 with OffersGCMNotification, so a post from either one replaces
        // the other.
        nm.notify("ApnaGcmIntentService", 4, mBuilder.build());

    }

    @Override
    public Intent getNotificationIntent(TaskStackBuilder stackBuilder) {
        Intent notificationIntent = new Intent(mContext,VisitorsListActivity.class);
        notificationIntent.putExtra("launched_by_notif", true);
        notificationIntent.putExtra("from", "fromVehicle");
        // Copied after the two putExtra calls, so a Bundle key named launched_by_notif or from
        // overrides them; e.g. a from of "x" wins over "fromVehicle".
        notificationIntent.putExtras(notification_data);
        stackBuilder.addParentStack(VisitorsListActivity.class);
        return notificationIntent;
    }
}
