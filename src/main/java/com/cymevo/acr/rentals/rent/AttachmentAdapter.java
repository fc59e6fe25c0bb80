/*
 * Binds each Attachment to an item view, showing either an image preview or a file icon with its
 * name. A local item counts as an image by AppUtils' check of the file and loads from a file URI.
 * A remote item counts as an image by its name's extension and loads from a URL built from its
 * name and folder. The adapter keeps a reference to the caller's list rather than a copy, so the
 * owner must change that list and notify after handling an action.
 */
package com.cymevo.acr.rentals.rent;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.forums.Attachment;
import com.cymevo.util.AppUtils;
import com.cymevo.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Horizontal list of a rental's photos and files: files picked on this device are shown from
 * their path, posted ones from the server. A tap on an item reports action 1 (open), a tap on its
 * remove icon action 2 (delete); the owner changes the list and notifies.
 */
public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {

    public interface AttachmentActionListener {
        /**
         * The position comes from getAdapterPosition at tap time, and can be
         * RecyclerView.NO_POSITION (-1) while the item is being removed.
         */
        void onAction(int position, int type);
    }

    private final ArrayList<Attachment> attachments;
    private final AttachmentActionListener listener;
    private final Context context;

    public AttachmentAdapter(ArrayList<Attachment> attachments, AttachmentActionListener listener, Context context) {
        this.attachments = attachments;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttachmentViewHolder(LayoutInflater.from(context).inflate(R.layout.image_attachment_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, int position) {
        Attachment attachment = attachments.get(position);
        // The network image view is always hidden; previews of both local and remote images go
        // into the image view.
        holder.networkImage.setVisibility(View.GONE);
        // Remote names are lowercased before matching, so "Photo.JPG" previews as an image.
        // "lease.pdf" or a null name gets the icon and name instead.
        boolean isImage = attachment.isLocal() ? AppUtils.isImageFile(new File(attachment.getPath()))
                : attachment.getName() != null && attachment.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)$");
        if (isImage) {
            holder.image.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
            if (attachment.isLocal()) {
                ImageLoader.loadImage(holder.image, Uri.fromFile(new File(attachment.getPath())));
            } else {
                ImageLoader.loadImage(holder.image, AppUtils.getFileUrl(attachment.getName(), attachment.getFolder()));
            }
        } else {
            holder.image.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(attachment.getName());
        }
        // The listeners are set on every bind and read the position at tap time, so an item that
        // has moved since binding still reports its current index.
        holder.itemView.setOnClickListener(v -> listener.onAction(holder.getAdapterPosition(), 1));
        holder.remove.setOnClickListener(v -> listener.onAction(holder.getAdapterPosition(), 2));
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    static class AttachmentViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView icon, image, networkImage, remove;

        AttachmentViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.attachment_name);
            icon = itemView.findViewById(R.id.icon);
            image = itemView.findViewById(R.id.local_image_item);
            networkImage = itemView.findViewById(R.id.network_image_item);
            remove = itemView.findViewById(R.id.remove_image);
        }
    }
}
