package com.cymevo.revamp.ApiServices.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the upload-token call: the app response carries the temporary upload credentials.
 */
@Keep
public class UploadApiResponse {
    @SerializedName("m_system_status_code")
    @Expose
    public Integer mSystemStatusCode;
    @SerializedName("m_app_response")
    @Expose
    public MAppResponse mAppResponse;

    public MAppResponse getmAppResponse() {
        return mAppResponse;
    }
}
