/*
 * Assigns the RecyclerView and LoadingPage of DirectoryPageFragment from its inflated layout and
 * clears them in unbind.
 */
package com.cymevo.acr.features.directory;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;

public class DirectoryPageFragment_ViewBinding implements Unbinder {
  private DirectoryPageFragment target;

  public DirectoryPageFragment_ViewBinding(DirectoryPageFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or the view has a different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadingPage = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'loadingPage'", LoadingPage.class);
  }

  /**
   * The target is cleared first, so a second unbind throws.
   */
  @Override
  public void unbind() {
    DirectoryPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loadingPage = null;
  }
}
