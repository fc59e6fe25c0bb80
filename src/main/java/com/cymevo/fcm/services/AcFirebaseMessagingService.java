/*
 * Receives Firebase Cloud Messaging pushes and token refreshes for the app and routes each one to
 * the right consumer. Marketing payloads go to MoEngage, call payloads go to SendBird Calls and
 * may wake the screen, and all other payloads become a Bundle that is first reported back to the
 * server through recordNotification. Most notify_choice values are passed to ACHelper. Choice 12
 * goes through a GcmNotificationHandler, which stores the visitor notification, launches
 * VisitorPassNotification and, on Android 8+, posts a heads-up alert with Allow, Reject and
 * optional Leave at Gate actions. Token refreshes are fanned out to SendBird, MoEngage and a
 * WorkManager job that registers the token with the backend.
 */
package com.cymevo.fcm.services;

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
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.cymevo.ACAndroidApplication;
import com.cymevo.HomeScreen;
import com.cymevo.R;
import com.cymevo.auth.ACCredentialDatasource;
import com.cymevo.auth.ACLogin;
import com.cymevo.auth.LoginCredentials;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.gcm.GCMNotificationClickReceiver;
import com.cymevo.gcm.GcmNotificationFactory;
import com.cymevo.gcm.GcmNotificationHandler;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.call.utils.PrefUtils;
import com.cymevo.revamp.call.utils.PushUtils;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ACNotificationDataSource;
import com.cymevo.visitorpass.VisitorPassNotification;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.moengage.firebase.MoEFireBaseHelper;
import com.moengage.pushbase.MoEPushHelper;
import com.sendbird.calls.SendBirdCall;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs as the app's FirebaseMessagingService, so the platform calls onMessageReceived and
 * onNewToken on a background worker thread; blocking work such as the image download below
 * therefore stays off the UI thread.
 */
public class AcFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Order matters: MoEngage payloads are claimed first, SendBird is tried only when a
        // SendBird app id is stored, and only payloads neither library claims reach the app's own
        // handling in the final branch.
        if (MoEPushHelper.getInstance().isFromMoEngagePlatform(remoteMessage.getData())) {
            MoEFireBaseHelper.Companion.getInstance().passPushPayload(getApplicationContext(), remoteMessage.getData());
        } else if (!TextUtils.isEmpty(PrefUtils.getAppId(this)) && SendBirdCall.handleFirebaseMessageData(remoteMessage.getData())) {
            Log.i("SendbirdCalls", "[AcFirebaseMessagingService] onMessageReceived() => " + remoteMessage.getData().toString());

            // Wake the device for the incoming call when the screen is off
            PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = powerManager.isScreenOn();
            // Wake locks are taken only when the screen is off, so that an incoming call can show
            // its UI. Both locks are acquired with a 10000 ms timeout, so they release themselves
            // after ten seconds without an explicit release call.
            if (!isScreenOn) {
                // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on, and
                // ON_AFTER_RELEASE keeps it lit for a short while after the lock times out.
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE), "myapp:MyLock");
                wakeLock.acquire(10000);

                // A separate partial lock keeps the CPU running for the same ten seconds even if
                // the screen turns off again.
                PowerManager.WakeLock cpuLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myapp:MyCpuLock");
                cpuLock.acquire(10000);
            }
        } else {

            // Only IllegalStateException is caught around this branch. Other runtime failures,
            // such as a non-numeric notify_choice, leave onMessageReceived uncaught.
            try {
                Context context = getApplicationContext();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                if(remoteMessage.getData() != null) {
                    // Every data entry is copied as a String into the Bundle, which becomes the
                    // extras of the intent handed to ACHelper or the handler below.
                    for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                        bundle.putString(entry.getKey(), entry.getValue());
                    }
                    // The delivery report is sent only when all three keys are present. The API
                    // call is asynchronous, so display processing continues without waiting for
                    // it.
                    if(bundle.containsKey("notification_id") && bundle.containsKey("notification_key") && bundle.containsKey("comm_id")) // check if notification contains id
                        recordNotification(bundle.getString("notification_id"), bundle.getString("notification_key"), bundle.getString("comm_id"));
                    else
                        Log.i("FCMService", "onMessageReceived: Notification id => NA");
                }

                intent.putExtras(bundle);


                // Any notify_choice other than 12 is handed to ACHelper.triggerNotification. A
                // payload without notify_choice, or with value 12, falls to the else branch. There
                // the inner containsKey check leaves only choice 12 for the visitor-pass flow, so
                // a payload without notify_choice produces nothing beyond the delivery report.
                if (!bundle.isEmpty() && bundle.containsKey("notify_choice") &&
                        Integer.valueOf(bundle.get("notify_choice").toString()) != 12
                ) {

                    ACHelper acHelper = new ACHelper();
                    acHelper.triggerNotification(getApplicationContext(), intent);

                } else {

                    ACLogin acLogin = new ACLogin(getApplicationContext());

                    // The visitor flow needs a logged-in user. Any of the three cached credential
                    // kinds (app, Facebook or Google login) is enough.
                    if (((intent.getExtras() != null && acLogin.hasCachedCredentials())
                            || acLogin.hasFbCachedCredentials() || acLogin.hasGCachedCredentials())) {
                        Bundle bundle2 = intent.getExtras();
                        // One random id ties together the database row, the handler's data and the
                        // extras of the launched activity and notification actions.
                        final String unique_id = UUID.randomUUID().toString();
                        if (!bundle2.isEmpty() && bundle2.containsKey("notify_choice")) {
                            Date dt = new Date();
                            // The receipt time is stored in the device locale as day, full month
                            // name, year and 12-hour time with AM/PM marker.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy hh:mm:ss a", Locale.getDefault());
                            String notification_time = sdf.format(dt);
                            bundle2.putString("notification_time", notification_time);

                            // The factory picks a handler by the numeric choice, for example "12"
                            // becomes 12. A null handler means the choice is unsupported, and
                            // nothing is shown or stored.
                            GcmNotificationHandler handler = GcmNotificationFactory.getHandler(Integer.parseInt(bundle2.getString("notify_choice")));

                            if (handler != null) {
                                bundle2.putString("unique_id", unique_id);
                                handler.setGcmNotificationData(bundle2, context);

                                String notification_info = handler.getTitleString();

                                try {
                                    // modifyBundle must run before Insert_into_db so that the
                                    // stored row and the later bundle3 reflect the handler's
                                    // changes. If either step throws, the exception is reported
                                    // and the badge broadcast is skipped, but the activity and
                                    // notification are still shown.
                                    handler.modifyBundle();
                                    ACNotificationDataSource.Insert_into_db(handler.notification_data, context, unique_id, notification_info, dt);

                                    Intent broadcastNotificationUpdateIntent = new Intent();
                                    // Informs any registered receiver that the unread notification
                                    // count has changed.
                                    broadcastNotificationUpdateIntent.setAction("UPDATE_NOTIFICATION_BADGE");
                                    sendBroadcast(broadcastNotificationUpdateIntent);
                                } catch (JSONException e) {
                                    FirebaseCrashlytics.getInstance().recordException(new Throwable(e));
                                } catch (ParseException e) {
                                    FirebaseCrashlytics.getInstance().recordException(new Throwable(e));
                                }

                                // bundle3 is the handler's own Bundle, not a copy. The
                                // display_message and notify_target writes further down change the
                                // handler's data as well.
                                Bundle bundle3 = handler.notification_data;

                                // Marks the latest visitor alert as unseen and records which host
                                // it is for. commit writes synchronously, so the values are on
                                // disk before the activity below starts.
                                SharedPreferences settings = context.getSharedPreferences("Visitor_Notification", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putBoolean("notification_watched", false);
                                editor.putString("host_id", bundle3.getString("host_id"));
                                editor.commit();
                                // Each extra falls back to a default when its key is missing. Most
                                // defaults are an empty string, but mobile_number uses " - ",
                                // visitor_image_url "-", both duration extras "30" and
                                // can_accept_package "0".
                                Intent intent1 = new Intent(Intent.ACTION_MAIN);
                                intent1.setClass(context, VisitorPassNotification.class);
                                intent1.putExtra("visitor_name", bundle3.containsKey("visitor_name") ? bundle3.getString("visitor_name") : "");
                                intent1.putExtra("visitor_org", bundle3.containsKey("visitor_org") ? bundle3.getString("visitor_org") : "");
                                intent1.putExtra("visitor_purpose", bundle3.containsKey("visitor_purpose") ? bundle3.getString("visitor_purpose") : "");
                                intent1.putExtra("mobile_number", bundle3.containsKey("mobile_number") ? bundle3.getString("mobile_number") : " - ");
                                intent1.putExtra("visitor_image_url", bundle3.containsKey("visitor_image_url") ? bundle3.getString("visitor_image_url") : "-");
                                intent1.putExtra("comm_name", bundle3.containsKey("comm_name") ? bundle3.getString("comm_name") : "");
                                intent1.putExtra("host_id", bundle3.containsKey("host_id") ? bundle3.getString("host_id") : "");
                                intent1.putExtra("gate_pass_id", bundle3.containsKey("gate_pass_id") ? bundle3.getString("gate_pass_id") : "");
                                intent1.putExtra("unique_id", bundle3.containsKey("unique_id") ? bundle3.getString("unique_id") : "");
                                intent1.putExtra("visit_timestamp", bundle3.containsKey("visit_timestamp") ? bundle3.getString("visit_timestamp") : "");
                                intent1.putExtra("has_mask", bundle3.containsKey("has_mask") ? bundle3.getString("has_mask") : "");
                                intent1.putExtra("body_temp", bundle3.containsKey("body_temp") ? bundle3.getString("body_temp") : "");
                                intent1.putExtra("temp_unit", bundle3.containsKey("temp_unit") ? bundle3.getString("temp_unit") : "");
                                intent1.putExtra("oximeter_reading", bundle3.containsKey("oximeter_reading") ? bundle3.getString("oximeter_reading") : "");
                                intent1.putExtra("notification_time", bundle3.containsKey("notification_time") ? bundle3.getString("notification_time") : "");
                                intent1.putExtra("comm_id", bundle3.containsKey("comm_id") ? bundle3.getString("comm_id") : "");
                                intent1.putExtra("notify_duration", bundle3.containsKey("notify_duration") ? bundle3.getString("notify_duration") : "30");
                                intent1.putExtra("sound_duration_pref", bundle3.containsKey("sound_duration_pref") ? bundle3.getString("sound_duration_pref") : "30");
                                intent1.putExtra("notification_data", bundle3);
                                intent1.putExtra("can_accept_package", bundle3.containsKey("can_accept_package") ? bundle3.getString("can_accept_package") : "0");
                                intent1.putExtra("org_purpose", bundle3.containsKey("org_purpose") ? bundle3.getString("org_purpose") : "");
                                intent1.putExtra("ru_num", bundle3.containsKey("ru_num") ? bundle3.getString("ru_num") : "");
                                intent1.putExtra("tone_pref", bundle3.containsKey("tone_pref") ? bundle3.getString("tone_pref") : "");
                                intent1.putExtra("member_sound", bundle3.containsKey("member_sound") ? bundle3.getString("member_sound") : "");
                                // Replaces the raw visit_timestamp extra set a few lines above
                                // with a value reformatted from "yyyy-MM-dd HH:mm:ss" to
                                // "dd-MM-yyyy hh:mm a" by ACHelper.parseIntoGMT.
                                intent1.putExtra("visit_timestamp", ACHelper.parseIntoGMT("yyyy-MM-dd HH:mm:ss", bundle3.getString("visit_timestamp"), "dd-MM-yyyy hh:mm a"));


                                // NEW_TASK is required because startActivity is called from a
                                // service context. SINGLE_TOP with CLEAR_TOP reuses an existing
                                // VisitorPassNotification instead of stacking a second one.
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);


                                // On API 23+ the action and a package: data URI are added. The
                                // explicit class set earlier still determines which component
                                // receives the intent.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    String packageName = context.getPackageName();
                                    intent1.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                    intent1.setData(Uri.parse("package:" + packageName));
                                }
                                context.startActivity(intent1);

                                // The heads-up notification is built only on API 26+. On older
                                // versions the visitor is shown only through the activity launched
                                // above.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                                    Intent intent_name = new Intent(context, HomeScreen.class);
                                    intent_name.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Request code 0 with FLAG_UPDATE_CURRENT targets HomeScreen.
                                    // The builder's content intent is assigned again near the end,
                                    // to the pass intent.
                                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent_name, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                    OreoNotification notification = new OreoNotification(context);
                                    NotificationCompat.Builder builder = null;

                                    // When visitor_name has a non-null value, the text is that
                                    // name passed through removeNullFromString. Otherwise it is
                                    // the cleaned comm_name. The launcher icon is passed as the
                                    // decimal string of its resource id.
                                    builder = notification.getOreoNotification("Allow or reject visitor", bundle3.getString("visitor_name") != null ? bundle3.containsKey("visitor_name") ? ACHelper.removeNullFromString(bundle3.getString("visitor_name")) : ", " + (bundle3.containsKey("comm_name") ? ACHelper.removeNullFromString(bundle3.getString("comm_name")) : "") : ACHelper.removeNullFromString(bundle3.getString("comm_name")), pendingIntent, sound, "" + R.drawable.ic_launcher);

                                    builder.setColor(ContextCompat.getColor(context, R.color.primary));
                                    builder.setSmallIcon(R.drawable.notification_logo_transparent);

                                    // The custom expanded layout repeats the visitor details.
                                    // Absent keys show " - " for name and mobile number.
                                    String pName = context.getPackageName();
                                    RemoteViews remoteView2 = new RemoteViews(pName,
                                            R.layout.heads_up_notification_layout);
                                    remoteView2.setTextViewText(R.id.visitor_permission_text, bundle3.containsKey("visitor_name") ? bundle3.getString("visitor_name") : " - ");
                                    remoteView2.setTextViewText(R.id.visitor_mobile_text, bundle3.containsKey("mobile_number") ? bundle3.getString("mobile_number") : " - ");
                                    // The home line is "ru_num, comm_name" when ru_num is
                                    // non-empty. For example ru_num "A-12" and comm_name "Green
                                    // Park" give "A-12, Green Park", while an empty ru_num gives
                                    // just "Green Park".
                                    remoteView2.setTextViewText(R.id.visitor_home_text, (bundle3.containsKey("ru_num") && !bundle3.getString("ru_num").equals("") ? bundle3.getString("ru_num") + ", " : "") + (bundle3.containsKey("comm_name") ? bundle3.getString("comm_name") : ""));
                                    try {
                                        // If the timestamp cannot be parsed, ServerSystemException
                                        // is only printed, and the time view keeps whatever text
                                        // the layout defines.
                                        remoteView2.setTextViewText(R.id.time_text, ACHelper.parseTimeStemp(bundle3.getString("visit_timestamp"), "yyyy-MM-dd HH:mm:ss", context, "dd MMM yyyy hh:mm a"));
                                    } catch (ServerSystemException e) {
                                        e.printStackTrace();
                                    }
                                    // The image is downloaded synchronously on this thread before
                                    // the notification is posted. A failed download passes a null
                                    // bitmap to the view instead of hiding it.
                                    if (bundle3.getString("visitor_image_url") != null && !bundle3.getString("visitor_image_url").trim().isEmpty())
                                        remoteView2.setImageViewBitmap(R.id.visitor_pass_image_bkg, getBitmapFromURL(bundle3.getString("visitor_image_url")));
                                    else
                                        remoteView2.setViewVisibility(R.id.visitor_pass_image_bkg, View.GONE);
                                    // The Leave at Gate button appears only when
                                    // can_accept_package is exactly the string "1". A missing key,
                                    // or "0", hides it.
                                    if ("1".equals(bundle3.getString("can_accept_package"))) {
                                        remoteView2.setViewVisibility(R.id.leave_at_gate_btn_layout, View.VISIBLE);
                                    } else
                                        remoteView2.setViewVisibility(R.id.leave_at_gate_btn_layout, View.GONE);

                                    builder.setCustomBigContentView(remoteView2);


                                    // Allow sends is_approve 1 to GCMNotificationClickReceiver.
                                    // Each action uses its own request code (Allow 3, Reject 4,
                                    // Leave at Gate 5, content 0), because PendingIntents
                                    // differing only in extras would otherwise resolve to the same
                                    // one.
                                    Intent allow_intent = new Intent(context, GCMNotificationClickReceiver.class);
                                    allow_intent.putExtra("is_approve", 1);
                                    allow_intent.putExtra("launched_by_notif", true);
                                    allow_intent.putExtra("notify_choice", bundle3.getString("notify_choice"));
                                    // notify_target carries the choice as an int, for example "12"
                                    // becomes 12. The same two keys are written again before the
                                    // later intents, so every copy of bundle3 includes them.
                                    bundle3.putString("display_message", "Please take action for new entry");
                                    bundle3.putInt("notify_target", Integer.parseInt(bundle3.getString("notify_choice")));
                                    allow_intent.putExtras(bundle3);
                                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context.getApplicationContext());
                                    stackBuilder.addNextIntentWithParentStack(allow_intent);
                                    // FLAG_CANCEL_CURRENT replaces the PendingIntent from an
                                    // earlier visitor alert, so old buttons stop carrying the
                                    // previous visitor's extras.
                                    PendingIntent pendingIntent_allow = stackBuilder.getPendingIntent(3, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
                                    remoteView2.setOnClickPendingIntent(R.id.small_allow_txt, pendingIntent_allow);
                                    builder.addAction(new NotificationCompat.Action.Builder(R.drawable.tick, "Allow",
                                            pendingIntent_allow).build());

                                    // Leave at Gate sends is_approve 2. Its PendingIntent and
                                    // action exist only when packages may be accepted, matching
                                    // the button's visibility set above.
                                    Intent leave_intent = new Intent(context, GCMNotificationClickReceiver.class);
                                    leave_intent.putExtra("is_approve", 2);
                                    leave_intent.putExtra("launched_by_notif", true);
                                    leave_intent.putExtra("notify_choice", bundle3.getString("notify_choice"));
                                    bundle3.putString("display_message", "Please take action for new entry");
                                    bundle3.putInt("notify_target", Integer.parseInt(bundle3.getString("notify_choice")));
                                    if ("1".equals(bundle3.getString("can_accept_package"))) {
                                        leave_intent.putExtras(bundle3);
                                        TaskStackBuilder stackBuilder2 = TaskStackBuilder.create(context.getApplicationContext());
                                        stackBuilder2.addNextIntentWithParentStack(leave_intent);
                                        PendingIntent pendingIntent_leave = stackBuilder2.getPendingIntent(5, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
                                        remoteView2.setOnClickPendingIntent(R.id.leave_at_gate_btn_layout, pendingIntent_leave);
                                        builder.addAction(new NotificationCompat.Action.Builder(R.drawable.tick, "Leave at Gate",
                                                pendingIntent_leave).build());
                                    }

                                    // Reject sends is_approve 0 through request code 4 and is
                                    // attached both to the layout's reject text and to a standard
                                    // action button.
                                    Intent reject_intent = new Intent(context, GCMNotificationClickReceiver.class);
                                    reject_intent.putExtra("launched_by_notif", true);
                                    reject_intent.putExtra("notify_choice", bundle3.getString("notify_choice"));
                                    reject_intent.putExtra("is_approve", 0);
                                    reject_intent.putExtras(bundle3);
                                    TaskStackBuilder stackBuilder2 = TaskStackBuilder.create(context.getApplicationContext());
                                    stackBuilder2.addNextIntentWithParentStack(reject_intent);
                                    PendingIntent pendingIntent_reject = stackBuilder2.getPendingIntent(4, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
                                    remoteView2.setOnClickPendingIntent(R.id.small_reject_txt, pendingIntent_reject);
                                    builder.addAction(new NotificationCompat.Action.Builder(R.drawable.close, "Reject",
                                            pendingIntent_reject).build());

                                    // The tap target for the notification body goes to the same
                                    // receiver without an is_approve extra and adds req_comm_name.
                                    // Its PendingIntent reuses the pendingIntent_reject variable,
                                    // but with request code 0 it is a separate intent.
                                    Intent pass_intent = new Intent(context, GCMNotificationClickReceiver.class);
                                    pass_intent.putExtra("launched_by_notif", true);
                                    pass_intent.putExtra("notify_choice", bundle3.getString("notify_choice"));
                                    bundle3.putString("display_message", "Please take action for new entry");
                                    bundle3.putInt("notify_target", Integer.parseInt(bundle3.getString("notify_choice")));
                                    pass_intent.putExtras(bundle3);
                                    pass_intent.putExtra("req_comm_name", bundle3.getString("comm_name"));
                                    stackBuilder2 = TaskStackBuilder.create(context.getApplicationContext());
                                    stackBuilder2.addNextIntentWithParentStack(pass_intent);
                                    pendingIntent_reject = stackBuilder2.getPendingIntent(0, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                    builder.setContentIntent(pendingIntent_reject);
                                    builder.setAutoCancel(true);
                                    // High priority gives heads-up display on devices that use
                                    // priority rather than the channel importance.
                                    builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                                    // Posting under a fixed tag and id 5 means a newer visitor
                                    // alert replaces the previous one instead of stacking.
                                    notification.getManager().notify("ApnaGcmIntentService",
                                            5, builder.build());
                                }

                            }
                        }
                    }
                }
            } catch (IllegalStateException e) {
                // The failure is reported to Crashlytics and the message is dropped without any
                // retry.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Log.e("NEW_TOKEN = = == = = =", "token refreshed");

        Log.i("SendbirdCalls", "[AcFirebaseMessagingService] onNewToken()");
        // If SendBird is configured and a call user is signed in, the token is registered now.
        // Otherwise it is saved with PrefUtils so it can be registered later. A registration error
        // is only logged.
        if (!TextUtils.isEmpty(PrefUtils.getAppId(this)) && SendBirdCall.getCurrentUser() != null) {
            PushUtils.registerPushToken(getApplicationContext(), token, e -> {
                if (e != null) {
                    Log.i("SendbirdCalls", "[AcFirebaseMessagingService] registerPushTokenForCurrentUser() => e: " + e.getMessage());
                    return;
                }
            });
        } else {
            PrefUtils.setPushToken(getApplicationContext(), token);
        }

        // MoEngage receives the token on every refresh, whatever the SendBird outcome.
        MoEFireBaseHelper.getInstance().passPushToken(this, token);

        try {
            ACLogin acLogin = new ACLogin(getApplicationContext());
            // The backend is told about the token only for a logged-in user. The FCMRegistration
            // worker receives it under the "fcm_token" input key, and WorkManager runs it outside
            // this short-lived callback.
            if (acLogin.hasCachedCredentials() || acLogin.hasFbCachedCredentials() || acLogin.hasGCachedCredentials()) {
                Data.Builder builder = new Data.Builder();
                builder.putString("fcm_token", token);
                Data inputData = builder.build();
                OneTimeWorkRequest.Builder builder2 = new OneTimeWorkRequest.Builder(FCMRegistration.class);
                builder2.setInputData(inputData);
                OneTimeWorkRequest FCMRegistration = builder2.build();
                WorkManager.getInstance(getApplicationContext()).enqueue(FCMRegistration);
            }
        } catch (Exception e) {
            // While reporting a failure, the stored user id is attached to Crashlytics when
            // credentials exist, so the report can be traced to an account.
            LoginCredentials acLoginCredentials = new ACCredentialDatasource(ACAndroidApplication.getContext()).getCredentials();

            if (acLoginCredentials != null)
                FirebaseCrashlytics.getInstance().setUserId(acLoginCredentials.getUserID());

            FirebaseCrashlytics.getInstance().log("FCM Token refresh");
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Returns null on any IOException, including a malformed URL or a failed connection, and also
     * when BitmapFactory cannot decode the response. The caller must accept a null bitmap.
     */
    private static Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream, and the finally block disconnects on every
            // exit path, including the early returns.
            try (InputStream input = connection.getInputStream()) {
                Bitmap myBitmap = BitmapFactory.decodeStream(input);

                return myBitmap;
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * Tells the server that a notification reached this device. The call is fire-and-forget: its
     * outcome is only logged and does not affect display. An empty notificationId sends nothing.
     */
    private void recordNotification(String notificationId, String notificationKey, String comm_id){
        if(notificationId.isEmpty()) return;

        // Retrofit's enqueue runs the request asynchronously. The parameter order here is id,
        // community id, key, which differs from this method's own parameter order.
        APIClient.getInstance().getApiServices().recordNotification(notificationId, comm_id, notificationKey).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    // Only a non-null body with system status 200 is inspected. App code 200 logs
                    // success, 500 logs failure, and any other code is ignored silently.
                    if (response.body() != null && response.body().getM_system_status_code() == 200) {

                        switch ((response.body().getM_app_response()).getM_app_status_code()) {
                            case 200:
                                //Notification was successfully recorded
                                Log.i("FCMService", "recordNotification: Successful");
                                break;
                            case 500:
                                //Something was wrong!
                                Log.i("FCMService", "recordNotification: Failed");
                                break;
                        }
                    }

                } catch (Exception e) {
                    // Any exception while reading the response, such as a null app response, is
                    // printed and swallowed, so callback errors never reach the service.
                    e.printStackTrace();
                }
            }

            // Network or conversion failures end here and are only logged. No retry is scheduled.
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                //Something was wrong!
                Log.i("FCMService", "recordNotification: Failed");
            }
        });
    }
}
