/*
 * Builds a detail screen's attachment list from a fixed layout and fills it through
 * DetailAttachmentAdapter. The constructor stores the list, host activity, listener and editable
 * flag, then init() inflates the layout, finds the RecyclerView and calls LoadAttachments.
 * LoadAttachments counts document extensions to choose a vertical or horizontal layout, then sets
 * a new adapter over the same list.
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

public class DetailAttachmentsView extends LinearLayout {

	RecyclerView ImageForumPreview;

	/**
	 * Replaced by the constructor argument before init() runs.
	 */
	private boolean isEditable =true;

	List<AttachmentPreview> attachmentPreviewArrayList;

	Context context;
	Activity activity;
	DetailAttachmentAdapter adapter;
	AttachClickListner attachClickListner;
	public DetailAttachmentsView(Context context, List<AttachmentPreview> attachmentPreviewArrayList, Activity activity, AttachClickListner attachClickListner, boolean isEditable) {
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
     * while the stored field keeps the constructor's list.
     */
    public void LoadAttachments(List<AttachmentPreview> attachmentPreviewArrayList) {

		int docs_count =0;
		for(int i=0; i<attachmentPreviewArrayList.size();i++)
		{
			String type = attachmentPreviewArrayList.get(i).getExt();
			// Items with a null extension are skipped and so count as non-documents, although the
			// adapter still gives them a document row.
			if(type!=null)
			{
				if(type.equals("pdf") || type.equals("doc") || type.equals("xls") || type.equals("zip") || type.equals("docx")
						|| type.equals("xlsx") || type.equals("txt") || type.equals("html") || type.equals("ppt") || type.equals("pptx")
						|| type.equals("dat") || type.equals("xlsm") )
				{
					docs_count++;
				}
			}
		}

		// The list is vertical when all items or all but one are documents, or when three or more
		// are; otherwise it is horizontal. With 5 items and 1 document, 1 is neither 5 nor 4 and
		// is below 3, so the list is horizontal. With 2 items and 1 document, 1 equals 2 - 1, so
		// it is vertical. A single item or an empty list always gives a vertical list.
		if(docs_count==attachmentPreviewArrayList.size() || docs_count == (attachmentPreviewArrayList.size()-1) || docs_count>=3)
		{
			LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL,false);
			ImageForumPreview.setLayoutManager(layoutManager);
			adapter= new DetailAttachmentAdapter(attachmentPreviewArrayList, context, attachClickListner, activity, isEditable);
			ImageForumPreview.setAdapter(adapter);

		}
		else
		{
			LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL,false);
			ImageForumPreview.setLayoutManager(layoutManager);
			adapter= new DetailAttachmentAdapter(attachmentPreviewArrayList, context, attachClickListner, activity, isEditable);
			ImageForumPreview.setAdapter(adapter);
		}


	}


}
