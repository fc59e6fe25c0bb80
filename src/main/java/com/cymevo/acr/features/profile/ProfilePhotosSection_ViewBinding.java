/*
 * Connects each annotated view field of a ProfilePhotosSection to the view with the matching id
 * inside source, and clears those fields again on unbind. The lookups throw when an id is missing
 * from the inflated layout or the view has the wrong type, and the message names the field.
 */
package com.cymevo.acr.features.profile;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ProfilePhotosSection_ViewBinding implements Unbinder {

  private ProfilePhotosSection target;

  public ProfilePhotosSection_ViewBinding(ProfilePhotosSection target, View source) {
    this.target = target;

    // The field is a plain View, so the lookup skips the type check the other fields get.
    target.llRootView = Utils.findRequiredView(source, R.id.ll_profile_gallery, "field 'llRootView'");
    target.tvSectionTitle = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'tvSectionTitle'", TextView.class);
    target.photoCountView = Utils.findRequiredViewAsType(source, R.id.count_view, "field 'photoCountView'", TextView.class);
    target.editPhotos = Utils.findRequiredViewAsType(source, R.id.edit_option, "field 'editPhotos'", TextView.class);
    target.separatorBar = Utils.findRequiredViewAsType(source, R.id.separator_bar, "field 'separatorBar'", TextView.class);
    target.seeAllOption = Utils.findRequiredViewAsType(source, R.id.see_all_option, "field 'seeAllOption'", TextView.class);
    target.toolTip = Utils.findRequiredViewAsType(source, R.id.tooltip, "field 'toolTip'", FrameLayout.class);
    target.photosContainer = Utils.findRequiredViewAsType(source, R.id.photos_container, "field 'photosContainer'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProfilePhotosSection target = this.target;
    // unbind works only once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so later unbind calls fail fast instead of touching the section
    // again.
    this.target = null;

    target.llRootView = null;
    target.tvSectionTitle = null;
    target.photoCountView = null;
    target.editPhotos = null;
    target.separatorBar = null;
    target.seeAllOption = null;
    target.toolTip = null;
    target.photosContainer = null;
  }
}
