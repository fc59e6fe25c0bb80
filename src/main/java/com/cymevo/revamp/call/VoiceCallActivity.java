package com.cymevo.revamp.call;

/**
 * The call screen of a voice call.
 */
public class VoiceCallActivity extends CallActivity {

    @Override
    protected boolean isVideoCall() {
        return false;
    }
}
