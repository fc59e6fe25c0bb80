/*
 * Connects ProfileCardView's annotated fields to the views of an inflated layout and later
 * disconnects them. The constructor looks up each id under source and assigns the view to the
 * matching field of target. The Required lookups throw with the quoted field name when a view is
 * missing, and the AsType variants also cast to the field's type. unbind can be called once: it
 * drops the target, nulls every field it set, and throws on a second call.
 */
package com.cymevo.acr.features.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.ClearFocusEditText;
import com.cymevo.acr.custom.widgets.hexagon.HexagonImageViewType2;

public class ProfileCardView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and null afterwards marks the bindings as cleared.
     */
    private ProfileCardView target;

    public ProfileCardView_ViewBinding(ProfileCardView target, View source) {
        this.target = target;

        // The card's fields are package-private, so this class in the same package assigns them
        // directly. The quoted names appear only in error messages.
        target.profileLl =
                Utils.findRequiredViewAsType(source, R.id.profile_ll, "field 'profileLl'", RelativeLayout.class);
        target.imageViewQuoteLeft =
                Utils.findRequiredViewAsType(source, R.id.image_view_qoute_left, "field 'imageViewQuoteLeft'", ImageView.class);
        target.imageViewQuoteRight =
                Utils.findRequiredViewAsType(source, R.id.image_view_qoute_right, "field 'imageViewQuoteRight'", ImageView.class);
        target.editTextBio =
                Utils.findRequiredViewAsType(source, R.id.edit_text_user_bio, "field 'editTextBio'", ClearFocusEditText.class);
        target.textViewUserName =
                Utils.findRequiredViewAsType(source, R.id.text_view_name, "field 'textViewUserName'", TextView.class);
        target.customHexagonImageViewUserProfile =
                Utils.findRequiredViewAsType(
                        source,
                        R.id.image_view_user_profile,
                        "field 'customHexagonImageViewUserProfile'",
                        HexagonImageViewType2.class);
        target.profileInfoView =
                Utils.findRequiredViewAsType(source, R.id.profile_info_view, "field 'profileInfoView'", ProfileInfoView.class);
        // Fields declared as plain View use findRequiredView, which needs no cast.
        target.bioParent =
                Utils.findRequiredView(source, R.id.fl_bio_parent, "field 'bioParent'");
        target.bioView =
                Utils.findRequiredView(source, R.id.ll_bio_view, "field 'bioView'");
        target.closeBio =
                Utils.findRequiredView(source, R.id.close_bio_edit, "field 'closeBio'");
        target.updatebio =
                Utils.findRequiredView(source, R.id.update_bio, "field 'updatebio'");
        target.profileBG =
                Utils.findRequiredViewAsType(source, R.id.profile_bg, "field 'profileBG'", ImageView.class);

        target.memberPin =
                Utils.findRequiredViewAsType(source, R.id.member_pin, "field 'memberPin'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileCardView target = this.target;
        // A second unbind fails fast instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a repeated call is caught by the check above.
        this.target = null;

        // Dropping these references leaves the card holding none of its bound views.
        target.profileLl = null;
        target.imageViewQuoteLeft = null;
        target.imageViewQuoteRight = null;
        target.editTextBio = null;
        target.textViewUserName = null;
        target.customHexagonImageViewUserProfile = null;
        target.profileInfoView = null;
        target.bioParent = null;
        target.bioView = null;
        target.closeBio = null;
        target.updatebio = null;
        target.profileBG = null;
        target.memberPin=null;
    }
}
