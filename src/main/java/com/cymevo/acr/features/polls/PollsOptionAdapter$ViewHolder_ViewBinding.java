/*
 * Binds the four views of one poll-option row to the holder's fields by resource id.
 * Utils.findRequiredViewAsType throws if a view is missing or has the wrong type, so a layout
 * without one of these ids fails when the row is created.
 */
package com.cymevo.acr.features.polls;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class PollsOptionAdapter$ViewHolder_ViewBinding implements Unbinder {
    public PollsOptionAdapter$ViewHolder_ViewBinding(PollsOptionAdapter.ViewHolder target, View view) {
        target.voteProgress = Utils.findRequiredViewAsType(view, R.id.vote_progress, "field 'voteProgress'", ProgressBar.class);
        target.voteSelectImage = Utils.findRequiredViewAsType(view, R.id.vote_select_option, "field 'voteSelectImage'", ImageView.class);
        target.pollOptionText = Utils.findRequiredViewAsType(view, R.id.feed_poll_option_text, "field 'pollOptionText'", TextView.class);
        target.pollOptionPercent = Utils.findRequiredViewAsType(view, R.id.feed_poll_option_percentage, "field 'pollOptionPercent'", TextView.class);
    }

    /**
     * Does nothing, so the holder's view fields stay set after unbind.
     */
    @Override
    public void unbind() {
    }
}
