/*
 * Callback pair for reporting that contacts were found or that none were.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

public interface OnNoContactsFound {
    public void onNoContactFound();
    public void onContactFound();
}
