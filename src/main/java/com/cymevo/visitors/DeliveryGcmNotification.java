/*
 * Builds and posts the push notification for a delivery visitor from the key/value data in the
 * incoming bundle. setGcmNotificationData must run first, because it stores the bundle and the
 * Context that every other method uses. displayNotification sends a tap, through a
 * TaskStackBuilder, to GCMNotificationClickReceiver. On API 24 and above it adds a DISALLOW action
 * whose typed reason is broadcast to DeliveryNotificationReciever along with the visitor's guid
 * and community id. getNotificationIntent builds an intent that opens MyVisitors with the bundle's
 * extras.
 */
package com.cymevo.visitors;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.cymevo.R;
import com.cymevo.gcm.GCMNotificationClickReceiver;
import com.cymevo.gcm.GcmNotificationHandler;
import com.cymevo.util.ACHelper;

public class DeliveryGcmNotification extends GcmNotificationHandler {
    Context context;

    @Override
    public void setGcmNotificationData(Bundle notification_data, Context context) {
        this.notification_data = notification_data;
        this.context = context;
    }

    @Override
    public Intent getNotificationIntent(TaskStackBuilder stackBuilder) {
        Intent intent = new Intent(context, MyVisitors.class);
        intent.putExtra("launched_by_notif", true);
        intent.putExtra("guid", notification_data.getString("guid"));
        // The whole bundle is copied after the explicit extras, so its "guid" key rewrites the one
        // just set, with the same value.
        intent.putExtras(notification_data);
        // Adds MyVisitors' declared parent activities so back navigation from it leads to them.
        stackBuilder.addParentStack(MyVisitors.class);
        return intent;

    }

    @Override
    public void analyticsTracker() {

    }

    @Override
    public void displayNotification(String uniqueId) {
        NotificationCompat.Builder builder;
        Intent intent;
        int currentapiVersion = Build.VERSION.SDK_INT;
        String title = notification_data.getString("notification_title");
        String normal_message = notification_data.getString("notification_detail");
        String intentGUID = notification_data.getString("guid");
        String intentCommunityID = notification_data.getString("comm_id");
        String sub_message;
        if (notification_data.getString("name") != null) {
            // With a "name" in the bundle the line reads "name, comm_name", otherwise just the
            // community name; the font tag is HTML for Html.fromHtml below.
            sub_message = "<font color='black'>" + notification_data.getString("name") + ", " + notification_data.getString("comm_name") + "</font>";
        } else {
            sub_message = "<font color='black'>" + notification_data.getString("comm_name") + "</font>";
        }
        builder = ACHelper.getNotificationBuilder(context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        intent = new Intent(context, GCMNotificationClickReceiver.class);
        intent.putExtra("launched_by_notif", true);
        // notify_choice must be a numeric string; Integer.parseInt throws NumberFormatException on
        // a missing or non-numeric value, which ends displayNotification before anything is
        // posted.
        intent.putExtra("notify_choice", Integer.parseInt(notification_data.getString("notify_choice")));
        intent.putExtra("unique_id", uniqueId);
        intent.putExtra("is_push_notification", true);
        // Runs before the bundle is copied, so the click intent also carries display_message and
        // notify_target.
        modifyBundle();
        intent.putExtras(notification_data);

        intent.putExtra("req_comm_name", notification_data.getString("comm_name"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(intent);
        // With request code 0 and FLAG_UPDATE_CURRENT, a newer notification replaces the extras of
        // the pending intent from an earlier one; FLAG_IMMUTABLE keeps the intent from being
        // altered once sent.
        PendingIntent mesIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(mesIntent);

        // guid and comm_id travel to the receiver so it can tell the server which visit to cancel.
        Intent intent1 = new Intent(context, DeliveryNotificationReciever.class);
        intent1.putExtra("keyintentDisallow", 100)
                .putExtra("guid", intentGUID)
                .putExtra("comm_id", intentCommunityID);

        // Must stay mutable so the system can fill in the typed reply
        PendingIntent remoteVisitorDisallowIntent = PendingIntent.getBroadcast(context, 100, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // Inline reply through RemoteInput needs API 24; older versions get a plain notification
        // without the action.
        if (currentapiVersion >= 24) {
            // The key "deliveryDisallow" must match the one DeliveryNotificationReciever reads the
            // reply from.
            RemoteInput remoteInputDelivery = new RemoteInput.Builder("deliveryDisallow")
                    .setLabel("Enter reason for disallowing").build();
            NotificationCompat.Action actionDeliveryDisallow = new NotificationCompat.Action.Builder
                    (R.drawable.send_btn, "DISALLOW", remoteVisitorDisallowIntent)
                    .addRemoteInput(remoteInputDelivery)
                    .build();

            builder.setContentTitle(title);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            // Html.fromHtml strips the font tag, and joining with + turns the result into plain
            // text.
            bigTextStyle.bigText(Html.fromHtml(sub_message) + "\n" + normal_message);
            builder.setStyle(bigTextStyle);
            builder.setSmallIcon(R.drawable.notification_logo_transparent);
            builder.setAutoCancel(true);
            builder.setContentIntent(mesIntent);
            builder.setColor(ContextCompat.getColor(context, R.color.notification_logo_color));
            builder.addAction(actionDeliveryDisallow);
            builder.setOnlyAlertOnce(true);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.build();
            // Tag and id must stay the pair that DeliveryNotificationReciever cancels after a
            // reply.
            notificationManager.notify("ApnaGcmIntentService", 37,
                    builder.build());
        } else {
            // The older path starts a new builder on the "ApnaGcmIntentService" channel in place
            // of the one from ACHelper.
            builder = new NotificationCompat.Builder(context, "ApnaGcmIntentService");
            builder.setContentTitle(title);
            builder.setContentText(normal_message);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(Html.fromHtml(sub_message) + "\n" + normal_message);
            builder.setStyle(bigTextStyle);
            builder.setSmallIcon(R.drawable.notification_logo_transparent);
            builder.setAutoCancel(true);
            builder.setContentIntent(mesIntent);
            builder.setColor(ContextCompat.getColor(context, R.color.notification_logo_color));
            builder.setOnlyAlertOnce(true);
            builder.setDefaults(Notification.DEFAULT_ALL);
            // Posted under id 37 with no tag.
            notificationManager.notify(37, builder.build());
        }
    }

    @Override
    public void modifyBundle() {
        // display_message copies notification_detail; notify_target holds notify_choice as an int,
        // with the same numeric requirement as in displayNotification.
        notification_data.putString("display_message", notification_data.getString("notification_detail"));
        notification_data.putInt("notify_target", Integer.parseInt(notification_data.getString("notify_choice")));
    }

    @Override
    public String getTitleString() {
        return notification_data.getString("notification_title");
    }
}
