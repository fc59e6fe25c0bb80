package com.cymevo.acr.rentals.rent;

import com.cymevo.ACAndroidApplication;
import com.cymevo.rent.models.ClassifiedImagesModel;

/**
 * Image look-ups of the rental lists.
 */
public class PropertiesList {

    /**
     * The placeholder photo of a property category (the metadata's
     * classified_placeholder_photo_list), or null when there is none or no metadata yet.
     */
    public static String getDefaultImage(String categoryId) {
        if (ACAndroidApplication.Rent_Meta_Data_Model != null && ACAndroidApplication.Rent_Meta_Data_Model.classifiedImageslList != null) {
            for (ClassifiedImagesModel image : ACAndroidApplication.Rent_Meta_Data_Model.classifiedImageslList) {
                if (image.Id.equalsIgnoreCase(categoryId)) {
                    return image.ImageUrl;
                }
            }
        }
        return null;
    }
}
