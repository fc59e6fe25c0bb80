/*
 * Builds and posts the system notification for a complaint push message, and picks the screen that
 * a tap opens. It works on the notification_data bundle and context it inherits from
 * ReadOnlyGcmNotification. displayNotification calls modifyBundle before it copies the bundle into
 * the click intent, so the derived comp_* keys travel with it, and it sends the tap through
 * GCMNotificationClickReceiver. getNotificationIntent checks admin permissions and then
 * closed-with-feedback status, but every path returns a ComplaintsViewActivity intent with the
 * same extras and parent stack. A closed complaint also gets its detail as expanded text and, for
 * some users, a second action.
 */
package com.cymevo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.cymevo.auth.ACAuthorization;
import com.cymevo.community.ACSeaMemDataSource;
import com.cymevo.gcm.GCMNotificationClickReceiver;
import com.cymevo.gcm.ReadOnlyGcmNotification;
import com.cymevo.revamp.complaints.ui.ComplaintsViewActivity;
import com.cymevo.util.ACHelper;

import java.util.ResourceBundle;

public class ComplaintGcmNotification extends ReadOnlyGcmNotification {

    @Override
    public Intent getNotificationIntent(TaskStackBuilder stackBuilder) {

        Intent intent;
        // Permission checks are keyed by URL strings read from the com.cymevo.url bundle.
        ResourceBundle url_bundle = ResourceBundle.getBundle("com.cymevo.url");
        //code for checking role
        ACAuthorization ac_authorization = ACAuthorization.getAuthorization();


        // Holding either of the two admin permissions is enough to take this branch, and the test
        // runs before the status check, so admins never reach it.
        if(ac_authorization.isAllowed(url_bundle.getString("m_admin_complaint_box_check_admin_url")) || ac_authorization.isAllowed(url_bundle.getString("m_admin_complaint_box_check_category_admin_url"))) {
            intent = new Intent(context, ComplaintsViewActivity.class);
            intent.putExtra("launched_by_notif",true);
            intent.putExtras(notification_data);
            // Adds the parent activities that ComplaintsViewActivity declares to the caller's
            // stack builder, so Back from the opened screen goes through them.
            stackBuilder.addParentStack(ComplaintsViewActivity.class);

            return intent;
        }



        // containsKey guards each lookup, so a message without a status or feedback flag skips
        // this branch. The status comparison ignores case ("CLOSED" matches), while the flag must
        // be exactly "1".
        if(notification_data.containsKey("complaint_status") && notification_data.getString("complaint_status").equalsIgnoreCase("closed") && notification_data.containsKey("can_give_complaint_feedback") && notification_data.getString("can_give_complaint_feedback").equals("1")) {
            intent = new Intent(context, ComplaintsViewActivity.class);
            intent.putExtra("launched_by_notif",true);
            intent.putExtras(notification_data);
            stackBuilder.addParentStack(ComplaintsViewActivity.class);
            return intent;
        }

        // Fallback for all other users and statuses; it builds the same intent as the branches
        // above.
        intent = new Intent(context, ComplaintsViewActivity.class);
        intent.putExtra("launched_by_notif",true);
        intent.putExtras(notification_data);
        stackBuilder.addParentStack(ComplaintsViewActivity.class);
        return intent;


    }

    @Override
    public void modifyBundle() {
        // The parent's changes to notification_data are applied before the keys below are added.
        super.modifyBundle();


        // comp_id is copied every time; Bundle.getString gives null when complaint_id is absent,
        // so comp_id is then null.
        notification_data.putString("comp_id",notification_data.getString("complaint_id"));

        // Category, description and unit name are derived only when complaint_category_name is
        // present; the unit name comes from complaint_ru_id through the community data source.
        if(notification_data.containsKey("complaint_category_name")) {
            notification_data.putString("complaint_category",notification_data.getString("complaint_category_name"));
            notification_data.putString("comp_desc",notification_data.getString("complaint_description"));
            notification_data.putString("comp_unit_name",ACSeaMemDataSource.getInstanceDataSource(context).getUnitNameById(notification_data.getString("complaint_ru_id"),true));
        }
    }

    @Override
    public void displayNotification(String unique_id) {
        ResourceBundle url_bundle = ResourceBundle.getBundle("com.cymevo.url");
        //code for checking role
        ACAuthorization ac_authorization = ACAuthorization.getAuthorization();

        NotificationCompat.Builder rsvp_builder = ACHelper.getNotificationBuilder(context);
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        //we create a pending activity which is brought to foreground when the notification is clicked
        Intent notifyIntent = new Intent(context, GCMNotificationClickReceiver.class);
        notifyIntent.putExtra("launched_by_notif",true);
        notifyIntent.putExtra("notify_choice",notification_data.getString("notify_choice"));
        //unique_id identifies this notification to the click receiver
        notifyIntent.putExtra("unique_id",unique_id);

        // Must run before putExtras below, because the intent copies the bundle's entries at that
        // call and later changes to notification_data do not reach it.
        modifyBundle();
        notifyIntent.putExtras(notification_data);
        notifyIntent.putExtra("req_comm_name",notification_data.getString("comm_name"));

        if(Build.VERSION.SDK_INT >= 23) {//on Marshmallow or above, add the action to request ignoring battery optimisations for the app
            String packageName = context.getPackageName();
            notifyIntent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            notifyIntent.setData(Uri.parse("package:" + packageName));
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context.getApplicationContext());
        stackBuilder.addNextIntentWithParentStack(notifyIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and replaces
        // its extras instead of creating a second one.
        rsvp_builder.setContentIntent(stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // With both values present the text reads "name, comm_name", e.g. "Unit 4" and "Block C"
        // give "Unit 4, Block C"; with no name only comm_name is shown.
        if(notification_data.getString("name") != null) {
            rsvp_builder.setContentText((notification_data.getString("name") + ", " + notification_data.getString("comm_name")));
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(notification_data.getString("name") + ", " + notification_data.getString("comm_name"));
            rsvp_builder.setStyle(style);
        } else {
            rsvp_builder.setContentText(notification_data.getString("comm_name"));
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(notification_data.getString("comm_name"));
            rsvp_builder.setStyle(style);
        }
        String detail = notification_data.getString("notification_detail");
        rsvp_builder.setContentTitle(detail);

        rsvp_builder.setAutoCancel(true);
        // A re-post under the same tag and id updates the notification without sounding again.
        rsvp_builder.setOnlyAlertOnce(true);
        rsvp_builder.setDefaults(Notification.DEFAULT_ALL);
        rsvp_builder.setPriority(Notification.PRIORITY_DEFAULT);

        // For a closed complaint the expanded text changes from the name line to the detail,
        // replacing the style set above.
        if(notification_data.containsKey("complaint_status") && notification_data.getString("complaint_status").equalsIgnoreCase("closed")){
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(detail.toString());
            rsvp_builder.setStyle(style);
            // These keys are written after notifyIntent has copied the bundle, so only
            // reportIntent below carries them.
            notification_data.putString("complaint_category",notification_data.getString("complaint_category_name"));
            notification_data.putString("comp_desc",notification_data.getString("complaint_description"));
            notification_data.putString("comp_unit_name",ACSeaMemDataSource.getInstanceDataSource(context).getUnitNameById(notification_data.getString("complaint_ru_id"),true));

            // The rate action appears only when the feedback flag is exactly "1" and the user
            // lacks the check_admin permission; the category-admin permission is not consulted
            // here.
            if("1".equals(notification_data.getString("can_give_complaint_feedback")) && !ac_authorization.isAllowed(url_bundle.getString("m_admin_complaint_box_check_admin_url"))){
                Intent reportIntent = new Intent(context, GCMNotificationClickReceiver.class);
                reportIntent.putExtra("launched_by_notif",true);
                reportIntent.putExtra("notify_choice",notification_data.getString("notify_choice"));
                reportIntent.putExtras(notification_data);

                TaskStackBuilder TashReport = TaskStackBuilder.create(context.getApplicationContext());
                TashReport.addNextIntentWithParentStack(reportIntent);
                // Request code 4 keeps this pending intent apart from the content intent's code 0,
                // and FLAG_CANCEL_CURRENT drops any earlier one with the same code.
                rsvp_builder.addAction(0,"RATE US",TashReport.getPendingIntent(4,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE));
            }
        }
        // The tag and id 4 are fixed, so each complaint notification replaces the previous one
        // instead of stacking; unique_id reaches only the intent extras.
        nm.notify("ApnaGcmIntentService",4,rsvp_builder.build());
    }


}
