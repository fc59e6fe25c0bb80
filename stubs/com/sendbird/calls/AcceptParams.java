// Stand-in for SendBird Calls' AcceptParams (com.sendbird.calls): how to take a ringing call. No media
// here, so it carries nothing.
package com.sendbird.calls;

public class AcceptParams {
}
