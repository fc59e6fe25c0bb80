/*
 * Fills AdminFacilityActivity's four bound fields from its layout and clears them in unbind.
 * unbind works only once: target is null after the first call, so a second call throws
 * IllegalStateException.
 */
package com.cymevo.revamp.dashboard.adminFacility;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.google.android.material.tabs.TabLayout;

public class AdminFacilityActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, or null once unbind has run.
     */
    private AdminFacilityActivity target;

    public AdminFacilityActivity_ViewBinding(AdminFacilityActivity activity, View view) {
        this.target = activity;
        activity.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        activity.viewPagerGallery = Utils.findRequiredViewAsType(view, R.id.viewpagerGallery, "field 'viewPagerGallery'", ViewPager.class);
        // mIndicator is looked up as a plain View because the field is declared as View. The
        // activity casts its layout params to FrameLayout.LayoutParams.
        activity.mIndicator = Utils.findRequiredView(view, R.id.mIndicator, "field 'mIndicator'");
        activity.back_button = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'back_button'", ImageView.class);
    }

    @Override
    public void unbind() {
        AdminFacilityActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPagerGallery = null;
        target.mIndicator = null;
        target.back_button = null;
    }
}
