// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.command.directcall): set custom items of a call by id.
package com.sendbird.calls.internal.command.directcall;

import com.sendbird.calls.internal.command.Command;

import java.util.Map;

public class UpdateCustomItemsRequest extends Command {
    private final String callId;
    private final Map<String, String> customItems;

    public UpdateCustomItemsRequest(String callId, Map<String, String> customItems) {
        this.callId = callId;
        this.customItems = customItems;
    }

    public String getCallId() {
        return callId;
    }

    public Map<String, String> getCustomItems() {
        return customItems;
    }
}
