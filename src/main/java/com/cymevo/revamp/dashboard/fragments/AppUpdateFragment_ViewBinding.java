/*
 * Fills the fragment's three view fields from the inflated layout by id and clears them on unbind.
 * Each lookup is required and type-checked, so a missing view or a view of another type fails the
 * binding.
 */
package com.cymevo.revamp.dashboard.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class AppUpdateFragment_ViewBinding implements Unbinder {
    private AppUpdateFragment target;

    public AppUpdateFragment_ViewBinding(AppUpdateFragment target, View source) {
        this.target = target;
        target.update_btn = Utils.findRequiredViewAsType(source, R.id.update_btn, "field 'update_btn'", Button.class);
        target.skip_btn = Utils.findRequiredViewAsType(source, R.id.skip_btn, "field 'skip_btn'", TextView.class);
        target.notes_text = Utils.findRequiredViewAsType(source, R.id.notes_text, "field 'notes_text'", TextView.class);
    }

    @Override
    public void unbind() {
        AppUpdateFragment target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.update_btn = null;
        target.skip_btn = null;
        target.notes_text = null;
    }
}
