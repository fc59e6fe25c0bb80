/*
 * Supplies the tick marks of the horizontal duration slider from a list of DurationModel items.
 * Each tick colors its two images by booking status and shows its time label and full-opacity
 * center line only on every fifth position. Every item view shares one click listener that hands
 * the view to a Callback. SliderCardView uses this to scroll the tapped tick into place. The
 * adapter keeps its own list, which is filled through setData.
 */
package com.cymevo.revamp.dashboard.facilities.durationSlider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;

import java.util.ArrayList;

public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SliderItemViewHolder> {
    public ArrayList<DurationModel> data = new ArrayList<>();
    public Callback callback;

    /**
     * One listener is shared by all item views. The callback must be set before the first tap,
     * because it is read at click time and not when the listener is created.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callback.onItemClicked(v);
        }
    };

    @Override
    public SliderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_list_item, parent, false);
        // The listener is attached once per created view, not per bind, so recycled views keep it
        // without re-registering.
        v.setOnClickListener(onClickListener);
        return new SliderItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SliderItemViewHolder holder, int position) {
        if (data.get(position).getStatus() != null) {
            if (data.get(position).getStatus() != null) {
                if (data.get(position).getStatus().equalsIgnoreCase("Booked")) {
                    holder.firstImg.setImageResource(R.color.color_e2e2e2);
                    holder.secondImg.setImageResource(R.color.color_e2e2e2);
                } else {
                    holder.firstImg.setImageResource(R.color.color_9f9f9f);
                    holder.secondImg.setImageResource(R.color.color_9f9f9f);
                }
            } else {
                holder.firstImg.setImageResource(R.color.color_9f9f9f);
                holder.secondImg.setImageResource(R.color.color_9f9f9f);
            }
        } else {
            holder.firstImg.setImageResource(R.color.color_9f9f9f);
            holder.secondImg.setImageResource(R.color.color_9f9f9f);
        }
        // The time label is set on every item, but it stays visible only where the position is a
        // multiple of 5.
        holder.tvItem.setText(data.get(position).getTime());
        // Every fifth item shows its label and the center line
        if (position % 5 == 0) {
            holder.centerLine.setAlpha(1);
            holder.tvItem.setVisibility(View.VISIBLE);
            holder.tvItem.setText(data.get(position).getTime());
            if (data.get(position).getStatus() != null) {
                if (data.get(position).getStatus() != null) {
                    // A status of Booked, compared case-insensitively, shows both images in
                    // color_e2e2e2. Any other status, or none, shows them in primary.
                    if (data.get(position).getStatus().equalsIgnoreCase("Booked")) {
                        holder.firstImg.setImageResource(R.color.color_e2e2e2);
                        holder.secondImg.setImageResource(R.color.color_e2e2e2);
                    } else {
                        holder.firstImg.setImageResource(R.color.primary);
                        holder.secondImg.setImageResource(R.color.primary);
                    }
                } else {
                    holder.firstImg.setImageResource(R.color.primary);
                    holder.secondImg.setImageResource(R.color.primary);
                }
            } else {
                holder.firstImg.setImageResource(R.color.primary);
                holder.secondImg.setImageResource(R.color.primary);
            }
        } else {
            // Off-label ticks keep their layout slot but draw no center line. The label is GONE,
            // so it takes no space. For example, position 7 gives 7 % 5 = 2, so it lands here.
            holder.centerLine.setAlpha((float) 0);
            holder.tvItem.setVisibility(View.GONE);

            if (data.get(position).getStatus() != null) {
                if (data.get(position).getStatus() != null) {
                    if (data.get(position).getStatus().equalsIgnoreCase("Booked")) {
                        holder.firstImg.setImageResource(R.color.color_e2e2e2);
                        holder.secondImg.setImageResource(R.color.color_e2e2e2);
                    } else {
                        holder.firstImg.setImageResource(R.color.primary);
                        holder.secondImg.setImageResource(R.color.primary);
                    }
                } else {
                    holder.firstImg.setImageResource(R.color.primary);
                    holder.secondImg.setImageResource(R.color.primary);
                }
            } else {
                holder.firstImg.setImageResource(R.color.primary);
                holder.secondImg.setImageResource(R.color.primary);
            }
        }
        // Every branch resets the row's padding to zero, so a recycled end item carries no padding
        // into a middle slot.
        if (position == 0) {
            holder.scroll.setPadding(0, 0, 0, 0);
        } else if (position + 1 == data.size()) {
            holder.scroll.setPadding(0, 0, 0, 0);
        } else {
            holder.scroll.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The items are copied into the adapter's own list before the redraw. The list changes, but
     * the DurationModel objects stay shared with the caller.
     */
    public void setData(ArrayList<DurationModel> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Static, so a holder keeps no reference to its adapter.
     */
    static class SliderItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvItem)
        TextView tvItem;
        @BindView(R.id.centerLine)
        ImageView centerLine;
        @BindView(R.id.scroll)
        RelativeLayout scroll;
        @BindView(R.id.firstImg)
        ImageView firstImg;
        @BindView(R.id.secondImg)
        ImageView secondImg;

        public SliderItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Lets the owner decide what a tick tap does. SliderCardView scrolls the tapped tick into
     * position.
     */
    interface Callback {
        void onItemClicked(View v);
    }
}
