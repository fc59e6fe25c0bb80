/*
 * Connects a PollOptionsAdapter.ViewHolder to its row views. The constructor finds the voted_radio
 * RadioButton, the vote_select_option CheckBox, the feed_poll_option_text TextView and the
 * root_layout LinearLayout in source, and assigns each to the holder's field.
 * findRequiredViewAsType fails if a view is missing or has another type. unbind nulls those four
 * fields and drops the holder; a second call throws IllegalStateException.
 */
package com.cymevo.revamp.dashboard.fragments.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class PollOptionsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PollOptionsAdapter.ViewHolder target;

    public PollOptionsAdapter$ViewHolder_ViewBinding(PollOptionsAdapter.ViewHolder target, View source) {
        this.target = target;
        target.voted_radio = Utils.findRequiredViewAsType(source, R.id.voted_radio, "field 'voted_radio'", RadioButton.class);
        target.vote_select_option = Utils.findRequiredViewAsType(source, R.id.vote_select_option, "field 'vote_select_option'", CheckBox.class);
        target.feed_poll_option_text = Utils.findRequiredViewAsType(source, R.id.feed_poll_option_text, "field 'feed_poll_option_text'", TextView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PollOptionsAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.voted_radio = null;
        target.vote_select_option = null;
        target.feed_poll_option_text = null;
        target.rootLayout = null;
    }
}
