/*
 * Holds one complaint category (its id and name as strings, plus its subcategory list) and
 * implements Serializable so it can be passed wherever Java serialization is used.
 */
package com.cymevo.complaints.admin;

import java.io.Serializable;
import java.util.List;

public class CategoryModel implements Serializable {

    String category_id;
    String category_name;
    List<SubCategoriesModel> subCategoriesList;

    public CategoryModel(String category_id, String category_name,
                         List<SubCategoriesModel> subCategoriesList) {
        super();
        this.category_id = category_id;
        this.category_name = category_name;
        this.subCategoriesList = subCategoriesList;
    }

    /**
     * Leaves all three fields null.
     */
    public CategoryModel() {
        super();
    }

    public List<SubCategoriesModel> getSubCategoriesList() {
        return subCategoriesList;

    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    /**
     * Returns only the name, so any list or spinner that renders items through toString shows the
     * category name.
     */
    @Override
    public String toString() {
        return category_name;
    }

}
