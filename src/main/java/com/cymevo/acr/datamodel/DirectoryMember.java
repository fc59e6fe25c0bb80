/*
 * Directory contact mapped by Gson: each annotated field binds a snake_case JSON key through
 * @SerializedName, and @Expose keeps it when Gson is set to require that annotation. The type
 * field has neither annotation, so it gets its value only through setType. equals is identity,
 * while hashCode derives from the email address.
 */
package com.cymevo.acr.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DirectoryMember implements Parcelable {

    @Expose
    @SerializedName("contact_name")
    private String contactName;
    @Expose
    @SerializedName("mobile_phone_number")
    private String mobilePhoneNumber;
    @Expose
    @SerializedName("profile_image")
    private String profileImage;
    @Expose
    @SerializedName("service_staff_id")
    private String serviceStaffId;
    /**
     * Rating and rus_count are kept as strings; no numeric parsing is done here.
     */
    @Expose
    @SerializedName("rating")
    private String rating;
    @Expose
    @SerializedName("rus_count")
    private String rusCount;
    /**
     * Bound to the "category_name" key; the accessor names keep this field's spelling.
     */
    @Expose
    @SerializedName("category_name")
    private String categorName;
    @Expose
    @SerializedName("email_address")
    private String emailAddress;
    private String type;

    protected DirectoryMember(Parcel in) {
    }

    public String getCategorName() {
        return categorName;
    }

    public void setCategorName(String categorName) {
        this.categorName = categorName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRusCount() {
        return rusCount;
    }

    public void setRusCount(String rusCount) {
        this.rusCount = rusCount;
    }

    public String getServiceStaffId() {
        return serviceStaffId;
    }

    public void setServiceStaffId(String serviceStaffId) {
        this.serviceStaffId = serviceStaffId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DirectoryMember> CREATOR = new Creator<DirectoryMember>() {
        @Override
        public DirectoryMember createFromParcel(Parcel in) {
            return new DirectoryMember(in);
        }

        @Override
        public DirectoryMember[] newArray(int size) {
            return new DirectoryMember[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        return this== obj;
    }

    /**
     * An object equals only itself, so any hash is consistent at a given moment. Changing the
     * email while the object is in a hash set or is a map key moves its bucket, and it can then no
     * longer be found. A null email hashes to 0.
     */
    @Override
    public int hashCode() {
        return (emailAddress != null ? emailAddress.hashCode() : 0) * 31;
    }
}
