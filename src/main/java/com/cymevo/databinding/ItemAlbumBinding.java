/*
 * Gives an album row typed access to its cover image, name text and image-count text from the
 * item_album layout. inflate produces the row, and bind confirms the three views exist under a
 * RelativeLayout root before building the binding.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class ItemAlbumBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewAlbum;

  @NonNull
  public final TextView textViewAlbumName;

  @NonNull
  public final TextView textViewImagesCount;

  private ItemAlbumBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageViewAlbum,
      @NonNull TextView textViewAlbumName, @NonNull TextView textViewImagesCount) {
    this.rootView = rootView;
    this.imageViewAlbum = imageViewAlbum;
    this.textViewAlbumName = textViewAlbumName;
    this.textViewImagesCount = textViewImagesCount;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes only layout params here; the root is added to it by hand when
    // attachToParent is true. A null parent in that case throws NullPointerException.
    View root = inflater.inflate(R.layout.item_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The checks run image, then name, then count. If both text views are absent, the message
    // names text_view_album_name because that lookup breaks first.
    missingId: {
      id = R.id.image_view_album;
      ImageView imageViewAlbum = rootView.findViewById(id);
      if (imageViewAlbum == null) {
        break missingId;
      }

      id = R.id.text_view_album_name;
      TextView textViewAlbumName = rootView.findViewById(id);
      if (textViewAlbumName == null) {
        break missingId;
      }

      id = R.id.text_view_images_count;
      TextView textViewImagesCount = rootView.findViewById(id);
      if (textViewImagesCount == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException rather than
      // the missing-view error.
      return new ItemAlbumBinding((RelativeLayout) rootView, imageViewAlbum, textViewAlbumName,
          textViewImagesCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
