package com.cymevo.revamp.call;

/**
 * The call screen of a video call.
 */
public class VideoCallActivity extends CallActivity {

    @Override
    protected boolean isVideoCall() {
        return true;
    }
}
