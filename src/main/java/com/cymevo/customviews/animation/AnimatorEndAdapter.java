package com.cymevo.customviews.animation;

import android.animation.AnimatorListenerAdapter;

/** An animator listener with empty callbacks, for callers that only want the end (or a few). */
public abstract class AnimatorEndAdapter extends AnimatorListenerAdapter {
}
