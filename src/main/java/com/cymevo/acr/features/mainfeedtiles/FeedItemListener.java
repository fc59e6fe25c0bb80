package com.cymevo.acr.features.mainfeedtiles;

import android.view.View;

import com.google.gson.JsonObject;

import im.ene.toro.media.PlaybackInfo;

/**
 * Hears a tap on a feed video card that asks for the full-screen player: the card's view, its
 * position in the list, the post's JSON and where the inline playback stopped.
 */
public interface FeedItemListener {

    void onFullViewClick(View view, int position, JsonObject item, PlaybackInfo playbackInfo);
}
