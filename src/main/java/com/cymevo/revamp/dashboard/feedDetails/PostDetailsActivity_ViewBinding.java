/*
 * Binds the views of PostDetailsActivity in the same way: when ButterKnife binds that activity,
 * this constructor finds each listed id under the source view and assigns it to the activity's
 * field. Each typed lookup throws if the id is absent or the view's class does not match the
 * requested type, and the message names the field, so the post details layout must supply every id
 * here. This layout uses post_description as the body id, where the notice screen uses
 * description, so the two screens cannot share a layout without changing these lookups.
 */
package com.cymevo.revamp.dashboard.feedDetails;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.revamp.utils.HeightWrappingViewPager;

public class PostDetailsActivity_ViewBinding implements Unbinder {
  public PostDetailsActivity_ViewBinding(PostDetailsActivity target, View source) {
    // The comment list must be a RecyclerView in the layout, or this lookup throws.
    target.comments_list_view = Utils.findRequiredViewAsType(source, R.id.comments_list_view, "field 'comments_list_view'", RecyclerView.class);
    target.user_profile_image = Utils.findRequiredViewAsType(source, R.id.user_profile_image, "field 'user_profile_image'", ImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.posted_time = Utils.findRequiredViewAsType(source, R.id.posted_time, "field 'posted_time'", TextView.class);
    target.post_description = Utils.findRequiredViewAsType(source, R.id.post_description, "field 'post_description'", TextView.class);
    target.image_view = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image_view'", RelativeLayout.class);
    // The image pager here must be the same HeightWrappingViewPager class the notice screen uses.
    target.image_viewpager = Utils.findRequiredViewAsType(source, R.id.image_viewpager, "field 'image_viewpager'", HeightWrappingViewPager.class);
    target.image_count = Utils.findRequiredViewAsType(source, R.id.image_count, "field 'image_count'", TextView.class);
    target.comments_no = Utils.findRequiredViewAsType(source, R.id.comments_no, "field 'comments_no'", TextView.class);
    target.add_comment_edittext = Utils.findRequiredViewAsType(source, R.id.add_comment_edittext, "field 'add_comment_edittext'", EditText.class);
    target.comment_profile_img = Utils.findRequiredViewAsType(source, R.id.comment_profile_img, "field 'comment_profile_img'", ImageView.class);
    target.heading_title_text = Utils.findRequiredViewAsType(source, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
    target.sendLayout = Utils.findRequiredViewAsType(source, R.id.sendLayout, "field 'sendLayout'", RelativeLayout.class);
    target.add_image = Utils.findRequiredViewAsType(source, R.id.add_image, "field 'add_image'", ImageView.class);
    target.send_button = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'send_button'", ImageView.class);
    target.attachments_view_layout = Utils.findRequiredViewAsType(source, R.id.attachments_view_layout, "field 'attachments_view_layout'", RelativeLayout.class);
    target.send_progressbar = Utils.findRequiredViewAsType(source, R.id.send_progressbar, "field 'send_progressbar'", ProgressBar.class);
    target.no_comments_layout = Utils.findRequiredViewAsType(source, R.id.no_comments_layout, "field 'no_comments_layout'", RelativeLayout.class);
    // findRequiredView does no type check, so any view class with the below_view id is accepted.
    target.below_view = Utils.findRequiredView(source, R.id.below_view, "field 'below_view'");
    target.groupLayout = Utils.findRequiredViewAsType(source, R.id.groupLayout, "field 'groupLayout'", LinearLayout.class);
    // The layout id is groupName but the field is group_name, unlike the notice binding, where
    // both use groupName.
    target.group_name = Utils.findRequiredViewAsType(source, R.id.groupName, "field 'group_name'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The pagination loader must be a ProgressBar in the layout.
    target.paginationLoader = Utils.findRequiredViewAsType(source, R.id.paginationLoader, "field 'paginationLoader'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
