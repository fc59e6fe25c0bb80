/*
 * Binds one poll option row: each of the five holder fields is looked up in the row view by its id
 * and cast to its widget type, so PollVotedOptionsAdapter's ViewHolder can read them when it
 * binds. ButterKnife.bind in the holder's constructor reaches this class.
 */
package com.cymevo.revamp.dashboard.fragments.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class PollVotedOptionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PollVotedOptionsAdapter$ViewHolder_ViewBinding(final PollVotedOptionsAdapter.ViewHolder target,
      View source) {
    // Every lookup is required, so a missing id or a different widget type makes ButterKnife
    // throw, and the quoted field name appears in that message.
    target.percentage = Utils.findRequiredViewAsType(source, R.id.percentage, "field 'percentage'", TextView.class);
    target.hundredper_image = Utils.findRequiredViewAsType(source, R.id.hundredper_image, "field 'hundredper_image'", ImageView.class);
    target.vote_progress = Utils.findRequiredViewAsType(source, R.id.vote_progress, "field 'vote_progress'", ProgressBar.class);
    target.feed_poll_option_text = Utils.findRequiredViewAsType(source, R.id.feed_poll_option_text, "field 'feed_poll_option_text'", TextView.class);
    target.selected_image = Utils.findRequiredViewAsType(source, R.id.selected_image, "field 'selected_image'", ImageView.class);
  }

  /**
   * Releases nothing, so the holder keeps its view references after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
