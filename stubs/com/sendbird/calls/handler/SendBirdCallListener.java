// Stand-in for SendBird Calls' SendBirdCallListener (com.sendbird.calls.handler): told of an incoming call.
package com.sendbird.calls.handler;

import com.sendbird.calls.DirectCall;

public abstract class SendBirdCallListener {
    public abstract void onRinging(DirectCall call);
}
