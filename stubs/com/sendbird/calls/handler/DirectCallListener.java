// Stand-in for SendBird Calls' DirectCallListener (com.sendbird.calls.handler): follows one call's state.
package com.sendbird.calls.handler;

import com.sendbird.calls.DirectCall;

public abstract class DirectCallListener {
    public abstract void onConnected(DirectCall call);

    public abstract void onEnded(DirectCall call);
}
