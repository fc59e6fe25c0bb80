/*
 * Binds and clears StaffAttendanceViewCard's four view fields by id for ButterKnife. The
 * constructor looks each one up in the given view and fails if it is missing or has another type;
 * unbind sets them all to null. Only one unbind is allowed: a second call throws
 * IllegalStateException because the target is already null.
 */
package com.cymevo.revamp.dashboard.hometab;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class StaffAttendanceViewCard_ViewBinding implements Unbinder {
    private StaffAttendanceViewCard target;

  public StaffAttendanceViewCard_ViewBinding(StaffAttendanceViewCard target, View view) {
        this.target = target;
    target.gridList = Utils.findRequiredViewAsType(view, R.id.grid_list, "field 'gridList'", RecyclerView.class);
    // rootlayout is stored as a plain View, so no type check is made for it.
    target.rootlayout = Utils.findRequiredView(view, R.id.rootlayout, "field 'rootlayout'");
    target.action_title = Utils.findRequiredViewAsType(view, R.id.action_title, "field 'action_title'", TextView.class);
    target.see_all_staffs = Utils.findRequiredViewAsType(view, R.id.see_all_staffs, "field 'see_all_staffs'", RelativeLayout.class);
  }

    @Override
    public void unbind() {
        StaffAttendanceViewCard target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridList = null;
        target.rootlayout = null;
        target.action_title = null;
        target.see_all_staffs = null;
    }
}
