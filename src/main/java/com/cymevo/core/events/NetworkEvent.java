package com.cymevo.core.events;

/** Posted when the network connection comes or goes. */
public class NetworkEvent {

    public final boolean isConnected;

    public NetworkEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
