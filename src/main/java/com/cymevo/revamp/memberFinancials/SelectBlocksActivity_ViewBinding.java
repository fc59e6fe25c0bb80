/*
 * Fills the view fields of a SelectBlocksActivity from an inflated layout, giving each field the
 * view found in source under the id of the same name. Utils.findRequiredViewAsType throws when an
 * id is absent or its view is not of the stated class. The layout must therefore hold all nine
 * views with these types before the constructor returns.
 */
package com.cymevo.revamp.memberFinancials;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class SelectBlocksActivity_ViewBinding implements Unbinder {
  /**
   * Every field is written directly, so the target's fields must not be private. The quoted
   * description names the field in the exception message when a lookup fails.
   */
  public SelectBlocksActivity_ViewBinding(SelectBlocksActivity target, View source) {
    target.imageButtonBack = Utils.findRequiredViewAsType(source, R.id.imageButtonBack, "field 'imageButtonBack'", ImageButton.class);
    target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.editTextSearch, "field 'editTextSearch'", EditText.class);
    target.unitText = Utils.findRequiredViewAsType(source, R.id.unitText, "field 'unitText'", TextView.class);
    target.recyclerViewBlock = Utils.findRequiredViewAsType(source, R.id.recyclerViewBlock, "field 'recyclerViewBlock'", RecyclerView.class);
    target.recyclerViewUnit = Utils.findRequiredViewAsType(source, R.id.recyclerViewUnit, "field 'recyclerViewUnit'", RecyclerView.class);
    target.reset_action = Utils.findRequiredViewAsType(source, R.id.reset_action, "field 'reset_action'", TextView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.allunit_layout = Utils.findRequiredViewAsType(source, R.id.allunit_layout, "field 'allunit_layout'", RelativeLayout.class);
    target.allunits_checkbox = Utils.findRequiredViewAsType(source, R.id.allunits_checkbox, "field 'allunits_checkbox'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
