/*
 * Binds eight views of OffersActivity's layout to its fields, and clears them again on unbind. The
 * constructor looks up each view by id inside source and stores it on the target.
 * findRequiredViewAsType throws an exception that names the field when a view is missing or is of
 * a different type. unbind clears its own target reference before it nulls the fields.
 */
package com.cymevo.acr.features.offers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class OffersActivity_ViewBinding implements Unbinder {
  private OffersActivity target;

  public OffersActivity_ViewBinding(OffersActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.scrollable_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPagerOffers = Utils.findRequiredViewAsType(source, R.id.view_pager_gallery, "field 'viewPagerOffers'", ViewPager.class);
    // findRequiredView does no type cast, so mIndicator is only checked for presence and is kept
    // as a plain View.
    target.mIndicator = Utils.findRequiredView(source, R.id.view_indicator, "field 'mIndicator'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.tviewtoolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tviewtoolbarTitle'", TextView.class);
    target.tviewbackbtn = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'tviewbackbtn'", TextView.class);
    target.llbackbtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'llbackbtn'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OffersActivity target = this.target;
    // Because the target reference is dropped before the fields are cleared, a second unbind call
    // fails here instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPagerOffers = null;
    target.mIndicator = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.tviewtoolbarTitle = null;
    target.tviewbackbtn = null;
    target.llbackbtn = null;
  }
}
