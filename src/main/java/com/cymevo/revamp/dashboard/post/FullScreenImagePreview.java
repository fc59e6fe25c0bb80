/*
 * Shows a list of attachments full screen in a swipeable pager, with a horizontal strip of
 * thumbnails below it. The user can delete the current entry or add more through the attachment
 * sheet, the image selector, the camera or a zip fetch. The list arrives in the "imageList" intent
 * extra and is handed to both adapters. Picked results come back through onActivityResult, become
 * local AttachmentPreview entries and pass through LoadAttachments, which caps the total at ten
 * and filters by extension. Leaving by back, or by deleting the last entry, returns the edited
 * list as "imageList" with RESULT_OK.
 */
package com.cymevo.revamp.dashboard.post;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.R;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.revamp.dashboard.post.adapters.FullScreenImageAdapter;
import com.cymevo.revamp.dashboard.post.adapters.PreviewAttachAdapter;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;
import com.cymevo.revamp.utils.HeightWrappingViewPager;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.util.ACHelper;
import com.cymevo.util.FetchZipTask;
import com.cymevo.utilSheets.Attachments;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FullScreenImagePreview extends Activity {

    File file;
    Uri imageuri;
    /**
     * Replaced in onCreate by the "imageList" extra and afterwards only changed in place, by add
     * in LoadAttachments and remove on delete, so both adapters keep receiving this same list
     * object.
     */
    List<AttachmentPreview> loadAttachment = new ArrayList<>();
    Context context;
    // Variables
    int added_position = 0;
    /**
     * Request code for the attachment sheet; onActivityResult matches it to read either getData or
     * the clip data.
     */
    int PICK_FILE_MULTIPLE = 10;
    ArrayList<AttachmentPreview> tempattachment;
    AttachmentPreview reply_attachment;
    String path;

    // Layout
    private HeightWrappingViewPager viewPager;
    ImageView back_icon,add_image,delete_image;
    private FullScreenImageAdapter adapter;
    AttachClickListner clickListner;
    PreviewAttachAdapter previewAttachAdapter;
    RecyclerView attachments_list;
    /**
     * Last page index reported by the pager's scroll callback; setBottomList seeds the thumbnail
     * highlight from it.
     */
    int view_pager_pos=0;
    /**
     * Page index taken from the intent; every setAdapter call jumps back to it, so after an add or
     * a delete the pager shows this index rather than the page the user was on.
     */
    int clicked_image_position=0;
    private boolean isEditable=true;
    /**
     * Turned on by the mere presence of the "enableClick" extra, whatever its value, and passed to
     * FullScreenImageAdapter.
     */
    private boolean enableClick=false;
    private boolean isAddAllowed = true;
    private boolean isDocAllowed = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_view);
        context=this;
        HelperClass.transParentStatusBar(this);
        if(getIntent().getExtras()!=null)
        {
            clicked_image_position = getIntent().getIntExtra("clicked_image_position",0);
            isEditable = getIntent().getBooleanExtra("isEditable",true);
            // Presence alone counts here, so an extra holding false still sets enableClick to
            // true.
            if (getIntent().hasExtra("enableClick")){
                enableClick=true;
            }
            if (getIntent().hasExtra("isAddAllowed")){
                isAddAllowed=getIntent().getBooleanExtra("isAddAllowed", true);
            }
            if (getIntent().hasExtra("isDocAllowed")){
                isDocAllowed=getIntent().getBooleanExtra("isDocAllowed", true);
            }
        }

        viewPager=(HeightWrappingViewPager) findViewById(R.id.viewPagerVertical);
        back_icon=findViewById(R.id.back_btn);
        add_image=findViewById(R.id.add_image);
        delete_image=findViewById(R.id.delete_image);
        attachments_list=findViewById(R.id.attachments_list);

        // delete_image follows isEditable alone; add_image is set here and then overridden by the
        // next check.
        if(isEditable) {
            add_image.setVisibility(View.VISIBLE);
            delete_image.setVisibility(View.VISIBLE);
        }else {
            add_image.setVisibility(View.GONE);
            delete_image.setVisibility(View.GONE);
        }
        // add_image shows only when both flags are true; for example, isEditable true with
        // isAddAllowed false hides add while delete stays visible.
        if (isAddAllowed && isEditable){
            add_image.setVisibility(View.VISIBLE);
        }else {
            add_image.setVisibility(View.GONE);
        }
        loadAttachment = getIntent().getParcelableArrayListExtra("imageList");

        // Shared by the pager adapter and the thumbnail strip, so tapping a thumbnail at position
        // p moves the pager to page p and refreshes the pager adapter.
        clickListner=new AttachClickListner() {
            @Override
            public void onClick(int position) {
                added_position=position;
                viewPager.setCurrentItem(added_position);
                // notify adapter
                if(adapter!=null)
                    adapter.notifyDataSetChanged();
            }
        };

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        delete_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the entry for the page currently on screen from the shared list.
                loadAttachment.remove(viewPager.getCurrentItem());

                // While entries remain, the pager is rebuilt over the shortened list; the
                // thumbnail adapter is not recreated here.
                if (loadAttachment.size() > 0)
                    setAdapter();
                else{
                    // Deleting the last entry closes the activity at once and hands back the now
                    // empty list, in the same form that onBackPressed uses.
                    Intent i=new Intent();
                    i.putParcelableArrayListExtra("imageList", (ArrayList<? extends Parcelable>) loadAttachment);
                    setResult(RESULT_OK,i);
                    finish();

                }
            }
        });

        add_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both forms open the attachment sheet with PICK_FILE_MULTIPLE as the request
                // code; the four-argument form passes false when isDocAllowed is off.
                if (isDocAllowed)
                    new Attachments(context,FullScreenImagePreview.this,PICK_FILE_MULTIPLE).showAttachments();
                else
                    new Attachments(context,FullScreenImagePreview.this,PICK_FILE_MULTIPLE,false).showAttachments();
            }
        });

        // This order matters: setAdapter and setBottomList need loadAttachment already read from
        // the intent, and the page listener below uses previewAttachAdapter, which setBottomList
        // creates.
        tempattachment = new ArrayList<>();
        setAdapter();
        setBottomList();



        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly while the user drags, with the index of the
                // leftmost visible page, so the highlight and the strip follow the swipe as it
                // happens rather than waiting for onPageSelected.
                view_pager_pos=position;
                //highlight bottom items
                previewAttachAdapter.highligtedItemPosition=position;

                attachments_list.scrollToPosition(position);
                previewAttachAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {

            }
        });


    }

    /**
     * Creates a fresh FullScreenImageAdapter over loadAttachment on each call instead of notifying
     * the old one. It is called at start, after a delete that leaves entries, and after each
     * non-empty batch in LoadAttachments.
     */
    public void setAdapter()
    {
        adapter = new FullScreenImageAdapter(FullScreenImagePreview.this,loadAttachment,context,clickListner,enableClick);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(clicked_image_position);
    }


    /**
     * Returns RESULT_OK with the current list whether or not anything changed, so the caller reads
     * "imageList" to pick up both deletions and additions.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent();
        intent.putParcelableArrayListExtra("imageList", (ArrayList<? extends Parcelable>) loadAttachment);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field is reset on every result; the branches below build their own local lists, and
        // LoadAttachments stores the one it receives back into this field.
        tempattachment = new ArrayList<>();
        tempattachment.clear();
        // images picked from the multiple image selector
        if (requestCode == 2000 && resultCode == RESULT_OK && null != data) {
            // The selector returns Image objects; each becomes a local entry whose doc is the file
            // path and whose extension is fixed to "jpg", so these entries always pass the
            // extension filter.
            ArrayList<AttachmentPreview> localattachment = new ArrayList<>();
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            for (int i = 0, l = images.size(); i < l; i++) {
                Log.i("Full Screen Preview","image name is " + images.get(i).name + " image path "+images.get(i).path);
                reply_attachment = new AttachmentPreview();
                reply_attachment.setName(images.get(i).name);
                String imagePath=images.get(i).path;
                reply_attachment.setDoc(imagePath);
                reply_attachment.setExt("jpg");
                reply_attachment.setLocal(true);
                localattachment.add(reply_attachment);
            }
            LoadAttachments(localattachment);
        }
        try {
            // If ACHelper returns no path for a URI, requireNonNull throws and control jumps to
            // the catch below, so nothing from that batch is added.
            if (requestCode == PICK_FILE_MULTIPLE && resultCode == RESULT_OK && null != data) {
                ArrayList<AttachmentPreview> tempattachment = new ArrayList<>();
                // A single picked file arrives in getData() and takes precedence over clip data.
                // Clip items are named from their files as well.
                if (data.getData() != null) {
                    reply_attachment = new AttachmentPreview();
                    imageuri=data.getData();
                    File file= new File(Objects.requireNonNull(ACHelper.getPath(context,imageuri)));
                    reply_attachment.setName(file.getName());
                    reply_attachment.setDoc(file.getPath());
                    reply_attachment.setLocal(true);
                    reply_attachment.setExt(ACHelper.getFileExtension(file));
                    tempattachment.add(reply_attachment);
                } else if (data.getClipData() != null) {
                    ClipData selectedFiles = data.getClipData();
                    for (int i = 0; i < selectedFiles.getItemCount(); i++) {
                        reply_attachment = new AttachmentPreview();
                        imageuri = selectedFiles.getItemAt(i).getUri();
                        File file= new File(Objects.requireNonNull(ACHelper.getPath(context,imageuri)));
                        reply_attachment.setName(file.getName());
                        reply_attachment.setDoc(file.getPath());
                        reply_attachment.setLocal(true);
                        reply_attachment.setExt(ACHelper.getFileExtension(file));
                        tempattachment.add(reply_attachment);
                    }
                }
                LoadAttachments(tempattachment);
            }

            // zip fetch result
            if (requestCode == 43 && resultCode == RESULT_OK  && data!=null){
                // Runs asynchronously; the listener later reads static fields of FetchZipTask. A
                // result code of "1" sends its entries through LoadAttachments, and any other code
                // shows result_message.
                new FetchZipTask(data, context, new FetchZipTask.OnFetchFinishedListener() {
                    @Override
                    public void onFetchFinished(String resultCode) {

                        new FetchZipTask().getInstance();

                        if(resultCode.equals("1")){
                            new FetchZipTask().getInstance();
                            LoadAttachments(FetchZipTask.tempattachment);
                        }
                        else{
                            Toast.makeText(context, FetchZipTask.result_message, Toast.LENGTH_SHORT).show();
                        }
                    }

                }).execute();

            }

            // camera capture result
            if(requestCode==1 && resultCode==RESULT_OK && data!=null){
                // The captured file's path is read from the "capturePath" string in the returned
                // extras.
                ArrayList<AttachmentPreview> tempattachment = new ArrayList<>();
                //get capture path
                Bundle images=data.getExtras();
                if(images!=null){
                    path=images.getString("capturePath");
                }

                // With no path, or no file at that path, the list stays empty and LoadAttachments
                // neither adds anything nor rebuilds the pager.
                if(path!=null){
                    file=new File(path);
                    if (file.exists()) {
                        reply_attachment = new AttachmentPreview();
                        reply_attachment.setName(file.getName());
                        reply_attachment.setDoc(file.getPath());
                        reply_attachment.setExt(ACHelper.getFileExtension(file));
                        reply_attachment.setLocal(true);
                        tempattachment.add(reply_attachment);

                    }
                }


                LoadAttachments(tempattachment);
            }


        } catch (Exception e) {
            // A failure in the file, zip or camera branches is logged and reported with one
            // generic toast; the activity stays open with its list unchanged by that batch.
            Log.i("Full Screen Preview",e.toString());
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The batch is checked as a whole against a limit of ten entries in total. Each entry whose
     * extension is allowed is then added, and the others are reported by extension.
     */
    public void LoadAttachments(ArrayList<AttachmentPreview>  tempattachment) {
        this.tempattachment = tempattachment;
        // Example: with 8 entries on screen and 3 picked, 3 + 8 = 11 > 10, so the toast reads "Can
        // attach maximum 2 more attachments." and none of the 3 is added.
        if (this.tempattachment.size() + loadAttachment.size() > 10) {
            Toast.makeText(context, "Can attach maximum " + (10 - loadAttachment.size()) + " more attachments.", Toast.LENGTH_SHORT).show();

        } else {

            String ext, ext_list = "";
            Boolean isNotValid = Boolean.FALSE;
            Map<String, Integer> ext_files = new HashMap<>();
            // An empty batch passes the limit check but skips everything in this block, including
            // the pager rebuild.
            if (this.tempattachment.size() > 0) {

                for (int k = 0; k < this.tempattachment.size(); k++) {
                    ext = this.tempattachment.get(k).getExt();
                    // Matching is exact and case-sensitive; the extensions arrive lower-cased
                    // (ACHelper), so "JPG" comes as "jpg". "jpeg" is accepted as "jpg" is.
                    // Accepted files are still added when others in the same batch are rejected.
                    if (ext != null && (ext.equals("gif") ||
                            ext.equals("jpg") ||
                            ext.equals("jpeg") ||
                            ext.equals("png") ||
                            ext.equals("pdf") ||
                            ext.equals("doc") ||
                            ext.equals("xls") ||
                            ext.equals("zip") ||
                            ext.equals("docx") ||
                            ext.equals("xlsx") ||
                            ext.equals("txt") ||
                            ext.equals("html") ||
                            ext.equals("ppt") ||
                            ext.equals("pptx") ||
                            ext.equals("dat") ||
                            ext.equals("xlsm"))){
                        loadAttachment.add(this.tempattachment.get(k));
                    }
                    else {
                        isNotValid = Boolean.TRUE;//add ext to list and create ext list for the toast
                        // The map works as a set of rejected extensions: two ".mp4" files and one
                        // ".mov" leave two keys, and a null extension is stored under the key
                        // null.
                        ext_files.put(ext, 1);
                    }
                }
                // HashMap iteration order is unspecified, so the example above may read ".mp4.mov"
                // or ".mov.mp4"; a null key prints as ".null".
                for (Map.Entry<String, Integer> e : ext_files.entrySet()) {
                    ext_list += "." + e.getKey();
                }
                if(isNotValid)
                    Toast.makeText(context, "Cannot attach " + ext_list + " files", Toast.LENGTH_SHORT).show();

                // The pager is rebuilt even when every entry in the batch was rejected, which also
                // jumps it back to clicked_image_position.
                setAdapter();
            }
        }
    }

    /**
     * Called once from onCreate. The strip gets the same loadAttachment and clickListner as the
     * pager, so tapping a thumbnail moves the pager to that entry.
     */
    public void setBottomList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        attachments_list.setLayoutManager(layoutManager);
        previewAttachAdapter = new PreviewAttachAdapter(loadAttachment, context, clickListner, FullScreenImagePreview.this);
        attachments_list.setAdapter(previewAttachAdapter);
        // Seeded from view_pager_pos; onPageScrolled then updates this value on each scroll and
        // notifies the adapter.
        previewAttachAdapter.highligtedItemPosition=view_pager_pos;

    }


}
