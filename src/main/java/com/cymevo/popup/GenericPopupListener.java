package com.cymevo.popup;

/** The answer given in a {@link GenericPopup}. */
public interface GenericPopupListener {
    void onYesClicked();

    void onNoClicked();
}
