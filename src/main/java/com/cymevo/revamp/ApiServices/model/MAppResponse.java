/*
 * The app-level block of a reply, whose payload Gson parses into MResponseData.
 */
package com.cymevo.revamp.ApiServices.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class MAppResponse{
    @SerializedName("m_app_status_code")
    @Expose
    public Integer mAppStatusCode;
    @SerializedName("m_app_status_msg")
    @Expose
    public Object mAppStatusMsg;
    @SerializedName("m_response_data")
    @Expose
    public MResponseData mResponseData;

    public MResponseData getmResponseData() {
        return mResponseData;
    }

    public void setmResponseData(MResponseData mResponseData) {
        this.mResponseData = mResponseData;
    }

    public Integer getmAppStatusCode() {
        return mAppStatusCode;
    }

    public void setmAppStatusCode(Integer mAppStatusCode) {
        this.mAppStatusCode = mAppStatusCode;
    }

    public Object getmAppStatusMsg() {
        return mAppStatusMsg;
    }

    public void setmAppStatusMsg(Object mAppStatusMsg) {
        this.mAppStatusMsg = mAppStatusMsg;
    }
}
