/*
 * Small Parcelable model for a selectable item with an id and a name, plus optional utility and
 * meter attributes. The two public constructors fill either just id and name, or every attribute
 * field. Parceling carries only id, name, ext_utility_id and meter_type. After a round trip,
 * serviceType, the two history strings, is_recharge_enable and isSelected are back at null or
 * false. isSelected is the only field that changes after construction, through setSelected.
 */
package com.cymevo.revamp.dashboard.payments.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class FinancialUnitModel implements Parcelable {
    String id,name,serviceType,show_consumption_history,show_recharge_history,meter_type,ext_utility_id;
    boolean isSelected,is_recharge_enable;


    /**
     * The boolean and String fields other than id and name stay false and null.
     */
    public FinancialUnitModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getExt_utility_id() {
        return ext_utility_id;
    }

    /**
     * Fills every field except isSelected, which starts false. The value argument is stored as
     * name.
     */
    public FinancialUnitModel(String id, String value, boolean is_recharge_enable, String serviceType, String show_con_history, String show_rech_history, String meter_type, String ext_utility_id) {
        this.id = id;
        this.name = value;
        this.is_recharge_enable = is_recharge_enable;
        this.serviceType = serviceType;
        this.show_consumption_history = show_con_history;
        this.show_recharge_history = show_rech_history;
        this.meter_type = meter_type;
        this.ext_utility_id = ext_utility_id;

    }

    /**
     * Reads the four fields in the same order writeToParcel wrote them. Every other field keeps
     * its default.
     */
    protected FinancialUnitModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        ext_utility_id = in.readString();
        meter_type = in.readString();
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

    public boolean isIs_recharge_enable() {
        return is_recharge_enable;
    }

    public String getShow_consumption_history() {
        return show_consumption_history;
    }

    public String getShow_recharge_history() {
        return show_recharge_history;
    }

    public String getMeter_type() {
        return meter_type;
    }



    /**
     * The selection flag lives only in memory. writeToParcel does not write it, so a parcelled
     * copy comes back false.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only id, name, ext_utility_id and meter_type, in the order the Parcel constructor
     * reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(ext_utility_id);
        dest.writeString(meter_type);
    }
}
