/*
 * Lists attachments on a detail screen in a RecyclerView, splitting items by extension into image
 * rows (0) and document rows (1). Image rows load the picture through Glide, and document rows
 * show an icon that HelperClass chooses from the extension. Tapping either opens
 * FullScreenImagePreview for a result, passing the whole list, the tapped position, the editable
 * flag and an "enableClick" extra.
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

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.revamp.dashboard.post.FullScreenImagePreview;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;
import com.cymevo.revamp.utils.HelperClass;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class DetailAttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	List<AttachmentPreview> listdata;

	Context context;
	Activity activity;
	private boolean isEditable;

	/**
	 * The click handlers cast listdata to ArrayList, so callers must pass an ArrayList whose items
	 * are Parcelable.
	 */
	public DetailAttachmentAdapter(List<AttachmentPreview> listdata,Context context,AttachClickListner listner,Activity activity, boolean isEditable) {
		this.listdata = listdata;
		this.context = context;
		this.activity = activity;
		this.isEditable =isEditable;
	}
	/**
	 * getItemViewType returns only 0 or 1, so the null branch is not reached for items of this
	 * adapter.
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
			View view = LayoutInflater.from(context).inflate(R.layout.r_detailsdoclayout,parent,false);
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
			// Request code 14 differs from the 13 used by CommentAttachmentAdapter, so the host
			// activity can tell the two results apart. "enableClick" is passed as the string
			// "true", not as a boolean.
			viewHolder.local_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Intent intent = new Intent(context, FullScreenImagePreview.class);
					intent.putExtra("isEditable",isEditable);
					intent.putExtra("clicked_image_position", position);
					intent.putExtra("enableClick", "true");
					intent.putParcelableArrayListExtra("imageList", (ArrayList<? extends Parcelable>) listdata);
					activity.startActivityForResult(intent, 14);
				}
			});

		}
		else if(viewtype == 1)
		{
			DocViewHolder docViewHolder = (DocViewHolder) holder;

			// Document rows show no name or size here, only the extension-based icon, which is
			// also the tap target.
			docViewHolder.docImage.setImageDrawable(HelperClass.getImageDrawable(listdata.get(position).getExt(), context));

			docViewHolder.docImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Intent intent = new Intent(context, FullScreenImagePreview.class);
					intent.putExtra("isEditable",isEditable);
					intent.putExtra("enableClick", "true");
					intent.putExtra("clicked_image_position", position);
					intent.putParcelableArrayListExtra("imageList", (ArrayList<? extends Parcelable>) listdata);
					activity.startActivityForResult(intent, 14);
				}
			});

		}


	}


	/**
	 * A null extension falls through to 1, so such items get a document row instead of failing.
	 * Image matching is exact and lowercase, so "JPG" also gives 1.
	 */
	@Override
	public int getItemViewType(int position) {

		if(listdata.get(position).getExt()!=null)
		{
			if(listdata.get(position).getExt().equals("png") || listdata.get(position).getExt().equals("jpg") || listdata.get(position).getExt().equals("jpeg"))
			{
				return 0;
			}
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

		public ImageView docImage;

		public DocViewHolder(View itemView) {
			super(itemView);

			this.docImage = (ImageView) itemView.findViewById(R.id.doc_image);

		}
	}
}
