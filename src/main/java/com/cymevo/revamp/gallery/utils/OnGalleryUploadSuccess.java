/*
 * Receives a gallery upload result: details JSON with failed count, or message.
 */
package com.cymevo.revamp.gallery.utils;

import org.json.JSONObject;

public interface OnGalleryUploadSuccess
{
    boolean onUploadSuccess(JSONObject result, Integer noOfFailedImages);

    boolean onUploadFailed(String failureMessage);
}
