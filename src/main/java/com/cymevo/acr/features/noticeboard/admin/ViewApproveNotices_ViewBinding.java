/*
 * Looks up each view of ViewApproveNotices by id in the given root and stores it in the matching
 * activity field; unbind sets those fields back to null. The constructor runs through
 * ButterKnife.bind in onCreate, so the fields are filled before onCreate uses them.
 */
package com.cymevo.acr.features.noticeboard.admin;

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

public class ViewApproveNotices_ViewBinding implements Unbinder {
    private ViewApproveNotices target;

    public ViewApproveNotices_ViewBinding(ViewApproveNotices target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, with the quoted field name in its
        // message, when the id is absent from source or the view has the wrong type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.scrollable_tab_layout, "field \'tabLayout\'", TabLayout.class);
        target.viewPagerGallery = Utils.findRequiredViewAsType(source, R.id.view_pager_financial, "field \'viewPagerGallery\'", ViewPager.class);
        // mIndicator is looked up as a plain View, so only its presence is checked, not its type.
        target.mIndicator = Utils.findRequiredView(source, R.id.view_indicator, "field \'mIndicator\'");
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field \'toolbar\'", Toolbar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field \'appBarLayout\'", AppBarLayout.class);
        target.tviewtoolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field \'tviewtoolbarTitle\'", TextView.class);
        target.tviewbackbtn = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field \'tviewbackbtn\'", TextView.class);
        target.llbackbtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field \'llbackbtn\'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // target is cleared before the fields, so a second unbind fails the null check and throws
        // instead of clearing twice.
        ViewApproveNotices target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPagerGallery = null;
        target.mIndicator = null;
        target.toolbar = null;
        target.appBarLayout = null;
        target.tviewtoolbarTitle = null;
        target.tviewbackbtn = null;
        target.llbackbtn = null;
    }
}
