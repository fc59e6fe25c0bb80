/*
 * Pairs a category id with its name; only the id has a public getter.
 */
package com.cymevo.rent.models;

public class ClassifiedCategoriesModel
{
    String Id;
    String Category;

    public String getId() {
        return Id;
    }

    public ClassifiedCategoriesModel(String id, String category)
    {
        Id = id;
        Category = category;
    }
}
