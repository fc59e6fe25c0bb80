/*
 * Shows Attachment objects in image_attachment_layout rows: a thumbnail for pictures, or a file
 * icon and name for other files. The list passed in is kept, not copied, so additions and removals
 * here also change the caller's list. getAttachments, by contrast, hands out a copy. Passing a
 * SearchListener turns on the remove button, which deletes the row and reports its position to
 * that listener.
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
import com.cymevo.acr.features.searchcomplex.SearchListener;
import com.cymevo.util.AppUtils;
import com.cymevo.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal list of attachments: a thumbnail for pictures, a file icon and the name for other
 * files, and a remove button when a listener is given (the list is being edited).
 */
public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {

    private final Context context;
    private final List<Attachment> attachments;
    /**
     * Null for a read-only list, which shows no remove buttons.
     */
    private final SearchListener listener;

    public AttachmentAdapter(Context context, List<Attachment> attachments) {
        this(context, attachments, null);
    }

    public AttachmentAdapter(Context context, List<Attachment> attachments, SearchListener listener) {
        this.context = context;
        this.attachments = attachments != null ? attachments : new ArrayList<>();
        this.listener = listener;
    }

    public List<Attachment> getAttachments() {
        return new ArrayList<>(attachments);
    }

    public void addAttachments(List<Attachment> items) {
        attachments.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Another name for addAttachments, just as updateList is another name for setItems.
     */
    public void addItems(List<Attachment> items) {
        addAttachments(items);
    }

    public void setItems(List<Attachment> items) {
        attachments.clear();
        attachments.addAll(items);
        notifyDataSetChanged();
    }

    public void updateList(List<Attachment> items) {
        setItems(items);
    }

    @NonNull
    @Override
    public AttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_attachment_layout, parent, false);
        return new AttachmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AttachmentViewHolder holder, int position) {
        holder.bind(attachments.get(position));
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    class AttachmentViewHolder extends RecyclerView.ViewHolder {

        private final TextView name;
        private final ImageView icon;
        private final ImageView image;
        private final ImageView remove;

        AttachmentViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.attachment_name);
            icon = itemView.findViewById(R.id.icon);
            image = itemView.findViewById(R.id.local_image_item);
            remove = itemView.findViewById(R.id.remove_image);
            // The network image view is never used here. Every file goes through the local image
            // view or the icon.
            itemView.findViewById(R.id.network_image_item).setVisibility(View.GONE);
        }

        void bind(Attachment attachment) {
            // isImage accepts a picture kind or an image extension; for example, ".JPG" becomes
            // "jpg" and maps to image/jpeg. Each branch sets all three visibilities because rows
            // are recycled.
            if (attachment.isImage()) {
                image.setVisibility(View.VISIBLE);
                icon.setVisibility(View.GONE);
                name.setVisibility(View.GONE);
                // getUri falls back to the base uri when no display uri was given.
                ImageLoader.loadImage(image, attachment.getUri());
            } else {
                image.setVisibility(View.GONE);
                icon.setVisibility(View.VISIBLE);
                name.setVisibility(View.VISIBLE);
                icon.setImageDrawable(AppUtils.getFileIcon(attachment.getExtension(), context));
                name.setText(attachment.getFileName());
            }
            remove.setVisibility(listener != null ? View.VISIBLE : View.GONE);
            remove.setOnClickListener(v -> {
                // The position is read at click time rather than taken from bind, because earlier
                // removals shift rows without rebinding them. NO_POSITION means the row is already
                // leaving the list.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                attachments.remove(position);
                // Animates just this row instead of redrawing the whole list.
                notifyItemRemoved(position);
                if (listener != null) {
                    // The listener gets the removed index first, then a general notice that an
                    // attachment was removed.
                    listener.onImageRemoved(position);
                    listener.onAttachmentRemoved();
                }
            });
        }
    }
}
