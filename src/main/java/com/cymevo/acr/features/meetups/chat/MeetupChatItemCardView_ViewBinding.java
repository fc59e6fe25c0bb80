/*
 * Connects MeetupChatItemCardView's like icon, reply icon, like count, like action, action row and
 * recent-message bar fields to views found by id in a source view, and releases them on unbind.
 * Each lookup throws if its view is missing or is not of the expected type, so the layout must
 * contain all six.
 */
package com.cymevo.acr.features.meetups.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class MeetupChatItemCardView_ViewBinding implements Unbinder {
  private MeetupChatItemCardView target;

  public MeetupChatItemCardView_ViewBinding(MeetupChatItemCardView target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when a lookup fails.
    target.imageviewChatActionLike = Utils.findRequiredViewAsType(source, R.id.imageview_chat_action_like, "field 'imageviewChatActionLike'", ImageView.class);
    target.imageviewChatActionReply = Utils.findRequiredViewAsType(source, R.id.imageview_chat_action_reply, "field 'imageviewChatActionReply'", ImageView.class);
    target.textviewLikeCount = Utils.findRequiredViewAsType(source, R.id.textview_like_count, "field 'textviewLikeCount'", TextView.class);
    target.linearLayoutLikeAction = Utils.findRequiredViewAsType(source, R.id.linearlayout_like_action, "field 'linearLayoutLikeAction'", LinearLayout.class);
    target.linearLayoutChatAction = Utils.findRequiredViewAsType(source, R.id.linearlayout_chat_action, "field 'linearLayoutChatAction'", LinearLayout.class);
    target.linearLayoutRecentMessageBar = Utils.findRequiredViewAsType(source, R.id.linearlayout_recent_message_bar, "field 'linearLayoutRecentMessageBar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the reference cleared before the fields are nulled, so a
    // second unbind finds null and throws IllegalStateException.
    MeetupChatItemCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageviewChatActionLike = null;
    target.imageviewChatActionReply = null;
    target.textviewLikeCount = null;
    target.linearLayoutLikeAction = null;
    target.linearLayoutChatAction = null;
    target.linearLayoutRecentMessageBar = null;
  }
}
