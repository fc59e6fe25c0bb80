/*
 * Copies six views from the source layout into SearchComplaintActivity's fields by id, and sets
 * those fields to null on unbind. unbind works once; a second call throws.
 */
package com.cymevo.acr.features.complaints.admin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;

public class SearchComplaintActivity_ViewBinding implements Unbinder {
    private SearchComplaintActivity target;


    public SearchComplaintActivity_ViewBinding(SearchComplaintActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view has another type, and the
        // quoted field name appears in that error.
        target.closeIcon = Utils.findRequiredViewAsType(source, R.id.close_icon, "field 'closeIcon'", ImageView.class);
        target.searchHisListView = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'searchHisListView'", RecyclerView.class);
        target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", EditText.class);
        target.cardRecyclerView = Utils.findRequiredViewAsType(source, R.id.complaint_recycler, "field 'cardRecyclerView'", RecyclerView.class);
        target.postCount = Utils.findRequiredViewAsType(source, R.id.post_count, "field 'postCount'", TextView.class);
        target.loader = Utils.findRequiredViewAsType(source, R.id.feed_loader,"field 'loader'", HexLoader.class);
    }

    @Override
    public void unbind() {
        SearchComplaintActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any second unbind call throw.
        this.target = null;

        target.closeIcon = null;
        target.searchHisListView = null;
        target.searchText = null;
        target.cardRecyclerView = null;
        target.postCount = null;
        target.loader = null;
    }
}
