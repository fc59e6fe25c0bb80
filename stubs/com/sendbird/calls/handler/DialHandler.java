// Stand-in for SendBird Calls' DialHandler (com.sendbird.calls.handler): the result of dialling.
package com.sendbird.calls.handler;

import com.sendbird.calls.DirectCall;
import com.sendbird.calls.SendBirdException;

public interface DialHandler {
    void onResult(DirectCall call, SendBirdException e);
}
