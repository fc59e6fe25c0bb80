/*
 * Assigns GroupSearchActivity's six bound view fields from the inflated layout by id, checking
 * each view's type, and sets them back to null on unbind. ButterKnife.bind(this) in the activity's
 * onCreate creates it, so the fields are set before setupResults reads them.
 */
package com.cymevo.acr.features.search;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.ClearFocusEditText;
import com.cymevo.customviews.widgets.PulsarLayout;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;

public class GroupSearchActivity_ViewBinding implements Unbinder {
    private GroupSearchActivity activity;

    /**
     * A missing id or a view of another class throws here, with a message naming the field.
     */
    public GroupSearchActivity_ViewBinding(GroupSearchActivity activity, View view) {
        this.activity = activity;
        activity.editTextSearch = Utils.findRequiredViewAsType(view, R.id.et_search, "field 'editTextSearch'", ClearFocusEditText.class);
        activity.recyclerViewGroups = Utils.findRequiredViewAsType(view, R.id.recyclerview_groups, "field 'recyclerViewGroups'", RecyclerView.class);
        activity.loadingPage = Utils.findRequiredViewAsType(view, R.id.loading_page, "field 'loadingPage'", LoadingPage.class);
        activity.pulsarLayout = Utils.findRequiredViewAsType(view, R.id.pulsar_layout_no_result, "field 'pulsarLayout'", PulsarLayout.class);
        activity.rootConstraintLayout = Utils.findRequiredViewAsType(view, R.id.root_layout, "field 'rootConstraintLayout'", ConstraintLayout.class);
        activity.buttonCancel = Utils.findRequiredViewAsType(view, R.id.iv_cancel, "field 'buttonCancel'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The local copy and early return make a repeated unbind do nothing.
        GroupSearchActivity activity = this.activity;
        if (activity == null) {
            return;
        }
        this.activity = null;
        activity.editTextSearch = null;
        activity.recyclerViewGroups = null;
        activity.loadingPage = null;
        activity.pulsarLayout = null;
        activity.rootConstraintLayout = null;
        activity.buttonCancel = null;
    }
}
