/*
 * Shows a feed's attachments as a row of thumbnails. Image files load from their document link
 * through Glide; any other file shows an icon that HelperClass picks from its extension. The item
 * at highligtedItemPosition gets the highlight background. Tapping a thumbnail reports its
 * position to the AttachClickListner given at construction.
 */
package com.cymevo.revamp.dashboard.fragments.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.approvependings.model.NoticeAttachment;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;
import com.cymevo.revamp.utils.HelperClass;
import com.bumptech.glide.Glide;

import java.util.List;

public class PreviewFeedsAttachAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<NoticeAttachment> listdata;
    Context context;
    AttachClickListner attachClickListner;
    /**
     * Starts at 0, so the first item is highlighted until the caller changes it. Binding reads
     * this field, so a change appears only on rows that are bound again.
     */
    public int highligtedItemPosition;

    public PreviewFeedsAttachAdapter(List<NoticeAttachment> photos, Context context, AttachClickListner attachClickListner, Activity activity) {
        this.listdata = photos;
        this.context = context;
        this.attachClickListner = attachClickListner;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is for the extensions png, jpg and jpeg, compared exactly and case-sensitively,
        // so "JPG" or "Png" become documents (type 1).
        if (listdata.get(position).getDocsExtension().equals("png") || listdata.get(position).getDocsExtension().equals("jpg") || listdata.get(position).getDocsExtension().equals("jpeg")) {
            return 0;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = null;
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only yields 0 or 1, so one of these two branches builds the holder.
        if (viewType == 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            listItem = layoutInflater.inflate(R.layout.image_attach_layout, parent, false);
            holder = new ViewHolder(listItem);
        } else if (viewType == 1) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            listItem = layoutInflater.inflate(R.layout.doc_attach_layout, parent, false);
            holder = new DocViewHolder(listItem);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item, so it matches the holder that onCreateViewHolder
        // built for this position.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            ViewHolder myHolder = (ViewHolder) holder;
            // local_image is hidden and attach_image shown on every bind, so a recycled holder
            // always shows the loaded image.
            myHolder.local_image.setVisibility(View.GONE);
            myHolder.attach_image.setVisibility(View.VISIBLE);
            Glide.with(context).load(listdata.get(position).getDocumentLink()).into(myHolder.attach_image);
            // Both branches set the background, so a recycled holder keeps no highlight from an
            // earlier position.
            if (highligtedItemPosition != position) {
                myHolder.attach_image.setBackground(null);
            } else {
                myHolder.attach_image.setBackground(context.getResources().getDrawable(R.drawable.higlight_image_drawable));
            }
            myHolder.attach_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position this row was bound at, not a value read at tap time.
                    attachClickListner.onClick(position);
                }
            });
        } else if (viewType == 1) {
            DocViewHolder myHolder = (DocViewHolder) holder;
            myHolder.doc_attach_image.setVisibility(View.VISIBLE);
            myHolder.doc_image.setVisibility(View.GONE);
            // The document icon depends only on the extension string; nothing is loaded from the
            // link.
            myHolder.doc_attach_image.setImageDrawable(HelperClass.getImageDrawable(listdata.get(position).getDocsExtension(), context));
            if (highligtedItemPosition != position) {
                myHolder.doc_attach_image.setBackground(null);
            } else {
                myHolder.doc_attach_image.setBackground(context.getResources().getDrawable(R.drawable.higlight_image_drawable));
            }
            myHolder.doc_attach_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    attachClickListner.onClick(position);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView attach_image, local_image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            local_image = itemView.findViewById(R.id.local_image);
            attach_image = itemView.findViewById(R.id.attach_image);
            RelativeLayout imagelayout = itemView.findViewById(R.id.image_layout);
        }
    }

    public class DocViewHolder extends RecyclerView.ViewHolder {
        public ImageView doc_attach_image, doc_image;

        public DocViewHolder(@NonNull View itemView) {
            super(itemView);
            doc_image = itemView.findViewById(R.id.doc_image);
            doc_attach_image = itemView.findViewById(R.id.doc_attach_image);
        }
    }
}
