/*
 * Callback for the two ways of calling a member: inside the app or by phone.
 */
package com.cymevo.revamp.directories.memberDirectory.adapter;

public interface OnCallOptionClick {
    void onInAppCall();
    void onCall();
}
