// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.client): where the first commit's
// Calls copies send their requests and pushed commands.
package com.sendbird.calls.internal.client;

import com.sendbird.calls.SendBirdException;
import com.sendbird.calls.internal.command.Command;

public interface CommandSender {
    interface ResultHandler {
        void onResult(Command response, SendBirdException e);
    }

    void send(Command request, ResultHandler handler);

    void setSessionToken(String sessionToken);

    void destroy();

    void onPushMessageReceived(Command push);
}
