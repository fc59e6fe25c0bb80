/*
 * Finds eleven views of the gate pass list screen by resource id and stores them in the Gatepasses
 * fields, then clears them on unbind. The lookups go through ButterKnife's required-view helpers,
 * so a missing id or a view of the wrong class fails at construction and names the field. Unbind
 * nulls the target first, so it works once and throws on any later call.
 */
package com.cymevo.gatepass;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.google.android.material.appbar.AppBarLayout;

public class Gatepasses_ViewBinding implements Unbinder {

  /**
   * This becomes null after unbind, and the null check in unbind depends on that.
   */
  private Gatepasses target;

  public Gatepasses_ViewBinding(Gatepasses target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.backBtnTitile = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'backBtnTitile'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeUpRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", LinearLayout.class);
    target.createGatepass = Utils.findRequiredViewAsType(source, R.id.add_new_gate_pass, "field 'createGatepass'", RelativeLayout.class);
    target.gatepassListview = Utils.findRequiredViewAsType(source, R.id.gatepasses_list, "field 'gatepassListview'", RecyclerView.class);
    target.viewLoader = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'viewLoader'", LoadingPage.class);
    // noRecordsView is bound as a plain View, so its layout element may be of any view class.
    target.noRecordsView = Utils.findRequiredView(source, R.id.no_records_view, "field 'noRecordsView'");
    target.bottomLoader = Utils.findRequiredViewAsType(source, R.id.bottom_loader, "field 'bottomLoader'", HexLoader.class);
  }

    @Override
    public void unbind() {
        Gatepasses target = this.target;
        // A second unbind finds target null here and throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These assignments must mirror the ones in the constructor so that no bound view
        // reference outlives the binding.
        target.toolbar = null;
        target.appBarLayout = null;
        target.headerTitle = null;
        target.backBtnTitile = null;
        target.refreshLayout = null;
        target.backBtn = null;
        target.createGatepass = null;
        target.gatepassListview = null;
        target.viewLoader = null;
        target.noRecordsView = null;
        target.bottomLoader = null;
    }
}
