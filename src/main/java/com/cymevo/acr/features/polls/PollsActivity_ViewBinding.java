/*
 * Connects a PollsActivity to three views of its layout. Each view is looked up by id in the given
 * root view and stored in a field of the activity, and unbind releases those references again.
 */
package com.cymevo.acr.features.polls;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public final class PollsActivity_ViewBinding implements Unbinder {
    private PollsActivity target;

    public PollsActivity_ViewBinding(PollsActivity target, View source) {
        this.target = target;

        target.noRecView = Utils.findRequiredViewAsType(source, R.id.no_records_view, "field 'noRecView'", TextView.class);

        target.backBtnText = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'backBtnText'", TextView.class);

        target.layoutNoPolls = Utils.findRequiredViewAsType(source, R.id.no_item, "field 'layoutNoPolls'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PollsActivity target = this.target;
        // A second unbind is refused, because the first call already cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noRecView = null;
        target.backBtnText = null;
        target.layoutNoPolls = null;
    }
}
