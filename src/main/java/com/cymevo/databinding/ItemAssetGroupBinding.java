/*
 * Binds the item_asset_group layout: a LinearLayout root holding a group-name TextView and a
 * RecyclerView. inflate creates the tree, and bind checks both ids before the binding exists, so
 * neither field is ever null.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class ItemAssetGroupBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewAssetName;

  @NonNull
  public final TextView textViewAssetGroupName;

  private ItemAssetGroupBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewAssetName, @NonNull TextView textViewAssetGroupName) {
    this.rootView = rootView;
    this.recyclerViewAssetName = recyclerViewAssetName;
    this.textViewAssetGroupName = textViewAssetGroupName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssetGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the root stays detached; the root is attached by
    // hand only when attachToParent is true, and a null parent in that case throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_asset_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetGroupBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // The RecyclerView is looked up before the label, so when both are missing the error names
      // recycler_view_asset_name.
      id = R.id.recycler_view_asset_name;
      RecyclerView recyclerViewAssetName = rootView.findViewById(id);
      if (recyclerViewAssetName == null) {
        break missingId;
      }

      id = R.id.text_view_asset_group_name;
      TextView textViewAssetGroupName = rootView.findViewById(id);
      if (textViewAssetGroupName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, or ClassCastException escapes
      // bind.
      return new ItemAssetGroupBinding((LinearLayout) rootView, recyclerViewAssetName,
          textViewAssetGroupName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
