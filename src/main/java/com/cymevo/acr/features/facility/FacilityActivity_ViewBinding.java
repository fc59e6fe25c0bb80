/*
 * Fills FacilityActivity's view fields from its layout and clears them again on unbind;
 * ButterKnife.bind(this) in onCreate finds and runs this class. The constructor looks up each of
 * the eight views by id, and findRequiredViewAsType throws if a view is missing or has the wrong
 * class, naming the field in its message. unbind can run only once: it nulls the target reference
 * first, so a second call throws IllegalStateException.
 */
package com.cymevo.acr.features.facility;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class FacilityActivity_ViewBinding implements Unbinder {
  private FacilityActivity target;

  /**
   * For an activity bind, source is the window's decor view, and every id is resolved against it.
   */
  public FacilityActivity_ViewBinding(FacilityActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.scrollable_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPagerFacility = Utils.findRequiredViewAsType(source, R.id.view_pager_facility, "field 'viewPagerFacility'", ViewPager.class);
    // mIndicator is declared as a plain View, so this lookup only checks that the view is present,
    // not its class.
    target.mIndicator = Utils.findRequiredView(source, R.id.view_indicator, "field 'mIndicator'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.tviewtoolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tviewtoolbarTitle'", TextView.class);
    target.tviewbackbtn = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'tviewbackbtn'", TextView.class);
    target.llbackbtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'llbackbtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FacilityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPagerFacility = null;
    target.mIndicator = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.tviewtoolbarTitle = null;
    target.tviewbackbtn = null;
    target.llbackbtn = null;
  }
}
