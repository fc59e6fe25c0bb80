/*
 * Turns a push-message bundle into a high-priority system notification whose tap launches
 * GCMNotificationClickReceiver with the bundle's data. setGcmNotificationData must be called
 * before displayNotification, which reads both notification_data and context. displayNotification
 * calls modifyBundle to add display_message and notify_target before copying the bundle into the
 * intent. Each notification is posted with the same tag and id 4, so a new one replaces the one
 * already shown.
 */
package com.cymevo;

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

import com.cymevo.gcm.GCMNotificationClickReceiver;
import com.cymevo.gcm.ReadOnlyGcmNotification;
import com.cymevo.util.ACHelper;

public class StaffGcmNotification extends ReadOnlyGcmNotification {

    Context context;

    @Override
    public void setGcmNotificationData(Bundle notification_data, Context context) {
        this.notification_data = notification_data;
        this.context = context;
    }

    @Override
    public void modifyBundle () {
        /* duplicating detail as the display message */
        notification_data.putString("display_message",notification_data.getString("notification_detail"));
        // notify_choice must be a decimal integer string; for example "2" gives notify_target 2,
        // while null or non-numeric text throws NumberFormatException.
        notification_data.putInt("notify_target", Integer.parseInt(notification_data.getString("notify_choice")));
    }

    @Override
    public void displayNotification(String unique_id) {

        new String();
        NotificationCompat.Builder builder = ACHelper.getNotificationBuilder(context);
        NotificationManager notificationmanager;

        notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent1 = new Intent( context, GCMNotificationClickReceiver.class );
        intent1.putExtra("launched_by_notif",true);
        intent1.putExtra("notify_choice",Integer.parseInt(notification_data.getString("notify_choice")));
        intent1.putExtra("unique_id",unique_id);
        modifyBundle();
        // putExtras copies every bundle key and overwrites earlier extras with the same name;
        // req_comm_name is added afterwards so it comes from comm_name.
        intent1.putExtras(notification_data);
        intent1.putExtra("req_comm_name",notification_data.getString("comm_name"));

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = context.getPackageName();
            // On API 23 and above the intent also carries the battery-optimization request action
            // and package URI, while its explicit class still routes it to the receiver.
            intent1.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent1.setData(Uri.parse("package:" + packageName));
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context.getApplicationContext());
        stackBuilder.addNextIntentWithParentStack(intent1);

        // FLAG_UPDATE_CURRENT makes the existing PendingIntent for request code 0 take this
        // intent's extras, so a tap delivers the latest message's data.
        int iMutableFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        builder.setContentIntent(stackBuilder.getPendingIntent(0,iMutableFlag));
        // Without notification_detail, comm_name becomes both the short and the expanded text.
        if(notification_data.getString("notification_detail")!=null){
            builder.setContentText(notification_data.getString("notification_detail"));
            NotificationCompat.BigTextStyle bigPictureStyle = new NotificationCompat.BigTextStyle();
            bigPictureStyle.bigText(notification_data.getString("notification_detail"));
            builder.setStyle(bigPictureStyle);
        }else{
            builder.setContentText(notification_data.getString("comm_name"));
            NotificationCompat.BigTextStyle bigPictureStyle = new NotificationCompat.BigTextStyle();
            bigPictureStyle.bigText(notification_data.getString("comm_name"));
            builder.setStyle(bigPictureStyle);
        }
        builder.setContentTitle(notification_data.getString("notification_title"));
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setDefaults(Notification.DEFAULT_ALL);
        notificationmanager.notify("ApnaGcmIntentService",4, builder.build());
    }

    @Override
    public void analyticsTracker() {
    }

}
