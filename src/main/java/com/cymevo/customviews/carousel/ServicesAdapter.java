/*
 * Shows a list of CardItems as a grid. Each cell is a ServiceTile with a 48dp icon that fills the
 * cell's width. Binding reads the partner label and icon for the position, and the item count is
 * the size of the list.
 */
package com.cymevo.customviews.carousel;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;

import java.util.List;

/** The dashboard's grid of partner services (three or more): each cell the service's icon and name. */
public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.Holder> {

    private final Context context;
    private final List<CardItem> services;
    private final JSONArray partnerList;

    public ServicesAdapter(Context context, List<CardItem> services, JSONArray partnerList) {
        this.context = context;
        // The list is stored, not copied, so any change to it needs a matching notify call before
        // the view reads it again.
        this.services = services;
        this.partnerList = partnerList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ServiceTile tile = new ServiceTile(context, 48);
        // The match-parent width lets the tile fill whatever cell width the grid layout gives it.
        tile.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(tile);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CardItem item = services.get(position);
        // Uses the partner label and icon, not the dashboard title and image that the pager cards
        // prefer.
        holder.tile.bind(item.getPartner_label(), item.getPartner_icon());
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ServiceTile tile;

        Holder(ServiceTile tile) {
            super(tile);
            this.tile = tile;
        }
    }
}
