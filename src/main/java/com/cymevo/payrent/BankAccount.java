package com.cymevo.payrent;

/**
 * A landlord's bank account that rent can be paid into, under the names the rent sheet uses. It is a
 * BankDetailsModel, so it can go to AddBankDetails as the "bank_details" extra to be edited.
 */
public class BankAccount extends BankDetailsModel {

    private String rentalAddress;
    // The unit (ru_id) of the rental entry that lists this account.
    private String ruId;

    public String getAcctNum() {
        return getAccountNumber();
    }

    public void setAcctNum(String acctNum) {
        setAccountNumber(acctNum);
    }

    public String getBankAcctId() {
        return getAccountId();
    }

    public void setBankAcctId(String bankAcctId) {
        setAccountId(bankAcctId);
    }

    public void setHolderName(String holderName) {
        setAccountHolderName(holderName);
    }

    public void setIfsc(String ifsc) {
        setIfscCode(ifsc);
    }

    public String getRentalDetailsId() {
        return getRentDetailsId();
    }

    public void setRentalDetailsId(String rentalDetailsId) {
        setRentDetailsId(rentalDetailsId);
    }

    public void setRentalAddress(String rentalAddress) {
        this.rentalAddress = rentalAddress;
    }

    public void setLatestUsed(boolean latestUsed) {
        setIs_latest_used(latestUsed);
    }

    public String getRuId() {
        return ruId;
    }

    public void setRuId(String ruId) {
        this.ruId = ruId;
    }
}
