/*
 * Sets each view field of FinancialsActivity from the given root view, looked up by resource id
 * and checked against the field's view type. ButterKnife.bind in the activity creates this class,
 * so all eight bound fields are set before onCreate calls initViews. unbind releases nothing.
 */
package com.cymevo.revamp.memberFinancials;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class FinancialsActivity_ViewBinding implements Unbinder {
  @UiThread
  public FinancialsActivity_ViewBinding(FinancialsActivity target, View source) {
    target.heading_title_text = Utils.findRequiredViewAsType(source, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
    target.financial_list_view = Utils.findRequiredViewAsType(source, R.id.financial_list_view, "field 'financial_list_view'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
    target.chooseBlocktxt = Utils.findRequiredViewAsType(source, R.id.chooseBlocktxt, "field 'chooseBlocktxt'", TextView.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filterLayout, "field 'filterLayout'", LinearLayout.class);
    target.no_results_view = Utils.findRequiredViewAsType(source, R.id.no_results_view, "field 'no_results_view'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
