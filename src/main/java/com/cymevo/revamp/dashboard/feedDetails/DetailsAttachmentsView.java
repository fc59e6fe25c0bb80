/*
 * Shows a list of attachments inside a LinearLayout by inflating a layout that holds a
 * RecyclerView and handing the list to a DetailAttachmentAdapter. The constructor stores the list,
 * context, activity and click listener before calling init. init inflates the layout, finds the
 * RecyclerView and then calls LoadAttachments. That order matters because LoadAttachments uses
 * both the RecyclerView and the stored context. LoadAttachments chooses a horizontal or vertical
 * layout from how many attachments have document extensions, and calling it again replaces the
 * adapter with one built for the new list.
 */
package com.cymevo.revamp.dashboard.feedDetails;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.revamp.complaints.utils.DetailAttachmentAdapter;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;

import java.util.List;

public class DetailsAttachmentsView extends LinearLayout {

    DetailAttachmentAdapter adapter;
    RecyclerView ImageForumPreview;
    /**
     * Never reassigned here, so every adapter built by this view receives true.
     */
    private boolean isEditable = true;
    List<AttachmentPreview> attachmentPreviewArrayList;
    Context context;
    Activity activity;
    AttachClickListner attachClickListner;

    public DetailsAttachmentsView(Context context, List<AttachmentPreview> attachmentPreviewArrayList, Activity activity, AttachClickListner attachClickListner) {
        super(context);
        this.attachmentPreviewArrayList=attachmentPreviewArrayList;
        this.context=context;
        this.activity=activity;
        this.attachClickListner=attachClickListner;
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.attachments_list_layout,this);
        ButterKnife.bind(view);
        ImageForumPreview=view.findViewById(R.id.imagegrid);
        LoadAttachments(attachmentPreviewArrayList);
    }

    public void LoadAttachments(List<AttachmentPreview> attachments) {
        // Extensions are compared case-sensitively and without a dot, so a value like PDF or .pdf
        // is not counted as a document. Each attachment must return a non-null extension, or the
        // equals call throws.
        int count = 0;
        for (int i = 0; i < attachments.size(); i++) {
            String fileExt = attachments.get(i).getExt();
            if (fileExt.equals("pdf") || fileExt.equals("doc") || fileExt.equals("xls") ||
                    fileExt.equals("zip") || fileExt.equals("docx") || fileExt.equals("xlsx") ||
                    fileExt.equals("txt") || fileExt.equals("html") || fileExt.equals("ppt") ||
                    fileExt.equals("pptx") || fileExt.equals("dat") || fileExt.equals("xlsm")) {
                count++;
            }
        }
        // Mostly images with few documents: horizontal strip; otherwise a vertical list
        if(count!=attachments.size()&&count!=attachments.size()-1&&count<3){
            // For example, 5 attachments with 2 documents give a count of 2, which is neither 5
            // nor 4 and is under 3, so the strip is horizontal. 3 attachments with 2 documents hit
            // count == size - 1 and go vertical, as do an empty list (0 == 0) and a single image
            // (0 == 1 - 1).
            LinearLayoutManager layoutManager=new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false);
            ImageForumPreview.setLayoutManager(layoutManager);
            adapter=new DetailAttachmentAdapter(attachments,context, attachClickListner,activity,isEditable);
            ImageForumPreview.setAdapter(adapter);
        }
        else{
            // Both branches build the same adapter; only the layout orientation differs.
            LinearLayoutManager layoutManager=new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
            ImageForumPreview.setLayoutManager(layoutManager);
            adapter=new DetailAttachmentAdapter(attachments,context,attachClickListner,activity,isEditable);
            ImageForumPreview.setAdapter(adapter);
        }
    }
}
