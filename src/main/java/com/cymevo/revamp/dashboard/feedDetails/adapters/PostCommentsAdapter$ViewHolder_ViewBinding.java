/*
 * Looks up the five child views of one comment row by resource id and stores each one in the
 * matching PostCommentsAdapter.ViewHolder field. ButterKnife.bind runs this binding for that
 * holder.
 */
package com.cymevo.revamp.dashboard.feedDetails.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class PostCommentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * All binding happens here. findRequiredViewAsType throws if an id is missing from the row or
   * the view has another type, and the quoted field name goes into that error message.
   */
  public PostCommentsAdapter$ViewHolder_ViewBinding(PostCommentsAdapter.ViewHolder target,
      View source) {
    target.user_profile_image = Utils.findRequiredViewAsType(source, R.id.user_profile_image, "field 'user_profile_image'", ImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.posted_time = Utils.findRequiredViewAsType(source, R.id.posted_time, "field 'posted_time'", TextView.class);
    target.post_description = Utils.findRequiredViewAsType(source, R.id.post_description, "field 'post_description'", TextView.class);
    target.layoutAttachment = Utils.findRequiredViewAsType(source, R.id.layoutAttachment, "field 'layoutAttachment'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
  }
}
