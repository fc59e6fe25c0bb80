/*
 * Finds the six views of a SearchMaintenanceLogs screen in a root view, assigns them to the
 * target's fields, and sets them back to null on unbind.
 */
package com.cymevo.management.maintenancelogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;

public class SearchMaintenanceLogs_ViewBinding implements Unbinder {
    private SearchMaintenanceLogs target;

    /**
     * Every lookup uses ButterKnife's findRequiredViewAsType, which throws when an id is missing
     * from source or has the wrong view type, and names the field in the message.
     */
    public SearchMaintenanceLogs_ViewBinding(SearchMaintenanceLogs target, View source) {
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
        // Clearing this.target first makes a second unbind throw instead of running again.
        SearchMaintenanceLogs target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its references to the views.
        target.closeIcon = null;
        target.searchHisListView = null;
        target.searchText = null;
        target.cardRecyclerView = null;
        target.postCount = null;
        target.loader = null;
    }
}
