/*
 * Binds the views of NoticeDetailsActivity. ButterKnife.bind(this) in that activity's onCreate
 * creates this class with the content view, and the constructor looks up each id and stores the
 * view in the matching field. Utils.findRequiredViewAsType throws when an id is missing or its
 * view has another type, naming the quoted field, so the r_notice_details layout must contain all
 * these ids with these view classes.
 */
package com.cymevo.revamp.dashboard.feedDetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.revamp.utils.HeightWrappingViewPager;

public class NoticeDetailsActivity_ViewBinding implements Unbinder {
  public NoticeDetailsActivity_ViewBinding(NoticeDetailsActivity target, View source) {
    target.user_profile_image = Utils.findRequiredViewAsType(source, R.id.user_profile_image, "field 'user_profile_image'", ImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.posted_time = Utils.findRequiredViewAsType(source, R.id.posted_time, "field 'posted_time'", TextView.class);
    // The layout id is description while the field is post_description, so renaming either side
    // needs this line changed too.
    target.post_description = Utils.findRequiredViewAsType(source, R.id.description, "field 'post_description'", TextView.class);
    target.image_view = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image_view'", RelativeLayout.class);
    // The layout's view must be a HeightWrappingViewPager, or this lookup throws.
    target.image_viewpager = Utils.findRequiredViewAsType(source, R.id.image_viewpager, "field 'image_viewpager'", HeightWrappingViewPager.class);
    target.image_count = Utils.findRequiredViewAsType(source, R.id.image_count, "field 'image_count'", TextView.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.groupLayout = Utils.findRequiredViewAsType(source, R.id.groupLayout, "field 'groupLayout'", LinearLayout.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.groupName, "field 'groupName'", TextView.class);
    target.name_layout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'name_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
