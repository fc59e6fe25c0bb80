package com.cymevo.core.events;

/** Asks to update a unit's quarantine status; showConfirm asks the user first. */
public class CovidStatusEvent {

    public final String ruId;
    public final String hasActiveCovidPatient;
    public final boolean showConfirm;

    public CovidStatusEvent(String ruId, String hasActiveCovidPatient, boolean showConfirm) {
        this.ruId = ruId;
        this.hasActiveCovidPatient = hasActiveCovidPatient;
        this.showConfirm = showConfirm;
    }
}
