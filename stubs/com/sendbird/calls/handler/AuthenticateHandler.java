// Stand-in for SendBird Calls' AuthenticateHandler (com.sendbird.calls.handler): the result of signing in.
package com.sendbird.calls.handler;

import com.sendbird.calls.SendBirdException;
import com.sendbird.calls.User;

public interface AuthenticateHandler {
    void onResult(User user, SendBirdException e);
}
