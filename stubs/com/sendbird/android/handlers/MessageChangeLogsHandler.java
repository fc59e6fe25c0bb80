// Stand-in for SendBird Chat's MessageChangeLogsHandler (com.sendbird.android.handlers): only named, as a parameter type, by the first commit's MessageRepository.
package com.sendbird.android.handlers;

public interface MessageChangeLogsHandler {
}
