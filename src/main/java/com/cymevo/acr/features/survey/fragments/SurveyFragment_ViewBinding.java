/*
 * Fills SurveyFragment's @BindView fields from the inflated layout, and unbind clears them again.
 */
package com.cymevo.acr.features.survey.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class SurveyFragment_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind; null afterwards means the bindings are already cleared.
   */
  private SurveyFragment target;

  /**
   * Assigns the four bound fields of target from source by id. unbind clears the fields, so
   * the target no longer keeps their views.
   */
  public SurveyFragment_ViewBinding(SurveyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type. The quoted field name is used in that error message.
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", RelativeLayout.class);
    target.optionsContainer = Utils.findRequiredViewAsType(source, R.id.options_container, "field 'optionsContainer'", RelativeLayout.class);
    target.tviewTitle = Utils.findRequiredViewAsType(source, R.id.tview_title, "field 'tviewTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SurveyFragment target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleContainer = null;
    target.optionsContainer = null;
    target.tviewTitle = null;
    target.recyclerView = null;
  }
}
