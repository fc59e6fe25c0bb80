package com.cymevo.revamp.adminGatePass.ui.dialogs;

/**
 * Implemented by the host of the gate pass filter sheet; it receives the chosen status filter.
 */
public interface OnFilterAppliedListener {
    void onFilterApplied(String filter);
}
