/*
 * Maps this app's data-binding layout resources to their binding classes. A layout resource id is
 * first turned into a local index from 1 to 13 through a SparseIntArray. The view's tag, which
 * must read "layout/<name>_0", then has to match that layout before the binding is built.
 * getLayoutId works the other way, from tag to resource id. Unknown layouts give null or 0 and are
 * left to other mappers, such as the one that collectDependencies returns.
 */
package com.cymevo;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cymevo.databinding.ActivityAdminNoticeListBindingImpl;
import com.cymevo.databinding.ActivityMembersListBindingImpl;
import com.cymevo.databinding.RContactShimerBindingImpl;
import com.cymevo.databinding.RSingleMemberItemRowBindingImpl;
import com.cymevo.databinding.RSingleMemberRowBindingImpl;
import com.cymevo.databinding.RSingleNoticeRowBindingImpl;
import com.cymevo.databinding.RSingleUnitBindingImpl;
import com.cymevo.databinding.RSingleUnitNameRowBindingImpl;
import com.cymevo.databinding.RSingleUnitSelectorBindingImpl;
import com.cymevo.databinding.RSingleUnitWithRelationshipRowBindingImpl;
import com.cymevo.databinding.RSinlgeBlockNameRowBindingImpl;
import com.cymevo.databinding.RetryButtonWithMessageBindingImpl;
import com.cymevo.databinding.ShimmerPlaceholderLayoutBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Index 0 is never stored, because SparseIntArray.get returns 0 for a missing key, and 0 stands
   * for "not a layout of this module".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_admin_notice_list, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_members_list, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.r_contact_shimer, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.r_single_member_item_row, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.r_single_member_row, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.r_single_notice_row, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.r_single_unit, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.r_single_unit_name_row, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.r_single_unit_selector, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.r_single_unit_with_relationship_row, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.r_sinlge_block_name_row, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.retry_button_with_message, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shimmer_placeholder_layout, 13);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // E.g. R.layout.r_single_unit gives 7 and the switch builds RSingleUnitBindingImpl; an
    // unlisted id gives 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag comes from the inflated layout root; a known layout whose view has no tag is
      // rejected with a RuntimeException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its exact "_0" tag; any other tag, even one naming a different
      // listed layout, throws IllegalArgumentException carrying the received tag.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_admin_notice_list_0".equals(tag)) {
            return new ActivityAdminNoticeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_admin_notice_list is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_members_list_0".equals(tag)) {
            return new ActivityMembersListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_members_list is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/r_contact_shimer_0".equals(tag)) {
            return new RContactShimerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for r_contact_shimer is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/r_single_member_item_row_0".equals(tag)) {
            return new RSingleMemberItemRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for r_single_member_item_row is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/r_single_member_row_0".equals(tag)) {
            return new RSingleMemberRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for r_single_member_row is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/r_single_notice_row_0".equals(tag)) {
            return new RSingleNoticeRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for r_single_notice_row is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/r_single_unit_0".equals(tag)) {
            return new RSingleUnitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for r_single_unit is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/r_single_unit_name_row_0".equals(tag)) {
            return new RSingleUnitNameRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for r_single_unit_name_row is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/r_single_unit_selector_0".equals(tag)) {
            return new RSingleUnitSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for r_single_unit_selector is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/r_single_unit_with_relationship_row_0".equals(tag)) {
            return new RSingleUnitWithRelationshipRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for r_single_unit_with_relationship_row is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/r_sinlge_block_name_row_0".equals(tag)) {
            return new RSinlgeBlockNameRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for r_sinlge_block_name_row is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/retry_button_with_message_0".equals(tag)) {
            return new RetryButtonWithMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for retry_button_with_message is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/shimmer_placeholder_layout_0".equals(tag)) {
            return new ShimmerPlaceholderLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shimmer_placeholder_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked, and for a known layout it must be non-null; the method
    // returns null for every input, so no binding is built from a view array here.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The tag has the form "layout/<name>_0"; an unknown or null tag gives 0.
    if (tag == null) {
      return 0;
    }
    // A null lookup result is turned into 0 instead of being unboxed, e.g. an unlisted tag gives
    // 0.
    Integer layoutId = LAYOUT_IDS_BY_TAG.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  /**
   * Although declared below getLayoutId, this map is filled by a static initializer when the class
   * is initialized, before any instance method can run.
   */
  private static final java.util.HashMap<String, Integer> LAYOUT_IDS_BY_TAG = new java.util.HashMap<>(13);

  static {
    LAYOUT_IDS_BY_TAG.put("layout/activity_admin_notice_list_0", R.layout.activity_admin_notice_list);
    LAYOUT_IDS_BY_TAG.put("layout/activity_members_list_0", R.layout.activity_members_list);
    LAYOUT_IDS_BY_TAG.put("layout/r_contact_shimer_0", R.layout.r_contact_shimer);
    LAYOUT_IDS_BY_TAG.put("layout/r_single_member_item_row_0", R.layout.r_single_member_item_row);
    LAYOUT_IDS_BY_TAG.put("layout/r_single_member_row_0", R.layout.r_single_member_row);
    LAYOUT_IDS_BY_TAG.put("layout/r_single_notice_row_0", R.layout.r_single_notice_row);
    LAYOUT_IDS_BY_TAG.put("layout/r_single_unit_0", R.layout.r_single_unit);
    LAYOUT_IDS_BY_TAG.put("layout/r_single_unit_name_row_0", R.layout.r_single_unit_name_row);
    LAYOUT_IDS_BY_TAG.put("layout/r_single_unit_selector_0", R.layout.r_single_unit_selector);
    LAYOUT_IDS_BY_TAG.put("layout/r_single_unit_with_relationship_row_0", R.layout.r_single_unit_with_relationship_row);
    LAYOUT_IDS_BY_TAG.put("layout/r_sinlge_block_name_row_0", R.layout.r_sinlge_block_name_row);
    LAYOUT_IDS_BY_TAG.put("layout/retry_button_with_message_0", R.layout.retry_button_with_message);
    LAYOUT_IDS_BY_TAG.put("layout/shimmer_placeholder_layout_0", R.layout.shimmer_placeholder_layout);
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Turns a binding variable id back into its name; only the three ids listed are known, any
    // other gives null.
    switch (localId) {
      case BR._all: return "_all";
      case BR.member: return "member";
      case BR.model: return "model";
      default: return null;
    }
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The only dependency is the library's base-adapters mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
