package com.cymevo.customviews.mention;

/** Told when the user pastes into a {@link MentionEditText}. */
public interface OnCutCopyPasteListener {
    void onPasteRequested();
}
