// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.client): where pushed commands come in.
package com.sendbird.calls.internal.client;

import android.content.Context;

import com.sendbird.calls.internal.command.Command;

public final class EventReceiver {
    private final Context context;
    private final EventDispatcher eventSource;

    public EventReceiver(Context context, EventDispatcher eventSource) {
        this.context = context;
        this.eventSource = eventSource;
    }

    public void dispatch(Command command) {
        eventSource.dispatch(command);
    }
}
