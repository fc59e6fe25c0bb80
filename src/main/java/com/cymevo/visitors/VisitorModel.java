/*
 * Serializable holder for a visitor's name, contact number, vehicle number and organisation, so it
 * can travel in an Intent or Bundle.
 */
package com.cymevo.visitors;

import java.io.Serializable;

public class VisitorModel implements Serializable {
    public String visitorName;
    public String contactNo ;
    public String vehicleNo;
    public String orgName;

    public VisitorModel(String visitorName, String contactNo, String vehicleNo, String orgName) {
        this.visitorName = visitorName;
        this.contactNo = contactNo;
        this.vehicleNo = vehicleNo;
        this.orgName = orgName;
    }
}
