/*
 * Stateless singleton implementing OnPlayMediaClicked as a no-op; the private constructor makes
 * INSTANCE the only object of this class.
 */
package com.cymevo.revamp.profileSettings.fragment;

import com.cymevo.revamp.profileSettings.adapter.NotificationPrefAdapter;

public final class NotificationSettingsFragDialogPlayMediaClicked implements NotificationPrefAdapter.OnPlayMediaClicked {

    /**
     * Created when the class loads, and shareable because the class holds no state.
     */
    public static final NotificationSettingsFragDialogPlayMediaClicked INSTANCE = new NotificationSettingsFragDialogPlayMediaClicked();

    private NotificationSettingsFragDialogPlayMediaClicked() {
    }

    /**
     * The dialog plays no media, so a tap does nothing.
     */
    @Override
    public void playMedia(android.view.View view, java.util.ArrayList arrayList) {
    }
}
