/*
 * Binds the welcome screen's seven views to the activity's fields by resource id. Each lookup is
 * required, so the layout set in `onCreate` must hold every id, each with the stated class.
 * `unbind` clears only this object's link to the activity, and calling it twice throws.
 */
package com.cymevo.acr.features.searchcomplex;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class WelcomeMemberActivity_ViewBinding implements Unbinder {
    private WelcomeMemberActivity target;

    public WelcomeMemberActivity_ViewBinding(WelcomeMemberActivity welcomeMemberActivity, View source) {
        this.target = welcomeMemberActivity;
        // The field name in quotes appears in the error message if this id is missing or the view
        // is not a `RecyclerView`.
        welcomeMemberActivity.complexRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'complexRecyclerView'", RecyclerView.class);
        welcomeMemberActivity.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", LinearLayout.class);
        welcomeMemberActivity.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        welcomeMemberActivity.addComplex = Utils.findRequiredViewAsType(source, R.id.add_complex, "field 'addComplex'", TextView.class);
        // The `progress` id is bound to the `loader` field, which the list task shows and hides
        // around a load.
        welcomeMemberActivity.loader = Utils.findRequiredViewAsType(source, R.id.progress, "field 'loader'", ProgressBar.class);
        welcomeMemberActivity.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeUpRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        welcomeMemberActivity.logoutBtn = Utils.findRequiredViewAsType(source, R.id.logout_btn, "field 'logoutBtn'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        WelcomeMemberActivity target = this.target;
        // The target is nulled right after this check, so this throw is what a second `unbind`
        // call runs into.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

    }
}
