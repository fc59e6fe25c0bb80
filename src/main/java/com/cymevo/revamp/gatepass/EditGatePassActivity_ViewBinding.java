/*
 * Copies views from the inflated edit screen into an EditGatePassActivity's fields when it is
 * constructed; ButterKnife.bind triggers this from the activity's onCreate after setContentView.
 * Each lookup uses Utils.findRequiredViewAsType, which throws and names the quoted field when the
 * id is missing or the view has another class. Every id listed here must therefore exist in the
 * edit layout with the matching type.
 */
package com.cymevo.revamp.gatepass;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class EditGatePassActivity_ViewBinding implements Unbinder {
    /**
     * Assignments run top to bottom. The activity's fields are package-private, which lets this
     * class in the same package write them.
     */
    public EditGatePassActivity_ViewBinding(EditGatePassActivity editGatePassActivity, View view) {
        editGatePassActivity.mImageButtonBack = Utils.findRequiredViewAsType(view, R.id.ImageButtonBack, "field 'mImageButtonBack'", ImageButton.class);
        editGatePassActivity.mTextViewTitle = Utils.findRequiredViewAsType(view, R.id.textViewTitle, "field 'mTextViewTitle'", TextView.class);
        editGatePassActivity.mTextViewVisitor = Utils.findRequiredViewAsType(view, R.id.textViewVisitor, "field 'mTextViewVisitor'", TextView.class);
        editGatePassActivity.mImageViewProfile = Utils.findRequiredViewAsType(view, R.id.imageViewProfile, "field 'mImageViewProfile'", ImageView.class);
        // textViewUnit and switchUnit have no counterpart in the create screen's binding, which
        // binds a unit RecyclerView instead.
        editGatePassActivity.textViewUnit = Utils.findRequiredViewAsType(view, R.id.textViewUnit, "field 'textViewUnit'", TextView.class);
        editGatePassActivity.switchUnit = Utils.findRequiredViewAsType(view, R.id.switchUnit, "field 'switchUnit'", TextView.class);
        editGatePassActivity.mEditTextDescription = Utils.findRequiredViewAsType(view, R.id.editTextDescription, "field 'mEditTextDescription'", EditText.class);
        editGatePassActivity.buttonAddPhoto = Utils.findRequiredViewAsType(view, R.id.buttonAddPhoto, "field 'buttonAddPhoto'", Button.class);
        editGatePassActivity.layoutMedia = Utils.findRequiredViewAsType(view, R.id.layoutMedia, "field 'layoutMedia'", RelativeLayout.class);
        editGatePassActivity.buttonDone = Utils.findRequiredViewAsType(view, R.id.buttonDone, "field 'buttonDone'", Button.class);
        // Unlike the create screen's binding, parserror is read here as a TextView, matching the
        // field's declared type in EditGatePassActivity.
        editGatePassActivity.textViewEmpty = Utils.findRequiredViewAsType(view, R.id.parserror, "field 'textViewEmpty'", TextView.class);
        editGatePassActivity.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        // Views are written straight into the activity's fields; nothing is held here to release.
    }
}
