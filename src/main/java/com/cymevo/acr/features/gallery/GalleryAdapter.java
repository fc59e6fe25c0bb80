/*
 * Shows posts as gallery tiles in a RecyclerView and picks one of three binding modes from the
 * media type given at construction. Every mode loads the post image and shows the loader while the
 * post id is 0. The modes differ in what a click opens: a preview of the user's photos, a
 * community preview with an avatar link to the profile, or a video player started for a result.
 * Posts are appended through addItems, and removeItemById removes one and notifies the list.
 */
package com.cymevo.acr.features.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.datamodel.Post;
import com.cymevo.acr.features.photopreview.PhotoPreviewActivity;
import com.cymevo.acr.features.profile.ProfileActivity;
import com.cymevo.acr.features.toro.SinglePlayerActivity;
import com.cymevo.customviews.BaseRecyclerAdapter;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.theme.HexagonMaskView;
import com.cymevo.core.session.UserSession;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.util.ImageLoader;
import com.cymevo.util.ViewUtils;

import java.util.ArrayList;

class GalleryAdapter
  extends BaseRecyclerAdapter
{
  private Context context;
  /**
   * The offset passed to the community preview. Each addItems call sets it, even when the page is
   * empty.
   */
  private int startPosition;
  private final String mediaType;
  private ArrayList<Post> items;

  GalleryAdapter(Context context, String type) {
    UserSession.getCurrentUser().get("id").toString();

    this.mediaType = type;
    this.context = context;
    this.items = new ArrayList();
  }

  private void openProfile(Context context, String uid) {
    ProfileActivity.startWithUserId(context, uid);
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    super.onViewRecycled(holder);
    ((GalleryAdapter.GalleryViewHolder)holder).releaseResources();
  }

  @Override
  protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    Post userPhotoDTO = this.items.get(position);
    // Maps the media type to a binding mode: "IMAGE" binds as a user photo, "VIDEO" as a video,
    // and any other string as a community photo. Each hash match is checked with equals, so only
    // those exact strings pick the first two modes.
    String type = this.mediaType;
    byte typeIndex = -1;
    switch(type.hashCode()) {
      case 69775675:
        if (type.equals("IMAGE")) {
          typeIndex = 1;
        }
        break;
      case 81665115:
        if (type.equals("VIDEO")) {
          typeIndex = 0;
        }
    }

    switch(typeIndex) {
      case 0:
        ((GalleryAdapter.GalleryViewHolder)holder).bindVideo(userPhotoDTO);
        break;
      case 1:
        ((GalleryAdapter.GalleryViewHolder)holder).bindUserPhoto(userPhotoDTO);
        break;
      default:
        ((GalleryAdapter.GalleryViewHolder)holder).bindCommunityPhoto(userPhotoDTO);
    }
  }

  @Override
  public int getItemCount() {
    return this.items.size();
  }

  @Override
  protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(this.context).inflate(R.layout.gallery_item, parent, false);
    return new GalleryAdapter.GalleryViewHolder(view);
  }

  /**
   * Appends the page in its given order. startPosition is updated before the empty check, so an
   * empty page still changes it.
   */
  public void addItems(ArrayList<Post> userPhotoDTO, int startPosition) {
    this.startPosition = startPosition;
    if (userPhotoDTO.size() == 0) {
      return;
    }

    this.items.addAll(userPhotoDTO);
  }

  /**
   * Removes only the first post with a matching id and stops there. If no id matches, nothing
   * changes.
   */
  public void removeItemById(int id) {
    for(int i = 0; i < this.items.size(); ++i) {
      if (this.items.get(i).getId() == id) {
        this.items.remove(i);
        this.notifyItemRemoved(i);
        break;
      }
    }

  }

  class GalleryViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.user_gallery_photo)
    ImageView userPostPhoto;
    @BindView(R.id.user_image)
    HexagonMaskView userImageView;
    @BindView(R.id.glynk_loader)
    HexLoader loaderView;

    GalleryViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    private void releaseResources() {
    }

    private void bindCommon(Post item) {
      ImageLoader.loadImage(this.userPostPhoto, item.getImage());
      ((CardView)this.itemView).setCardBackgroundColor(Color.parseColor(ViewUtils.getPlaceholderColor()));

      // A post id of 0 shows the loader over the tile; any other id hides it.
      this.loaderView.setVisibility(item.getId() == 0 ? View.VISIBLE : View.GONE);
    }

    private void bindUserPhoto(Post item) {
      this.bindCommon(item);
      this.itemView.setOnClickListener((v) -> {
        if (!TextUtils.isEmpty(item.getImage())) {
          // The preview receives the whole item list, with this tile's adapter position as the
          // starting index.
          PhotoPreviewActivity.startWithPhotos(this.itemView.getContext(), items, getAdapterPosition(), "", "IS_USER_PHOTOS", 1, context.getClass().getSimpleName(), false);

        }
      });
      this.userImageView.setVisibility(View.GONE);
    }

    private void bindCommunityPhoto(Post item) {
      this.bindCommon(item);
      this.userImageView.setVisibility(View.VISIBLE);
      this.userImageView.setOnClickListener((v) -> {
        openProfile(context, item.getCreatedBy().id);
      });
      this.itemView.setOnClickListener((v) -> {
        Context context = this.itemView.getContext();

        Analytics.AnalyticsEvent event = Analytics.newEvent();
        event.setName("Clicked on Photo in Community Album");
        event.log();

        // The list is shared through the static CommunitiesGallery.cachedPosts field before the
        // preview starts, instead of being placed in the intent.
        CommunitiesGallery.cachedPosts = items;
        PhotoPreviewActivity.startFromCache(context, null, this.getAdapterPosition(), "", "IS_COMMUNITIES_PHOTOS", startPosition, CommunitiesGallery.class.getSimpleName(), true);
      });
    }

    private void bindVideo(Post item) {
      this.bindCommon(item);
      // An empty video string gives a null URI, and that null is still passed to the player.
      Uri mediaUri = TextUtils.isEmpty(item.getVideo()) ? null : Uri.parse(item.getVideo());

      this.itemView.setOnClickListener((v) -> {
        // The click casts the adapter's context to BaseActivity, so that context must be one. The
        // player's result comes back under request code 569.
        Intent intent = SinglePlayerActivity.createIntent(
                context, 0, mediaUri, null,
                true, item.getId());
        ((BaseActivity)context).startActivityForResult(intent, 569);

      });
      this.userImageView.setVisibility(View.GONE);
    }
  }
}
