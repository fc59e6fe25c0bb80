/*
 * Holds one recent-activity entry as thirteen String fields that the caller fills through setters;
 * the getters return them unchanged. It has no constructor and no defaults, so any field never set
 * stays null. Being Serializable, an entry can be put into a Bundle or Intent extra.
 */
package com.cymevo.revamp.dashboard.hometab.model;

import java.io.Serializable;

/**
 * One entry of the home tab's "recent_activities" section (a visitor, a vehicle, ...), filled
 * field by field from the homepage data. Dates and times are kept as the server sends them.
 */
public class RecentActivitiesModel implements Serializable {
    private String title;
    private String mobile;
    /**
     * date and time are stored apart from startDatetime and endDatetime, and each setter touches
     * only its own field, so setting one never updates another.
     */
    private String date;
    private String toMeet;
    private String blockName;
    private String ruNum;
    /**
     * type and eventType are free strings with no set of values checked here; code comparing them
     * must match the exact text that was set.
     */
    private String type;
    private String startDatetime;
    private String endDatetime;
    private String subTitle;
    private String imgUrl;
    private String eventType;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setToMeet(String toMeet) {
        this.toMeet = toMeet;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getRuNum() {
        return ruNum;
    }

    public void setRuNum(String ruNum) {
        this.ruNum = ruNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStartDatetime(String startDatetime) {
        this.startDatetime = startDatetime;
    }

    public void setEndDatetime(String endDatetime) {
        this.endDatetime = endDatetime;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
