package com.cymevo.acr.features.ResumeEmail;

/**
 * Receives the outcome of an EmailUpdateTask: true when the address and frequency were saved.
 */
public interface EmailUpdateListener {
    void onEmailUpdateResult(Boolean result);
}
