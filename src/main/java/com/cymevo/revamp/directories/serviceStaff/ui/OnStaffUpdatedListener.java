/*
 * A callback with no arguments and no result, run to signal a staff update.
 */
package com.cymevo.revamp.directories.serviceStaff.ui;

public interface OnStaffUpdatedListener {
    void onStaffUpdated();
}
