/*
 * Holds a back-reference to a NotificationPrefAdapter while implementing OnProgressClicked without
 * declaring any methods.
 */
package com.cymevo.revamp.profileSettings.adapter;

public final class NotificationPrefProgressListener implements NotificationSettingAdapter.OnProgressClicked {

    public final NotificationPrefAdapter prefAdapter;

    public NotificationPrefProgressListener(NotificationPrefAdapter prefAdapter) {
        this.prefAdapter = prefAdapter;
    }
}
