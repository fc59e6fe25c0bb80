package com.cymevo.revamp.dashboard.fragments.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.revamp.utils.HeightWrappingViewPager;

/**
 * Connects each NoticeViewHolder field to its view in the notice row.
 */
public class FeedsAdapter$NoticeViewHolder_ViewBinding implements Unbinder {
  /**
   * Each lookup fails with an exception that names the field if the id is missing or the view has
   * another type. All fourteen views are required.
   */
  public FeedsAdapter$NoticeViewHolder_ViewBinding(FeedsAdapter.NoticeViewHolder target,
      View source) {
    target.user_profile_image = Utils.findRequiredViewAsType(source, 2131367506, "field 'user_profile_image'", ImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, 2131367495, "field 'user_name'", TextView.class);
    target.post_description = Utils.findRequiredViewAsType(source, 2131365523, "field 'post_description'", TextView.class);
    target.image_viewpager = Utils.findRequiredViewAsType(source, 2131364126, "field 'image_viewpager'", HeightWrappingViewPager.class);
    target.image_count = Utils.findRequiredViewAsType(source, 2131364100, "field 'image_count'", TextView.class);
    target.image_view = Utils.findRequiredViewAsType(source, 2131364112, "field 'image_view'", RelativeLayout.class);
    target.posted_time = Utils.findRequiredViewAsType(source, 2131365550, "field 'posted_time'", TextView.class);
    target.notice_layout = Utils.findRequiredViewAsType(source, 2131365108, "field 'notice_layout'", LinearLayout.class);
    target.underreviewLayout = Utils.findRequiredViewAsType(source, 2131367376, "field 'underreviewLayout'", LinearLayout.class);
    target.feed_tag = Utils.findRequiredViewAsType(source, 2131363627, "field 'feed_tag'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.groupLayout = Utils.findRequiredViewAsType(source, 2131363849, "field 'groupLayout'", LinearLayout.class);
    target.group_name = Utils.findRequiredViewAsType(source, 2131363858, "field 'group_name'", TextView.class);
    target.notice_expiry = Utils.findRequiredViewAsType(source, 2131365113, "field 'notice_expiry'", TextView.class);
  }

  /**
   * Does nothing, so the holder keeps its view references for as long as it lives.
   */
  @Override
  public void unbind() {
  }
}
