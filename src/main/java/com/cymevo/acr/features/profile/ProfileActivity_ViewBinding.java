/*
 * Fills the @BindView fields of a ProfileActivity from a view tree and clears them again. The
 * constructor looks up each id under source and throws when a view is missing or has the wrong
 * type; each quoted field name is used in that error. unbind then nulls every bound field.
 */
package com.cymevo.acr.features.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.acr.custom.widgets.hexagon.HexagonView;

import im.ene.toro.widget.Container;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.myProfileRecycler = Utils.findRequiredViewAsType(source, R.id.my_profile_receyler, "field 'myProfileRecycler'", Container.class);
    // The field is declared as a plain View, so the lookup is untyped and no cast is made.
    target.viewBackBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'viewBackBtn'");
    target.imgViewEditProfile = Utils.findRequiredViewAsType(source, R.id.image_view_edit_profile, "field 'imgViewEditProfile'", ImageView.class);
    target.imgViewSettings = Utils.findRequiredViewAsType(source, R.id.image_view_settings, "field 'imgViewSettings'", ImageView.class);
    target.loadingPage = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'loadingPage'", LoadingPage.class);
    target.hexagonViewRequestStatus = Utils.findRequiredViewAsType(source, R.id.hexagon_request_status, "field 'hexagonViewRequestStatus'", HexagonView.class);
    target.textViewReqTitle = Utils.findRequiredViewAsType(source, R.id.text_view_req_status_title, "field 'textViewReqTitle'", TextView.class);
    target.imageViewReqIcon = Utils.findRequiredViewAsType(source, R.id.image_view_req_icon, "field 'imageViewReqIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so this binding no longer
    // holds on to the activity.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.myProfileRecycler = null;
    target.viewBackBtn = null;
    target.imgViewEditProfile = null;
    target.imgViewSettings = null;
    target.loadingPage = null;
    target.hexagonViewRequestStatus = null;
    target.textViewReqTitle = null;
    target.imageViewReqIcon = null;
  }
}
