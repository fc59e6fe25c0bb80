package com.cymevo.receivers;

import java.util.Observable;

/** App-wide observable that screens watch while shown, to hear that data changed in the background. */
public class BroadcastObservable extends Observable {

    private static final BroadcastObservable instance = new BroadcastObservable();

    public static BroadcastObservable getInstance() {
        return instance;
    }
}
