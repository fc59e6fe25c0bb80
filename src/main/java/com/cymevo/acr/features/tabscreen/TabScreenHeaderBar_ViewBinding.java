/*
 * Butter Knife binding for the header bar, created when the bar calls ButterKnife.bind: the
 * constructor finds each child view by id in source and assigns it to the matching header bar
 * field, and unbind nulls them all. Every lookup is required, so an id missing from the inflated
 * layout, or a view of the wrong class, throws IllegalStateException during binding. unbind clears
 * its target reference before the fields, so it works once and a second call throws.
 */
package com.cymevo.acr.features.tabscreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.theme.ThemeImageView;
import com.cymevo.customviews.widgets.theme.ThemeTextView;

public class TabScreenHeaderBar_ViewBinding implements Unbinder {
  private TabScreenHeaderBar target;

  public TabScreenHeaderBar_ViewBinding(TabScreenHeaderBar target, View source) {
    this.target = target;

    // headerBg and commAnchor are fetched as plain Views with no type check; the rest are checked
    // against their declared classes.
    target.headerBg = Utils.findRequiredView(source, R.id.header_bar_layout, "field 'headerBg'");
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", ImageView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCode'", ThemeImageView.class);
    target.createGroup = Utils.findRequiredViewAsType(source, R.id.iv_create_group, "field 'createGroup'", ThemeImageView.class);
    target.searchGroup = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'searchGroup'", ThemeImageView.class);
    target.notificationCountLL = Utils.findRequiredViewAsType(source, R.id.notificaton_count_container, "field 'notificationCountLL'", LinearLayout.class);
    target.notificationIcon = Utils.findRequiredViewAsType(source, R.id.notfication_icon, "field 'notificationIcon'", ThemeImageView.class);
    target.notificationCount = Utils.findRequiredViewAsType(source, R.id.tivew_notification_count, "field 'notificationCount'", TextView.class);
    target.userProfileLl = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'userProfileLl'", RelativeLayout.class);
    target.titleLL = Utils.findRequiredViewAsType(source, R.id.titl_ll, "field 'titleLL'", RelativeLayout.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", ThemeTextView.class);
    target.communityLL = Utils.findRequiredViewAsType(source, R.id.comm_ll, "field 'communityLL'", LinearLayout.class);
    target.communityName = Utils.findRequiredViewAsType(source, R.id.community_title, "field 'communityName'", TextView.class);
    target.dropDownIcon = Utils.findRequiredViewAsType(source, R.id.drop_down_icon, "field 'dropDownIcon'", ImageView.class);
    target.commAnchor = Utils.findRequiredView(source, R.id.comm_anchor_view, "field 'commAnchor'");
    target.adminToolsView = Utils.findRequiredViewAsType(source, R.id.admin_ll, "field 'adminToolsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the bar reachable after the shared reference is cleared on the next
    // line.
    TabScreenHeaderBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above and throw.
    this.target = null;

    target.headerBg = null;
    target.profileImage = null;
    target.qrCode = null;
    target.createGroup = null;
    target.searchGroup = null;
    target.notificationCountLL = null;
    target.notificationIcon = null;
    target.notificationCount = null;
    target.userProfileLl = null;
    target.titleLL = null;
    target.headerTitle = null;
    target.communityLL = null;
    target.communityName = null;
    target.dropDownIcon = null;
    target.commAnchor = null;
    target.adminToolsView = null;
  }
}
