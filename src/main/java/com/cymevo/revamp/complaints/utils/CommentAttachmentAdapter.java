/*
 * Lists comment attachments in a RecyclerView, one row per AttachmentPreview. getItemViewType
 * sorts each item by extension into an image row (0) or a document row (1). onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it: Glide loads images, and document
 * rows show name and size. Tapping an image or a document name starts FullScreenImagePreview for a
 * result, passing the whole list, the tapped position and the editable flag.
 */
package com.cymevo.revamp.complaints.utils;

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
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CommentAttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	List<AttachmentPreview> listdata;

	Context context;
	Activity activity;
	private boolean isEditable;

	/**
	 * The click handlers cast listdata to ArrayList, so the list passed here must be an ArrayList
	 * of Parcelable items.
	 */
	public CommentAttachmentAdapter(List<AttachmentPreview> listdata,Context context,AttachClickListner listner,Activity activity, boolean isEditable) {
		this.listdata = listdata;
		this.context = context;
		this.activity = activity;
		this.isEditable =isEditable;
	}
	/**
	 * getItemViewType only returns 0 or 1, so the null return is not reached for this adapter's
	 * own items.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {

		if(viewType == 0)
		{
			View view = LayoutInflater.from(context).inflate(R.layout.image_attach_layout,parent,false);
			ViewHolder viewHolder = new ViewHolder(view);
			return viewHolder;
		}

		else if(viewType == 1)
		{
			View view = LayoutInflater.from(context).inflate(R.layout.r_postdoclayout,parent,false);
			DocViewHolder viewHolder = new DocViewHolder(view);
			return viewHolder;
		}


		return null;


	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		int viewtype = getItemViewType(position);
		if(viewtype == 0)
		{
			ViewHolder viewHolder = (ViewHolder) holder;
			Glide.with(context)
					.load(listdata.get(position).getDoc())
					.placeholder(R.drawable.image_placeholder)
					.into(viewHolder.local_image);
			// The preview receives the full list and the tapped index, and its result returns to
			// the host activity under request code 13.
			viewHolder.local_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {


					Intent intent = new Intent(context, FullScreenImagePreview.class);
					intent.putExtra("isEditable",isEditable);
					intent.putExtra("clicked_image_position", position);
					intent.putParcelableArrayListExtra("imageList", (ArrayList<? extends Parcelable>) listdata);
					activity.startActivityForResult(intent, 13);
				}
			});

		}
		else if(viewtype == 1)
		{
			DocViewHolder docViewHolder = (DocViewHolder) holder;
			docViewHolder.file_name.setText(listdata.get(position).getName());
			// %d needs getFile_size to return an integer type. The value is shown as given with "
			// KB" appended, so 512 becomes "512 KB".
			docViewHolder.file_size.setText(String.format("%d KB", listdata.get(position).getFile_size()));
			docViewHolder.file_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {


					Intent intent = new Intent(context, FullScreenImagePreview.class);
					intent.putExtra("isEditable",isEditable);
					intent.putExtra("clicked_image_position", position);
					intent.putParcelableArrayListExtra("imageList", (ArrayList<? extends Parcelable>) listdata);
					activity.startActivityForResult(intent, 13);
				}
			});

		}


	}


	/**
	 * Matching is exact and case-sensitive. "png", "jpg" and "jpeg" give 0, while "PNG", "gif" or
	 * "pdf" give 1 and get a document row.
	 */
	@Override
	public int getItemViewType(int position) {
		if(listdata.get(position).getExt().equals("png") || listdata.get(position).getExt().equals("jpg") || listdata.get(position).getExt().equals("jpeg"))
		{
			return 0;
		}

		return 1;

	}

	@Override
	public int getItemCount() {
		return listdata.size();
	}



	public class ViewHolder extends RecyclerView.ViewHolder{

		public ImageView local_image;


		public ViewHolder(View itemView) {
			super(itemView);
			this.local_image = (ImageView) itemView.findViewById(R.id.local_image);

		}
	}

	public class DocViewHolder extends RecyclerView.ViewHolder{

		public TextView file_name, file_size;
		public DocViewHolder(View itemView) {
			super(itemView);
			this.file_name = (TextView) itemView.findViewById(R.id.file_name);
			this.file_size = (TextView) itemView.findViewById(R.id.file_size);
			LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.ll);

		}
	}
}
