/*
 * Assigns EditChargesActivity's bound views when ButterKnife.bind runs, looking each field up by
 * id in the source view and casting it to its declared type. findRequiredViewAsType throws if the
 * id is absent from the layout or the view has another type, so a layout without any one of these
 * five views fails in onCreate.
 */
package com.cymevo.revamp.dashboard.payments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class EditChargesActivity_ViewBinding implements Unbinder {
  public EditChargesActivity_ViewBinding(EditChargesActivity target, View source) {
    target.back_button = Utils.findRequiredViewAsType(source, R.id.backbtn, "field 'back_button'", ImageView.class);
    target.heading_title_text = Utils.findRequiredViewAsType(source, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
    target.chargesListView = Utils.findRequiredViewAsType(source, R.id.charges_list_view, "field 'chargesListView'", RecyclerView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.nextbutton, "field 'nextButton'", TextView.class);
    target.total_amount = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'total_amount'", TextView.class);
  }

  // Bound views are not released here.
  @Override
  public void unbind() {
  }
}
