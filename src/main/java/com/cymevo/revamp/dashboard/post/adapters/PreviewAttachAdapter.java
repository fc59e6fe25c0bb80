/*
 * Shows attachments as a strip of selectable thumbnails in a RecyclerView. Images are loaded with
 * Glide, and any other extension shows a type icon. The item at highligtedItemPosition gets a
 * highlight background, and every other item has its background cleared. A tap only reports the
 * item's position to the AttachClickListner. The public highlight field must be set and the
 * adapter notified for a new highlight to show.
 */
package com.cymevo.revamp.dashboard.post.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;
import com.cymevo.revamp.utils.HelperClass;
import com.bumptech.glide.Glide;

import java.util.List;

public class PreviewAttachAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<AttachmentPreview> listdata;
    Context context;
    AttachClickListner attachClickListner;
    /**
     * This is the index that gets the highlight drawable; it defaults to 0, so the first item is
     * highlighted until it is changed.
     */
    public int highligtedItemPosition;
    public PreviewAttachAdapter(List<AttachmentPreview> listdata, Context context, AttachClickListner mListener, Activity activity){
        this.listdata = listdata;
        this.context = context;
        this.attachClickListner = mListener;
    }
    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        // Type 0 uses the image layout and type 1 uses doc_attach_layout, as decided by
        // getItemViewType.
        if (viewType == 0) {
            View listItem = LayoutInflater.from(context).inflate(R.layout.image_attach_layout, parent, false);
            return new PreviewAttachAdapter.ViewHolder(listItem);
        } else if (viewType == 1) {
            View listItem = LayoutInflater.from(context).inflate(R.layout.doc_attach_layout, parent, false);
            return new PreviewAttachAdapter.DocViewHolder(listItem);
        }
        return null;
    }
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        final int Type = getItemViewType(position);
        final int Position = position;
        if (Type == 0) {
            final PreviewAttachAdapter.ViewHolder holder1 = (PreviewAttachAdapter.ViewHolder) holder;
            // The image layout has two image views; this adapter hides local_image and draws into
            // attach_image.
            holder1.local_image.setVisibility(View.GONE);
            holder1.attach_image.setVisibility(View.VISIBLE);
            Glide.with(context).load(listdata.get(position).getDoc()).into(holder1.attach_image);
            // The background is set or cleared on every bind because recycled holders keep the
            // highlight of their last item.
            if(highligtedItemPosition!=position)
                holder1.attach_image.setBackground(null);
            else
                holder1.attach_image.setBackground(context.getResources().getDrawable(R.drawable.higlight_image_drawable));
            holder1.attach_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the bind-time position goes to the listener; choosing and highlighting
                    // is left to the listener's owner.
                    attachClickListner.onClick(Position);
                }
            });
        } else if (Type == 1) {
            final PreviewAttachAdapter.DocViewHolder holder1 = (PreviewAttachAdapter.DocViewHolder) holder;
            // The document layout also has two image views; only doc_attach_image is shown, and it
            // holds the icon for the extension.
            holder1.doc_attach_image.setVisibility(View.VISIBLE);
            holder1.doc_image.setVisibility(View.GONE);
            holder1.doc_attach_image.setImageDrawable(HelperClass.getImageDrawable(listdata.get(position).getExt(),context));
            if(highligtedItemPosition!=position)
                holder1.doc_attach_image.setBackground(null);
            else
                holder1.doc_attach_image.setBackground(context.getResources().getDrawable(R.drawable.higlight_image_drawable));
            holder1.doc_attach_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attachClickListner.onClick(Position);
                }
            });
        }
    }
    @Override
    public int getItemViewType(int position) {
        // A null extension is checked first and counts as a document, and the match is
        // case-sensitive: "png" gives 0, while "PNG", "gif" or null give 1.
        if ((listdata.get(position).getExt() != null) && ((listdata.get(position).getExt().equals("png") == true) || (listdata.get(position).getExt().equals("jpg") == true)
                || (listdata.get(position).getExt().equals("jpeg") == true))) {
            return 0;
        }
        return 1;


    }
    @Override
    public int getItemCount() {
        return listdata.size();
    }
    /**
     * This holder is for image items and keeps both image views from image_attach_layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView local_image;
        public ImageView attach_image;
        public ViewHolder(View itemView) {
            super(itemView);
            this.local_image = (ImageView) itemView.findViewById(R.id.local_image);
            this.attach_image = itemView.findViewById(R.id.attach_image);
            RelativeLayout frlayout=itemView.findViewById(R.id.fr_main);
        }
    }
    /**
     * This holder is for document items and keeps both image views from doc_attach_layout.
     */
    public class DocViewHolder extends RecyclerView.ViewHolder {
        public ImageView doc_image;
        public ImageView doc_attach_image;
        public DocViewHolder(View itemView) {
            super(itemView);
            this.doc_image = (ImageView) itemView.findViewById(R.id.doc_image);
            this.doc_attach_image = (ImageView) itemView.findViewById(R.id.doc_attach_image);
        }
    }
}
