/*
 * Fills ApprovePendingsActivity's six annotated view fields by looking up each id in the given
 * root view and casting the result to the field's type.
 */
package com.cymevo.revamp.dashboard.approvependings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ApprovePendingsActivity_ViewBinding implements Unbinder {
  public ApprovePendingsActivity_ViewBinding(ApprovePendingsActivity target, View source) {
    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has a different type.
    target.heading_title_text = Utils.findRequiredViewAsType(source, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
    target.notice_list_view = Utils.findRequiredViewAsType(source, R.id.notice_list_view, "field 'notice_list_view'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  /**
   * unbind does nothing, so the fields keep their views after it is called.
   */
  @Override
  public void unbind() {
  }
}
