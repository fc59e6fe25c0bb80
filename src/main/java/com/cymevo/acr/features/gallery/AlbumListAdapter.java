/*
 * Shows a list of albums, each row with its cover image and name, and reports the tapped album to
 * a listener. Albums are appended through addAlbums, which does not notify the RecyclerView, so
 * the caller must signal the change itself. Each row holder keeps the album it was last bound to,
 * and its click handler passes that album to notifyAlbumSelected, which does nothing when no
 * listener was given.
 */
package com.cymevo.acr.features.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.RoundishImageView;
import com.cymevo.acr.datamodel.Album;

import com.cymevo.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.BaseAlbumViewHolder> {

    private List<Album> albums;
    private AlbumSelectListener listener;

    interface AlbumSelectListener {
        void onAlbumSelected(Album album);
    }

    public AlbumListAdapter(AlbumSelectListener listener) {
        this.listener = listener;
        albums = new ArrayList<>();
    }

    private void notifyAlbumSelected(Album album) {
        if (null != listener) {
            listener.onAlbumSelected(album);
        }
    }

    public class BaseAlbumViewHolder extends RecyclerView.ViewHolder {
       private BaseAlbumViewHolder(View v) {
            super(v);
        }
    }

    public class AlbumViewHolder extends BaseAlbumViewHolder implements View.OnClickListener {

        @BindView(R.id.album_image)
        RoundishImageView albumImage;

        @BindView(R.id.album_name)
        TextView albumName;

        private Album album;

        private AlbumViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            v.setOnClickListener(this);
        }

        /**
         * Stores the album so that a click reports whichever album this recycled holder currently
         * shows.
         */
        public void bindAlbum(Album album) {
            this.album = album;
            ImageLoader.loadImage(albumImage, album.getImage());
            albumName.setText(album.getName());
        }

        @Override
        public void onClick(View v) {
            notifyAlbumSelected(album);
        }

    }

    /**
     * Empty input returns early; otherwise the albums go to the end of the list without any change
     * notification.
     */
    public void addAlbums(ArrayList<Album> mAlbums) {
        if (mAlbums.size() == 0) return;
        albums.addAll(mAlbums);
    }

    /**
     * Every position reports the same type, so onCreateViewHolder always builds an AlbumViewHolder
     * and the cast in onBindViewHolder holds.
     */
    @Override
    public int getItemViewType(int position) {
        return 906;
    }

    @Override
    public void onBindViewHolder(BaseAlbumViewHolder holder, int i) {

        // Positions at or past the list size are skipped, leaving the holder's earlier content and
        // album in place.
        if (i < albums.size()) {
            Album album = albums.get(i);
            ((AlbumViewHolder) holder).bindAlbum(album);
        }
    }

    @Override
    public BaseAlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_bottom_sheet_row, parent, false);
        return new AlbumViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }
}
