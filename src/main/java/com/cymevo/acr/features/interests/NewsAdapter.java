/*
 * Builds each news card in code and fills it from the list of NewsItem values. onCreateViewHolder
 * makes a fixed-width vertical card holding an image, a bold title and a source line, and
 * onBindViewHolder loads the image, sets the texts and wires the tap. The adapter keeps the very
 * list it is given, so the caller's changes and addItems reach the same list that getItemCount and
 * binding read.
 */
package com.cymevo.acr.features.interests;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.datamodel.NewsItem;
import com.cymevo.util.ImageLoader;

import java.util.List;

/**
 * The COVID news cards (image, title, source); a tap opens the article in the browser.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsHolder> {

    private final List<NewsItem> items;

    public NewsAdapter(List<NewsItem> items) {
        this.items = items;
    }

    /**
     * Only appends to the held list; any notify call that makes new cards show is left to the
     * caller.
     */
    public void addItems(List<NewsItem> more) {
        items.addAll(more);
    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card is 260 dp wide whatever the parent's width: at a density of 2.0 that is 520 px,
        // giving a padding of 20 px and an image 260 px tall, half the width.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, parent.getResources().getDisplayMetrics());
        int pad = width / 26;
        LinearLayout card = new LinearLayout(parent.getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        card.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width / 2));
        TextView title = new TextView(parent.getContext());
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setMaxLines(3);
        TextView source = new TextView(parent.getContext());
        card.addView(image);
        card.addView(title);
        card.addView(source);
        return new NewsHolder(card, image, title, source);
    }

    @Override
    public void onBindViewHolder(NewsHolder holder, int position) {
        NewsItem item = items.get(position);
        ImageLoader.loadImage(holder.image, item.getImage());
        holder.title.setText(item.getTitle());
        holder.source.setText(item.getSource());
        // An item with a null or empty URL gets a null listener, which also clears a listener left
        // on a recycled card by an earlier item.
        holder.itemView.setOnClickListener(TextUtils.isEmpty(item.getUrl()) ? null : v -> v.getContext()
                .startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()))));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class NewsHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView source;

        NewsHolder(LinearLayout itemView, ImageView image, TextView title, TextView source) {
            super(itemView);
            this.image = image;
            this.title = title;
            this.source = source;
        }
    }
}
