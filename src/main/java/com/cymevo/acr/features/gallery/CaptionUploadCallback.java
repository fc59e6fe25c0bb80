package com.cymevo.acr.features.gallery;

import com.cymevo.network.ApiCallback;
import com.google.gson.JsonElement;

import retrofit2.Response;

/**
 * Reply of an edited album's new cover upload: the album is then saved with that cover and name.
 */
public class CaptionUploadCallback extends ApiCallback<JsonElement> {

    private final AlbumImagesActivity activity;
    private final String name;

    public CaptionUploadCallback(AlbumImagesActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onResult(JsonElement body, Response<JsonElement> response) {
        String url = UploadCallback.uploadedUrl(body, response);
        if (url != null) activity.editAlbum(url, name);
    }
}
