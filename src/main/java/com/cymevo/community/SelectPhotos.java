/*
 * Shows the device's images as a grid of checkable thumbnails and hands the checked file paths to
 * a background photo share for one album. Each resume with no finished load starts
 * LoadBitmapAsynk, which queries the media store, fills the thumbnail and path lists in step, and
 * on completion sizes the selection array and attaches ImageAdapter. Taps in the grid toggle
 * entries of that array and a running count that shows or hides the upload button. The upload
 * click turns the checked indexes into paths, checks the stored upload permission, queues the
 * paths and album id with ACPendingSharePhotos and opens PhotoAlbums.
 */
package com.cymevo.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;

import java.util.ArrayList;

public class SelectPhotos extends AppCompatActivity {

	private String album_id;
	private GridView gridView;
	private Activity context;
	private ProgressDialog dialog;
	private ImageAdapter imageAdapter;
	private Button uploadBtn;
	/**
	 * Parallel to arrPath: an image is added to both or to neither, so index i names the same
	 * image in thumbnails, arrPath and thumbnailsselection.
	 */
	private ArrayList<Bitmap> thumbnails;
    private ArrayList<String> selectedImagesToUpload = new ArrayList<String>();
	private ArrayList<String> arrPath;
	private TextView noMediaFoundLayout;
	/**
	 * One flag per thumbnail; it stays null until a load has finished, and both the upload click
	 * and onResume test for that.
	 */
	private boolean[] thumbnailsselection;

	/**
	 * Shared stop flag: onPause sets it to end the background loop early, and onPreExecute clears
	 * it before a new load.
	 */
	private boolean isCancelled = false;
	private LoadBitmapAsynk loadTask;
	private int count;

	/**
	 * Number of true entries in thumbnailsselection, kept by the grid's click listeners; zero
	 * hides the upload button.
	 */
	private int selectedImageCount = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setTitle("Select photos");

		// The album the photos go to; it is passed on to ACPendingSharePhotos and back to
		// PhotoAlbums.
		album_id = getIntent().getExtras().getString("album_id");
		Log.i("data", album_id);

		dialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);

		thumbnails = new ArrayList<Bitmap>();
		arrPath = new ArrayList<String>();

		setContentView(R.layout.custom_gallery_gridview);
		gridView = (GridView) findViewById(R.id.galleryGridview);
		uploadBtn = (Button) findViewById(R.id.uploadBtn);
		noMediaFoundLayout = (TextView) findViewById(R.id.noMediaFoundLayout);
		
		MultiThemeController.getInstance().setStatusBarColour(this);
	}

	@Override
	public void onStart() {
		super.onStart();

		uploadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// No grid children means no thumbnails were attached, so there is nothing to pick
				// from.
				if(gridView.getChildCount() == 0)  {
					Toast.makeText(context, context.getString(R.string.no_images_to_upload_label), Toast.LENGTH_LONG).show();
					return;
				}

				// Null while no load has finished.
				if(thumbnailsselection == null) return;
				int len = thumbnailsselection.length;
				int cnt = 0;
				// Rebuilt from the flags on every click, so a path unchecked since the last click
				// is not kept; for example, flags [true, false, true] give arrPath entries 0 and
				// 2.
				selectedImagesToUpload.clear();
				for (int i=0; i<len; i++) {
					if (thumbnailsselection[i]) {
						cnt++;
						selectedImagesToUpload.add(arrPath.get(i));
					}
				}

				if(cnt == 0)  {
					Toast.makeText(context, context.getString(R.string.no_image_selected_to_upload_label), Toast.LENGTH_LONG).show();
					return;
				}

				SharedPreferences settings = context.getSharedPreferences("LoginScreen",MODE_PRIVATE);
				// A missing key reads as 0, which is treated as no permission.
				int mem_can_upload = settings.getInt("mem_can_upload", 0);
				if(mem_can_upload == 0){ //if can_upload is false
					Toast.makeText(context, context.getString(R.string.member_cannot_have_permission_label), Toast.LENGTH_LONG).show();
				}
				else {
					// Queues the paths and the album id on the shared instance, then starts its
					// share service with this activity as context.
					ACPendingSharePhotos acPendingSharePhotos = ACPendingSharePhotos.getInstance();
					acPendingSharePhotos.addSharePhotos(selectedImagesToUpload);
					acPendingSharePhotos.addAlbumId(album_id);
					acPendingSharePhotos.startPhotoShareService(context);

					Intent intent = new Intent(context, PhotoAlbums.class);
					intent.putExtra("album_id", album_id);
					startActivity(intent);

				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Loads until a load has run to completion. A load stopped by a pause leaves the
		// selection array null, so the next resume loads again.
		if (thumbnailsselection == null) {
			gridView.removeAllViewsInLayout();
			loadTask = new LoadBitmapAsynk();
			loadTask.execute();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		isCancelled = true;
		if(dialog.isShowing()) {
			dialog.dismiss();
		}
		gridView.removeAllViewsInLayout();
		thumbnails.clear();
		System.gc();
	}

	@Override
	public void onPause() {
		super.onPause();
		isCancelled = true;
		// cancel(false) lets a thumbnail fetch already under way finish but marks the task
		// cancelled; the loop checks isCancelled() on each pass.
		if (loadTask != null) {
			loadTask.cancel(false);
		}
	}

	public class ImageAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ImageAdapter() {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return thumbnails.size();
		}

		public Object getItem(int position) {
			// Item and id are just the position; the adapter reads thumbnails and
			// thumbnailsselection directly.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,ViewGroup parent) {
			ViewHolder holder;

			// Inflates a cell only when no recycled view is passed in; a recycled view carries its
			// ViewHolder in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.galleryitem, parent, false);
				holder.imageview = convertView.findViewById(R.id.thumbImage);
				holder.checkbox = convertView.findViewById(R.id.itemCheckBox);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The position is stored as the view id so the click listeners can recover which image
			// was tapped; a recycled cell gets its ids and listeners replaced on each bind.
			holder.checkbox.setId(position);
			holder.imageview.setId(position);
			holder.checkbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CheckBox checkbox = (CheckBox) view;
					int id = checkbox.getId();

					// Toggles the flag and the count together; for example, with two images
					// checked, unchecking one leaves the count at 1 and the button visible, and
					// unchecking the other hides it.
					if(thumbnailsselection[id]) {
						checkbox.setChecked(false);
						thumbnailsselection[id] = false;
						selectedImageCount--;
					}
					else {
						checkbox.setChecked(true);
						thumbnailsselection[id] = true;
						selectedImageCount++;
					}

					if(selectedImageCount == 0) {
						uploadBtn.setVisibility(View.GONE);
					}
					else {
						if(uploadBtn.getVisibility() != View.VISIBLE) {
							uploadBtn.setVisibility(View.VISIBLE);
						}
					}
				}
			});
			// Final copy so the image listener can reach this cell's checkbox.
			final ViewHolder holderCopy = holder;
			// Tapping the image toggles the same flag as the checkbox and keeps the checkbox in
			// step.
			holder.imageview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ImageView imageview = (ImageView) view;
					int id = imageview.getId();

					if(thumbnailsselection[id]) {
						holderCopy.checkbox.setChecked(false);
						thumbnailsselection[id] = false;
						selectedImageCount--;
					}
					else {
						holderCopy.checkbox.setChecked(true);
						thumbnailsselection[id] = true;
						selectedImageCount++;
					}

					if(selectedImageCount == 0) {
						uploadBtn.setVisibility(View.GONE);
					}
					else {
						if(uploadBtn.getVisibility() != View.VISIBLE) {
							uploadBtn.setVisibility(View.VISIBLE);
						}
					}
				}
			});

			holder.imageview.setImageBitmap(thumbnails.get(position));
			// Restores the check state from the array, since a recycled checkbox may still show
			// another position's state.
			holder.checkbox.setChecked(thumbnailsselection[position]);
			holder.id = position;
			return convertView;
		}
	}

	class ViewHolder {
		ImageView imageview;
		CheckBox checkbox;
		int id;
	}

	protected class LoadBitmapAsynk extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cleared because onPause leaves it true; if it stayed set, the background loop would
			// stop on its first pass.
			isCancelled = false;
			dialog.setTitle("");
			MultiThemeController.getInstance();
			dialog.setMessage(MultiThemeController.setProgressDialogFont(context.getString(R.string.searching_images_label)));
			dialog.show();
			// Emptied so a reload does not append to the lists of an earlier, partial load.
			thumbnails.clear();
			arrPath.clear();
			gridView.removeAllViewsInLayout();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Sized after loading so it matches thumbnails; all entries start false.
			thumbnailsselection = new boolean[thumbnails.size()];

			if(thumbnails.size() == 0) {
				// if no image is found
				noMediaFoundLayout.setVisibility(View.VISIBLE);
			}
			else {
				imageAdapter = new ImageAdapter();
				gridView.setAdapter(imageAdapter);
			}

			// Marks the load as done.
			isCancelled = true;
			if(dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
			// Sorted by _ID ascending; only the path and id columns are requested.
			Cursor imagecursor = context.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID);
			if (imagecursor != null) {
				int image_column_index = imagecursor.getColumnIndex(MediaStore.Images.Media._ID);
				count = imagecursor.getCount();
				for (int i = 0; i < count; i++) {
					// Checked for each image so a pause stops the scan between thumbnails.
					if(isCancelled == true || isCancelled())
						return null;

					imagecursor.moveToPosition(i);
					int id = imagecursor.getInt(image_column_index);
					int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// Fetches a MICRO_KIND thumbnail; when it comes back null, that image is
					// skipped in both lists.
					Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
					if(bitmap != null) {
						thumbnails.add(bitmap);
						arrPath.add(imagecursor.getString(dataColumnIndex));
					}
				}
			}
			return null;
		}
	}
}
