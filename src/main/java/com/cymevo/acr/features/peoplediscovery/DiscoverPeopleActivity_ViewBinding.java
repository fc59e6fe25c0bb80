/*
 * Attaches the views of DiscoverPeopleActivity's layout to its fields and detaches them again. The
 * constructor resolves twenty-one ids in the given root and casts each to its declared type.
 * unbind clears its own link to the activity and then nulls those twenty-one fields, so a second
 * unbind throws.
 */
package com.cymevo.acr.features.peoplediscovery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.ClearFocusEditText;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.google.android.material.appbar.AppBarLayout;

public class DiscoverPeopleActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is the only guard against unbinding
   * twice.
   */
  private DiscoverPeopleActivity target;

  /**
   * A missing id or a view of the wrong class makes the lookup fail, with the quoted field name in
   * its message.
   */
  public DiscoverPeopleActivity_ViewBinding(DiscoverPeopleActivity target, View source) {
    this.target = target;

    // Despite its name, linearLayoutFrame is bound as a RelativeLayout from frame_container; the
    // cast follows the class given here, not the field name.
    target.linearLayoutFrame = Utils.findRequiredViewAsType(source, R.id.frame_container, "field 'linearLayoutFrame'", RelativeLayout.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", LinearLayout.class);
    // The search area is a button, a ClearFocusEditText and a CardView container, bound as three
    // fields.
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'searchBtn'", ImageView.class);
    target.clearFocusEditTextSearch = Utils.findRequiredViewAsType(source, R.id.edittext_search, "field 'clearFocusEditTextSearch'", ClearFocusEditText.class);
    target.searchLl = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLl'", CardView.class);
    // Auto-suggest views: a FrameLayout container holding a ListView and a close ImageView.
    target.frameLayoutAutoSuggestContainer = Utils.findRequiredViewAsType(source, R.id.auto_suggestion_container, "field 'frameLayoutAutoSuggestContainer'", FrameLayout.class);
    target.listViewAutoSuggest = Utils.findRequiredViewAsType(source, R.id.listview_auto_suggest, "field 'listViewAutoSuggest'", ListView.class);
    target.imageViewCloseAutoSuggestList = Utils.findRequiredViewAsType(source, R.id.imageview_close_auto_suggest, "field 'imageViewCloseAutoSuggestList'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.backBtnTitle = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'backBtnTitle'", TextView.class);
    // The full-page loader uses LoadingPage, while the bottom loader below uses HexLoader.
    target.viewLoader = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'viewLoader'", LoadingPage.class);
    // listView is a RecyclerView, not a ListView; only listViewAutoSuggest above is a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.bottomLoader = Utils.findRequiredViewAsType(source, R.id.bottom_loader, "field 'bottomLoader'", HexLoader.class);
    // Block and unit selectors each have a LinearLayout row and a TextView label, inside one
    // shared container.
    target.llBlocks = Utils.findRequiredViewAsType(source, R.id.ll_blocks, "field 'llBlocks'", LinearLayout.class);
    target.llUnits = Utils.findRequiredViewAsType(source, R.id.ll_units, "field 'llUnits'", LinearLayout.class);
    target.tviewBlock = Utils.findRequiredViewAsType(source, R.id.tview_block, "field 'tviewBlock'", TextView.class);
    target.tviewUnit = Utils.findRequiredViewAsType(source, R.id.tview_unit, "field 'tviewUnit'", TextView.class);
    target.llBlockUnitContainer = Utils.findRequiredViewAsType(source, R.id.ll_block_unit_container, "field 'llBlockUnitContainer'", LinearLayout.class);
    // The bottom bar is a ConstraintLayout bound from the bottom_quarantine_bar id.
    target.clBottomQuaratineBar = Utils.findRequiredViewAsType(source, R.id.bottom_quarantine_bar, "field 'clBottomQuaratineBar'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    DiscoverPeopleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the link before nulling fields means any later unbind fails the check above.
    this.target = null;

    // Must null every field assigned in the constructor; a field added there but not here keeps
    // its view after unbind.
    target.linearLayoutFrame = null;
    target.backBtn = null;
    target.searchBtn = null;
    target.clearFocusEditTextSearch = null;
    target.searchLl = null;
    target.frameLayoutAutoSuggestContainer = null;
    target.listViewAutoSuggest = null;
    target.imageViewCloseAutoSuggestList = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.headerTitle = null;
    target.backBtnTitle = null;
    target.viewLoader = null;
    target.listView = null;
    target.bottomLoader = null;
    target.llBlocks = null;
    target.llUnits = null;
    target.tviewBlock = null;
    target.tviewUnit = null;
    target.llBlockUnitContainer = null;
    target.clBottomQuaratineBar = null;
  }
}
