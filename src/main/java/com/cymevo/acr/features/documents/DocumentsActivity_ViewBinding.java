/*
 * Connects DocumentsActivity's @BindView fields to the views of its layout through ButterKnife:
 * the constructor looks up each id under the given root view and stores the view in the matching
 * package-private field, and unbind clears those fields again. The binding is created when
 * ButterKnife.bind runs in onCreate, so the fields are set before initViews reads them.
 */
package com.cymevo.acr.features.documents;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.google.android.material.appbar.AppBarLayout;

public class DocumentsActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the same activity's fields; a null value marks the binding as already
   * cleared.
   */
  private DocumentsActivity target;

  /**
   * findRequiredViewAsType throws IllegalStateException when an id is missing from source or its
   * view has another type, naming the quoted field in the message. viewNoDocs uses
   * findRequiredView because its field is a plain View and needs no cast.
   */
  public DocumentsActivity_ViewBinding(DocumentsActivity target, View source) {
    this.target = target;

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
    target.viewLoader = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'viewLoader'", LoadingPage.class);
    target.relativeLayoutheader = Utils.findRequiredViewAsType(source, R.id.rl_header_container, "field 'relativeLayoutheader'", RelativeLayout.class);
    target.viewNoDocs = Utils.findRequiredView(source, R.id.no_documents_view, "field 'viewNoDocs'");
  }

    @Override
    public void unbind() {
        DocumentsActivity target = this.target;
        // A second unbind throws instead of doing nothing, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any code that reads these fields on the activity sees null.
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
        target.viewLoader = null;
        target.relativeLayoutheader = null;
        target.viewNoDocs = null;
    }
}
