/*
 * Finds each view of the community details screen inside a source view and assigns it to the
 * matching field of a CommunityDetailsActivity. All lookups use Butterknife's
 * Utils.findRequiredViewAsType, which fetches a view by id, casts it to the given class and throws
 * IllegalStateException naming the quoted field when the id is absent or the class differs.
 * Assignments happen in order, so a failure leaves the later fields unset; unbind changes nothing.
 */
package com.cymevo.loginrevamp.searchComplex;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Keeps no fields of its own; all the work is done in the constructor.
 */
public class CommunityDetailsActivity_ViewBinding implements Unbinder {
  public CommunityDetailsActivity_ViewBinding(CommunityDetailsActivity target, View source) {
    target.society_name = Utils.findRequiredViewAsType(source, R.id.society_name, "field 'society_name'", TextView.class);
    target.iv_comm_image = Utils.findRequiredViewAsType(source, R.id.iv_comm_image, "field 'iv_comm_image'", ImageView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.block_name_layout = Utils.findRequiredViewAsType(source, R.id.block_name_layout, "field 'block_name_layout'", TextInputLayout.class);
    // Block, unit, member type and residing status inputs are all AutoCompleteTextView fields,
    // each paired with a TextInputLayout, so the activity can attach suggestion adapters to them.
    target.block_nameedittext = Utils.findRequiredViewAsType(source, R.id.block_nameedittext, "field 'block_nameedittext'", AutoCompleteTextView.class);
    target.unit_no_layout = Utils.findRequiredViewAsType(source, R.id.unit_no_layout, "field 'unit_no_layout'", TextInputLayout.class);
    target.unit_no_edittext = Utils.findRequiredViewAsType(source, R.id.unit_no_edittext, "field 'unit_no_edittext'", AutoCompleteTextView.class);
    target.member_type_layout = Utils.findRequiredViewAsType(source, R.id.member_type_layout, "field 'member_type_layout'", TextInputLayout.class);
    target.membertype_edittext = Utils.findRequiredViewAsType(source, R.id.membertype_edittext, "field 'membertype_edittext'", AutoCompleteTextView.class);
    target.residing_status_layout = Utils.findRequiredViewAsType(source, R.id.residing_status_layout, "field 'residing_status_layout'", TextInputLayout.class);
    target.attachment_layout = Utils.findRequiredViewAsType(source, R.id.attachment_layout, "field 'attachment_layout'", TextInputLayout.class);
    target.residing_status_edittext = Utils.findRequiredViewAsType(source, R.id.residing_status_edittext, "field 'residing_status_edittext'", AutoCompleteTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Here the layout id is image while the field is image_edittext; renaming either side must
    // keep this pairing, and the quoted text names the field, not the id.
    target.image_edittext = Utils.findRequiredViewAsType(source, R.id.image, "field 'image_edittext'", TextInputEditText.class);
    target.delete_textview = Utils.findRequiredViewAsType(source, R.id.delete_textview, "field 'delete_textview'", TextView.class);
    // Needs a CollapsingToolbarLayout from the Material components library under toolbar_layout.
    target.toolbar_layout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbar_layout'", CollapsingToolbarLayout.class);
    target.attachment_button = Utils.findRequiredViewAsType(source, R.id.attachment_button, "field 'attachment_button'", TextView.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
    target.button_progress = Utils.findRequiredViewAsType(source, R.id.button_progress, "field 'button_progress'", ProgressBar.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.actionButton, "field 'actionButton'", TextView.class);
    // confirm_btn is a RelativeLayout, with actionButton and button_progress bound as separate
    // views just before it.
    target.confirm_btn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirm_btn'", RelativeLayout.class);
  }

  /**
   * Empty, so the activity's fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
