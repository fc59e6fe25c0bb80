/*
 * Adapts a GcmNotificationHandler from GcmNotificationFactory to the NotificationHandler
 * interface, creating a new anonymous wrapper on each call. init must run first. It stores the
 * context that buildNotification later needs for its TaskStackBuilder, and it gives the extras to
 * the handler, whose notification_data createPayload then reads.
 */
package com.cymevo.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

/** Picks the handler for a notification's notify_choice, from GcmNotificationFactory. */
public class NotificationChoice {

    /** Null for a choice that has no handler. */
    public static NotificationHandler getHandler(int notifyChoice) {
        final GcmNotificationHandler handler = GcmNotificationFactory.getHandler(notifyChoice);
        if (handler == null) {
            return null;
        }
        return new NotificationHandler() {
            private Context context;

            @Override
            public void init(Bundle extras, Context context) {
                this.context = context;
                handler.setGcmNotificationData(extras, context);
            }

            @Override
            public void prepare() {
                handler.modifyBundle();
            }

            @Override
            public Intent buildNotification(NotificationManagerCompat manager) {
                return handler.getNotificationIntent(TaskStackBuilder.create(context));
            }

            @Override
            public NotificationPayload createPayload(Object notification) {
                // The payload's first and last values come from the comm_name and display_message
                // keys of the handler's bundle, and its title comes from getTitleString.
                Bundle data = handler.notification_data;
                return new NotificationPayload(data.getString("comm_name"), handler.getTitleString(),
                        data.getString("display_message"));
            }
        };
    }
}
