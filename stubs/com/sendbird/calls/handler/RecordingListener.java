// Stand-in for SendBird Calls' RecordingListener (com.sendbird.calls.handler): only passed through by
// the first commit's SendBirdCall.kt; nothing records here, so it is never called.
package com.sendbird.calls.handler;

public interface RecordingListener {
}
