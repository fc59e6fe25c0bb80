/*
 * Callback contract for editing a bank account by list position or by its details, and for paying
 * by position.
 */
package com.cymevo.revamp.dashboard.payments.interfaces;

public interface EditbankAccount {
    public void editbankAccountDetails(int position);
    public void editbankAccount(String account_type,String mobile_number,String account_holder_name,int account_number,boolean status);
    public void payAmount(int position);

}
