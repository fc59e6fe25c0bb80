/*
 * Holds one document category, an id and a display name, as a Parcelable so it can be passed in
 * Intents or Bundles between Android components. writeToParcel writes the id and then the name,
 * and the private Parcel constructor reads them back in that same order when CREATOR rebuilds an
 * instance.
 */
package com.cymevo.community;

import android.os.Parcel;
import android.os.Parcelable;

public class DocumentCategories implements Parcelable {
    private String category_id;
    private String category_name;


    public String getcategory_id() {
        return category_id;
    }

    public void setcategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getcategory_name() {
        return category_name;
    }

    public void setcategory_name(String category_name) {
        this.category_name = category_name;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(category_id);
        out.writeString(category_name);
    }

    public static final Parcelable.Creator<DocumentCategories> CREATOR
            = new Parcelable.Creator<DocumentCategories>() {
        public DocumentCategories createFromParcel(Parcel in) {
            return new DocumentCategories(in);
        }

        public DocumentCategories[] newArray(int size) {
            return new DocumentCategories[size];
        }
    };

    /**
     * Reads must follow the order used in writeToParcel, id first and name second, or the two
     * values would swap.
     */
    private DocumentCategories(Parcel in) {
        this.category_id = in.readString();
        this.category_name = in.readString();


    }

    public DocumentCategories() {
    }
}
