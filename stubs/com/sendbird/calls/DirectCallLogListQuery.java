// Stand-in for SendBird Calls' DirectCallLogListQuery (com.sendbird.calls): SendBirdCallMain.kt makes
// one; nothing in the app reads call logs through it, so it holds only what it was made with.
package com.sendbird.calls;

import com.sendbird.calls.internal.UserContainer;
import com.sendbird.calls.internal.client.CommandSender;

public class DirectCallLogListQuery {
    public static class Params {
    }

    private final CommandSender commandSender;
    private final Params params;
    private final UserContainer userContainer;

    private DirectCallLogListQuery(CommandSender commandSender, Params params, UserContainer userContainer) {
        this.commandSender = commandSender;
        this.params = params;
        this.userContainer = userContainer;
    }

    public static DirectCallLogListQuery createDirectCallLogListQuery(CommandSender commandSender, Params params,
                                                                     UserContainer userContainer) {
        return new DirectCallLogListQuery(commandSender, params, userContainer);
    }
}
