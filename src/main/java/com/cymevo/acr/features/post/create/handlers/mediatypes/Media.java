/*
 * Base of an uploadable post attachment. It holds the main URI in a local slot and a server slot,
 * plus the upload state, file name, id and MIME type. Subclasses provide the JSON form, the media
 * type and an extra URI. Equality, hashing and toString all build on the effective URI or the
 * subclass's JSON.
 */
package com.cymevo.acr.features.post.create.handlers.mediatypes;

import android.net.Uri;

import com.cymevo.acr.features.post.create.constants.MediaConstants;
import com.cymevo.util.HtmlUtils;
import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

public abstract class Media {
    /**
     * Changes to UPLOADED automatically only through setServerUri. Any other value must come from
     * setCurrentState.
     */
    private MediaConstants.UploadState currentState = MediaConstants.UploadState.NOT_STARTED;
    private String fileName = "";
    private String id = "";
    private Uri localUri;
    private String mimeType = "";
    private Uri serverUri;

    public Media() {
        this.localUri = Uri.EMPTY;
        this.serverUri = Uri.EMPTY;
    }

    /**
     * Two media are equal when their effective URIs are equal, whatever their subclass or id. For
     * example, an Image and a Video with the same URI are equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj instanceof Media) {
            return Intrinsics.areEqual(getUri(), ((Media) obj).getUri());
        }
        return false;
    }

    public int hashCode() {
        Uri uri = getUri();
        // The null check covers a local URI set to null through setLocalUri while no server URI is
        // set.
        return uri != null ? uri.hashCode() : 0;
    }

    public abstract Uri getExtraUri();

    public final MediaConstants.UploadState getCurrentState() {
        return this.currentState;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getId() {
        return this.id;
    }

    public abstract JsonObject getJsonObject();

    public final Uri getLocalUri() {
        return this.localUri;
    }

    public abstract MediaConstants.MediaType getMediaType();

    public final String getMimeType() {
        return this.mimeType;
    }

    public final Uri getServerUri() {
        return this.serverUri;
    }

    public final Uri getUri() {
        // The server URI wins once it differs from EMPTY; otherwise the local URI is returned.
        return Intrinsics.areEqual(this.serverUri, Uri.EMPTY) ^ true ? this.serverUri : this.localUri;
    }

    public final void setCurrentState(MediaConstants.UploadState uploadState) {
        this.currentState = uploadState;
    }

    public abstract void setExtraUri(Uri uri);

    public final void setFileName(String str) {
        this.fileName = str;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setLocalUri(Uri uri) {
        this.localUri = uri;
    }

    public final void setMimeType(String str) {
        this.mimeType = str;
    }

    public final void setServerUri(Uri uri) {
        this.serverUri = uri;
        // Marks the media uploaded whatever URI was passed, even EMPTY.
        this.currentState = MediaConstants.UploadState.UPLOADED;
    }

    public final void setUri(Uri uri) {
        // Server URIs go through setServerUri and so also set the state. Local ones only fill
        // localUri.
        if (HtmlUtils.isServerUri(uri)) {
            setServerUri(uri);
        } else {
            this.localUri = uri;
        }
    }

    /**
     * Prints the subclass's JSON form.
     */
    public String toString() {
        return getJsonObject().toString();
    }
}
