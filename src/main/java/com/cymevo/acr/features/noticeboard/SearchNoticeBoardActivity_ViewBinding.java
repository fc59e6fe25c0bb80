/*
 * Ties SearchNoticeBoardActivity's six view fields to its layout by id and releases them on
 * unbind. Each lookup in the constructor throws if the id is missing or the view is of another
 * type, so the layout must keep all six ids. unbind clears its target before nulling the fields,
 * so a second call throws.
 */
package com.cymevo.acr.features.noticeboard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;

public class SearchNoticeBoardActivity_ViewBinding implements Unbinder {
  private SearchNoticeBoardActivity target;

  /**
   * Only the view fields are set here; the activity's adapters, lists and flags are left alone for
   * onCreate to build.
   */
  public SearchNoticeBoardActivity_ViewBinding(SearchNoticeBoardActivity target, View source) {
    this.target = target;

    target.closeIcon = Utils.findRequiredViewAsType(source, R.id.close_icon, "field 'closeIcon'", ImageView.class);
    target.searchHisListView = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'searchHisListView'", RecyclerView.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", EditText.class);
    target.cardRecyclerView = Utils.findRequiredViewAsType(source, R.id.notice_recycler, "field 'cardRecyclerView'", RecyclerView.class);
    target.postCount = Utils.findRequiredViewAsType(source, R.id.post_count, "field 'postCount'", TextView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.feed_loader, "field 'loader'", HexLoader.class);
  }

  @Override
  public void unbind() {
    SearchNoticeBoardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeIcon = null;
    target.searchHisListView = null;
    target.searchText = null;
    target.cardRecyclerView = null;
    target.postCount = null;
    target.loader = null;
  }
}
