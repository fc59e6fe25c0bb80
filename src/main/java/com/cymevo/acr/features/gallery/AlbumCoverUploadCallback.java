/*
 * Handles the reply of a new album's cover upload. It takes the uploaded URL from the reply
 * through UploadCallback.uploadedUrl. If there is a URL, it hands it to the fragment along with
 * the picked image's Uri and the album name, so the album is created with that cover.
 */
package com.cymevo.acr.features.gallery;

import android.net.Uri;

import com.cymevo.network.ApiCallback;
import com.google.gson.JsonElement;

import retrofit2.Response;

/**
 * Reply of a new album's cover upload: the album is then created with the uploaded cover.
 */
public class AlbumCoverUploadCallback extends ApiCallback<JsonElement> {

    private final AlbumGalleryFragment fragment;
    private final Uri uri;
    private final String albumName;

    public AlbumCoverUploadCallback(AlbumGalleryFragment fragment, Uri uri, String albumName) {
        this.fragment = fragment;
        this.uri = uri;
        this.albumName = albumName;
    }

    @Override
    public void onResult(JsonElement body, Response<JsonElement> response) {
        String url = UploadCallback.uploadedUrl(body, response);
        // A null URL stops the flow here. isAdded skips the call when the fragment is no longer
        // attached to its activity at the time the reply arrives.
        if (url != null && fragment.isAdded()) fragment.replaceAlbumCover(url, uri, albumName);
    }
}
