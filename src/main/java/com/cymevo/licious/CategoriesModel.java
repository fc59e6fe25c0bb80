/*
 * Holds one category's id, name and selection flag, and lets Android pass it between components as
 * a Parcel. writeToParcel and the private Parcel constructor must handle the same three values in
 * the same order.
 */
package com.cymevo.licious;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoriesModel implements Parcelable {

    private String category_id;
    private String category_name;
    /**
     * Boxed, so it can be null as well as true or false; getSelected returns it as is, without
     * unboxing.
     */
    private Boolean isSelected;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    /**
     * Android uses this to rebuild instances from a Parcel; it hands each Parcel to the private
     * constructor.
     */
    public static final Creator<CategoriesModel> CREATOR = new Creator<CategoriesModel>() {

        @Override
        public CategoriesModel createFromParcel(Parcel source) {
            return new CategoriesModel(source);
        }

        @Override
        public CategoriesModel[] newArray(int size) {
            return new CategoriesModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category_id);
        dest.writeString(category_name);
        // The flag is sent as text: String.valueOf gives "true", "false" or "null" when the field
        // was never set.
        dest.writeString(String.valueOf(isSelected));
    }

    private CategoriesModel(Parcel in) {
        category_id = in.readString();
        category_name = in.readString();
        // Boolean.valueOf is true only for "true", ignoring case, so an unset flag comes back as
        // false rather than null after a round trip.
        isSelected = Boolean.valueOf(in.readString());
    }

    public CategoriesModel() {
    }
}
