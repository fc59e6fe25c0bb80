/*
 * Binds the item_album_image layout, whose LinearLayout root holds a month label and a nested
 * RecyclerView. bind requires both views before it builds the binding, and inflate runs bind on a
 * freshly inflated tree.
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

public final class ItemAlbumImageBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewImage;

  @NonNull
  public final TextView textViewAlbumMonth;

  private ItemAlbumImageBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewImage, @NonNull TextView textViewAlbumMonth) {
    this.rootView = rootView;
    this.recyclerViewImage = recyclerViewImage;
    this.textViewAlbumMonth = textViewAlbumMonth;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_album_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumImageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.recycler_view_image;
      // This class sets neither an adapter nor a layout manager on the nested RecyclerView, so
      // callers must set both or it shows no items.
      RecyclerView recyclerViewImage = rootView.findViewById(id);
      if (recyclerViewImage == null) {
        break missingId;
      }

      id = R.id.text_view_album_month;
      TextView textViewAlbumMonth = rootView.findViewById(id);
      if (textViewAlbumMonth == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException instead of the
      // missing-view error.
      return new ItemAlbumImageBinding((LinearLayout) rootView, recyclerViewImage,
          textViewAlbumMonth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
