/*
 * Binds the item_move_in_document layout, a RelativeLayout holding an ImageView and three
 * TextViews. inflate produces the view tree and passes it to bind. bind resolves the four IDs and
 * fails at the first absent one. Otherwise it returns an instance whose final fields keep those
 * views for its whole lifetime.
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

public final class ItemMoveInDocumentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewDocumentType;

  @NonNull
  public final TextView textViewDocumentDetails;

  @NonNull
  public final TextView textViewDocumentName;

  @NonNull
  public final TextView textViewDownloadDocument;

  /**
   * bind is the only caller and has already checked every argument for null, so the fields can
   * carry NonNull without further checks.
   */
  private ItemMoveInDocumentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewDocumentType, @NonNull TextView textViewDocumentDetails,
      @NonNull TextView textViewDocumentName, @NonNull TextView textViewDownloadDocument) {
    this.rootView = rootView;
    this.imageViewDocumentType = imageViewDocumentType;
    this.textViewDocumentDetails = textViewDocumentDetails;
    this.textViewDocumentName = textViewDocumentName;
    this.textViewDownloadDocument = textViewDownloadDocument;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoveInDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root parent-derived layout params. The
    // explicit addView then attaches it, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_move_in_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoveInDocumentBinding bind(@NonNull View rootView) {
    // The ID of each lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order. Reordering them changes only which ID is reported when several
    // are missing, not whether bind succeeds.
    missingId: {
      id = R.id.imageViewDocumentType;
      ImageView imageViewDocumentType = rootView.findViewById(id);
      if (imageViewDocumentType == null) {
        break missingId;
      }

      id = R.id.textViewDocumentDetails;
      TextView textViewDocumentDetails = rootView.findViewById(id);
      if (textViewDocumentDetails == null) {
        break missingId;
      }

      id = R.id.textViewDocumentName;
      TextView textViewDocumentName = rootView.findViewById(id);
      if (textViewDocumentName == null) {
        break missingId;
      }

      id = R.id.textViewDownloadDocument;
      TextView textViewDownloadDocument = rootView.findViewById(id);
      if (textViewDownloadDocument == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ItemMoveInDocumentBinding((RelativeLayout) rootView, imageViewDocumentType,
          textViewDocumentDetails, textViewDocumentName, textViewDownloadDocument);
    }
    // The message uses the resource's full name, for example com.cymevo:id/textViewDocumentName,
    // so the missing view can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
