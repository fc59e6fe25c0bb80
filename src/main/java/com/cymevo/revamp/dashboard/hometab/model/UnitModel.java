/*
 * Represents one unit with a name, an id, ru_id, ru_num and a selection flag, and implements
 * Parcelable so Android can flatten it into a Parcel and rebuild it. When rebuilding, Android
 * calls CREATOR, which reads the fields back through the Parcel constructor in the same order that
 * writeToParcel wrote them.
 */
package com.cymevo.revamp.dashboard.hometab.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UnitModel implements Parcelable {
    /**
     * Android finds this field by name through reflection, so it must stay public static final and
     * keep the name CREATOR.
     */
    public static final Creator<UnitModel> CREATOR = new Creator<UnitModel>() {
        @Override
        public UnitModel createFromParcel(Parcel in) {
            return new UnitModel(in);
        }

        @Override
        public UnitModel[] newArray(int size) {
            return new UnitModel[size];
        }
    };
    String unitName;
    String unitId;
    String ru_id;
    String ru_num;
    /**
     * This starts false under both public constructors; only the Parcel constructor or
     * setSelected(null) can make it null.
     */
    Boolean isSelected = false;

    public UnitModel() {
    }

    public UnitModel(String unitName, String ru_id, String ru_num) {
        this.unitName = unitName;
        this.ru_id = ru_id;
        this.ru_num = ru_num;
    }

    protected UnitModel(Parcel in) {
        unitName = in.readString();
        unitId = in.readString();
        ru_id = in.readString();
        ru_num = in.readString();
        // 0 = null, 1 = true, 2 = false
        byte tmpIsSelected = in.readByte();
        // Any nonzero byte other than 1 reads as false; for example, false is written as 2, and 2
        // fails the == 1 test, so false comes back.
        isSelected = tmpIsSelected == 0 ? null : tmpIsSelected == 1;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getRu_id() {
        return ru_id;
    }

    public String getRu_num() {
        return ru_num;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: name, then id, then
        // ru_id, then ru_num, then the flag byte. Reordering either side mixes up the fields.
        dest.writeString(unitName);
        dest.writeString(unitId);
        dest.writeString(ru_id);
        dest.writeString(ru_num);
        dest.writeByte((byte) (isSelected == null ? 0 : isSelected ? 1 : 2));
    }
}
