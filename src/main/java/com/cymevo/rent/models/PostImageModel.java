/*
 * Bundles an image's location and encoded data with an identifier and a posted flag; only location
 * and encoded data have public getters.
 */
package com.cymevo.rent.models;

public class PostImageModel
{
    String imageLocation;
    String encodedImage;
    String uniqueId;
    Boolean posted;

    public String getImageLocation() {
        return imageLocation;
    }

    public String getEncodedImage() {
        return encodedImage;
    }

    public PostImageModel(String imageLocation, String encodedImage, String uniqueId, Boolean posted)
    {
        this.imageLocation = imageLocation;
        this.encodedImage = encodedImage;
        this.uniqueId = uniqueId;
        this.posted = posted;
    }
}
