/*
 * Pairs an image id with its URL in two public, mutable fields.
 */
package com.cymevo.rent.models;

public class ClassifiedImagesModel
{
    public String Id;
    public String ImageUrl;

    public ClassifiedImagesModel(String id, String imageUrl)
    {
        Id = id;
        ImageUrl = imageUrl;
    }
}
