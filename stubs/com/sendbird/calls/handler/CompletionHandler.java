// Stand-in for SendBird Calls' CompletionHandler (com.sendbird.calls.handler): the result of a request with no result.
package com.sendbird.calls.handler;

import com.sendbird.calls.SendBirdException;

public interface CompletionHandler {
    void onResult(SendBirdException e);
}
