package com.cymevo.acr.rentals.rent.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The rental metadata of the m_classified_meta_data reply ("classified_meta_data"), as the rental
 * post and edit screens read it: the option lists and the member's units ("post_ref_data"/"rus").
 * Several screens name the same list differently: furnishingOptions and furnishingTypes are one
 * list, so are bedroomOptions and categoryTypes.
 */
public class RentalData {

    /** classified_category_list: apartment, house/villa, ... */
    public List<RentalOption> propertyTypes;
    /** ru_category_id_list: 1 BHK, 2 BHK, ... */
    public List<RentalOption> bedroomOptions;
    public List<RentalOption> categoryTypes;
    /** post_ref_data furnished_state_list */
    public List<RentalOption> furnishingOptions;
    public List<RentalOption> furnishingTypes;
    /** post_ref_data amenity_list */
    public List<RentalOption> amenityTypes;
    /** post_ref_data maintenance_invoice_frequency_list */
    public List<RentalOption> types;
    /** post_ref_data preferred_tenants_list */
    public List<RentalOption> preferredTenants;
    /** post_ref_data rus: the member's units with their current listing. */
    public List<PropertyDetails> properties = new ArrayList<>();

    public RentalData(JSONObject metaData) throws JSONException {
        JSONObject refData = metaData.getJSONObject("post_ref_data");
        propertyTypes = options(metaData.getJSONArray("classified_category_list"));
        bedroomOptions = options(metaData.getJSONArray("ru_category_id_list"));
        categoryTypes = bedroomOptions;
        furnishingOptions = options(refData.getJSONArray("furnished_state_list"));
        furnishingTypes = furnishingOptions;
        amenityTypes = options(refData.getJSONArray("amenity_list"));
        types = options(refData.getJSONArray("maintenance_invoice_frequency_list"));
        preferredTenants = options(refData.getJSONArray("preferred_tenants_list"));
        JSONArray rus = refData.getJSONArray("rus");
        for (int i = 0; i < rus.length(); i++) {
            properties.add(new PropertyDetails(rus.getJSONObject(i)));
        }
    }

    private static List<RentalOption> options(JSONArray list) throws JSONException {
        List<RentalOption> options = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            options.add(new RentalOption(list.getJSONObject(i).getString("id"), list.getJSONObject(i).getString("name")));
        }
        return options;
    }
}
