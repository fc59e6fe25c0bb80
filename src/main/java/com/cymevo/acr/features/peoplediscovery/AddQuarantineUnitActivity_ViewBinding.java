/*
 * Attaches the views of AddQuarantineUnitActivity's layout to its fields and detaches them again.
 * The constructor resolves thirty view ids inside the given root and assigns each result to a
 * field on the activity, cast to the declared widget type. unbind sets the same thirty fields back
 * to null and drops its link to the activity. Calls must come in this order: construct once after
 * the layout exists, then unbind at most once.
 */
package com.cymevo.acr.features.peoplediscovery;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.ClearFocusEditText;
import com.cymevo.customviews.widgets.HexLoader;
import com.google.android.material.textfield.TextInputLayout;

public class AddQuarantineUnitActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private AddQuarantineUnitActivity target;

  /**
   * Each lookup fails if the id is missing from source or the view is not of the given class; the
   * quoted field description is what that failure message names.
   */
  public AddQuarantineUnitActivity_ViewBinding(AddQuarantineUnitActivity target, View source) {
    this.target = target;

    target.tvSubHeader = Utils.findRequiredViewAsType(source, R.id.tv_sub_header, "field 'tvSubHeader'", TextView.class);
    target.tvStartDateError = Utils.findRequiredViewAsType(source, R.id.tv_start_date_error, "field 'tvStartDateError'", TextView.class);
    // Field names and id names differ here and below, for example tv_end_dateError and closeBtn,
    // so renaming a layout id must be matched in this constructor.
    target.tvEndDateError = Utils.findRequiredViewAsType(source, R.id.tv_end_dateError, "field 'tvEndDateError'", TextView.class);
    target.llChooseUnit = Utils.findRequiredViewAsType(source, R.id.ll_choose_unit, "field 'llChooseUnit'", LinearLayout.class);
    target.llBlockUnitContainer = Utils.findRequiredViewAsType(source, R.id.ll_block_unit_container, "field 'llBlockUnitContainer'", LinearLayout.class);
    target.llEndQuarantine = Utils.findRequiredViewAsType(source, R.id.ll_end_quarantine, "field 'llEndQuarantine'", LinearLayout.class);
    target.TxtInputLayoutBlock = Utils.findRequiredViewAsType(source, R.id.textinput_block, "field 'TxtInputLayoutBlock'", TextInputLayout.class);
    target.TxtInputLayoutUnit = Utils.findRequiredViewAsType(source, R.id.textinput_unit, "field 'TxtInputLayoutUnit'", TextInputLayout.class);
    // Block and unit inputs are bound as ClearFocusEditText, so the layout must use that widget
    // type for these ids.
    target.edtxtBlock = Utils.findRequiredViewAsType(source, R.id.edit_text_block, "field 'edtxtBlock'", ClearFocusEditText.class);
    target.edtxtUnit = Utils.findRequiredViewAsType(source, R.id.edit_text_unit, "field 'edtxtUnit'", ClearFocusEditText.class);
    target.unitsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_units, "field 'unitsRecyclerView'", RecyclerView.class);
    target.rlQuarantineStartDate = Utils.findRequiredViewAsType(source, R.id.rl_quarantine_start_date, "field 'rlQuarantineStartDate'", RelativeLayout.class);
    // The start date field is bound from the visiting_date_text id and typed as EditText despite
    // its tv prefix, as is the end date field below.
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.visiting_date_text, "field 'tvStartDate'", EditText.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_quarantine_end_date, "field 'tvEndDate'", EditText.class);
    // The yes and no choices each bind a RadioButton, a label TextView and a wrapping LinearLayout
    // as separate fields.
    target.rgCovidPositiveOption = Utils.findRequiredViewAsType(source, R.id.rg_covid_positive_option, "field 'rgCovidPositiveOption'", RadioGroup.class);
    target.rbYes = Utils.findRequiredViewAsType(source, R.id.rb_covid_positive_yes, "field 'rbYes'", RadioButton.class);
    target.tvYes = Utils.findRequiredViewAsType(source, R.id.tv_covid_positive_yes, "field 'tvYes'", TextView.class);
    target.llCovidYes = Utils.findRequiredViewAsType(source, R.id.ll_covid_yes_option, "field 'llCovidYes'", LinearLayout.class);
    target.rbNo = Utils.findRequiredViewAsType(source, R.id.rb_covid_positive_no, "field 'rbNo'", RadioButton.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_covid_positive_no, "field 'tvNo'", TextView.class);
    target.llCovidNo = Utils.findRequiredViewAsType(source, R.id.ll_covid_no_option, "field 'llCovidNo'", LinearLayout.class);
    target.edtxtNotes = Utils.findRequiredViewAsType(source, R.id.edtxt_notes, "field 'edtxtNotes'", EditText.class);
    target.rlQuarantineEndDate = Utils.findRequiredViewAsType(source, R.id.rl_quarantine_end_date, "field 'rlQuarantineEndDate'", RelativeLayout.class);
    // Close and submit are plain LinearLayouts, not Button widgets, and are bound by type like the
    // rest.
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.closeBtn, "field 'btnClose'", LinearLayout.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", LinearLayout.class);
    // These two lookups return a bare View with no cast, so any widget type is accepted for these
    // ids.
    target.lineErrEmptyBlock = Utils.findRequiredView(source, R.id.empty_block_error, "field 'lineErrEmptyBlock'");
    target.lineErrEmptyUnit = Utils.findRequiredView(source, R.id.line_empty_unit_error, "field 'lineErrEmptyUnit'");
    // The loader is the custom HexLoader type, bound from the progress id.
    target.loader = Utils.findRequiredViewAsType(source, R.id.progress, "field 'loader'", HexLoader.class);
    target.tviewSubmit = Utils.findRequiredViewAsType(source, R.id.tviewSubmit, "field 'tviewSubmit'", TextView.class);
    target.tviewHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tviewHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are released.
    AddQuarantineUnitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields set in the constructor; a field added there must be added here too,
    // or it keeps its view after unbind.
    target.tvSubHeader = null;
    target.tvStartDateError = null;
    target.tvEndDateError = null;
    target.llChooseUnit = null;
    target.llBlockUnitContainer = null;
    target.llEndQuarantine = null;
    target.TxtInputLayoutBlock = null;
    target.TxtInputLayoutUnit = null;
    target.edtxtBlock = null;
    target.edtxtUnit = null;
    target.unitsRecyclerView = null;
    target.rlQuarantineStartDate = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.rgCovidPositiveOption = null;
    target.rbYes = null;
    target.tvYes = null;
    target.llCovidYes = null;
    target.rbNo = null;
    target.tvNo = null;
    target.llCovidNo = null;
    target.edtxtNotes = null;
    target.rlQuarantineEndDate = null;
    target.btnClose = null;
    target.btnSubmit = null;
    target.lineErrEmptyBlock = null;
    target.lineErrEmptyUnit = null;
    target.loader = null;
    target.tviewSubmit = null;
    target.tviewHeader = null;
  }
}
