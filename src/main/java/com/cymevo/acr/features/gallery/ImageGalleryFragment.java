/*
 * Shows a paged feed of photo posts in a three-column grid with periodic 2x2 tiles, and swaps
 * uploaded photos in place once the server confirms them. onAttach caches the host, onCreateView
 * binds the views, and onViewCreated runs setupRecyclerView, which builds the grid and adapter and
 * then starts the first load. loadNextPage is driven by the endless scroll listener and shares the
 * pageNumber counter with resetFeed and the preview launch. An upload goes uploadImage, then
 * ImageGalleryUploadCallback, then uploadPost, which replaces the entry whose image string equals
 * the picked uri. The static galleryPhotos list hands the adapter's list to PhotoPreviewActivity.
 */
package com.cymevo.acr.features.gallery;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.Post;
import com.cymevo.acr.features.photopreview.PhotoPreviewActivity;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.core.events.ImagesChangedEvent;
import com.cymevo.core.prefs.UserSession;
import com.cymevo.core.ui.pagination.EndlessScrollListener;
import com.cymevo.customviews.BaseRecyclerAdapter;
import com.cymevo.customviews.decoration.SpacingItemDecoration;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.customviews.widgets.theme.HexagonMaskView;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.util.ImagePickerUtils;
import com.cymevo.util.ViewUtils;
import com.arasthel.spannedgridlayoutmanager.SpanSize;
import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cymevo.util.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Response;

public class ImageGalleryFragment extends Fragment {
    public static ArrayList<Post> galleryPhotos = new ArrayList<>();
    GalleryHost host;

    @BindView(R.id.loader_view)
    LoadingPage viewLoader;

    @BindView(R.id.gallery_recycler_view)
    RecyclerView galleryRecyclerView;

    @BindView(R.id.fading_edge_layout)
    FadingEdgeLayout fadingEdgeLayout;

    @BindView(R.id.empty_page)
    LinearLayout emptyPage;

    public GalleryAdapter galleryAdapter;
    private int pageNumber = 0;
    private Gson gson;
    private SpannedGridLayoutManager layoutManager;

    // Every 12 items, positions 4 and 9 are shown as 2x2 tiles
    private boolean isLargeTile(int position) {
        // Java's % keeps the sign, so positions 0 to 3 give -4 to -1 and stay small tiles. For
        // example 4 gives 0, 9 gives 5, 16 gives 12%12 = 0 and 21 gives 17%12 = 5, all large.
        return (position - 4)%12 == 0 || (position - 4)%12 == 5 ;
    }

    public static ImageGalleryFragment newInstance() {
        ImageGalleryFragment fragment = new ImageGalleryFragment();
        return fragment;
    } // newInstance method ends here

    /**
     * Creates the post for an already uploaded file, sending a single fixed category value, the
     * "MY_PHOTOS" type and the stored forum permissions, which default to "{}" when none are
     * saved.
     */
    final void uploadPost(String imgPath, final Uri imageUri, String url) {
        ApiClient.getService().createPost(
                url,
                imgPath,
                Collections.singletonList(String.valueOf(102)),
                "MY_PHOTOS",
                "",
                UserSession.getString("key_forum_permissions_json", "{}")
        )
                .enqueue(new ApiCallback<JsonElement>() {
                    @Override
                    public void onResult(JsonElement body, Response<JsonElement> response) {
                        // An invalid response returns here, so the placeholder stays in the grid
                        // unchanged.
                        if (!ApiClient.isValidResponse(body, response)) {
                            return;
                        }

                        // The Gson instance is created on first use and kept in the field for
                        // later uploads.
                        if (gson == null) {
                            gson = new GsonBuilder().create();
                        }
                        JsonObject postObj = body.getAsJsonObject().getAsJsonObject("post");
                        Post post = gson.fromJson(postObj, Post.class);
                        // Matches by the uri string that prependPhoto stored as the image. If no
                        // entry matches, nothing changes, but the event below is still posted.
                        galleryAdapter.replacePhoto(imageUri, post);
                        EventBus.getDefault().post(new ImagesChangedEvent());
                    }
                });
    }

    /**
     * Only the empty case reports a count of 0 to the host. The non-empty case leaves the count
     * alone and just swaps which view is visible.
     */
    private void setEmptyState(boolean isEmptyState) {
        if (isEmptyState) {
            host.updatePhotoCount(0);
            fadingEdgeLayout.setVisibility(View.GONE);
            emptyPage.setVisibility(View.VISIBLE);
        } else {
            fadingEdgeLayout.setVisibility(View.VISIBLE);
            emptyPage.setVisibility(View.GONE);
        }
    }

    private void resetFeed() {
        // Set to 0 because loadNextPage increments first, so the request asks for page 1. That is
        // the only page where an empty feed shows the empty state. The adapter's existing items
        // are not cleared.
        pageNumber = 0;
        loadNextPage();
    }

    /**
     * The request is sent only after processImage hands back an id. The result goes to
     * ImageGalleryUploadCallback along with the original uri and path.
     */
    public void uploadImage(final Uri imageUri, final String imgPath) {
        ImagePickerUtils.processImage(getContext(), imageUri, id -> {
            // Runs only inside the processImage callback, so id is the value processImage returns.
            // The other parts are fixed: "POST", "image", a null part and an empty string.
            ApiClient.getService().uploadFile(
                    ApiClient.toRequestBody("POST"),
                    ApiClient.toRequestBody(id),
                    ApiClient.toRequestBody("image"),
                    null,
                    ApiClient.toRequestBody(""))
                    .enqueue(new ImageGalleryUploadCallback(this, imageUri, imgPath));

        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting activity does not implement
        // GalleryHost. setEmptyState relies on host being set.
        host = (GalleryHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.communities_gallery, container, false);
        // Fills the @BindView fields through ImageGalleryFragment_ViewBinding. This must run
        // before onViewCreated, because setupRecyclerView uses those views.
        ButterKnife.bind(this, rootView);
        return rootView;
    } // onCreateView

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared static list. A later photo click assigns it again before the preview
        // is launched.
        galleryPhotos = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    public void loadNextPage() {
        // Incremented before the request so that the failure path can undo it. If page 3 fails,
        // pageNumber drops back to 2 and the next call asks for 3 again.
        pageNumber++;

        ApiClient.getService().getGalleryFeed(pageNumber, "", "")
                .enqueue(new ApiCallback<JsonElement>() {
                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        super.onFailure(call, t);
                        pageNumber--;
                        viewLoader.hide();
                    }

                    @Override
                    public void onResult(JsonElement body, Response<JsonElement> response) {
                        // The loader is hidden on every result, including invalid ones, before the
                        // validity check returns.
                        viewLoader.hide();
                        if (!ApiClient.isValidResponse(body, response))
                            return;
                        JsonArray feedArray = body.getAsJsonObject().getAsJsonArray("feed");
                        // An empty array on a later page falls into the else branch. addPhotos
                        // then adds nothing and the range notified has size 0.
                        if (pageNumber == 1 && feedArray.size() == 0) {
                            setEmptyState(true);
                        }
                        else {
                            setEmptyState(false);
                            ArrayList<Post> newPhotoList = new ArrayList<>();
                            Gson gson = new Gson();
                            for (JsonElement feedItem : feedArray) {
                                // Each feed item wraps its post under a "post" key, and only that
                                // object is parsed.
                                Post post = gson.fromJson(feedItem.getAsJsonObject().getAsJsonObject("post"), Post.class);
                                newPhotoList.add(post);
                            }
                            // The insert range starts at the count taken before adding. With 30
                            // items and 15 new ones, positions 30 to 44 are notified.
                            int pos = galleryAdapter.getItemCount();
                            galleryAdapter.addPhotos(newPhotoList);
                            galleryAdapter.notifyItemRangeInserted(pos, newPhotoList.size());
                        }
                    }
                });
    }

    public void setupRecyclerView() {
        // A 1dp gap between tiles, converted to pixels for this screen's density.
        int spacing = ViewUtils.dpToPx(getResources() , 1);
        layoutManager = new SpannedGridLayoutManager(SpannedGridLayoutManager.Orientation.VERTICAL, 3);
        galleryRecyclerView.setLayoutManager(layoutManager);
        galleryRecyclerView.addItemDecoration(new SpacingItemDecoration(spacing));

        // Sizes come only from the adapter position, so a 2x2 tile stays at positions 4, 9, 16, 21
        // and so on no matter which post is there.
        SpannedGridLayoutManager.SpanSizeLookup spanSizeLookup = new SpannedGridLayoutManager.SpanSizeLookup(integer -> {
            if (isLargeTile(integer)) {
                return new SpanSize(2, 2);
            } else {
                return new SpanSize(1, 1);
            }
        });

        layoutManager.setSpanSizeLookup(spanSizeLookup);

        this.galleryAdapter = new GalleryAdapter(getContext(), new ArrayList<>());
        galleryRecyclerView.setAdapter(galleryAdapter);

        // The listener casts the layout manager it reads back, so it relies on the
        // SpannedGridLayoutManager set just above.
        galleryRecyclerView.addOnScrollListener(new EndlessScrollListener((SpannedGridLayoutManager)galleryRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The listener's page and count are ignored. Paging follows the fragment's own
                // pageNumber.
                loadNextPage();
            }

            @Override
            protected void onScrollChanged(int dx, int dy) {
                super.onScrollChanged(dx, dy);
                // Flags are top, left, bottom, right. Scrolling down fades 20 at the top,
                // scrolling up fades 100 at the bottom, and no movement removes the fade.
                if(dy > 0) {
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
        // Called last because the response handler writes into galleryAdapter, which must already
        // exist.
        resetFeed();
    } // setupRecyclerView method ends here


    /**
     * Backs the grid with the photos list. The same list object is handed to the preview screen on
     * click, and bindItemViewHolder reads it by position.
     */
    class GalleryAdapter extends BaseRecyclerAdapter {

        Context context;
        ArrayList<Post> photos;

        GalleryAdapter(Context context, ArrayList<Post> photos) {
            this.context = context;
            this.photos = photos;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            GalleryViewHolder viewHolder = (GalleryViewHolder) holder;
            // Cancels the Glide loads so that a reused holder does not show the previous post's
            // image.
            viewHolder.clearImages();
        }

        @Override
        protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            GalleryViewHolder viewHolder = (GalleryViewHolder) holder;
            viewHolder.bindPhoto(photos.get(position));
        }

        @Override
        public int getBasicItemCount() {
            return photos.size();
        }


        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View gridItemView = LayoutInflater.from(context).inflate(R.layout.gallery_item, parent, false);
            return new GalleryViewHolder(gridItemView);
        }

        /**
         * Appends only. The caller must send the insert notification itself, as loadNextPage does.
         */
        public void addPhotos(ArrayList<Post> photos) {
            if (photos.size() == 0) {
                return;
            }

            this.photos.addAll(photos);
        }

        /**
         * Adds a local placeholder at the top for a picked image, keyed by the uri string so that
         * replacePhoto can find it later. Uri.EMPTY is ignored.
         */
        public void prependPhoto(Uri photoUri, String imgPath) {
            if(Uri.EMPTY.equals(photoUri)){
                return;
            }

            Post post = new Post();
            post.setImage(photoUri.toString());
            post.setText(imgPath);
            post.setUrlizedText(imgPath);
            this.photos.add(0, post);
            // Brings the grid back if the empty page was showing before this first photo.
            setEmptyState(false);
            notifyItemInserted(0);
        }

        public void replacePhoto(Uri photoUri, Post post) {
            String imageUrl = photoUri.toString();
            // A linear scan that replaces only the first entry whose image equals the uri string,
            // then returns.
            for (int i = 0; i < photos.size(); ++i) {
                if (photos.get(i).getImage().equals(imageUrl)) {
                    photos.set(i, post);
                    this.notifyItemChanged(i);
                    return;
                }
            }
        }

        class GalleryViewHolder extends RecyclerView.ViewHolder {

            private ImageView photoImage;
            private HexagonMaskView maskView;
            private HexLoader loader;

            GalleryViewHolder(View itemView) {
                super(itemView);
                this.photoImage = itemView.findViewById(R.id.user_gallery_photo);
                this.maskView = itemView.findViewById(R.id.user_image);
                this.loader = itemView.findViewById(R.id.glynk_loader);
            }

            private void bindPhoto(Post post) {
                // A null post leaves the holder's previous views and click listener as they were.
                if (post == null) {
                    return;
                }
                String image = post.getImage();
                ((CardView) itemView).setCardBackgroundColor(Color.parseColor(ViewUtils.getPlaceholderColor()));
                itemView.setOnClickListener(v -> {
                    Context context = itemView.getContext();
                    Analytics.AnalyticsEvent e = Analytics.newEvent();
                    e.setAction("Clicked on Photo in Community Album");
                    e.send();
                    // The adapter's live list is published through the static field before the
                    // preview opens. The current pageNumber and the adapter position go along with
                    // it.
                    ImageGalleryFragment.galleryPhotos = photos;
                    PhotoPreviewActivity.launch(context, ImageGalleryFragment.galleryPhotos, getAdapterPosition(), "", "IS_COMMUNITIES_PHOTOS", pageNumber, "AllGallery", true) ;
                });

                ImageLoader.load(photoImage, image);
                ImageLoader.load(maskView , "");
                // A loader shows only over posts whose id is 0.
                loader.setVisibility(post.getId() == 0 ? View.VISIBLE : View.GONE);
            }

            private void clearImages() {
                // When the fragment is not added, it returns without clearing the Glide requests.
                if (!isAdded()) return ;

                Glide.with(GalleryAdapter.this.context).clear(photoImage);
                Glide.with(GalleryAdapter.this.context).clear(maskView);
            }
        }

    }

}
