// Part of the SendBird Calls stand-in (com.sendbird.calls.internal): the call sounds. There is no audio
// here; the first commit's SendBirdCallMain.kt only hands the instance out.
package com.sendbird.calls.internal;

public final class SoundManager {
}
