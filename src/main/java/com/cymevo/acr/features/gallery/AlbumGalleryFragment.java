/*
 * Shows albums in a two-column grid, loading them page by page from the server and keeping the
 * list in step with edits, deletions and new uploads. onViewCreated builds the grid and adapter
 * and loads page one; the endless scroll listener then calls loadAlbums, which appends parsed
 * albums to the adapter's list. A new upload appears at once as a placeholder album holding its
 * local image URI; replaceAlbumCover later swaps in the server's album, matched on that URI
 * string. EventBus handlers edit or remove entries in the same list, and the host activity must
 * implement GalleryHost.
 */
package com.cymevo.acr.features.gallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.Album;
import com.cymevo.alerts.ToastUtils;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.core.ui.pagination.EndlessScrollListener;
import com.cymevo.customviews.BaseRecyclerAdapter;
import com.cymevo.customviews.decoration.SpacingItemDecoration;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.events.AlbumDeleteEvent;
import com.cymevo.events.AlbumEditEvent;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.util.ImagePickerUtils;
import com.cymevo.util.ViewUtils;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import com.cymevo.util.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class AlbumGalleryFragment extends Fragment {


    @BindView(R.id.loader_view)
    LoadingPage viewLoader;

    @BindView(R.id.album_recycler_view)
    RecyclerView galleryRecyclerView;

    @BindView(R.id.fading_edge_layout)
    FadingEdgeLayout fadingEdgeLayout;

    @BindView(R.id.empty_page)
    LinearLayout emptyPage;

    @BindView(R.id.btn_empty_page_create_album)
    Button buttonCreateAlbum;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement GalleryHost.
        listener = (GalleryHost) context;
    }


    GalleryHost listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_communities_album, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public static AlbumGalleryFragment newInstance() {
        return new AlbumGalleryFragment();

    }

    static {
        new ArrayList<>();
    }

    /**
     * Last page requested; 0 before any load, since loadAlbums increments it before each request.
     */
    private int page = 0;

    /**
     * Created in setupRecycler, so uploads, event handlers and loads depend on onViewCreated
     * having run.
     */
    public AlbumAdapter adapter;
    /**
     * Built on first use in replaceAlbumCover and then reused.
     */
    private Gson gson;


    /**
     * Sends the given id and name to createAlbum and parses the response's "album" object. It then
     * replaces the adapter row whose image string equals uri.toString(). An unsuccessful response
     * returns early, so the placeholder row stays as it was.
     */
    final void replaceAlbumCover(String id, Uri uri, String albumName) {
        ApiClient.getService().createAlbum(id, albumName).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResult(JsonElement j, Response<JsonElement> r) {
                if (!ApiClient.isSuccessful(j, r)) return;

                if (gson == null) {
                    gson = new GsonBuilder().create();
                }

                JsonObject albumJson = j.getAsJsonObject().getAsJsonObject("album");
                Album album = gson.fromJson(albumJson, Album.class);

                adapter.replaceAlbum(uri, album);

            }
        });
    }

    /**
     * Only the empty case notifies the host through onFabTitleEnabled; hiding the empty page just
     * swaps visibility back to the grid.
     */
    final void showEmptyState(boolean show) {
        if (show) {
            listener.onFabTitleEnabled(1);
            fadingEdgeLayout.setVisibility(View.GONE);
            emptyPage.setVisibility(View.VISIBLE);
        } else {
            fadingEdgeLayout.setVisibility(View.VISIBLE);
            emptyPage.setVisibility(View.GONE);
        }
    }

    /**
     * Starts again from page 1, since loadAlbums increments first. It does not clear the adapter's
     * list, and it is called here only right after a new, empty adapter is made.
     */
    private void resetPaging(){
        page = 0;
        loadAlbums();
    }

    private GridLayoutManager layoutManager;

    public void setupRecycler() {
        // Two albums per row.
        layoutManager = new GridLayoutManager(getContext(),2);
        galleryRecyclerView.setLayoutManager(layoutManager);
        // 1 dp of spacing between cells, converted to pixels for this screen's density.
        int spacingInPixels =  ViewUtils.dpToPx(this.getResources(), 1);
        galleryRecyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
        adapter = new  AlbumAdapter(getContext(), new ArrayList<>());
        galleryRecyclerView.setAdapter(adapter);

        // The page argument of onLoadMore is not used; the fragment's own counter decides which
        // page loadAlbums asks for.
        galleryRecyclerView.addOnScrollListener(new EndlessScrollListener((GridLayoutManager) galleryRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loadAlbums();
            }

            @Override
            protected void onScrollChanged(int dx, int dy) {
                super.onScrollChanged(dx, dy);
                // FadingEdgeLayout takes edges in top, left, bottom, right order. Scrolling down
                // fades a 20 px top edge, scrolling up fades a 100 px bottom edge, and no movement
                // turns fading off.
                if (dy>0) {
                    fadingEdgeLayout.setFadeEdges(true,false,true,false);
                    fadingEdgeLayout.setFadeSizes(20,0,0,0);
                }
                else if(dy<0)
                {
                    fadingEdgeLayout.setFadeEdges(false,false,true,false);
                    fadingEdgeLayout.setFadeSizes(0,0,100,0);
                }
                else
                {
                    fadingEdgeLayout.setFadeEdges(false,false,false,false);
                    fadingEdgeLayout.setFadeSizes(0,0,0,0);
                }


            }

        });

        // The host must be a GalleryActivity here, not just a GalleryHost, or the cast throws.
        buttonCreateAlbum.setOnClickListener(view -> {
            ((GalleryActivity)getActivity()).showCreateAlbumPopup();
        });
        resetPaging();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler();
        // EventBus throws when an object registers twice; the check lets the view be recreated
        // while this fragment instance stays registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy, so events can still arrive after the view is gone and before
        // the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditAlbum(AlbumEditEvent event) {
        // Matching relies on Album.equals; the event's album replaces the stored one at that
        // position.
        int position = adapter.albums.indexOf(event.getAlbum());
        if(position!=-1) {
            adapter.albums.set(position,event.getAlbum());
            adapter.notifyItemChanged(position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteAlbum(AlbumDeleteEvent event) {
        // The position comes from indexOf through Album.equals, and the removal is then announced
        // at that same position.
        int position = adapter.albums.indexOf(event.getAlbum());
        adapter.albums.remove(position);
        adapter.notifyItemRemoved(position);
    }


   /**
    * The placeholder is inserted first so the grid updates before any network call; an EMPTY uri
    * adds nothing. The placeholder has no id, so tapping it shows the "Album getting created"
    * toast. prepareImage hands back a url that is sent as a form part to uploadMedia.
    * AlbumCoverUploadCallback keeps this fragment, the uri and the name for what follows.
    */
   public void uploadImage(Uri uri, String albumName) {

        adapter.prependAlbum(uri, albumName);

        ImagePickerUtils.prepareImage(getContext(), uri, url -> {
            ApiClient.getService().uploadMedia(ApiClient.toRequestBody("POST"), ApiClient.toRequestBody(url),ApiClient.toRequestBody("image"),null, ApiClient.toRequestBody("")).enqueue(new AlbumCoverUploadCallback(this, uri, albumName));});
    }

   public void loadAlbums() {
        AlbumGalleryFragment host = this;
        // Advanced before the request and stepped back on failure, so after a failure the next
        // load asks for the same page again.
        page++;
        ApiClient.getService().getAlbums(page).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                super.onFailure(call, t);
                page--;
                viewLoader.hide();
            }

            @Override
            public void onResult(JsonElement json, Response<JsonElement> response) {
                if (!ApiClient.isSuccessful(json, response)) return;
                viewLoader.hide();
                // The server response must wrap the list in an "albums" array.
                JsonArray array = json.getAsJsonObject().getAsJsonArray("albums");
                // Only an empty first page means there are no albums. An empty later page falls
                // through: for example, an empty page 3 calls addAlbums, which adds nothing, and
                // the range notify covers 0 items.
                if (page == 1 && array.size() == 0) {
                    showEmptyState(true);
                    return;
                }
                showEmptyState(false);

                ArrayList<Album> albums = new ArrayList<Album>();
                Gson gson = new Gson();
                for (JsonElement albumElement : array) {
                    Album album = gson.fromJson(albumElement, Album.class);
                    albums.add(album);
                }

                // The count is read before appending, so it is the first new position: with 10
                // rows and 10 new albums, positions 10 to 19 are announced.
                int size = host.adapter.getItemCount();
                host.adapter.addAlbums(albums);
                host.adapter.notifyItemRangeInserted(size, albums.size());

            }
        });

    }

    /**
     * BaseRecyclerAdapter calls getContentItemCount, createContentViewHolder and
     * bindContentViewHolder for content rows. The albums list is also changed directly by the
     * fragment's event handlers, which send their own notifications.
     */
    class AlbumAdapter extends BaseRecyclerAdapter {


        ArrayList<Album> albums;
        Context context;


        @Override
        public int getContentItemCount() {
            return this.albums.size();
        }

        AlbumAdapter(Context context, ArrayList<Album> c) {
            this.context = context;
            // The list passed in is stored by reference, not copied.
            albums = c;
        }

        @Override
        protected void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
            Album comment = albums.get(position);
            ((AlbumViewHolder) holder).bind(comment);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            ((AlbumViewHolder) holder).clear();
        }

        @Override
        protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(this.context).inflate(R.layout.album_cardview, parent, false);
            return new AlbumViewHolder(v);
        }

        /**
         * Appends without notifying; loadAlbums announces the inserted range itself.
         */
        public void addAlbums(ArrayList<Album> a) {
            if (a.size() == 0) {
                return;
            }
            albums.addAll(a);
        }

        /**
         * Unlike addAlbums, this notifies the RecyclerView of the insert itself, at position 0.
         */
        public void prependAlbum(Uri uri, String albumName) {
            if (Uri.EMPTY.equals(uri))
                return;

            Album a = new Album();
            a.setImage(uri.toString());
            a.setName(albumName);
            albums.add(0, a);
            notifyItemInserted(0);
        }

        /**
         * Matches the first row whose image string equals the uri string, which is how a
         * placeholder from prependAlbum is found; rows later in the list with the same image are
         * left alone.
         */
        public void replaceAlbum(Uri uri, Album album) {
            String imageUrl = uri.toString();
            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i).getImage().equals(imageUrl)) {
                    albums.set(i, album);
                    notifyItemChanged(i);
                    break;
                }
            }
        }

        class AlbumViewHolder extends RecyclerView.ViewHolder {

            private ImageView albumImageView;
            private TextView albumNameView;
            private TextView imageCountView;
            private HexLoader loader;

            AlbumViewHolder(View itemView) {
                super(itemView);
                albumImageView = itemView.findViewById(R.id.album_image);
                loader =itemView.findViewById(R.id.glynk_loader);
                albumNameView = itemView.findViewById(R.id.album_name);
                imageCountView = itemView.findViewById(R.id.album_images_count);
                // Clips the image to its view outline, so the drawable follows the card's rounded
                // shape.
                albumImageView.setClipToOutline(true);
            }

            private void bind(Album album) {
                // Null entries bind nothing.
                if (album == null) return;

                String imageURL = album.getImage();
                itemView.setOnClickListener(view -> {
                    //Analytics
                    Analytics.AnalyticsEvent eventBuilder = Analytics.newEvent();
                    eventBuilder.setAction("Clicked on album in Community Album");
                    eventBuilder.send();
                    // An empty id marks a placeholder not yet created on the server, so it only
                    // shows a toast instead of opening the album.
                    if (TextUtils.isEmpty(album.getId())) {
                        ToastUtils.show(getContext(), "Album getting created");
                        return;
                    }
                    Intent intent = new Intent(getContext(), AlbumImagesActivity.class);
                    intent.putExtra("ARG_ALBUM", album);
                    getContext().startActivity(intent);
                });

                ImageLoader.loadUrl(albumImageView, imageURL);

                albumNameView.setText(album.getName());
                // The loader is shown only when the id is the string "0".
                loader.setVisibility("0".equals(album.getId()) ? View.VISIBLE : View.GONE);
            }

            /**
             * Called from onViewRecycled; has no body, so recycling currently releases nothing
             * extra.
             */
            private void clear() {

            }
        }
    }
}
