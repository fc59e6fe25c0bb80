/*
 * Mutable holder for one unit's financial row: name, outstanding amount, occupancy, owners,
 * tenants and an id. Each field is read and written through a plain getter and setter pair with no
 * checks.
 */
package com.cymevo.revamp.memberFinancials.models;

public class FinancialsModel {

    String unit_name;
    /**
     * Boxed Double, so it is null until set, and unboxing a null into a double throws
     * NullPointerException.
     */
    Double out_standing_amt;
    String occp_by;
    String owners;
    String tenants;
    String ru_id;

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public Double getOut_standing_amt() {
        return out_standing_amt;
    }

    public void setOut_standing_amt(Double out_standing_amt) {
        this.out_standing_amt = out_standing_amt;
    }

    public String getOccp_by() {
        return occp_by;
    }

    public void setOccp_by(String occp_by) {
        this.occp_by = occp_by;
    }


    public String getOwners() {
        return owners;
    }

    public void setOwners(String owners) {
        this.owners = owners;
    }

    public String getTenants() {
        return tenants;
    }

    public void setTenants(String tenants) {
        this.tenants = tenants;
    }

    public String getRu_id() {
        return ru_id;
    }

    public void setRu_id(String ru_id) {
        this.ru_id = ru_id;
    }

}
