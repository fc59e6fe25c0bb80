package com.cymevo.acr.features.profile;

import android.net.Uri;

import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.google.gson.JsonElement;

import retrofit2.Response;

/**
 * Answer of a gallery photo upload: a photo post is made from the uploaded image, and replaces
 * the local entry of the original uri.
 */
public class MediaUploadCallback extends ApiCallback<JsonElement> {

    private final UserGalleryActivity activity;
    private final Uri originalImageUri;
    private final String caption;

    public MediaUploadCallback(UserGalleryActivity activity, Uri originalImageUri, String caption) {
        this.activity = activity;
        this.originalImageUri = originalImageUri;
        this.caption = caption;
    }

    @Override
    public void onResponse(JsonElement body, Response<JsonElement> response) {
        if (ApiClient.isSuccessful(body, response) && body.isJsonObject() && body.getAsJsonObject().has("image_url")) {
            activity.uploadPhoto(caption, originalImageUri, body.getAsJsonObject().get("image_url").getAsString());
        }
    }
}
