/*
 * Single-method callback that passes implementers one unit id as a string.
 */
package com.cymevo.revamp.memberFinancials.interfaces;

public interface onUnitSelected {
    void onUnitSelected(String unitId);
}
