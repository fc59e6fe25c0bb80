/*
 * Binds R.layout.activity_units_edit_details, rooted at a FrameLayout, into final fields. Two of
 * these fields are nested bindings, one for an included button and one for an included toolbar.
 * inflate creates the hierarchy and calls bind. bind resolves each ID in a fixed order and wraps
 * each included view as soon as it is found. It throws a NullPointerException naming the first ID
 * that is absent; otherwise the private constructor stores all references.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class ActivityUnitsEditDetailsBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * includeBtn and toolbar hold nested binding objects for included layouts, not Views; their
   * child views are reached through them.
   */
  @NonNull
  public final NewButtonBinding includeBtn;

  @NonNull
  public final LinearLayout linearDone;

  @NonNull
  public final RecyclerView recyclerCollectionGateway;

  @NonNull
  public final RecyclerView recyclerGst;

  @NonNull
  public final RecyclerView recyclerRu;

  @NonNull
  public final NewToolBarBinding toolbar;

  /**
   * Only bind creates instances; its arguments are non-null and ordered as bind finds them.
   */
  private ActivityUnitsEditDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull NewButtonBinding includeBtn, @NonNull LinearLayout linearDone,
      @NonNull FrameLayout frameLayout, @NonNull RecyclerView recyclerCollectionGateway,
      @NonNull RecyclerView recyclerGst, @NonNull RecyclerView recyclerRu,
      @NonNull NewToolBarBinding toolbar) {
    this.rootView = rootView;
    this.includeBtn = includeBtn;
    this.linearDone = linearDone;
    this.recyclerCollectionGateway = recyclerCollectionGateway;
    this.recyclerGst = recyclerGst;
    this.recyclerRu = recyclerRu;
    this.toolbar = toolbar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnitsEditDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnitsEditDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root for bind; addView then attaches it when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_units_edit_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnitsEditDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID here first, so a break leaves the failing ID available for the
    // message.
    int id;
    missingId: {
      id = R.id.include_btn;
      View includeBtn = rootView.findViewById(id);
      if (includeBtn == null) {
        break missingId;
      }
      // The nested bind runs immediately after its view is found, before the remaining lookups.
      // Anything NewButtonBinding.bind throws therefore surfaces ahead of a missing-ID error from
      // a later lookup.
      NewButtonBinding binding_includeBtn = NewButtonBinding.bind(includeBtn);

      id = R.id.linearDone;
      LinearLayout linearDone = (LinearLayout) rootView.findViewById(id);
      if (linearDone == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = (FrameLayout) rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.recyclerCollectionGateway;
      RecyclerView recyclerCollectionGateway = (RecyclerView) rootView.findViewById(id);
      if (recyclerCollectionGateway == null) {
        break missingId;
      }

      id = R.id.recyclerGst;
      RecyclerView recyclerGst = (RecyclerView) rootView.findViewById(id);
      if (recyclerGst == null) {
        break missingId;
      }

      // The lookup uses R.id.recyclerRU while the field is named recyclerRu, so searches for one
      // name will not match the other.
      id = R.id.recyclerRU;
      RecyclerView recyclerRu = (RecyclerView) rootView.findViewById(id);
      if (recyclerRu == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Same pattern as includeBtn: the toolbar is checked for presence as a plain View, then
      // wrapped, and only the nested binding is kept.
      NewToolBarBinding binding_toolbar = NewToolBarBinding.bind(toolbar);

      // Reached only if every lookup succeeded; the root cast requires a FrameLayout.
      return new ActivityUnitsEditDetailsBinding((FrameLayout) rootView, binding_includeBtn,
          linearDone, frameLayout, recyclerCollectionGateway, recyclerGst, recyclerRu,
          binding_toolbar);
    }
    // Converts the first missing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
