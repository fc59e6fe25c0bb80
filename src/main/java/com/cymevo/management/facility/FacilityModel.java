/*
 * Carries one facility row as strings: its name, an id and a pending-request count, plus two
 * optional category fields. It is Serializable, so a whole instance can be put into an Intent or
 * Bundle.
 */
package com.cymevo.management.facility;

import java.io.Serializable;

public class FacilityModel implements Serializable {

    String facility_name;
    String enc_facility_id;
   /**
    * Kept as text; FacilityAdapter parses it with Integer.parseInt, so it must hold a whole
    * number.
    */
   String pending_request_count;


    public FacilityModel(String facility_name, String enc_facility_id, String pending_request_count) {
        this.facility_name = facility_name;
        this.enc_facility_id = enc_facility_id;
        this.pending_request_count = pending_request_count;
    }

    /** The facility's category (name and icon link), as the admin facility list receives it. */
    String category_name;
    String category_icon;

    public FacilityModel(String facility_name, String enc_facility_id, String pending_request_count,
                         String category_name, String category_icon) {
        // Delegates the first three values, so both constructors fill them the same way; the
        // three-argument constructor leaves the category fields null.
        this(facility_name, enc_facility_id, pending_request_count);
        this.category_name = category_name;
        this.category_icon = category_icon;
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
