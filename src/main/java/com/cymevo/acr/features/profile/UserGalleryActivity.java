/*
 * Shows one user's photos in a three-column spanned grid that loads more posts from the server as
 * the list scrolls, and lets the user add a photo. The page counter is advanced by loadPage and
 * stepped back on failure, and the same counter is passed to the photo preview. Adding a photo
 * goes picker, then AddAlbumImageActivity, then onActivityResult. That step inserts a local
 * placeholder row at the top, compresses and uploads the file, and once the post is created swaps
 * in the server post for the row whose image string equals the local URI. setupViews must run, as
 * onCreate does, before any callback touches the adapter.
 */
package com.cymevo.acr.features.profile;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.datamodel.Post;
import com.cymevo.acr.datamodel.Album;
import com.cymevo.acr.datamodel.PagedApiResponse;
import com.cymevo.acr.features.gallery.AddAlbumImageActivity;
import com.cymevo.acr.features.photopreview.PhotoPreviewActivity;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.core.prefs.UserSession;
import com.cymevo.core.ui.list.EndlessScrollListener;
import com.cymevo.customviews.BaseRecyclerAdapter;
import com.cymevo.customviews.decoration.SpacingItemDecoration;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.customviews.widgets.theme.HexagonMaskView;
import com.cymevo.util.ImagePickerUtils;
import com.cymevo.util.ViewUtils;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.MediaType;
import com.esafirm.imagepicker.model.Image;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class UserGalleryActivity extends BaseActivity implements ActivityCallback {

    /**
     * Static hand-off of the adapter's list to the photo preview. It is set on each photo click
     * and set to null in onDestroy, so anything reading it must handle null.
     */
    public static ArrayList<Post> sharedPhotos = new ArrayList<>();
    @BindView(R.id.gallery_recycler_view) RecyclerView galleryRecyclerView;
    @BindView(R.id.fab_add_pic) ImageView fabUploadImage;
    @BindView(R.id.loading_page) LoadingPage loaderView;
    @BindView(R.id.fading_edge_layout) FadingEdgeLayout fadingEdgeLayout;
    @BindView(R.id.empty_page) RelativeLayout emptyPage;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.app_bar_layout) AppBarLayout appBarLayout;
    @BindView(R.id.back_btn) View backBtn;
    @BindView(R.id.title) TextView tviewtoolbarTitle;
    private String userId;
    /**
     * Last page requested. Zero means nothing is loaded yet, so loadPage's first request asks for
     * page 1.
     */
    private int page = 0;
    private SpannedGridLayoutManager layoutManager;
    /**
     * Created in setupViews. The paging, caption-result and upload callbacks all use it, so none
     * of them may run before setupViews.
     */
    public GalleryAdapter adapter;
    /**
     * Built on the first upload success and reused after that.
     */
    private Gson gson;

    void openAppSettings() {
        ViewUtils.openAppSettings(this);
    }

    /**
     * Continues the rationale dialog's action rather than cancelling it.
     */
    void dismissPicker(permissions.rationale.DialogAction action) {
        action.proceed();
    }

    /**
     * Launches the picker for images only, with an upload title and an empty preselection list.
     */
    void openImagePicker(int count, List<String> files) {
        ImagePickerUtils.launchPicker(this, 1, "Pick image to Upload", Collections.emptyList(), MediaType.IMAGE);
    }

    /**
     * Asks for read access to external storage under request code 98. The outcome comes back
     * through onRequestPermissionsResult to PermissionHelper.
     */
    public void requestStoragePermission() {
        List<String> permissions = Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionHelper.requestPermissions(this, 98, permissions);
    }

    /**
     * Compresses the image behind the given URI, then uploads the compressed file as multipart
     * parts. The callback is given the original URI, which is the key the placeholder row was
     * stored under, together with the caption.
     */
    public void compressAndUpload(final Uri originalImageUri, final String imageCaption) {
        ImagePickerUtils.compressImage(this, originalImageUri, newImagePath -> ApiClient.getService()
                .uploadMedia(ApiClient.toRequestBody("POST"),
                        ApiClient.toRequestBody(newImagePath),
                        ApiClient.toRequestBody("image"),
                        ApiClient.toImagePart(newImagePath),
                        ApiClient.toRequestBody(""))
                .enqueue(new MediaUploadCallback(UserGalleryActivity.this, originalImageUri, imageCaption)));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored on both paths below, so a cancelled caption
        // screen adds no placeholder.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Picker result: the first chosen image is forwarded, as a file URI, to
        // AddAlbumImageActivity. A result with no image does nothing.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            Image image = ImagePicker.getFirstImageOrNull(data);
            if (image == null) return;
            AddAlbumImageActivity.start(this,
                    Uri.fromFile(new File(image.getPath())),
                    true,
                    null,
                    false);
        } else if (requestCode == 15323) {
            // Result from the caption step: the local URI and caption arrive as extras. The row is
            // shown at once from the local file, then the upload starts.
            String imageCaption = data.getStringExtra("ARG_MEDIA_CAPTION");
            Uri originalImageUri = data.getParcelableExtra("ARG_MEDIA_URI");
            Album album = (Album) data.getSerializableExtra("ARG_ALBUM");
            // The row must exist before the upload's result arrives, because replacePhoto only
            // swaps a row that is already in the list.
            adapter.prependPhoto(originalImageUri, imageCaption);
            compressAndUpload(originalImageUri, imageCaption);
        }
    }

    /**
     * Creates the server post for an uploaded file path. On a valid response it parses the "post"
     * object and swaps it in for the placeholder keyed by originalImageUri.
     */
    final void uploadPhoto(String caption, final Uri originalImageUri, String newImagePath) {
        ApiClient.getService()
                .createPost(caption,
                        newImagePath,
                        Collections.singletonList(String.valueOf(102)),
                        "MY_PHOTOS",
                        "",
                        UserSession.getString("key_forum_permissions_json", "{}"))
                .enqueue(new ApiCallback<JsonElement>() {

                    @Override
                    public void onSuccess(JsonElement data, Response<JsonElement> raw) {

                        // An invalid response leaves the placeholder row in place.
                        if (!ApiClient.isValidResponse(data, raw)) return;
                        if (gson == null) gson = new GsonBuilder().create();
                        JsonObject postObject = data.getAsJsonObject().getAsJsonObject("post");
                        Post post = gson.fromJson(postObject, Post.class);
                        adapter.replacePhoto(originalImageUri, post);
                    }
                });
    }

    /**
     * Backs the grid with a list of posts. Rows are appended by paging, prepended for new uploads
     * and swapped in place when an upload finishes. Each change has a matching notify call, except
     * appendItems, whose caller sends the notification.
     */
    class GalleryAdapter extends BaseRecyclerAdapter {

        Context context;
        ArrayList<Post> items;

        GalleryAdapter(Context context, ArrayList<Post> items) {

            this.context = context;
            this.items = items;
        }

        /**
         * Clears Glide loads on both image views so that a reused row does not show the previous
         * post's image.
         */
        @Override public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            ((GalleryViewHolder) holder).clearImages();
        }

        @Override
        protected void onBindBasicItemView(final RecyclerView.ViewHolder vh, final int position) {
            GalleryViewHolder viewHolder = (GalleryViewHolder) vh;
            viewHolder.bindItem(items.get(position));

        }

        @Override
        public int getBasicItemCount() {
            return items.size();
        }

        /**
         * The ViewGroup parameter named context is the parent. Inflation uses the adapter's
         * Context with attach set to false, because RecyclerView attaches the row itself.
         */
        @Override
        protected RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup context, int viewType) {
            LayoutInflater li = LayoutInflater.from(this.context);
            View itemView = li.inflate(R.layout.gallery_item, context, false);
            return new GalleryViewHolder(itemView);
        }

        /**
         * Sends no notification: loadPage records the old count first and calls
         * notifyItemRangeInserted itself. An empty list returns early.
         */
        public void appendItems(ArrayList<Post> posts) {
            if (posts.size() == 0) return;
            items.addAll(posts);
        }

        public void prependPhoto(Uri imageUri, String text) {
            // The empty URI is the only value rejected here.
            if (Uri.EMPTY.equals(imageUri)) return;
            Post post = new Post();
            post.setImage(imageUri.toString());
            post.setText(text);
            post.setUrlizedText(text);
            // Inserting at index 0 with notifyItemInserted(0) pushes existing rows down.
            // setEmptyState(false) hides the empty page in case the gallery had no photos before.
            items.add(0, post);
            setEmptyState(false);
            notifyItemInserted(0);
        }

        public void replacePhoto(Uri imageUri, Post post) {
            String imageUriString = imageUri.toString();
            // Linear scan that replaces only the first row whose image equals the URI string. With
            // placeholders for two different files, each upload swaps its own row. If no row
            // matches, the list is unchanged.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getImage()
                        .equals(imageUriString)) {
                    items.set(i, post);
                    notifyItemChanged(i);
                    break;
                }
            }
        }

        class GalleryViewHolder extends RecyclerView.ViewHolder {

            private HexagonMaskView maskView;
            private HexLoader loader;
            private ImageView photoView;

            GalleryViewHolder(View itemView) {
                super(itemView);
                this.photoView = (ImageView) itemView.findViewById(R.id.user_gallery_photo);
                this.maskView = (HexagonMaskView) itemView.findViewById(R.id.user_image);
                this.loader = (HexLoader) itemView.findViewById(R.id.glynk_loader);
            }

            /**
             * A null post leaves the row as it was last bound.
             */
            private void bindItem(final Post post) {

                if (post == null) return;

                String imageUrl = post.getImage();

                ((CardView) itemView).setCardBackgroundColor(Color.parseColor(ViewUtils.getPlaceholderColor()));

                // A click logs an analytics event and opens the preview with the whole list, which
                // is also stored in sharedPhotos. It passes this row's current adapter position
                // and the activity's current page.
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Context context = itemView.getContext();
                        Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
                        analyticsEvent.setName("Clicked on Photo in Community Album");
                        analyticsEvent.log();
                        PhotoPreviewActivity.start(context,
                                sharedPhotos = items,
                                getAdapterPosition(),
                                "",
                                "IS_COMMUNITIES_PHOTOS",
                                page,
                                "AllGallery",
                                true);
                    }
                });

                // The photo view gets the post's image.
                com.cymevo.util.ImageLoader.loadImage(photoView, imageUrl);
                com.cymevo.util.ImageLoader.loadImage(maskView, "");
                // Items not yet saved on the server have id 0 and show a loader
                loader.setVisibility(post.getId() == 0 ? View.VISIBLE : View.GONE);
            }

            /**
             * Uses the adapter's Context for Glide rather than the view's.
             */
            private void clearImages() {
                com.bumptech.glide.Glide.with(context)
                        .clear(photoView);
                com.bumptech.glide.Glide.with(context)
                        .clear(maskView);
            }
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_activity_user_gallery);
        // Fills the @BindView fields. It must run before setupViews, which uses every one of them.
        ButterKnife.bind(this);
        try {
            // Deep-link launch: the user id comes from the URI query. When getData() is null, the
            // NullPointerException falls through to the extras, and userId stays null if neither
            // source has it.
            userId = getIntent().getData().getQueryParameter("user_id");
        } catch (NullPointerException e) {
            Bundle bundx = getIntent().getExtras();
            if (bundx != null) {
                userId = bundx.getString("user_id");
            }
        }
        setupViews();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Drops the static list so it no longer holds the adapter's posts once the activity is
        // gone.
        sharedPhotos = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to PermissionHelper, which matches them to the request made
        // in requestStoragePermission.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Switches between the grid container and the empty page, so exactly one of them is visible.
     */
    private void setEmptyState(boolean show) {

        if (show) {
            fadingEdgeLayout.setVisibility(View.GONE);
            emptyPage.setVisibility(View.VISIBLE);
        } else {
            fadingEdgeLayout.setVisibility(View.VISIBLE);
            emptyPage.setVisibility(View.GONE);
        }
    }

    public void loadPage() {
        // The counter is bumped before the request, so after a reset the first call asks for page
        // 1. A failed call steps it back, so the next load asks for the same page again.
        page++;

        ApiClient.getService()
                .getUserPhotos(userId, page)
                .enqueue(new ApiCallback<PagedApiResponse<ArrayList<Post>>>() {

                    @Override
                    public void onFailure(Call<PagedApiResponse<ArrayList<Post>>> call, Throwable e) {
                        super.onFailure(call, e);
                        page--;
                        loaderView.showError();
                    }

                    @Override
                    public void onSuccess(PagedApiResponse<ArrayList<Post>> object, Response<PagedApiResponse<ArrayList<Post>>> raw) {
                        // A response where isSuccess is false is handled like a failure: the
                        // counter is stepped back and the error page is shown.
                        if (object.isSuccess()) {

                            loaderView.showContent();

                            // Only an empty first page shows the empty state. An empty later page
                            // adds nothing: for example, page 3 returning [] leaves the grid as it
                            // is.
                            if (page == 1 && object.getData()
                                    .size() == 0) {

                                setEmptyState(true);
                                return;
                            }

                            setEmptyState(false);
                            // The count is taken before appending so the inserted range starts at
                            // the old end. For example, 24 rows plus 12 new ones gives
                            // notifyItemRangeInserted(24, 12).
                            int size = adapter.getItemCount();
                            adapter.appendItems(object.getData());
                            adapter.notifyItemRangeInserted(size, object.getData()
                                    .size());
                        } else {
                            page--;
                            loaderView.showError();
                        }
                    }
                });

    }

    /**
     * Resets the counter so the next load asks for page 1. Rows already in the adapter are not
     * cleared.
     */
    private void reloadGallery() {
        page = 0;
        loadPage();
    }


    public void setupViews() {

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        fabUploadImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                requestStoragePermission();
            }
        });

        // Fade the toolbar title out as the app bar collapses
        appBarLayout.addOnOffsetChangedListener((layout, verticalOffset) ->
                tviewtoolbarTitle.setAlpha(1 - Math.abs((float) (verticalOffset * 2) / layout.getTotalScrollRange())));

        // Three columns. isLargeSpan picks which positions take a 2x2 cell, and all others take
        // 1x1.
        layoutManager = new SpannedGridLayoutManager(SpannedGridLayoutManager.Orientation.VERTICAL, 3);
        galleryRecyclerView.setLayoutManager(layoutManager);
        // A gap of one dp between cells.
        int spacing = ViewUtils.dpToPx(getResources(), 1);
        galleryRecyclerView.addItemDecoration(new SpacingItemDecoration(spacing));
        layoutManager.setSpanSizeLookup(new SpannedGridLayoutManager.SpanSizeLookup(position -> isLargeSpan(position.intValue())
                ? new com.arasthel.spannedgridlayoutmanager.SpanSize(2, 2)
                : new com.arasthel.spannedgridlayoutmanager.SpanSize(1, 1)));
        adapter = new GalleryAdapter(this, new ArrayList<Post>());
        galleryRecyclerView.setAdapter(adapter);
        // onLoadMore ignores the listener's own page count and uses the activity's counter, so a
        // failed page is requested again.
        galleryRecyclerView.addOnScrollListener(new EndlessScrollListener((SpannedGridLayoutManager) galleryRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loadPage();
            }

            @Override protected void onScrolled(int dx, int dy) {
                super.onScrolled(dx, dy);
                // Positive dy sets a fade of size 20 on the first edge. Negative dy sets a fade of
                // size 100 on the third edge. Zero turns all fades off.
                if (dy > 0) {
                    fadingEdgeLayout.setFadeEdges(true, false, true, false);
                    fadingEdgeLayout.setFadeSizes(20, 0, 0, 0);
                } else if (dy < 0) {
                    fadingEdgeLayout.setFadeEdges(false, false, true, false);
                    fadingEdgeLayout.setFadeSizes(0, 0, 100, 0);
                } else {
                    fadingEdgeLayout.setFadeEdges(false, false, false, false);
                    fadingEdgeLayout.setFadeSizes(0, 0, 0, 0);
                }
            }
        });

        // Retry from the error page calls loadPage, which asks again for the page that failed,
        // because failures step the counter back.
        loaderView.setLoadingListener(new LoadingPage.onLoadingListener() {

            @Override
            public void onRetry() {
                loadPage();
            }
        });

        // Starts from page 1 through the counter reset.
        reloadGallery();

    }

    // Two positions in every block of twelve get a 2x2 cell
    private boolean isLargeSpan(int i) {
        // Java's % keeps the sign, so positions 0 to 3 give a negative x and are never large. From
        // position 4 on, x is 0 or 5 at positions 4, 9, 16, 21, 28, 33 and so on.
        int x = (i - 4) % 12;
        return x == 0 || x == 5;
    }
}
