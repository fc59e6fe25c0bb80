/*
 * Connects the join card's avatar image and message text fields to views found by id in a source
 * view, and clears them again on unbind. The constructor throws if either view is missing or has
 * the wrong type. unbind may run only once: a second call finds the target already cleared and
 * throws IllegalStateException.
 */
package com.cymevo.acr.features.meetups.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class LiveMeetupUserJoinSystemMessageCard_ViewBinding implements Unbinder {
  private LiveMeetupUserJoinSystemMessageCard target;

  public LiveMeetupUserJoinSystemMessageCard_ViewBinding(
      LiveMeetupUserJoinSystemMessageCard target, View source) {
    this.target = target;

    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
    target.systemMessage = Utils.findRequiredViewAsType(source, R.id.system_message, "field 'systemMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveMeetupUserJoinSystemMessageCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImage = null;
    target.systemMessage = null;
  }
}
