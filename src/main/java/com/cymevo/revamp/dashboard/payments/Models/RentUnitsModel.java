/*
 * Holds one rental unit as parsed from the rental-units response, and lets it travel between
 * Android components as a Parcelable. Values arrive either by field-name mapping (Gson in the
 * receipts screen) or from a Parcel. writeToParcel writes them back in the same order that the
 * Parcel constructor reads them.
 */
package com.cymevo.revamp.dashboard.payments.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class RentUnitsModel implements Parcelable {
    String ru_id;



    String unit_name;
    String rental_details_id;
    int has_bank_details;
    String loggedin_user_type;

    public String getRu_id() {
        return ru_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public String getRental_details_id() {
        return rental_details_id;
    }

    public String getLoggedin_user_type() {
        return loggedin_user_type;
    }

    /**
     * Reads in the exact order writeToParcel writes: three strings, then the int, then the user
     * type. Changing one side without the other shifts every later value.
     */
    protected RentUnitsModel(Parcel in) {
        ru_id = in.readString();
        unit_name = in.readString();
        rental_details_id = in.readString();
        has_bank_details = in.readInt();
        loggedin_user_type = in.readString();
    }

    public static final Creator<RentUnitsModel> CREATOR = new Creator<RentUnitsModel>() {
        @Override
        public RentUnitsModel createFromParcel(Parcel in) {
            return new RentUnitsModel(in);
        }

        @Override
        public RentUnitsModel[] newArray(int size) {
            return new RentUnitsModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ru_id);
        dest.writeString(unit_name);
        dest.writeString(rental_details_id);
        dest.writeInt(has_bank_details);
        dest.writeString(loggedin_user_type);
    }
}
