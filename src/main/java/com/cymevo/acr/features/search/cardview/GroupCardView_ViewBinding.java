/*
 * Implements ButterKnife's Unbinder for GroupCardView. The constructor looks up the view for each
 * annotated field by id in the source view and stores it on the card. unbind clears those
 * references and can run only once.
 */
package com.cymevo.acr.features.search.cardview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class GroupCardView_ViewBinding implements Unbinder {
    private GroupCardView target;

    public GroupCardView_ViewBinding(GroupCardView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the field in its message, if
        // the id is missing from source or the view is not of the given class.
        target.textViewGroupTitle = Utils.findRequiredViewAsType(source, R.id.textview_group_title, "field 'textViewGroupTitle'", TextView.class);
        target.imageViewGroupImage = Utils.findRequiredViewAsType(source, R.id.imageview_group_icon, "field 'imageViewGroupImage'", ImageView.class);
        target.linearLayoutNewBadge = Utils.findRequiredViewAsType(source, R.id.ll_new_badge, "field 'linearLayoutNewBadge'", LinearLayout.class);
        target.textViewGroupInfo = Utils.findRequiredViewAsType(source, R.id.tv_group_info, "field 'textViewGroupInfo'", TextView.class);
        target.buttonJoin = Utils.findRequiredViewAsType(source, R.id.linearlayout_join_button, "field 'buttonJoin'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GroupCardView target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViewGroupTitle = null;
        target.imageViewGroupImage = null;
        target.linearLayoutNewBadge = null;
        target.textViewGroupInfo = null;
        target.buttonJoin = null;
    }
}
