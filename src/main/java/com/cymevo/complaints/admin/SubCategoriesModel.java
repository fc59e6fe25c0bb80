package com.cymevo.complaints.admin;

import java.io.Serializable;

/** A complaint sub-category; shown by its name wherever it is turned into text (spinners). */
public class SubCategoriesModel implements Serializable {
    String sub_category_id;
    String sub_category_name;

    public SubCategoriesModel(String sub_category_id, String sub_category_name) {
        this.sub_category_id = sub_category_id;
        this.sub_category_name = sub_category_name;
    }

    public String getSub_category_id() {
        return sub_category_id;
    }

    public String getSub_category_name() {
        return sub_category_name;
    }

    @Override
    public String toString() {
        return sub_category_name;
    }
}
