/*
 * Gson model for one member directory entry: name, block, unit number, phone, ids, image URL,
 * relationship, residency flag, vaccination details and an in-app calling flag. Every accessor is
 * final and the class cannot be subclassed. One extra field, recentText, has no JSON annotation
 * and is filled through its setter. toString packs all the fields into one "##"-separated string
 * in a fixed order.
 */
package com.cymevo.revamp.directories.memberDirectory.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Members {
    @Expose
    @SerializedName("user_name")
    private String userName;
    @Expose
    @SerializedName("block_name")
    private String blockName;
    @Expose
    @SerializedName("ru_num")
    private String ruNum;
    @Expose
    @SerializedName("mobile_number")
    private String mobileNumber;
    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("prof_img_url")
    private String profImgUrl;
    @Expose
    @SerializedName("relationship_type")
    private String relationshipType;
    @Expose
    @SerializedName("is_residing")
    private String isResiding;
    /**
     * Boxed Integer that stays null when the key is absent, so it needs a null check before
     * unboxing.
     */
    @Expose
    @SerializedName("vaccine_dose_count")
    private Integer vaccineDoseCount;
    @Expose
    @SerializedName("vaccine_icon")
    private String vaccineIcon;

    /**
     * The only field with a getter and no setter; it is null when the key is missing, so it needs
     * a null check before use as a boolean.
     */
    @Expose
    @SerializedName("allow_in_app_calling")
    private Boolean isInAppCallingAllowed;

    public final Boolean getIsInAppCallingAllowed() {
        return this.isInAppCallingAllowed;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final String getBlockName() {
        return this.blockName;
    }

    public final void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public final String getRuNum() {
        return this.ruNum;
    }

    public final void setRuNum(String ruNum) {
        this.ruNum = ruNum;
    }

    public final String getMobileNumber() {
        return this.mobileNumber;
    }

    public final void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getProfImgUrl() {
        return this.profImgUrl;
    }

    public final void setProfImgUrl(String profImgUrl) {
        this.profImgUrl = profImgUrl;
    }

    public final String getRelationshipType() {
        return this.relationshipType;
    }

    public final void setRelationshipType(String relationshipType) {
        this.relationshipType = relationshipType;
    }

    public final String getIsResiding() {
        return this.isResiding;
    }

    public final void setIsResiding(String isResiding) {
        this.isResiding = isResiding;
    }

    public final Integer getVaccineDoseCount() {
        return this.vaccineDoseCount;
    }

    public final void setVaccineDoseCount(Integer vaccineDoseCount) {
        this.vaccineDoseCount = vaccineDoseCount;
    }

    public final String getVaccineIcon() {
        return this.vaccineIcon;
    }

    public final void setVaccineIcon(String vaccineIcon) {
        this.vaccineIcon = vaccineIcon;
    }

    public final void setRecentText(String recentText) {
        this.recentText=recentText;
    }

    public final String getRecentText() {
        return this.recentText;
    }


    /**
     * Fields are joined with "##" in this order: recentText, userName, blockName, ruNum,
     * mobileNumber, userId, profImgUrl, relationshipType, isResiding, vaccineDoseCount,
     * vaccineIcon. The in-app calling flag is left out. Null fields appear as the text "null", so
     * a member with only a name set gives "null##Ann##null##…". Changing this order changes the
     * position of every field in the result.
     */
    public String toString() {

        return recentText+"##"+ userName+"##"+ blockName+"##"+ ruNum+"##"+ mobileNumber+"##"+ userId+"##"+ profImgUrl+"##"+ relationshipType+"##"+ isResiding+"##"+ vaccineDoseCount+"##"+ vaccineIcon;

    }

    private String recentText;
}
