package com.cymevo.acr.service;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.o.j.c_2;
import com.bumptech.glide.o.k.d_2;

/**
 * Receives the loaded bitmap and posts the notification.
 */
class NotificationImageTarget extends c_2<Bitmap> {
    final NotificationImageLoader loader;

    NotificationImageTarget(NotificationImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void b(final Bitmap bm, d_2<? super Bitmap> glideAnimation) {
        loader.builder.s(bm);

        final NotificationManager mNotificationManager =
                (NotificationManager) loader.service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (loader.service.notificationType == GlynkFirebaseMessagingService.NOTIFICATION_TYPE_MESSAGE) {
            mNotificationManager.notify(GlynkFirebaseMessagingService.NOTIFICATION_TYPE_MESSAGE, loader.builder.c());
        } else if (loader.service.notificationType == GlynkFirebaseMessagingService.NOTIFICATION_TYPE_MEETUP) {
            mNotificationManager.notify(GlynkFirebaseMessagingService.NOTIFICATION_TYPE_MEETUP, loader.builder.c());
        } else{
            // Other kinds use epoch seconds as the id, so each stays separate unless two arrive
            // within the same second. For example, 1700000000123 ms gives id 1700000000.
            mNotificationManager.notify(Integer.parseInt(Long.toString(System.currentTimeMillis() / 1000L)), loader.builder.c());
        }

    }

    @Override
    public void i(Drawable placeholder) {

    }
}
