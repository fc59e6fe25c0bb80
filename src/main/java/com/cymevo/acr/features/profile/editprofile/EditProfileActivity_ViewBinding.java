/*
 * Wires EditProfileActivity's fields to the views with matching ids under a source view, and
 * clears them all again on unbind. The constructor runs once on the UI thread. Every field is
 * required: a missing id, or a view of the wrong class, throws at bind time and names the field in
 * the message. unbind may be called only once.
 */
package com.cymevo.acr.features.profile.editprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;
import com.google.android.material.appbar.AppBarLayout;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  /**
   * Binding happens before onCreate reads any field, so every assignment here must finish before
   * listeners or section bindings use the views.
   */
  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    this.target = target;

    // The string argument is only used in the error message when the id is absent or has the wrong
    // type.
    target.llbackBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'llbackBtn'", LinearLayout.class);
    // Fields declared as plain View use findRequiredView, with no cast check.
    target.flSaveBtn = Utils.findRequiredView(source, R.id.fl_save_btn, "field 'flSaveBtn'");
    target.tvSaveButton = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSaveButton'", TextView.class);
    target.progressBarForSave = Utils.findRequiredViewAsType(source, R.id.pb_save_profile, "field 'progressBarForSave'", HexLoader.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tviewtoolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tviewtoolbarTitle'", TextView.class);

    target.viewBasicDetails = Utils.findRequiredView(source, R.id.basic_details, "field 'viewBasicDetails'");
    target.imageViewBasicDetails = Utils.findRequiredViewAsType(source, R.id.image_view_down_arrow_basic_details, "field 'imageViewBasicDetails'", ImageView.class);
    target.editViewBasicDetails = Utils.findRequiredViewAsType(source, R.id.edit_basic_profile, "field 'editViewBasicDetails'", EditProfileBasicDataView.class);

    target.viewContactsDetails = Utils.findRequiredView(source, R.id.contacts_details, "field 'viewContactsDetails'");
    target.imageViewContactsDetails = Utils.findRequiredViewAsType(source, R.id.image_view_down_arrow_contacts, "field 'imageViewContactsDetails'", ImageView.class);
    target.editViewContactsDetails = Utils.findRequiredViewAsType(source, R.id.edit_contact_profile, "field 'editViewContactsDetails'", EditProfileContactsDataView.class);

    target.viewAboutDetails = Utils.findRequiredView(source, R.id.about_details, "field 'viewAboutDetails'");
    target.imageViewAboutDetails = Utils.findRequiredViewAsType(source, R.id.image_view_down_arrow_about, "field 'imageViewAboutDetails'", ImageView.class);
    target.recyclerViewUserInfo = Utils.findRequiredViewAsType(source, R.id.recycler_view_user_info, "field 'recyclerViewUserInfo'", RecyclerView.class);
  }

  /**
   * Clears the stored target first and then nulls the fields through a local copy, so a second
   * call throws instead of silently doing nothing. After this, the activity's view fields are
   * null, and code that touches them must not run.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llbackBtn = null;
    target.flSaveBtn = null;
    target.tvSaveButton = null;
    target.progressBarForSave = null;
    target.appBarLayout = null;

    target.toolbar = null;
    target.tviewtoolbarTitle = null;

    target.viewBasicDetails = null;
    target.imageViewBasicDetails = null;
    target.editViewBasicDetails = null;

    target.viewContactsDetails = null;
    target.imageViewContactsDetails = null;
    target.editViewContactsDetails = null;

    target.viewAboutDetails = null;
    target.imageViewAboutDetails = null;
    target.recyclerViewUserInfo = null;
  }
}
