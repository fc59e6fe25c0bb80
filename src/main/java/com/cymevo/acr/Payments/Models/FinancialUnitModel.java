package com.cymevo.acr.Payments.Models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A unit (or a charge category) the member can pay for: its id, name and number, and whether it
 * is the one picked in the list. Parcelable so lists of them travel in extras.
 */
public class FinancialUnitModel implements Parcelable {

    private final String id;
    private final String name;
    private String number;
    private boolean active;

    public FinancialUnitModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    protected FinancialUnitModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        number = in.readString();
        active = in.readByte() != 0;
    }

    public static final Creator<FinancialUnitModel> CREATOR = new Creator<FinancialUnitModel>() {
        @Override
        public FinancialUnitModel createFromParcel(Parcel in) {
            return new FinancialUnitModel(in);
        }

        @Override
        public FinancialUnitModel[] newArray(int size) {
            return new FinancialUnitModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(number);
        dest.writeByte((byte) (active ? 1 : 0));
    }
}
