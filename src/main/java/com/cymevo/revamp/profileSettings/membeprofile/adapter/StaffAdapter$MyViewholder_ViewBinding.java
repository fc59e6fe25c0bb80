/*
 * Binds the nine views of a StaffAdapter row holder by resource ID in its constructor and sets
 * them back to null in unbind. Each lookup throws if the ID is absent from the row layout or the
 * view has a type other than the one requested, so the layout, these lookups and the holder's
 * @BindView fields must stay in step. The binding keeps its holder referenced until unbind is
 * called.
 */
package com.cymevo.revamp.profileSettings.membeprofile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class StaffAdapter$MyViewholder_ViewBinding implements Unbinder {
    private StaffAdapter.MyViewholder target;

  public StaffAdapter$MyViewholder_ViewBinding(StaffAdapter.MyViewholder target, View source) {
        this.target = target;
    // The quoted text names the holder field in the exception message when this lookup fails.
    target.name_label = Utils.findRequiredViewAsType(source, R.id.name_label, "field 'name_label'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.rating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'rating'", TextView.class);
    target.no_of_houses_txt = Utils.findRequiredViewAsType(source, R.id.no_of_houses_txt, "field 'no_of_houses_txt'", TextView.class);
    target.dot_seprator = Utils.findRequiredViewAsType(source, R.id.dot_seprator, "field 'dot_seprator'", ImageView.class);
    // The view must be a RelativeLayout in the row layout, or this type-checked lookup throws.
    target.vaccination_details_layout = Utils.findRequiredViewAsType(source, R.id.vaccination_details_layout, "field 'vaccination_details_layout'", RelativeLayout.class);
    target.dose_2nd = Utils.findRequiredViewAsType(source, R.id.dose_2nd, "field 'dose_2nd'", ImageView.class);
    target.dose_1st = Utils.findRequiredViewAsType(source, R.id.dose_1st, "field 'dose_1st'", ImageView.class);
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", ConstraintLayout.class);
  }

    @Override
    public void unbind() {
        StaffAdapter.MyViewholder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so any later call fails at the
        // check above.
        this.target = null;

        target.name_label = null;
        target.icon = null;
        target.rating = null;
        target.no_of_houses_txt = null;
        target.dot_seprator = null;
        target.vaccination_details_layout = null;
        target.dose_2nd = null;
        target.dose_1st = null;
        target.root_layout = null;
    }
}
