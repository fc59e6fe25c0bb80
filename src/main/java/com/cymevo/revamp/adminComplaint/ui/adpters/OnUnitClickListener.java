package com.cymevo.revamp.adminComplaint.ui.adpters;

import com.cymevo.revamp.adminComplaint.models.Unit;

/**
 * Callback for when the user picks a Unit; it receives the chosen unit.
 */
public interface OnUnitClickListener {
    void onUnitClick(Unit unit);
}
