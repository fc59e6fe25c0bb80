/*
 * Maps the item_move_in_attached_document layout to typed fields: two ImageViews and two TextViews
 * under a LinearLayoutCompat root. Creation always runs through bind, either directly on an
 * existing view or via inflate. bind checks the four IDs in a fixed order and stops at the first
 * absent one. A layout missing several of these views therefore reports only the earliest one in
 * that order.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cymevo.R;

public final class ItemMoveInAttachedDocumentBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView imageViewDocumentType;

  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final TextView textViewDocumentDetails;

  @NonNull
  public final TextView textViewDocumentName;

  /**
   * The parameters follow bind's lookup order, with the icon before the document type, which
   * differs from the field order. Arguments passed by position must keep this order, or the two
   * ImageViews land in each other's fields.
   */
  private ItemMoveInAttachedDocumentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView imageViewIcon, @NonNull ImageView imageViewDocumentType,
      @NonNull TextView textViewDocumentDetails, @NonNull TextView textViewDocumentName) {
    this.rootView = rootView;
    this.imageViewDocumentType = imageViewDocumentType;
    this.imageViewIcon = imageViewIcon;
    this.textViewDocumentDetails = textViewDocumentDetails;
    this.textViewDocumentName = textViewDocumentName;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoveInAttachedDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching the view. The manual addView below then
    // attaches it only when asked, and a null parent is accepted when attachToParent is false.
    View root = inflater.inflate(R.layout.item_move_in_attached_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoveInAttachedDocumentBinding bind(@NonNull View rootView) {
    // The ID of each lookup is kept so a missing view can be reported by name.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the ID whose view was
    // null.
    missingId: {
      id = R.id.imageViewIcon;
      ImageView imageViewIcon = rootView.findViewById(id);
      if (imageViewIcon == null) {
        break missingId;
      }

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

      return new ItemMoveInAttachedDocumentBinding((LinearLayoutCompat) rootView, imageViewIcon,
          imageViewDocumentType, textViewDocumentDetails, textViewDocumentName);
    }
    // Reached only through a break. getResourceName turns the integer ID into a readable
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
