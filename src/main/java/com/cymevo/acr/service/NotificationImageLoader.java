/*
 * Loads a push notification's large icon. Posting an instance to the main looper makes run call
 * ImageLoader with a NotificationImageTarget, which later posts the builder.
 */
package com.cymevo.acr.service;

import androidx.core.app.NotificationCompat;

import com.cymevo.util.ImageLoader;

class NotificationImageLoader implements Runnable {
    final NotificationCompat.Builder builder;
    final String imageUrl;
    final GlynkFirebaseMessagingService service;

    /**
     * Holds the service, the icon URL and the unposted builder, so the target can reach all three
     * once the load ends.
     */
    NotificationImageLoader(GlynkFirebaseMessagingService service, String imageUrl, NotificationCompat.Builder builder) {
        this.service = service;
        this.imageUrl = imageUrl;
        this.builder = builder;
    }

    @Override
    public void run() {
        // Uses the service's base context for the load and passes itself to the target.
        ImageLoader.loadBitmap(service.getBaseContext(), imageUrl, new NotificationImageTarget(this));

    }
}
