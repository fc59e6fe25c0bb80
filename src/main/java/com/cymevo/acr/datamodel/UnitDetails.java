package com.cymevo.acr.datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the member's units (or its GST entry), filled by Gson: the unit id, its block and number,
 * whether the member resides there ("1"), the unit's detail fields and its collection gateway fields. selected marks
 * the unit chosen in the unit strip.
 */
public class UnitDetails {

    @SerializedName("ru_id")
    private String ruId;

    @SerializedName("is_residing")
    private String isResiding;

    @SerializedName("block_name")
    private String blockName;

    @SerializedName("ru_num")
    private String ruNum;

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

    public void setIsResiding(String isResiding) {
        this.isResiding = isResiding;
    }

    public String getBlockName() {
        return blockName;
    }

    public String getRuNum() {
        return ruNum;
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
