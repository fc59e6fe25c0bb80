/*
 * Binds the views of a forum post row to a post holder. Given the inflated row, the constructor
 * resolves every id it lists inside that row and writes the typed view into the holder's
 * package-private fields. It runs once per holder, from ButterKnife.bind in the holder's
 * constructor, before any bind pass reads those fields.
 */
package com.cymevo.revamp.dashboard.fragments.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cymevo.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.revamp.utils.HeightWrappingViewPager;

/**
 * ButterKnife locates this class by the holder's binary name plus _ViewBinding and calls the
 * (holder, View) constructor by reflection, so the name and the signature must both stay.
 */
public class FeedsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The lookups are independent, and each one throws on a missing or mistyped view. The row layout
   * must therefore contain every id here, including the comment avatar, comment count and
   * add-comment views that the notice binding does not look up.
   */
  public FeedsAdapter$ViewHolder_ViewBinding(FeedsAdapter.ViewHolder target, View source) {
    target.user_profile_image = Utils.findRequiredViewAsType(source, R.id.userProfileImage, "field 'user_profile_image'", ImageView.class);
    target.comment_profile_img = Utils.findRequiredViewAsType(source, R.id.comment_profile_img, "field 'comment_profile_img'", ImageView.class);
    target.comments_no = Utils.findRequiredViewAsType(source, R.id.comments_no, "field 'comments_no'", TextView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.post_description = Utils.findRequiredViewAsType(source, R.id.post_description, "field 'post_description'", TextView.class);
    target.image_viewpager = Utils.findRequiredViewAsType(source, R.id.image_viewpager_091e, "field 'image_viewpager'", HeightWrappingViewPager.class);
    target.image_count = Utils.findRequiredViewAsType(source, R.id.image_count, "field 'image_count'", TextView.class);
    target.image_view = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image_view'", RelativeLayout.class);
    target.constraint_layout = Utils.findRequiredViewAsType(source, R.id.constraint_layout, "field 'constraint_layout'", ConstraintLayout.class);
    target.posted_time = Utils.findRequiredViewAsType(source, R.id.posted_time, "field 'posted_time'", TextView.class);
    target.add_comment = Utils.findRequiredViewAsType(source, R.id.add_comment, "field 'add_comment'", TextView.class);
    target.underreviewLayout = Utils.findRequiredViewAsType(source, R.id.underreviewLayout, "field 'underreviewLayout'", LinearLayout.class);
    target.feed_tag = Utils.findRequiredViewAsType(source, R.id.feed_tag, "field 'feed_tag'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.groupLayout = Utils.findRequiredViewAsType(source, R.id.groupLayout, "field 'groupLayout'", LinearLayout.class);
    target.group_name = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'group_name'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
