/*
 * Connects each view field of MyUnitDetailActivity to its view in the inflated layout, found by
 * resource id. The constructor assigns all 21 fields in one pass, and unbind drops the reference
 * to the activity.
 */
package com.cymevo.acr.features.myunit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.google.android.material.appbar.AppBarLayout;

public class MyUnitDetailActivity_ViewBinding implements Unbinder {
  private MyUnitDetailActivity target;

  /**
   * findRequiredView and findRequiredViewAsType throw if the id is missing from source. The quoted
   * field name goes into that error message. The AsType form also fails when the view is not of
   * the given class.
   */
  public MyUnitDetailActivity_ViewBinding(MyUnitDetailActivity target, View source) {
    this.target = target;

    target.llbackBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'llbackBtn'", LinearLayout.class);
    // Looked up without a cast because the activity declares these fields as plain View.
    target.flSaveBtn = Utils.findRequiredView(source, R.id.save_btn, "field 'flSaveBtn'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tviewtoolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tviewtoolbarTitle'", TextView.class);
    target.tviewBackbtn = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'tviewBackbtn'", TextView.class);
    target.viewLoader = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'viewLoader'", LoadingPage.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.co_ordinator_main_content, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.recyclerViewMyRUnits = Utils.findRequiredViewAsType(source, R.id.recycler_view_my_r_unit, "field 'recyclerViewMyRUnits'", RecyclerView.class);
    target.isResidentView = Utils.findRequiredView(source, R.id.is_resident_view, "field 'isResidentView'");
    target.textViewIsResidingStatus = Utils.findRequiredViewAsType(source, R.id.text_view_is_residing_status, "field 'textViewIsResidingStatus'", TextView.class);
    target.switchCompatIsResiding = Utils.findRequiredViewAsType(source, R.id.is_residing_status, "field 'switchCompatIsResiding'", Switch.class);
    target.toggleViewUnitDetails = Utils.findRequiredView(source, R.id.unit_details_label, "field 'toggleViewUnitDetails'");
    target.imageViewUnitDetails = Utils.findRequiredViewAsType(source, R.id.toggle_button_unit_details, "field 'imageViewUnitDetails'", ImageView.class);
    target.recyclerViewUnitDetails = Utils.findRequiredViewAsType(source, R.id.recycler_view_unit_details, "field 'recyclerViewUnitDetails'", RecyclerView.class);
    target.toggleViewCollectionGatewayDetails = Utils.findRequiredView(source, R.id.collection_gateway_details_label, "field 'toggleViewCollectionGatewayDetails'");
    target.imageViewCollectionGatewayDetails = Utils.findRequiredViewAsType(source, R.id.toggle_button_collection_gateway, "field 'imageViewCollectionGatewayDetails'", ImageView.class);
    target.recyclerViewCollectionDetails = Utils.findRequiredViewAsType(source, R.id.recycler_view_collection_gateway, "field 'recyclerViewCollectionDetails'", RecyclerView.class);
    target.toggleViewGstDetails = Utils.findRequiredView(source, R.id.gst_details_label, "field 'toggleViewGstDetails'");
    target.imageViewGstDetails = Utils.findRequiredViewAsType(source, R.id.toggle_button_gst_details, "field 'imageViewGstDetails'", ImageView.class);
    target.recyclerViewGstDetails = Utils.findRequiredViewAsType(source, R.id.recycler_view_gst_details, "field 'recyclerViewGstDetails'", RecyclerView.class);
  }

  // Releases the reference to the bound activity
  @Override
  public void unbind() {
    // Views already written into the activity's fields stay there; calling unbind again just
    // stores null again.
    this.target = null;
  }
}
