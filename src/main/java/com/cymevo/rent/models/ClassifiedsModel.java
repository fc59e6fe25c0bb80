/*
 * Carries one classified listing: a constructor builds it from listing values, getters and a few
 * setters expose them, and the Parcelable methods let Android rebuild it from a Parcel. Only
 * eleven fields travel through the Parcel, written by writeToParcel and read back in the same
 * order by the private constructor that CREATOR calls. The public flags, response count, bookmark
 * value, community id and status do not travel, so a parcelled copy loses them.
 */
package com.cymevo.rent.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassifiedsModel implements Parcelable
{
    /**
     * These five public fields are not written to the Parcel, so a copy rebuilt through CREATOR
     * holds null for the Booleans and strings and 0 for is_bookmarked.
     */
    public Boolean is_author;
    public Boolean allow_edit;
    public String response_count;
    public int is_bookmarked;
    public String enc_community_id;
    private String classified_id;
    private String classified_name;
    private String classified_category;
    private String classified_area;
    private String classified_locality;
    private String classified_image_url;
    /**
     * Defaults to "inactive"; since status is not parcelled, an unparcelled copy also reads
     * "inactive" whatever the original held.
     */
    private String status = "inactive";

    public void setClassified_id(String classified_id) {
        this.classified_id = classified_id;
    }

    public void setClassified_name(String classified_name) {
        this.classified_name = classified_name;
    }

    public void setClassified_image_url(String classified_image_url) {
        this.classified_image_url = classified_image_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String classified_address;
    private double classified_cost;


    private String phone_number;
    private String posted_on;

    private String posted_by_id;

    /**
     * Reads seven strings, the cost as a double, then three more strings, matching writeToParcel
     * exactly; reordering either side alone shifts every later value into the wrong field.
     */
    private ClassifiedsModel(Parcel in)
    {
        classified_id = in.readString();
        classified_name = in.readString();
        classified_category = in.readString();
        classified_area = in.readString();
        classified_locality = in.readString();
        classified_image_url =  in.readString();
        classified_address = in.readString();
        classified_cost = in.readDouble();
        phone_number = in.readString();
        posted_on = in.readString();
        posted_by_id = in.readString();
    }

    /**
     * posted_by is stored as posted_by_id; is_author, allow_edit, is_bookmarked and status are not
     * parameters and keep their defaults of null, null, 0 and "inactive".
     */
    public ClassifiedsModel(String classified_id, String classified_name, String classified_category, String classified_area,
                            String classified_locality, String classified_image_url, String classifiedAddress, double classified_cost,
                            String phone_number, String posted_on, String posted_by, String response_count, String enc_comm_id)
    {
        this.classified_id = classified_id;
        this.classified_name = classified_name;
        this.classified_category = classified_category;
        this.classified_area = classified_area;
        this.classified_locality = classified_locality;
        this.classified_image_url = classified_image_url;
        this.classified_address = classifiedAddress;
        this.classified_cost = classified_cost;
        this.phone_number = phone_number;
        this.posted_on = posted_on;
        this.posted_by_id = posted_by;
        this.response_count = response_count;
        this.posted_by_id = posted_by;
        this.enc_community_id = enc_comm_id;
    }



    public Boolean getIs_author() {
        return is_author;
    }

    public void setIs_author(Boolean is_author) {
        this.is_author = is_author;
    }

    public Boolean getAllow_edit() {
        return allow_edit;
    }

    public void setAllow_edit(Boolean allow_edit) {
        this.allow_edit = allow_edit;
    }

    public String getResponse_count() {
        return response_count;
    }

    public String getClassified_id() {
        return classified_id;
    }

    public String getClassified_name() {
        return classified_name;
    }

    public String getClassified_category() {
        return classified_category;
    }

    public String getClassified_area() {
        return classified_area;
    }

    public String getClassified_locality() {
        return classified_locality;
    }

    public String getClassified_image_url() {
        return classified_image_url;
    }

    public double getClassified_cost() {
        return classified_cost;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getPosted_by_id() {
        return posted_by_id;
    }

    /**
     * Returning 0 declares that no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(classified_id);
        dest.writeString(classified_name);
        dest.writeString(classified_category);
        dest.writeString(classified_area);
        dest.writeString(classified_locality);
        dest.writeString(classified_image_url);
        dest.writeString(classified_address);
        dest.writeDouble(classified_cost);
        dest.writeString(phone_number);
        dest.writeString(posted_on);
        dest.writeString(posted_by_id);
    }

    /**
     * Raw Creator the Parcelable framework uses to rebuild instances; newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        public ClassifiedsModel createFromParcel(Parcel in) {
            return new ClassifiedsModel(in);
        }

        public ClassifiedsModel[] newArray(int size) {
            return new ClassifiedsModel[size];
        }
    };
}
