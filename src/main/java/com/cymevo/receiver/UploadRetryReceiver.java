/*
 * Handles the upload retry broadcast by copying all of its extras into a fresh UploadMediaService
 * intent and queueing it through the service's companion.
 */
package com.cymevo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cymevo.acr.service.UploadMediaService;

/** Tapping the "Upload failed" notification sends the same post to UploadMediaService again. */
public class UploadRetryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions and extra-less broadcasts are dropped, because the extras are the only
        // thing carried into the new upload.
        if (!"com.cymevo.UploadRetry".equals(intent.getAction()) || intent.getExtras() == null) {
            return;
        }
        Intent upload = new Intent(context, UploadMediaService.class);
        upload.putExtras(intent.getExtras());
        UploadMediaService.Companion.enqueueIntent(context, upload);
    }
}
