/*
 * ButterKnife binding for the option card: the constructor looks up the five views by id in the
 * inflated layout and assigns them to the card's fields, and unbind sets them back to null.
 */
package com.cymevo.acr.features.survey.cards;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class OptionListCardView_ViewBinding implements Unbinder {
  private OptionListCardView target;

  public OptionListCardView_ViewBinding(OptionListCardView target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the expected type; the quoted string names the
    // field in the error raised when it does not.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radio, "field 'radioButton'", RadioButton.class);
    target.textViewOption = Utils.findRequiredViewAsType(source, R.id.tview_option, "field 'textViewOption'", TextView.class);
    target.textboxContainer = Utils.findRequiredViewAsType(source, R.id.textbox_container, "field 'textboxContainer'", RelativeLayout.class);
    target.editTextAnswer = Utils.findRequiredViewAsType(source, R.id.edtxt_answer, "field 'editTextAnswer'", EditText.class);
  }

  @Override
  public void unbind() {
    OptionListCardView target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.radioButton = null;
    target.textViewOption = null;
    target.textboxContainer = null;
    target.editTextAnswer = null;
  }
}
