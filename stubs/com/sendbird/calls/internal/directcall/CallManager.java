// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.directcall): keeps the calls of
// this process. Dialling makes an outgoing call that no one answers here: it rings until it is ended,
// or ends unanswered after the SDK's default ringing timeout. A pushed dial makes a ringing incoming
// call for the listeners. Callbacks come on the main looper.
package com.sendbird.calls.internal.directcall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sendbird.calls.DialParams;
import com.sendbird.calls.DirectCall;
import com.sendbird.calls.User;
import com.sendbird.calls.handler.DialHandler;
import com.sendbird.calls.handler.RecordingListener;
import com.sendbird.calls.handler.SendBirdCallListener;
import com.sendbird.calls.internal.SoundManager;
import com.sendbird.calls.internal.client.CommandSender;
import com.sendbird.calls.internal.client.EventDispatcher;
import com.sendbird.calls.internal.command.directcall.CancelPushCommand;
import com.sendbird.calls.internal.command.directcall.DialPushCommand;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CallManager {
    /** SendBirdCall.Options' default ringing timeout, in seconds. */
    private static final long RINGING_TIMEOUT_MS = 60_000L;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final CommandSender commandSender;
    private final SoundManager soundManager = new SoundManager();
    private final Map<String, DirectCall> calls = new LinkedHashMap<>();
    private final Map<String, SendBirdCallListener> sendBirdCallListeners = new LinkedHashMap<>();
    private final Map<String, RecordingListener> recordingListeners = new LinkedHashMap<>();
    private int statsInterval;
    private final EventDispatcher.EventListener eventListener = command -> {
        if (command instanceof DialPushCommand) {
            onIncoming((DialPushCommand) command);
        } else if (command instanceof CancelPushCommand) {
            DirectCall call = getCall(((CancelPushCommand) command).getCallId());
            if (call != null) {
                call.end(DirectCall.EndResult.CANCELED);
            }
        }
    };

    public CallManager(Context context, CommandSender commandSender) {
        this.context = context;
        this.commandSender = commandSender;
    }

    public EventDispatcher.EventListener getEventListener() {
        return eventListener;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public synchronized List<DirectCall> getOngoingCalls() {
        List<DirectCall> ongoing = new ArrayList<>();
        for (DirectCall call : calls.values()) {
            if (!call.isEnded()) {
                ongoing.add(call);
            }
        }
        return ongoing;
    }

    public int getOngoingCallCount() {
        return getOngoingCalls().size();
    }

    public synchronized DirectCall getCall(String callId) {
        return callId == null ? null : calls.get(callId);
    }

    public synchronized void setStatsInterval(int statsInterval) {
        this.statsInterval = statsInterval;
    }

    /** Commands missed while offline would be fetched here; the in-process service keeps none back. */
    public void retrieveCommands() {
    }

    public DirectCall dial(User caller, DialParams params, final DialHandler handler) {
        final DirectCall call = new DirectCall(UUID.randomUUID().toString(), caller,
                new User(params.getCalleeId()), params.isVideoCall(), true);
        synchronized (this) {
            calls.put(call.getCallId(), call);
        }
        MAIN.postDelayed(() -> call.end(DirectCall.EndResult.NO_ANSWER), RINGING_TIMEOUT_MS);
        // The handler here always gets the new call with a null error, whereas the SDK's dial can
        // pass a failure to it instead.
        if (handler != null) {
            MAIN.post(() -> handler.onResult(call, null));
        }
        return call;
    }

    private void onIncoming(DialPushCommand push) {
        final DirectCall call;
        final List<SendBirdCallListener> listeners;
        synchronized (this) {
            if (calls.containsKey(push.getCallId())) {
                return;
            }
            call = new DirectCall(push.getCallId(), new User(push.getCallerId()), new User(push.getCalleeId()),
                    push.isVideoCall(), false);
            calls.put(call.getCallId(), call);
            listeners = new ArrayList<>(sendBirdCallListeners.values());
        }
        MAIN.postDelayed(() -> call.end(DirectCall.EndResult.NO_ANSWER), RINGING_TIMEOUT_MS);
        MAIN.post(() -> {
            for (SendBirdCallListener listener : listeners) {
                listener.onRinging(call);
            }
        });
    }

    public void endAllCalls() {
        for (DirectCall call : getOngoingCalls()) {
            call.end();
        }
    }

    public synchronized void clearAllCalls() {
        calls.clear();
    }

    public synchronized Map<String, SendBirdCallListener> getSendBirdCallListeners() {
        return new LinkedHashMap<>(sendBirdCallListeners);
    }

    public synchronized void addSendBirdCallListener(String identifier, SendBirdCallListener listener) {
        sendBirdCallListeners.put(identifier, listener);
    }

    public synchronized SendBirdCallListener removeSendBirdCallListener(String identifier) {
        return sendBirdCallListeners.remove(identifier);
    }

    public synchronized void removeAllSendBirdCallListeners() {
        sendBirdCallListeners.clear();
    }

    public synchronized void addRecordingListener(String identifier, RecordingListener listener) {
        recordingListeners.put(identifier, listener);
    }

    public synchronized RecordingListener removeRecordingListener(String identifier) {
        return recordingListeners.remove(identifier);
    }

    public synchronized void removeAllRecordingListeners() {
        recordingListeners.clear();
    }
}
