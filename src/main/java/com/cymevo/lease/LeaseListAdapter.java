/*
 * Lists lease units in a RecyclerView and keeps the tapped unit as the only selected one. Each row
 * shows LeaseModel.getUnit_name and carries the lease id as the text view's tag. A tap clears
 * IsSelected on every model, sets it on the tapped one and reports the position to OnUnitClicked.
 * The rebind then styles each row from its flag through setBackground or removeBackground, with a
 * different look before and after API 21.
 */
package com.cymevo.lease;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.lease.model.LeaseModel;

import java.util.List;

public class LeaseListAdapter extends RecyclerView.Adapter<LeaseListAdapter.MyViewHolder> {

    /**
     * Held by reference, so the click handler writes IsSelected straight into the caller's models.
     */
    public List<LeaseModel> leaseModelList;
    private Context mContext;
    /**
     * Called on every row tap with that row's adapter position.
     */
    private OnUnitClicked mOnUnitClickListener;

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView ruNumber;
        View row_item;
        ImageView house_icon;


        MyViewHolder(View view) {
            super(view);
            ruNumber = view.findViewById(R.id.ru_num);
            row_item = view.findViewById(R.id.row_item);
            house_icon = view.findViewById(R.id.my_flat_icon);
        }
    }

    public LeaseListAdapter(Context mContext, List<LeaseModel> leaseModelList, OnUnitClicked mOnUnitClickListener) {
        this.leaseModelList = leaseModelList;
        this.mContext = mContext;
        this.mOnUnitClickListener = mOnUnitClickListener;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Setting the values for text in the layout
        holder.ruNumber.setText(leaseModelList.get(position).getUnit_name());
        holder.ruNumber.setTag(leaseModelList.get(position).getLease_id());
        // The listener captures the position this holder was bound with.
        holder.row_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every flag first is what makes the selection single; without it,
                // earlier taps would stay highlighted.
                for(int i =0 ;i<leaseModelList.size();i++){
                    leaseModelList.get(i).IsSelected = false;
                }
                // notifyDataSetChanged only schedules the rebind, so the flag set on the next line
                // is already in place when the rows are drawn again.
                notifyDataSetChanged();
                leaseModelList.get(position).IsSelected = true;
                mOnUnitClickListener.onUnitClicked(position);
            }
        });

        // Both branches run on every bind because holders are recycled; without the else a reused
        // row would keep the selected look of the row it showed before.
        if (leaseModelList.get(position).IsSelected)
            setBackground(holder);
        else
            removeBackground(holder);


    }

    private void setBackground(MyViewHolder holder) {
        // setImageTintList exists only from API 21, so older devices swap in ready-made selected
        // drawables and the primary colour instead of tinting with the theme colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            holder.row_item.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shadow_border_selected));
            holder.ruNumber.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            holder.house_icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.myflat_selected_ic));
        } else {
            holder.house_icon.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getThemeColor()));
            holder.ruNumber.setTextColor(MultiThemeController.getInstance().getThemeColor());
            MultiThemeController.getInstance().setSelectedRowBorderColor(holder.row_item);
        }

    }

    private void removeBackground(MyViewHolder holder) {
        // Mirrors setBackground: unselected drawables and dark_gray text before API 21, the
        // theme's secondary colour and unselected border from API 21 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            holder.row_item.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shadow_border));
            holder.ruNumber.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
            holder.house_icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.myflat_ic));
        } else {
            holder.house_icon.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getSecondaryColor()));
            holder.ruNumber.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
            MultiThemeController.getInstance().setUnselectedBorderColor(holder.row_item);
        }
    }

    @Override
    public int getItemCount() {
        return leaseModelList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_lease_item_row, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Receives the position after the selection flags have been updated.
     */
    public interface OnUnitClicked {
        void onUnitClicked(int position);
    }
}
