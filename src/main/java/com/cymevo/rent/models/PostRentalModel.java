/*
 * Holds one rental listing being posted or edited: property details, prices, counts, chosen
 * amenities, images, the poster's contact details and flags for posting state. The constructor
 * fills the core property details; bed and appliance counts, poster details and identifiers are
 * filled afterwards through setters. Nothing converts or validates values, so every amount, count
 * and date stays the String the caller supplied. Amenities and posted images each exist as both a
 * string and a list that the class does not keep in step.
 */
package com.cymevo.rent.models;

import com.cymevo.forums.AttachmentPreview;

import java.util.ArrayList;

public class PostRentalModel
{
    /**
     * Amounts, counts, areas and dates here are Strings, so empty, null or non-numeric text is
     * stored as given and any parsing falls to the reader.
     */
    private String maintenance_amount;
    private String ru_id;
    private String body;
    private String sel_furnished_state;
    /**
     * Null until setSel_amenity_list is called; unlike postedImageList it has no empty default.
     */
    private ArrayList<RuTypesModel> sel_amenity_list;
    private String sel_preferred_tenants;
    private String available_from;
    private String category_id;
    private String property_address;
    private String ru_category_id;
    private String deposit_amount;
    private String pincode;
    private String num_balconies;
    private String unit_area;
    private String num_bathrooms;
    private String price;
    private String is_brokerage_req;
    private String sel_maintenance_invoice_frequency;
    /**
     * The eight counts from num_beds on are not constructor parameters and stay null until their
     * setters run.
     */
    private String num_beds;
    private String num_geysers;
    private String num_air_conditioners;
    private String num_refrigerators;
    private String num_televisions;
    private String num_wardrobes;
    private String num_purifiers;
    private String num_parking_slots;

    public String getClassified_id() {
        return classified_id;
    }

    public void setClassified_id(String classified_id) {
        this.classified_id = classified_id;
    }

    /**
     * Set only through setClassified_id; the constructor leaves it null.
     */
    private String classified_id;

    public String getPosted_image_list() {
        return posted_image_list;
    }

    public void setPosted_image_list(String posted_image_list) {
        this.posted_image_list = posted_image_list;
    }

    /**
     * String form of the posted images, stored apart from postedImageList; setting one does not
     * change the other.
     */
    private String posted_image_list;

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this model.
     */
    public ArrayList<AttachmentPreview> getPostedImageList() {
        return postedImageList;
    }

    public void setPostedImageList(ArrayList<AttachmentPreview> postedImageList) {
        this.postedImageList = postedImageList;
    }

    /**
     * Starts empty, so getPostedImageList returns null only after setPostedImageList(null).
     */
    ArrayList<AttachmentPreview> postedImageList=new ArrayList<>();


    /**
     * Poster details, comm_id, unique_id and attachment_object are likewise filled only through
     * setters.
     */
    private String posted_by_name;
    private String posted_by_email;
    private String posted_by_mobile_no;
    private String ru_active_classified_id;
    private String ru_active_classified_posted_by_user_id;
    private String comm_id;
    private String unique_id;
    /**
     * Defaults to false, but as a Boolean, setAlready_posted(null) makes getAlready_posted return
     * null.
     */
    private Boolean already_posted = false;
    private String attachment_object;
    /**
     * isEdit, read by isEdit(), and isEditMode, written by setEditMode, are separate flags:
     * setEditMode never changes what isEdit() returns.
     */
    private boolean isEdit;
    Boolean isEditMode=false;

    public String getSel_amenities() {
        return sel_amenities;
    }

    public void setEditMode(Boolean editMode) {
        isEditMode = editMode;
    }

    /**
     * Amenities as a single string, separate from sel_amenity_list; neither is derived from the
     * other.
     */
    String sel_amenities;
    /**
     * Starts false and can only be written through its setter.
     */
    Boolean COLUMN_ATTACHMENTS=false;



    public void setCOLUMN_ATTACHMENTS(Boolean COLUMN_ATTACHMENTS) {
        this.COLUMN_ATTACHMENTS = COLUMN_ATTACHMENTS;
    }

    /**
     * Null until setClassified_prof_prop_firm is called; no getter exposes it.
     */
    String classified_prof_prop_firm;

    public void setClassified_prof_prop_firm(String classified_prof_prop_firm) {
        this.classified_prof_prop_firm = classified_prof_prop_firm;
    }

    public void setSel_amenities(String sel_amenities) {
        this.sel_amenities = sel_amenities;
    }

    /**
     * Parameters do not follow field order: ru_id is the seventeenth of nineteen yet stored
     * second, so arguments must follow this signature. The assignments from num_beds through
     * posted_by_mobile_no take no parameter and leave those fields null, so they must be filled
     * with setters after construction.
     */
    public PostRentalModel(String maintenance_amount, String body, String sel_furnished_state, String sel_preferred_tenants, String available_from, String category_id, String property_address,
                           String ru_category_id, String deposit_amount, String pincode, String num_balconies, String unit_area, String num_bathrooms, String price, String is_brokerage_req,
                           String sel_maintenance_invoice_frequency, String ru_id, String ru_active_classified_id, String ru_active_classified_posted_by_user_id)
    {
        this.maintenance_amount = maintenance_amount;
        this.ru_id = ru_id;
        this.body = body;
        this.sel_furnished_state = sel_furnished_state;
        this.sel_preferred_tenants = sel_preferred_tenants;
        this.available_from = available_from;
        this.category_id = category_id;
        this.property_address = property_address;
        this.ru_category_id = ru_category_id;
        this.deposit_amount = deposit_amount;
        this.pincode = pincode;
        this.num_balconies = num_balconies;
        this.unit_area = unit_area;
        this.num_bathrooms = num_bathrooms;
        this.price = price;
        this.is_brokerage_req = is_brokerage_req;
        this.sel_maintenance_invoice_frequency = sel_maintenance_invoice_frequency;
        this.num_beds = num_beds;
        this.num_geysers = num_geysers;
        this.num_air_conditioners = num_air_conditioners;
        this.num_refrigerators = num_refrigerators;
        this.num_televisions = num_televisions;
        this.num_wardrobes = num_wardrobes;
        this.num_purifiers = num_purifiers;
        this.num_parking_slots = num_parking_slots;
        this.posted_by_name = posted_by_name;
        this.posted_by_email = posted_by_email;
        this.posted_by_mobile_no = posted_by_mobile_no;
        this.ru_active_classified_id = ru_active_classified_id;
        this.ru_active_classified_posted_by_user_id = ru_active_classified_posted_by_user_id;

    }

    public String getMaintenance_amount() {
        return maintenance_amount;
    }

    public String getBody() {
        return body;
    }

    public String getSel_furnished_state() {
        return sel_furnished_state;
    }

    /**
     * Stores the caller's list itself, so later edits to that list change this model.
     */
    public void setSel_amenity_list(ArrayList<RuTypesModel> sel_amenity_list) {
        this.sel_amenity_list = sel_amenity_list;
    }

    public String getRu_id() {
        return ru_id;
    }

    /**
     * Returns null if no list was ever set.
     */
    public ArrayList<RuTypesModel> getSel_amenity_list() {
        return sel_amenity_list;
    }

    public String getSel_preferred_tenants() {
        return sel_preferred_tenants;
    }

    public String getAvailable_from() {
        return available_from;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getProperty_address() {
        return property_address;
    }

    public String getRu_category_id() {
        return ru_category_id;
    }

    public String getDeposit_amount() {
        return deposit_amount;
    }

    public String getPincode() {
        return pincode;
    }

    public String getNum_balconies() {
        return num_balconies;
    }

    public String getUnit_area() {
        return unit_area;
    }

    public String getNum_bathrooms() {
        return num_bathrooms;
    }

    public String getPrice() {
        return price;
    }

    public String getComm_id() {
        return comm_id;
    }

    public void setComm_id(String comm_id) {
        this.comm_id = comm_id;
    }

    public String getIs_brokerage_req() {
        return is_brokerage_req;
    }

    public String getSel_maintenance_invoice_frequency() {
        return sel_maintenance_invoice_frequency;
    }

    public String getRu_active_classified_id() {
        return ru_active_classified_id;
    }

    public String getRu_active_classified_posted_by_user_id() {
        return ru_active_classified_posted_by_user_id;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getAttachment_object() {
        return attachment_object;
    }

    public void setAttachment_object(String attachment_object) {
        this.attachment_object = attachment_object;
    }

    public Boolean getAlready_posted() {
        return already_posted;
    }

    public void setAlready_posted(Boolean already_posted) {
        this.already_posted = already_posted;
    }

    /**
     * Reads only the primitive isEdit, which is false until setEdit(true).
     */
    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public String getNum_beds() {
        return num_beds;
    }

    public String getNum_geysers() {
        return num_geysers;
    }

    public String getNum_air_conditioners() {
        return num_air_conditioners;
    }

    public String getNum_refrigerators() {
        return num_refrigerators;
    }

    public String getNum_televisions() {
        return num_televisions;
    }

    public String getNum_wardrobes() {
        return num_wardrobes;
    }

    public String getNum_purifiers() {
        return num_purifiers;
    }

    public String getNum_parking_slots() {
        return num_parking_slots;
    }

    public String getPosted_by_name() {
        return posted_by_name;
    }

    public String getPosted_by_email() {
        return posted_by_email;
    }

    public String getPosted_by_mobile_no() {
        return posted_by_mobile_no;
    }

    /**
     * These setters fill fields the constructor leaves unset; until each is called, its matching
     * getter returns null.
     */
    public void setNum_beds(String num_beds) {
        this.num_beds = num_beds;
    }

    public void setNum_geysers(String num_geysers) {
        this.num_geysers = num_geysers;
    }

    public void setNum_air_conditioners(String num_air_conditioners) {
        this.num_air_conditioners = num_air_conditioners;
    }

    public void setNum_refrigerators(String num_refrigerators) {
        this.num_refrigerators = num_refrigerators;
    }

    public void setNum_televisions(String num_televisions) {
        this.num_televisions = num_televisions;
    }

    public void setNum_wardrobes(String num_wardrobes) {
        this.num_wardrobes = num_wardrobes;
    }

    public void setNum_purifiers(String num_purifiers) {
        this.num_purifiers = num_purifiers;
    }

    public void setNum_parking_slots(String num_parking_slots) {
        this.num_parking_slots = num_parking_slots;
    }

    public void setPosted_by_name(String posted_by_name) {
        this.posted_by_name = posted_by_name;
    }

    public void setPosted_by_email(String posted_by_email) {
        this.posted_by_email = posted_by_email;
    }

    public void setPosted_by_mobile_no(String posted_by_mobile_no) {
        this.posted_by_mobile_no = posted_by_mobile_no;
    }
}
