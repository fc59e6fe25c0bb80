/*
 * Document media that, besides the main URI kept by Media, stores a thumbnail URI in a local slot
 * and a server slot and returns the server one when it is set. setExtraUri picks the slot with
 * HtmlUtils.isServerUri. The JSON form carries the main URI under "document" with an empty
 * "image".
 */
package com.cymevo.acr.features.post.create.handlers.mediatypes;

import android.net.Uri;

import com.cymevo.acr.features.post.create.constants.MediaConstants;
import com.cymevo.util.HtmlUtils;
import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

public final class Document extends Media {
    private Uri localThumbnailUri;
    private Uri serverThumbnailUri;

    /**
     * Both slots start as Uri.EMPTY, so getExtraUri returns EMPTY until one is set.
     */
    public Document() {
        this.localThumbnailUri = Uri.EMPTY;
        this.serverThumbnailUri = Uri.EMPTY;
    }

    @Override // com.cymevo.acr.features.post.create.handlers.mediatypes.Media
    public Uri getExtraUri() {
        // `^ true` negates the equality test. For example, a server thumbnail that is set wins
        // even when a local one is also set.
        return Intrinsics.areEqual(this.serverThumbnailUri, Uri.EMPTY) ^ true ? this.serverThumbnailUri : this.localThumbnailUri;
    }

    @Override // com.cymevo.acr.features.post.create.handlers.mediatypes.Media
    public JsonObject getJsonObject() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("document", getUri().toString());
        jsonObject.addProperty("image", "");
        return jsonObject;
    }

    public final Uri getLocalThumbnailUri() {
        return this.localThumbnailUri;
    }

    @Override // com.cymevo.acr.features.post.create.handlers.mediatypes.Media
    public MediaConstants.MediaType getMediaType() {
        return MediaConstants.MediaType.DOCUMENT;
    }

    public final Uri getServerThumbnailUri() {
        return this.serverThumbnailUri;
    }

    @Override // com.cymevo.acr.features.post.create.handlers.mediatypes.Media
    public void setExtraUri(Uri uri) {
        // Unlike Media.setServerUri, storing a server thumbnail does not change the upload state.
        if (HtmlUtils.isServerUri(uri)) {
            this.serverThumbnailUri = uri;
        } else {
            this.localThumbnailUri = uri;
        }
    }

    /**
     * Writes the slot directly, without the server check that setExtraUri performs.
     */
    public final void setLocalThumbnailUri(Uri uri) {
        this.localThumbnailUri = uri;
    }

    public final void setServerThumbnailUri(Uri uri) {
        this.serverThumbnailUri = uri;
    }
}
