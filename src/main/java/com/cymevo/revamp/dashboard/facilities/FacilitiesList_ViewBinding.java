/*
 * Assigns the five views of the facility list screen, found by id in the given root view, to the
 * matching fields of a FacilitiesList. Each lookup throws an IllegalStateException naming the
 * field when the id is missing or the view has another class.
 */
package com.cymevo.revamp.dashboard.facilities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class FacilitiesList_ViewBinding implements Unbinder {
  /**
   * source must already hold the inflated layout, and the target's fields must be visible to this
   * package, because they are written directly.
   */
  public FacilitiesList_ViewBinding(FacilitiesList target, View source) {
    target.facility_list_view = Utils.findRequiredViewAsType(source, R.id.facility_list_view, "field 'facility_list_view'", RecyclerView.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
    target.heading_title_text = Utils.findRequiredViewAsType(source, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.noFacility = Utils.findRequiredViewAsType(source, R.id.noFacility, "field 'noFacility'", TextView.class);
  }

  @Override
  public void unbind() {}
}
