/*
 * Image media with no thumbnail URI, whose JSON form carries the main URI under "image" with an
 * empty "video". It reports GIFs from the MIME type.
 */
package com.cymevo.acr.features.post.create.handlers.mediatypes;

import android.net.Uri;

import com.cymevo.acr.features.post.create.constants.MediaConstants;
import com.google.gson.JsonObject;

import kotlin.text.StringsKt;

public final class Image extends Media {
    @Override // com.cymevo.acr.features.post.create.handlers.mediatypes.Media
    public Uri getExtraUri() {
        // Always returns EMPTY because images keep no extra URI.
        return Uri.EMPTY;
    }

    @Override // com.cymevo.acr.features.post.create.handlers.mediatypes.Media
    public JsonObject getJsonObject() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("image", getUri().toString());
        jsonObject.addProperty("video", "");
        return jsonObject;
    }

    @Override // com.cymevo.acr.features.post.create.handlers.mediatypes.Media
    public MediaConstants.MediaType getMediaType() {
        return MediaConstants.MediaType.IMAGE;
    }

    public final boolean isGif() {
        // Compares case-insensitively, so "IMAGE/GIF" matches. The default empty MIME type gives
        // false.
        return StringsKt.endsWith(getMimeType(), "image/gif", true);
    }

    @Override // com.cymevo.acr.features.post.create.handlers.mediatypes.Media
    public void setExtraUri(Uri uri) {
    }
}
