/*
 * Serializable bean for one bank account record, so AddBankDetails can receive it through a
 * serializable intent extra and BankDetailsAdapter can render it. Every value except the flags is
 * a string, including the rent amount, which goes straight into an edit text.
 */
package com.cymevo.payrent;

import java.io.Serializable;

public class BankDetailsModel implements Serializable {
    /**
     * The fields are package-private, and BankDetailsAdapter reads CanEdit, CanDelete and
     * is_latest_used directly rather than through accessors.
     */
    String AccountNumber;
    String AccountId;
    String AccountHolderName;
    String BankName;
    String IfscCode;
    String OwnerPanNumber;
    String RentDetailsId;
    String RentAmount;
    /**
     * The adapter compares this case-insensitively with "Active" and expects it to be non-null.
     */
    String Status;
    boolean IsSelected;
    boolean CanEdit;
    boolean CanDelete;
    /**
     * This flag has a setter but no getter; within the package it is read as a field.
     */
    boolean is_latest_used;
    public void setIs_latest_used(boolean is_latest_used) {
        this.is_latest_used = is_latest_used;
    }
    public boolean isCanEdit() {
        return CanEdit;
    }
    public void setCanEdit(boolean canEdit) {
        CanEdit = canEdit;
    }
    public boolean isCanDelete() {
        return CanDelete;
    }
    public void setCanDelete(boolean canDelete) {
        CanDelete = canDelete;
    }
    /**
     * Every field starts null or false until it is set.
     */
    public BankDetailsModel() {
    }
    public String getAccountNumber() {
        return AccountNumber;
    }
    public void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }
    public String getAccountId() {
        return AccountId;
    }
    public void setAccountId(String accountId) {
        AccountId = accountId;
    }
    public String getAccountHolderName() {
        return AccountHolderName;
    }
    public void setAccountHolderName(String accountHolderName) {
        AccountHolderName = accountHolderName;
    }
    public String getBankName() {
        return BankName;
    }
    public void setBankName(String bankName) {
        BankName = bankName;
    }
    public String getIfscCode() {
        return IfscCode;
    }
    public void setIfscCode(String ifscCode) {
        IfscCode = ifscCode;
    }
    public String getOwnerPanNumber() {
        return OwnerPanNumber;
    }
    public void setOwnerPanNumber(String ownerPanNumber) {
        OwnerPanNumber = ownerPanNumber;
    }
    public String getRentDetailsId() {
        return RentDetailsId;
    }
    public void setRentDetailsId(String rentDetailsId) {
        RentDetailsId = rentDetailsId;
    }
    public String getRentAmount() {
        return RentAmount;
    }
    public void setRentAmount(String rentAmount) {
        RentAmount = rentAmount;
    }
    public String getStatus() {
        return Status;
    }
    public void setStatus(String status) {
        Status = status;
    }
    /**
     * The accessor names do not follow one pattern: getIsSelected pairs with setSelected.
     */
    public boolean getIsSelected() {
        return IsSelected;
    }
    public void setSelected(boolean selected) {
        IsSelected = selected;
    }
}
