/*
 * Handles the response of a profile photo upload. When the call succeeds and the body is a JSON
 * object with "image_url", the whole body, the local photo uri and the description go to the
 * section's createPhotoPost. Any other response is ignored.
 */
package com.cymevo.acr.features.profile;

import android.net.Uri;

import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.google.gson.JsonElement;

import retrofit2.Response;

/**
 * Answer of a profile photo upload: the uploaded image becomes a photo post of the profile.
 */
public class UploadCallback extends ApiCallback<JsonElement> {

    private final ProfilePhotosSection section;
    private final Uri photoUri;
    private final String description;

    public UploadCallback(ProfilePhotosSection section, Uri photoUri, String description) {
        this.section = section;
        this.photoUri = photoUri;
        this.description = description;
    }

    @Override
    public void onResponse(JsonElement body, Response<JsonElement> response) {
        // isJsonObject is checked before getAsJsonObject so that a non-object body cannot throw;
        // the section receives the whole body, not just the URL.
        if (ApiClient.isSuccessful(body, response) && body.isJsonObject() && body.getAsJsonObject().has("image_url")) {
            section.createPhotoPost(body, photoUri, description);
        }
    }
}
