// Stand-in for SendBird Calls' DialParams (com.sendbird.calls): whom to call, and whether with video.
package com.sendbird.calls;

public class DialParams {
    private final String calleeId;
    private boolean videoCall;
    private CallOptions callOptions = new CallOptions();

    public DialParams(String calleeId) {
        this.calleeId = calleeId;
    }

    public DialParams setVideoCall(boolean videoCall) {
        this.videoCall = videoCall;
        return this;
    }

    public DialParams setCallOptions(CallOptions callOptions) {
        this.callOptions = callOptions;
        return this;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public boolean isVideoCall() {
        return videoCall;
    }

    public CallOptions getCallOptions() {
        return callOptions;
    }
}
