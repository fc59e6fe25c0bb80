/*
 * Carries a partner's id, terms and policy text together with its list of services, and makes the
 * whole tree parcelable, because each ServicesList in turn writes its own price and form field
 * lists.
 */
package com.cymevo.ridemix;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PartnerServicesModel implements Parcelable {

    private String partner_id;
    private String partner_terms;
    private String partner_policy;

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public String getPartner_terms() {
        return partner_terms;
    }

    public void setPartner_terms(String partner_terms) {
        this.partner_terms = partner_terms;
    }

    public void setPartner_policy(String partner_policy) {
        this.partner_policy = partner_policy;
    }

    /**
     * Stores the caller's list reference as is; the field stays null until this is called.
     */
    public void setServicesLists(List<ServicesList> servicesLists) {
        this.servicesLists = servicesLists;
    }

    private List<ServicesList> servicesLists;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: three strings, then the typed list.
        dest.writeString(this.partner_id);
        dest.writeString(this.partner_terms);
        dest.writeString(this.partner_policy);
        // Writes an element count followed by each ServicesList's own writeToParcel output; a null
        // list is written as a count of -1.
        dest.writeTypedList(this.servicesLists);
    }

    private PartnerServicesModel(Parcel in) {
        this.partner_id = in.readString();
        this.partner_terms = in.readString();
        this.partner_policy = in.readString();
        // Uses ServicesList.CREATOR to rebuild each element; a count of -1 yields null, so a list
        // that was null stays null after the round trip.
        this.servicesLists = in.createTypedArrayList(ServicesList.CREATOR);
    }

    public static final Parcelable.Creator<PartnerServicesModel> CREATOR = new Parcelable.Creator<PartnerServicesModel>() {
        @Override
        public PartnerServicesModel createFromParcel(Parcel source) {
            return new PartnerServicesModel(source);
        }

        @Override
        public PartnerServicesModel[] newArray(int size) {
            return new PartnerServicesModel[size];
        }
    };

    public PartnerServicesModel() {
    }
}
