/*
 * Binds the three annotated views of UserProfileCardView by id from the source view and releases
 * them on unbind, following ButterKnife's Unbinder contract.
 */
package com.cymevo.acr.features.search.cardview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class UserProfileCardView_ViewBinding implements Unbinder {
    private UserProfileCardView target;

    public UserProfileCardView_ViewBinding(UserProfileCardView target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is absent or the view has another
        // type, so the layout must contain all three.
        target.textViewGroupTitle = Utils.findRequiredViewAsType(source, R.id.textview_group_title, "field 'textViewGroupTitle'", TextView.class);
        target.imageViewGroupImage = Utils.findRequiredViewAsType(source, R.id.imageview_group_icon, "field 'imageViewGroupImage'", ImageView.class);
        target.textViewMetaInfo = Utils.findRequiredViewAsType(source, R.id.tv_member_info, "field 'textViewMetaInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        UserProfileCardView target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViewGroupTitle = null;
        target.imageViewGroupImage = null;
        target.textViewMetaInfo = null;
    }
}
