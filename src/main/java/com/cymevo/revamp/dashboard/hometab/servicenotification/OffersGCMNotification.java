/*
 * Builds and posts a push notification for an offer from a data Bundle, and picks the screen a tap
 * should open. setGcmNotificationData stores the Bundle and Context that every other method reads,
 * so it has to be called first. displayNotification parses notify_choice and calls modifyBundle,
 * which renames server keys into title, payment_url and notify_target. It then attaches the whole
 * Bundle to an intent for GCMNotificationClickReceiver, wraps that in a PendingIntent and posts
 * the notification. getNotificationIntent chooses HomeScreenActivity or TermsOfService from the
 * host of payment_url and a stored store URL, and returns null for any other host.
 */
package com.cymevo.revamp.dashboard.hometab.servicenotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.cymevo.R;
import com.cymevo.TermsOfService;
import com.cymevo.gcm.GCMNotificationClickReceiver;
import com.cymevo.gcm.GcmNotificationHandler;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.revamp.utils.NotificationHelperKt;
import com.cymevo.util.ACHelper;

public class OffersGCMNotification extends GcmNotificationHandler {

    /**
     * Set only by setGcmNotificationData; each other method dereferences it, so calling any of
     * them before that call fails.
     */
    Context mContext;

    @Override
    public void setGcmNotificationData(Bundle notification_data, Context mContext) {
        this.notification_data = notification_data;
        this.mContext = mContext;

    }

    @Override
    public Intent getNotificationIntent(TaskStackBuilder stackBuilder) {
        // Stays null, and is returned as null, when the host of payment_url matches neither of the
        // two configured hosts.
        Intent notificationIntent = null;
        SharedPreferences pref = mContext.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        // Reads payment_url, which modifyBundle copies from the incoming url key, so a fresh
        // Bundle needs modifyBundle to have run first.
        Uri externalUri = Uri.parse(notification_data.getString("payment_url"));

        if(externalUri.getHost().equals(mContext.getString(R.string.anp_host_url))){
            // An absent store URL reads as the default empty string, so absent and empty both
            // route to HomeScreenActivity; any stored value routes to TermsOfService instead.
            if(pref.getString("app_bottom_action_store_url","").isEmpty()){
                notificationIntent =new Intent(mContext,HomeScreenActivity.class);
                notificationIntent.putExtra("Option", 7);
                notificationIntent.putExtra("title", notification_data.getString("title"));
                notificationIntent.putExtra("payment_url", notification_data.getString("payment_url"));
                // Adds the parent activities declared for the destination, so Back from it walks
                // up through them instead of leaving the task.
                stackBuilder.addParentStack(HomeScreenActivity.class);

            }else{
                notificationIntent =new Intent(mContext,TermsOfService.class);
                notificationIntent.putExtra("Option", 7);
                notificationIntent.putExtra("title", notification_data.getString("title"));
                notificationIntent.putExtra("payment_url", notification_data.getString("payment_url"));
                stackBuilder.addParentStack(TermsOfService.class);
            }

        }else if(externalUri.getHost().equals(mContext.getResources().getString(R.string.rental_host_url))){
            notificationIntent =new Intent(mContext,TermsOfService.class);
            notificationIntent.putExtra("Option", 7);
            notificationIntent.putExtra("is_rental", true);
            notificationIntent.putExtra("title", notification_data.getString("title"));
            notificationIntent.putExtra("payment_url", notification_data.getString("payment_url"));
            stackBuilder.addParentStack(TermsOfService.class);
        }

        return notificationIntent;
    }

    @Override
    public void analyticsTracker() {

    }

    @Override
    public void modifyBundle() {

        // Copies server keys into the names the intent builders read; for example notify_choice
        // "3" becomes the int notify_target 3, and a non-numeric value makes parseInt throw
        // NumberFormatException.
        notification_data.putString("title",notification_data.getString("notification_title"));
        notification_data.putString("payment_url",notification_data.getString("url"));
        notification_data.putInt("notify_target", Integer.parseInt(notification_data.getString("notify_choice")));
    }

    @Override
    public void displayNotification(String tag) {

        String strTitle = new String();

        NotificationCompat.Builder mBuilder = ACHelper.getNotificationBuilder(mContext);
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(mContext, GCMNotificationClickReceiver.class);
        // Parsed to an int before modifyBundle runs; the original string stays in the Bundle and
        // is copied again by putExtras.
        notificationIntent.putExtra("notify_choice", Integer.parseInt(notification_data.getString("notify_choice")));
        notificationIntent.putExtra("unique_id", tag);
        // Must run before putExtras so the renamed keys title, payment_url and notify_target
        // travel with the tap intent.
        modifyBundle();
        notificationIntent.putExtras(notification_data);
        notificationIntent.putExtra("req_comm_name", notification_data.getString("comm_name"));

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext.getApplicationContext());
        stackBuilder.addNextIntentWithParentStack(notificationIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT means a newer notification rewrites the extras
        // of an existing matching PendingIntent instead of creating another one.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        mBuilder.setContentIntent(resultPendingIntent);
        // With a name the text is "name, comm_name", e.g. "Guest, Tower A"; without one it is
        // comm_name alone.
        if (notification_data.getString("name") != null) {
            mBuilder.setContentText(notification_data.getString("name") + ", " + notification_data.getString("comm_name"));
        } else {
            mBuilder.setContentText(notification_data.getString("comm_name"));
        }
        strTitle = notification_data.getString("notification_title");
        String imageURL =  notification_data.getString("image_url", "");

        // A missing or empty "image_url" skips the image and leaves a text-only
        // notification.
        if(!imageURL.isEmpty()){
            NotificationHelperKt.loadImageUrl(imageURL,mBuilder);
        }



        mBuilder.setContentTitle(strTitle);
        mBuilder.setAutoCancel(true);
        mBuilder.setOnlyAlertOnce(true);
        // DEFAULT_ALL turns on the default sound, vibration and lights.
        mBuilder.setDefaults(Notification.DEFAULT_ALL);

        // A fixed tag and id mean each post replaces whatever notification already holds that
        // pair, including one posted by ParkPlusGCMNotification, which uses the same tag and id.
        nm.notify("ApnaGcmIntentService", 4, mBuilder.build());

    }
}
