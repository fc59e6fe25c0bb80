/*
 * Fills each @BindView field of BookmarksActivity with the view of that id found under source, and
 * sets the fields back to null on unbind. Utils.findRequiredViewAsType throws when an id is
 * missing or has the wrong type, and the quoted field name identifies the failing field in its
 * message.
 */
package com.cymevo.acr.rentals.rent;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;

public class BookmarksActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as already released.
     */
    private BookmarksActivity target;

    public BookmarksActivity_ViewBinding(BookmarksActivity target, View source) {
        this.target = target;

        // Each lookup casts to the field's declared class, so a layout whose view type differs for
        // an id fails here.
        target.BookmarkedListView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'BookmarkedListView'", RecyclerView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progress'", LoadingPage.class);
        target.sorting_layout = Utils.findRequiredViewAsType(source, R.id.sorting_layout, "field 'sorting_layout'", RelativeLayout.class);
        target.total_results = Utils.findRequiredViewAsType(source, R.id.total_results, "field 'total_results'", TextView.class);
        target.filter_action = Utils.findRequiredViewAsType(source, R.id.filter_action, "field 'filter_action'", TextView.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", LinearLayout.class);
        target.backBtnText = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'backBtnText'", TextView.class);
    }

    // Clears the view references bound in the constructor.
    @Override
    public void unbind() {
        BookmarksActivity target = this.target;
        // A second unbind returns at this point, because target is set to null below.
        if (target == null) {
            return;
        }
        this.target = null;

        target.BookmarkedListView = null;
        target.progress = null;
        target.sorting_layout = null;
        target.total_results = null;
        target.filter_action = null;
        target.backBtn = null;
        target.backBtnText = null;
    }

}
