/*
 * Turns a forum push payload, held in the inherited notification_data bundle, into an Android
 * notification for a new topic or a reply. setGcmNotificationData must run first, because every
 * other method reads that bundle and the stored context. displayNotification builds a tap intent
 * aimed at GCMNotificationClickReceiver and a reply intent aimed at ForumNotificationReceiver,
 * then posts the notification. On API 24 and up the reply is an inline RemoteInput action; below
 * that it is a plain action that opens ForumNotificationReceiver without any typed text.
 * modifyBundle adds derived keys to the same bundle, and getNotificationIntent builds a
 * PostDetailsActivity intent from it.
 */
package com.cymevo.forums;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.cymevo.R;
import com.cymevo.gcm.GCMNotificationClickReceiver;
import com.cymevo.gcm.GcmNotificationHandler;
import com.cymevo.revamp.dashboard.feedDetails.PostDetailsActivity;
import com.cymevo.util.ACHelper;

public class ForumGcmNotification extends GcmNotificationHandler {
    /**
     * Set only by setGcmNotificationData and null until then, so no other method here may run
     * before that call.
     */
    Context context;

    /**
     * The second parameter, despite its name, is the Context used for strings, colours and system
     * services. The bundle is kept by reference, so later modifyBundle calls also change the
     * caller's bundle object.
     */
    @Override
    public void setGcmNotificationData(Bundle notification_data, Context bundleData) {
        this.notification_data = notification_data;
        context = bundleData;
    }

    /**
     * Adds display_message, copied from topic_sub, and notify_target, the int form of
     * notify_choice. Integer.parseInt throws NumberFormatException when notify_choice is missing
     * or not a plain integer: "3" gives 3, but "3a" throws. Running it twice, as the pre-24 reply
     * path does, just writes the same values again.
     */
    @Override
    public void modifyBundle() {
        notification_data.putString("display_message", notification_data.getString("topic_sub"));
        notification_data.putInt("notify_target", Integer.parseInt(notification_data.getString("notify_choice")));
    }

    /**
     * Returns the topic string only when is_topic_reply cleans to exactly "0"; "1" and any other
     * value give the reply string.
     */
    @Override
    public String getTitleString() {
        String tittle;
        if (ACHelper.removeNullFromString(notification_data.getString("is_topic_reply")).equals("0"))
            tittle = context.getString(R.string.topic_notification_display_string);
        else {
            tittle = context.getString(R.string.reply_notification_display_string);
        }
        return tittle;
    }

    /**
     * Uses the same "0" test as getTitleString, so topics log Forum_Notice and everything else
     * logs Forum_Notice_Reply. Any exception is printed and swallowed, so tracking cannot abort
     * the caller.
     */
    @Override
    public void analyticsTracker() {
        //IF NOTIFICATION DATA IS NULL, SO RETURN
        try {
            if (notification_data != null) {
                String is_topic_reply = notification_data.getString("is_topic_reply");
                if (ACHelper.removeNullFromString(is_topic_reply).equals("0")) {
                    ACHelper.setAnalayticUserActions("Forum_Notice", context);
                } else {
                    ACHelper.setAnalayticUserActions("Forum_Notice_Reply", context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens PostDetailsActivity with the topic, group and member count. addParentStack only
     * records the parent activities on the given builder; the returned intent is not added to that
     * builder here.
     */
    @Override
    public Intent getNotificationIntent(TaskStackBuilder stackBuilder) {
        Intent notificationIntent = new Intent(context, PostDetailsActivity.class);
        notificationIntent.putExtra("launched_by_notif", true);
        String is_main_group = ACHelper.removeNullFromString(notification_data.getString("is_main_group"));
        notificationIntent.putExtra("is_main_group", is_main_group);
        notificationIntent.putExtra("topic_id", notification_data.getString("topic_id"));
        notificationIntent.putExtra("group_id", notification_data.getString("group_id"));
        notificationIntent.putExtra("members_count", notification_data.getString("members_count"));
        // Copied after the explicit extras, so any bundle key with the same name, such as
        // is_main_group, replaces the value set above.
        notificationIntent.putExtras(notification_data);
        stackBuilder.addParentStack(PostDetailsActivity.class);
        return notificationIntent;
    }

    /**
     * Builds two PendingIntents and posts one notification. The branch taken depends on the API
     * level and on is_topic_reply.
     */
    @Override
    public void displayNotification(String unique_id) {
        int sdk_version = Build.VERSION.SDK_INT;
        String topic_id;
        NotificationCompat.Builder mBuilder;
        String title = notification_data.getString("notification_title");
        topic_id = notification_data.getString("topic_id");
        String group_id = notification_data.getString("group_id");
        String comm_id = notification_data.getString("comm_id");
        String notification_time = notification_data.getString("notification_time");
        String name = notification_data.getString("name");


        String message;
        // The body is a small HTML fragment holding the sender's name, or comm_name when name is
        // absent. Html.fromHtml later turns it into styled text for BigTextStyle.
        if (notification_data.getString("name") != null) {
            message = ("<font color='black'>" + notification_data.getString("name")
                    + "</font>");
        } else {
            String msg = ACHelper.removeNullFromString(notification_data.getString("comm_name"));
            message = ("<font color='black'>"
                    + msg + "</font>");
        }

        mBuilder = ACHelper.getNotificationBuilder(context);
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(context, GCMNotificationClickReceiver.class);

        notificationIntent.putExtra("launched_by_notif", true);

        // Parsed here, before modifyBundle runs, so a missing or non-numeric notify_choice throws
        // and no notification is posted.
        notificationIntent.putExtra("notify_choice", Integer.parseInt(notification_data.getString("notify_choice")));

        notificationIntent.putExtra("unique_id", unique_id);

        notificationIntent.putExtra("is_push_notification", true);

        // Run before putExtras so that the click receiver also gets display_message and
        // notify_target.
        modifyBundle();
        notificationIntent.putExtras(notification_data);

        notificationIntent.putExtra("req_comm_name", notification_data.getString("comm_name"));

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context.getApplicationContext());

        stackBuilder.addNextIntentWithParentStack(notificationIntent);

       // Request code 0 with FLAG_UPDATE_CURRENT means a later notification's extras replace those
       // of the matching pending intent left by an earlier one.
       PendingIntent contentIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // ForumNotificationReceiver reads these extras back and hands them to ForumPostTopicReply
        // when a reply is typed.
        Intent intent = new Intent(context, ForumNotificationReceiver.class).putExtra("keyintentreply", 100);

        intent.putExtra("topic_id", topic_id);
        intent.putExtra("group_id", group_id);
        intent.putExtra("unique_id", unique_id);
        intent.putExtra("comm_id", comm_id);
        intent.putExtra("topic_reply", notification_data.getString("topic_reply"));
        intent.putExtra("notification_id", "2");
        intent.putExtra("notification_time", notification_time);
        intent.putExtra("name", name);

        TaskStackBuilder stackBuilderComment = TaskStackBuilder.create(context.getApplicationContext());

        stackBuilderComment.addNextIntentWithParentStack(intent);

        // Mutable so the system can attach the inline reply text
        PendingIntent replyContentIntent = stackBuilderComment.getPendingIntent(100,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        // Inline replies in notifications start at API 24 (Nougat); below it, the reply goes
        // through a separate screen instead.
        if (sdk_version >= 24) {
            // The key NotificationReply must match the key ForumNotificationReceiver reads the
            // typed text from.
            RemoteInput remoteInput = new RemoteInput.Builder("NotificationReply")
                    .setLabel("Type your reply here..").build();
            NotificationCompat.Action action =
                    new NotificationCompat.Action.Builder(
                            R.drawable.send_btn, "REPLY", replyContentIntent)
                            .addRemoteInput(remoteInput)
                            .build();
            // Both branches set the same title, text, tap intent, reply action and flags, only in
            // a different order, so replies and new topics look alike on API 24 and up.
            if (ACHelper.removeNullFromString(notification_data.getString("is_topic_reply")).equals("1")) {
                mBuilder.setContentTitle(title);
                mBuilder.setSmallIcon(R.drawable.notification_logo_transparent);
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                Spanned finalm = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
                bigTextStyle.bigText((finalm));
                mBuilder.setStyle(bigTextStyle);
                mBuilder.setAutoCancel(true);
                // the PendingIntent to launch activity.
                mBuilder.setContentIntent(contentIntent);
                mBuilder.setColor(ContextCompat.getColor(context, R.color.notification_logo_color));
                mBuilder.addAction(action);
                mBuilder.setOnlyAlertOnce(true);
                mBuilder.setPriority(Notification.PRIORITY_HIGH);
                mBuilder.setDefaults(Notification.DEFAULT_ALL);
                mBuilder.build();

                // Tag ApnaGcmIntentService with id 4 is the exact pair ForumNotificationReceiver
                // cancels after an inline reply, so changing either breaks that dismissal. The
                // fixed id also makes each new forum notification replace the previous one.
                mNotificationManager.notify("ApnaGcmIntentService", 4, mBuilder.build());
            } else {
                mBuilder.setContentTitle(title);
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                Spanned finalm = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
                bigTextStyle.bigText((finalm));
                mBuilder.setStyle(bigTextStyle);
                mBuilder.setSmallIcon(R.drawable.notification_logo_transparent);
                mBuilder.setAutoCancel(true);
                // the PendingIntent to launch activity.
                mBuilder.setContentIntent(contentIntent);
                mBuilder.setColor(ContextCompat.getColor(context, R.color.notification_logo_color));
                mBuilder.addAction(action);
                mBuilder.setOnlyAlertOnce(true);
                mBuilder.setPriority(Notification.PRIORITY_HIGH);
                mBuilder.setDefaults(Notification.DEFAULT_ALL);
                mBuilder.build();

                mNotificationManager.notify("ApnaGcmIntentService", 4, mBuilder.build());
            }
        } else {
            // Without RemoteInput, the Reply action only opens ForumNotificationReceiver. Finding
            // no reply results there, it forwards these extras to AlertDialogClass.
            if (ACHelper.removeNullFromString(notification_data.getString("is_topic_reply")).equals("1")) {
                Intent replyIntent = new Intent(context, ForumNotificationReceiver.class).putExtra("keyintentreply", 100);
                replyIntent.putExtra("keyintentreply", 100);
                replyIntent.putExtra("topic_id", topic_id);
                replyIntent.putExtra("group_id", group_id);
                replyIntent.putExtra("unique_id", unique_id);
                replyIntent.putExtra("comm_id", comm_id);
                replyIntent.putExtra("notification_id", "2");
                replyIntent.putExtra("notification_time", notification_time);
                replyIntent.putExtra("topic_reply", notification_data.getString("topic_reply"));
                replyIntent.putExtra("name", name);

                replyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                modifyBundle();
                TaskStackBuilder stackReplyBuilder = TaskStackBuilder.create(context.getApplicationContext());

                stackReplyBuilder.addNextIntentWithParentStack(replyIntent);

                // Request code 0 is the same as the tap PendingIntent's, but the two stay distinct
                // because their intents name different components.
                PendingIntent replyPendingIntent = stackReplyBuilder.getPendingIntent(0,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


                // A fresh builder on channel ApnaGcmIntentService; channels only take effect from
                // API 26, so on these older levels the id is ignored.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "ApnaGcmIntentService");
                notificationBuilder.setContentTitle(title);
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                Spanned finalm = Html.fromHtml(message);
                bigTextStyle.bigText((finalm));
                notificationBuilder.setStyle(bigTextStyle);
                notificationBuilder.setSmallIcon(R.drawable.notification_logo_transparent);
                notificationBuilder.setContentIntent(contentIntent);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.addAction(R.drawable.reply, "Reply", replyPendingIntent);

                mNotificationManager.notify(4, notificationBuilder.build());
            } else {
                // New topics on older API levels get no action, only the tap intent.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "ApnaGcmIntentService");
                notificationBuilder.setContentTitle(title);
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                Spanned finalm = Html.fromHtml(message);
                bigTextStyle.bigText((finalm));
                notificationBuilder.setStyle(bigTextStyle);
                notificationBuilder.setSmallIcon(R.drawable.notification_logo_transparent);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setContentIntent(contentIntent);
                notificationBuilder.setColor(ContextCompat.getColor(context, R.color.notification_logo_color));
                notificationBuilder.setOnlyAlertOnce(true);
                notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

                mNotificationManager.notify(4, notificationBuilder.build());
            }
        }
    }
}
