/*
 * Looks up each view field of the gallery activity by id in a root view, and clears them all again
 * on unbind. Every lookup is required, so a missing view or one of another type fails during
 * binding, and the error names the field.
 */
package com.cymevo.acr.features.gallery;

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

public class GalleryActivity_ViewBinding implements Unbinder {
  private GalleryActivity activity;

  public GalleryActivity_ViewBinding(GalleryActivity activity, View source) {
    this.activity = activity;
    activity.tabLayout = Utils.findRequiredViewAsType(source, R.id.scrollable_tab_layout, "field 'tabLayout'", TabLayout.class);
    activity.viewPagerGallery = Utils.findRequiredViewAsType(source, R.id.view_pager_gallery, "field 'viewPagerGallery'", ViewPager.class);
    activity.fabUploadImage = Utils.findRequiredViewAsType(source, R.id.fab_add_pic, "field 'fabUploadImage'", ImageView.class);
    activity.mIndicator = Utils.findRequiredView(source, R.id.view_indicator, "field 'mIndicator'");
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    activity.tviewtoolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tviewtoolbarTitle'", TextView.class);
    activity.tviewbackbtn = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'tviewbackbtn'", TextView.class);
    activity.llbackbtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'llbackbtn'", LinearLayout.class);
    activity.fabTitleContainer = Utils.findRequiredViewAsType(source, R.id.fab_title_container, "field 'fabTitleContainer'", LinearLayout.class);
    activity.fabTittle = Utils.findRequiredViewAsType(source, R.id.fab_title, "field 'fabTittle'", TextView.class);
  }

  /**
   * unbind can run only once. The first call clears the activity reference, and any later call
   * throws IllegalStateException.
   */
  public void unbind() {
    GalleryActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // The stored activity reference is cleared first so the binding stops holding it. Then every
      // view field it assigned is set to null.
      this.activity = null;
      activity.tabLayout = null;
      activity.viewPagerGallery = null;
      activity.fabUploadImage = null;
      activity.mIndicator = null;
      activity.toolbar = null;
      activity.appBarLayout = null;
      activity.tviewtoolbarTitle = null;
      activity.tviewbackbtn = null;
      activity.llbackbtn = null;
      activity.fabTitleContainer = null;
      activity.fabTittle = null;
    }
  }
}
