/*
 * Lays out the services as fixed-width tiles. Binding sets the label and icon, then gives the tile
 * a new rounded background whose colour is parsed from the colour list at the same index. The
 * colour falls back to light grey when the list is null, too short or the entry can't be parsed. A
 * null services list counts as zero items.
 */
package com.cymevo.customviews.carousel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;

import java.util.List;

/**
 * The user's services in a horizontal row of tiles; tile i gets background colour i of the
 * given list (colour strings such as "#33FF9800").
 */
public class ServicesCarouselAdapter extends RecyclerView.Adapter<ServicesCarouselAdapter.Holder> {

    private final Context context;
    private final List<ServiceItem> services;
    private final JSONArray servicesJSON;
    private final List<String> backgroundColours;

    public ServicesCarouselAdapter(Context context, List<ServiceItem> services, JSONArray servicesJSON, List<String> backgroundColours) {
        this.context = context;
        this.services = services;
        this.servicesJSON = servicesJSON;
        this.backgroundColours = backgroundColours;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ServiceTile tile = new ServiceTile(context, 40);
        // Each tile is 96dp wide, and width/12 gives 8dp margins on each side; for example, at
        // density 2 that is 192px wide with 16px margins.
        int width = (int) (96 * context.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(width / 12, 0, width / 12, 0);
        tile.setLayoutParams(lp);
        return new Holder(tile);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ServiceItem item = services.get(position);
        holder.tile.bind(item.getLabel(), item.getIcon());
        // Each bind creates a new drawable, so recycled tiles never share a background and the
        // colour always matches the current position.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        int colour = Color.LTGRAY;
        if (backgroundColours != null && position < backgroundColours.size()) {
            try {
                // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
                // IllegalArgumentException for text it can't read, which the catch turns into the
                // grey fallback.
                colour = Color.parseColor(backgroundColours.get(position));
            } catch (IllegalArgumentException ignored) {
                // an unreadable colour leaves the grey
            }
        }
        bg.setColor(colour);
        holder.tile.setBackground(bg);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so RecyclerView never asks for a position in it.
        return services == null ? 0 : services.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ServiceTile tile;

        Holder(ServiceTile tile) {
            super(tile);
            this.tile = tile;
        }
    }
}
