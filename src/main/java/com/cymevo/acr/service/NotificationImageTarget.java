/*
 * Receives the outcome of the icon load and posts the notification. On success it adds the bitmap
 * as the large icon. On failure it posts without one. It chooses the notification id from the
 * service's notificationType at the time it posts.
 */
package com.cymevo.acr.service;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class NotificationImageTarget extends CustomTarget<Bitmap> {
    final NotificationImageLoader loader;

    NotificationImageTarget(NotificationImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResourceReady(final Bitmap bm, Transition<? super Bitmap> glideAnimation) {
        // A null bitmap arrives only through onLoadFailed, and in that case the notification keeps
        // no large icon.
        if (bm != null) {
            loader.builder.setLargeIcon(bm);
        }

        final NotificationManager mNotificationManager =
                (NotificationManager) loader.service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Message and meetup notifications use fixed ids 1 and 3, so a newer one replaces the one
        // shown before.
        if (loader.service.notificationType == GlynkFirebaseMessagingService.NOTIFICATION_TYPE_MESSAGE) {
            mNotificationManager.notify(GlynkFirebaseMessagingService.NOTIFICATION_TYPE_MESSAGE, loader.builder.build());
        } else if (loader.service.notificationType == GlynkFirebaseMessagingService.NOTIFICATION_TYPE_MEETUP) {
            mNotificationManager.notify(GlynkFirebaseMessagingService.NOTIFICATION_TYPE_MEETUP, loader.builder.build());
        } else{
            // Other notifications use the current time in seconds as their id, so each one gets a
            // separate slot. For example, 12345678 ms gives id 12345, and two posts within the
            // same second share an id.
            mNotificationManager.notify(Integer.parseInt(Long.toString(System.currentTimeMillis() / 1000L)), loader.builder.build());
        }

    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // A failed load still posts the notification, only without a large icon.
        onResourceReady(null, null);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }
}
