// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.client): hands each pushed command to every listener.
package com.sendbird.calls.internal.client;

import com.sendbird.calls.internal.command.Command;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventDispatcher {
    public interface EventListener {
        void onEvent(Command command);
    }

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public void listen(EventListener listener) {
        listeners.add(listener);
    }

    void dispatch(Command command) {
        for (EventListener listener : listeners) {
            listener.onEvent(command);
        }
    }
}
