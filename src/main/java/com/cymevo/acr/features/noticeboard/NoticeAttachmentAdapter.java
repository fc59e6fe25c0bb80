/*
 * Binds each NoticeAttachment to a shared attachment layout. Going by the link's file type, a row
 * shows either a loaded picture or a type icon with the attachment's name. A click passes the
 * bound attachment to the listener, and does nothing when no listener was given. setAttachments
 * refills the list in place.
 */
package com.cymevo.acr.features.noticeboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.acr.datamodel.NoticeAttachment;
import com.cymevo.util.AppUtils;
import com.cymevo.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The attachments of a posted notice: a thumbnail for pictures, an icon and the name for other
 * documents. A tap hands the attachment to the listener (preview or download).
 */
public class NoticeAttachmentAdapter extends RecyclerView.Adapter<NoticeAttachmentAdapter.ViewHolder> {

    public interface AttachmentClickListener {
        void onAttachmentClick(NoticeAttachment attachment);
    }

    private final List<NoticeAttachment> attachments;
    private final Context context;
    private final AttachmentClickListener listener;

    public NoticeAttachmentAdapter(List<NoticeAttachment> attachments, Context context, AttachmentClickListener listener) {
        // A null list is replaced by an empty one. Otherwise the caller's own list is held, and
        // setAttachments later empties and refills it.
        this.attachments = attachments != null ? attachments : new ArrayList<>();
        this.context = context;
        this.listener = listener;
    }

    public void setAttachments(List<NoticeAttachment> items) {
        attachments.clear();
        if (items != null) {
            attachments.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.image_attachment_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NoticeAttachment attachment = attachments.get(position);
        String link = attachment.getDocument_link();
        // This is the text after the last dot: "report.pdf" gives "pdf". A null link, or one
        // without a dot, gives "". The value is used only to pick the icon.
        String extension = link == null || link.lastIndexOf('.') < 0 ? "" : link.substring(link.lastIndexOf('.') + 1);
        // The link is wrapped in a File only for the image check. A null link always takes the
        // icon branch.
        if (link != null && AppUtils.isImageFile(new java.io.File(link))) {
            // Each branch sets the visibility of all three views because holders are reused.
            // Otherwise a view left from a previous row could still show.
            holder.image.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
            ImageLoader.loadImage(holder.image, link);
        } else {
            holder.image.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.icon.setImageDrawable(AppUtils.getFileIcon(extension, context));
            holder.name.setText(attachment.getAttachmentName());
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The attachment captured at bind time is passed on, rather than being looked up
                // by position when the click happens.
                listener.onAttachmentClick(attachment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView name;
        final ImageView icon;
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.attachment_name);
            icon = itemView.findViewById(R.id.icon);
            image = itemView.findViewById(R.id.local_image_item);
            // The shared layout also has a network image and a remove button. This adapter never
            // uses them, so they are hidden once, when the holder is made.
            itemView.findViewById(R.id.network_image_item).setVisibility(View.GONE);
            itemView.findViewById(R.id.remove_image).setVisibility(View.GONE);
        }
    }
}
