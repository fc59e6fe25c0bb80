/*
 * Screen in the rental listing flow where the user attaches up to ten property photos before
 * moving on to contact details. onCreate reads the earlier steps' values from the intent extras;
 * they are forwarded unchanged to ContactDetails, or returned to the caller on back. Photos come
 * from a gallery picker, the system file chooser, a library image picker or the camera.
 * onActivityResult turns each result into Attachment objects in pendingAttachments.
 * addPendingAttachments then moves the supported ones into attachments and redraws the chips
 * through refreshAttachmentViews. The attachmentsRestored flag suppresses the over-limit toast
 * when the list was handed in rather than picked by the user.
 */
package com.cymevo.acr.rentals.rent;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.features.custom.widgets.HorizontalFlowLayout;
import com.cymevo.alerts.ToastUtils;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.forums.Attachment;
import com.cymevo.tracking.events.Analytics;
import com.cymevo.util.ACCamera;
import com.cymevo.util.AppUtils;
import com.cymevo.util.ImagePickerUtils;
import com.bumptech.glide.Glide;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.esafirm.imagepicker.features.ImagePicker;

import flow.gate.action.ActionGate;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PropertyPhotos extends SheetAwareActivity implements View.OnClickListener, ActivityCallback {

  /**
   * Set to 10 by the constructor, then recomputed by openFilePicker as the number of free slots
   * before the picker opens; the other limit checks in this class compare against a literal 10.
   */
  public int maxAttachments;
    @BindView(R.id.add_image)
    ImageView add_image;
    @BindView(R.id.attachment_count)
    TextView attachment_count;
    @BindView(R.id.uploaded_textview)
    TextView uploaded_textview;
    @BindView(R.id.cross_icon)
    ImageView cross_icon;
    @BindView(R.id.progress_layout)
    HexLoader progress_layout;
    @BindView(R.id.btn_proceed)
    RelativeLayout btn_proceed;
    @BindView(R.id.photos_data)
    HorizontalFlowLayout photos_data;
    @BindView(R.id.linearlayout_close)
    LinearLayout linearlayout_close;
    @BindView(R.id.back_icon)
    LinearLayout back_icon;
    /**
     * This value and the four after it come from the previous step's extras and are only carried
     * forward to ContactDetails.
     */
    String unitId = "";
    String ruCategory = "";
    String furnishingType = "";
    String expectedRent = "";
    String availableFrom = "";
    Boolean propertyAlreadyPosted = false;
    Context context;
    Uri selectedUri;
    ClipData clipData;
    /**
     * Photos currently shown as chips and passed to the next screen; chip order and click
     * positions follow this list's indices.
     */
    ArrayList<Attachment> attachments;
    /**
     * Staging list for the latest picker, camera or returned batch; onActivityResult clears it
     * before filling it, so an earlier batch is never re-added.
     */
    ArrayList<Attachment> pendingAttachments;
    /**
     * Reset at the start of each onActivityResult, so the unsupported-type toast covers only the
     * current batch.
     */
    Boolean hasUnsupportedFiles = false;
    /**
     * Used as a set of rejected MIME types; the value stored is always 1, and only the keys are
     * joined into the toast text.
     */
    HashMap<String, Integer> invalidFileErrors;
    ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();
    /**
     * Holds only the most recent network image request made in refreshAttachmentViews.
     */
    ImageLoader.ImageContainer imageContainer;
    /**
     * Set when the gallery item has to ask for read permission. It decides which picker the 321
     * permission result launches: AlbumSelectActivity when true, the system chooser when false.
     */
    Boolean useImagePicker = false;
    /**
     * These contact values round-trip through ContactDetails and come back with request code 2, so
     * they are re-sent whenever this screen opens that step again.
     */
    String yourName = "";
    String savedEmail = "";
    String phoneNumber = "";
    String comingSecondTime = "";
    /**
     * True when the current pending batch was handed in by the caller or by ContactDetails rather
     * than picked by the user; it silences the over-limit toast once.
     */
    Boolean attachmentsRestored = false;

    public PropertyPhotos() {
      maxAttachments = 10;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_property_photos);
        context = this;
        // Must follow setContentView, because the bindings look the views up in the inflated
        // layout.
        ButterKnife.bind(this);

        //read the extras passed to this screen
        attachments = new ArrayList<>();
        // Both lists exist before the extras are read, so with no extras the empty pending list
        // just draws nothing.
        pendingAttachments = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The handed-in list is not a user pick, so an oversized one is skipped without the
            // limit toast.
            attachmentsRestored = true;
            unitId = extras.getString("unit_selected_id");
            ruCategory = extras.getString("selected_ru_category");
            furnishingType = extras.getString("selected_furnishing_type");
            expectedRent = extras.getString("expected_rent");
            availableFrom = extras.getString("available_from");
            propertyAlreadyPosted = extras.getBoolean("property_already_posted");
            // The attachments chosen earlier arrive here as pending items and pass through the
            // same MIME type check as new picks.
            pendingAttachments = (ArrayList<Attachment>) extras.getSerializable("attachment");
            comingSecondTime = extras.getString("coming_second_time");
            yourName = extras.getString("your_name");
            savedEmail = extras.getString("email_txt");
            phoneNumber = extras.getString("phone_number_txt");
        }
        invalidFileErrors = new HashMap<>();
        //on click listeners of all buttons
        uploaded_textview.setVisibility(View.GONE);
        btn_proceed.setOnClickListener(this);
        add_image.setOnClickListener(this);
        linearlayout_close.setOnClickListener(this);
        cross_icon.setOnClickListener(this);
        back_icon.setOnClickListener(this);
        btn_proceed.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_bg_hexa_orange_polygon));
        // Moves the handed-in attachments into attachments and draws their chips.
        addPendingAttachments();

        // Replaces the listener set on back_icon above; it returns the same extras as
        // onBackPressed, so both exits hand back the current photos and contact values.
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent();
                intent2.putExtra("attachment_list", attachments);
                intent2.putExtra("coming_second_time", comingSecondTime);
                intent2.putExtra("your_name", yourName);
                intent2.putExtra("email_txt", savedEmail);
                intent2.putExtra("phone_number_txt", phoneNumber);
                setResult(RESULT_OK, intent2);
                finish();
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            }
        });
    }

    @Override
    public void onClick(View v) {
        //if the proceed button is clicked
        if (v == btn_proceed) {
            Analytics.AnalyticsEvent event = Analytics.newEvent();
            event.setName("Rentals_ClickedNext_Step2");
            event.send();
            // The navigation to ContactDetails runs inside ActionGate's run callback rather than
            // directly.
            ActionGate.getInstance().run(this, () -> {
                Intent intent3 = new Intent(context, ContactDetails.class);
                intent3.putExtra("unit_selected_id", unitId);
                intent3.putExtra("selected_ru_category", ruCategory);
                intent3.putExtra("selected_furnishing_type", furnishingType);
                intent3.putExtra("expected_rent", expectedRent);
                intent3.putExtra("available_from", availableFrom);
                intent3.putExtra("property_already_posted", propertyAlreadyPosted);
                intent3.putExtra("your_name",yourName);
                intent3.putExtra("email_txt",savedEmail);
                intent3.putExtra("phone_number_txt",phoneNumber);
                intent3.putExtra("attachment", attachments);
                intent3.putExtra("coming_second_time", comingSecondTime);
                // Request code 2; when ContactDetails returns, onActivityResult replaces
                // attachments with the list under "attachment".
                startActivityForResult(intent3, 2);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            });
        }
        //if the add_photo image is clicked
        else if (v == add_image) {
            //check if there are already ten attachments
            if (attachments.size() >= 10) {
                // Example: with 10 chips the menu is not shown at all; with 9 it opens, and
                // openFilePicker then allows one more.
                Toast.makeText(this, "Can attach only 10 attachments.", Toast.LENGTH_SHORT).show();
            } else {
                showAttachmentMenu();
            }
        }
        //the close icon and the cross icon are handled the same way
        else if (v == linearlayout_close) {
            AppUtils.closeScreen(context);
        } else if (v == cross_icon) {
            AppUtils.closeScreen(context);
        }
    }

    //show the menu with two options: a gallery option for the user to select already saved images
    //and a camera option, for the user to take a picture
    private void showAttachmentMenu() {
        // The popup is anchored under the add-photo icon.
        PopupMenu menu = new PopupMenu(this, add_image);
        //enabling icon visibility programmatically in the popup menu options
        try {
            // Searches PopupMenu's declared fields for the one named mPopup and calls
            // setForceShowIcon(true) on it by reflection, so the items show their icons. Any
            // failure is caught and printed, and the menu still opens without icons.
            Field[] fields = menu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(menu);
                    Class<?> classPopupHelper = Class
                            .forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //inflating the menu that contains all the menu items
        menu.getMenuInflater().inflate(R.menu.image_attachment_menu, menu.getMenu());
        menu.getMenu().findItem(R.id.gallery_item).setVisible(true);
        menu.getMenu().findItem(R.id.camera_item).setVisible(true);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    //when the gallery_item is selected, it checks for necessary persmissions and then opens it
                    case R.id.gallery_item:
                        // With read permission the library picker opens at once. Otherwise the
                        // flag picks AlbumSelectActivity for the permission result, and the
                        // request uses code 321.
                        if (AppUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE, PropertyPhotos.this)) {
                            openFilePicker();
                        } else {
                            useImagePicker = true;
                            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 321);
                        }
                        return true;
                    //when camera_item is selected, it checks for necessary permission and then opens up the camera
                    case R.id.camera_item:
                        // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE, but only CAMERA
                        // is requested here; the 123 result handler then asks for write storage.
                        if (AppUtils.hasPermission(Manifest.permission.CAMERA, PropertyPhotos.this) && AppUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PropertyPhotos.this)) {
                            openCamera();
                        } else {
                            requestPermission(Manifest.permission.CAMERA, 123);
                        }
                        return true;
                    // Every item returns true, so the click is always consumed.
                    default:
                        return true;
                }
            }
        });
        menu.show();
    }

    // open camera
    private void openCamera() {
        Intent intent = new Intent(PropertyPhotos.this, ACCamera.class);
        // Request code 11; the camera screen returns the photo's file path under "capturePath".
        startActivityForResult(intent, 11);
    }

    //request permission method
    private void requestPermission(String permission, Integer permissionCode) {
        // The first-time flag in AppUtils is cleared on the first ask; the system request is made
        // the same way in both branches.
        if (AppUtils.isFirstTimeAskingPermission(this, permission)) {
            AppUtils.setFirstTimeAskingPermission(this, permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, permissionCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, permissionCode);

        }
    }

    //open the image picker for the remaining attachment slots
    public void openFilePicker() {
        // Reset to 10 on each call, then reduced by the current count. Example: 3 attachments give
        // the picker a limit of 7; 10 attachments give 0, and a toast appears instead of the
        // picker.
        maxAttachments = 10;
        if (attachments != null && attachments.size() > 0) {
            if(attachments.size()<= maxAttachments)
                maxAttachments = maxAttachments - attachments.size();
        }
        if(maxAttachments != 0){
            // The picked images come back through the ImagePicker.shouldHandle branch of
            // onActivityResult.
            ImagePickerUtils.openImagePicker(this,maxAttachments,getString(com.cymevo.R.string.pick_image_title), Collections.emptyList(), com.esafirm.imagepicker.features.MediaType.IMAGE);
        }else{
            ToastUtils.showMessage(this,"Maximum attachement reached");
        }
    }

    //refresh the added photos
    public void refreshAttachmentViews() {
        // Sent on every redraw, so once per accepted photo in addPendingAttachments and once per
        // removal.
        Analytics.AnalyticsEvent event = Analytics.newEvent();
        event.setName("Rentals_UploadedPhoto");
        event.send();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The whole row is rebuilt from attachments, so each chip's captured position equals its
        // list index.
        photos_data.removeAllViews();
        for (int i = 0; i < attachments.size(); i++) {
            //acr photos chip contains the card view of the images and also the close icon
            RelativeLayout photoChip = (RelativeLayout) inflater.inflate(R.layout.acr_photos_chip, photos_data, false);
            //the close button on the card view
            ImageView cancel_image = photoChip.findViewById(R.id.cardview_cancel);
            //this will display the picture added by the user
            CardView cardLocal = photoChip.findViewById(R.id.local_cardview);
            ImageView localImg = photoChip.findViewById(R.id.local_image);
            //display the images that are existing and are presnet over the server
            ImageView imgNetwork = photoChip.findViewById(R.id.imgNetwork);
            RelativeLayout imagePreview = photoChip.findViewById(R.id.image_preview);
            final Attachment attachment = attachments.get(i);
            //checks if the image is a local image or a network one and then appropriately shows or hides the imgNetwork and imgLocal
            if (attachment.isLocal()) {
                cardLocal.setVisibility(View.VISIBLE);
                imgNetwork.setVisibility(View.GONE);
                imagePreview.setVisibility(View.GONE);
                localImg.setVisibility(View.VISIBLE);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                Glide.with(this).load(attachment.getPath()).into(localImg);

            } else {
                cardLocal.setVisibility(View.GONE);
                imagePreview.setVisibility(View.VISIBLE);
                localImg.setVisibility(View.GONE);
                imgNetwork.setVisibility(View.VISIBLE);
                String attachmentAdapterUrl;
                // Attachments with a folder use the scoped URL built from name and folder; the
                // others use the URL built from the name alone.
                if (attachment.getFolder() == null) {
                    attachmentAdapterUrl = AppUtils.getAttachmentUrl(attachment.getName());
                } else {
                    attachmentAdapterUrl = AppUtils.getScopedAttachmentUrl(attachment.getName(), attachment.getFolder());
                }
                // noimage_found_large is both the placeholder and the error image.
                imageContainer = imageLoader.get(attachmentAdapterUrl, ImageLoader.getImageListener(imgNetwork, R.drawable.noimage_found_large, R.drawable.noimage_found_large));
                if (imageContainer != null) {
                    imageContainer.getRequestUrl();
                }
            }
            //photoChip view includes both imgLocal and imgNetwork, more particularly an object from a CardView
            photos_data.addView(photoChip);
            // Called once per chip; after the last one the label shows the full list size.
            updateAttachmentCount();
            // Each close button removes by its captured index and then rebuilds every chip. The
            // rebuild is needed because every later item's index shifts down by one after the
            // removal.
            final int position = i;
            cancel_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    attachments.remove(position);
                    updateAttachmentCount();
                    refreshAttachmentViews();
                }
            });
            //when the image is clicked, it opens it up
            imagePreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Attachment attachment = attachments.get(position);
                    AppUtils.openAttachment(attachment.getPath(), context);
                }
            });
        }
    }

    //pendingAttachments are the files that the user has selected but hasn't been attached yet
    public void addPendingAttachments() {
        // The batch is all-or-nothing. Example: 8 attached plus 3 pending makes 11, so none of the
        // three are added. The flag is then reset, so the next oversized user pick does show the
        // toast.
        if (attachments.size() + pendingAttachments.size() > 10) {
            if(!attachmentsRestored){
                Toast.makeText(this, "Can attach only 10 attachments.", Toast.LENGTH_SHORT).show();
            }
            attachmentsRestored = false;
        } else if (pendingAttachments.size() > 0) {
            // Each pending item's MIME type comes from its file. Supported items are appended and
            // the chips redrawn; unsupported ones only record their type for the toast below.
            for (int i = 0; i < pendingAttachments.size(); i++) {
                final File file = new File(pendingAttachments.get(i).getPath());
                String mimeType = AppUtils.getMimeType(file);
                if (AppUtils.isSupportedMimeType(mimeType)) {
                    attachments.add(pendingAttachments.get(i));
                    String asd = "sdsdsdg"+attachments.size()+"----";
                    refreshAttachmentViews();
                } else {
                    hasUnsupportedFiles = true;
                    invalidFileErrors.put(mimeType, 1);
                }
            }
            //toast that cannot attach the file
            if (hasUnsupportedFiles) {
                // The keys are joined into one message, e.g. two rejected types give a single
                // toast naming both.
                Toast.makeText(this, "Cannot attach " + AppUtils.joinKeys(invalidFileErrors) + " files", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //this function updates the attachment count of the images attached by the user, appropriate visibility is applied
    public void updateAttachmentCount() {
        // The count label and the uploaded text are hidden whenever the list is empty.
        if (attachments.size() > 0) {
            uploaded_textview.setVisibility(View.VISIBLE);
            attachment_count.setVisibility(View.VISIBLE);
            attachment_count.setText(attachments.size() + " ");
        } else {
            uploaded_textview.setVisibility(View.GONE);
            attachment_count.setVisibility(View.GONE);
            attachment_count.setText("");
        }
    }

    //for putting the data from the camera and from the file explorer
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result starts a fresh batch, whatever its request code.
        pendingAttachments.clear();
        hasUnsupportedFiles = false;
        invalidFileErrors.clear();
        // Code 2000 comes from AlbumSelectActivity, which the 321 permission result launches. Its
        // "images" list carries a name and path for each picked image, and the size is read from
        // the file.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            for (int i = 0, l = images.size(); i < l; i++) {
                String str = "image name is " + images.get(i).name + " image path " + images.get(i).path;
                Attachment attachment = new Attachment();
                attachment.setName(images.get(i).name);
                attachment.setPath(images.get(i).path);
                attachment.setLocal(true);
                attachment.setSize(new File(images.get(i).path).length());
                // Items already present according to AppUtils.containsAttachment are left out of
                // the batch here.
                if (!AppUtils.containsAttachment(attachments,attachment)) {
                    pendingAttachments.add(attachment);
                }
            }
            // Each user-picked branch below clears this flag, so an oversized pick does produce
            // the limit toast.
            attachmentsRestored = false;
        }

        //from gallery and file manager
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            try {
                if (data.getData() != null) {
                    Attachment attachment = new Attachment();
                    selectedUri = data.getData();
                    File file = new File(AppUtils.getPathFromUri(this, selectedUri));
                    attachment.setName(file.getName());
                    attachment.setPath(file.getPath());
                    attachment.setSize(file.length());
                    attachment.setLocal(true);
                    if (!AppUtils.containsAttachment(attachments, attachment)) {
                        pendingAttachments.add(attachment);
                    }
                } else if (data.getClipData() != null) {
                    clipData = data.getClipData();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Attachment attachment = new Attachment();
                        selectedUri = clipData.getItemAt(i).getUri();
                        File file = new File(AppUtils.getPathFromUri(this, selectedUri));
                        attachment.setName(file.getName());
                        attachment.setPath(file.getPath());
                        attachment.setLocal(true);
                        attachment.setSize(file.length());
                        if (!AppUtils.containsAttachment(attachments, attachment)) {
                            pendingAttachments.add(attachment);
                        }
                    }
                }
            } catch (Exception e) {
                e.toString();
                Toast.makeText(this, getString(R.string.no_file_attached), Toast.LENGTH_LONG).show();
            }
            attachmentsRestored = false;
        }
        //for the library image picker
       if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            List<com.esafirm.imagepicker.model.Image> images = ImagePicker.getImages(data);
            for(int i = 0;i<images.size();i++){
                Attachment attachment = new Attachment();
                attachment.setName(images.get(i).getName());
                attachment.setPath(images.get(i).getPath());
                attachment.setLocal(true);
                attachment.setSize(new File(images.get(i).getPath()).length());
                if (!AppUtils.containsAttachment(attachments, attachment)) {
                    pendingAttachments.add(attachment);
                }else{
                    ToastUtils.showMessage(this,"This Image is already added");
                }
            }
            attachmentsRestored = false;
        }

        //from camera
        if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
            String path = data.getExtras().getString("capturePath");
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    Attachment attachment = new Attachment();
                    attachment.setName(file.getName());
                    attachment.setPath(file.getPath());
                    attachment.setSize(file.length());
                    attachment.setLocal(true);
                    if (!AppUtils.containsAttachment(attachments, attachment)) {
                        pendingAttachments.add(attachment);
                    }
                }
            }
            attachmentsRestored = false;
        }
        // Code 2 is the return from ContactDetails. The returned list replaces attachments
        // wholesale as a restored batch, so a list over 10 is dropped without a toast. The contact
        // values are also refreshed.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            attachments.clear();
            attachmentsRestored = true;
            pendingAttachments = (ArrayList<Attachment>) data.getSerializableExtra("attachment");
            yourName = data.getStringExtra("your_name");
            savedEmail = data.getStringExtra("email_txt");
            phoneNumber = data.getStringExtra("phone_number_txt");
            comingSecondTime = data.getStringExtra("coming_second_time");
        }
        // Runs for every result code; for cancelled or unrelated results the batch is empty, so
        // nothing is added.
        addPendingAttachments();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Returns the current attachments and contact values as RESULT_OK; the earlier steps'
        // values are not sent back.
        Intent intent = new Intent();
        intent.putExtra("attachment_list",attachments);
        intent.putExtra("coming_second_time", comingSecondTime);
        intent.putExtra("your_name",yourName);
        intent.putExtra("email_txt",savedEmail);
        intent.putExtra("phone_number_txt",phoneNumber);
        setResult(RESULT_OK,intent);
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 123 covers the camera flow. After CAMERA is granted, write storage is requested
            // with the same code, so this case runs again and grantResults[0] then refers to write
            // storage. The camera opens once both are held.
            case 123: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (AppUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
                        openCamera();
                    } else {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
                    }
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, AppUtils.hasPermission(Manifest.permission.CAMERA, this) ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.CAMERA)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PropertyPhotos.this);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage(getString(R.string.never_ask_again_msg_camera_permission));
                    builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            // Opens this app's details page in system settings, addressed by a
                            // package URI.
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }
                break;
            }
            // Code 321 covers the gallery flow after read permission is granted.
            case 321: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (useImagePicker) {
                        Intent intent = new Intent(this, AlbumSelectActivity.class);
                        // The album picker's limit is fixed at 10, whatever is already attached.
                        // addPendingAttachments then rejects the whole batch if the total goes
                        // over 10.
                        intent.putExtra("limit", 10);
                        startActivityForResult(intent, 2000);
                    } else {
                        Intent intent = new Intent();
                        // Any file type can be chosen; addPendingAttachments later drops
                        // unsupported MIME types.
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select File"), 10);
                    }
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PropertyPhotos.this);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage(getString(R.string.never_ask_again_msg_read_permission));
                    builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }
                break;
            }
            // Code 34 only reports the outcome: a toast when granted, and the settings dialog when
            // write permission is denied with no rationale available.
            case 34: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, getString(R.string.permission_granted_msg), Toast.LENGTH_SHORT).show();

                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage(getString(R.string.never_ask_again_msg_write_permission));
                    builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();


                }
                break;
            }
        }
    }
}
