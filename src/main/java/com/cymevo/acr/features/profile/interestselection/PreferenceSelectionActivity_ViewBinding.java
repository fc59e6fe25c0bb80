/*
 * Assigns PreferenceSelectionActivity's five bound view fields from the inflated layout by id and
 * clears them again on unbind. ButterKnife.bind(this) in the activity's onCreate creates it, so
 * the fields are set before the adapter and click listeners are wired.
 */
package com.cymevo.acr.features.profile.interestselection;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.hexagon.HexagonRecyclerView;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;

public class PreferenceSelectionActivity_ViewBinding implements Unbinder {
    private PreferenceSelectionActivity activity;

    /**
     * Each lookup throws if the layout lacks the id, and the typed variants also check the view's
     * class.
     */
    public PreferenceSelectionActivity_ViewBinding(PreferenceSelectionActivity activity, View view) {
        this.activity = activity;
        activity.backBtn = Utils.findRequiredView(view, R.id.ll_close, "field 'backBtn'");
        activity.saveBtn = Utils.findRequiredView(view, R.id.ll_save_btn, "field 'saveBtn'");
        activity.progressBarForSave = Utils.findRequiredViewAsType(view, R.id.pb_save_profile, "field 'progressBarForSave'", HexLoader.class);
        activity.interestRecycler = Utils.findRequiredViewAsType(view, R.id.rvItems, "field 'interestRecycler'", HexagonRecyclerView.class);
        activity.loaderView = Utils.findRequiredViewAsType(view, R.id.loading_page, "field 'loaderView'", LoadingPage.class);
    }

    @Override
    public void unbind() {
        // Copying the reference first means a second unbind sees null and returns without touching
        // the fields.
        PreferenceSelectionActivity activity = this.activity;
        if (activity == null) {
            return;
        }
        this.activity = null;
        activity.backBtn = null;
        activity.saveBtn = null;
        activity.progressBarForSave = null;
        activity.interestRecycler = null;
        activity.loaderView = null;
    }
}
