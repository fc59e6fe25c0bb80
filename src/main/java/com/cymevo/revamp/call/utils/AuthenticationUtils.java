/*
 * Signs a member in to Sendbird Calls and reports success or failure to an optional handler. On
 * success it saves the access token and registers, through PushUtils, the push token stored in
 * PrefUtils.
 */
package com.cymevo.revamp.call.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sendbird.calls.AuthenticateParams;
import com.sendbird.calls.SendBirdCall;

/**
 * Signs the member in to Sendbird Calls with the calls access token, then registers the push token
 * waiting in PrefUtils, so that calls can ring on this device.
 */
public class AuthenticationUtils {

    public interface AuthenticateHandler {
        void onResult(boolean isSuccess);
    }

    /**
     * An empty user id fails at once without a network call. On success the handler gets true at
     * once, without waiting for push registration, whose error is only logged; with no stored push
     * token, PushUtils returns without calling back.
     */
    public static void authenticate(Context context, String userId, String accessToken, AuthenticateHandler handler) {
        if (TextUtils.isEmpty(userId)) {
            if (handler != null) {
                handler.onResult(false);
            }
            return;
        }
        SendBirdCall.authenticate(new AuthenticateParams(userId).setAccessToken(accessToken), (user, e) -> {
            if (e != null) {
                Log.i("SendbirdCalls", "[AuthenticationUtils] authenticate() => e: " + e.getMessage());
                if (handler != null) {
                    handler.onResult(false);
                }
                return;
            }
            // Saved only after the SDK accepts it.
            PrefUtils.setAccessToken(context, accessToken);
            PushUtils.registerPushToken(context, PrefUtils.getPushToken(context), pushError -> {
                if (pushError != null) {
                    Log.i("SendbirdCalls", "[AuthenticationUtils] registerPushToken() => e: " + pushError.getMessage());
                }
            });
            if (handler != null) {
                handler.onResult(true);
            }
        });
    }
}
