/*
 * Holds one lease or rental unit for the lease screens and carries it between Android components
 * as a Parcelable. Its constructors fill different subsets: full lease data, a unit with bank
 * details and relation type, full lease data plus a tenant and a unit-name map, or just a unit
 * with owner and selection flags; fields a constructor skips stay null or false. The date getters
 * rewrite the stored strings in place, so calling them changes what later getters and
 * writeToParcel see. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them.
 */
package com.cymevo.lease.model;

import com.cymevo.payrent.BankDetailsModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LeaseModel implements android.os.Parcelable {

    /**
     * Public and mutable so adapters can flip it on a tap; it is also parcelled, so the selection
     * travels with the model.
     */
    public boolean IsSelected;
    String lease_id;
    String ru_id;
    String lease_start_date;
    String lease_end_date;
    String ru_num;
    String block_name;
    String Status;
    public boolean IsOwner;
    String RelationType;
    List<TenantModel> TenantsList;
    public List<BankDetailsModel> BankDetailsList;
    String rent_per_month;
    String tenant_name;
    String phone_number;

    public void setLease_end_date(String lease_end_date) {
        this.lease_end_date = lease_end_date;
    }

    public void setLease_start_date(String lease_start_date) {
        this.lease_start_date = lease_start_date;
    }

    public void setRent_per_month(String rent_per_month) {
        this.rent_per_month = rent_per_month;
    }

    public String getLease_id() {
        return lease_id;
    }

    public String getRu_id() {
        return ru_id;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * A string longer than 10 characters has its hyphens turned into slashes, is parsed by the
     * legacy Date(String) constructor, reformatted as dd/MM/yyyy in the default locale and stored
     * back into the field. A value of 10 characters or fewer, such as 01/05/2019, is returned
     * unchanged, so a second call does not parse again. An unparseable value makes Date(String)
     * throw IllegalArgumentException out of this getter.
     */
    public String getLease_start_date() {

        if (lease_start_date != null && lease_start_date.length() > 10) {
            Date taskStartTime = new Date(lease_start_date.replace("-", "/"));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            lease_start_date = simpleDateFormat.format(taskStartTime);
        }
        return lease_start_date;
    }

    public String getLease_end_date() {
        // Same in-place conversion as getLease_start_date, applied to the end date.
        if (lease_end_date != null && lease_end_date.length() > 10) {
            Date sTaskStartTime = new Date(lease_end_date.replace("-", "/"));
            SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            lease_end_date = sSimpleDateFormat.format(sTaskStartTime);
        }
        return lease_end_date;
    }

    public String getTenant_name() {
        return tenant_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    /**
     * Overwrites both date fields with the English long form dd MMMM yyyy, then joins them with "
     * - ". Any failure, such as a null field, is printed and swallowed, and the method returns
     * whatever the fields then hold; if only the end date fails, the start date has already been
     * rewritten. The long results exceed 10 characters, so later calls to the short getters parse
     * them again.
     */
    public String get_lease_period() {
        try {
            Date taskStartTime = new Date(lease_start_date.replace("-", "/"));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
            lease_start_date = simpleDateFormat.format(taskStartTime);

            Date sTaskStartTime = new Date(lease_end_date.replace("-", "/"));
            SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
            lease_end_date = sSimpleDateFormat.format(sTaskStartTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lease_start_date + " - " + lease_end_date;
    }

    /**
     * block_name must not be null. Block "A" with number "101" gives "A-101"; an empty block gives
     * just "101".
     */
    public String getUnit_name() {
        if (block_name.length() > 0)
            return block_name + "-" + ru_num;
        return ru_num;
    }

    public String getRelationType() {
        return RelationType;
    }

    public String getRent_per_month() {
        return rent_per_month;
    }

    public List<TenantModel> getTenantsList() {
        return TenantsList;
    }

    public void setLease_id(String lease_id) {
        this.lease_id = lease_id;
    }

    public LeaseModel(String lease_id, String ru_id, String tenant_name, String phone_number, String lease_start_date,
                      String lease_end_date, String ru_num, String rent_per_month, String blocks,
                      String status, List<TenantModel> tenantsList, boolean isOwner, boolean isSelected) {
        this.lease_id = lease_id;
        this.ru_id = ru_id;
        this.tenant_name = tenant_name;
        this.phone_number = phone_number;
        this.lease_start_date = lease_start_date;
        this.lease_end_date = lease_end_date;
        this.ru_num = ru_num;
        this.rent_per_month = rent_per_month;
        this.block_name = blocks;
        this.IsSelected = isSelected;
        this.Status = status;
        this.IsOwner = isOwner;
        this.TenantsList = tenantsList;
    }

    /**
     * Leaves lease_id, dates, tenant data and IsOwner unset; getUnit_name still works as long as
     * blocks is not null.
     */
    public LeaseModel(String ru_num,  String blocks, boolean isSelected,List<BankDetailsModel> bankDetailsList,String relationType,String ru_id) {
        this.ru_num = ru_num;
        this.block_name = blocks;
        this.IsSelected = isSelected;
        this.BankDetailsList = bankDetailsList;
        this.RelationType = relationType;
        this.ru_id = ru_id;
    }

    /** A lease of the acr leases screen: also its first tenant and the names of all the user's units by ru_id. */
    TenantModel tenant;
    java.util.HashMap<String, Object> roomUnitMap;

    public LeaseModel(String lease_id, String ru_id, String tenant_name, String phone_number, String lease_start_date,
                      String lease_end_date, String ru_num, String rent_per_month, String blocks,
                      String status, List<TenantModel> tenantsList, boolean isOwner, boolean isSelected,
                      TenantModel tenant, java.util.HashMap<String, Object> roomUnitMap) {
        // Chains to the 13-argument constructor, then stores the tenant and the unit map that
        // getUnit reads.
        this(lease_id, ru_id, tenant_name, phone_number, lease_start_date, lease_end_date, ru_num, rent_per_month,
                blocks, status, tenantsList, isOwner, isSelected);
        this.tenant = tenant;
        this.roomUnitMap = roomUnitMap;
    }

    /**
     * Returns the same field as getRu_id.
     */
    public String getRuId() {
        return ru_id;
    }

    /** The unit's name ("A - 101") from the units map, else from the lease's own block and number. */
    public String getUnit() {
        // A missing map or a missing key falls back to getUnit_name, so a unit absent from the map
        // still gets a label.
        Object name = roomUnitMap == null ? null : roomUnitMap.get(ru_id);
        return name != null ? name.toString() : getUnit_name();
    }

    /** Owners add leases to their units. */
    public boolean canAddLease() {
        return IsOwner;
    }

    /**
     * Reads must keep writeToParcel's order and types; a new field has to be added at the same
     * point in both. The two casts from readSerializable are unchecked and rely on what
     * writeToParcel stored.
     */
    protected LeaseModel(android.os.Parcel in) {
        lease_id = in.readString();
        ru_id = in.readString();
        tenant_name = in.readString();
        phone_number = in.readString();
        lease_start_date = in.readString();
        lease_end_date = in.readString();
        ru_num = in.readString();
        rent_per_month = in.readString();
        block_name = in.readString();
        Status = in.readString();
        RelationType = in.readString();
        IsOwner = in.readByte() != 0;
        IsSelected = in.readByte() != 0;
        // Needs TenantModel.CREATOR; a list written as null comes back as null.
        TenantsList = in.createTypedArrayList(TenantModel.CREATOR);
        tenant = in.readParcelable(TenantModel.class.getClassLoader());
        roomUnitMap = (java.util.HashMap<String, Object>) in.readSerializable();
        BankDetailsList = (List<BankDetailsModel>) in.readSerializable();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(lease_id);
        dest.writeString(ru_id);
        dest.writeString(tenant_name);
        dest.writeString(phone_number);
        dest.writeString(lease_start_date);
        dest.writeString(lease_end_date);
        dest.writeString(ru_num);
        dest.writeString(rent_per_month);
        dest.writeString(block_name);
        dest.writeString(Status);
        dest.writeString(RelationType);
        dest.writeByte((byte) (IsOwner ? 1 : 0));
        dest.writeByte((byte) (IsSelected ? 1 : 0));
        dest.writeTypedList(TenantsList);
        dest.writeParcelable(tenant, flags);
        dest.writeSerializable(roomUnitMap);
        // Copying into an ArrayList hands writeSerializable a Serializable list whatever List type
        // the field holds; a null list is written as null.
        dest.writeSerializable(BankDetailsList == null ? null : new java.util.ArrayList<>(BankDetailsList));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcel uses this to rebuild single models and arrays of them, for example from Intent
     * extras.
     */
    public static final Creator<LeaseModel> CREATOR = new Creator<LeaseModel>() {
        @Override
        public LeaseModel createFromParcel(android.os.Parcel in) {
            return new LeaseModel(in);
        }

        @Override
        public LeaseModel[] newArray(int size) {
            return new LeaseModel[size];
        }
    };

    /**
     * Minimal unit entry with only id, number, block and the two flags set; lease dates, tenants
     * and bank details stay null.
     */
    public LeaseModel(String ru_id,String ru_num, String block_name, boolean isOwner, boolean isSelected) {
        this.ru_id =ru_id;
        this.ru_num = ru_num;
        this.block_name = block_name;
        this.IsOwner = isOwner;
        this.IsSelected = isSelected;
    }
}
