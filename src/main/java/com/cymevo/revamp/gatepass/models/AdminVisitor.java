/*
 * Data holder of four public strings, with no methods.
 */
package com.cymevo.revamp.gatepass.models;

public class AdminVisitor {
    public String gate_pass_id;
    public String vis_name;
    public String block_name;
    public String visitor_image;
}
