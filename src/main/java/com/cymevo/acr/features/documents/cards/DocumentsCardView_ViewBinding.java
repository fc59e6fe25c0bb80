/*
 * Connects the three view fields of a DocumentsCardView to views found by id in its layout, and
 * clears them again. findRequiredViewAsType throws when a view with the given id is missing or has
 * another type. unbind works only once: it clears target before nulling the fields, so a second
 * call throws IllegalStateException.
 */
package com.cymevo.acr.features.documents.cards;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class DocumentsCardView_ViewBinding implements Unbinder {
  private DocumentsCardView target;

  public DocumentsCardView_ViewBinding(DocumentsCardView target, View source) {
    this.target = target;

    target.tviewCategoryName = Utils.findRequiredViewAsType(source, R.id.tview_category_name, "field 'tviewCategoryName'", TextView.class);
    target.tviewFilesCount = Utils.findRequiredViewAsType(source, R.id.tview_files_count, "field 'tviewFilesCount'", TextView.class);
    target.constraintLayoutContainer = Utils.findRequiredViewAsType(source, R.id.mainCantainer, "field 'constraintLayoutContainer'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    DocumentsCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tviewCategoryName = null;
    target.tviewFilesCount = null;
    target.constraintLayoutContainer = null;
  }
}
