/*
 * Declares a callback that hands over the Block a user clicked.
 */
package com.cymevo.revamp.broadcast.ui.adapters;

import com.cymevo.revamp.adminGatePass.models.Block;

public interface OnBlockClickListener {
    void onBlockClick(Block block);
}
