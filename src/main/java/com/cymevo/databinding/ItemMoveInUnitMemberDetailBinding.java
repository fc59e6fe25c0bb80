/*
 * Wraps the item_move_in_unit_member_detail layout, giving typed references to a profile ImageView
 * and several TextViews under a LinearLayoutCompat root. inflate builds the tree and defers to
 * bind. bind checks seven IDs in sequence, textViewMemberDetail among them, and throws a
 * NullPointerException naming the first one absent. A successful bind yields a holder whose final
 * fields keep those views. Nothing here sets text or images; that is left to whoever uses the
 * fields.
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

public final class ItemMoveInUnitMemberDetailBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView imageViewProfilePicture;

  @NonNull
  public final TextView textViewEmailId;

  @NonNull
  public final TextView textViewGovtIdNumber;

  @NonNull
  public final TextView textViewMemberType;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewPhoneNumber;

  /**
   * The parameters come in bind's lookup order, and bind is the only caller. Every argument has
   * already been null-checked there.
   */
  private ItemMoveInUnitMemberDetailBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView imageViewProfilePicture, @NonNull TextView textViewEmailId,
      @NonNull TextView textViewGovtIdNumber, @NonNull TextView textViewMemberType,
      @NonNull TextView textViewName, @NonNull TextView textViewPhoneNumber,
      @NonNull TextView textViewMemberDetail) {
    this.rootView = rootView;
    this.imageViewProfilePicture = imageViewProfilePicture;
    this.textViewEmailId = textViewEmailId;
    this.textViewGovtIdNumber = textViewGovtIdNumber;
    this.textViewMemberType = textViewMemberType;
    this.textViewName = textViewName;
    this.textViewPhoneNumber = textViewPhoneNumber;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoveInUnitMemberDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root proper layout params. The
    // explicit addView then attaches it, so a null parent works only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_move_in_unit_member_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoveInUnitMemberDetailBinding bind(@NonNull View rootView) {
    // The ID of each lookup is kept so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to that lookup. A
    // successful pass returns from inside the block and never reaches the throw.
    missingId: {
      id = R.id.imageViewProfilePicture;
      ImageView imageViewProfilePicture = rootView.findViewById(id);
      if (imageViewProfilePicture == null) {
        break missingId;
      }

      id = R.id.textViewEmailId;
      TextView textViewEmailId = rootView.findViewById(id);
      if (textViewEmailId == null) {
        break missingId;
      }

      id = R.id.textViewGovtIdNumber;
      TextView textViewGovtIdNumber = rootView.findViewById(id);
      if (textViewGovtIdNumber == null) {
        break missingId;
      }

      id = R.id.textViewMemberType;
      TextView textViewMemberType = rootView.findViewById(id);
      if (textViewMemberType == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = rootView.findViewById(id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewPhoneNumber;
      TextView textViewPhoneNumber = rootView.findViewById(id);
      if (textViewPhoneNumber == null) {
        break missingId;
      }

      // This lookup must succeed as well. A layout without textViewMemberDetail makes bind throw
      // even when the other six views exist.
      id = R.id.textViewMemberDetail;
      TextView textViewMemberDetail = rootView.findViewById(id);
      if (textViewMemberDetail == null) {
        break missingId;
      }

      // The cast requires the root view to be a LinearLayoutCompat. Any other root type fails with
      // ClassCastException.
      return new ItemMoveInUnitMemberDetailBinding((LinearLayoutCompat) rootView,
          imageViewProfilePicture, textViewEmailId, textViewGovtIdNumber, textViewMemberType,
          textViewName, textViewPhoneNumber, textViewMemberDetail);
    }
    // The exception text uses the full resource name, such as com.cymevo:id/textViewEmailId,
    // rather than the integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
