/*
 * Holds the past-visitors screen's model: one immutable record per visit, built from one JSON
 * object of the list response.
 */
package com.cymevo.acr.features.VisitorManagment;

import org.json.JSONObject;

/**
 * Data of the past-visitors screen.
 */
public class VisitorData {

    /**
     * One visit from m_get_my_flat_visitors_url.
     */
    public static class VisitorRecord {
        public final String guid;
        public final String name;
        public final String mobile;
        public final String date;
        public final String purpose;
        public final String organization;

        public VisitorRecord(JSONObject json) {
            guid = json.optString("guid", "");
            // A missing key and a JSON null both give "-" for name, mobile and date, and an empty
            // string for purpose and organization. The list adapter skips the empty parts.
            name = json.isNull("vis_name") ? "-" : json.optString("vis_name", "-");
            mobile = json.isNull("vis_mob") ? "-" : json.optString("vis_mob", "-");
            date = json.isNull("v_date") ? "-" : json.optString("v_date", "-");
            purpose = json.isNull("purpose") ? "" : json.optString("purpose", "");
            organization = json.isNull("organization") ? "" : json.optString("organization", "");
        }
    }
}
