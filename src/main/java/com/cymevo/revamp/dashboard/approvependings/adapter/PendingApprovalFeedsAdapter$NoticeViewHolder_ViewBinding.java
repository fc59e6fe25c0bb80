/*
 * Finds each view of the notice row by resource id inside the inflated layout and stores it in the
 * matching field of the notice holder, so every one of the holder's thirteen view fields is set
 * once the constructor returns.
 */
package com.cymevo.revamp.dashboard.approvependings.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cymevo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PendingApprovalFeedsAdapter$NoticeViewHolder_ViewBinding implements Unbinder {
  /**
   * Each lookup uses ButterKnife's findRequiredViewAsType, which throws if the id is missing from
   * source or the view has a different class. The quoted field name appears in that error message.
   * The groupLayout field is looked up under the id group_layout, so the field name and the layout
   * id differ here. Renaming a layout id or changing a view's class means changing the matching
   * line.
   */
  public PendingApprovalFeedsAdapter$NoticeViewHolder_ViewBinding(
      PendingApprovalFeedsAdapter.NoticeViewHolder target, View source) {
    target.user_profile_image = Utils.findRequiredViewAsType(source, R.id.user_profile_image, "field 'user_profile_image'", ImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.post_description = Utils.findRequiredViewAsType(source, R.id.post_description, "field 'post_description'", TextView.class);
    target.image_viewpager = Utils.findRequiredViewAsType(source, R.id.image_viewpager, "field 'image_viewpager'", ViewPager.class);
    target.image_count = Utils.findRequiredViewAsType(source, R.id.image_count, "field 'image_count'", TextView.class);
    target.image_view = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image_view'", RelativeLayout.class);
    target.posted_time = Utils.findRequiredViewAsType(source, R.id.posted_time, "field 'posted_time'", TextView.class);
    target.notice_layout = Utils.findRequiredViewAsType(source, R.id.notice_layout, "field 'notice_layout'", LinearLayout.class);
    target.feed_tag = Utils.findRequiredViewAsType(source, R.id.feed_tag, "field 'feed_tag'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.groupLayout = Utils.findRequiredViewAsType(source, R.id.group_layout, "field 'groupLayout'", LinearLayout.class);
    target.group_name = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'group_name'", TextView.class);
    target.notice_expiry = Utils.findRequiredViewAsType(source, R.id.notice_expiry, "field 'notice_expiry'", TextView.class);
  }

  /**
   * Nothing is released here; the holder's fields keep their view references after unbind.
   */
  @Override
  public void unbind() {
  }
}
