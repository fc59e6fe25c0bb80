package com.cymevo.revamp.adminGatePass.ui.adapters;

import com.cymevo.revamp.adminGatePass.models.Unit;

/**
 * Callback for when the user picks a Unit; it receives the chosen unit.
 */
public interface OnUnitClickListener {
    void onUnitClick(Unit unit);
}
