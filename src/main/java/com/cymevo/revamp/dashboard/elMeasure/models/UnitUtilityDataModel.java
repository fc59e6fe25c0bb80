/*
 * Gson fills this object from a unit's utility JSON, matching each snake_case key to its field via
 * @SerializedName. With no setters, the getters expose the parsed values read-only.
 */
package com.cymevo.revamp.dashboard.elMeasure.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnitUtilityDataModel {

@SerializedName("ru_id")
@Expose
private String ruId;
@SerializedName("ru_num")
@Expose
private String ruNum;

/**
 * A missing key leaves this false, the Java default.
 */
@SerializedName("is_recharge_enable")
@Expose
private boolean is_recharge_enable;

public boolean getIs_recharge_enable() {
    return is_recharge_enable;
}

@SerializedName("ext_utility_id")
@Expose
private String extUtilityId;
@SerializedName("ext_utility_name")
@Expose
private String extUtilityName;

/**
 * No args constructor for use in serialization
 */
public UnitUtilityDataModel() {
}

public String getRuId() {
    return ruId;
}

public String getRuNum() {
    return ruNum;
}

public String getExtUtilityId() {
    return extUtilityId;
}

public String getExtUtilityName() {
    return extUtilityName;
}

@SerializedName("service_type")
@Expose
private String serviceType;

public String getServiceType() {
    return serviceType;
}

@SerializedName("meter_type")
@Expose
private String meterType;

public String getMeterType() {
    return meterType;
}

/**
 * This is kept as a String, unlike is_recharge_enable, so callers compare text instead of testing
 * a boolean.
 */
@SerializedName("show_consumption_history")
@Expose
private String showConsumptionHistory;

public String getShowConsumptionHistory() {
    return showConsumptionHistory;
}

@SerializedName("show_recharge_history")
@Expose
private String showRechargeHistory;

public String getShowRechargeHistory() {
    return showRechargeHistory;
}
}
