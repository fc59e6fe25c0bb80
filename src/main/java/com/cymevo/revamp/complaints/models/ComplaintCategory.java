/*
 * Pairs a complaint category's category_id and enc_category_id with its display name and
 * sub-categories. The constructor keeps the given list object itself, not a copy.
 */
package com.cymevo.revamp.complaints.models;

import java.util.List;

public class ComplaintCategory {
    public String category_id;
    public String enc_category_id;
    public String category_name;
    public List<SubCategory> sub_categories;

    public ComplaintCategory(String category_id, String enc_category_id, String category_name, List<SubCategory> sub_categories) {
        this.category_id = category_id;
        this.enc_category_id = enc_category_id;
        this.category_name = category_name;
        this.sub_categories = sub_categories;
    }
}
