package com.cymevo.bus;

/**
 * The app's event bus: the default greenrobot EventBus that the screens register with.
 */
public class EventBus {

    public static final org.greenrobot.eventbus.EventBus INSTANCE = org.greenrobot.eventbus.EventBus.getDefault();
}
