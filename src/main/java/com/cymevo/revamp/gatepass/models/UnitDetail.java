/*
 * Data holder with a single public block_name field.
 */
package com.cymevo.revamp.gatepass.models;

public class UnitDetail {
    public String block_name;
}
