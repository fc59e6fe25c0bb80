/*
 * Carries one tenant's name, phone, email, profile image and selection flag, and can be written to
 * a Parcel and rebuilt from one. writeToParcel and the Parcel constructor must keep the same field
 * order, because Parcel values are read back by position.
 */
package com.cymevo.lease.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tenant on a lease. Which tenant is chosen in a list lives in IsSelected. Parcelable so the
 * tenant list can be handed to the tenant details screen.
 */
public class TenantModel implements Parcelable {

    String user_name;
    String mobile_phone;
    String email;
    String profile_image;
    /**
     * Public and mutable. It crosses the parcel as a single byte.
     */
    public boolean IsSelected;

    public TenantModel(String user_name, String mobile_phone, String email, String profile_image, boolean isSelected) {
        this.user_name = user_name;
        this.mobile_phone = mobile_phone;
        this.email = email;
        this.profile_image = profile_image;
        this.IsSelected = isSelected;
    }

    protected TenantModel(Parcel in) {
        user_name = in.readString();
        mobile_phone = in.readString();
        email = in.readString();
        profile_image = in.readString();
        // Any non-zero byte reads as selected, which matches the 1 or 0 that writeToParcel writes.
        IsSelected = in.readByte() != 0;
    }

    public static final Creator<TenantModel> CREATOR = new Creator<TenantModel>() {
        @Override
        public TenantModel createFromParcel(Parcel in) {
            return new TenantModel(in);
        }

        @Override
        public TenantModel[] newArray(int size) {
            return new TenantModel[size];
        }
    };

    public String getUser_name() {
        return user_name;
    }

    /**
     * Returns the same field as getUser_name. getMobile and getProfileImage likewise mirror their
     * underscore-named twins.
     */
    public String getName() {
        return user_name;
    }

    public String get_Mobile_phone() {
        return mobile_phone;
    }

    public String getMobile() {
        return mobile_phone;
    }

    public String getEmail() {
        return email;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public String getProfileImage() {
        return profile_image;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is name, phone, email, image, then flag. A new field has to go into the same
        // place here and in the Parcel constructor.
        dest.writeString(user_name);
        dest.writeString(mobile_phone);
        dest.writeString(email);
        dest.writeString(profile_image);
        dest.writeByte((byte) (IsSelected ? 1 : 0));
    }
}
