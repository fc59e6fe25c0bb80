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
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Maps each annotated view field of FinancialStatement to the view holding its id under source.
 * Typed fields go through findRequiredViewAsType, which checks both presence and class. The
 * no_results_view field is a plain View and uses findRequiredView, which checks presence only. A
 * missing or mistyped view makes the constructor throw an IllegalStateException naming the field.
 */
public class FinancialStatement_ViewBinding implements Unbinder {
  private FinancialStatement target;

  public FinancialStatement_ViewBinding(FinancialStatement target, View source) {
    this.target = target;

    target.llbackButton = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'llbackButton'", LinearLayout.class);
    target.tviewBackButton = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'tviewBackButton'", TextView.class);
    target.imgviewSearch = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'imgviewSearch'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.tviewtoolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tviewtoolbarTitle'", TextView.class);
    target.viewLoader = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'viewLoader'", LoadingPage.class);
    target.relativeLayoutheader = Utils.findRequiredViewAsType(source, R.id.rl_header_container, "field 'relativeLayoutheader'", RelativeLayout.class);
    // Being a plain View, this field accepts any view class the layout gives the id.
    target.no_results_view = Utils.findRequiredView(source, R.id.no_results_view, "field 'no_results_view'");
    target.bottomLoader = Utils.findRequiredViewAsType(source, R.id.bottom_loader, "field 'bottomLoader'", HexLoader.class);
  }

    @Override
    public void unbind() {
        FinancialStatement target = this.target;
        // Clearing target before the fields makes a repeated unbind throw rather than run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llbackButton = null;
        target.tviewBackButton = null;
        target.imgviewSearch = null;
        target.toolbar = null;
        target.appBarLayout = null;
        target.tviewtoolbarTitle = null;
        target.viewLoader = null;
        target.relativeLayoutheader = null;
        target.no_results_view = null;
        target.bottomLoader = null;
    }
}
