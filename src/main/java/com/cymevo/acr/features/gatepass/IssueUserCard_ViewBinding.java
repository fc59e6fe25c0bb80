/*
 * Fills IssueUserCard's picture, name, type and root fields from a source view, requiring each to
 * exist with the expected type. unbind clears the target first and then sets each field back to
 * null, throwing if it is called again.
 */
package com.cymevo.acr.features.gatepass;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class IssueUserCard_ViewBinding implements Unbinder {
    private IssueUserCard target;

    public IssueUserCard_ViewBinding(IssueUserCard target, View source) {
        this.target = target;
        target.userPic = Utils.findRequiredViewAsType(source, R.id.user_pic, "field 'userPic'", ImageView.class);
        // The name comes from user_name here, even though the field's annotation names usert_type.
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.userType = Utils.findRequiredViewAsType(source, R.id.usert_type, "field 'userType'", TextView.class);
        target.rootLL = Utils.findRequiredViewAsType(source, R.id.root_ll, "field 'rootLL'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        IssueUserCard target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a second unbind throw instead of clearing the fields
        // again.
        this.target = null;

        target.userPic = null;
        target.userName = null;
        target.userType = null;
        target.rootLL = null;
    }
}
