package com.cymevo.util.media;

import android.net.Uri;

/**
 * Result of fetching a media file to the device: its local uri, or a failure.
 */
public interface MediaCallback {

    void onSuccess(Uri uri);

    void onFailure();
}
