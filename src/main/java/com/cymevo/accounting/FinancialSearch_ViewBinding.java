/*
 * Assigns FinancialSearch's eight bound view fields from views found by id in source, and clears
 * them in unbind. Butter Knife's findRequiredViewAsType throws when an id is absent or its view is
 * of the wrong class, naming the field from the text argument. unbind keeps a local copy of the
 * target, nulls the stored reference and then nulls each field. A second unbind therefore finds no
 * target and throws.
 */
package com.cymevo.accounting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;

public class FinancialSearch_ViewBinding implements Unbinder {
  private FinancialSearch target;

  public FinancialSearch_ViewBinding(FinancialSearch target, View source) {
    this.target = target;

    target.closeIcon = Utils.findRequiredViewAsType(source, R.id.close_icon, "field 'closeIcon'", ImageView.class);
    target.searchHisListView = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'searchHisListView'", RecyclerView.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", EditText.class);
    // The notice_recycler id is checked as a ListView here, so the layout must declare a ListView
    // under it, matching the field type.
    target.cardRecyclerView = Utils.findRequiredViewAsType(source, R.id.notice_recycler, "field 'cardRecyclerView'", ListView.class);
    target.postCount = Utils.findRequiredViewAsType(source, R.id.post_count, "field 'postCount'", TextView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.feed_loader, "field 'loader'", HexLoader.class);
    target.no_results_title = Utils.findRequiredViewAsType(source, R.id.no_results_title, "field 'no_results_title'", TextView.class);
    target.no_results_desc = Utils.findRequiredViewAsType(source, R.id.no_results_desc, "field 'no_results_desc'", TextView.class);
  }

    @Override
    public void unbind() {
        FinancialSearch target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.closeIcon = null;
        target.searchHisListView = null;
        target.searchText = null;
        target.cardRecyclerView = null;
        target.postCount = null;
        target.loader = null;
        target.no_results_title = null;
        target.no_results_desc = null;
    }
}
