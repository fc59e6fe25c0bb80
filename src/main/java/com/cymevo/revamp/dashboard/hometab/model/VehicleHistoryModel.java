/*
 * Holds one vehicle history entry: the vehicle's id, icon, brand, model and number, the unit and
 * block it belongs to, a tag, and a JSON array of records. Gson maps each field to the JSON key
 * named in its @SerializedName, and every field carries @Expose, so all of them take part even
 * when Gson excludes unannotated fields.
 */
package com.cymevo.revamp.dashboard.hometab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

public class VehicleHistoryModel {
    @SerializedName("vehicle_id")
    @Expose
    private String vehicle_id;
    @SerializedName("vehicle_icon")
    @Expose
    private String vehicle_icon;
    @SerializedName("vehicle_brand")
    @Expose
    private String vehicle_brand;
    @SerializedName("vehicle_model")
    @Expose
    private String vehicle_model;
    @SerializedName("vehicle_number")
    @Expose
    private String vehicle_number;
    /**
     * ru_num and block_name are plain strings passed through unchanged; no formatting or
     * validation happens here.
     */
    @SerializedName("ru_num")
    @Expose
    private String ru_num;
    @SerializedName("block_name")
    @Expose
    private String block_name;
    /**
     * This is an org.json JSONArray, which is mutable; getData and setData hand over the same
     * reference, so edits made through either side change this model.
     */
    @SerializedName("data")
    @Expose
    private JSONArray data;
    /**
     * The tag is a free string, stored and returned unchanged with no check of its value.
     */
    @SerializedName("tag")
    @Expose
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getVehicle_number() {
        return vehicle_number;
    }

    public void setVehicle_number(String vehicle_number) {
        this.vehicle_number = vehicle_number;
    }

    public String getVehicle_brand() {
        return vehicle_brand;
    }

    public void setVehicle_brand(String vehicle_brand) {
        this.vehicle_brand = vehicle_brand;
    }

    public String getVehicle_icon() {
        return vehicle_icon;
    }

    public void setVehicle_icon(String vehicle_icon) {
        this.vehicle_icon = vehicle_icon;
    }

    public void setVehicle_model(String vehicle_model) {
        this.vehicle_model = vehicle_model;
    }

    public String getRu_num() {
        return ru_num;
    }

    public void setRu_num(String ru_num) {
        this.ru_num = ru_num;
    }

    public String getBlock_name() {
        return block_name;
    }

    public void setBlock_name(String block_name) {
        this.block_name = block_name;
    }

    public JSONArray getData() {
        return data;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }
}
