// Part of the SendBird Calls stand-in (com.sendbird.calls.internal): what holds the signed-in user;
// the first commit's SendBirdCallMain.kt implements it.
package com.sendbird.calls.internal;

import com.sendbird.calls.User;

public interface UserContainer {
    User getCurrentUser();
}
