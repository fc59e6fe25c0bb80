/*
 * Public-field data holder; ss_ru_details carries a list of UnitDetail entries.
 */
package com.cymevo.revamp.gatepass.models;

import java.util.List;

public class AdminServiceStaff {
    public String service_staff_name;
    public String service_staff_id;
    public List<UnitDetail> ss_ru_details;
    public String profile_image;
}
