package com.cymevo.customviews.mention;

/** Told when the user cuts from or pastes into a {@link MentionEditText}. */
public interface OnCutCopyPasteListener {
    void onCutRequested();

    void onPasteRequested();
}
