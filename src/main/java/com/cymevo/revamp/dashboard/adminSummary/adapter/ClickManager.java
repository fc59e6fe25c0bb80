/*
 * Names three click kinds: profile, approve and decline.
 */
package com.cymevo.revamp.dashboard.adminSummary.adapter;

public enum ClickManager {
    ProfileClick, Approve, Decline
}
