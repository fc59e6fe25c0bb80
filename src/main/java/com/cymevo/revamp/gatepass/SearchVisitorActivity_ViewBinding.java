/*
 * Fills in each bound view field of SearchVisitorActivity by finding the view with the matching id
 * under the given source view and casting it to the field's type. ButterKnife.bind, called in the
 * activity's setupUI, goes through this constructor, so those fields stay null until bind has run.
 */
package com.cymevo.revamp.gatepass;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public class SearchVisitorActivity_ViewBinding implements Unbinder
{
    /**
     * findRequiredViewAsType throws when the id is not found or the view has a different type, and
     * the field description passed in names the field in that error.
     */
    public SearchVisitorActivity_ViewBinding(SearchVisitorActivity target, View source)
    {
        target.imageButtonBack = Utils.findRequiredViewAsType(source, R.id.imageButtonBack, "field 'imageButtonBack'", ImageButton.class);
        target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.editTextSearch, "field 'editTextSearch'", EditText.class);
        target.recyclerViewMyStaff = Utils.findRequiredViewAsType(source, R.id.recyclerViewMyStaff, "field 'recyclerViewMyStaff'", RecyclerView.class);
        target.recyclerViewServiceStaff = Utils.findRequiredViewAsType(source, R.id.recyclerViewServiceStaff, "field 'recyclerViewServiceStaff'", RecyclerView.class);
        target.recyclerViewVisitor = Utils.findRequiredViewAsType(source, R.id.recyclerViewVisitor, "field 'recyclerViewVisitor'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.chipGroup = Utils.findRequiredViewAsType(source, R.id.chipGroup, "field 'chipGroup'", ChipGroup.class);
        target.chip1 = Utils.findRequiredViewAsType(source, R.id.chip1, "field 'chip1'", Chip.class);
        target.chip2 = Utils.findRequiredViewAsType(source, R.id.chip2, "field 'chip2'", Chip.class);
        target.chip3 = Utils.findRequiredViewAsType(source, R.id.chip3, "field 'chip3'", Chip.class);
        target.textViewEmpty = Utils.findRequiredViewAsType(source, R.id.textViewEmpty, "field 'textViewEmpty'", TextView.class);
    }

    /**
     * Nothing is released here, so the activity's view fields stay assigned after unbind.
     */
    @Override
    public void unbind()
    {
    }
}
