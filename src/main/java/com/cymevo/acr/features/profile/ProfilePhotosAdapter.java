/*
 * RecyclerView adapter for a user's photo grid. With no photos it shows five add-photo placeholder
 * cells; otherwise it shows headerCount header cells, which also use the add-photo card, followed
 * by one cell per photo. The view type codes 174 (header), 175 (placeholder) and 176 (photo) tie
 * getItemViewType, onCreateViewHolder and onBindViewHolder together, and getPhoto and
 * toAdapterPosition shift positions by headerCount. Picked images are prepended as local posts and
 * replaced later by replacePhoto, which matches on the same image string.
 */
package com.cymevo.acr.features.profile;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.Post;
import com.cymevo.acr.features.photopreview.PhotoPreviewActivity;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.core.helpers.Analytics;

import com.cymevo.util.ImageLoader;

import java.util.ArrayList;

class ProfilePhotosAdapter extends RecyclerView.Adapter<ProfilePhotosAdapter.BaseViewHolder> {

    private final Context context;
    private ArrayList<Post> photos;
    private final String userId;
    /**
     * Number of leading header cells; it is never changed here, so adapter and list positions
     * coincide.
     */
    private int headerCount = 0;

    ProfilePhotosAdapter(Context context, String userId) {
        this.context = context;
        this.userId = userId;
        this.photos = new ArrayList<>();
    }

    private Post getPhoto(int position) {
        return this.photos.get(position - headerCount);
    }

    private int toAdapterPosition(int position) {
        return position + headerCount;
    }

    /**
     * Uri.EMPTY is ignored. The new post goes to the front, so every position shifts, which is why
     * the whole set is reported as changed.
     */
    public void addPhoto(Uri uri) {
        if (Uri.EMPTY.equals(uri))
            return;

        Post localPost = new Post();

        localPost.setImage(uri.toString());
        this.photos.add(0, localPost);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ProfilePhotosAdapter.BaseViewHolder baseViewHolder, int position) {
        int viewType = this.getItemViewType(position);

        // Placeholder and header cells both bind the add-photo click.
        if (viewType == 175 || viewType == 174) {
            ((AddPhotoViewHolder) baseViewHolder).bindAddButton();
        } else if (viewType == 176) {
            Post post = this.getPhoto(position);

            ((UserImageViewHolder) baseViewHolder).bindPhoto(post);
        }
    }

    @Override
    public ProfilePhotosAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 174) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.acr_card_add_photo, parent, false);
            return new AddPhotoViewHolder(view);
        } else if (viewType == 175) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.acr_card_add_image_place_holder, parent, false);
            return new AddPhotoViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.acr_card_user_image, parent, false);
            return new UserImageViewHolder(view);
        }
    }

    /**
     * Finds the first post whose image string equals oldUri.toString(), the form addPhoto stores,
     * and replaces only that post; with no match nothing changes.
     */
    public void replacePhoto(Uri oldUri, Post newPhoto) {
        final String oldImage = oldUri.toString();

        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).getImage().equals(oldImage)) {
                photos.set(i, newPhoto);
                // Converts the list index to an adapter position before notifying.
                notifyItemChanged(toAdapterPosition(i));
                return;
            }
        }
    }

    /**
     * Because && binds tighter than ||, a fresh empty list is installed only for null, or for an
     * empty list while already empty; any other list, including an empty one while photos exist,
     * is kept by reference.
     */
    public void setPhotos(ArrayList<Post> photos) {
        if (photos == null || photos.isEmpty() && this.photos.isEmpty()) {
            this.photos = new ArrayList<>();
        } else {
            this.photos = photos;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no photos there are always 5 placeholder cells; with 3 photos and no header there
        // are 3 cells.
        return this.photos.isEmpty() ? 5 : this.photos.size() + this.headerCount;
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);

        if (position < this.headerCount) {
            return 174;
        }

        if (this.photos.isEmpty()) {
            return 175;
        }

        return 176;
    }

    class AddPhotoViewHolder extends BaseViewHolder {

        AddPhotoViewHolder(View view) {
            super(view);
        }

        /**
         * Tapping requires the adapter's context to be a ProfileActivity, which handles the
         * storage permission request.
         */
        private void bindAddButton() {
            this.itemView.setOnClickListener(v -> {
                final Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();

                analyticsEvent.setName("Add photo in Profile Gallery");
                analyticsEvent.log();

                ((ProfileActivity) context).requestStoragePermission();
            });
        }
    }

    class UserImageViewHolder extends BaseViewHolder {
        @BindView(R.id.glynk_loader)
        HexLoader loaderView;
        @BindView(R.id.image_view)
        ImageView imageView;

        int photoId;
        String imageUrl;

        UserImageViewHolder(View view) {
            super(view);
            // photoId 0 marks a photo still waiting for its upload and only shows a toast;
            // otherwise, if there is an image, opens the preview over the whole list at this
            // cell's index minus headerCount.
            view.setOnClickListener(view1 -> {
                if (photoId == 0) {
                    Toast.makeText(imageView.getContext(), "Waiting for the upload to finish", Toast.LENGTH_SHORT).show();
                } else {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        PhotoPreviewActivity.start(imageView.getContext(), photos, getAdapterPosition() - headerCount, userId, "IS_USER_PHOTOS", 1, context.getClass().getSimpleName(), false);
                    }
                }
            });
            ButterKnife.bind(this, view);
        }

        /**
         * Stores the id and url that the click handler checks, loads the image and shows the
         * loader only while the id is 0.
         */
        private void bindPhoto(Post photo) {
            this.photoId = photo.getId();
            final String id = photo.getId() == 0 ? "" : String.valueOf(photo.getId());

            imageUrl = photo.getImage();

            ImageLoader.load(this.imageView, imageUrl);
            this.loaderView.setVisibility(this.photoId == 0 ? View.VISIBLE : View.GONE);
        }
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View view) {
            super(view);
        }
    }

}
