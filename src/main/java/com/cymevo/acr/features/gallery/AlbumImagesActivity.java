/*
 * Shows one album's posts as a three-column grid in which every block of twelve tiles has two
 * double-size tiles, loads further pages from the server as the user scrolls, and lets the user
 * add photos or edit or delete the album. loadPage keeps a page counter that advances before each
 * request and steps back on failure; reloadFromStart resets it so the first response decides
 * whether the empty page shows. A new photo first appears as a local placeholder post whose image
 * is the file URI, and is then compressed and uploaded; replacePost later swaps in the server's
 * post by matching that URI string. pendingUpload decides whether an image picked in
 * onActivityResult becomes the edit popup's cover or a new album photo. Edits and deletions are
 * announced on the default EventBus.
 */
package com.cymevo.acr.features.gallery;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.datamodel.Album;
import com.cymevo.acr.datamodel.Post;
import com.cymevo.acr.features.photopreview.PhotoPreviewActivity;
import com.cymevo.core.events.ImagesChangedEvent;
import com.cymevo.core.session.UserSession;
import com.cymevo.core.ui.list.EndlessScrollListener;
import com.cymevo.core.utils.Analytics;
import com.cymevo.core.utils.ChatPermissions;
import com.cymevo.customviews.BaseRecyclerAdapter;
import com.cymevo.customviews.decoration.SpacingItemDecoration;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.customviews.widgets.theme.HexagonMaskView;
import com.cymevo.customviews.widgets.theme.ThemeImageView;
import com.cymevo.events.AlbumDeleteEvent;
import com.cymevo.events.AlbumEditEvent;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.popup.AlertPopup;
import com.cymevo.popup.CreateAlbumPopup;
import com.cymevo.toast.ToastUtils;
import com.cymevo.util.ImagePickerUtils;
import com.cymevo.util.ViewUtils;
import com.arasthel.spannedgridlayoutmanager.SpanSize;
import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.MediaType;
import com.esafirm.imagepicker.model.Image;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.cymevo.util.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import permissions.rationale.DialogAction;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AlbumImagesActivity extends BaseActivity implements ActivityCallback {

    @BindView(R.id.header_back_button)
    ImageView backButton;
    @BindView(R.id.album_name)
    TextView headerTitle;
    @BindView(R.id.gallery_recycler_view)
    RecyclerView galleryRecyclerView;
    @BindView(R.id.loading_page)
    LoadingPage loaderView;
    @BindView(R.id.fab_add_pic)
    FrameLayout fabAddGallaryPic;
    @BindView(R.id.empty_page)
    RelativeLayout emptyPage;
    @BindView(R.id.btn_empty_page_upload_photo)
    Button buttonUploadImage;
    @BindView(R.id.imageview_album_menu)
    ThemeImageView threeDotMenu;

    /**
     * Static so the click handler in GalleryViewHolder can publish the current post list for
     * PhotoPreviewActivity; it is set to the adapter's list on each photo click and nulled in
     * onDestroy.
     */
    public static ArrayList<Post> galleryPosts = new ArrayList<>();

    private Album album;
    private GalleryAdapter adapter;
    /**
     * Last page requested; 0 means nothing has been requested yet, and because loadPage increments
     * before calling, the first request asks for page 1.
     */
    private int page = 0;
    private Uri mediaUri;
    private String mediaCaption;
    private Gson gson;
    private CreateAlbumPopup createAlbumPopup;
    /**
     * True between a cover tap in the edit popup and the picker's result; it routes that result to
     * the popup instead of creating a new post.
     */
    boolean pendingUpload = false;
    private SpannedGridLayoutManager gridLayoutManager;

    public void hideKeyboard(){
        ViewUtils.hideKeyboard(this);
    }

    void handlePermissionRationale(DialogAction which) {
        which.proceed();
    }

    /**
     * Pages are fetched in order by incrementing page before the request; a call that ends in
     * onFailure decrements it again, so the next attempt, such as the loader's retry, asks for the
     * same page.
     */
    public void loadPage() {
        page++;
        ApiClient.getService().getAlbumPosts(page, album.getId(), "").enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResult(JsonElement response, Response<JsonElement> rawResponse) {
                // Unsuccessful results stop here, before the loading view switches to its content.
                if(!ApiClient.isSuccessful(response,rawResponse)) return;

                loaderView.showContent();
                JsonArray feed = response.getAsJsonObject().getAsJsonArray("feed");
                // Only an empty first page counts as an empty album; an empty later page, say page
                // 3, just hides the empty view, and addPosts returns early, so nothing is
                // appended.
                if (page == 1 && feed.size() == 0) {
                    showEmptyPage(true);
                } else {
                    showEmptyPage(false);
                    ArrayList<Post> posts = new ArrayList<>();
                    Gson gson = new Gson();
                    for (JsonElement element : feed) {
                        // Each feed entry wraps its post in a "post" object, and only that inner
                        // object is mapped to Post.
                        JsonObject postElement = element.getAsJsonObject().getAsJsonObject("post");
                        Post post = gson.fromJson(postElement, Post.class);
                        posts.add(post);
                    }
                    // The count is read before addPosts so the inserted range starts at the old
                    // end; with 30 items and 15 new posts, it notifies 15 insertions starting at
                    // position 30.
                    int count = adapter.getItemCount();
                    adapter.addPosts(posts);
                    adapter.notifyItemRangeInserted(count, posts.size());
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                page--;
                loaderView.showError();
            }
        });

    }

    /**
     * Saves a new cover URL and name for this album; on success the header shows the name the
     * server returns, and an AlbumEditEvent carrying the parsed album is posted for other
     * listeners.
     */
    final void editAlbum(String cover, String name) {
        ApiClient.getService().editAlbum(album.getId(), cover, name).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResult(JsonElement response, Response<JsonElement> rawResponse) {
                if(!ApiClient.isSuccessful(response,rawResponse)) return;

                // The Gson instance is created on first use and shared with uploadAlbumImage.
                if (gson == null) {
                    gson = new GsonBuilder().create();
                }
                JsonObject albumElement = response.getAsJsonObject().getAsJsonObject("album");
                Album editedAlbum = gson.fromJson(albumElement, Album.class);
                headerTitle.setText(editedAlbum.getName());
                EventBus.getDefault().post(new AlbumEditEvent(editedAlbum));
                ToastUtils.show(getBaseContext(), "Successfully edited");
            }
        });
    }

    /**
     * Creates a post in this album for an already uploaded image, then swaps the local placeholder
     * whose image equals the given URI for the server's post and posts ImagesChangedEvent.
     */
    final void uploadAlbumImage(String text, Uri image, String type) {
        ApiClient.getService().createPost(type, text, Collections.singletonList(String.valueOf(102)), "MY_PHOTOS", album.getId(), UserSession.getString("key_forum_permissions_json", "{}")).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResult(JsonElement response, Response<JsonElement> rawResponse) {
               if(!ApiClient.isSuccessful(response,rawResponse)) return;

               if (gson == null) {
                    gson = new GsonBuilder().create();
                }
                JsonObject postElement = response.getAsJsonObject().getAsJsonObject("post");
                Post post = gson.fromJson(postElement, Post.class);
                adapter.replacePost(image, post);
                EventBus.getDefault().post(new ImagesChangedEvent());
            }
        });
    }

    /**
     * Asks for confirmation first, and Cancel only dismisses the popup; a successful delete shows
     * a toast, posts AlbumDeleteEvent with this album and finishes the activity.
     */
    private void confirmDeleteAlbum() {
        AlertPopup deletePopup = new AlertPopup(this) {
            @Override
            public void onNegativeClick() {
                this.dismiss();
            }

            @Override
            public void onPositiveClick() {
                ApiClient.getService().deleteAlbum(album.getId()).enqueue(new ApiCallback<JsonElement>() {
                    @Override
                    public void onResult(JsonElement response, Response<JsonElement> rawResponse) {
                        if(!ApiClient.isSuccessful(response,rawResponse)) return;
                        ToastUtils.show(AlbumImagesActivity.this.getBaseContext(), "Album Successfully deleted");
                        EventBus.getDefault().post(new AlbumDeleteEvent(album));
                        AlbumImagesActivity.this.finish();
                    }
                });
            }
        };
        deletePopup.setPositiveButtonText(getString(R.string.delete_caps));
        deletePopup.setNegativeButtonText(getString(R.string.cancel));
        deletePopup.show();
    }

    private void showEditAlbumPopup() {
        // Kept in a field because onActivityResult later hands the picked cover image to this
        // popup.
        createAlbumPopup = CreateAlbumPopup.createAndShowForEdit(getSupportFragmentManager(), null, album, true);
        createAlbumPopup.setListener(new CreateAlbumPopup.CreateAlbumListener() {
            /**
             *  If they'll click on the cover in Edit album Flow, we'll get the uri and cover will be set
             */
            @Override
            public void onCoverClick() {
                // Set before the permission request so the image picked afterwards comes back as
                // the popup's cover.
                pendingUpload = true;
                requestStoragePermission();
            }

            /**
             * When they'll click add button, uri and cover will come as param
             */
            @Override
            public void onCreateAlbum(String name, Uri uri, Album gson) {
                // The Album argument supplies the current image URL, which is used as the cover
                // when no new file was picked.
                uploadAndAddToAlbum(uri, gson.getImage(), name);
            }

        });
    }

    /**
     * Resets paging to before the first page so loadPage fetches page 1; posts already in the
     * adapter are not cleared.
     */
    private void reloadFromStart() {
        page = 0;
        loadPage();
    }

    private void showAlbumMenu(final View view) {
        ContextThemeWrapper theme = new ContextThemeWrapper(this, R.style.MenuStyle);
        PopupMenu popup = new PopupMenu(theme, view, Gravity.END);
        popup.inflate(R.menu.menu_albums);
        MenuItem deleteAlbum = popup.getMenu().findItem(R.id.delete_album);
        // The delete entry is visible only to admins or to the user who created the album.
        if (ChatPermissions.hasAdminAccess() || UserSession.isCurrentUser(album.getAlbumCreatedBy().id)) {
            deleteAlbum.setVisible(true);
        } else {
            deleteAlbum.setVisible(false);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.delete_album:
                        confirmDeleteAlbum();
                        break;
                    case R.id.edit_album:
                        showEditAlbumPopup();
                        break;
                    case R.id.uplpad_photos:
                        requestStoragePermission();
                        break;
                }
                // Returning false reports the click as not consumed; the chosen action has already
                // been started by then.
                return false;
            }
        });

        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popup) {
                // Restores the normal menu icon whenever the popup closes.
                threeDotMenu.setImageResource(R.drawable.header_menu_normal);
            }
        });
        popup.show();
    }

    // In every block of 12 tiles, positions 4 and 9 span two columns and two rows.
    private boolean isLargeTile(int position) {
        // Positions 0 to 3 give negative remainders and stay 1x1; position 4 gives 0 and position
        // 9 gives 5, so both are large, and positions 16 and 21 repeat the pattern.
        int spot = (position - 4) % 12;
        return spot == 0 || spot == 5;
    }

    /**
     * Opens the picker for a single image with nothing preselected; the result arrives in
     * onActivityResult.
     */
    void openImagePicker(int requestCode, List<String> granted) {
        String imageTitle = getString(R.string.pick_image_title);
        ImagePickerUtils.pickImages(this, 1, imageTitle, Collections.emptyList(), MediaType.IMAGE);
    }

    public void requestStoragePermission() {
        // The grant result comes back through onRequestPermissionsResult, which forwards it to
        // PermissionHelper.
        PermissionHelper.requestPermissions(this, 98, Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    /**
     * Compresses the image first, then uploads the compressed path as a multipart file;
     * UploadCallback receives the original URI and caption rather than the compressed path.
     */
    public void uploadMedia(Uri filePath, String caption) {
        ImagePickerUtils.compressImage(this,
                filePath, path -> ApiClient.getService().uploadFile(ApiClient.toPart("POST"), ApiClient.toPart(path),
                        ApiClient.toPart("image"), null, ApiClient.toPart(""))
                        .enqueue(new UploadCallback(this, filePath, caption)));
    }

    /**
     * Handles the edit popup's result: a new file is compressed and uploaded, and
     * CaptionUploadCallback gets the album name; with no file, the existing URL and the name go
     * straight to editAlbum.
     */
    public void uploadAndAddToAlbum(final Uri filePath,
                                    final String url,
                                    final String name) {
        if (filePath != null) {
            ImagePickerUtils.compressImage(this,
                    filePath, path -> ApiClient.getService().uploadFile(ApiClient.toPart("POST"), ApiClient.toPart(path),
                            ApiClient.toPart("image"), null, ApiClient.toPart(""))
                            .enqueue(new CaptionUploadCallback(this, name)));
        } else {
            editAlbum(url, name);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled or failed result clears pendingUpload, so a later pick is not taken for a
        // cover.
        if (resultCode != RESULT_OK) {
            pendingUpload = false;
            return;
        }

        if (ImagePicker.shouldHandle(requestCode, resultCode, intent)) {
            Image imageFromPicker = ImagePicker.getFirstImageOrNull(intent);
            // If nothing was picked, the method returns and pendingUpload keeps its value.
            if (null == imageFromPicker) return;
            Uri selectedImageUri = Uri.fromFile(new File(imageFromPicker.getPath()));
            if (pendingUpload) {
                // pendingUpload is set to true only from the edit popup's listener, so
                // createAlbumPopup already exists here.
                createAlbumPopup.setCoverImage(selectedImageUri);
                pendingUpload = false;
            } else {
                // Otherwise the picked image opens AddAlbumImageActivity for this album.
                AddAlbumImageActivity.start(this, selectedImageUri, true, album, true);
            }
        } else if (requestCode == 15323) {
            String caption = intent.getStringExtra("ARG_MEDIA_CAPTION");
            Uri mediaUri = intent.getParcelableExtra("ARG_MEDIA_URI");
            adapter.prependPost(mediaUri, caption);
            uploadMedia(mediaUri, caption);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.album_image_gallery);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The album must be present, since its name is read below and every request uses its id.
        album = (Album) intent.getSerializableExtra("ARG_ALBUM");
        mediaUri = intent.getParcelableExtra("ARG_MEDIA_URI");
        mediaCaption = intent.getStringExtra("ARG_MEDIA_CAPTION");

        headerTitle.setText(album.getName());
        headerTitle.setOnClickListener(view -> galleryRecyclerView.scrollToPosition(0));
        backButton.setOnClickListener(v -> onBackPressed());
        gridLayoutManager = new SpannedGridLayoutManager(
                SpannedGridLayoutManager.Orientation.VERTICAL, 3);
        galleryRecyclerView.setLayoutManager(gridLayoutManager);
        int spacing = ViewUtils.dpToPx(getResources(),1);
        galleryRecyclerView.addItemDecoration(new SpacingItemDecoration(spacing));

        gridLayoutManager.setSpanSizeLookup(new SpannedGridLayoutManager.SpanSizeLookup(position ->
                (isLargeTile(position))
                        ? new SpanSize(2, 2)
                        : new SpanSize(1, 1))
        );

        adapter = new GalleryAdapter(this, new ArrayList<>());
        galleryRecyclerView.setAdapter(adapter);
        // The listener's own page argument is not used; loadPage advances the activity's counter
        // instead.
        galleryRecyclerView.addOnScrollListener(new EndlessScrollListener((SpannedGridLayoutManager) galleryRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loadPage();
            }
        });

        fabAddGallaryPic.setOnClickListener(view -> requestStoragePermission());
        buttonUploadImage.setOnClickListener(view -> requestStoragePermission());
        // The loader's retry calls loadPage for the page that failed, because onFailure stepped
        // the counter back.
        loaderView.setLoadingListener(this::loadPage);
        threeDotMenu.setOnClickListener(view -> showAlbumMenu(view));

        // A media URI passed in the intent is shown as a placeholder and uploaded before the first
        // page loads, so it sits at position 0.
        if(null != mediaUri){
            adapter.prependPost(mediaUri, mediaCaption);
            uploadMedia(mediaUri,mediaCaption);
        }

        reloadFromStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static list so it no longer refers to this screen's posts once the screen is
        // destroyed.
        galleryPosts = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    final void showEmptyPage(boolean showEmpty) {
        if (showEmpty) emptyPage.setVisibility(View.VISIBLE);
        else emptyPage.setVisibility(View.GONE);
    }


    /**
     * Holds the posts in display order; addPosts leaves notifying to the caller, while prependPost
     * and replacePost notify the change themselves.
     */
    class GalleryAdapter extends BaseRecyclerAdapter {
        Context context;
        ArrayList<Post> posts;

        GalleryAdapter(Context context, ArrayList<Post> posts) {
            this.context = context;
            this.posts = posts;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            ((GalleryViewHolder) holder).recycle();
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((GalleryViewHolder) holder).bindPost(posts.get(position));
        }

        @Override
        public int getDataItemCount() {
            return posts.size();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.gallery_item, parent, false);
            return new GalleryViewHolder(v);
        }

        /**
         * Empty input returns early; otherwise the posts are appended without notifying, and
         * loadPage notifies the inserted range after this returns.
         */
        public void addPosts(ArrayList<Post> mPosts) {
            if (mPosts.size() == 0) return;
            posts.addAll(mPosts);
        }

        public void prependPost(Uri uri, String caption) {
            // Uri.EMPTY is skipped; the placeholder has only its image, text and urlized text set,
            // and its image string is the key that replacePost later matches.
            if (Uri.EMPTY.equals(uri)) return;
            Post post = new Post();
            post.setImage(uri.toString());
            post.setText(caption);
            post.setUrlizedText(caption);
            posts.add(0, post);
            notifyItemInserted(0);
        }

        /**
         * Replaces only the first post whose image string equals the URI and notifies that
         * position; if nothing matches, nothing changes.
         */
        public void replacePost(Uri mediaUri, Post post) {
            String postMedia = mediaUri.toString();
            for (int i = 0; i < posts.size(); i++) {
                if (posts.get(i).getImage().equals(postMedia)){
                    posts.set(i,post);
                    notifyItemChanged(i);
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


            private void bindPost(final Post post) {
                if (post == null) return;
                String userImage = post.getImage();
                ((CardView) itemView).setCardBackgroundColor(Color.parseColor(ViewUtils.getPlaceholderColor()));
                itemView.setOnClickListener(view -> {

                    Context context = itemView.getContext();
                    Analytics.AnalyticsEvent event=Analytics.newEvent();
                    event.setName("Clicked on Photo in Community Album");
                    event.send();
                    // Publishes the adapter's list through the static field, then opens the
                    // preview at the tapped position with the current page and album id.
                    galleryPosts = posts;
                    // getAdapterPosition is read at click time, so it reflects posts prepended
                    // since the item was bound.
                    PhotoPreviewActivity.start(context, galleryPosts, getAdapterPosition(),
                            "",
                            "IS_COMMUNITIES_PHOTOS",
                            page,
                            "AlbumGallery",
                            false,
                            album.getId());
                });
                ImageLoader.loadImage(userPostPhoto, userImage);
                // Posts not yet saved on the server have id 0 and show the loader
                loaderView.setVisibility(post.getId() == 0 ? View.VISIBLE : View.GONE);
            }

            GalleryViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }

            private void recycle() {
            }
        }
    }
}
