/*
 * Binds RentReceiptsActivity's view fields by looking up each layout id inside the given root view
 * and casting the result to the field's type. Every lookup is required: a missing view or a wrong
 * type fails with an error whose message names the field. It must run after the layout is set,
 * since the ids are searched in the inflated views. mIndicator is fetched as a plain View, and the
 * others with a type check.
 */
package com.cymevo.revamp.dashboard.payments.rentenhancement;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class RentReceiptsActivity_ViewBinding implements Unbinder {
  public RentReceiptsActivity_ViewBinding(RentReceiptsActivity target, View source) {
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPagerGallery = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPagerGallery'", ViewPager.class);
    target.mIndicator = Utils.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.tviewtoolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tviewtoolbarTitle'", TextView.class);
    target.tviewbackbtn = Utils.findRequiredViewAsType(source, R.id.tviewbackbtn, "field 'tviewbackbtn'", ImageView.class);
    target.unit_btn = Utils.findRequiredViewAsType(source, R.id.unit_btn, "field 'unit_btn'", TextView.class);
    target.unit_layout = Utils.findRequiredViewAsType(source, R.id.unit_layout, "field 'unit_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
