/*
 * Wires the twenty view fields of the meter-reading entry screen to views under a given root, and
 * later releases them. The constructor looks up each id and casts the view to the field's declared
 * type. The fields cover the loader, the block and flat pickers with their cards and lists, the
 * previous and current reading inputs with their layouts, the save button, two error labels and
 * the close button. unbind drops the activity reference first, then nulls every field, and throws
 * if called again after that.
 */
package com.cymevo.utilities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;
import com.google.android.material.textfield.TextInputLayout;

public class MeterAddReadings_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; null afterwards marks the bindings as
   * cleared.
   */
  private MeterAddReadings target;

  public MeterAddReadings_ViewBinding(MeterAddReadings target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup fail during construction. Any
    // layout change must therefore keep every id listed here, each with the same view type.
    target.hex_loader = Utils.findRequiredViewAsType(source, R.id.hex_loader, "field 'hex_loader'", HexLoader.class);
    target.utility_type = Utils.findRequiredViewAsType(source, R.id.utility_type, "field 'utility_type'", TextView.class);
    target.block_layout = Utils.findRequiredViewAsType(source, R.id.block_layout, "field 'block_layout'", RelativeLayout.class);
    target.block_selected_lbl = Utils.findRequiredViewAsType(source, R.id.block_selected_lbl, "field 'block_selected_lbl'", TextView.class);
    target.spinner_row = Utils.findRequiredViewAsType(source, R.id.spinner_row, "field 'spinner_row'", RelativeLayout.class);
    target.block_selected = Utils.findRequiredViewAsType(source, R.id.block_selected, "field 'block_selected'", TextView.class);
    target.spinner_card = Utils.findRequiredViewAsType(source, R.id.spinner_card, "field 'spinner_card'", CardView.class);
    target.block_spinner = Utils.findRequiredViewAsType(source, R.id.block_spinner, "field 'block_spinner'", RecyclerView.class);
    // Each reading input is bound twice: the TextInputLayout wrapper and the EditText inside it
    // each get their own field, for both the previous and the current reading.
    target.previous_layout = Utils.findRequiredViewAsType(source, R.id.previous_layout, "field 'previous_layout'", TextInputLayout.class);
    target.previous_txt = Utils.findRequiredViewAsType(source, R.id.previous_txt, "field 'previous_txt'", EditText.class);
    target.current_layout = Utils.findRequiredViewAsType(source, R.id.current_layout, "field 'current_layout'", TextInputLayout.class);
    target.current_txt = Utils.findRequiredViewAsType(source, R.id.current_txt, "field 'current_txt'", EditText.class);
    target.save_button = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'save_button'", RelativeLayout.class);
    target.flat_layout = Utils.findRequiredViewAsType(source, R.id.flat_layout, "field 'flat_layout'", RelativeLayout.class);
    target.flat_selected = Utils.findRequiredViewAsType(source, R.id.flat_selected, "field 'flat_selected'", TextView.class);
    target.flat_spinner_card = Utils.findRequiredViewAsType(source, R.id.flat_spinner_card, "field 'flat_spinner_card'", CardView.class);
    target.flat_recycler_view = Utils.findRequiredViewAsType(source, R.id.flat_recycler_view, "field 'flat_recycler_view'", RecyclerView.class);
    target.readings_error = Utils.findRequiredViewAsType(source, R.id.readings_error, "field 'readings_error'", TextView.class);
    target.block_error = Utils.findRequiredViewAsType(source, R.id.block_error, "field 'block_error'", TextView.class);
    target.close_btn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'close_btn'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local so its fields can still be cleared after this.target is
    // set to null.
    MeterAddReadings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from keeping references to these views once the
    // bindings are cleared.
    target.hex_loader = null;
    target.utility_type = null;
    target.block_layout = null;
    target.block_selected_lbl = null;
    target.spinner_row = null;
    target.block_selected = null;
    target.spinner_card = null;
    target.block_spinner = null;
    target.previous_layout = null;
    target.previous_txt = null;
    target.current_layout = null;
    target.current_txt = null;
    target.save_button = null;
    target.flat_layout = null;
    target.flat_selected = null;
    target.flat_spinner_card = null;
    target.flat_recycler_view = null;
    target.readings_error = null;
    target.block_error = null;
    target.close_btn = null;
  }
}
