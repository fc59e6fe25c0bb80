/*
 * Fills the fragment's view fields from its inflated layout, one lookup per field by resource id.
 * Each lookup goes through findRequiredViewAsType, which fails when the id is absent or the view
 * has a different class, naming the field in its message. Fields are assigned directly, which
 * works because the binder shares the fragment's package and the fields are package-private.
 */
package com.cymevo.acr.features.photopreview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.storiesprogressview.StoriesProgressView;
import com.github.chrisbanes.photoview.PhotoView;
import com.cymevo.acr.custom.widgets.hexagon.HexagonView;

public class PhotoPreviewFragment_ViewBinding implements Unbinder {

    public PhotoPreviewFragment_ViewBinding(PhotoPreviewFragment activity, View view) {
        // User Image
        activity.previewPhoto = Utils.findRequiredViewAsType(view, R.id.user_image, "field 'previewPhoto'", PhotoView.class);
        activity.glynkLoaderView = Utils.findRequiredViewAsType(view, R.id.update_status_loader, "field 'glynkLoaderView'", HexLoader.class);


        // Other
        activity.likeIcon = Utils.findRequiredViewAsType(view, R.id.like_icon, "field 'likeIcon'", ImageView.class);
        activity.likeText = Utils.findRequiredViewAsType(view, R.id.like_text, "field 'likeText'", TextView.class);
        activity.likeCount = Utils.findRequiredViewAsType(view, R.id.num_likes, "field 'likeCount'", TextView.class);
        activity.instagramShare = Utils.findRequiredViewAsType(view, R.id.instagram_share, "field 'instagramShare'", ImageView.class);
        activity.downloadIcon = Utils.findRequiredViewAsType(view, R.id.download_icon, "field 'downloadIcon'", ImageView.class);
        activity.shareIcon = Utils.findRequiredViewAsType(view, R.id.share_icon, "field 'shareIcon'", ImageView.class);
        activity.deleteStory = Utils.findRequiredViewAsType(view, R.id.delete_story, "field 'deleteStory'", ImageView.class);
        activity.closeStory = Utils.findRequiredViewAsType(view, R.id.close_story, "field 'closeStory'", ImageView.class);
        activity.storiesProgressView = Utils.findRequiredViewAsType(view, R.id.stories_progress_view, "field 'storiesProgressView'", StoriesProgressView.class);
        activity.imageCaption = Utils.findRequiredViewAsType(view, R.id.image_caption, "field 'imageCaption'", TextView.class);


        // Owner header views used by bindOwner; the avatar is an ImageView while both containers
        // are HexagonViews.
        activity.opImage = Utils.findRequiredViewAsType(view, R.id.story_user_dp, "field 'opImage'", ImageView.class);
        activity.opImageBg = Utils.findRequiredViewAsType(view, R.id.story_user_dp_container_border, "field 'opImageBg'", HexagonView.class);
        activity.opImageLL = Utils.findRequiredViewAsType(view, R.id.story_user_dp_container, "field 'opImageLL'", HexagonView.class);
        activity.opName = Utils.findRequiredViewAsType(view, R.id.story_user_name, "field 'opName'", TextView.class);
    }

    @Override
    public void unbind() {
        // No bindings are released here.
    }

}
