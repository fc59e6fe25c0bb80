/*
 * Binds the item_asset_name layout, giving typed access to its image and its name text under a
 * LinearLayout root. inflate builds the tree and then calls bind. bind throws NullPointerException
 * naming the first absent id, so a returned binding always holds both views.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class ItemAssetNameBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewAssetName;

  @NonNull
  public final TextView textViewAssetName;

  private ItemAssetNameBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewAssetName, @NonNull TextView textViewAssetName) {
    this.rootView = rootView;
    this.imageViewAssetName = imageViewAssetName;
    this.textViewAssetName = textViewAssetName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssetNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with the parent's layout params but left detached until the check
    // below. A null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_asset_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetNameBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.image_view_asset_name;
      ImageView imageViewAssetName = rootView.findViewById(id);
      if (imageViewAssetName == null) {
        break missingId;
      }

      id = R.id.text_view_asset_name;
      TextView textViewAssetName = rootView.findViewById(id);
      if (textViewAssetName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed. A mismatched root type or view
      // type throws ClassCastException rather than the missing-view message.
      return new ItemAssetNameBinding((LinearLayout) rootView, imageViewAssetName,
          textViewAssetName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
