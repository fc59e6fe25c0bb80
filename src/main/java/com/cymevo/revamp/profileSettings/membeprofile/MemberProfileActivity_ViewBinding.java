/*
 * Connects MemberProfileActivity to its layout by finding each view ID under a root view and
 * storing the view in the activity field of the same role. All of the work happens in the
 * constructor, which writes the activity's fields directly and has to run after the layout is in
 * place and before the activity reads any of them. The views bound cover the header, the profile
 * bio, contacts, houses, family members, staff, vaccination status, and the loading and
 * empty-state containers.
 */
package com.cymevo.revamp.profileSettings.membeprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public class MemberProfileActivity_ViewBinding implements Unbinder {
  /**
   * Each call looks up the ID under source, casts the view to the named class, and throws an
   * IllegalStateException if the view is absent or of another type. The quoted text names the
   * field in that error. Lookups run top to bottom, so the first failing ID stops binding and
   * leaves every later field unset.
   */
  public MemberProfileActivity_ViewBinding(MemberProfileActivity target, View source) {
    // The banner, profile image, name, pin, relation status and unit name make up the member
    // header at the top of the screen.
    target.banner_image = Utils.findRequiredViewAsType(source, R.id.banner_image, "field 'banner_image'", ImageView.class);
    target.memberProfileImage = Utils.findRequiredViewAsType(source, R.id.memberProfileImage, "field 'memberProfileImage'", ImageView.class);
    target.memberName = Utils.findRequiredViewAsType(source, R.id.memberName, "field 'memberName'", TextView.class);
    target.memberPin = Utils.findRequiredViewAsType(source, R.id.memberPin, "field 'memberPin'", TextView.class);
    target.memberRelationStatus = Utils.findRequiredViewAsType(source, R.id.memberRelationStatus, "field 'memberRelationStatus'", TextView.class);
    target.unitName = Utils.findRequiredViewAsType(source, R.id.unitName, "field 'unitName'", TextView.class);
    // Each section below follows the same pattern: a RelativeLayout container, a RecyclerView
    // holding its rows, and a separator.
    target.profile_bio_list = Utils.findRequiredViewAsType(source, R.id.profile_bio_list, "field 'profile_bio_list'", RecyclerView.class);
    target.profile_bio_layout = Utils.findRequiredViewAsType(source, R.id.profile_bio_layout, "field 'profile_bio_layout'", RelativeLayout.class);
    target.profile_bio_list_layout = Utils.findRequiredViewAsType(source, R.id.profile_bio_list_layout, "field 'profile_bio_list_layout'", RelativeLayout.class);
    target.contact_details_layout = Utils.findRequiredViewAsType(source, R.id.contact_details_layout, "field 'contact_details_layout'", RelativeLayout.class);
    // Separators are bound as TextView, so the layout must declare them as TextView or a subclass
    // of it, or binding throws.
    target.line_separator_2 = Utils.findRequiredViewAsType(source, R.id.line_separator_2, "field 'line_separator_2'", TextView.class);
    target.contact_list = Utils.findRequiredViewAsType(source, R.id.contact_list, "field 'contact_list'", RecyclerView.class);
    target.line_separator_3 = Utils.findRequiredViewAsType(source, R.id.line_separator_3, "field 'line_separator_3'", TextView.class);
    target.house_details_layout = Utils.findRequiredViewAsType(source, R.id.house_details_layout, "field 'house_details_layout'", RelativeLayout.class);
    target.house_list = Utils.findRequiredViewAsType(source, R.id.house_list, "field 'house_list'", RecyclerView.class);
    target.line_separator_4 = Utils.findRequiredViewAsType(source, R.id.line_separator_4, "field 'line_separator_4'", TextView.class);
    target.family_member_details_layout = Utils.findRequiredViewAsType(source, R.id.family_member_details_layout, "field 'family_member_details_layout'", RelativeLayout.class);
    target.house_members_list = Utils.findRequiredViewAsType(source, R.id.house_members_list, "field 'house_members_list'", RecyclerView.class);
    target.line_separator_5 = Utils.findRequiredViewAsType(source, R.id.line_separator_5, "field 'line_separator_5'", TextView.class);
    target.staff_details_layout = Utils.findRequiredViewAsType(source, R.id.staff_details_layout, "field 'staff_details_layout'", RelativeLayout.class);
    target.staff_list = Utils.findRequiredViewAsType(source, R.id.staff_list, "field 'staff_list'", RecyclerView.class);
    // The layout ID shimmer_view_container differs from the field name. Renaming either side needs
    // the other side of this line updated too.
    target.shimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerFrameLayout'", ShimmerFrameLayout.class);
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
    target.edit_profile_label = Utils.findRequiredViewAsType(source, R.id.edit_profile_label, "field 'edit_profile_label'", TextView.class);
    target.add_member_label = Utils.findRequiredViewAsType(source, R.id.add_member_label, "field 'add_member_label'", TextView.class);
    target.add_member_button = Utils.findRequiredViewAsType(source, R.id.add_member_button, "field 'add_member_button'", TextView.class);
    target.edit_contact_label = Utils.findRequiredViewAsType(source, R.id.edit_contact_label, "field 'edit_contact_label'", TextView.class);
    target.vaccination_details_layout = Utils.findRequiredViewAsType(source, R.id.vaccination_details_layout, "field 'vaccination_details_layout'", RelativeLayout.class);
    target.vaccination_status_label = Utils.findRequiredViewAsType(source, R.id.vaccination_status_label, "field 'vaccination_status_label'", TextView.class);
    // The misspelt name is used exactly as it stands in both the field and the layout ID, so both
    // must stay in step.
    target.vaccination_tatus_text = Utils.findRequiredViewAsType(source, R.id.vaccination_tatus_text, "field 'vaccination_tatus_text'", TextView.class);
    target.illness_icon = Utils.findRequiredViewAsType(source, R.id.illness_icon, "field 'illness_icon'", ImageView.class);
    target.update_vaccination_status = Utils.findRequiredViewAsType(source, R.id.update_vaccination_status, "field 'update_vaccination_status'", TextView.class);
    // This is the only untyped lookup, so any view class is accepted here and the field only
    // offers View methods.
    target.vaccination_line_separator = Utils.findRequiredView(source, R.id.vaccination_line_separator, "field 'vaccination_line_separator'");
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ScrollView.class);
    target.uper_main_layout = Utils.findRequiredViewAsType(source, R.id.uper_main_layout, "field 'uper_main_layout'", RelativeLayout.class);
    target.top_header = Utils.findRequiredViewAsType(source, R.id.top_header, "field 'top_header'", RelativeLayout.class);
    // The empty-state containers are LinearLayout, unlike the RelativeLayout section containers
    // above, so changing their tag in the layout breaks the cast.
    target.no_members_layout = Utils.findRequiredViewAsType(source, R.id.no_members_layout, "field 'no_members_layout'", LinearLayout.class);
    target.no_staffs_layout = Utils.findRequiredViewAsType(source, R.id.no_staffs_layout, "field 'no_staffs_layout'", LinearLayout.class);
    target.add_staff_label = Utils.findRequiredViewAsType(source, R.id.add_staff_label, "field 'add_staff_label'", TextView.class);
    target.add_staff_btn = Utils.findRequiredViewAsType(source, R.id.add_staff_btn, "field 'add_staff_btn'", TextView.class);
    target.more_option = Utils.findRequiredViewAsType(source, R.id.more_option, "field 'more_option'", ImageView.class);
    target.top_row = Utils.findRequiredViewAsType(source, R.id.top_row, "field 'top_row'", RelativeLayout.class);
    // The loading indicator is bound as a RelativeLayout container, not as a progress widget.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
  }
}
