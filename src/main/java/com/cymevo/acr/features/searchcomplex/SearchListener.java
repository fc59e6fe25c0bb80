package com.cymevo.acr.features.searchcomplex;

/**
 * What a screen with an attachment list hears from its AttachmentAdapter (and its pickers): an
 * attachment was removed (with its position), or an entry was chosen. Screens override the ones
 * they act on.
 */
public interface SearchListener {

    default void onImageRemoved(int position) {
    }

    default void onAttachmentRemoved() {
    }

    default void onItemSelected(int position) {
    }

    default void onNotImplemented() {
    }
}
