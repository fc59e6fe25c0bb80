/*
 * Binds the annotated view fields of NoticeBoardActivity to views found by id under the source
 * view, and nulls them on unbind. Each lookup is required, so a layout that lacks one of these
 * ids, or holds a view of another type, fails at bind time rather than later. swipeRefreshLayout
 * has no annotation and is looked up by the activity in setupViews instead. After unbind the
 * activity's view fields are null, so any code that still touches them would fail.
 */
package com.cymevo.acr.features.noticeboard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.google.android.material.appbar.AppBarLayout;

public class NoticeBoardActivity_ViewBinding implements Unbinder {
  private NoticeBoardActivity target;

  public NoticeBoardActivity_ViewBinding(NoticeBoardActivity target, View source) {
    this.target = target;

    // Each lookup is independent of the others, so the order of these assignments has no effect.
    target.llbackButton = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'llbackButton'", LinearLayout.class);
    target.tviewBackButton = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'tviewBackButton'", TextView.class);
    target.imgviewSearch = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'imgviewSearch'", ImageView.class);
    target.fabAddNotice = Utils.findRequiredViewAsType(source, R.id.fab_add_notice, "field 'fabAddNotice'", FrameLayout.class);
    target.cardRecyclerView = Utils.findRequiredViewAsType(source, R.id.card_recycler_view, "field 'cardRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.tviewtoolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tviewtoolbarTitle'", TextView.class);
    target.viewLoader = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'viewLoader'", LoadingPage.class);
    target.relativeLayoutheader = Utils.findRequiredViewAsType(source, R.id.rl_header_container, "field 'relativeLayoutheader'", RelativeLayout.class);
    target.txt_expiry_notices = Utils.findRequiredViewAsType(source, R.id.txt_expiry_notices, "field 'txt_expiry_notices'", TextView.class);
    // no_results_view is declared as a plain View, so it is found without the type check used for
    // the other fields.
    target.no_results_view = Utils.findRequiredView(source, R.id.no_results_view, "field 'no_results_view'");
    target.bottomLoader = Utils.findRequiredViewAsType(source, R.id.bottom_loader, "field 'bottomLoader'", HexLoader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeBoardActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llbackButton = null;
    target.tviewBackButton = null;
    target.imgviewSearch = null;
    target.fabAddNotice = null;
    target.cardRecyclerView = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.tviewtoolbarTitle = null;
    target.viewLoader = null;
    target.relativeLayoutheader = null;
    target.txt_expiry_notices = null;
    target.no_results_view = null;
    target.bottomLoader = null;
  }
}
