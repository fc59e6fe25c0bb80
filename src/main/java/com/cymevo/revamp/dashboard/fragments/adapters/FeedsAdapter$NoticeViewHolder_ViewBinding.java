/*
 * Fills the view fields of a notice row holder from an inflated row. The constructor looks up each
 * listed id inside the given root view and stores the view, cast to its declared type, in the
 * matching holder field. Binding happens once, when the holder's constructor calls
 * ButterKnife.bind, and the fields stay set for the rest of the holder's life.
 */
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
 * ButterKnife.bind finds this class by the holder's binary class name plus _ViewBinding, so
 * renaming this class or the holder breaks the lookup.
 */
public class FeedsAdapter$NoticeViewHolder_ViewBinding implements Unbinder {
  /**
   * ButterKnife picks, by reflection, the constructor that takes the holder type and a View, so
   * this signature must stay as it is.
   */
  public FeedsAdapter$NoticeViewHolder_ViewBinding(FeedsAdapter.NoticeViewHolder target,
      View source) {
    // Each lookup throws if the row has no view with that id or the view has another type; the
    // quoted field text names the field in that error.
    target.user_profile_image = Utils.findRequiredViewAsType(source, R.id.userProfileImage, "field 'user_profile_image'", ImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.post_description = Utils.findRequiredViewAsType(source, R.id.post_description, "field 'post_description'", TextView.class);
    target.image_viewpager = Utils.findRequiredViewAsType(source, R.id.image_viewpager_091e, "field 'image_viewpager'", HeightWrappingViewPager.class);
    target.image_count = Utils.findRequiredViewAsType(source, R.id.image_count, "field 'image_count'", TextView.class);
    target.image_view = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image_view'", RelativeLayout.class);
    target.posted_time = Utils.findRequiredViewAsType(source, R.id.posted_time, "field 'posted_time'", TextView.class);
    target.notice_layout = Utils.findRequiredViewAsType(source, R.id.notice_layout, "field 'notice_layout'", LinearLayout.class);
    target.underreviewLayout = Utils.findRequiredViewAsType(source, R.id.underreviewLayout, "field 'underreviewLayout'", LinearLayout.class);
    target.feed_tag = Utils.findRequiredViewAsType(source, R.id.feed_tag, "field 'feed_tag'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.groupLayout = Utils.findRequiredViewAsType(source, R.id.groupLayout, "field 'groupLayout'", LinearLayout.class);
    target.group_name = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'group_name'", TextView.class);
    target.notice_expiry = Utils.findRequiredViewAsType(source, R.id.notice_expiry, "field 'notice_expiry'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
