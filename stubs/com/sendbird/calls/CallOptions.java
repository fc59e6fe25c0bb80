// Stand-in for SendBird Calls' CallOptions (com.sendbird.calls): media options of a call. There is no
// media here, so it carries nothing; SendBirdCallMain.kt only makes a default one.
package com.sendbird.calls;

public class CallOptions {
}
