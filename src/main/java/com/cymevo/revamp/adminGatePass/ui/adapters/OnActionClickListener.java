package com.cymevo.revamp.adminGatePass.ui.adapters;

import com.cymevo.revamp.adminGatePass.models.Pass;

/**
 * Callback for an action chosen on a gate pass row ("ACTION_EDIT_GATE_PASS",
 * "ACTION_CANCEL_GATE_PASS"); it receives the action and the pass.
 */
public interface OnActionClickListener {
    void onActionClick(String action, Pass pass);
}
