package com.cymevo.revamp.ApiServices.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Temporary upload credentials (STS token) returned by the token call, used to put attachments
 * into the bucket.
 */
@Keep
public class MResponseData {
    @SerializedName("SessionToken")
    @Expose
    private String sessionToken;
    @SerializedName("SecretAccessKey")
    @Expose
    private String secretAccessKey;
    @SerializedName("AccessKeyId")
    @Expose
    private String accessKeyId;
    @SerializedName("Bucket")
    @Expose
    private String bucket;

    public String getSessionToken() {
        return sessionToken;
    }

    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getBucket() {
        return bucket;
    }
}
