/*
 * Butter Knife binding for the tab screen activity: the constructor looks up each view by id
 * inside source and stores it in the matching activity field, and unbind sets those fields back to
 * null. The constructor needs a source that already holds the inflated layout, because each
 * required lookup throws IllegalStateException when the id is absent or the view has the wrong
 * type. unbind clears its own target before the fields, so a second call fails instead of running
 * twice.
 */
package com.cymevo.acr.features.tabscreen;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cymevo.R;
import com.cymevo.acr.custom.widgets.BlurView;
import com.cymevo.acr.custom.widgets.FooterPanel;

public class TabScreenActivity_ViewBinding implements Unbinder {
  private TabScreenActivity target;

  public TabScreenActivity_ViewBinding(TabScreenActivity target, View source) {
    this.target = target;

    // The quoted field name only feeds the exception message if this lookup fails.
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", TabScreenHeaderBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomViewPager.class);
    // Fetched without a type check, so the field receives a plain View.
    target.footerNavBar = Utils.findRequiredView(source, R.id.footer_nav_bar, "field 'footerNavBar'");
    target.friends = Utils.findRequiredViewAsType(source, R.id.tab_friends, "field 'friends'", TabItemView.class);
    target.interactTabItem = Utils.findRequiredViewAsType(source, R.id.tab_interract, "field 'interactTabItem'", TabItemView.class);
    target.smartTopBar = Utils.findRequiredViewAsType(source, R.id.online_users_top_bar, "field 'smartTopBar'", SmartTopBar.class);
    target.welcomeLottieAnim = Utils.findRequiredViewAsType(source, R.id.lav_next_animation, "field 'welcomeLottieAnim'", LottieAnimationView.class);
    target.hbvFooterTabs = Utils.findRequiredViewAsType(source, R.id.hbv_footer_tab, "field 'hbvFooterTabs'", BlurView.class);
    target.flFooterDivider = Utils.findRequiredViewAsType(source, R.id.fl_footer_divider, "field 'flFooterDivider'", FrameLayout.class);
    target.flFooterBg = Utils.findRequiredViewAsType(source, R.id.fl_footer_bg, "field 'flFooterBg'", FrameLayout.class);
    target.buttonFooterPanel = Utils.findRequiredViewAsType(source, R.id.button_footer_panel, "field 'buttonFooterPanel'", LinearLayout.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.footerPanel = Utils.findRequiredViewAsType(source, R.id.footer_panel, "field 'footerPanel'", FooterPanel.class);
    target.createGroupToolTipCard = Utils.findRequiredViewAsType(source, R.id.tooltip_creategroups, "field 'createGroupToolTipCard'", CreateGroupToolTipCard.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the activity reachable while the shared reference is cleared below.
    TabScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind hits the null check above and throws.
    this.target = null;

    target.headerBar = null;
    target.viewPager = null;
    target.footerNavBar = null;
    target.friends = null;
    target.interactTabItem = null;
    target.smartTopBar = null;
    target.welcomeLottieAnim = null;
    target.hbvFooterTabs = null;
    target.flFooterDivider = null;
    target.flFooterBg = null;
    target.buttonFooterPanel = null;
    target.ivAdd = null;
    target.footerPanel = null;
    target.createGroupToolTipCard = null;
  }
}
