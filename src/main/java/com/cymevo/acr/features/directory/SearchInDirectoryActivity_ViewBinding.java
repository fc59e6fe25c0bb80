/*
 * Binds SearchInDirectoryActivity's three view fields. The constructor finds the search field,
 * cancel icon and result list by id and throws if one is missing or has another class. unbind
 * nulls them again and refuses a second call.
 */
package com.cymevo.acr.features.directory;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.ClearFocusEditText;

public class SearchInDirectoryActivity_ViewBinding implements Unbinder {
  private SearchInDirectoryActivity target;

  public SearchInDirectoryActivity_ViewBinding(SearchInDirectoryActivity target, View source) {
    this.target = target;

    target.editTextForSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'editTextForSearch'", ClearFocusEditText.class);
    target.imageViewCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'imageViewCancel'", ImageView.class);
    target.recyclerViewSearchData = Utils.findRequiredViewAsType(source, R.id.recyclerview_dir_search_data, "field 'recyclerViewSearchData'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchInDirectoryActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextForSearch = null;
    target.imageViewCancel = null;
    target.recyclerViewSearchData = null;
  }
}
