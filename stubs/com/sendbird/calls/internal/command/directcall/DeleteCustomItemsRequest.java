// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.command.directcall): remove custom
// items of a call by id; null keys remove them all.
package com.sendbird.calls.internal.command.directcall;

import com.sendbird.calls.internal.command.Command;

import java.util.Set;

public class DeleteCustomItemsRequest extends Command {
    private final String callId;
    private final Set<String> customItemKeys;

    public DeleteCustomItemsRequest(String callId, Set<String> customItemKeys) {
        this.callId = callId;
        this.customItemKeys = customItemKeys;
    }

    public String getCallId() {
        return callId;
    }

    public Set<String> getCustomItemKeys() {
        return customItemKeys;
    }
}
