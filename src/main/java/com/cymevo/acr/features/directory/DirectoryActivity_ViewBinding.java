/*
 * Assigns the views DirectoryActivity declares with @BindView; ButterKnife.bind in its onCreate
 * creates this object. The constructor fills each field from the given view tree, and unbind
 * clears them again.
 */
package com.cymevo.acr.features.directory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class DirectoryActivity_ViewBinding implements Unbinder {
  private DirectoryActivity target;

  public DirectoryActivity_ViewBinding(DirectoryActivity target, View source) {
    this.target = target;

    // Each lookup searches source for the id and checks the view's type, throwing with the quoted
    // field name when the view is missing or has the wrong type. mIndicator is looked up without a
    // type check, since its field is a plain View.
    target.llbackBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'llbackBtn'", LinearLayout.class);
    target.tvBackBtn = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'tvBackBtn'", TextView.class);
    target.imageViewSearch = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'imageViewSearch'", ImageView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tviewtoolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tviewtoolbarTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.scrollable_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.mIndicator = Utils.findRequiredView(source, R.id.view_indicator, "field 'mIndicator'");
    target.viewPagerDirectory = Utils.findRequiredViewAsType(source, R.id.view_pager_directory, "field 'viewPagerDirectory'", ViewPager.class);
  }

  /**
   * The target is cleared first, so a second call throws, and the fields are then nulled so the
   * Activity no longer holds its views.
   */
  @Override
  public void unbind() {
    DirectoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llbackBtn = null;
    target.tvBackBtn = null;
    target.imageViewSearch = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.tviewtoolbarTitle = null;
    target.tabLayout = null;
    target.mIndicator = null;
    target.viewPagerDirectory = null;
  }
}
