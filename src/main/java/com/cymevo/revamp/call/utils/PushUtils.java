package com.cymevo.revamp.call.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sendbird.calls.SendBirdCall;
import com.sendbird.calls.SendBirdException;

/**
 * Registers the device's push token with Sendbird Calls for the signed-in calls user, so incoming
 * calls arrive as pushes. A token that is registered is kept in PrefUtils.
 */
public class PushUtils {

    public interface PushTokenHandler {
        void onResult(SendBirdException e);
    }

    public static void registerPushToken(Context context, String pushToken, PushTokenHandler handler) {
        if (TextUtils.isEmpty(pushToken)) {
            return;
        }
        SendBirdCall.registerPushToken(pushToken, false, e -> {
            if (e == null) {
                PrefUtils.setPushToken(context, pushToken);
            }
            if (handler != null) {
                handler.onResult(e);
            }
        });
    }
}
