/*
 * Builds and sends the broadcast that marks the end of a call, carrying its id, kind, duration and
 * end result.
 */
package com.cymevo.revamp.call.utils;

import android.content.Context;
import android.content.Intent;

import com.sendbird.calls.DirectCallLog;

/**
 * Tells the app's own screens that a call has ended, with the call's log.
 */
public class BroadcastUtils {

    public static final String INTENT_ACTION_ADD_CALL_LOG = "com.cymevo.intent.action.ADD_CALL_LOG";
    public static final String INTENT_EXTRA_CALL_ID = "call_id";
    public static final String INTENT_EXTRA_IS_VIDEO_CALL = "is_video_call";
    public static final String INTENT_EXTRA_DURATION = "duration";
    public static final String INTENT_EXTRA_END_RESULT = "end_result";

    /**
     * A null context or null log sends nothing.
     */
    public static void sendCallLogBroadcast(Context context, DirectCallLog callLog) {
        if (context == null || callLog == null) {
            return;
        }
        Intent intent = new Intent(INTENT_ACTION_ADD_CALL_LOG);
        // Limits delivery to this app's package, matching the not-exported receiver that
        // CallActivity registers.
        intent.setPackage(context.getPackageName());
        intent.putExtra(INTENT_EXTRA_CALL_ID, callLog.getCallId());
        intent.putExtra(INTENT_EXTRA_IS_VIDEO_CALL, callLog.isVideoCall());
        intent.putExtra(INTENT_EXTRA_DURATION, callLog.getDuration());
        // String.valueOf turns a null end result into the text null instead of failing.
        intent.putExtra(INTENT_EXTRA_END_RESULT, String.valueOf(callLog.getEndResult()));
        context.sendBroadcast(intent);
    }
}
