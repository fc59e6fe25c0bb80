package com.cymevo.accounting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Maps UnitWiseFinancials' eleven bound view fields to the views under source with their ids, and
 * releases them again in unbind. Typed fields use findRequiredViewAsType, so a missing id or wrong
 * view class throws an IllegalStateException naming the field. The no-results container is a plain
 * View and is only checked for presence. unbind nulls the stored target before the fields, so a
 * second unbind throws.
 */
public class UnitWiseFinancials_ViewBinding implements Unbinder {
  private UnitWiseFinancials target;

  public UnitWiseFinancials_ViewBinding(UnitWiseFinancials target, View source) {
    this.target = target;

    target.llbackButton = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'llbackButton'", LinearLayout.class);
    target.tviewBackButton = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'tviewBackButton'", TextView.class);
    target.imgviewSearch = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'imgviewSearch'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.tviewtoolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tviewtoolbarTitle'", TextView.class);
    target.relativeLayoutheader = Utils.findRequiredViewAsType(source, R.id.rl_header_container, "field 'relativeLayoutheader'", RelativeLayout.class);
    // findRequiredView does no class check, so any view under this id satisfies the field.
    target.no_results_view = Utils.findRequiredView(source, R.id.no_results_view, "field 'no_results_view'");
    target.bottomLoader = Utils.findRequiredViewAsType(source, R.id.bottom_loader, "field 'bottomLoader'", HexLoader.class);
    target.no_results_title = Utils.findRequiredViewAsType(source, R.id.no_results_title, "field 'no_results_title'", TextView.class);
    target.no_results_desc = Utils.findRequiredViewAsType(source, R.id.no_results_desc, "field 'no_results_desc'", TextView.class);
  }

    @Override
    public void unbind() {
        UnitWiseFinancials target = this.target;
        // The null check is what turns a repeated unbind into an IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llbackButton = null;
        target.tviewBackButton = null;
        target.imgviewSearch = null;
        target.toolbar = null;
        target.appBarLayout = null;
        target.tviewtoolbarTitle = null;
        target.relativeLayoutheader = null;
        target.no_results_view = null;
        target.bottomLoader = null;
        target.no_results_title = null;
        target.no_results_desc = null;
    }
}
