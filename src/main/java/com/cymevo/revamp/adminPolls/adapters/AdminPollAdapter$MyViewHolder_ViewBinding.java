/*
 * Finds each widget of a poll card row by its resource id and assigns it to the matching field of
 * AdminPollAdapter.MyViewHolder, so the holder needs no findViewById calls of its own.
 * ButterKnife.bind, called in the holder's constructor, locates this class by name and runs its
 * constructor with the holder and the row's root view.
 */
package com.cymevo.revamp.adminPolls.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class AdminPollAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Every lookup is required. Utils.findRequiredViewAsType throws IllegalStateException when the
   * id is absent from the inflated layout or the view has another type, and the quoted field text
   * is used in that message. Any id removed from feeds_polls_layout therefore fails as soon as the
   * holder is built, not later when the field is used.
   */
  public AdminPollAdapter$MyViewHolder_ViewBinding(AdminPollAdapter.MyViewHolder holder, View view) {
    holder.user_profile_image = Utils.findRequiredViewAsType(view, R.id.user_profile_image, "field 'user_profile_image'", ImageView.class);
    holder.user_name = Utils.findRequiredViewAsType(view, R.id.user_name, "field 'user_name'", TextView.class);
    holder.post_description = Utils.findRequiredViewAsType(view, R.id.post_description, "field 'post_description'", TextView.class);
    // Bound as a plain RecyclerView. AdminPollAdapter gives it a new OptionAdapter and a new
    // vertical LinearLayoutManager on every bind.
    holder.options_recyclerview = Utils.findRequiredViewAsType(view, R.id.options_recyclerview, "field 'options_recyclerview'", RecyclerView.class);
    holder.poll_college_desc = Utils.findRequiredViewAsType(view, R.id.poll_college_desc, "field 'poll_college_desc'", TextView.class);
    holder.responses = Utils.findRequiredViewAsType(view, R.id.responses, "field 'responses'", TextView.class);
    holder.max_limit = Utils.findRequiredViewAsType(view, R.id.max_limit, "field 'max_limit'", TextView.class);
    holder.poll_expiry = Utils.findRequiredViewAsType(view, R.id.poll_expiry, "field 'poll_expiry'", TextView.class);
    holder.posted_time = Utils.findRequiredViewAsType(view, R.id.posted_time, "field 'posted_time'", TextView.class);
    holder.submit_button = Utils.findRequiredViewAsType(view, R.id.submit_button, "field 'submit_button'", TextView.class);
    // The address and vote-count layouts are bound here, but AdminPollAdapter hides both on every
    // bind.
    holder.addressLayout = Utils.findRequiredViewAsType(view, R.id.addressLayout, "field 'addressLayout'", LinearLayout.class);
    holder.addresstextview = Utils.findRequiredViewAsType(view, R.id.addresstextview, "field 'addresstextview'", TextView.class);
    holder.voteViewslayout = Utils.findRequiredViewAsType(view, R.id.voteViewslayout, "field 'voteViewslayout'", LinearLayout.class);
    holder.votesttextview = Utils.findRequiredViewAsType(view, R.id.votesttextview, "field 'votesttextview'", TextView.class);
    holder.answerLayout = Utils.findRequiredViewAsType(view, R.id.answerLayout, "field 'answerLayout'", LinearLayout.class);
    holder.feed_tag = Utils.findRequiredViewAsType(view, R.id.feed_tag, "field 'feed_tag'", TextView.class);
    holder.underreviewLayout = Utils.findRequiredViewAsType(view, R.id.underreviewLayout, "field 'underreviewLayout'", LinearLayout.class);
    holder.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    holder.approvedeclinelayout = Utils.findRequiredViewAsType(view, R.id.approvedeclinelayout, "field 'approvedeclinelayout'", LinearLayout.class);
    holder.declineTextview = Utils.findRequiredViewAsType(view, R.id.declineTextview, "field 'declineTextview'", TextView.class);
    holder.approveTextview = Utils.findRequiredViewAsType(view, R.id.approveTextview, "field 'approveTextview'", TextView.class);
    holder.more_icon = Utils.findRequiredViewAsType(view, R.id.more_icon, "field 'more_icon'", ImageView.class);
    holder.groupLayout = Utils.findRequiredViewAsType(view, R.id.groupLayout, "field 'groupLayout'", LinearLayout.class);
    holder.group_name = Utils.findRequiredViewAsType(view, R.id.group_name, "field 'group_name'", TextView.class);
    holder.name_layout = Utils.findRequiredViewAsType(view, R.id.name_layout, "field 'name_layout'", LinearLayout.class);
  }

  /**
   * Nothing is released here, so the holder keeps its view references for as long as it lives.
   */
  @Override
  public void unbind() {
  }
}
