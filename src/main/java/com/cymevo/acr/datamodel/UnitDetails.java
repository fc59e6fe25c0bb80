package com.cymevo.acr.datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the member's units (or its GST entry), filled by Gson: the unit id, whether the member
 * resides there ("1"), the unit's detail fields and its collection gateway fields. selected marks
 * the unit chosen in the unit strip.
 */
public class UnitDetails {

    @SerializedName("ru_id")
    private String ruId;

    @SerializedName("is_residing")
    private String isResiding;

    @SerializedName("label_data")
    private List<FormField> labelData;

    @SerializedName("collection_gateway_details")
    private List<FormField> collectionGatewayDetails = new ArrayList<>();

    private transient boolean selected;

    public String getRuId() {
        return ruId;
    }

    public String getIsResiding() {
        return isResiding;
    }

    public List<FormField> getLabelData() {
        return labelData;
    }

    public List<FormField> getCollectionGatewayDetails() {
        return collectionGatewayDetails;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
