package com.cymevo.core.events;

/** Posted when the network connection comes or goes. */
public class NetworkStateEvent {

    public final boolean isConnected;

    public NetworkStateEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
