/*
 * Binds the seven views of a ProfileBioAdapter row holder by resource ID in its constructor and
 * sets them back to null in unbind. Each lookup throws if the ID is absent from the row layout or
 * the view has another type, so the layout, these lookups and the holder's @BindView fields must
 * change together.
 */
package com.cymevo.revamp.profileSettings.membeprofile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ProfileBioAdapter$MyViewHoder_ViewBinding implements Unbinder {
    private ProfileBioAdapter.MyViewHoder target;

  public ProfileBioAdapter$MyViewHoder_ViewBinding(ProfileBioAdapter.MyViewHoder target,
      View source) {
        this.target = target;
    // The quoted text names the holder field in the exception message when this lookup fails.
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.sub_heading = Utils.findRequiredViewAsType(source, R.id.sub_heading, "field 'sub_heading'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.dot_seprator = Utils.findRequiredViewAsType(source, R.id.dot_seprator, "field 'dot_seprator'", ImageView.class);
    target.privacy = Utils.findRequiredViewAsType(source, R.id.privacy, "field 'privacy'", TextView.class);
    target.privacy_icon = Utils.findRequiredViewAsType(source, R.id.privacy_icon, "field 'privacy_icon'", ImageView.class);
    target.callIcon = Utils.findRequiredViewAsType(source, R.id.callIcon, "field 'callIcon'", ImageView.class);
  }

    @Override
    public void unbind() {
        ProfileBioAdapter.MyViewHoder target = this.target;
        // Calling unbind a second time throws, because the first call already dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.heading = null;
        target.sub_heading = null;
        target.icon = null;
        target.dot_seprator = null;
        target.privacy = null;
        target.privacy_icon = null;
        target.callIcon = null;
    }
}
