/*
 * Runs when a notification is tapped, sends the user to a screen, and finishes itself at once. If
 * checkAppStatus reports a stored app-status condition, it opens HomeScreenActivity and leaves the
 * extras unread. Otherwise it cancels the posted notifications and marks the record through
 * ACNotificationDataSource. It then compares the notification's comm_id with the logged-in
 * community. On a match it gets a handler from GcmNotificationFactory and launches that handler's
 * intent through a TaskStackBuilder back stack. On a mismatch it passes the handler's bundle to
 * ACHelper.switchCommunity. Each handler needs setGcmNotificationData before modifyBundle or
 * getNotificationIntent, because those read the bundle it stores.
 */
package com.cymevo.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ACNotificationDataSource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMNotificationClickReceiver extends AppCompatActivity {

    /**
     * Holds the handler's intent; null means the home screen is opened instead, and an intent
     * whose extras hold "do_nothing" means nothing is opened.
     */
    Intent notification_intent = null;

    Context mContext;
    String notif_comm_id;
    int notify_target;
    String unique_id;
    /**
     * Cancels tag "ApnaGcmIntentService" with ids 4 and 5; ReadOnlyGcmNotification posts under
     * this tag with id 4. It reads mContext, so onCreate must set that first.
     */
    private void clearGcmNotification() {
        NotificationManager mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel("ApnaGcmIntentService",
                4);
        mNotificationManager.cancel("ApnaGcmIntentService",
                5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else because checkAppStatus and clearGcmNotification both read
        // mContext.
        mContext = getApplicationContext();
        // When this is true the notification is neither cleared nor read, and only the home screen
        // opens.
        if(checkAppStatus()) {
            Intent intent = new Intent(mContext,HomeScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }else{
            Intent it;
            // On API levels up to 30 this broadcast asks the system to close the notification
            // shade; above 30 an intent with no action is sent instead.
            if (Build.VERSION.SDK_INT > 30) {
                it = new Intent();
            } else {
                it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            }
            mContext.sendBroadcast(it);

            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            clearGcmNotification();
            if (extras != null) {
                notif_comm_id = extras.getString("comm_id");
                // A missing or non-numeric notify_choice throws NumberFormatException here, before
                // finish() is reached.
                notify_target = Integer.parseInt(extras.getString("notify_choice"));
                unique_id = extras.getString("unique_id");
                ACNotificationDataSource.updatedb(mContext, unique_id);
                SharedPreferences prefs = mContext.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
                String current_comm_id = prefs.getString("comm_id", null);
                // Falls back to ACHelper's logged-in community id when the "LoginScreen"
                // preference has no comm_id.
                if (null == current_comm_id)
                    current_comm_id = new ACHelper().getLoggedInCommId(mContext);
                // Same community: the target screen is opened directly. A null current id or a
                // different one takes the community-switch branch below.
                if (null != current_comm_id && current_comm_id.equals(notif_comm_id)) {
                    Intent secondity;
                    TaskStackBuilder stackBuilder;
                    stackBuilder = TaskStackBuilder
                            .from(mContext);
                    // If the handler is null (for example for targets 3, 16 and 20), nothing is
                    // launched and the activity just finishes.
                    GcmNotificationHandler handler = GcmNotificationFactory.getHandler(Integer.parseInt(extras.getString("notify_choice")));
                    if (handler != null) {
                        handler.setGcmNotificationData(extras, mContext);
                        // modifyBundle writes notify_target into the bundle that
                        // setGcmNotificationData just stored, so the two calls must stay in this
                        // order.
                        handler.modifyBundle();
                        notification_intent = handler.getNotificationIntent(stackBuilder);
                        // Analytics are tracked only for pushes whose extras contain
                        // "is_push_notification".
                        if (extras.containsKey("is_push_notification"))
                            handler.analyticsTracker();

                        // ReadOnlyGcmNotification, the factory's fallback for unlisted targets up
                        // to 1000, always returns null, so such taps land here on the home screen.
                        if (notification_intent == null) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("launched_by_notif", true);
                            secondity = new Intent(mContext, HomeScreenActivity.class);
                            secondity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            secondity.putExtras(bundle);
                            mContext.startActivity(secondity);
                        } else if (notification_intent.getExtras().containsKey("do_nothing")) {
                            // the handler asked for no screen to be opened
                        } else {
                            // The handler may already have added parent activities to stackBuilder
                            // (VisitorCheckNotification does), so this intent goes on top of them.
                            stackBuilder.addNextIntent(notification_intent);

                            // Get the PendingIntent containing the entire back stack
                            pendingIntent = stackBuilder.getPendingIntent(0,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                            try {
                                // The intent is sent with notification_intent again as the fill-in
                                // intent; request code 0 with FLAG_UPDATE_CURRENT reuses and
                                // updates any matching PendingIntent.
                                pendingIntent.send(mContext, 0, notification_intent);
                            } catch (PendingIntent.CanceledException e) {
                                Log.e(GCMNotificationClickReceiver.class.getSimpleName(), e.getMessage(), e);
                                Toast.makeText(mContext, (mContext.getString(R.string.systemErrorMessage)),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                } else {
                    // The handler's whole notification_data is merged into a bundle flagged
                    // launched_by_notif, and that bundle is passed to switchCommunity together
                    // with the current community id.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("launched_by_notif", true);
                    GcmNotificationHandler handler = GcmNotificationFactory.getHandler(notify_target);
                    if (handler != null) {
                        handler.setGcmNotificationData(extras, mContext);
                        handler.modifyBundle();
                        bundle.putAll(handler.notification_data);
                        new ACHelper().switchCommunity(0,
                                current_comm_id, bundle, mContext.getApplicationContext());
                    }
                }
            }
        }
        // Always reached on the normal paths: this activity has no screen of its own and only
        // redirects.
        finish();
    }

    /**
     * Reads the "app_status_update" JSON from preferences. Codes 222 and 223 give true unless
     * date_seen equals today as dd/MM/yyyy. Code 224 always gives true. Any other code, a missing
     * JSON or a missing key gives false.
     */
    boolean checkAppStatus(){
        boolean app_status = false;
        SharedPreferences prefs = mContext.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        String date_seen = "";
        try {
            date_seen = prefs.getString("date_seen","");
        }catch (Exception e){
        }
        String getAppstatusJson = prefs.getString("app_status_update", null);
        int status_code = 0;
        try {
            String temp_sc = "";
            if(getAppstatusJson != null){
                JSONObject appstatus = new JSONObject(getAppstatusJson);
                if(appstatus.has("status_code")){
                    // An empty status_code becomes "0", which falls through the switch to false.
                    temp_sc = ACHelper.removeNullFromString(appstatus.getString("status_code"));
                    if(temp_sc.equalsIgnoreCase("")){
                        temp_sc = "0";
                    }
                    status_code = Integer.valueOf(temp_sc);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For 222 or 223 with date_seen set to today's formatted date the result is false, so the
        // notice appears at most once per day.
        switch(status_code){
            case 222:
            case 223:
                if(date_seen != ""){
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    String today = sdf.format(new Date());
                    app_status = true;
                    if(today.equals(date_seen)) {
                        app_status = false;
                    }
                }else{
                    app_status = true;
                }
                break;

            case 224:
                app_status = true;
                break;
        }

        return app_status;
    }

    /**
     * Assigned only on the path that sends the handler's intent through the back stack.
     */
    PendingIntent pendingIntent;
}
