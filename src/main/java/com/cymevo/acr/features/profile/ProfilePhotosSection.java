/*
 * Builds a horizontal gallery card for one user's profile photos. The constructor decides
 * own-profile mode through UserSession, inflates and binds the layout, and starts fetching page 1
 * of that user's photos; the card stays hidden until the response decides whether to show it.
 * uploadPhoto shows the local Uri in the adapter at once, compresses the image, uploads it and
 * hands the result to an UploadCallback built with this section, the Uri and the description.
 * createPhotoPost takes a JSON response carrying image_url, creates a post from it, swaps the
 * adapter entry for that Uri with the new Post and bumps the shared photoCount.
 */
package com.cymevo.acr.features.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.PagedApiResponse;
import com.cymevo.acr.datamodel.Post;
import com.cymevo.core.session.UserSession;
import com.cymevo.util.ImagePickerUtils;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

public class ProfilePhotosSection extends FrameLayout {

  @BindView(R.id.ll_profile_gallery) View llRootView;
  @BindView(R.id.section_title) TextView tvSectionTitle;
  @BindView(R.id.count_view) TextView photoCountView;
  @BindView(R.id.edit_option) TextView editPhotos;
  @BindView(R.id.separator_bar) TextView separatorBar;
  @BindView(R.id.see_all_option) TextView seeAllOption;
  @BindView(R.id.tooltip) FrameLayout toolTip;
  @BindView(R.id.photos_container) RecyclerView photosContainer;

  /**
   * Set once in the constructor; it drives the title, the edit and see-all options, and whether an
   * empty or failed gallery is still shown.
   */
  private boolean isOwnProfile = false;
  private String userId;
  private ProfilePhotosAdapter adapter;

  /**
   * Both fields must be assigned before setupViews, because setupViews reads them and starts the
   * network fetch.
   */
  public ProfilePhotosSection(Context context, String userId) {
    super(context);
    this.isOwnProfile = UserSession.isCurrentUser(userId);
    this.userId = userId;
    setupViews();
  }

  private void setupViews() {
    // Inflating with this as the root attaches the layout to this FrameLayout, and the bind fills
    // the annotated fields, so every view access below depends on this line running first.
    ButterKnife.bind(FrameLayout.inflate(getContext(), R.layout.acr_card_my_photos_profile, this));

    // Kept hidden until getUserPhotos has a response to judge by.
    llRootView.setVisibility(View.GONE);

    tvSectionTitle.setText(isOwnProfile? "My Gallery" : "Gallery");
    editPhotos.setVisibility(isOwnProfile? VISIBLE : GONE);
    // The hosting Context must be a ProfileActivity, or the cast throws ClassCastException when
    // the option is tapped.
    editPhotos.setOnClickListener(v -> ((ProfileActivity) getContext()).requestStoragePermission());
    separatorBar.setVisibility(isOwnProfile? VISIBLE : GONE);
    seeAllOption.setVisibility(isOwnProfile? VISIBLE : GONE);
    if (isOwnProfile) {
      seeAllOption.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(getContext(), UserGalleryActivity.class);
          intent.putExtra("user_id", userId);
          getContext().startActivity(intent);
        }
      });
    }

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    adapter = new ProfilePhotosAdapter(getContext(), userId);
    photosContainer.setLayoutManager(linearLayoutManager);
    photosContainer.setAdapter(adapter);

    // The fetch starts during construction, so its callback can arrive at any time after the view
    // exists.
    getUserPhotos();
  }

  /**
   * Holds the last value given to setPhotoCount; createPhotoPost raises it by one after each
   * created post. It starts at 0.
   */
  private int photoCount;
  /**
   * Created on the first successful post creation and reused after that.
   */
  private Gson gson;

  /**
   * The response must be a JSON object with a string image_url; otherwise the getAs calls throw
   * before any request is sent. The post goes out with a one-item tag list, the section
   * "MY_PHOTOS" and the stored forum-permissions JSON, which defaults to "{}".
   */
  final void createPhotoPost(JsonElement jsonResponse, Uri uri, String content) {
    JsonObject data = jsonResponse.getAsJsonObject();
    String imageUrl = data.getAsJsonPrimitive("image_url").getAsString();
    List<String> tags = Collections.singletonList(String.valueOf(102));
    ApiClient
        .service()
        .createPost(
            content, imageUrl,
            tags,
            "MY_PHOTOS", "",
            UserSession.getString("key_forum_permissions_json", "{}")
        )
        .enqueue(new ApiCallback<JsonElement>() {
          @Override
          public void onResponse(JsonElement response, Response code) {
            // A response failing checkResponse ends here, so the adapter entry and the count stay
            // as they were.
            if (!ApiClient.checkResponse(response, code)) return;
            if (gson == null) {
              gson = new GsonBuilder().create();
            }

            JsonObject postJson = response.getAsJsonObject()
                .getAsJsonObject("post");

            Post newPost = gson.fromJson(postJson, Post.class);
            // Matches the entry by the same Uri that uploadPhoto passed to addPhoto.
            adapter.replacePhoto(uri, newPost);
            // Pre-increment stores the new value before it is passed on; for example 4 becomes 5
            // and "(5)" is shown.
            setPhotoCount(++photoCount);
          }
        });
  }

  public void getUserPhotos() {
    ApiClient
        .service()
        .fetchPhotos(userId, 1)
        .enqueue(new ApiCallback<PagedApiResponse<ArrayList<Post>>>() {
          @Override
          public void onResponse(PagedApiResponse<ArrayList<Post>> response, Response<PagedApiResponse<ArrayList<Post>>> code) {
            if (response.isSuccess()) {
              // Shown when photos exist, or when the list is empty on the owner's profile; another
              // user's empty gallery is hidden.
              if(response.getData().size() > 0 || (response.getData().size() == 0 && isOwnProfile)) {
                llRootView.setVisibility(VISIBLE);
              }else {
                llRootView.setVisibility(GONE);
              }
              adapter.setPhotos(response.getData());
            } else {
              // After a failed fetch the owner still sees the card, while others do not, and the
              // adapter is cleared with null.
              if(isOwnProfile) {
                llRootView.setVisibility(VISIBLE);
              }else {
                llRootView.setVisibility(GONE);
              }
              adapter.setPhotos(null);
            }
          }
        });
  }

  public void uploadPhoto(Uri photoUri, String description) {
    // The local Uri is added before compression so the photo appears at once; createPhotoPost
    // later replaces it by the same Uri.
    adapter.addPhoto(photoUri);
    // Compression runs first, and the multipart upload is sent from its callback with the
    // compressed image both as a text body and as the image part.
    ImagePickerUtils.compressImage(getContext(), photoUri, compressedImage -> ApiClient
        .service()
        .uploadMedia(
            ApiClient.toBody("POST"),
            ApiClient.toBody(compressedImage),
            ApiClient.toBody("image"),
            ApiClient.toImagePart(compressedImage),
            ApiClient.toBody(""))
        .enqueue(new UploadCallback(this, photoUri, description))
    );
  }

  /**
   * The edit option is toggled only on the owner's profile: a non-empty list shows it, a null or
   * empty one hides it. For other users it stays hidden from setupViews.
   */
  public void setImages(ArrayList<Post> photos) {
    if(isOwnProfile) {
      if(photos != null && !photos.isEmpty()) {
        editPhotos.setVisibility(View.VISIBLE);
      }else {
        editPhotos.setVisibility(View.GONE);
      }
    }
    adapter.setPhotos(photos);
  }

  /**
   * Stores the count and wraps it in parentheses, for example 3 shows "(3)".
   */
  public void setPhotoCount(int photoCount){
    this.photoCount = photoCount;
    String text = "(" + photoCount +")";
    photoCountView.setText(text);
  }

}
