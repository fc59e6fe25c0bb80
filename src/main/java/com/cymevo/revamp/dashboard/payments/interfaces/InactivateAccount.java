/*
 * Single callback that passes a list position and remarks to inactivate that account.
 */
package com.cymevo.revamp.dashboard.payments.interfaces;

public interface InactivateAccount {
    public void inactivateAccount(int position, String remarks);
}
