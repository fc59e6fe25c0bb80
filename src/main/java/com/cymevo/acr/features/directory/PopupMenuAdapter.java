package com.cymevo.acr.features.directory;

/**
 * Entries of the directory's role list.
 */
public class PopupMenuAdapter {

    /** Told which entry was tapped: a role title (isTitle) with its role id. */
    public interface Listener {
        void onItemClicked(boolean isTitle, String roleId);
    }
}
