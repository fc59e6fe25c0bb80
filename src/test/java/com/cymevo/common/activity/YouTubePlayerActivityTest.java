package com.cymevo.common.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A YouTube link opens its own video: one with parameters after the id, and one too short to hold an id, which opens none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YouTubePlayerActivityTest {
  @Test
  public void aLinkGivesItsVideoId() {
    assertEquals("dQw4w9WgXcQ", YouTubePlayerActivity.extractVideoId("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=42s"));
    assertEquals("dQw4w9WgXcQ", YouTubePlayerActivity.extractVideoId("https://youtu.be/dQw4w9WgXcQ"));
    assertEquals("", YouTubePlayerActivity.extractVideoId("youtu.be/"));
  }
}
