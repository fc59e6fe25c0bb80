/*
 * Holds one asset group as Gson reads it from JSON, mapping the enc_asset_group_id and
 * asset_group_name keys onto two read-only string fields.
 */
package com.cymevo.management.maintenancelogs.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssetGroup {

    @SerializedName("enc_asset_group_id")
    @Expose
    private String encAssetGroupId;
    @SerializedName("asset_group_name")
    @Expose
    private String assetGroupName;

    public String getEncAssetGroupId() {
        return encAssetGroupId;
    }

    public String getAssetGroupName() {
        return assetGroupName;
    }
}
