/*
 * Fills a RecyclerView grid with GIF cells built in code, each a centre-cropped ImageView 120dp
 * tall, and reports taps through GifClickListener. The adapter keeps the caller's list itself
 * rather than a copy, so getGifs and addGifs work on the very list the caller passed in, and
 * changes made through either side are seen by both.
 */
package com.cymevo.acr.features.gifselector;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.datamodel.GifData;
import com.cymevo.util.ImageLoader;

import java.util.List;

/**
 * The grid of GIFs to choose from; each cell plays the GIF's preview and a tap hands back the
 * GIF's url.
 */
public class GifAdapter extends RecyclerView.Adapter<GifAdapter.GifHolder> {

    /** Told which GIF was tapped. */
    public interface GifClickListener {
        void onGifClicked(int position, String url);
    }

    private final List<GifData> gifs;
    private final GifClickListener listener;

    public GifAdapter(List<GifData> gifs, GifClickListener listener) {
        this.gifs = gifs;
        this.listener = listener;
    }

    public List<GifData> getGifs() {
        return gifs;
    }

    public void addGifs(List<GifData> more) {
        gifs.addAll(more);
    }

    @Override
    public GifHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // 120dp converted to pixels for this display; for example, 360 px at a density of 3.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, parent.getResources().getDisplayMetrics());
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new GifHolder(image);
    }

    @Override
    public void onBindViewHolder(GifHolder holder, int position) {
        GifData gif = gifs.get(position);
        // The lighter preview plays when the GIF has one; otherwise the full url is loaded.
        ImageLoader.loadGif(holder.image, gif.getPreview() != null ? gif.getPreview() : gif.getUrl());
        holder.image.setOnClickListener(v -> {
            // The position is read at tap time instead of using the bound position, so a row that
            // moved after binding still reports the GIF now shown there; NO_POSITION means the row
            // is being removed.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) listener.onGifClicked(pos, gifs.get(pos).getUrl());
        });
    }

    @Override
    public int getItemCount() {
        return gifs.size();
    }

    static class GifHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        GifHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
