/*
 * Serializable one-method callback receiving a boolean; implementations can be stored in Bundles.
 */
package com.cymevo.revamp.profileSettings.fragment;

import java.io.Serializable;

public interface ConfirmationDeclinedManager extends Serializable {
    void onClickAction(boolean b);
}
