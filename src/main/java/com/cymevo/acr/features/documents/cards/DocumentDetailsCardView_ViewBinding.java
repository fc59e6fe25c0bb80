/*
 * Connects the view fields of a DocumentDetailsCardView to the views in its inflated layout and
 * later clears them. The constructor looks up each field by id in source.
 * Utils.findRequiredViewAsType throws if a view is missing or has a different type, so the layout
 * must hold all five ids. unbind sets the fields back to null; it clears the target reference
 * first, so a second call throws IllegalStateException.
 */
package com.cymevo.acr.features.documents.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class DocumentDetailsCardView_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private DocumentDetailsCardView target;

  public DocumentDetailsCardView_ViewBinding(DocumentDetailsCardView target, View source) {
    this.target = target;

    target.tviewTitle = Utils.findRequiredViewAsType(source, R.id.tview_title, "field 'tviewTitle'", TextView.class);
    target.tviewSubTitle = Utils.findRequiredViewAsType(source, R.id.tview_sub_title, "field 'tviewSubTitle'", TextView.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.mainCantainer, "field 'layoutContainer'", ConstraintLayout.class);
    target.imgviewThreeDotsMenu = Utils.findRequiredViewAsType(source, R.id.imgview_three_dots_menu, "field 'imgviewThreeDotsMenu'", ImageView.class);
    target.imgviewFile = Utils.findRequiredViewAsType(source, R.id.imgview_doc, "field 'imgviewFile'", ImageView.class);
  }

  @Override
  public void unbind() {
    DocumentDetailsCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tviewTitle = null;
    target.tviewSubTitle = null;
    target.layoutContainer = null;
    target.imgviewThreeDotsMenu = null;
    target.imgviewFile = null;
  }
}
