/*
 * Backs a list of attachment rows. Each row shows the attachment's image, loaded by URL through
 * the application's shared Volley ImageLoader, together with its name. Tapping a row starts a
 * download through ACDownloadHelper when write-external-storage permission is held; otherwise it
 * asks for that permission with request code 12. Rows are recycled through a view holder stored as
 * the row view's tag. The holder keeps the last image request so that a reused row can cancel it
 * before loading the next image.
 */
package com.cymevo.noticeboard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.util.ACDownloadHelper;
import com.cymevo.util.ACHelper;

import java.util.ArrayList;
import java.util.List;

public class AttachmentAdapter extends BaseAdapter {
 private Activity activity;
 private LayoutInflater inflater;
 /**
  * Holds the caller's list by reference rather than a copy, so getCount and getView see the
  * caller's later changes once notifyDataSetChanged is called.
  */
 private List<AttachmentPreview> adaptermemberList;
 ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();

 public AttachmentAdapter(Activity activity, ArrayList<AttachmentPreview> memberList) {
  this.activity = activity;
  this.adaptermemberList = memberList;
 }
 /**
  * On the first request it records that the permission has been asked, then asks the system in
  * both branches; the answer arrives in the activity's onRequestPermissionsResult with the given
  * request code.
  */
 private void requestPermission(String permission, Integer requestCode) {
  if (ACHelper.isFirstTimeAskingPermission(activity, permission)) {
   ACHelper.firstTimeAskingPermission(activity, permission, false);
   ActivityCompat.requestPermissions(activity,new String[]{permission},requestCode);
  } else {
   ActivityCompat.requestPermissions(activity,new String[]{permission},requestCode);
  }
 }

 @Override
 public int getCount() {
  return adaptermemberList .size();
 }

 @Override
 public Object getItem(int location) {
  return adaptermemberList.get(location);
 }

 @Override
 public long getItemId(int position) {
  return position;
 }

 @Override
 public View getView(int position, View convertView, ViewGroup parent) {
  // The inflater is fetched on the first bind and reused for every later row.
  if (inflater == null)
   inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

  ViewNoticeHolder holder= new ViewNoticeHolder();
  // A newly inflated row has its child views looked up once and stored in the holder; a recycled
  // row reuses the holder kept in its tag.
  if (convertView == null) {

   convertView = inflater.inflate(R.layout.topic_detail_attachments_preview_row, parent, false);
   holder.proifle_image=(NetworkImageView) convertView.findViewById(R.id.image_id);
   holder.Image_name = (TextView) convertView.findViewById(R.id.txt_image_name);

   convertView.setTag(holder);
  } else
   holder = (ViewNoticeHolder) convertView.getTag();

  final AttachmentPreview m=  adaptermemberList.get(position);
  holder.proifle_image.setImageUrl(m.getDoc(),imageLoader);
  holder.Image_name.setText(m.getName());

  // A recycled row may still have a request pending for the attachment it showed before, and
  // cancelling it stops that image from landing here. The new listener shows the empty profile
  // drawable while loading and the error icon if the load fails.
  if (holder.imageContainer != null) {
   holder.imageContainer.cancelRequest();
  }
  holder.imageContainer = imageLoader.get(m.getDoc(), ImageLoader.getImageListener(holder.proifle_image,R.drawable.empty_user_profile, R.drawable.ic_error_black_24dp));

   TableRow tr=convertView.findViewById(R.id.tableRow_id);

  //code for click to open attached document
   tr.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {

     // Without the permission nothing is downloaded, and the user has to tap the row again after
     // granting it.
     if (ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity))
     {

      ACDownloadHelper.getInstance().downloadAttachment("m_doc_url", m.getDoc_id(), m.getName(), activity);
     }else {
      requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
     }

    }
   });

  return convertView;
 }

 class ViewNoticeHolder {

  NetworkImageView proifle_image;
  TextView Image_name;
  ImageLoader.ImageContainer imageContainer;

  }

 }
