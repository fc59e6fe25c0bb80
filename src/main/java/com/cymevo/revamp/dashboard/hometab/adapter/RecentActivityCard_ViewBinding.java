/*
 * Fills RecentActivityCard's eight view fields from the inflated layout when ButterKnife.bind
 * runs, including the five that carry no annotation in the card, such as root_layout and
 * action_btn. gap_line is looked up as a plain View and the rest as their typed widgets. A missing
 * id or a mismatched type makes binding fail. unbind is empty, so the fields keep their views
 * afterwards.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.google.android.material.tabs.TabLayout;

public class RecentActivityCard_ViewBinding implements Unbinder {
  public RecentActivityCard_ViewBinding(RecentActivityCard target, View source) {
    target.slide_pager = Utils.findRequiredViewAsType(source, R.id.slide_pager, "field 'slide_pager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabDots, "field 'tabLayout'", TabLayout.class);
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
    target.title_txt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'title_txt'", TextView.class);
    target.gap_line = Utils.findRequiredView(source, R.id.gap_line, "field 'gap_line'");
    target.action_btn = Utils.findRequiredViewAsType(source, R.id.action_btn, "field 'action_btn'", TextView.class);
    target.recent_activity_layout = Utils.findRequiredViewAsType(source, R.id.recent_activity_layout, "field 'recent_activity_layout'", RelativeLayout.class);
    target.see_history_layout = Utils.findRequiredViewAsType(source, R.id.see_history_layout, "field 'see_history_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
  }
}
