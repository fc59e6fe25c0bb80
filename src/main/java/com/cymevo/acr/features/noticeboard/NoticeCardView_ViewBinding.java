/*
 * Ties a NoticeCardView's eight view fields to the children of its layout by id and later releases
 * them. The constructor looks up each view in the source view. unbind clears its own target first
 * and then nulls the card's fields, so the card no longer holds its children.
 */
package com.cymevo.acr.features.noticeboard;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class NoticeCardView_ViewBinding implements Unbinder {
  private NoticeCardView target;

  /**
   * Each lookup throws if the id is missing from the source or the view has another type, and the
   * message names the field. The card's context and adapter fields are left untouched.
   */
  public NoticeCardView_ViewBinding(NoticeCardView target, View source) {
    this.target = target;

    target.tviewSubject = Utils.findRequiredViewAsType(source, R.id.tview_subject, "field 'tviewSubject'", TextView.class);
    target.tviewDescription = Utils.findRequiredViewAsType(source, R.id.tview_description, "field 'tviewDescription'", TextView.class);
    target.tviewPostedBy = Utils.findRequiredViewAsType(source, R.id.tview_postedby, "field 'tviewPostedBy'", TextView.class);
    target.tviewTimeStamp = Utils.findRequiredViewAsType(source, R.id.tview_timestamp, "field 'tviewTimeStamp'", TextView.class);
    target.tviewIsApproved = Utils.findRequiredViewAsType(source, R.id.tview_is_approved, "field 'tviewIsApproved'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.imagelistadapter, "field 'recyclerView'", RecyclerView.class);
    target.linearLayoutContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'linearLayoutContainer'", RelativeLayout.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontal_scroll_view, "field 'horizontalScrollView'", HorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    NoticeCardView target = this.target;
    // Clearing the target before the fields makes a second unbind call throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tviewSubject = null;
    target.tviewDescription = null;
    target.tviewPostedBy = null;
    target.tviewTimeStamp = null;
    target.tviewIsApproved = null;
    target.recyclerView = null;
    target.linearLayoutContainer = null;
    target.horizontalScrollView = null;
  }
}
