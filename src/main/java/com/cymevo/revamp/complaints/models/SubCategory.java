/*
 * Holds one sub-category's id and display name as public Strings.
 */
package com.cymevo.revamp.complaints.models;

public class SubCategory {
    public String sub_category_id;
    public String sub_category_name;
}
