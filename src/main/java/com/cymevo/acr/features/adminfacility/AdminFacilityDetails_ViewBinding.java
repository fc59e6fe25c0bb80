/*
 * Fills the six @BindView fields of AdminFacilityDetails from the inflated layout when
 * ButterKnife.bind runs in its onCreate, and clears them again in unbind. Each lookup uses
 * findRequiredViewAsType, which fails when the id is missing or the view has another type, naming
 * the field in its message. Views fetched with findViewById in onCreate are not part of this
 * binding. unbind nulls the target before the fields, so a second call returns at once.
 */
package com.cymevo.acr.features.adminfacility;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;

public class AdminFacilityDetails_ViewBinding implements Unbinder {
  private AdminFacilityDetails target;

  public AdminFacilityDetails_ViewBinding(AdminFacilityDetails target, View source) {
    this.target = target;

    target.no_request_layout = Utils.findRequiredViewAsType(source, R.id.no_request_layout, "field 'no_request_layout'", LinearLayout.class);
    target.hexLoader = Utils.findRequiredViewAsType(source, R.id.progress, "field 'hexLoader'", HexLoader.class);
    target.facilityRecyclerView = Utils.findRequiredViewAsType(source, R.id.facilityList, "field 'facilityRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeUpRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.facilityLabel = Utils.findRequiredViewAsType(source, R.id.facilityLabel, "field 'facilityLabel'", TextView.class);
    target.loaderView = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'loaderView'", LoadingPage.class);
  }

  @Override
  public void unbind() {
    AdminFacilityDetails target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;

    target.no_request_layout = null;
    target.hexLoader = null;
    target.facilityRecyclerView = null;
    target.refreshLayout = null;
    target.facilityLabel = null;
    target.loaderView = null;
  }
}
