package com.cymevo.acr.features.gatepass;

import com.google.gson.annotations.SerializedName;

/**
 * A person a gate pass can be issued to: staff, maintenance staff or visitor (type), with the
 * encrypted id sent when issuing.
 */
public class IssueToUserModel {

    @SerializedName(value = "enc_id", alternate = {"enc_user_id", "id"})
    public String encId;

    @SerializedName(value = "image_url", alternate = {"profile_image", "icon"})
    public String imageUrl;

    @SerializedName(value = "name", alternate = {"full_name"})
    public String name;

    @SerializedName(value = "type", alternate = {"user_type"})
    public String type;
}
