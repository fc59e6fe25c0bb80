/*
 * Turns an incoming push payload about a facility approval or rejection into a system
 * notification. setGcmNotificationData must run first, since it stores the Bundle in the inherited
 * notification_data and the Context that the other methods read. displayNotification lets
 * modifyBundle add notify_target and display_message to the payload, copies the whole payload into
 * an Intent for the click receiver, and posts the notification. getNotificationIntent chooses
 * which screen to open from the notify_to value.
 */
package com.cymevo.management.facility;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.cymevo.gcm.GCMNotificationClickReceiver;
import com.cymevo.gcm.GcmNotificationHandler;
import com.cymevo.revamp.dashboard.adminFacility.AdminFacilityActivity;
import com.cymevo.revamp.dashboard.hometab.visitors.VisitorsListActivity;
import com.cymevo.util.ACHelper;

public class GCMFacilityAdminApproveRejectNotification extends GcmNotificationHandler {

    Context mContext;

    @Override
    public void setGcmNotificationData(Bundle data, Context context) {
        Log.v("NotificationData", "NotificationData " + data);
        notification_data = data;
        mContext = context;
    }

    @Override
    public void displayNotification(String GcmIntentServiceName) {

        String message = new String();
        NotificationCompat.Builder builder = ACHelper.getNotificationBuilder(mContext);
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(mContext, GCMNotificationClickReceiver.class);
        intent.putExtra("launched_by_notif", true);
        // notify_choice must be a decimal integer string or parseInt throws; modifyBundle parses
        // the same value again into notify_target.
        intent.putExtra("notify_choice", Integer.parseInt(notification_data.getString("notify_choice")));
        intent.putExtra("unique_id", GcmIntentServiceName);
        // Called before putExtras so that the copied extras already include notify_target and
        // display_message.
        modifyBundle();
        intent.putExtras(notification_data);
        intent.putExtra("req_comm_name", notification_data.getString("comm_name"));


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            String packageName = mContext.getPackageName();
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + packageName));
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext.getApplicationContext());
        stackBuilder.addNextIntentWithParentStack(intent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any earlier matching pending intent and
        // replaces its extras with this payload; FLAG_IMMUTABLE stops whoever fires it from
        // filling in or changing the intent.
        PendingIntent pIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pIntent);

        // Bundle.getString returns null for a missing key, so without name the text is just
        // comm_name; with name "A" and comm_name "B", both the short and the expanded text read
        // "A, B".
        if (notification_data.getString("name") != null) {
            message = notification_data.getString("name") + ", " + notification_data.getString("comm_name");
            builder.setContentText(message);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(notification_data.getString("name") + ", " + notification_data.getString("comm_name"));
            builder.setStyle(bigTextStyle);
        }else {
            message = notification_data.getString("comm_name");
            builder.setContentText(message);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(notification_data.getString("comm_name"));
            builder.setStyle(bigTextStyle);
        }

        builder.setContentTitle(notification_data.getString("notification_title"));
        builder.setAutoCancel(true);
        builder.setOnlyAlertOnce(true);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        // A fixed tag with id 4 makes each new notification from this handler replace the one
        // already shown instead of stacking beside it.
        nm.notify("ApnaGcmIntentService", 4, builder.build());
    }

    @Override
    public void analyticsTracker() {

    }

    @Override
    public Intent getNotificationIntent(TaskStackBuilder stackBuilder) {

        // notify_to must be present because equalsIgnoreCase is called on it; "admin" in any
        // letter case opens the admin facility screen on tab 1, and any other value opens the
        // visitors list marked as coming from facilities.
        if(notification_data.getString("notify_to").equalsIgnoreCase("admin")) {
            Intent intent = new Intent(mContext, AdminFacilityActivity.class);
            intent.putExtras(notification_data);
            intent.putExtra("launched_by_notif", true);
            intent.putExtra("select_tab", 1);
            stackBuilder.addParentStack(AdminFacilityActivity.class);
            return intent;
        }else {
            Intent intent = new Intent(mContext, VisitorsListActivity.class);
            intent.putExtra("launched_by_notif", true);
            intent.putExtra("from", "facilities");
            intent.putExtras(notification_data);
            stackBuilder.addParentStack(VisitorsListActivity.class);
            return intent;
        }

    }

    @Override
    public String getTitleString() {
        return notification_data.getString("notification_title");
    }

    @Override
    public void modifyBundle() {
        // Stores notify_choice as an int under notify_target and copies notification_detail to
        // display_message, both into the same Bundle that is later put into the Intent.
        notification_data.putInt("notify_target", Integer.parseInt(notification_data.getString("notify_choice")));
        notification_data.putString("display_message", notification_data.getString("notification_detail"));
    }
}
