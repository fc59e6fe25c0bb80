/*
 * Describes one expected visitor: who is coming, whom they meet, which unit and block, the visit
 * date and the approved time window, plus the visitor's organisation and its URL. Gson maps each
 * field to the snake_case JSON key named in its @SerializedName, and the class is Serializable so
 * whole objects can go through Java serialization. Only setters are present, so code outside the
 * class can write fields but can read them back only through reflection-based tools such as Gson
 * or serialization.
 */
package com.cymevo.revamp.dashboard.hometab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpectedVisModel implements Serializable {
    @SerializedName("visitor_name")
    @Expose
    private String visitorName;
    @SerializedName("visitor_mobile")
    @Expose
    private String visitorMobile;
    @SerializedName("visit_date")
    @Expose
    private String visitDate;
    @SerializedName("to_meet")
    @Expose
    private String toMeet;
    @SerializedName("ru_num")
    @Expose
    private String ruNum;
    @SerializedName("block_name")
    @Expose
    private String blockName;
    @SerializedName("visitor_type")
    @Expose
    private String visitorType;
    /**
     * The approved start and end are kept as raw strings; nothing here parses them or checks their
     * order, so an end before the start is stored as given.
     */
    @SerializedName("approved_start_datetime")
    @Expose
    private String approvedStartDatetime;
    @SerializedName("approved_end_datetime")
    @Expose
    private String approvedEndDatetime;
    @SerializedName("visitor_org")
    @Expose
    private String visitorOrg;
    @SerializedName("visitor_org_url")
    @Expose
    private String visitorOrgUrl;

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public void setVisitorMobile(String visitorMobile) {
        this.visitorMobile = visitorMobile;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public void setToMeet(String toMeet) {
        this.toMeet = toMeet;
    }

    public void setRuNum(String ruNum) {
        this.ruNum = ruNum;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public void setVisitorType(String visitorType) {
        this.visitorType = visitorType;
    }

    public void setApprovedStartDatetime(String approvedStartDatetime) {
        this.approvedStartDatetime = approvedStartDatetime;
    }

    public void setApprovedEndDatetime(String approvedEndDatetime) {
        this.approvedEndDatetime = approvedEndDatetime;
    }

    public void setVisitorOrg(String visitorOrg) {
        this.visitorOrg = visitorOrg;
    }

    public void setVisitorOrgUrl(String visitorOrgUrl) {
        this.visitorOrgUrl = visitorOrgUrl;
    }
}
