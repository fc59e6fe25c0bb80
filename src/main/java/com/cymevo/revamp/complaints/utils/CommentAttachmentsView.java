/*
 * Builds a comment's attachment strip from a fixed layout and fills it through
 * CommentAttachmentAdapter. The constructor stores the list, host activity, listener and editable
 * flag, then init() inflates the layout and calls LoadAttachments. LoadAttachments counts document
 * extensions to pick a vertical or horizontal list, then sets a new adapter over the same list.
 */
package com.cymevo.revamp.complaints.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;

import java.util.List;

public class CommentAttachmentsView extends LinearLayout {

	RecyclerView ImageForumPreview;

	/**
	 * Overwritten by the constructor argument before init() runs.
	 */
	private boolean isEditable =true;

	List<AttachmentPreview> attachmentPreviewArrayList;

	Context context;
	Activity activity;
	CommentAttachmentAdapter adapter;
	AttachClickListner attachClickListner;
	public CommentAttachmentsView(Context context, List<AttachmentPreview> attachmentPreviewArrayList, Activity activity, AttachClickListner attachClickListner, boolean isEditable) {
		super(context);
		this.attachmentPreviewArrayList= attachmentPreviewArrayList;
		this.context = context;
		this.activity= activity;
		this.attachClickListner= attachClickListner;
		this.isEditable = isEditable;
		init();
	}

	private void init()
	{
		View view = inflate(getContext(), R.layout.attachments_list_layout, this);
		ButterKnife.bind(view);

		ImageForumPreview= view.findViewById(R.id.attachments_list);
		LoadAttachments(attachmentPreviewArrayList);
	}

    /**
     * Can be called again with another list. It replaces both the layout manager and the adapter,
     * but the stored field still holds the constructor's list.
     */
    public void LoadAttachments(List<AttachmentPreview> attachmentPreviewArrayList) {

		int docs_count =0;
		// Only the listed lowercase document extensions count; images and any other extension
		// leave docs_count unchanged.
		for(int i=0; i<attachmentPreviewArrayList.size();i++)
		{
			String type = attachmentPreviewArrayList.get(i).getExt();

			if(type.equals("pdf") || type.equals("doc") || type.equals("xls") || type.equals("zip") || type.equals("docx")
					|| type.equals("xlsx") || type.equals("txt") || type.equals("html") || type.equals("ppt") || type.equals("pptx")
					|| type.equals("dat") || type.equals("xlsm") )
			{
				docs_count++;
			}

		}

		// The list is vertical when every item or all but one is a document, or when there are
		// three or more documents; otherwise it is horizontal. With 4 items and 2 documents, 2 is
		// neither 4 nor 3 and is below 3, giving a horizontal row; an empty list gives 0 == 0 and
		// a vertical list. In effect, a horizontal row needs at least two non-document items and
		// at most two documents.
		if(docs_count==attachmentPreviewArrayList.size() || docs_count == (attachmentPreviewArrayList.size()-1) || docs_count>=3)
		{
			LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL,false);
			ImageForumPreview.setLayoutManager(layoutManager);
			adapter= new CommentAttachmentAdapter(attachmentPreviewArrayList, context, attachClickListner, activity, isEditable);
			ImageForumPreview.setAdapter(adapter);

		}
		else
		{
			LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL,false);
			ImageForumPreview.setLayoutManager(layoutManager);
			adapter= new CommentAttachmentAdapter(attachmentPreviewArrayList, context, attachClickListner, activity, isEditable);
			ImageForumPreview.setAdapter(adapter);
		}


	}


}
