/*
 * Gives typed access to the item_section_header layout: a nested LinearLayoutCompat and a header
 * TextView under a LinearLayoutCompat root. bind requires three IDs to resolve,
 * textViewSectionSubHeader among them, and throws naming the first one absent. inflate creates the
 * tree and hands it straight to bind.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cymevo.R;

public final class ItemSectionHeaderBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Found by ID through findViewById, which searches the root and its descendants. It shares the
   * LinearLayoutCompat type with the root but is resolved separately.
   */
  @NonNull
  public final LinearLayoutCompat layoutDocumentInfo;

  @NonNull
  public final TextView textViewSectionHeader;

  private ItemSectionHeaderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat layoutDocumentInfo,
      @NonNull TextView textViewSectionHeader, @NonNull TextView textViewSectionSubHeader) {
    this.rootView = rootView;
    this.layoutDocumentInfo = layoutDocumentInfo;
    this.textViewSectionHeader = textViewSectionHeader;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false. addView below attaches the view
    // when requested, so a null parent is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionHeaderBinding bind(@NonNull View rootView) {
    // The ID of each lookup is kept so a missing view can be reported by name.
    int id;
    // A null from any lookup breaks out with id naming that lookup, and control skips the return.
    missingId: {
      id = R.id.layoutDocumentInfo;
      LinearLayoutCompat layoutDocumentInfo = rootView.findViewById(id);
      if (layoutDocumentInfo == null) {
        break missingId;
      }

      id = R.id.textViewSectionHeader;
      TextView textViewSectionHeader = rootView.findViewById(id);
      if (textViewSectionHeader == null) {
        break missingId;
      }

      // This lookup must also succeed. A layout without textViewSectionSubHeader makes bind throw
      // even when the header and the nested layout are present.
      id = R.id.textViewSectionSubHeader;
      TextView textViewSectionSubHeader = rootView.findViewById(id);
      if (textViewSectionSubHeader == null) {
        break missingId;
      }

      return new ItemSectionHeaderBinding((LinearLayoutCompat) rootView, layoutDocumentInfo,
          textViewSectionHeader, textViewSectionSubHeader);
    }
    // The message appends the full resource name, for example com.cymevo:id/layoutDocumentInfo, to
    // a fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
