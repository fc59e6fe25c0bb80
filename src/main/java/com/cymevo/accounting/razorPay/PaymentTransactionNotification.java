/*
 * Builds and posts a payment notification from a push data bundle. setGcmNotificationData must run
 * first, since the other methods read the stored bundle and context. displayNotification calls
 * modifyBundle to add derived keys, then copies the bundle into a click intent for
 * GCMNotificationClickReceiver and wraps it in a pending intent. getNotificationIntent instead
 * builds an intent that opens FinancialsActivity on its first tab with the same bundle attached.
 */
package com.cymevo.accounting.razorPay;

import android.app.Activity;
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
import com.cymevo.gcm.GcmNotificationHandler;
import com.cymevo.revamp.dashboard.payments.FinancialsActivity;
import com.cymevo.util.ACHelper;

public class PaymentTransactionNotification extends GcmNotificationHandler {

  Context context;

  @Override public void setGcmNotificationData(Bundle notification_data, Context context) {
    this.notification_data = notification_data;
    this.context = context;
  }

  @Override public void displayNotification(String unique_id_string) {
    NotificationCompat.Builder notificationBuilder =
        ACHelper.getNotificationBuilder(context);

    NotificationManager mNotifyMgr =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


    Intent intent = new Intent(context, GCMNotificationClickReceiver.class);
    intent.putExtra("launched_by_notif", true);
    // notify_choice must hold a decimal integer string; a missing or non-numeric value makes
    // Integer.parseInt throw NumberFormatException before anything is posted.
    intent.putExtra("notify_choice",
        Integer.parseInt(notification_data.getString("notify_choice")));
    intent.putExtra("unique_id", unique_id_string);
    // Called before putExtras so that display_message and notify_target are copied into the intent
    // along with the rest of the bundle.
    modifyBundle();

    intent.putExtras(notification_data);
    intent.putExtra("req_comm_name", notification_data.getString("comm_name"));

    if (Build.VERSION.SDK_INT
        >= Build.VERSION_CODES.M) { //for battery optimisation:Doze and app standby
      String packageName = context.getPackageName();
      intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
      intent.setData(Uri.parse("package:" + packageName));
    }

    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context.getApplicationContext());
    stackBuilder.addNextIntentWithParentStack(intent);
    // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent but replaces its
    // extras, so a tap delivers the latest payment's data.
    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    notificationBuilder.setContentIntent(resultPendingIntent);

    notificationBuilder.setContentText(notification_data.getString("notification_detail"));
    NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
    bigStyle.bigText(notification_data.getString("notification_detail"));
    notificationBuilder.setStyle(bigStyle);
    notificationBuilder.setContentTitle(notification_data.getString("notification_title"));
    notificationBuilder.setAutoCancel(true);
    notificationBuilder.setOnlyAlertOnce(true);
    notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
    notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);


    // The fixed tag and id make each payment notification replace the one before it instead of
    // stacking beside it.
    mNotifyMgr.notify("ApnaGcmIntentService", 4, notificationBuilder.build());
  }

  @Override public Intent getNotificationIntent(TaskStackBuilder stackBuilder) {
    Intent intent = new Intent(context, FinancialsActivity.class);
    intent.putExtra("select_tab", 0);
    intent.putExtra("fromNotif", "PaymentTransaction");
    intent.putExtras(notification_data);
    // Only the parent chain of FinancialsActivity is added to the stack; the caller must add the
    // returned intent itself.
    stackBuilder.addParentStack(FinancialsActivity.class);
    return intent;
  }

  @Override public void modifyBundle() {
    notification_data.putString("display_message", notification_data.getString("notification_detail"));
    notification_data.putInt("notify_target",Integer.parseInt(notification_data.getString("notify_choice")));
  }

  @Override public void analyticsTracker() {
    // context must be an Activity here, or the cast throws ClassCastException.
    ACHelper.setAnalayticUserActions("Payment_Transaction_Notification", (Activity) context);
  }
}
