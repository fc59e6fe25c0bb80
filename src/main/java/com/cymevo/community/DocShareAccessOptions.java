/*
 * Holds one access option, an id and a display name, as a Parcelable so it can be passed in
 * Intents or Bundles between Android components. writeToParcel writes the id and then the name,
 * and the private Parcel constructor reads them back in that same order when CREATOR rebuilds an
 * instance.
 */
package com.cymevo.community;

import android.os.Parcel;
import android.os.Parcelable;

public class DocShareAccessOptions implements Parcelable {
    private String access_id;
    private String access_name;


    public String getAccess_id() {
        return access_id;
    }

    public void setAccess_id(String access_id) {
        this.access_id = access_id;
    }

    public String getAccess_name() {
        return access_name;
    }

    public void setAccess_name(String access_name) {
        this.access_name = access_name;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here must match the read order in the Parcel constructor, or the name
        // would land in the id field.
        out.writeString(access_id);
        out.writeString(access_name);
    }

    public static final Parcelable.Creator<DocShareAccessOptions> CREATOR
            = new Parcelable.Creator<DocShareAccessOptions>() {
        public DocShareAccessOptions createFromParcel(Parcel in) {
            return new DocShareAccessOptions(in);
        }

        public DocShareAccessOptions[] newArray(int size) {
            return new DocShareAccessOptions[size];
        }
    };

    private DocShareAccessOptions(Parcel in) {
        this.access_id = in.readString();
        this.access_name = in.readString();


    }

    public DocShareAccessOptions() {
    }
}
