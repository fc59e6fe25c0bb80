// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.util): the log upload. Nothing is
// uploaded here; the first commit's SendBirdCallMain.kt only makes one over its command sender.
package com.sendbird.calls.internal.util;

import com.sendbird.calls.internal.client.CommandSender;

public final class LogCollector {
    private final CommandSender commandSender;

    public LogCollector(CommandSender commandSender) {
        this.commandSender = commandSender;
    }
}
