/*
 * Callbacks to decline or delete a notice, given its URL and list position.
 */
package com.cymevo.revamp.dashboard.noticeboard.model;

public interface OnActionTaken {
    void onDecline(String declineUrl, int position);

    void onDelete(String deleteUrl, int position);
}
