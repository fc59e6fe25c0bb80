/*
 * Binds the ten annotated view fields of the meter-reading detail screen to views under a given
 * root, and clears them on unbind. The constructor resolves every id to its declared type, so each
 * listed id must exist in the layout with that class. unbind drops the activity reference, then
 * nulls every field, and may run only once.
 */
package com.cymevo.utilities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;

public class MeterReadingDetail_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private MeterReadingDetail target;

  public MeterReadingDetail_ViewBinding(MeterReadingDetail target, View source) {
    this.target = target;

    // The order of lookups here does not matter to the activity, which reads these fields only
    // after ButterKnife.bind returns in onCreate.
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.block_selected_lbl = Utils.findRequiredViewAsType(source, R.id.block_selected_lbl, "field 'block_selected_lbl'", TextView.class);
    target.block_selected = Utils.findRequiredViewAsType(source, R.id.block_selected, "field 'block_selected'", TextView.class);
    target.meter_spinner = Utils.findRequiredViewAsType(source, R.id.meter_spinner, "field 'meter_spinner'", RecyclerView.class);
    target.hex_loader = Utils.findRequiredViewAsType(source, R.id.hex_loader, "field 'hex_loader'", HexLoader.class);
    target.no_unit_text = Utils.findRequiredViewAsType(source, R.id.no_unit_text, "field 'no_unit_text'", LinearLayout.class);
    target.close_btn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'close_btn'", ImageView.class);
    target.spinner_row = Utils.findRequiredViewAsType(source, R.id.spinner_row, "field 'spinner_row'", RelativeLayout.class);
    target.spinner_card = Utils.findRequiredViewAsType(source, R.id.spinner_card, "field 'spinner_card'", CardView.class);
    target.block_spinner = Utils.findRequiredViewAsType(source, R.id.block_spinner, "field 'block_spinner'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MeterReadingDetail target = this.target;
    // A second unbind throws IllegalStateException rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from keeping references to its views once the bindings
    // are cleared.
    target.txt_title = null;
    target.block_selected_lbl = null;
    target.block_selected = null;
    target.meter_spinner = null;
    target.hex_loader = null;
    target.no_unit_text = null;
    target.close_btn = null;
    target.spinner_row = null;
    target.spinner_card = null;
    target.block_spinner = null;
  }
}
