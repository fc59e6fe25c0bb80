// Stand-in for MoEngage's FCM bridge (com.moengage.firebase.MoEFireBaseHelper), written from the app's
// callers. It keeps the push token the app passes; there is no FCM connection of its own here, so it
// never learns a token by itself and its token listeners are kept but not called.
package com.moengage.firebase;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MoEFireBaseHelper {
    public interface TokenAvailableListener {
        void onTokenAvailable(Token token);
    }

    public static class Token {
        private final String pushToken;

        Token(String pushToken) {
            this.pushToken = pushToken;
        }

        public String getPushToken() {
            return pushToken;
        }
    }

    /** Java callers reach the instance also as MoEFireBaseHelper.Companion.getInstance(). */
    public static final class Companion {
        private Companion() {
        }

        public static MoEFireBaseHelper getInstance() {
            return INSTANCE;
        }
    }

    private static final MoEFireBaseHelper INSTANCE = new MoEFireBaseHelper();

    private final List<TokenAvailableListener> tokenListeners = new CopyOnWriteArrayList<>();
    private volatile String pushToken;

    public static MoEFireBaseHelper getInstance() {
        return INSTANCE;
    }

    public void addTokenListener(TokenAvailableListener listener) {
        tokenListeners.add(listener);
    }

    public void passPushToken(Context context, String token) {
        pushToken = token;
    }

    public void passPushPayload(Context context, Map<String, String> payload) {
        Log.d("MoEngage", "push payload " + payload);
    }
}
