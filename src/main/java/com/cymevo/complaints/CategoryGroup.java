package com.cymevo.complaints;

import java.util.ArrayList;
import java.util.List;

/**
 * A complaint category with its sub-categories. selected marks the category chosen in a filter
 * list; spinners show the name.
 */
public class CategoryGroup {

    private final String id;
    private final String name;
    private final List<SubCategory> subCategories;
    public boolean selected;

    public CategoryGroup(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.subCategories = new ArrayList<>();
        this.selected = selected;
    }

    public CategoryGroup(String id, String name, List<SubCategory> subCategories) {
        this.id = id;
        this.name = name;
        this.subCategories = subCategories;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SubCategory> getSubCategories() {
        return subCategories;
    }

    @Override
    public String toString() {
        return name;
    }
}
