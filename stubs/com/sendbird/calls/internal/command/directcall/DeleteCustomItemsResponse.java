// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.command.directcall): a call's custom items after a removal.
package com.sendbird.calls.internal.command.directcall;

import com.sendbird.calls.internal.command.Command;

import java.util.Map;

public class DeleteCustomItemsResponse extends Command {
    private final Map<String, String> customItems;

    public DeleteCustomItemsResponse(Map<String, String> customItems) {
        this.customItems = customItems;
    }

    public Map<String, String> getCustomItems() {
        return customItems;
    }
}
