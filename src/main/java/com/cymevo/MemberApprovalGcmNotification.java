/*
 * Turns a member-approval push payload into a system notification, and later into the Intent that
 * opens the admin summary screen. setGcmNotificationData must run first, because every other
 * method reads the stored context or bundle. displayNotification builds a custom expanded layout
 * on newer API levels and points its buttons and the main tap at the click receiver through
 * pending intents. It calls modifyBundle so that derived keys travel in the shared bundle, then
 * posts the notification. getNotificationIntent reads the same kind of bundle and either opens
 * AdminSummaryActivity with a PendingMember or returns an Intent with no target.
 */
package com.cymevo;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.cymevo.gcm.GCMNotificationClickReceiver;
import com.cymevo.gcm.GcmNotificationHandler;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.revamp.dashboard.adminSummary.AdminSummaryActivity;
import com.cymevo.util.ACHelper;

public class MemberApprovalGcmNotification extends GcmNotificationHandler {

    private static final String TAG = MemberApprovalGcmNotification.class.getName();

    /**
     * Set by setGcmNotificationData. analyticsTracker casts it to Activity, so it must be an
     * Activity when that method runs.
     */
    Context context;

    @Override
    public void setGcmNotificationData(Bundle notification_data, Context context) {
        this.notification_data = notification_data;
        this.context = context;
    }

    @Override
    public void displayNotification(String rand_string) {

        int currentapiVersion = Build.VERSION.SDK_INT;

        String key_for_rand_string = "";
        NotificationCompat.Builder gcmNotification = ACHelper.getNotificationBuilder(context);

        // JELLY_BEAN is API 16, so the custom layout is only built from API 17 up. Older devices
        // get just the plain title and text set below.
        if (Build.VERSION_CODES.JELLY_BEAN < currentapiVersion) {

            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.member_push_notification_layout);

            remoteView.setTextViewText(R.id.customNotificationTitle, notification_data.getString("full_name"));
            remoteView.setTextViewText(R.id.customNotificationContent, notification_data.getString("ru_name"));
            // Builds the third line as rel, then " & ", then the resident or non-resident label.
            // "1".equals also handles a missing is_res, which falls through to the non-resident
            // label.
            remoteView.setTextViewText(R.id.notification_rel, notification_data.getString("rel") + " & " + ("1".equals(notification_data.getString("is_res")) ? context.getString(R.string.resident_label) : context.getString(R.string.non_resident_label)));

            Intent viewButtonIntent = new Intent(context, GCMNotificationClickReceiver.class);
            viewButtonIntent.putExtra("is_approve", true);
            viewButtonIntent.putExtra("launched_by_notif", true);
            viewButtonIntent.putExtra("notify_choice", notification_data.getString("notify_choice"));

            // Writes notify_target and display_message into the shared bundle before its contents
            // are copied into the intent, so the receiver gets them as well. A notify_choice that
            // is not numeric makes this throw before anything is posted.
            modifyBundle();
            viewButtonIntent.putExtras(notification_data);
            TaskStackBuilder viewButtonStackBuilder = TaskStackBuilder.create(context.getApplicationContext());
            viewButtonStackBuilder.addNextIntentWithParentStack(viewButtonIntent);

            // Request codes 3, 4, 2 and 0 keep these pending intents apart, because intents that
            // differ only in their extras count as equal. FLAG_CANCEL_CURRENT drops any earlier
            // pending intent with the same code, so the new extras take effect.
            PendingIntent viewPendingIntent = viewButtonStackBuilder.getPendingIntent(3,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);

            gcmNotification.addAction(0, "View", viewPendingIntent);

            Intent doneButtonIntent = new Intent(context, GCMNotificationClickReceiver.class);
            doneButtonIntent.putExtra("is_approve", false);
            doneButtonIntent.putExtras(notification_data);
            PendingIntent donePendingIntent = PendingIntent.getBroadcast(context, 2, doneButtonIntent, PendingIntent.FLAG_IMMUTABLE);


            Intent edittButtonIntent = new Intent(context, GCMNotificationClickReceiver.class);
            edittButtonIntent.putExtra("launched_by_notif", true);
            edittButtonIntent.putExtra("notify_choice", notification_data.getString("notify_choice"));
            edittButtonIntent.putExtra("is_approve", false);
            edittButtonIntent.putExtras(notification_data);

            TaskStackBuilder editButtonTaskBuilder = TaskStackBuilder.create(context.getApplicationContext());
            editButtonTaskBuilder.addNextIntentWithParentStack(edittButtonIntent);


            PendingIntent editPendingIntent = editButtonTaskBuilder.getPendingIntent(4,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);

            // The done button and the notification body both fire the View intent, which carries
            // is_approve true. The reject button fires the edit intent, which carries is_approve
            // false.
            remoteView.setOnClickPendingIntent(R.id.done_button, viewPendingIntent);
            remoteView.setOnClickPendingIntent(R.id.notification_reject_button, editPendingIntent);
            remoteView.setOnClickPendingIntent(R.id.notification_body, viewPendingIntent);


            // The same RemoteViews serves both the heads-up view and the expanded view.
            gcmNotification.setCustomHeadsUpContentView(remoteView);
            gcmNotification.setCustomBigContentView(remoteView);
        }

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);


        // This is the main tap target, built on every API level.
        Intent notificationIntent = new Intent(context, GCMNotificationClickReceiver.class);
        notificationIntent.putExtra("launched_by_notif", true);
        notificationIntent.putExtra("unique_id", rand_string);
        // notify_choice must parse as an integer. A missing value reaches parseInt as null, and it
        // throws NumberFormatException there as well.
        notificationIntent.putExtra("notify_choice", Integer.parseInt(notification_data.getString("notify_choice")));

        modifyBundle();
        // Extras copied from the bundle come after the three puts above, and a bundle key with the
        // same name replaces what was put before.
        notificationIntent.putExtras(notification_data);
        notificationIntent.putExtra("req_comm_name", notification_data.getString("comm_name"));
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context.getApplicationContext());
        stackBuilder.addNextIntentWithParentStack(notificationIntent);


        // Request code 0 with FLAG_UPDATE_CURRENT keeps a single content intent whose extras are
        // refreshed by each new notification.
        PendingIntent pi = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        gcmNotification.setContentIntent(pi);

        // With full_name "A" and comm_name "B" the text is "A, B". Without full_name, only the
        // community name is shown.
        if (null != notification_data.getString("full_name")) {
            gcmNotification.setContentText(notification_data.getString("full_name") + ", " + notification_data.getString("comm_name"));
        } else {
            gcmNotification.setContentText(notification_data.getString("comm_name"));
        }
        gcmNotification.setContentTitle(context.getString(R.string.approve_member_title));

        gcmNotification.setAutoCancel(true);
        gcmNotification.setOnlyAlertOnce(true);
        gcmNotification.setDefaults(NotificationCompat.DEFAULT_ALL);
        // A fixed tag and id 4 mean a new approval notification replaces the one already shown
        // under the same pair, not a second one alongside it.
        mNotificationManager.notify("ApnaGcmIntentService", 4, gcmNotification.build());
    }


    /**
     * notify_target is the integer form of notify_choice. display_message joins full_name, ru_name
     * and rel with the residency label, for example "X , Y , Z & " followed by the label. Calling
     * it again only rewrites these two keys from the same inputs.
     */
    @Override
    public void modifyBundle() {
        Log.d(TAG, "modifyBundle: notification_data.getString(\"notify_choice\")" + notification_data.getString("notify_choice"));
        notification_data.putInt("notify_target", Integer.parseInt(notification_data.getString("notify_choice")));
        notification_data.putString("display_message", notification_data.getString("full_name") + " , " + notification_data.getString("ru_name") + " , " + notification_data.getString("rel") + " & " + (null != notification_data.getString("is_res") && notification_data.getString("is_res").equals("1") ? context.getString(R.string.resident_label) : context.getString(R.string.non_resident_label)));
    }

    @Override
    public String getTitleString() {
        return context
                .getString(R.string.approve_member_title_in_db);
    }

    @Override
    public void analyticsTracker() {
        ACHelper.setAnalayticUserActions("Approve_Member", (Activity) context);
    }

    /**
     * The Intent returned depends on is_approve in the bundle. When the key is present, true gives
     * the admin summary and false gives an inert Intent. When the key is absent, the admin summary
     * path is taken too.
     */
    @Override
    public Intent getNotificationIntent(TaskStackBuilder task_builder) {

        if (notification_data.containsKey("is_approve")) {
            if (notification_data.getBoolean("is_approve")) {
                Bundle dataBundle = new Bundle();
                PendingMember pendingMember;
                Intent i = new Intent(context, AdminSummaryActivity.class);
                i.putExtra("launched_by_notif", true);
                // A missing mobile becomes an empty string. The other fields pass through as they
                // are and may be null.
                pendingMember = new PendingMember(notification_data.getString("full_name"), notification_data.getString("ru_name"), (notification_data.getString("mobile") == null ? "" : notification_data.getString("mobile")), notification_data.getString("email"), notification_data.getString("user_id"),
                        notification_data.getString("ru_id"), notification_data.getString("rel"), notification_data.getString("is_res"), notification_data.getString("requested_on"));

                dataBundle.putSerializable("member_data", pendingMember);
                i.putExtra("bundle", dataBundle);
                // Pushes the parent chain of HomeScreenActivity onto the caller's builder before
                // this Intent is returned.
                task_builder.addParentStack(HomeScreenActivity.class);
                return i;
            } else
            {
                // This Intent has no target component and carries only the do_nothing flag.
                Intent i=new Intent();
                i.putExtra("do_nothing",true);
                return i;
            }
        }
        else {

            Intent i = new Intent(context, AdminSummaryActivity.class);
            i.putExtra("launched_by_notif", true);
            PendingMember pendingMember;
            Bundle dataBundle = new Bundle();
            pendingMember = new PendingMember(notification_data.getString("full_name"), notification_data.getString("ru_name"), (notification_data.getString("mobile") == null ? "" : notification_data.getString("mobile")), notification_data.getString("email"), notification_data.getString("user_id"),
                    notification_data.getString("ru_id"), notification_data.getString("rel"), notification_data.getString("is_res"), notification_data.getString("requested_on"));

            dataBundle.putSerializable("member_data", pendingMember);
            i.putExtra("bundle", dataBundle);
            task_builder.addParentStack(HomeScreenActivity.class);
            return i;
        }
    }
}
