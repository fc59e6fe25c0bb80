// Stand-in for SendBird Calls' CustomItemsHandler (com.sendbird.calls.handler): the result of changing a call's custom items.
package com.sendbird.calls.handler;

import com.sendbird.calls.SendBirdException;

import java.util.Map;

public interface CustomItemsHandler {
    void onResult(Map<String, String> customItems, SendBirdException e);
}
