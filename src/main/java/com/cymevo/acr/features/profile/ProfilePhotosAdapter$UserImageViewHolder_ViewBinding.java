/*
 * ButterKnife binding for ProfilePhotosAdapter's UserImageViewHolder: the constructor assigns the
 * image and loader views by id, throwing if either is missing or of the wrong type. unbind clears
 * both fields and throws IllegalStateException when called a second time, since the target is
 * cleared on the first call.
 */
package com.cymevo.acr.features.profile;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;

public class ProfilePhotosAdapter$UserImageViewHolder_ViewBinding implements Unbinder {
    private ProfilePhotosAdapter.UserImageViewHolder target;

    public ProfilePhotosAdapter$UserImageViewHolder_ViewBinding(ProfilePhotosAdapter.UserImageViewHolder target, View view) {
        this.target = target;
        target.imageView = Utils.findRequiredViewAsType(view, R.id.image_view, "field 'imageView'", ImageView.class);
        target.loaderView = Utils.findRequiredViewAsType(view, R.id.glynk_loader, "field 'loaderView'", HexLoader.class);
    }

    @Override
    public void unbind() {
        ProfilePhotosAdapter.UserImageViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.loaderView = null;
    }
}
