/*
 * Shows a list of attachments in a RecyclerView, either as an image thumbnail or as a document
 * row. getItemViewType sorts each item by its extension, and onCreateViewHolder uses that type to
 * pick the layout and holder class. onBindViewHolder fills the row: images are loaded with Glide,
 * and documents show a name, an icon and an optional size. Tapping either kind opens
 * FullScreenImagePreview through the activity's startActivityForResult. The preview gets the three
 * permission flags, the tapped index and the whole list.
 */
package com.cymevo.revamp.dashboard.post.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.revamp.dashboard.post.FullScreenImagePreview;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;
import com.cymevo.revamp.utils.HelperClass;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These flags go unchanged into every preview Intent, and the adapter itself never branches on
     * them.
     */
    private boolean isEditable, isAddAllowed, isDocAllowed;
    List<AttachmentPreview> listdata;
    Context context;
    Activity activity;

    /**
     * The list is kept by reference, so items added to it later appear once the adapter is
     * notified.
     */
    public AttachmentAdapter(List<AttachmentPreview> listdata, Context context, AttachClickListner mListener, Activity activity, boolean isEditable, boolean isAddAllowed, boolean isDocAllowed) {
        this.listdata = listdata;
        this.context = context;
        this.activity = activity;
        this.isEditable = isEditable;
        this.isAddAllowed = isAddAllowed;
        this.isDocAllowed = isDocAllowed;


    }

    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: 0 uses the image thumbnail layout and 1 uses the
        // document row layout.
        if (viewType == 0) {
            View listItem = LayoutInflater.from(context).inflate(R.layout.image_attach_layout, parent, false);
            return new ViewHolder(listItem);
        } else if (viewType == 1) {
            View listItem = LayoutInflater.from(context).inflate(R.layout.r_postdoclayout, parent, false);
            return new DocViewHolder(listItem);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the extension, so it always matches the holder class
        // that onCreateViewHolder built for this position.
        final int Type = getItemViewType(position);
        // This is a final copy of the position at bind time for the click listeners, so it stays
        // right only while rows are rebound after the list shifts.
        final int Position = position;
        if (Type == 0) {
            final ViewHolder holder1 = (ViewHolder) holder;
            // The placeholder drawable shows until Glide finishes loading the getDoc() source into
            // the thumbnail.
            Glide
                    .with(context)
                    .load(listdata.get(position).getDoc())
                    .placeholder(R.drawable.image_placeholder)
                    .into(holder1.local_image);
            holder1.local_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FullScreenImagePreview.class);
                    intent.putExtra("isAddAllowed", isAddAllowed);
                    intent.putExtra("isEditable", isEditable);
                    intent.putExtra("isDocAllowed", isDocAllowed);
                    // The preview gets the tapped index next to the full list: tapping the third
                    // item sends 2, so the preview can open on that item.
                    intent.putExtra("clicked_image_position", Position);
                    // The cast needs listdata to be an ArrayList of Parcelable items at runtime,
                    // or a ClassCastException is thrown here.
                    intent.putParcelableArrayListExtra("imageList", (ArrayList<? extends Parcelable>) listdata);
                    // With request code 12, the preview's result goes to this activity's
                    // onActivityResult.
                    activity.startActivityForResult(intent, 12);

                }
            });


        } else if (Type == 1) {
            final DocViewHolder holder1 = (DocViewHolder) holder;

            holder1.file_name.setText(listdata.get(position).getName());
            holder1.docs_icon.setImageDrawable(HelperClass.getImageDrawable(listdata.get(position).getExt(), context));
            // Only a positive size is shown; a size of 250 gives "250 KB", while zero or less
            // hides the label.
            if (listdata.get(position).getFile_size() > 0) {
                holder1.file_size.setText(String.format("%d KB", listdata.get(position).getFile_size()));
                holder1.file_size.setVisibility(View.VISIBLE);
            } else
                holder1.file_size.setVisibility(View.GONE);

            // Only the file name text is clickable, not the whole row, and it sends the same
            // extras as an image tap.
            holder1.file_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FullScreenImagePreview.class);

                    intent.putExtra("isAddAllowed", isAddAllowed);
                    intent.putExtra("isEditable", isEditable);
                    intent.putExtra("isDocAllowed", isDocAllowed);
                    intent.putExtra("clicked_image_position", Position);
                    intent.putParcelableArrayListExtra("imageList", (ArrayList<? extends Parcelable>) listdata);
                    activity.startActivityForResult(intent, 12);
                }
            });

        }


    }

    @Override
    public int getItemViewType(int position) {
        // Matching is case-sensitive and calls equals on the extension, so getExt() must not be
        // null: "jpg" gives 0, while "JPG", "pdf" or "txt" all give 1.
        if ((listdata.get(position).getExt().equals("png") == true) || (listdata.get(position).getExt().equals("jpg") == true)
                || (listdata.get(position).getExt().equals("jpeg") == true)) {
            return 0;
        } else if ((listdata.get(position).getExt().equals("pdf") == true) || (listdata.get(position).getExt().equals("docx") == true)
                || (listdata.get(position).getExt().equals("doc") == true)) {
            return 1;
        }
        // Any extension that is not an image falls through to the document type.
        return 1;

    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * This holder is for image rows and keeps only the thumbnail view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView local_image;

        public ViewHolder(View itemView) {
            super(itemView);
            this.local_image = (ImageView) itemView.findViewById(R.id.local_image);


        }
    }

    /**
     * This holder is for document rows: it keeps the name, size label and type icon looked up from
     * r_postdoclayout.
     */
    public class DocViewHolder extends RecyclerView.ViewHolder {
        public TextView file_name;
        public TextView file_size;
        public ImageView docs_icon;


        public DocViewHolder(View itemView) {
            super(itemView);
            this.file_name = (TextView) itemView.findViewById(R.id.file_name);
            this.file_size = (TextView) itemView.findViewById(R.id.file_size);
            LinearLayout fileSizelayout = itemView.findViewById(R.id.file_size_layout);
            this.docs_icon = (ImageView) itemView.findViewById(R.id.docs_icon);

        }
    }
}
