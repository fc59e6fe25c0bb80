package com.cymevo.revamp.adminGatePass.ui.adapters;

import com.cymevo.revamp.adminGatePass.models.Pass;

/**
 * Callback for a tap on a gate pass row; it receives the pass of that row.
 */
public interface OnItemClickListener {
    void onItemClick(Pass pass);
}
