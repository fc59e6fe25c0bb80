/*
 * A LinearLayout that inflates the attachment-list layout into itself and shows a list of
 * AttachmentPreview items in a RecyclerView through AttachmentAdapter. Every constructor stores
 * the list, context, activity and click listener, plus any flags given, then calls init. init
 * inflates the layout, finds the RecyclerView and calls LoadAttachments. LoadAttachments counts
 * document extensions to choose vertical or horizontal scrolling, then installs a new adapter. It
 * can be called again later to replace the shown list.
 */
package com.cymevo.revamp.dashboard.post;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.revamp.dashboard.post.adapters.AttachmentAdapter;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;

import java.util.List;

public class AttachmentsView extends LinearLayout {

    /**
     * All three flags default to true. The four-argument constructor keeps all three, and the
     * six-argument one leaves isDocAllowed true.
     */
    private boolean isEditable = true;
    private boolean isAddAllowed = true;
    private boolean isDocAllowed = true;
    RecyclerView ImageForumPreview;
    AttachmentAdapter adapter;

    List<AttachmentPreview> attachmentPreviewArrayList;
    Context context;
    Activity activity;
    AttachClickListner attachClickListner;


    public AttachmentsView(Context context, List<AttachmentPreview> attachmentPreviewArrayList, Activity activity, AttachClickListner attachClickListner) {
        super(context);
        this.attachmentPreviewArrayList = attachmentPreviewArrayList;
        this.context = context;
        this.activity = activity;
        this.attachClickListner = attachClickListner;
        // init must run last because LoadAttachments reads the list, context, listener and flags
        // set above.
        init();
    }

    public AttachmentsView(Context context, List<AttachmentPreview> attachmentPreviewArrayList, Activity activity, AttachClickListner attachClickListner, boolean isEditable, boolean isAddAllowed) {
        super(context);
        this.attachmentPreviewArrayList = attachmentPreviewArrayList;
        this.context = context;
        this.activity = activity;
        this.attachClickListner = attachClickListner;
        this.isEditable=isEditable;
        this.isAddAllowed=isAddAllowed;
        init();
    }


    /**
     * All three flags are taken from the parameters here.
     */
    public AttachmentsView(Context context, List<AttachmentPreview> attachmentPreviewArrayList, Activity activity, AttachClickListner attachClickListner, boolean isEditable, boolean isAddAllowed, boolean isDocAllowed) {
        super(context);
        this.attachmentPreviewArrayList = attachmentPreviewArrayList;
        this.context = context;
        this.activity = activity;
        this.attachClickListner = attachClickListner;
        this.isEditable=isEditable;
        this.isAddAllowed=isAddAllowed;
        this.isDocAllowed=isDocAllowed;
        init();
    }
    private void init() {
        // Passing this as root attaches the inflated layout to this view, and the returned view is
        // this view.
        View view = inflate(getContext(), R.layout.attachments_list_layout, this);

        ButterKnife.bind(view);

        // The RecyclerView is looked up directly by id, and all later steps depend on it being
        // found.
        ImageForumPreview = view.findViewById(R.id.image_forum_preview);
        LoadAttachments(attachmentPreviewArrayList);
    }

   public void LoadAttachments(List<AttachmentPreview> attachmentPreviewArrayList){

        // Counts items whose extension exactly matches one of the listed document types. The match
        // is case-sensitive, so "PDF" is not counted.
        int oye = 0;
        for (int i = 0; i < attachmentPreviewArrayList.size(); i++) {

            String ext = attachmentPreviewArrayList.get(i).getExt();
            if (ext.equals("pdf") || ext.equals("doc") || ext.equals("xls") || ext.equals("zip") || ext.equals("docx") || ext.equals("xlsx") || ext.equals("txt") || ext.equals("html") || ext.equals("ppt") || ext.equals("pptx") || ext.equals("dat") || ext.equals("xlsm")) {
                oye++;
            }
        }
        // Lists made up mostly of documents are shown vertically, others scroll horizontally
        if (oye ==attachmentPreviewArrayList.size() || oye == (attachmentPreviewArrayList.size()-1) || oye >= 3 ) {
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            ImageForumPreview.setLayoutManager(manager);

            // Both branches build the same adapter with the same flags. Only the layout manager's
            // orientation differs.
            adapter = new AttachmentAdapter(attachmentPreviewArrayList, context, attachClickListner, activity, isEditable, isAddAllowed, isDocAllowed);
            ImageForumPreview.setAdapter(adapter);

        } else {
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            ImageForumPreview.setLayoutManager(manager);

            adapter = new AttachmentAdapter(attachmentPreviewArrayList, context, attachClickListner, activity, isEditable, isAddAllowed, isDocAllowed);
            ImageForumPreview.setAdapter(adapter);

        }


    }

}
