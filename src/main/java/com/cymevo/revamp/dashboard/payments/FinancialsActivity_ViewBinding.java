/*
 * Assigns FinancialsActivity's bound views when ButterKnife.bind runs, looking each one up by id
 * in the source view. findRequiredViewAsType casts the view to the field's declared type and
 * throws if the view is absent or has another type, so any layout missing one of these views fails
 * in onCreate.
 */
package com.cymevo.revamp.dashboard.payments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class FinancialsActivity_ViewBinding implements Unbinder {
  public FinancialsActivity_ViewBinding(FinancialsActivity target, View source) {
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPagerGallery = Utils.findRequiredViewAsType(source, R.id.viewpagerGallery, "field 'viewPagerGallery'", ViewPager.class);
    // No cast is needed because the field is declared as View, so this lookup throws only when the
    // id is missing.
    target.mIndicator = Utils.findRequiredView(source, R.id.mIndicator, "field 'mIndicator'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.main_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.tviewtoolbarTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'tviewtoolbarTitle'", TextView.class);
    target.tviewbackbtn = Utils.findRequiredViewAsType(source, R.id.backbtn, "field 'tviewbackbtn'", ImageView.class);
    target.paymentHistoryBtn = Utils.findRequiredViewAsType(source, R.id.paymentHistoryBtn, "field 'paymentHistoryBtn'", ImageView.class);
    target.payAll = Utils.findRequiredViewAsType(source, R.id.payAll, "field 'payAll'", RelativeLayout.class);
  }

  // Bound views are not released here.
  @Override
  public void unbind() {
  }
}
