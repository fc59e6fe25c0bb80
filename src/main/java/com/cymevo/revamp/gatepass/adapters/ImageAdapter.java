/*
 * Shows a preview strip of up to four attachment images, each loaded with Glide into an inflated
 * item_image row. getItemCount caps the rows at four. The fourth row also shows a text overlay
 * with a count derived from the list size.
 */
package com.cymevo.revamp.gatepass.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.forums.AttachmentPreview;
import com.bumptech.glide.Glide;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    /**
     * The list is held by reference and read on every bind and count, so later changes appear only
     * after the owner notifies the adapter.
     */
    List<AttachmentPreview> images;

    public ImageAdapter(List<AttachmentPreview> images) {
        this.images = images;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {

        Glide.with(holder.itemView.getContext()).load(images.get(position).getDoc()).into(holder.mImageView);
        //Show overlay only on the 4th image
        if (position == 3) {
            // Calculate the count of remaining items
            int remainingItems = images.size() - 3;
            holder.mTextView.setVisibility(View.VISIBLE);
            holder.mTextView.setText("+ " + remainingItems);
        } else {
            // Holders are recycled, so a row that once showed the overlay would keep it without
            // this reset.
            holder.mTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Limit the itemCount to a maximum of 4
        return Math.min(images.size(), 4);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mTextView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.image);
            mTextView = itemView.findViewById(R.id.image_count);
        }
    }
}
