/*
 * Assigns each @BindView field of FacilityDetailsActivity by looking up its id under the given
 * root view. ButterKnife.bind(this) in onCreate builds this binding for the activity's window, so
 * it must come after setContentView. ButterKnife's findRequiredView calls throw
 * IllegalStateException, naming the field from the description string, when an id is missing from
 * the layout, and the typed lookups cast the found view to the stated class. Every field must be
 * assigned here before initViews or parsing touch it.
 */
package com.cymevo.revamp.dashboard.facilities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class FacilityDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The assignments happen at construction, so the target's fields are usable as soon as bind
   * returns.
   */
  public FacilityDetailsActivity_ViewBinding(FacilityDetailsActivity target, View source) {
    target.facilityImage = Utils.findRequiredViewAsType(source, R.id.facilityImage, "field 'facilityImage'", ImageView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
    target.facilityName = Utils.findRequiredViewAsType(source, R.id.facilityName, "field 'facilityName'", TextView.class);
    target.facility_timings = Utils.findRequiredViewAsType(source, R.id.facility_timings, "field 'facility_timings'", TextView.class);
    // availView, breakdownView and rates_view are typed as plain View, so they use the lookup
    // without a cast.
    target.availView = Utils.findRequiredView(source, R.id.availView, "field 'availView'");
    target.avail_text = Utils.findRequiredViewAsType(source, R.id.avail_text, "field 'avail_text'", TextView.class);
    target.category_name = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'category_name'", TextView.class);
    target.category_layout = Utils.findRequiredViewAsType(source, R.id.category_layout, "field 'category_layout'", LinearLayout.class);
    target.breakdownLayout = Utils.findRequiredViewAsType(source, R.id.breakdownLayout, "field 'breakdownLayout'", LinearLayout.class);
    target.rates_recyclerview = Utils.findRequiredViewAsType(source, R.id.rates_recyclerview, "field 'rates_recyclerview'", RecyclerView.class);
    target.instructions_txt = Utils.findRequiredViewAsType(source, R.id.instructions_txt, "field 'instructions_txt'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.breakdownView = Utils.findRequiredView(source, R.id.breakdownView, "field 'breakdownView'");
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.fac_category = Utils.findRequiredViewAsType(source, R.id.fac_category, "field 'fac_category'", TextView.class);
    target.choosetimeslot = Utils.findRequiredViewAsType(source, R.id.choosetimeslot, "field 'choosetimeslot'", TextView.class);
    target.price_layout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'price_layout'", RelativeLayout.class);
    target.rates_view = Utils.findRequiredView(source, R.id.rates_view, "field 'rates_view'");
    target.facility_price = Utils.findRequiredViewAsType(source, R.id.facility_price, "field 'facility_price'", TextView.class);
    target.rateType = Utils.findRequiredViewAsType(source, R.id.rateType, "field 'rateType'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
