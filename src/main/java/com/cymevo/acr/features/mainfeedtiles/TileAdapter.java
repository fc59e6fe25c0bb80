/*
 * Renders home tiles in a ListAdapter whose DiffUtil callback decides which rows change when a new
 * list is submitted. Each holder builds its tile in code: a 36 dp icon, a centred name and a bold
 * badge, padded 8 dp. bind looks up the icon as a drawable resource by the tile's image name and
 * writes the new-post count into the badge.
 */
package com.cymevo.acr.features.mainfeedtiles;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

/**
 * The grid of home tiles: icon (the drawable named by the tile's image, when the app has it),
 * name, and the count of new posts when there are any.
 */
public class TileAdapter extends ListAdapter<AnnouncementItem, TileAdapter.TileViewHolder> {

    private static final DiffUtil.ItemCallback<AnnouncementItem> DIFF = new DiffUtil.ItemCallback<AnnouncementItem>() {
        @Override
        public boolean areItemsTheSame(@NonNull AnnouncementItem oldItem, @NonNull AnnouncementItem newItem) {
            // Tiles are matched by name, so two tiles with the same name count as one item for
            // diffing; two null names match each other.
            return Objects.equals(oldItem.getName(), newItem.getName());
        }

        @Override
        public boolean areContentsTheSame(@NonNull AnnouncementItem oldItem, @NonNull AnnouncementItem newItem) {
            // The name is left out here because areItemsTheSame already matched it; a change of
            // icon name or count rebinds the row.
            return Objects.equals(oldItem.getImage(), newItem.getImage()) && oldItem.getNewPosts() == newItem.getNewPosts();
        }
    };

    public TileAdapter() {
        super(DIFF);
    }

    @NonNull
    @Override
    public TileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TileViewHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull TileViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    static class TileViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView name;
        private final TextView badge;

        TileViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout tile = (LinearLayout) itemView;
            float density = context.getResources().getDisplayMetrics().density;
            // Pixel sizes follow the density: at 2.0 the padding is 16 px and the icon 72 px
            // square.
            int padding = Math.round(8 * density);
            tile.setOrientation(LinearLayout.VERTICAL);
            tile.setGravity(Gravity.CENTER_HORIZONTAL);
            tile.setPadding(padding, padding, padding, padding);
            tile.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            icon = new ImageView(context);
            int size = Math.round(36 * density);
            tile.addView(icon, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            tile.addView(name);
            badge = new TextView(context);
            badge.setTypeface(Typeface.DEFAULT_BOLD);
            tile.addView(badge);
        }

        void bind(AnnouncementItem item) {
            Context context = itemView.getContext();
            // getIdentifier returns 0 for an unknown name and a null image skips the lookup; both
            // clear the icon so a recycled tile shows no earlier image.
            int iconId = item.getImage() == null ? 0
                    : context.getResources().getIdentifier(item.getImage(), "drawable", context.getPackageName());
            if (iconId != 0) {
                icon.setImageResource(iconId);
            } else {
                icon.setImageDrawable(null);
            }
            name.setText(item.getName());
            // A count of zero or below gives an empty badge; 3 gives "3 new".
            badge.setText(item.getNewPosts() > 0 ? item.getNewPosts() + " new" : "");
        }
    }
}
