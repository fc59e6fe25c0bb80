/*
 * Connects each @BindView field of PollsCardView to its view in the inflated layout.
 * ButterKnife.bind finds this class from the target class name with "_ViewBinding" appended.
 */
package com.cymevo.revamp.dashboard.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Each assignment writes a package-private field directly, which works because this class is in
 * the same package as PollsCardView.
 */
public class PollsCardView_ViewBinding implements Unbinder {
    /**
     * Every lookup is required: a missing id or a view of the wrong type makes Utils throw, so
     * layout and fields must agree. Some ids differ from the field names, such as voteViews_layout
     * to voteViewslayout and parent_layout to name_layout.
     */
    public PollsCardView_ViewBinding(PollsCardView target, View source) {
        target.user_profile_image = Utils.findRequiredViewAsType(source, R.id.user_profile_image, "field 'user_profile_image'", ImageView.class);
        target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
        target.post_description = Utils.findRequiredViewAsType(source, R.id.post_description, "field 'post_description'", TextView.class);
        target.options_recyclerview = Utils.findRequiredViewAsType(source, R.id.options_recyclerview, "field 'options_recyclerview'", RecyclerView.class);
        target.poll_college_desc = Utils.findRequiredViewAsType(source, R.id.poll_college_desc, "field 'poll_college_desc'", TextView.class);
        target.responses = Utils.findRequiredViewAsType(source, R.id.responses, "field 'responses'", TextView.class);
        target.max_limit = Utils.findRequiredViewAsType(source, R.id.max_limit, "field 'max_limit'", TextView.class);
        target.poll_expiry = Utils.findRequiredViewAsType(source, R.id.poll_expiry, "field 'poll_expiry'", TextView.class);
        target.posted_time = Utils.findRequiredViewAsType(source, R.id.posted_time, "field 'posted_time'", TextView.class);
        target.submit_button = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submit_button'", TextView.class);
        target.addressLayout = Utils.findRequiredViewAsType(source, R.id.addressLayout, "field 'addressLayout'", LinearLayout.class);
        target.addresstextview = Utils.findRequiredViewAsType(source, R.id.addresstextview, "field 'addresstextview'", TextView.class);
        target.voteViewslayout = Utils.findRequiredViewAsType(source, R.id.voteViews_layout, "field 'voteViewslayout'", LinearLayout.class);
        target.votesttextview = Utils.findRequiredViewAsType(source, R.id.votest_textview, "field 'votesttextview'", TextView.class);
        target.answerLayout = Utils.findRequiredViewAsType(source, R.id.answerLayout, "field 'answerLayout'", LinearLayout.class);
        target.feed_tag = Utils.findRequiredViewAsType(source, R.id.feed_tag, "field 'feed_tag'", TextView.class);
        target.underreviewLayout = Utils.findRequiredViewAsType(source, R.id.under_review_layout, "field 'underreviewLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.groupLayout = Utils.findRequiredViewAsType(source, R.id.group_layout, "field 'groupLayout'", LinearLayout.class);
        target.group_name = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'group_name'", TextView.class);
        target.name_layout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'name_layout'", LinearLayout.class);
    }

    /**
     * The body is empty, so the card's fields keep their views after unbind is called.
     */
    @Override
    public void unbind() {
    }
}
