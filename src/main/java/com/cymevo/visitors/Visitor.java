package com.cymevo.visitors;

/** An expected visitor (name, phone, vehicle or cab code, organisation) to invite for a unit. */
public class Visitor extends VisitorModel {

    public Visitor(String visitorName, String contactNo, String vehicleNo, String orgName) {
        super(visitorName, contactNo, vehicleNo, orgName);
    }
}
