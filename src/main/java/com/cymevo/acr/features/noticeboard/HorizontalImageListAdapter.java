/*
 * Displays a list of image URLs as thumbnails and handles their removal. Each thumbnail view
 * reports an index to remove; the adapter then deletes that entry from the list it was given and
 * redraws the row.
 */
package com.cymevo.acr.features.noticeboard;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.net.URL;
import java.util.List;

/**
 * A row of image thumbnails (HorizontalImageListView). Tapping a thumbnail opens the preview;
 * its cancel button removes the image from the list.
 */
public class HorizontalImageListAdapter extends RecyclerView.Adapter<HorizontalImageListAdapter.ImageViewHolder> {

    /**
     * The caller's list is held by reference, so removals made here also change the caller's list.
     */
    private final List<URL> urls;

    public HorizontalImageListAdapter(List<URL> urls) {
        this.urls = urls;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(new HorizontalImageListView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        URL url = urls.get(position);
        // The listener is set again on each bind, replacing the one left from the view's previous
        // item. An index outside the list is ignored.
        holder.imageView.setOnListChangeListner(removed -> {
            if (removed >= 0 && removed < urls.size()) {
                urls.remove(removed);
                // A full refresh is used because the position of every later thumbnail shifts down
                // by one.
                notifyDataSetChanged();
            }
        });
        holder.imageView.setImageView(url);
        holder.imageView.bindImage(holder, position, url);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public final HorizontalImageListView imageView;

        public ImageViewHolder(HorizontalImageListView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
