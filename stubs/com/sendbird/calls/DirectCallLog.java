// Stand-in for SendBird Calls' DirectCallLog (com.sendbird.calls): the record of an ended call.
package com.sendbird.calls;

public class DirectCallLog {
    private final String callId;
    private final boolean videoCall;
    private final User caller;
    private final User callee;
    private final long startedAt;
    private final long endedAt;
    private final DirectCall.EndResult endResult;

    DirectCallLog(DirectCall call) {
        this.callId = call.getCallId();
        this.videoCall = call.isVideoCall();
        this.caller = call.getCaller();
        this.callee = call.getCallee();
        this.startedAt = call.getStartedAt();
        this.endedAt = call.getEndedAt();
        this.endResult = call.getEndResult();
    }

    public String getCallId() {
        return callId;
    }

    public boolean isVideoCall() {
        return videoCall;
    }

    public User getCaller() {
        return caller;
    }

    public User getCallee() {
        return callee;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public long getEndedAt() {
        return endedAt;
    }

    public long getDuration() {
        return endedAt > 0 && startedAt > 0 ? endedAt - startedAt : 0;
    }

    public DirectCall.EndResult getEndResult() {
        return endResult;
    }
}
