// Stand-in for SendBird Calls' DirectCall (com.sendbird.calls), written from the app and the first
// commit's Calls copies: a one-to-one call whose state the app follows (dialing or ringing, connected,
// ended), with no audio or video. Listener callbacks come on the main looper.
package com.sendbird.calls;

import android.os.Handler;
import android.os.Looper;

import com.sendbird.calls.handler.CustomItemsHandler;
import com.sendbird.calls.handler.DirectCallListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DirectCall {
    public enum EndResult {
        NONE, COMPLETED, CANCELED, DECLINED, NO_ANSWER
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String callId;
    private final User caller;
    private final User callee;
    private final boolean videoCall;
    private final boolean outgoing;
    private final Map<String, String> customItems = new HashMap<>();
    private DirectCallListener listener;
    private boolean connected;
    private long startedAt;
    private long endedAt;
    private EndResult endResult = EndResult.NONE;

    public DirectCall(String callId, User caller, User callee, boolean videoCall, boolean outgoing) {
        this.callId = callId;
        this.caller = caller;
        this.callee = callee;
        this.videoCall = videoCall;
        this.outgoing = outgoing;
    }

    public String getCallId() {
        return callId;
    }

    public User getCaller() {
        return caller;
    }

    public User getCallee() {
        return callee;
    }

    public boolean isVideoCall() {
        return videoCall;
    }

    public synchronized void setListener(DirectCallListener listener) {
        this.listener = listener;
    }

    public synchronized boolean isEnded() {
        return endResult != EndResult.NONE;
    }

    public synchronized long getStartedAt() {
        return startedAt;
    }

    public synchronized long getEndedAt() {
        return endedAt;
    }

    public synchronized EndResult getEndResult() {
        return endResult;
    }

    /** Milliseconds since the call connected, up to its end. */
    public synchronized long getDuration() {
        return startedAt == 0 ? 0 : (endedAt != 0 ? endedAt : System.currentTimeMillis()) - startedAt;
    }

    /** The record of the call once it has ended; null before. */
    public synchronized DirectCallLog getCallLog() {
        return isEnded() ? new DirectCallLog(this) : null;
    }

    /** Takes a ringing incoming call: it connects. */
    public void accept(AcceptParams params) {
        final DirectCallListener target;
        synchronized (this) {
            if (outgoing || connected || isEnded()) {
                return;
            }
            connected = true;
            startedAt = System.currentTimeMillis();
            target = listener;
        }
        if (target != null) {
            MAIN.post(() -> target.onConnected(this));
        }
    }

    /** Hangs up: a connected call completes, an outgoing one is cancelled, an incoming one declined. */
    public void end() {
        end(connected ? EndResult.COMPLETED : outgoing ? EndResult.CANCELED : EndResult.DECLINED);
    }

    /** Ends the call with that result, unless it has already ended. */
    public void end(EndResult result) {
        final DirectCallListener target;
        synchronized (this) {
            if (isEnded()) {
                return;
            }
            endedAt = System.currentTimeMillis();
            endResult = result;
            target = listener;
        }
        if (target != null) {
            MAIN.post(() -> target.onEnded(this));
        }
    }

    public void updateCustomItems(Map<String, String> items, final CustomItemsHandler handler) {
        final Map<String, String> result;
        synchronized (this) {
            customItems.putAll(items);
            result = new HashMap<>(customItems);
        }
        if (handler != null) {
            MAIN.post(() -> handler.onResult(result, null));
        }
    }

    /** Removes those keys, or every item when keys is null. */
    public void deleteCustomItems(Set<String> keys, final CustomItemsHandler handler) {
        final Map<String, String> result;
        synchronized (this) {
            if (keys == null) {
                customItems.clear();
            } else {
                customItems.keySet().removeAll(keys);
            }
            result = new HashMap<>(customItems);
        }
        if (handler != null) {
            MAIN.post(() -> handler.onResult(result, null));
        }
    }
}
