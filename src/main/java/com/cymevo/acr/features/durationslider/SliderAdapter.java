/*
 * Feeds a horizontal RecyclerView of time slots. Each row shows two colour bars: red when the
 * slot's status is Booked in any letter case, and green otherwise. Every fifth row also shows its
 * time label and a visible center line. The adapter keeps its own copy of the slots, filled
 * through setItems, which also redraws the whole list. Clicks on any row go through one shared
 * handler to clickListener, which the owner has to assign before the first click.
 */
package com.cymevo.acr.features.durationslider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;

import java.util.ArrayList;

public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SliderItemViewHolder> {

    /**
     * Owned by the adapter; setItems replaces its contents but never the list reference.
     */
    public ArrayList<SliderTimeSlot> items = new ArrayList<>();
    public ItemClickListener clickListener;

    /**
     * A single handler instance is attached to every row view. It passes the clicked view on so
     * the listener can work out that row's position.
     */
    public View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickListener.onItemClick(v);
        }
    };

    @NonNull
    @Override
    public SliderItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.acr_slider_layout_item, parent, false);
        // The handler is attached once, when the view is created, and stays attached when the
        // holder is rebound to other positions.
        view.setOnClickListener(itemClickHandler);
        return new SliderItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SliderAdapter.SliderItemViewHolder holder, int position) {

        // A null status counts as free and shows green.
        if (items.get(position).getStatus() != null) {
            if (items.get(position).getStatus() != null) {
                if (items.get(position).getStatus().equalsIgnoreCase("Booked")) {
                    holder.firstImg.setImageResource(R.color.red_color);
                    holder.secondImg.setImageResource(R.color.red_color);
                } else {
                    holder.firstImg.setImageResource(R.color.slider_green_color);
                    holder.secondImg.setImageResource(R.color.slider_green_color);
                }
            } else {
                holder.firstImg.setImageResource(R.color.slider_green_color);
                holder.secondImg.setImageResource(R.color.slider_green_color);
            }
        } else {
            holder.firstImg.setImageResource(R.color.slider_green_color);
            holder.secondImg.setImageResource(R.color.slider_green_color);
        }


        holder.tvItem.setText(items.get(position).getTime());
        // Positions 0, 5, 10 and so on show the label and a fully opaque center line, while
        // position 7, for example, hides the label and makes the line transparent. Both branches
        // set alpha, visibility and colours, so a recycled holder never keeps the look of its
        // previous row.
        if (position % 5 == 0) {
            holder.centerLine.setAlpha(1f);
            holder.tvItem.setVisibility(View.VISIBLE);
            holder.tvItem.setText(items.get(position).getTime());

            if (items.get(position).getStatus() != null) {
                if (items.get(position).getStatus() != null) {
                    if (items.get(position).getStatus().equalsIgnoreCase("Booked")) {
                        holder.firstImg.setImageResource(R.color.red_color);
                        holder.secondImg.setImageResource(R.color.red_color);
                    } else {
                        holder.firstImg.setImageResource(R.color.slider_green_color);
                        holder.secondImg.setImageResource(R.color.slider_green_color);
                    }
                } else {
                    holder.firstImg.setImageResource(R.color.slider_green_color);
                    holder.secondImg.setImageResource(R.color.slider_green_color);
                }
            } else {
                holder.firstImg.setImageResource(R.color.slider_green_color);
                holder.secondImg.setImageResource(R.color.slider_green_color);
            }
        } else {
            holder.centerLine.setAlpha(0f);
            holder.tvItem.setVisibility(View.GONE);

            if (items.get(position).getStatus() != null) {
                if (items.get(position).getStatus() != null) {
                    if (items.get(position).getStatus().equalsIgnoreCase("Booked")) {
                        holder.firstImg.setImageResource(R.color.red_color);
                        holder.secondImg.setImageResource(R.color.red_color);
                    } else {
                        holder.firstImg.setImageResource(R.color.slider_green_color);
                        holder.secondImg.setImageResource(R.color.slider_green_color);
                    }
                } else {
                    holder.firstImg.setImageResource(R.color.slider_green_color);
                    holder.secondImg.setImageResource(R.color.slider_green_color);
                }
            } else {
                holder.firstImg.setImageResource(R.color.slider_green_color);
                holder.secondImg.setImageResource(R.color.slider_green_color);
            }
        }

        //First Item
        if (position == 0)
            holder.scroll.setPadding(0, 0, 0, 0);
            //Last Item
        else if ((position + 1) == items.size())
            holder.scroll.setPadding(0, 0, 0, 0);
            //Middle Items
        else
            holder.scroll.setPadding(0, 0, 0, 0);
    }

    @Override
    public int getItemCount() {
        // The count comes from the adapter's own copy, so it reflects the last call to setItems.
        return items.size();
    }

    /**
     * Copies the slots into the adapter's list, so later changes to the caller's list are not seen
     * until setItems is called again. notifyDataSetChanged then rebinds every row.
     */
    public void setItems(ArrayList<SliderTimeSlot> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Holds the five views of one row. The constructor binds them, so the fields are set before
     * onBindViewHolder runs.
     */
    static class SliderItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item)
        TextView tvItem;

        @BindView(R.id.center_line)
        ImageView centerLine;

        @BindView(R.id.scroll)
        RelativeLayout scroll;

        @BindView(R.id.first_view)
        ImageView firstImg;

        @BindView(R.id.second_view)
        ImageView secondImg;

        public SliderItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped row view; SliderCardView uses it to scroll the list to that row.
     */
    interface ItemClickListener {
        void onItemClick(View v);
    }

}
