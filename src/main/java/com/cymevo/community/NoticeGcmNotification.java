/*
 * Builds the system notification for an incoming notice push message. setGcmNotificationData must
 * run first, because every other method reads the bundle and context it stores.
 * displayNotification rewrites that bundle through modifyBundle and attaches it to an intent for
 * the notification click receiver. It then wraps the intent in a PendingIntent through a task
 * stack and posts the notification with high priority and the notice subject as text.
 * getNotificationIntent offers a separate route that opens the notice details screen directly with
 * the same bundle.
 */
package com.cymevo.community;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.cymevo.R;
import com.cymevo.gcm.GCMNotificationClickReceiver;
import com.cymevo.gcm.GcmNotificationHandler;
import com.cymevo.revamp.dashboard.feedDetails.NoticeDetailsActivity;
import com.cymevo.util.ACHelper;

public class NoticeGcmNotification extends GcmNotificationHandler {
    /**
     * Context given with the payload; used for strings, system services and intents.
     */
    Context mContext;

    @Override
    public void setGcmNotificationData(Bundle data, Context context) {
        // notification_data is inherited, and later methods change this same Bundle in place.
        this.notification_data = data;
        mContext = context;
    }

    @Override
    public Intent getNotificationIntent(TaskStackBuilder stackBuilder) {
        Log.v("dev_notification_",notification_data.toString());
        Intent resultIntent = new Intent(mContext, NoticeDetailsActivity.class);
        resultIntent.putExtra ("coming_from_notificaiton","");
        resultIntent.putExtras(notification_data);
        // The parent chain declared for NoticeDetailsActivity is added to the builder; the
        // returned intent itself is not added.
        stackBuilder.addParentStack(NoticeDetailsActivity.class);
        return resultIntent;
    }

    @Override
    public void modifyBundle() {
        // notice_id is copied into enc_notice_id only when present; otherwise any existing
        // enc_notice_id is kept.
        if (notification_data.getString("notice_id") != null) {
            notification_data.putString("enc_notice_id",
                    notification_data.getString("notice_id"));
        }

        // notify_choice must be an integer string; a missing or non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        notification_data.putInt("notify_target", Integer.parseInt(notification_data
                .getString("notify_choice")));
        // display_message mirrors notice_sub and is null when the payload has no notice_sub.
        notification_data.putString("display_message", notification_data.getString("notice_sub"));
    }

    @Override
    public String getTitleString() {
        return mContext.getString(R.string.notice_notification_display_string);
    }

    @Override
    public void analyticsTracker() {

    }

    @Override
    public void displayNotification(String gcm_msg) {
        String msg = new String();
        NotificationCompat.Builder notificationBuilder = ACHelper.getNotificationBuilder(mContext);

        NotificationManager mNotificationManager = (NotificationManager) (mContext.getSystemService(Context.NOTIFICATION_SERVICE));

        Intent resultIntent = new Intent(mContext, GCMNotificationClickReceiver.class);
        resultIntent.putExtra("launched_by_notif", true);
        // Parsed the same way as in modifyBundle, so a bad value throws here first.
        resultIntent.putExtra("notify_choice", Integer.parseInt(notification_data.getString("notify_choice")));
        resultIntent.putExtra("unique_id", gcm_msg);

        // Must run before the bundle is copied into the intent so that the rewritten keys go with
        // it.
        modifyBundle();/*--this is to add the notice_id to enc_notice_id*/


        resultIntent.putExtras(notification_data);
        // Set after the bundle copy, so this value replaces any req_comm_name the payload carried.
        resultIntent.putExtra("req_comm_name", notification_data.getString("comm_name"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String PackageName = mContext.getPackageName();
            // must prepend "package:" to the package name, or it won't resolve.
            resultIntent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
            resultIntent.setData(Uri.parse("package:" + PackageName));
        }
        TaskStackBuilder backStackBuilder = TaskStackBuilder.create(mContext.getApplicationContext());
        backStackBuilder.addNextIntentWithParentStack(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with the current notice's.
        PendingIntent resultPendingIntent = backStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder.setContentIntent(resultPendingIntent);
        // Without notice_sub the notification shows only a title and keeps the default style.
        if (notification_data.getString("notice_sub") != null) {
            notificationBuilder.setContentText(notification_data
                    .getString("notice_sub"));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(notification_data
                    .getString("notice_sub"));
            notificationBuilder.setStyle(bigTextStyle);
        }
        notificationBuilder.setContentTitle(notification_data
                .getString("notification_title"));

        notificationBuilder.setAutoCancel (true);

        // A repost while an earlier one with the same tag and id is still showing updates it
        // silently.
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setPriority (Notification.PRIORITY_HIGH);
        notificationBuilder.setDefaults (Notification.DEFAULT_ALL);

        // A fixed tag and id 4 make each new notice replace the previous one instead of stacking.
        mNotificationManager.notify("ApnaGcmIntentService", 4, notificationBuilder.build());
    }
}
