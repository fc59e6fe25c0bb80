/*
 * Single-method callback that hands implementers one unit id string.
 */
package com.cymevo.revamp.memberFinancials.interfaces;

public interface onBroadcastReceipt {
    void onbroadcastreceipt(String unitId);
}
