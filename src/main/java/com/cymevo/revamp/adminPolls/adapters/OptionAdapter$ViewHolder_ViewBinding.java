/*
 * Assigns the four widgets of a poll option row, each found by id through
 * Utils.findRequiredViewAsType, to the fields of OptionAdapter.ViewHolder when ButterKnife.bind
 * runs in that holder's constructor. A missing or wrongly typed view throws, with the quoted field
 * name in the message.
 */
package com.cymevo.revamp.adminPolls.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class OptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  public OptionAdapter$ViewHolder_ViewBinding(OptionAdapter.ViewHolder holder, View view) {
    holder.voted_radio = Utils.findRequiredViewAsType(view, R.id.voted_radio, "field 'voted_radio'", RadioButton.class);
    holder.vote_select_option = Utils.findRequiredViewAsType(view, R.id.vote_select_option, "field 'vote_select_option'", CheckBox.class);
    holder.feed_poll_option_text = Utils.findRequiredViewAsType(view, R.id.feed_poll_option_text, "field 'feed_poll_option_text'", TextView.class);
    holder.rootLayout = Utils.findRequiredViewAsType(view, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
  }

  /**
   * Nothing is released here, so the holder keeps its views.
   */
  @Override
  public void unbind() {
  }
}
