/*
 * Connects FilterGatepassActivity's view fields to views found under a given root view, and clears
 * them again. The constructor assigns each field by id with a type check. unbind nulls the same
 * seven fields so the activity stops referencing its views, and it can succeed only once.
 */
package com.cymevo.acr.admin;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class FilterGatepassActivity_ViewBinding implements Unbinder {
  private FilterGatepassActivity target;

  /**
   * Every lookup is required: findRequiredViewAsType throws, naming the quoted field, if the id is
   * missing or the view has another type.
   */
  public FilterGatepassActivity_ViewBinding(FilterGatepassActivity target, View source) {
    this.target = target;

    target.close_btn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'close_btn'", ImageView.class);
    target.applyBtn = Utils.findRequiredViewAsType(source, R.id.apply_btn, "field 'applyBtn'", TextView.class);
    target.filterActionLayout = Utils.findRequiredViewAsType(source, R.id.filter_action_radio_group, "field 'filterActionLayout'", RadioGroup.class);
    target.filterAll = Utils.findRequiredViewAsType(source, R.id.filter_option_all, "field 'filterAll'", RadioButton.class);
    target.filterActive = Utils.findRequiredViewAsType(source, R.id.filter_option_active, "field 'filterActive'", RadioButton.class);
    target.filterCancelled = Utils.findRequiredViewAsType(source, R.id.filter_option_cancelled, "field 'filterCancelled'", RadioButton.class);
    target.filterUsed = Utils.findRequiredViewAsType(source, R.id.filter_option_used, "field 'filterUsed'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterGatepassActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close_btn = null;
    target.applyBtn = null;
    target.filterActionLayout = null;
    target.filterAll = null;
    target.filterActive = null;
    target.filterCancelled = null;
    target.filterUsed = null;
  }
}
