/*
 * Binds the rate list row. Each of the 17 holder fields is looked up in the row view by id and
 * cast to its widget type. This gives RatesAdapter's MyViewHolder six category pairs (a
 * LinearLayout row with its TextView), the rate views and the applicable-date text. Every lookup
 * is required, so the row layout must contain all these ids with matching widget types; otherwise
 * binding throws and names the field in its message. ButterKnife.bind in MyViewHolder's
 * constructor reaches this class.
 */
package com.cymevo.revamp.dashboard.fragments.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class RatesAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public RatesAdapter$MyViewHolder_ViewBinding(final RatesAdapter.MyViewHolder target, View source) {
    target.owner_row = Utils.findRequiredViewAsType(source, R.id.owner_row, "field 'owner_row'", LinearLayout.class);
    target.owner = Utils.findRequiredViewAsType(source, R.id.owner, "field 'owner'", TextView.class);
    target.guest_of_owner_row = Utils.findRequiredViewAsType(source, R.id.guest_of_owner_row, "field 'guest_of_owner_row'", LinearLayout.class);
    target.guest_of_owner = Utils.findRequiredViewAsType(source, R.id.guest_of_owner, "field 'guest_of_owner'", TextView.class);
    target.tanent_row = Utils.findRequiredViewAsType(source, R.id.tanent_row, "field 'tanent_row'", LinearLayout.class);
    target.tanent = Utils.findRequiredViewAsType(source, R.id.tanent, "field 'tanent'", TextView.class);
    target.guest_of_tanent_row = Utils.findRequiredViewAsType(source, R.id.guest_of_tanent_row, "field 'guest_of_tanent_row'", LinearLayout.class);
    target.guest_of_tanent = Utils.findRequiredViewAsType(source, R.id.guest_of_tanent, "field 'guest_of_tanent'", TextView.class);
    target.faculty_row = Utils.findRequiredViewAsType(source, R.id.faculty_row, "field 'faculty_row'", LinearLayout.class);
    target.faculty = Utils.findRequiredViewAsType(source, R.id.faculty, "field 'faculty'", TextView.class);
    target.third_party_row = Utils.findRequiredViewAsType(source, R.id.third_party_row, "field 'third_party_row'", LinearLayout.class);
    target.third_party = Utils.findRequiredViewAsType(source, R.id.third_party, "field 'third_party'", TextView.class);
    target.rate_textview = Utils.findRequiredViewAsType(source, R.id.rate_textview, "field 'rate_textview'", TextView.class);
    target.rate_layout = Utils.findRequiredViewAsType(source, R.id.rate_layout, "field 'rate_layout'", LinearLayout.class);
    target.rate_amt = Utils.findRequiredViewAsType(source, R.id.rate_amt, "field 'rate_amt'", TextView.class);
    // rate_row is cast to RelativeLayout, unlike the LinearLayout category rows, so the layout
    // must declare it as one for the lookup to succeed.
    target.rate_row = Utils.findRequiredViewAsType(source, R.id.rate_row, "field 'rate_row'", RelativeLayout.class);
    target.rate_applicable_date_textview = Utils.findRequiredViewAsType(source, R.id.rate_applicable_date_textview, "field 'rate_applicable_date_textview'", TextView.class);
  }

  /**
   * Releases nothing, so the holder keeps its views after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
