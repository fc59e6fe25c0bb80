package com.cymevo.management.facility;

import java.io.Serializable;

/**
 * One facility row. It is Serializable so it can travel in an Intent or Bundle. The pending count
 * stays a string, and the adapter parses it.
 */
public class FacilityModel implements Serializable {

    String facility_name;
    String enc_facility_id;
   String pending_request_count;


    public FacilityModel(String facility_name, String enc_facility_id, String pending_request_count) {
        this.facility_name = facility_name;
        this.enc_facility_id = enc_facility_id;
        this.pending_request_count = pending_request_count;
    }

    public String getFacility_name() {
        return facility_name;
    }

    public String getEnc_facility_id() {
        return enc_facility_id;
    }

    public String getPending_request_count() {
        return pending_request_count;
    }
}
