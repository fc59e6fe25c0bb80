/*
 * Implements NotificationPrefAdapter.OnPlayMediaClicked by forwarding each playMedia call, with
 * its view and list, to a static NotificationPreferences handler. It also passes that handler the
 * NotificationPreferences instance it was constructed with.
 */
package com.cymevo.notifications;

import android.view.View;

import com.cymevo.revamp.profileSettings.adapter.NotificationPrefAdapter;

import java.util.ArrayList;

public final class _$$Lambda$NotificationPreferences$h0mL4owfGqVa0ZTu7IxE_zp3b_s implements NotificationPrefAdapter.OnPlayMediaClicked {
    public final NotificationPreferences preferences;

    @Override
    public void playMedia(View view, ArrayList arrayList) {
        NotificationPreferences.lambda$getNotificationDetails$1(this.preferences, view, arrayList);
    }

    public _$$Lambda$NotificationPreferences$h0mL4owfGqVa0ZTu7IxE_zp3b_s(NotificationPreferences preferences) {
        this.preferences = preferences;
    }
}
