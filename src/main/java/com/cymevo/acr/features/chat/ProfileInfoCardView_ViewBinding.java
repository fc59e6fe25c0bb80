/*
 * Connects ProfileInfoCardView's six annotated view fields to views under a given root and clears
 * them on unbind. Each lookup requires the id to exist with the stated type, the themed text view
 * included, so both layouts the card can inflate must carry all six. unbind works only once, and
 * it nulls the target reference before the fields.
 */
package com.cymevo.acr.features.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.theme.ThemeTextView;

public class ProfileInfoCardView_ViewBinding implements Unbinder {
  private ProfileInfoCardView target;

  public ProfileInfoCardView_ViewBinding(ProfileInfoCardView target, View source) {
    this.target = target;

    target.frameLayoutGroupIcon = Utils.findRequiredViewAsType(source, R.id.framelayout_group_icon, "field 'frameLayoutGroupIcon'", FrameLayout.class);
    target.imageViewGroupIcon = Utils.findRequiredViewAsType(source, R.id.imageview_group_icon, "field 'imageViewGroupIcon'", ImageView.class);
    target.textViewGroupTitle = Utils.findRequiredViewAsType(source, R.id.textview_group_title, "field 'textViewGroupTitle'", TextView.class);
    target.textViewGroupDescription = Utils.findRequiredViewAsType(source, R.id.textview_group_description, "field 'textViewGroupDescription'", TextView.class);
    target.buttonJoin = Utils.findRequiredViewAsType(source, R.id.linearlayout_join_button, "field 'buttonJoin'", LinearLayout.class);
    // The themed text view must be a ThemeTextView, and a plain TextView under this id fails the
    // typed lookup.
    target.textViewJoinButton = Utils.findRequiredViewAsType(source, R.id.textview_join_button, "field 'textViewJoinButton'", ThemeTextView.class);
  }

  @Override
  public void unbind() {
    ProfileInfoCardView target = this.target;
    // Throws on a second call because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the card's references to its child views.
    target.frameLayoutGroupIcon = null;
    target.imageViewGroupIcon = null;
    target.textViewGroupTitle = null;
    target.textViewGroupDescription = null;
    target.buttonJoin = null;
    target.textViewJoinButton = null;
  }
}
