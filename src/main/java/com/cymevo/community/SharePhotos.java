/*
 * Receives images shared from other apps, turns each shared content Uri into a file path with
 * ACHelper.getPath, and passes the list to AlbumSharePhotos. It shows no screen of its own:
 * onCreate does all the work and finishes the activity whether or not any path was found.
 */
package com.cymevo.community;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.cymevo.util.ACHelper;

import java.util.ArrayList;

public class SharePhotos extends Activity{

	private ArrayList<String> filePathList;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		filePathList = new ArrayList<>();
		Intent i = getIntent();

		// Get resource path from intent callee
		Uri uri;
		Bundle b = i.getExtras();
		String action = i.getAction();
		// A single share carries one Uri in EXTRA_STREAM.
		if(Intent.ACTION_SEND.equals(action) && b.containsKey(Intent.EXTRA_STREAM)) {
			try {
				uri = (Uri) b.getParcelable(Intent.EXTRA_STREAM);
				String path = ACHelper.getPath(this, uri);
				filePathList.add(path);
			}
			catch (Exception e) {
				Log.e(SharePhotos.class.getName(), e.toString());
			}
		}
		if(Intent.ACTION_SEND_MULTIPLE.equals(action) && b.containsKey(Intent.EXTRA_STREAM)) {
			try {
				ArrayList<Parcelable> list = i.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				for(Parcelable parcel : list) {
					// Each Uri has its own try, so one that fails to resolve is logged and the
					// others are still added.
					try {
						String photo_name = ACHelper.getPath(this, (Uri)parcel);
						filePathList.add(photo_name);
					}
					catch (Exception e) {
						Log.e(SharePhotos.class.getName(), e.toString());
					}
				}
			}
			catch (Exception e) {
				Log.e(SharePhotos.class.getName(), e.toString());
			}
		}

		// The next screen opens only when at least one path resolved.
		if(filePathList.size() != 0) {
			Intent intent = new Intent(this, AlbumSharePhotos.class);
			Bundle args = new Bundle();
			args.putStringArrayList("filePathList", filePathList);
			intent.putExtras(args);
			// Starts it in a new task, allowing more than one such task, and keeps it out of the
			// recents list.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
