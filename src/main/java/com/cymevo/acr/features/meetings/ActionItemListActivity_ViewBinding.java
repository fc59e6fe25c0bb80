/*
 * Looks up the list screen's views in source by id and stores each in a field of the given
 * activity; unbind sets those same fields to null again. The constructor must run before the
 * activity reads the fields. Each binding can be unbound once: a second call to unbind finds no
 * target and throws.
 */
package com.cymevo.acr.features.meetings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;

public class ActionItemListActivity_ViewBinding implements Unbinder {
  private ActionItemListActivity target;

  public ActionItemListActivity_ViewBinding(ActionItemListActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error ButterKnife raises when the id is missing from
    // source, so a layout without any one of these ids fails here and not on first use.
    target.viewLoader = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'viewLoader'", LoadingPage.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.open_action_list, "field 'recyclerView'", RecyclerView.class);
    target.back_btn = Utils.findRequiredView(source, R.id.back_btn, "field 'back_btn'");
    target.back_btn_text = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'back_btn_text'", TextView.class);
    target.option_selected = Utils.findRequiredViewAsType(source, R.id.option_selected, "field 'option_selected'", TextView.class);
    target.filter_drop_down = Utils.findRequiredView(source, R.id.view_filters, "field 'filter_drop_down'");
    target.no_item = Utils.findRequiredView(source, R.id.no_item, "field 'no_item'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionItemListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is dropped before the fields are cleared, so any later unbind call takes
    // the throwing branch above.
    this.target = null;

    target.viewLoader = null;
    target.recyclerView = null;
    target.back_btn = null;
    target.back_btn_text = null;
    target.option_selected = null;
    target.filter_drop_down = null;
    target.no_item = null;
  }
}
