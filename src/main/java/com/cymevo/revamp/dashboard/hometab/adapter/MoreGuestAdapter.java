/*
 * Lists guest names as rows, each with a visible remove button that deletes that name and redraws
 * the list. The adapter keeps the very list passed to its constructor, so removals change the
 * caller's list too, and the row count is read from that list's current size.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;

import java.util.ArrayList;

public class MoreGuestAdapter extends RecyclerView.Adapter<MoreGuestAdapter.MyViewHolder> {

    Context context;
    ArrayList<String> guestList;

    public MoreGuestAdapter(Context context,ArrayList<String> guestList) {

        this.context=context;
        this.guestList=guestList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.r_add_more_guest_row,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.guestName.setText(guestList.get(position));
        holder.remove_btn.setVisibility(View.VISIBLE);
        // The handler uses the position from this bind; the notifyDataSetChanged after a removal
        // leads to visible rows being bound again with their current positions.
        holder.remove_btn.setOnClickListener(view -> {
            removeGuest(guestList,position);
        });
    }

    /**
     * Deletes by index and shifts later names up one; for example, removing index 1 from [A, B, C]
     * leaves [A, C].
     */
    private void removeGuest(ArrayList<String> guestList, int position) {

        guestList.remove(position);
       notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return guestList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.remove_btn)
        RelativeLayout remove_btn;

        @BindView(R.id.guestName)
        TextView guestName;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }



}
