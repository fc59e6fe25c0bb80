/*
 * Copies each view of the member card's inflated layout into the card's matching field by id, and
 * later clears them again. The constructor runs through ButterKnife.bind, and unbind undoes it.
 */
package com.cymevo.acr.features.groups;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class CommunityMemberCardView_ViewBinding implements Unbinder {
  private CommunityMemberCardView target;

  public CommunityMemberCardView_ViewBinding(CommunityMemberCardView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is absent
    // or its view is not of the given class, so the layout and the fields must stay in step.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userName'", TextView.class);
    target.userLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'userLocation'", TextView.class);
    target.userProfileImage =
        Utils.findRequiredViewAsType(source, R.id.user_profile_circular_img_vw, "field 'userProfileImage'", ImageView.class);
    target.userListLayout =
        Utils.findRequiredViewAsType(source, R.id.cl_user_list_layout, "field 'userListLayout'", ConstraintLayout.class);
    target.addButton =
        Utils.findRequiredViewAsType(source, R.id.linearlayout_add_button, "field 'addButton'", LinearLayout.class);
    target.addIcon = Utils.findRequiredViewAsType(source, R.id.imageview_add_icon, "field 'addIcon'", ImageView.class);
    target.addTitle = Utils.findRequiredViewAsType(source, R.id.textview_add_title, "field 'addTitle'", TextView.class);
    target.frameLayoutGroupAdmin =
        Utils.findRequiredViewAsType(source, R.id.framelayout_group_admin, "field 'frameLayoutGroupAdmin'",
            FrameLayout.class);
    target.threeDotMenu = Utils.findRequiredViewAsType(source, R.id.imageview_three_dot, "field 'threeDotMenu'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and this.target is cleared before the fields are. A second
    // unbind therefore throws IllegalStateException instead of silently running again.
    CommunityMemberCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is reset to null, so the card must not touch its views after unbind.
    target.userName = null;
    target.userLocation = null;
    target.userProfileImage = null;
    target.userListLayout = null;
    target.addButton = null;
    target.addIcon = null;
    target.addTitle = null;
    target.frameLayoutGroupAdmin = null;
    target.threeDotMenu = null;
  }
}
