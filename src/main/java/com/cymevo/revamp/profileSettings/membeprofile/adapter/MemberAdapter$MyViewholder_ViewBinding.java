/*
 * Binds the nine views of a MemberAdapter row holder. The constructor looks up each view by its
 * resource ID in the source view and assigns it to the matching holder field, and unbind later
 * sets those fields back to null. Utils.findRequiredViewAsType throws if an ID is absent from the
 * row layout or the view has another type, so the row layout, these lookups and the holder's
 * @BindView fields have to change together.
 */
package com.cymevo.revamp.profileSettings.membeprofile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class MemberAdapter$MyViewholder_ViewBinding implements Unbinder {
    private MemberAdapter.MyViewholder target;

  public MemberAdapter$MyViewholder_ViewBinding(MemberAdapter.MyViewholder target, View source) {
        this.target = target;
    // The quoted text names the holder field in the exception message when this lookup fails.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name_label, "field 'name'", TextView.class);
    target.relation_type_label = Utils.findRequiredViewAsType(source, R.id.relation_type_label, "field 'relation_type_label'", TextView.class);
    target.house_name = Utils.findRequiredViewAsType(source, R.id.house_name, "field 'house_name'", TextView.class);
    target.phoneIcon = Utils.findRequiredViewAsType(source, R.id.phoneIcon, "field 'phoneIcon'", ImageView.class);
    target.dot_seprator = Utils.findRequiredViewAsType(source, R.id.dot_seprator, "field 'dot_seprator'", ImageView.class);
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", ConstraintLayout.class);
    target.vaccination_details_layout = Utils.findRequiredViewAsType(source, R.id.vaccination_details_layout, "field 'vaccination_details_layout'", RelativeLayout.class);
    target.vaccineIconList = Utils.findRequiredViewAsType(source, R.id.vaccineIconList, "field 'vaccineIconList'", RecyclerView.class);
  }

    @Override
    public void unbind() {
        MemberAdapter.MyViewholder target = this.target;
        // A second call finds target already null and throws, so each binding can be unbound only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the check above catches any
        // later call.
        this.target = null;

        target.icon = null;
        target.name = null;
        target.relation_type_label = null;
        target.house_name = null;
        target.phoneIcon = null;
        target.dot_seprator = null;
        target.root_layout = null;
        target.vaccination_details_layout = null;
        target.vaccineIconList = null;
    }
}
