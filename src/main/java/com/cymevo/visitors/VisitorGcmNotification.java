/*
 * Handles a visitor-approval push message: it stores the message data, opens the visitor pass
 * screen, and on Android O and later posts a heads-up notification with Allow, Reject and, when
 * allowed, Leave at Gate buttons. setGcmNotificationData must run first, because every other
 * method reads the context and the notification_data bundle it stores. displayNotification calls
 * modifyBundle to add a display message and a numeric notify target before copying the bundle into
 * each button's intent. getNotificationIntent reads is_approve, the key those button intents
 * carry, and either sends that decision through VisitorApproveAsync or opens
 * VisitorPassNotification with the whole bundle.
 */
package com.cymevo.visitors;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.cymevo.R;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.fcm.services.OreoNotification;
import com.cymevo.gcm.GCMNotificationClickReceiver;
import com.cymevo.gcm.GcmNotificationHandler;
import com.cymevo.util.ACHelper;
import com.cymevo.visitorpass.VisitorPassNotification;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VisitorGcmNotification extends GcmNotificationHandler {

    /**
     * Set only by setGcmNotificationData; it is used for preferences, activity starts, system
     * services and pending intents, so a null here fails every later step.
     */
    Context context;

    @Override
    public void setGcmNotificationData(Bundle notification_data, Context context) {
        this.notification_data = notification_data;
        this.context = context;
    }

    @Override
    public void modifyBundle() {
        // This mutates the shared notification_data, so every intent that copies the bundle
        // afterwards also carries these two keys; calling it again only rewrites the same values.
        notification_data.putString("display_message", "Please take action for new entry");
        // Integer.parseInt throws NumberFormatException when notify_choice is missing or not
        // numeric, for example "abc"; "2" gives notify_target 2.
        notification_data.putInt("notify_target", Integer.parseInt(notification_data.getString("notify_choice")));
    }

    @Override
    public String getTitleString() {
        return "Visitor waiting for approval";
    }

    @Override
    public Intent getNotificationIntent(TaskStackBuilder stackBuilder) {

        Intent intent;

        try {
            // A button tap carries is_approve, which means a decision: 0 rejects, 1 approves, and
            // any other value, such as the 2 set by Leave at Gate, becomes "accept package".
            if(notification_data.containsKey("is_approve")){
                String isApproveStatus = "";
                // Bundle.getInt returns 0 when the value is not an int, so a decision sent as a
                // String would be read as a rejection.
                if(notification_data.getInt("is_approve") == 0)
                    isApproveStatus = "rejected";
                else if (notification_data.getInt("is_approve") == 1)
                    isApproveStatus = "approved";
                else
                    isApproveStatus = "accept package";

                VisitorApproveAsync visitorApproveAsync = new VisitorApproveAsync(context,notification_data.getString("gate_pass_id"),
                        isApproveStatus,notification_data.getString("host_id"),
                        notification_data.getString("unique_id"));
                visitorApproveAsync.approveVisitor(true);
                // An empty intent flagged do_nothing is returned because the decision has already
                // been sent, so no screen needs to open.
                intent = new Intent();
                intent.putExtra("do_nothing", true);
                intent.putExtra("launched_by_notif",true);

            } else {
                intent = new Intent(context, VisitorPassNotification.class);
                intent.putExtra("launched_by_notif", true);
                intent.putExtras(notification_data);
                // Adds the parent activities declared in the manifest so that Back from the
                // visitor screen follows that stack.
                stackBuilder.addParentStack(VisitorPassNotification.class);
            }

            return intent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void analyticsTracker() {

    }

    /**
     * Downloads and decodes the image on the calling thread. It returns null on any IOException,
     * and decodeStream also returns null for data it cannot decode. The connection is always
     * closed in finally.
     */
    private static Bitmap getBitmapFromURL(String src){
        HttpURLConnection connection = null;

        try {
            URL url = new URL(src);

            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        }catch (IOException e){
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    @Override
    public void displayNotification(String title) {
        // commit writes synchronously, so notification_watched is false and host_id is saved
        // before the screen below starts and reads them.
        SharedPreferences.Editor editor = context.getSharedPreferences("Visitor_Notification", Context.MODE_PRIVATE).edit();
        editor.putBoolean("notification_watched", false);
        editor.putString("host_id", notification_data.getString("host_id"));
        editor.commit();


        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(context, VisitorPassNotification.class);
        // Each missing key falls back to a default: mostly an empty string, " - " for
        // mobile_number, "-" for the image URL, "30" for both durations and "0" for
        // can_accept_package.
        intent.putExtra("visitor_name", notification_data.containsKey("visitor_name") ? notification_data.getString("visitor_name") : "");
        intent.putExtra("visitor_org", notification_data.containsKey("visitor_org") ? notification_data.getString("visitor_org") : "");
        intent.putExtra("visitor_purpose", notification_data.containsKey("visitor_purpose") ? notification_data.getString("visitor_purpose") : "");
        intent.putExtra("mobile_number", notification_data.containsKey("mobile_number") ? notification_data.getString("mobile_number") : " - ");
        intent.putExtra("visitor_image_url", notification_data.containsKey("visitor_image_url") ? notification_data.getString("visitor_image_url") : "-");
        intent.putExtra("comm_name", notification_data.containsKey("comm_name") ? notification_data.getString("comm_name") : "");
        intent.putExtra("host_id", notification_data.containsKey("host_id") ? notification_data.getString("host_id") : "");
        intent.putExtra("gate_pass_id", notification_data.containsKey("gate_pass_id") ? notification_data.getString("gate_pass_id") : "");
        intent.putExtra("unique_id", notification_data.containsKey("unique_id") ? notification_data.getString("unique_id") : "");
        intent.putExtra("visit_timestamp", notification_data.containsKey("visit_timestamp") ? notification_data.getString("visit_timestamp") : "");
        intent.putExtra("notification_time", notification_data.containsKey("notification_time") ? notification_data.getString("notification_time") : "");
        intent.putExtra("comm_id", notification_data.containsKey("comm_id") ? notification_data.getString("comm_id") : "");
        intent.putExtra("notify_duration",notification_data.containsKey("notify_duration")?notification_data.getString("notify_duration"):"30");
        intent.putExtra("sound_duration_pref",notification_data.containsKey("sound_duration_pref")?notification_data.getString("sound_duration_pref"):"30");
        intent.putExtra("notification_data",notification_data);
        intent.putExtra("can_accept_package", notification_data.containsKey("can_accept_package") ? notification_data.getString("can_accept_package") : "0");
        intent.putExtra("org_purpose",notification_data.containsKey("org_purpose") ? notification_data.getString("org_purpose") : "");
        intent.putExtra("ru_num",notification_data.containsKey("ru_num") ? notification_data.getString("ru_num") : "");
        intent.putExtra("tone_pref",notification_data.containsKey("tone_pref") ? notification_data.getString("tone_pref") : "");
        intent.putExtra("member_sound",notification_data.containsKey("member_sound") ? notification_data.getString("member_sound") : "");
        // This replaces the visit_timestamp extra put above with the value reformatted from the
        // yyyy-MM-dd HH:mm:ss pattern to dd-MM-yyyy hh:mm a.
        intent.putExtra("visit_timestamp",ACHelper.parseIntoGMT("yyyy-MM-dd HH:mm:ss",notification_data.getString("visit_timestamp"),"dd-MM-yyyy hh:mm a"));
        intent.putExtra("has_mask",notification_data.containsKey("has_mask") ? notification_data.getString("has_mask") : "");
        intent.putExtra("body_temp",notification_data.containsKey("body_temp") ? notification_data.getString("body_temp") : "");
        intent.putExtra("temp_unit",notification_data.containsKey("temp_unit") ? notification_data.getString("temp_unit") : "");
        intent.putExtra("oximeter_reading",notification_data.containsKey("oximeter_reading") ? notification_data.getString("oximeter_reading") : "");
        // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a context that is
        // not an Activity; SINGLE_TOP with CLEAR_TOP reuses a visitor screen that is already open.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (Build.VERSION.SDK_INT >= 23) {
            String packageName = context.getPackageName();
            // The explicit component stays set, so the visitor screen is still the one started
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + packageName));
        }

        context.startActivity(intent);

        // Below Android O only the screen launch above happens, and no system notification is
        // posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

            // This placeholder content intent is replaced by resultPendingIntent through
            // setContentIntent further down.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
            OreoNotification notification = new OreoNotification(context);

            // When visitor_name holds a non-null value, the body text is that name after
            // removeNullFromString; otherwise it is the cleaned comm_name.
            NotificationCompat.Builder builder = notification.getOreoNotification("Allow or reject visitor", notification_data.getString("visitor_name") != null ?
                    notification_data.containsKey("visitor_name")?ACHelper.removeNullFromString(notification_data.getString("visitor_name")):", "+(notification_data.containsKey("comm_name")?ACHelper.removeNullFromString(notification_data.getString("comm_name")):"")
                    : ACHelper.removeNullFromString(notification_data.getString("comm_name")), contentIntent, alarmSound, String.valueOf(R.drawable.ic_launcher));


            NotificationManager notificationManage = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            builder.setColor(ContextCompat.getColor(context, R.color.primary));
            builder.setSmallIcon(R.drawable.notification_logo_transparent);

            String packageName = context.getPackageName();
            RemoteViews bigView = new RemoteViews(packageName, R.layout.heads_up_notification_layout);

            bigView.setTextViewText(R.id.tv_title, notification_data.containsKey("visitor_name") ? notification_data.getString("visitor_name") : " - ");
            bigView.setTextViewText(R.id.tv_phone, notification_data.containsKey("mobile_number") ? notification_data.getString("mobile_number") : " - ");
            // With ru_num "A-101" and comm_name "Green Park" this shows "A-101, Green Park"; with
            // an empty ru_num it shows just "Green Park".
            bigView.setTextViewText(R.id.tv_society, (notification_data.containsKey("ru_num")&&!notification_data.getString("ru_num").equals("")?notification_data.getString("ru_num")+", ":"")+(notification_data.containsKey("comm_name") ? notification_data.getString("comm_name") : ""));
            try {
                // If the timestamp cannot be parsed, the exception is printed and tv_time keeps
                // its text from the layout.
                bigView.setTextViewText(R.id.tv_time, ACHelper.parseTimeStemp(notification_data.getString("visit_timestamp"), "yyyy-MM-dd HH:mm:ss", context, "dd MMM yyyy hh:mm a"));
            } catch (ServerSystemException e) {
                e.printStackTrace();
            }
            if(notification_data.getString("visitor_image_url")!=null && !notification_data.getString("visitor_image_url").trim().isEmpty())
            {
                // The image is fetched before posting, so a slow download delays the notification;
                // a failed fetch passes a null bitmap.
                bigView.setImageViewBitmap(R.id.profile_image,getBitmapFromURL(notification_data.getString("visitor_image_url")));
            } else
                bigView.setViewVisibility(R.id.profile_image, View.GONE);

            // Only the exact string "1" shows the button, and "1".equals also copes with a null
            // value. The same test decides below whether the Leave at Gate action exists.
            if("1".equals(notification_data.getString("can_accept_package")))
                bigView.setViewVisibility(R.id.btn_package_accept, View.VISIBLE);
            else
                bigView.setViewVisibility(R.id.btn_package_accept, View.GONE);

            builder.setCustomBigContentView(bigView);

            Intent yesIntent = new Intent(context, GCMNotificationClickReceiver.class);
            yesIntent.putExtra("is_approve", 1);
            yesIntent.putExtra("launched_by_notif", true);
            yesIntent.putExtra("notify_choice", notification_data.getString("notify_choice"));
            modifyBundle();
            // putExtras runs after is_approve is set, so a key of the same name in
            // notification_data would replace the value 1.
            yesIntent.putExtras(notification_data);

            TaskStackBuilder yesStackBuilder = TaskStackBuilder.create(context.getApplicationContext());
            yesStackBuilder.addNextIntentWithParentStack(yesIntent);


            // Each button uses its own request code (3, 4, 5, with 0 for the body tap). Extras do
            // not make PendingIntents distinct, so shared codes would collapse the buttons into
            // one intent. FLAG_CANCEL_CURRENT discards an older intent with the same code.
            PendingIntent pendingYes = yesStackBuilder.getPendingIntent(3, PendingIntent.FLAG_CANCEL_CURRENT
                    | PendingIntent.FLAG_MUTABLE);
            bigView.setOnClickPendingIntent(R.id.btn_yes, pendingYes);

            builder.addAction(new NotificationCompat.Action.Builder(R.drawable.tick, "Allow",
                    pendingYes).build());


            Intent leaveAtGateIntent = new Intent(context, GCMNotificationClickReceiver.class);
            // The value 2 is read by getNotificationIntent as "accept package".
            leaveAtGateIntent.putExtra("is_approve", 2);
            leaveAtGateIntent.putExtra("launched_by_notif", true);
            leaveAtGateIntent.putExtra("notify_choice", notification_data.getString("notify_choice"));
            modifyBundle();

            if("1".equals(notification_data.getString("can_accept_package"))) {
                leaveAtGateIntent.putExtras(notification_data);

                TaskStackBuilder leaveAtGateStackBuilder = TaskStackBuilder.create(context.getApplicationContext());
                leaveAtGateStackBuilder.addNextIntentWithParentStack(leaveAtGateIntent);

                PendingIntent pendingLeaveAtGate = leaveAtGateStackBuilder.getPendingIntent(5, PendingIntent.FLAG_CANCEL_CURRENT
                        | PendingIntent.FLAG_MUTABLE);

                bigView.setOnClickPendingIntent(R.id.btn_package_accept, pendingLeaveAtGate);
                builder.addAction(new NotificationCompat.Action.Builder(R.drawable.tick, "Leave at Gate",
                        pendingLeaveAtGate).build());

            }


            // Reject sends is_approve 0, which getNotificationIntent turns into "rejected".
            Intent noIntent = new Intent(context, GCMNotificationClickReceiver.class);
            noIntent.putExtra("launched_by_notif", true);
            noIntent.putExtra("notify_choice", notification_data.getString("notify_choice"));
            noIntent.putExtra("is_approve", 0);
            noIntent.putExtras(notification_data);

            TaskStackBuilder noStackBuilder = TaskStackBuilder.create(context.getApplicationContext());
            noStackBuilder.addNextIntentWithParentStack(noIntent);

            PendingIntent pendingNo = noStackBuilder.getPendingIntent(4, PendingIntent.FLAG_CANCEL_CURRENT
                    | PendingIntent.FLAG_MUTABLE);

            bigView.setOnClickPendingIntent(R.id.btn_no, pendingNo);

            builder.addAction(new NotificationCompat.Action.Builder(R.drawable.close, "Reject",
                    pendingNo).build());


            // A body tap carries no is_approve of its own, so unless the bundle holds one,
            // getNotificationIntent opens the visitor screen and sends no decision.
            Intent intent1 = new Intent(context, GCMNotificationClickReceiver.class);
            intent1.putExtra("launched_by_notif", true);
            intent1.putExtra("notify_choice", notification_data.getString("notify_choice"));
            modifyBundle();
            intent1.putExtras(notification_data);
            intent1.putExtra("req_comm_name", notification_data.getString("comm_name"));

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context.getApplicationContext());
            stackBuilder.addNextIntentWithParentStack(intent1);


            // FLAG_UPDATE_CURRENT keeps an existing PendingIntent with request code 0 but swaps in
            // this intent's extras, so a tap opens the latest visitor.
            int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;


            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    0,
                    flag
            );

            builder.setContentIntent(resultPendingIntent);
            builder.setAutoCancel(true);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);

            // A fixed tag and id make each new visitor replace the previous notification instead
            // of stacking.
            notificationManage.notify("ApnaGcmIntentService", 5, builder.build());

        }
    }
}
