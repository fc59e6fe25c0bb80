/*
 * Copies views from an already inflated layout into the fields of a CreateGatePassActivity, with
 * one lookup per field, all inside the constructor. Each lookup goes through
 * Utils.findRequiredViewAsType. It throws an exception naming the quoted field if the id is absent
 * or the view is not of the given class. So the activity's layout must be set before this object
 * is built, and the fields are usable only after construction returns.
 */
package com.cymevo.revamp.gatepass;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class CreateGatePassActivity_ViewBinding implements Unbinder {
    /**
     * Takes the target activity and the root view to search. Lookups run in field order, so the
     * first missing or mistyped view throws and leaves the later fields unassigned.
     */
    public CreateGatePassActivity_ViewBinding(CreateGatePassActivity createGatePassActivity, View view) {
        createGatePassActivity.mImageButtonBack = Utils.findRequiredViewAsType(view, R.id.ImageButtonBack, "field 'mImageButtonBack'", ImageButton.class);
        createGatePassActivity.mTextViewTitle = Utils.findRequiredViewAsType(view, R.id.textViewTitle, "field 'mTextViewTitle'", TextView.class);
        createGatePassActivity.mTextViewVisitor = Utils.findRequiredViewAsType(view, R.id.textViewVisitor, "field 'mTextViewVisitor'", TextView.class);
        createGatePassActivity.mImageViewProfile = Utils.findRequiredViewAsType(view, R.id.imageViewProfile, "field 'mImageViewProfile'", ImageView.class);
        createGatePassActivity.mRecyclerViewUnit = Utils.findRequiredViewAsType(view, R.id.unitRecyclerView, "field 'mRecyclerViewUnit'", RecyclerView.class);
        createGatePassActivity.mEditTextDescription = Utils.findRequiredViewAsType(view, R.id.editTextDescription, "field 'mEditTextDescription'", EditText.class);
        createGatePassActivity.buttonAddPhoto = Utils.findRequiredViewAsType(view, R.id.buttonAddPhoto, "field 'buttonAddPhoto'", Button.class);
        createGatePassActivity.layoutMedia = Utils.findRequiredViewAsType(view, R.id.layoutMedia, "field 'layoutMedia'", RelativeLayout.class);
        createGatePassActivity.buttonDone = Utils.findRequiredViewAsType(view, R.id.buttonDone, "field 'buttonDone'", Button.class);
        // The parserror id is read as a LinearLayout here. The view with that id in this
        // activity's layout must therefore be a LinearLayout or a subclass of it, and the
        // textViewEmpty field must accept that type.
        createGatePassActivity.textViewEmpty = Utils.findRequiredViewAsType(view,  R.id.parserror, "field 'textViewEmpty'", LinearLayout.class);
        createGatePassActivity.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        createGatePassActivity.layoutUnitLabel = Utils.findRequiredViewAsType(view, R.id.layoutUnitLabel, "field 'layoutUnitLabel'", LinearLayout.class);
        createGatePassActivity.textViewUnitLabel = Utils.findRequiredViewAsType(view, R.id.textViewUnitLabel, "field 'textViewUnitLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        // Views are written straight into the activity's fields; nothing is held here to release.
    }
}
