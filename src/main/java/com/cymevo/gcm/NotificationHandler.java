package com.cymevo.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import org.json.JSONException;

/** Handles a tap on a stored notification of one kind (see NotificationChoice). */
public interface NotificationHandler {

    /** Takes the notification's extras; must run first. */
    void init(Bundle extras, Context context);

    void prepare();

    /** The screen the notification opens, or null when it has none and is shown as a popup. */
    Intent buildNotification(NotificationManagerCompat manager);

    /** The popup content of the notification. */
    NotificationPayload createPayload(Object notification) throws JSONException;
}
