/*
 * Serializable holder for a complaint category's id and name, optionally carrying its
 * subcategories so the object can be passed whole between components.
 */
package com.cymevo.complaints;

import java.io.Serializable;
import java.util.List;

public class CategoryModel implements Serializable {
    String category_id;
    String category_name;
    List<SubCategoriesModel>  subCategoriesList;

    /**
     * Leaves subCategoriesList null, so callers of getSubCategoriesList must handle null.
     */
    public CategoryModel(String category_id, String category_name) {
        this.category_id     = category_id;
        this.category_name   = category_name;
    }
    public CategoryModel(String category_id, String category_name,
                         List<SubCategoriesModel> subCategoriesList) {
        this.category_id        = category_id;
        this.category_name      = category_name;
        this.subCategoriesList  = subCategoriesList;
    }
    public CategoryModel() {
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
     * Returns only the name, so text built from this object shows the category name, or null when
     * none was set.
     */
    @Override
    public String toString() {
        return category_name;
    }
}
