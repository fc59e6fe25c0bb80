package com.cymevo.bus;

import android.content.Context;

import com.cymevo.util.ACHelper;

/**
 * The app's event bus (see EventBus) and the recording of screen visits in the analytics.
 */
public class AppEvents {

    public static final org.greenrobot.eventbus.EventBus bus = EventBus.INSTANCE;

    public static void track(Context context, String screen) {
        ACHelper.setAnalayticUserActions(screen, context);
    }
}
