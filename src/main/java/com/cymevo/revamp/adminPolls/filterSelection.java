package com.cymevo.revamp.adminPolls;

/**
 * Callback of the admin polls filter sheet; it receives the chosen poll status.
 */
public interface filterSelection {
    void status(String status);
}
