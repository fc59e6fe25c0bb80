/*
 * Full-screen viewer for attachments passed in the intent under "imageList", shown in a swipeable
 * pager above a horizontal thumbnail strip. Both adapters are given the same loadAttachment list
 * and the same clickListner. Tapping a thumbnail moves the pager through that listener, and
 * scrolling the pager highlights and scrolls the matching thumbnail. The add and delete icons are
 * hidden, yet onActivityResult still turns picker, zip and camera results into NoticeAttachment
 * items and passes them to LoadAttachments. LoadAttachments applies a ten-item cap and an
 * extension whitelist, then rebuilds the pager adapter.
 */
package com.cymevo.revamp.dashboard.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.approvependings.model.NoticeAttachment;
import com.cymevo.revamp.dashboard.fragments.adapters.FullScreenFeedsImageAdapter;
import com.cymevo.revamp.dashboard.fragments.adapters.PreviewFeedsAttachAdapter;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;
import com.cymevo.revamp.utils.HeightWrappingViewPager;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.util.ACHelper;
import com.cymevo.util.FetchZipTask;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ImagePreviewWithoutAction extends Activity {

    ImageView back_icon,add_image,delete_image;
    AttachClickListner clickListner;
    PreviewFeedsAttachAdapter previewAdapter;
    Context context;
    RecyclerView attachments_list;
    private HeightWrappingViewPager viewPager;
    private FullScreenFeedsImageAdapter adapter;
    /**
     * loadAttachment holds every attachment on screen. Its initial empty list is replaced in
     * onCreate by the intent extra.
     */
    ArrayList<NoticeAttachment> tempattachment,loadAttachment = new ArrayList<>();
    /**
     * Last thumbnail position tapped, used to move the pager.
     */
    int added_position = 0;
    Uri imageuri;
    String path;
    NoticeAttachment reply_attachment;
    File file;
    /**
     * Request code for the multi-file picker result handled in onActivityResult.
     */
    int PICK_FILE_MULTIPLE = 10;
    /**
     * Page last reported by onPageScrolled. setBottomList uses it to seed the thumbnail highlight.
     */
    int view_pager_pos = 0;
    /**
     * Page the pager opens on, taken from the intent. It defaults to 0 when the extra is absent.
     */
    int clicked_image_position = 0;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_view);
        context = this;
        HelperClass.transParentStatusBar(this);
        if(getIntent().getExtras()!=null){
            clicked_image_position = getIntent().getIntExtra("clicked_image_position",0);
        }

        viewPager = findViewById(R.id.images);
        back_icon = findViewById(R.id.back_icon);
        add_image = findViewById(R.id.add_image);
        delete_image = findViewById(R.id.delete_image);
        attachments_list = findViewById(R.id.attachments_list);

        loadAttachment = getIntent().getParcelableArrayListExtra("imageList");
        // Assigned before setAdapter and setBottomList run, because both hand this listener to
        // their adapters; built any later, they would receive null.
        clickListner = new AttachClickListner() {
            @Override public void onClick(int position) {
                added_position = position;
                viewPager.setCurrentItem(added_position);
                // The adapter is notified after the jump so the visible pages are rebound.
                if (adapter!=null) adapter.notifyDataSetChanged();
            }
        };

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });

        tempattachment = new ArrayList<>();
        setAdapter();
        setBottomList();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int i, float v, int i1) {
                // onPageScrolled fires repeatedly during a swipe, with i as the leftmost visible
                // page. While swiping from page 2 to page 3, the highlight therefore stays on 2
                // until the scroll settles.
                view_pager_pos = i;
                // This relies on previewAdapter already existing. setBottomList runs before this
                // listener is registered.
                previewAdapter.highligtedItemPosition = i;
                attachments_list.scrollToPosition(i);
                previewAdapter.notifyDataSetChanged();
            }
            @Override public void onPageSelected(int position) {
            }
            @Override public void onPageScrollStateChanged(int i) {
            }
        });

        // With both icons gone, the screen only views attachments.
        add_image.setVisibility(View.GONE);
        delete_image.setVisibility(View.GONE);
    }

    public void setAdapter(){
            // A fresh adapter is built on each call, and the pager is sent back to
            // clicked_image_position. After LoadAttachments adds items, the pager returns to the
            // originally clicked page rather than the current one.
            adapter = new FullScreenFeedsImageAdapter(this, loadAttachment, context, clickListner);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(clicked_image_position);
    }

    /**
     * Closes the activity directly instead of using the default back handling.
     */
    @Override public void onBackPressed() {
        finish();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        tempattachment = new ArrayList<>();
        tempattachment.clear();

        // Results from the multiple-image selector carry Image objects. Each is tagged "jpg"
        // whatever its real type, so it always passes the whitelist. This block sits outside the
        // try, so its exceptions are not caught below.
        if (requestCode == 2000 && resultCode == RESULT_OK && null != data) {
            // A one-element array wrapper, the same shape the lambda in the zip branch needs in
            // order to reassign its list.
            ArrayList[] localattachment = {new ArrayList()};
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            for (int i = 0; i < images.size(); i++) {
                Log.i("Full Screen Preview","image name is "+images.get(i).name+" image path "+images.get(i).path);
                reply_attachment = new NoticeAttachment();
                reply_attachment.setDocumentName(images.get(i).name);
                reply_attachment.setDocumentLink(images.get(i).path);
                reply_attachment.setDocsExtension("jpg");
                localattachment[0].add(reply_attachment);
            }
            LoadAttachments(localattachment[0]);
        }

        try {
            if (requestCode == PICK_FILE_MULTIPLE && resultCode == RESULT_OK && null != data) {
                final ArrayList[] localattachment = {new ArrayList<>()};
                // A single pick arrives as getData, a multiple pick as ClipData. requireNonNull
                // throws when a URI cannot be resolved to a path; the catch below turns that into
                // a toast.
                if (data.getData() != null) {
                    reply_attachment = new NoticeAttachment();
                    imageuri = data.getData();
                    File file = new File(Objects.requireNonNull(ACHelper.getPath(context, imageuri)));
                    reply_attachment.setDocumentName(file.getName());
                    reply_attachment.setDocumentLink(file.getPath());
                    reply_attachment.setDocsExtension(ACHelper.getFileExtension(file));
                    localattachment[0].add(reply_attachment);
                }else if (data.getClipData() != null) {
                    ClipData clipData = data.getClipData();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        reply_attachment = new NoticeAttachment();
                        imageuri = clipData.getItemAt(i).getUri();
                        File file = new File(Objects.requireNonNull(ACHelper.getPath(context, imageuri)));
                        reply_attachment.setDocumentName(file.getName());
                        reply_attachment.setDocumentLink(file.getPath());
                        reply_attachment.setDocsExtension(ACHelper.getFileExtension(file));
                        localattachment[0].add(reply_attachment);
                    }
                }
                LoadAttachments(localattachment[0]);
            }

            if (requestCode == 43 && resultCode == RESULT_OK && null != data) {
                final ArrayList[] localattachment = {new ArrayList<>()};

                // FetchZipTask runs asynchronously. On a result of "1" the callback reads the
                // static docttachment list; otherwise it shows the static result_message.
                new FetchZipTask(data, context, fetchResult -> {
                    new FetchZipTask().getInstance();
                    if (fetchResult.equals("1")) {
                        new FetchZipTask().getInstance();
                        localattachment[0] = FetchZipTask.docttachment;
                        LoadAttachments(localattachment[0]);
                    }else {
                        Toast.makeText(context, FetchZipTask.result_message, Toast.LENGTH_SHORT).show();
                    }
                }).execute();
            }

            if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
                ArrayList[] local_attachment = {new ArrayList<>()};
                Bundle extras = data.getExtras();
                if(extras != null) {
                    // path is a field, so a value from an earlier capture remains when the extras
                    // lack "capturePath".
                    path = extras.getString("capturePath");
                }

                if(path != null && (file = new File(path)).exists()){
                    reply_attachment = new NoticeAttachment();
                    reply_attachment.setDocumentName(file.getName());
                    reply_attachment.setDocumentLink(file.getPath());
                    reply_attachment.setDocsExtension(ACHelper.getFileExtension(file));
                    // If the file does not exist, LoadAttachments receives an empty list and
                    // nothing is added.
                    local_attachment[0].add(reply_attachment);
                }

                LoadAttachments(local_attachment[0]);
            }
        }catch (Exception e){
            Log.i("Full Screen Preview",e.toString());
            Toast.makeText(this, "Something went wrong",Toast.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void LoadAttachments(ArrayList<NoticeAttachment> attachment_array) {
        tempattachment = attachment_array;
        // The whole batch is rejected when the total would pass ten. With 7 already shown and 4
        // new, 11 exceeds 10, so the toast reads "Can attach maximum 3 more attachments." and none
        // are added.
        if (tempattachment.size() + loadAttachment.size() > 10) {
            Toast.makeText(context, "Can attach maximum "+(10-loadAttachment.size())+" more attachments.", Toast.LENGTH_SHORT).show();
        } else {
            Boolean extset = false;
            Map<String, Integer> exxt = new HashMap<>();

            // An empty batch skips both the whitelist and the adapter rebuild.
            if (tempattachment.size() > 0) {
                for(int i=0;i<tempattachment.size();i++){
                    String ext = tempattachment.get(i).getDocsExtension();
                    // Matching is case-sensitive, so "JPG" falls to default and is rejected. A
                    // null extension makes the switch throw.
                    switch (ext) {
                        case "gif":
                        case "jpg":
                        case "png":
                        case "pdf":
                        case "doc":
                        case "xls":
                        case "zip":
                        case "docx":
                        case "xlsx":
                        case "txt":
                        case "html":
                        case "ppt":
                        case "pptx":
                        case "dat":
                        case "xlsm":
                            loadAttachment.add(tempattachment.get(i));
                            break;
                        default:
                            extset = true;
                            // The map serves as a set, so each rejected extension appears once.
                            // Rejecting a.mp4, b.mp4 and c.exe lists ".mp4" and ".exe" once each,
                            // in HashMap order.
                            exxt.put(ext, 1);
                            break;
                    }
                }

                String items = "";
                for (Map.Entry<String, Integer> entry : exxt.entrySet()) {
                    items += ("."+entry.getKey());
                }
                if (extset) {
                    Toast.makeText(context, "Cannot attach " + items + " files", Toast.LENGTH_SHORT).show();
                }
                // Runs even when every item was rejected, which also returns the pager to the
                // first clicked page.
                setAdapter();
            }
        }
    }

    public void setBottomList(){
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        attachments_list.setLayoutManager(horizontalLayoutManagaer); // set LayoutManager to RecyclerView
        // Built once in onCreate. LoadAttachments rebuilds only the pager adapter, not this one.
        previewAdapter = new PreviewFeedsAttachAdapter(loadAttachment, context, clickListner,this);
        attachments_list.setAdapter(previewAdapter);
        // At onCreate time view_pager_pos is still 0, so the first thumbnail starts highlighted
        // until the pager scrolls.
        previewAdapter.highligtedItemPosition = view_pager_pos;
    }
}
