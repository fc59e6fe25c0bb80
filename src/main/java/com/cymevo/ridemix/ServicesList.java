/*
 * Describes one service a partner offers: ten text fields, a list of price options, a list of form
 * fields and a selected flag. It sits inside PartnerServicesModel's list and nests PricingList and
 * FormFields objects, so one parcel write carries all three levels. Both lists are handed out and
 * replaced by reference, so edits made through the getters change this object directly.
 */
package com.cymevo.ridemix;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ServicesList implements Parcelable {

    private String service_name_slug;
    private String service_id;
    private String service_name;
    private String service_desc;
    private String service_notes;
    private String service_payment_mode;
    private String service_policy;
    private String service_policy_title;
    private String service_terms;
    private String partner_id;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<PricingList> getPricingLists() {
        return pricingLists;
    }

    public void setPricingLists(List<PricingList> pricingLists) {
        this.pricingLists = pricingLists;
    }

    /**
     * Starts as an empty list, so a fresh object writes a count of 0 and reads back an empty list;
     * setPricingLists(null) replaces it with null, which is written as -1 and read back as null.
     */
    private List<PricingList> pricingLists = new ArrayList<>();



    public List<FormFields> getFormFields() {
        return formFields;
    }

    public void setFormFields(List<FormFields> formFields) {
        this.formFields = formFields;
    }

    /**
     * Unlike pricingLists this starts as null, so a ServicesList made with the no-arg constructor
     * and never given form fields comes back from a parcel with formFields still null rather than
     * empty.
     */
    private List<FormFields> formFields;

    /**
     * No setter exists; only the Parcel constructor assigns it.
     */
    private boolean selected;

    public String getService_name_slug() {
        return service_name_slug;
    }

    public void setService_name_slug(String service_name_slug) {
        this.service_name_slug = service_name_slug;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_desc() {
        return service_desc;
    }

    public void setService_desc(String service_desc) {
        this.service_desc = service_desc;
    }

    public void setService_notes(String service_notes) {
        this.service_notes = service_notes;
    }

    public String getService_payment_mode() {
        return service_payment_mode;
    }

    public void setService_payment_mode(String service_payment_mode) {
        this.service_payment_mode = service_payment_mode;
    }

    public String getService_policy() {
        return service_policy;
    }

    public void setService_policy(String service_policy) {
        this.service_policy = service_policy;
    }

    public String getService_policy_title() {
        return service_policy_title;
    }

    public void setService_policy_title(String service_policy_title) {
        this.service_policy_title = service_policy_title;
    }

    public String getService_terms() {
        return service_terms;
    }

    public void setService_terms(String service_terms) {
        this.service_terms = service_terms;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout: ten strings, the price list, the form field list, then the selected
        // byte. The constructor reads them in exactly this order.
        dest.writeString(this.service_name_slug);
        dest.writeString(this.service_id);
        dest.writeString(this.service_name);
        dest.writeString(this.service_desc);
        dest.writeString(this.service_notes);
        dest.writeString(this.service_payment_mode);
        dest.writeString(this.service_policy);
        dest.writeString(this.service_policy_title);
        dest.writeString(this.service_terms);
        dest.writeString(this.partner_id);
        // Each list is written as a count and then its elements, each through that element's own
        // writeToParcel.
        dest.writeTypedList(this.pricingLists);
        dest.writeTypedList(this.formFields);
        dest.writeByte((byte) (this.selected ? 1 : 0));
    }

    /**
     * The field initializer runs first, but reading pricingLists replaces that empty list with
     * whatever the parcel held, including null.
     */
    private ServicesList(Parcel in) {
        this.service_name_slug = in.readString();
        this.service_id = in.readString();
        this.service_name = in.readString();
        this.service_desc = in.readString();
        this.service_notes = in.readString();
        this.service_payment_mode = in.readString();
        this.service_policy = in.readString();
        this.service_policy_title = in.readString();
        this.service_terms = in.readString();
        this.partner_id = in.readString();
        this.pricingLists = in.createTypedArrayList(PricingList.CREATOR);
        this.formFields = in.createTypedArrayList(FormFields.CREATOR);
        // Any nonzero byte restores selected as true.
        this.selected = in.readByte() != 0;
    }

    /**
     * Android uses this field to rebuild ServicesList objects, and PartnerServicesModel passes it
     * to createTypedArrayList.
     */
    public static final Parcelable.Creator<ServicesList> CREATOR = new Parcelable.Creator<ServicesList>() {
        @Override
        public ServicesList createFromParcel(Parcel source) {
            return new ServicesList(source);
        }

        @Override
        public ServicesList[] newArray(int size) {
            return new ServicesList[size];
        }
    };

    /**
     * Leaves pricingLists empty, formFields null and every string null.
     */
    public ServicesList() {
    }
}
