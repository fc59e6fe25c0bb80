/*
 * Fills GatepassPeopleCard's image and name fields from a source view, requiring both to exist
 * with the expected type. unbind sets them back to null and clears its own target, so it runs only
 * once.
 */
package com.cymevo.acr.features.gatepass;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class GatepassPeopleCard_ViewBinding implements Unbinder {
    private GatepassPeopleCard target;

    public GatepassPeopleCard_ViewBinding(GatepassPeopleCard target, View source) {
        this.target = target;
        // The lookup is done on the source view passed in, which may differ from the card itself.
        target.userImg = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImg'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    }

    @Override
    public void unbind() {
        GatepassPeopleCard target = this.target;
        // Calling it again after the first unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userImg = null;
        target.userName = null;
    }
}
