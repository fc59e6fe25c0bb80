/*
 * Callbacks for a notice fetch: the notice as a string, or a failure message.
 */
package com.cymevo.revamp.dashboard.noticeboard.model;

public interface OnApprovedNoticeFetch {
    void onNoticeFetched(String notice);

    void onNoticeFetchingFailed(String message);
}
