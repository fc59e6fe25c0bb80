/*
 * Runs the foreground service that keeps a call going while its screen may be in the background.
 * dial opens the call screen and starts the service for an outgoing call, and onRinging starts it
 * for an incoming one. Both go through startService, which packs the call's details into the start
 * intent. onStartCommand reads them back and posts a single ongoing notification whose tap reopens
 * the matching call screen. stopService ends the service, and onDestroy removes the notification.
 */
package com.cymevo.revamp.call;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.cymevo.R;
import com.sendbird.calls.DirectCall;

/**
 * Keeps an ongoing call in the foreground with a notification that leads back to its call screen.
 * It starts when a call rings or is dialled and stops once no call is ongoing.
 */
public class CallService extends Service {

    /**
     * A fixed id, so each start replaces the notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "Cymevo Notifications";
    /**
     * CallActivity reads these extras under the same literal names.
     */
    private static final String EXTRA_CALL_STATE = "call_state";
    private static final String EXTRA_CALL_ID = "call_id";
    private static final String EXTRA_CALLEE_ID = "callee_id";
    private static final String EXTRA_IS_VIDEO_CALL = "is_video_call";
    private static final String EXTRA_REMOTE_NAME = "remote_name";

    /** Opens the call screen for an outgoing call to that member; the screen dials. */
    public static void dial(Context context, String calleeId, boolean isVideoCall) {
        // An empty id does nothing: no screen opens and no service starts.
        if (TextUtils.isEmpty(calleeId)) {
            return;
        }
        Intent intent = getCallActivityIntent(context, isVideoCall)
                .putExtra(EXTRA_CALL_STATE, CallActivity.STATE.STATE_OUTGOING)
                .putExtra(EXTRA_CALLEE_ID, calleeId)
                .putExtra(EXTRA_IS_VIDEO_CALL, isVideoCall);
        context.startActivity(intent);
        // The callee id also serves as the name shown in the notification.
        startService(context, CallActivity.STATE.STATE_OUTGOING, null, calleeId, isVideoCall, calleeId);
    }

    /** Shows the ringing call in the notification. */
    public static void onRinging(Context context, DirectCall call) {
        // A call with no caller shows an empty name.
        String callerId = call.getCaller() != null ? call.getCaller().getUserId() : "";
        // An incoming call has no callee id. The call id lets the screen opened from the
        // notification find the call.
        startService(context, CallActivity.STATE.STATE_INCOMING, call.getCallId(), null, call.isVideoCall(), callerId);
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, CallService.class));
    }

    private static void startService(Context context, CallActivity.STATE state, String callId, String calleeId,
                                     boolean isVideoCall, String remoteName) {
        Intent intent = new Intent(context, CallService.class)
                .putExtra(EXTRA_CALL_STATE, state)
                .putExtra(EXTRA_CALL_ID, callId)
                .putExtra(EXTRA_CALLEE_ID, calleeId)
                .putExtra(EXTRA_IS_VIDEO_CALL, isVideoCall)
                .putExtra(EXTRA_REMOTE_NAME, remoteName);
        // From Android 8, a start from the background must be a foreground start. onStartCommand
        // must then call startForeground soon, which it does for every non-null intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private static Intent getCallActivityIntent(Context context, boolean isVideoCall) {
        Intent intent = new Intent(context, isVideoCall ? VideoCallActivity.class : VoiceCallActivity.class);
        // NEW_TASK allows starting from a service or another non-activity context. CLEAR_TOP with
        // SINGLE_TOP brings an existing call screen forward instead of making a new one, and
        // because onCreate does not run again, that screen keeps the call it already has.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no call to show, so the service stops instead of running without
        // details.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        boolean isVideoCall = intent.getBooleanExtra(EXTRA_IS_VIDEO_CALL, false);
        CallActivity.STATE state = (CallActivity.STATE) intent.getSerializableExtra(EXTRA_CALL_STATE);
        String remoteName = intent.getStringExtra(EXTRA_REMOTE_NAME);

        // Tapping the notification of a ringing call opens its screen as the callee; of an
        // outgoing call, the screen already open.
        Intent callIntent = getCallActivityIntent(this, isVideoCall)
                .putExtra(EXTRA_CALL_STATE, state)
                .putExtra(EXTRA_CALL_ID, intent.getStringExtra(EXTRA_CALL_ID))
                .putExtra(EXTRA_CALLEE_ID, intent.getStringExtra(EXTRA_CALLEE_ID))
                .putExtra(EXTRA_IS_VIDEO_CALL, isVideoCall);
        // Request code 0 with UPDATE_CURRENT makes every notification share one PendingIntent,
        // whose extras the latest start replaces. Android 12 and later require a mutability flag
        // such as IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, callIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Only an incoming state gets its own title; outgoing and any other state show the calling
        // text.
        String title = state == CallActivity.STATE.STATE_INCOMING ? "Incoming call" : getString(R.string.app_calling_txt);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_logo)
                .setContentTitle(title)
                .setContentText(remoteName)
                .setContentIntent(pendingIntent)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setOngoing(true)
                .build();
        // Meets the foreground-start rule above. Ongoing keeps the user from swiping the
        // notification away.
        startForeground(NOTIFICATION_ID, notification);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes the notification along with the foreground state.
        stopForeground(true);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
