/*
 * Shows tenants' profile pictures in a RecyclerView and marks the tapped tenant as the only
 * selected one. Pictures load through the application's shared Volley ImageLoader, with a
 * placeholder drawable while loading and on error. A tap on a picture clears IsSelected on all
 * models, sets it on the tapped one and passes the position to OnUserSelected; the rebind then
 * gives only the selected row the circular border.
 */
package com.cymevo.lease;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.CircularNetworkImageView;
import com.cymevo.lease.model.TenantModel;

import java.util.List;

public class TenantAdapter extends RecyclerView.Adapter<TenantAdapter.MyViewHolder> {

    public List<TenantModel> tenantModelList;
    private OnUserSelected mOnUserSelectedListener;
    private Context mContext;
    private ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();

    class MyViewHolder extends RecyclerView.ViewHolder {
        CircularNetworkImageView tenant_profile_pic;
        View row_item;
        /**
         * Pending Volley load for this holder, kept so a recycled holder can cancel it before
         * loading the next tenant's picture.
         */
        ImageLoader.ImageContainer imageRequest;

        MyViewHolder(View view) {
            super(view);
            tenant_profile_pic = view.findViewById(R.id.tenant_pic);
            row_item = view.findViewById(R.id.row_item);
        }
    }

    TenantAdapter(Context mContext, List<TenantModel> tenantModelList, OnUserSelected mOnUserSelectedListener) {
        this.tenantModelList = tenantModelList;
        this.mContext = mContext;
        this.mOnUserSelectedListener = mOnUserSelectedListener;
    }

    private void setBackground(MyViewHolder holder) {
        // The border drawable is the row's background, so it frames the round picture.
        holder.row_item.setBackground(ContextCompat.getDrawable(mContext, R.drawable.profile_pic_circle_border));
    }

    private void removeBackground(MyViewHolder holder) {
        // Setting null clears the border that a recycled holder may still carry from a selected
        // row.
        holder.row_item.setBackground(null);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Cancelling first stops a late response for the previous tenant from landing on the
        // picture now bound to another one.
        if (holder.imageRequest != null)
            holder.imageRequest.cancelRequest();
        // The listener shows empty_user_profile_pic while loading and if the load fails.
        holder.imageRequest = imageLoader.get(tenantModelList.get(position).getProfile_image(),
                ImageLoader.getImageListener(holder.tenant_profile_pic, R.drawable.empty_user_profile_pic,R.drawable.empty_user_profile_pic));
        holder.tenant_profile_pic.setImageUrl(tenantModelList.get(position).getProfile_image(), imageLoader);
        // Only the picture takes taps, not the whole row.
        holder.tenant_profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for(int i =0 ;i<tenantModelList.size();i++){
                    tenantModelList.get(i).IsSelected = false;
                }
                // The rebind happens later, so the flag set on the next line is already in place
                // when rows are redrawn.
                notifyDataSetChanged();
                tenantModelList.get(position).IsSelected = true;
                mOnUserSelectedListener.onUnitClicked(position);
            }
        });

        // Both branches are needed on every bind, since holders are reused between tenants.
        if (tenantModelList.get(position).IsSelected)
            setBackground(holder);
        else
            removeBackground(holder);

    }

    @Override
    public int getItemCount() {
        return tenantModelList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tenant_image_item, parent, false);
        return new MyViewHolder(view);
    }

    public interface OnUserSelected {
        /**
         * Gets the adapter position of the tapped picture after the flags are updated.
         */
        void onUnitClicked(int position);
    }


}
