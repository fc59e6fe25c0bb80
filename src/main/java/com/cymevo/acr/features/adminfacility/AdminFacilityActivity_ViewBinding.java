/*
 * Fills the four view fields of an AdminFacilityActivity from a root view using required,
 * type-checked lookups that throw if an id is absent or has another class, and unbind nulls them
 * again. The target reference is cleared on the first unbind, so a second call throws
 * IllegalStateException.
 */
package com.cymevo.acr.features.adminfacility;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;

public class AdminFacilityActivity_ViewBinding implements Unbinder {
  private AdminFacilityActivity target;

  public AdminFacilityActivity_ViewBinding(AdminFacilityActivity target, View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", HexLoader.class);
    // The field is facilitylist while the layout id is facilityList; the quoted name only appears
    // in the error message.
    target.facilitylist = Utils.findRequiredViewAsType(source, R.id.facilityList, "field 'facilitylist'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeUpRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.no_facilities_layout = Utils.findRequiredViewAsType(source, R.id.no_facilities_layout, "field 'no_facilities_layout'", LinearLayout.class);
  }

    @Override
    public void unbind() {
        AdminFacilityActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any use of these fields by the activity gets a NullPointerException.
        target.progress = null;
        target.facilitylist = null;
        target.swipeRefreshLayout = null;
        target.no_facilities_layout = null;
    }
}
