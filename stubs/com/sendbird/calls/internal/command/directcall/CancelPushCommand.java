// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.command.directcall): the caller gave
// up before the call was taken; CallManager ends the ringing call.
package com.sendbird.calls.internal.command.directcall;

import com.sendbird.calls.internal.command.Command;

public class CancelPushCommand extends Command {
    private final String callId;

    public CancelPushCommand(String callId) {
        this.callId = callId;
    }

    public String getCallId() {
        return callId;
    }
}
