// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.command): reads the "command" object
// of a push that the first commit's SendBirdCallMain.kt accepted. This stand-in's own format:
// {"cmd": "dial", "call_id", "caller_id", "callee_id", "is_video_call"} or {"cmd": "cancel", "call_id"}.
package com.sendbird.calls.internal.command;

import com.google.gson.JsonObject;
import com.sendbird.calls.internal.command.directcall.CancelPushCommand;
import com.sendbird.calls.internal.command.directcall.DialPushCommand;

public final class CommandFactory {
    private CommandFactory() {
    }

    /** The command, or null when it is not one of the two above or lacks a field. */
    public static Command parseDirectCallPushCommand(JsonObject json) {
        String cmd = text(json, "cmd");
        String callId = text(json, "call_id");
        if (callId == null) {
            return null;
        }
        if ("cancel".equals(cmd)) {
            return new CancelPushCommand(callId);
        }
        String callerId = text(json, "caller_id");
        String calleeId = text(json, "callee_id");
        if ("dial".equals(cmd) && callerId != null && calleeId != null) {
            boolean video = json.has("is_video_call") && json.get("is_video_call").getAsBoolean();
            return new DialPushCommand(callId, callerId, calleeId, video);
        }
        return null;
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : null;
    }
}
