/*
 * Finds each of the five views that PopularOffersViewCard needs by id and stores it in the
 * matching field, checking its type. Any missing id makes binding fail, and setData relies on all
 * of these views being present.
 */
package com.cymevo.revamp.dashboard.hometab;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.google.android.material.tabs.TabLayout;

public class PopularOffersViewCard_ViewBinding implements Unbinder {
    public PopularOffersViewCard_ViewBinding(PopularOffersViewCard target, View source) {
        target.slide_pager = Utils.findRequiredViewAsType(source, R.id.slide_pager, "field 'slide_pager'", ViewPager.class);
        // The tab_layout view is stored in the field named tabLayout as a TabLayout.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.action_title = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'action_title'", TextView.class);
        target.viewAll = Utils.findRequiredViewAsType(source, R.id.viewAll, "field 'viewAll'", TextView.class);
        target.popular_offers_layout = Utils.findRequiredViewAsType(source, R.id.popular_offers_layout, "field 'popular_offers_layout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }

}
