/*
 * Copies a classified JSON object into string fields, an amenity list and an attachment list, once
 * at construction and again on each refresh call. Every scalar goes through text, which returns a
 * fallback when a key is missing or holds JSON null; keys with two spellings nest one text call as
 * the other's fallback. Getters return the stored values and the same list objects, so a caller
 * that edits a returned list changes this listing until the next refresh replaces it.
 */
package com.cymevo.acr.rentals.rent.models;

import com.cymevo.forums.Attachment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A rental listing of one unit, read from a classified JSON object: an entry of the metadata's
 * post_ref_data "rus" list (keys "sel_furnished_state", "sel_preferred_tenants",
 * "sel_maintenance_invoice_frequency", "sel_amenity_list") or the m_view_classified_url reply (the
 * same keys without "sel_", and "amenities_id_list"). A JSON null reads as "" (counts and areas as
 * "0", the date as "00/00/0000", which the screens take as no date).
 */
public class PropertyDetails {

    /**
     * The reference is kept, so refresh reads whatever the object holds at that moment; a change
     * made to it elsewhere shows only after refresh.
     */
    private final JSONObject source;

    private String unitId, classifiedId, ownerId, flatCode, rent, deposit, maintenanceCharges, availableFrom;
    private String furnishingType, ruCategory, propertyTypeName, preferredTenantName, typeName;
    private String plotArea, beds, geysers, airConditioners, refrigerators, televisions, wardrobes;
    private String waterPurifiers, parking, balconies, bathrooms;
    private String propertyAddress, pincode, postedByName, postedByEmail, postedByMobileNo, rentalAssistance;
    private ArrayList<RentalOption> amenities;
    private ArrayList<Attachment> attachments;

    public PropertyDetails(JSONObject source) {
        this.source = source;
        // Fills every field before the constructor returns; no string field is null afterwards,
        // since text gives either optString's value or a non-null fallback.
        refresh();
    }

    /**
     * Reads every value again from the classified JSON this listing was made from.
     */
    public void refresh() {
        unitId = text("ru_id", "");
        // The "ru_" key wins; classified_id is read only when that key is missing or null, e.g. a
        // reply with only classified_id 42 gives "42".
        classifiedId = text("ru_active_classified_id", text("classified_id", ""));
        ownerId = text("ru_active_classified_posted_by_user_id", "");
        flatCode = text("ru_num", "");
        rent = text("price", "");
        deposit = text("deposit_amount", "");
        maintenanceCharges = text("maintenance_amount", "");
        availableFrom = text("available_from", "00/00/0000");
        // The "sel_" key is tried first, then the plain key; the tenant and invoice-frequency
        // fields below use the same two-step lookup.
        furnishingType = text("sel_furnished_state", text("furnished_state", ""));
        ruCategory = text("ru_category_id", "");
        propertyTypeName = text("category_name", "");
        preferredTenantName = text("sel_preferred_tenants", text("preferred_tenants", ""));
        typeName = text("sel_maintenance_invoice_frequency", text("maintenance_invoice_frequency", ""));
        // Counts and the area stay strings; a listing without the key gives "0", and any number
        // parsing is left to callers.
        plotArea = text("unit_area", "0");
        beds = text("num_beds", "0");
        geysers = text("num_geysers", "0");
        airConditioners = text("num_ac", "0");
        refrigerators = text("num_refrigerators", "0");
        televisions = text("num_televisions", "0");
        wardrobes = text("num_wardrobes", "0");
        waterPurifiers = text("num_water_purifiers", "0");
        parking = text("num_parking_lots", "0");
        balconies = text("num_balconies", "0");
        bathrooms = text("num_bathrooms", "0");
        propertyAddress = text("property_address", "");
        pincode = text("pincode", "");
        postedByName = text("classified_posted_by_name", "");
        postedByEmail = text("classified_email_id", "");
        postedByMobileNo = text("contact_num", "");
        rentalAssistance = text("is_brokerage_req", "");

        // A new list on each refresh, so amenities read earlier are dropped instead of appended
        // to.
        amenities = new ArrayList<>();
        // Entries from sel_amenity_list keep their names; those from amenities_id_list get an
        // empty name and come after the named ones.
        JSONArray selected = source.optJSONArray("sel_amenity_list");
        JSONArray ids = source.optJSONArray("amenities_id_list");
        for (int i = 0; selected != null && i < selected.length(); i++) {
            JSONObject amenity = selected.optJSONObject(i);
            // Non-object entries are skipped; optString gives "" for a missing id or name.
            if (amenity != null) {
                amenities.add(new RentalOption(amenity.optString("id"), amenity.optString("name")));
            }
        }
        for (int i = 0; ids != null && i < ids.length(); i++) {
            // optString(i) turns a numeric id such as 7 into "7".
            amenities.add(new RentalOption(ids.optString(i), ""));
        }

        attachments = new ArrayList<>();
        JSONArray images = source.optJSONArray("ref_attach");
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject image = images.optJSONObject(i);
            // An entry that is not a JSON object is skipped rather than failing the whole listing.
            if (image == null) {
                continue;
            }
            Attachment attachment = new Attachment();
            attachment.setLocal(false);
            attachment.setFileName(image.optString("file_name"));
            attachment.setClassifiedId(image.optString("classified_id"));
            attachment.setImageId(image.optString("image_id"));
            attachment.setImageName(image.optString("image_name"));
            // document_root is read from the listing, not the image entry, so every attachment
            // gets the same value; a missing or null key gives null here, not "" as text would.
            attachment.setDocumentRoot(source.isNull("document_root") ? null : source.optString("document_root"));
            attachments.add(attachment);
        }
    }

    private String text(String key, String fallback) {
        // A missing key and a JSON null both give the fallback; a present value of any type comes
        // back as its string form, e.g. price 15000 gives "15000".
        return source.has(key) && !source.isNull(key) ? source.optString(key) : fallback;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getClassifiedId() {
        return classifiedId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getFlatCode() {
        return flatCode;
    }

    public String getRent() {
        return rent;
    }

    /**
     * Same value as getRent.
     */
    public String getRentAmount() {
        return rent;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getMaintenanceCharges() {
        return maintenanceCharges;
    }

    public String getAvailableFrom() {
        return availableFrom;
    }

    public String getFurnishingType() {
        return furnishingType;
    }

    /**
     * Same value as getRuCategory.
     */
    public String getBedroomType() {
        return ruCategory;
    }

    public String getRuCategory() {
        return ruCategory;
    }

    public String getPropertyTypeName() {
        return propertyTypeName;
    }

    public String getPreferredTenantName() {
        return preferredTenantName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPlotArea() {
        return plotArea;
    }

    public String getBeds() {
        return beds;
    }

    public String getGeysers() {
        return geysers;
    }

    public String getAirConditioners() {
        return airConditioners;
    }

    public String getRefrigerators() {
        return refrigerators;
    }

    public String getTelevisions() {
        return televisions;
    }

    public String getWardrobes() {
        return wardrobes;
    }

    public String getWaterPurifiers() {
        return waterPurifiers;
    }

    public String getParking() {
        return parking;
    }

    public String getBalconies() {
        return balconies;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public String getPropertyAddress() {
        return propertyAddress;
    }

    public String getPincode() {
        return pincode;
    }

    public String getPostedByName() {
        return postedByName;
    }

    public String getPostedByEmail() {
        return postedByEmail;
    }

    public String getPostedByMobileNo() {
        return postedByMobileNo;
    }

    public String getRentalAssistance() {
        return rentalAssistance;
    }

    /**
     * The stored list itself, replaced by a new one on the next refresh.
     */
    public ArrayList<RentalOption> getAmenities() {
        return amenities;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }
}
