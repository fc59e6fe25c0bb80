/*
 * Turns an invoice push message into a system notification. setGcmNotificationData stores the
 * message bundle and a Context, and every other method reads them, so it must run first.
 * displayNotification calls modifyBundle, which copies the invoice message into display_message
 * and converts notify_choice into an int notify_target, before the bundle is copied into the click
 * intent. A tap goes to GCMNotificationClickReceiver, while getNotificationIntent separately
 * builds an intent that opens FinancialsActivity on tab 0.
 */
package com.cymevo.accounting;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.cymevo.R;
import com.cymevo.gcm.GCMNotificationClickReceiver;
import com.cymevo.gcm.GcmNotificationHandler;
import com.cymevo.revamp.dashboard.payments.FinancialsActivity;
import com.cymevo.util.ACHelper;

public class InvoiceGcmNotification extends GcmNotificationHandler {

    /**
     * Set by setGcmNotificationData; analyticsTracker also casts it to Activity.
     */
    Context context;

    @Override
    public void setGcmNotificationData(Bundle gcm_data, Context context)   //Sets notification data
    {
        // Keeps the caller's Bundle rather than a copy, so modifyBundle later adds its keys to
        // that same object.
        this.notification_data=gcm_data;
        this.context=context;
    }

    @Override
    public Intent getNotificationIntent(TaskStackBuilder task_stack)   //returns Intent for the Activity in consideration
    {
        Intent notification_intent=new Intent(context, FinancialsActivity.class);
        // The bundle's extras are copied after this, so a select_tab key inside the bundle would
        // replace this 0.
        notification_intent.putExtra("select_tab",0);
        notification_intent.putExtras(notification_data);
        // Adds FinancialsActivity's declared parent activities to the caller's stack builder, so
        // Back navigates through them.
        task_stack.addParentStack(FinancialsActivity.class);
        return notification_intent;
    }

    @Override
    public void modifyBundle() {   //Modify Bundle according to requirement
        notification_data.putString("display_message",notification_data.getString("invoice_msg"));
        // Integer.parseInt turns "2" into 2, but throws NumberFormatException if notify_choice is
        // missing or is not a whole number.
        notification_data.putInt("notify_target", Integer.parseInt(notification_data.getString("notify_choice")));
    }

    @Override
    public String getTitleString() {
        return context.getString(R.string.notif_invoice_raised);
    }

    @Override
    public void analyticsTracker() {
        // Throws ClassCastException unless the stored context is an Activity.
        ACHelper.setAnalayticUserActions("Invoice_Notification",(Activity)context);
    }

    @Override
    public void displayNotification(final String unique_id)
    {
        final NotificationCompat.Builder mNotifyBuilder = ACHelper.getNotificationBuilder(context);
        final NotificationManager mNotificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notifyIntent = new Intent(context, GCMNotificationClickReceiver.class);
        notifyIntent.putExtra("launched_by_notif", true);
        // Parses the same String that modifyBundle does, so a missing or non-numeric notify_choice
        // throws here before anything is posted.
        notifyIntent.putExtra("notify_choice",Integer.parseInt(notification_data.getString("notify_choice")));
        notifyIntent.putExtra("unique_id", unique_id);

        /*Adding data to intent*/
        modifyBundle();
        // modifyBundle has just added display_message and notify_target, so they are copied along
        // with the rest of the bundle.
        notifyIntent.putExtras(notification_data);
        notifyIntent.putExtra("req_comm_name",notification_data.getString("comm_name"));
        // On API 23 and above, the intent also gets the battery-optimization request action and a
        // package: URI for this app; older versions skip both.
        if (Build.VERSION.SDK_INT >= 23)
        {
            String packageName = context.getPackageName();
            notifyIntent.setAction(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            notifyIntent.setData(Uri.parse("package:" + packageName));
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context.getApplicationContext());
        // Places the receiver intent, with its declared parent stack, into the builder that
        // creates the PendingIntent.
        stackBuilder.addNextIntentWithParentStack(notifyIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and replaces its
        // extras, so a tap delivers the latest invoice's data; FLAG_IMMUTABLE stops the receiving
        // side from altering it.
        PendingIntent notifyPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        mNotifyBuilder.setContentIntent(notifyPendingIntent);
        mNotifyBuilder.setContentText(notification_data.getString("invoice_msg"));
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(notification_data.getString("invoice_msg"));
        mNotifyBuilder.setStyle(bigStyle);
        mNotifyBuilder.setContentTitle(context.getString(R.string.notif_invoice_raised));
        mNotifyBuilder.setAutoCancel(true);
        mNotifyBuilder.setOnlyAlertOnce(true);
        mNotifyBuilder.setPriority(Notification.PRIORITY_HIGH);
        mNotifyBuilder.setDefaults(Notification.DEFAULT_ALL);
        // The fixed tag and id 4 mean a new invoice notification replaces one still shown under
        // the same tag and id, rather than stacking beside it.
        mNotificationManager.notify("ApnaGcmIntentService", 4, mNotifyBuilder.build());
    }
}
