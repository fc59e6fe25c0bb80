/*
 * Binds each annotated FinancialsActivity field to its view inside the given source view, and
 * unbind sets the same fields back to null. The Utils.findRequiredView calls throw if an id is
 * missing, naming the field in the message, so a layout lacking one of these ids fails at bind
 * time rather than at first use.
 */
package com.cymevo.acr.Payments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class FinancialsActivity_ViewBinding implements Unbinder {
    private FinancialsActivity target;

    /**
     * Runs from ButterKnife.bind(this) in FinancialsActivity.onCreate after setContentView, so
     * every id below must exist in that layout.
     */
    public FinancialsActivity_ViewBinding(FinancialsActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.scrollable_tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPagerGallery = Utils.findRequiredViewAsType(source, R.id.view_pager_financial, "field 'viewPagerGallery'", ViewPager.class);
        // mIndicator, spinner_units and checkout_layout are bound as plain View with no type cast,
        // matching their field types.
        target.mIndicator = Utils.findRequiredView(source, R.id.view_indicator, "field 'mIndicator'");
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.tviewtoolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tviewtoolbarTitle'", TextView.class);
        target.tviewbackbtn = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'tviewbackbtn'", TextView.class);
        target.llbackbtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'llbackbtn'", LinearLayout.class);
        target.spinner_units = Utils.findRequiredView(source, R.id.spinner_units, "field 'spinner_units'");
        target.txt_selected_unit = Utils.findRequiredViewAsType(source, R.id.txt_selected_unit, "field 'txt_selected_unit'", TextView.class);
        target.btn_pay_advance = Utils.findRequiredViewAsType(source, R.id.btn_pay_advance, "field 'btn_pay_advance'", Button.class);
        target.checkout_layout = Utils.findRequiredView(source, R.id.checkout_layout, "field 'checkout_layout'");
        target.rent_layout = Utils.findRequiredViewAsType(source, R.id.rent_layout, "field 'rent_layout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FinancialsActivity target = this.target;
        // The first call clears target before nulling the fields, so a second unbind hits this
        // check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPagerGallery = null;
        target.mIndicator = null;
        target.toolbar = null;
        target.appBarLayout = null;
        target.tviewtoolbarTitle = null;
        target.tviewbackbtn = null;
        target.llbackbtn = null;
        target.spinner_units = null;
        target.txt_selected_unit = null;
        target.btn_pay_advance = null;
        target.checkout_layout = null;
        target.rent_layout = null;
    }
}
