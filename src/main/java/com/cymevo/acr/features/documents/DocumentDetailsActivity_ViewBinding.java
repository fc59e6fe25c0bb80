/*
 * Binds DocumentDetailsActivity's view fields to the views of its layout. ButterKnife.bind(this)
 * in the activity's onCreate creates this binder with the activity's window view as source. The
 * constructor assigns thirteen fields, and unbind clears the same thirteen so the activity stops
 * holding its views. Utils.findRequiredViewAsType throws if an id is missing or the view is of
 * another class, and the quoted field name in each call goes into that error message. A layout
 * change that removes or retypes one of these ids therefore fails when the binder is created
 * rather than later.
 */
package com.cymevo.acr.features.documents;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.google.android.material.appbar.AppBarLayout;

public class DocumentDetailsActivity_ViewBinding implements Unbinder {

    private DocumentDetailsActivity target;

    /**
     * Each lookup casts the found view to the field's declared class, so a field's type and this
     * class argument must stay in step.
     */
    public DocumentDetailsActivity_ViewBinding(DocumentDetailsActivity target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
        target.llbackButton = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'llbackButton'", LinearLayout.class);
        target.tviewBackButton = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'tviewBackButton'", TextView.class);
        target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.edittext_search, "field 'editTextSearch'", EditText.class);
        target.tviewSearchButton = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'tviewSearchButton'", ImageView.class);
        target.imgViewCloseSearch = Utils.findRequiredViewAsType(source, R.id.imageview_close_auto_suggest, "field 'imgViewCloseSearch'", ImageView.class);
        target.cardViewSearchlayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'cardViewSearchlayout'", CardView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.card_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.tviewtoolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tviewtoolbarTitle'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.relativeLayoutheader = Utils.findRequiredViewAsType(source, R.id.rl_header_container, "field 'relativeLayoutheader'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        DocumentDetailsActivity target = this.target;
        // target is cleared before any field is nulled, so a second unbind throws here instead of
        // touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling every field lets the views be collected while the activity object remains; any
        // later use of these fields gets null.
        target.progressBar = null;
        target.llbackButton = null;
        target.tviewBackButton = null;
        target.editTextSearch = null;
        target.tviewSearchButton = null;
        target.imgViewCloseSearch = null;
        target.cardViewSearchlayout = null;
        target.recyclerView = null;
        target.toolbar = null;
        target.appBarLayout = null;
        target.tviewtoolbarTitle = null;
        target.progress = null;
        target.relativeLayoutheader = null;
    }
}
