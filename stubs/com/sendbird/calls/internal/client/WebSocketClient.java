// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.client): the live connection. There
// is no socket here; it keeps whether the app asked for it to be open, and who watches it.
package com.sendbird.calls.internal.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WebSocketClient {
    private final String wsHost;
    private final String clientId;
    private final List<Object> aliveDelegates = new CopyOnWriteArrayList<>();
    private volatile boolean open;

    public WebSocketClient(String wsHost, String clientId) {
        this.wsHost = wsHost;
        this.clientId = clientId;
    }

    public void addAliveDelegate(Object delegate) {
        aliveDelegates.add(delegate);
    }

    void setOpen(boolean open) {
        this.open = open;
    }
}
