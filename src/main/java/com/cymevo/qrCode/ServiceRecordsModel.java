/*
 * Holds one service record of an asset as six text fields with getters and setters.
 */
package com.cymevo.qrCode;

import com.cymevo.util.ACHelper;

public class ServiceRecordsModel {


    private String servicedOn;

    private String serviceNotes;

    private String servicedByVendorName;

    private String servicePartOfAmc;

    private String updatedByUserName;

    private String updatedOnDateTime;

    /**
     * Each getter returns the stored value passed through ACHelper.removeNullFromString, while
     * each setter stores its argument unchanged, so what is read back can differ from what was
     * set.
     */
    public String getServicedOn() {
        return ACHelper.removeNullFromString(servicedOn);
    }

    /**
     * Setters store input as given; all processing happens in the getters.
     */
    public void setServicedOn(String servicedOn) {
        this.servicedOn = servicedOn;
    }

    public String getServiceNotes() {
        return ACHelper.removeNullFromString(serviceNotes);
    }

    public void setServiceNotes(String serviceNotes) {
        this.serviceNotes = serviceNotes;
    }

    public String getServicedByVendorName() {
        return ACHelper.removeNullFromString(servicedByVendorName);
    }

    public void setServicedByVendorName(String servicedByVendorName) {
        this.servicedByVendorName = servicedByVendorName;
    }

    public String getServicePartOfAmc() {
        return ACHelper.removeNullFromString(servicePartOfAmc);
    }

    public void setServicePartOfAmc(String servicePartOfAmc) {
        this.servicePartOfAmc = servicePartOfAmc;
    }

    public String getUpdatedByUserName() {
        return ACHelper.removeNullFromString(updatedByUserName);
    }

    public void setUpdatedByUserName(String updatedByUserName) {
        this.updatedByUserName = updatedByUserName;
    }

    public String getUpdatedOnDateTime() {
        return ACHelper.removeNullFromString(updatedOnDateTime);
    }

    public void setUpdatedOnDateTime(String updatedOnDateTime) {
        this.updatedOnDateTime = updatedOnDateTime;
    }
}
