/*
 * Finds each view of the forum-post row by resource id inside the inflated layout and stores it in
 * the matching field of the post holder. Each of the holder's sixteen view fields is set once the
 * constructor returns, including the comment avatar and the under-review banner that the adapter
 * toggles.
 */
package com.cymevo.revamp.dashboard.approvependings.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PendingApprovalFeedsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Each lookup goes through ButterKnife's findRequiredViewAsType, which throws if source has no
   * view with that id or the view has a different class. The quoted field name is carried into
   * that error. Every id matches its field name except groupLayout, which is bound from
   * group_layout. The post layout must therefore contain all sixteen ids, including the comment
   * and review views the adapter may hide.
   */
  public PendingApprovalFeedsAdapter$ViewHolder_ViewBinding(
      PendingApprovalFeedsAdapter.ViewHolder target, View source) {
    target.user_profile_image = Utils.findRequiredViewAsType(source, R.id.user_profile_image, "field 'user_profile_image'", ImageView.class);
    target.comment_profile_img = Utils.findRequiredViewAsType(source, R.id.comment_profile_img, "field 'comment_profile_img'", ImageView.class);
    target.comments_no = Utils.findRequiredViewAsType(source, R.id.comments_no, "field 'comments_no'", TextView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.post_description = Utils.findRequiredViewAsType(source, R.id.post_description, "field 'post_description'", TextView.class);
    target.image_viewpager = Utils.findRequiredViewAsType(source, R.id.image_viewpager, "field 'image_viewpager'", ViewPager.class);
    target.image_count = Utils.findRequiredViewAsType(source, R.id.image_count, "field 'image_count'", TextView.class);
    target.image_view = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image_view'", RelativeLayout.class);
    target.constraint_layout = Utils.findRequiredViewAsType(source, R.id.constraint_layout, "field 'constraint_layout'", ConstraintLayout.class);
    target.posted_time = Utils.findRequiredViewAsType(source, R.id.posted_time, "field 'posted_time'", TextView.class);
    target.add_comment = Utils.findRequiredViewAsType(source, R.id.add_comment, "field 'add_comment'", TextView.class);
    target.comment_layout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'comment_layout'", LinearLayout.class);
    // The adapter makes this banner visible on every post it binds.
    target.underreviewLayout = Utils.findRequiredViewAsType(source, R.id.underreviewLayout, "field 'underreviewLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.groupLayout = Utils.findRequiredViewAsType(source, R.id.group_layout, "field 'groupLayout'", LinearLayout.class);
    target.group_name = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'group_name'", TextView.class);
  }

  /**
   * Nothing is released here; the holder keeps its view references after unbind.
   */
  @Override
  public void unbind() {
  }
}
