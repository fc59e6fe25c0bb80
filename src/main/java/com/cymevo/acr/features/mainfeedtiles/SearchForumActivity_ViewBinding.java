/*
 * Looks up each view the search screen needs in the given root by resource id, casts it to the
 * declared widget type, and stores it in the matching field of the activity; unbind later clears
 * those same fields. The constructor must run before the activity reads any of these fields.
 * unbind works once: it clears the stored target on the first call, so a second call throws
 * IllegalStateException. Each quoted field description is used only in the error reported when a
 * required view is missing or has another type.
 */
package com.cymevo.acr.features.mainfeedtiles;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;

public class SearchForumActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and the first unbind; null afterwards marks the binding as
   * spent.
   */
  private SearchForumActivity target;

  public SearchForumActivity_ViewBinding(SearchForumActivity target, View source) {
    this.target = target;

    // These are required lookups: if an id is absent from the source hierarchy or the view is not
    // the requested class, construction stops at that line and the fields after it stay
    // unassigned.
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", EditText.class);
    target.clearSearch = Utils.findRequiredViewAsType(source, R.id.close_icon, "field 'clearSearch'", ImageView.class);
    target.clearGroupSearch = Utils.findRequiredViewAsType(source, R.id.close_group_search_icon, "field 'clearGroupSearch'", ImageView.class);
    target.searchBg = Utils.findRequiredViewAsType(source, R.id.search_bg, "field 'searchBg'", ImageView.class);
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", ImageView.class);
    target.feedListView = Utils.findRequiredViewAsType(source, R.id.feed_recycler, "field 'feedListView'", RecyclerView.class);
    target.searchHisListView = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'searchHisListView'", RecyclerView.class);
    target.postCount = Utils.findRequiredViewAsType(source, R.id.post_count, "field 'postCount'", TextView.class);
    target.searchFeed = Utils.findRequiredViewAsType(source, R.id.search_feed, "field 'searchFeed'", RelativeLayout.class);
    target.searchLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'searchLoader'", HexLoader.class);
    target.feedLoader = Utils.findRequiredViewAsType(source, R.id.feed_loader, "field 'feedLoader'", HexLoader.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", LinearLayout.class);
    target.backBtnText = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'backBtnText'", TextView.class);
    target.searchHeader = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'searchHeader'", TextView.class);
    target.subGroupSearchText = Utils.findRequiredViewAsType(source, R.id.subgroup_search_text, "field 'subGroupSearchText'", TextView.class);
    target.searchCommLl = Utils.findRequiredViewAsType(source, R.id.search_community_ll, "field 'searchCommLl'", LinearLayout.class);
    target.subGrpLL = Utils.findRequiredViewAsType(source, R.id.sub_group_search_ll, "field 'subGrpLL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchForumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views of its layout.
    target.searchText = null;
    target.clearSearch = null;
    target.clearGroupSearch = null;
    target.searchBg = null;
    target.searchIcon = null;
    target.feedListView = null;
    target.searchHisListView = null;
    target.postCount = null;
    target.searchFeed = null;
    target.searchLoader = null;
    target.feedLoader = null;
    target.backBtn = null;
    target.backBtnText = null;
    target.searchHeader = null;
    target.subGroupSearchText = null;
    target.searchCommLl = null;
    target.subGrpLL = null;
  }
}
