package com.cymevo.acr.features.noticeboard.admin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.cymevo.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class ViewApproveNotices_ViewBinding implements Unbinder {
    private ViewApproveNotices target;

    public ViewApproveNotices_ViewBinding(ViewApproveNotices target, View source) {
        this.target = target;

        // The quoted field labels are plain text and do not follow a rename of the field.
        target.tabLayout = a_2.c(source, R.id.scrollable_tab_layout, "field \'tabLayout\'", TabLayout.class);
        target.viewPagerGallery = a_2.c(source, R.id.view_pager_financial, "field \'viewPagerGallery\'", ViewPager.class);
        // mIndicator is a plain View, so no type is passed.
        target.mIndicator = a_2.b(source, R.id.view_indicator, "field \'mIndicator\'");
        target.toolbar = a_2.c(source, R.id.toolbar, "field \'toolbar\'", Toolbar.class);
        target.appBarLayout = a_2.c(source, R.id.app_bar_layout, "field \'appBarLayout\'", AppBarLayout.class);
        target.tviewtoolbarTitle = a_2.c(source, R.id.title, "field \'tviewtoolbarTitle\'", TextView.class);
        target.tviewbackbtn = a_2.c(source, R.id.backBtnText, "field \'tviewbackbtn\'", TextView.class);
        target.llbackbtn = a_2.c(source, R.id.back_btn, "field \'llbackbtn\'", LinearLayout.class);
    }
}
