// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.command.directcall): someone is
// calling; CallManager makes the ringing call of it.
package com.sendbird.calls.internal.command.directcall;

import com.sendbird.calls.internal.command.Command;

public class DialPushCommand extends Command {
    private final String callId;
    private final String callerId;
    private final String calleeId;
    private final boolean videoCall;

    public DialPushCommand(String callId, String callerId, String calleeId, boolean videoCall) {
        this.callId = callId;
        this.callerId = callerId;
        this.calleeId = calleeId;
        this.videoCall = videoCall;
    }

    public String getCallId() {
        return callId;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public boolean isVideoCall() {
        return videoCall;
    }
}
