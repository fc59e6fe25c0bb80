/*
 * ButterKnife binding for ProfileInterestCard: the constructor looks up each view by id and
 * assigns it to the card's field, and unbind sets all six fields back to null. A missing or
 * mistyped view makes the lookup throw with the quoted field description in its message. unbind
 * clears its target first, so a second call throws IllegalStateException.
 */
package com.cymevo.acr.features.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.features.custom.widgets.HorizontalFlowLayout;

public class ProfileInterestCard_ViewBinding implements Unbinder {
    private ProfileInterestCard target;

    public ProfileInterestCard_ViewBinding(ProfileInterestCard target, View view) {
        this.target = target;

        // rootView is looked up without a type check because the field is a plain View.
        target.rootView = Utils.findRequiredView(view, R.id.ll_interest_root_view, "field 'rootView'");
        target.tvSectionTitle = Utils.findRequiredViewAsType(view, R.id.section_title, "field 'tvSectionTitle'", TextView.class);
        target.editInterest = Utils.findRequiredViewAsType(view, R.id.edit_option, "field 'editInterest'", TextView.class);
        target.separatorBar = Utils.findRequiredViewAsType(view, R.id.separator_bar, "field 'separatorBar'", TextView.class);
        target.seeAllOption = Utils.findRequiredViewAsType(view, R.id.see_all_option, "field 'seeAllOption'", TextView.class);
        target.interestsLayout = Utils.findRequiredViewAsType(view, R.id.intersted_info, "field 'interestsLayout'", HorizontalFlowLayout.class);
    }

    @Override
    public void unbind() {
        ProfileInterestCard target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.tvSectionTitle = null;
        target.editInterest = null;
        target.separatorBar = null;
        target.seeAllOption = null;
        target.interestsLayout = null;
    }
}
