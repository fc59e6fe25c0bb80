/*
 * Shows the photos of one album in a grid, fetched from the server, and lets the album owner pick
 * up to ten device images to upload. onStart and a network-change broadcast each start a
 * PhotoListTask, which fills the outer fields thumb_folder_path, file_names and image_id before
 * CustomAdapter reads them to build thumbnail URLs and open a photo. Adding photos needs storage
 * read permission; the picker's result is handed to ACPendingSharePhotos, whose upload service is
 * started, and then this screen is opened again for the same album. The is_owner value "1" decides
 * whether the add-photo menu and the empty-album add button appear.
 */
package com.cymevo.community;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ACNetworkChangeReceiver;
import com.cymevo.util.AcNotification;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Album identity comes from the launching intent's "data" bundle, or from a network-change
 * broadcast, and is held in a_id, album_name and is_owner.
 */
public class AlbumPhotoList extends AppCompatActivity {
    View mErrorpanel;
    TextView panelText;
    Button retry;
    GridView gridView;
    Context mContext;
    /**
     * Static and rewritten on each successful fetch; CustomAdapter is given these arrays, and an
     * entry of file_names is paired with the entry of image_id at the same index.
     */
    static public String[] file_names;
    ProgressBar progress;
    String album_name, a_id, thumb_folder_path, is_owner, gallery_image_path;
    CustomAdapter adapter;
    TextView no_image;
    Button no_photo;
    ArrayList<Album> album_details;
    public static String[] image_id;
    String exceptionMessage;
    public ArrayList<String> selectedListofPhotosToShare;

    /**
     * On a network-change broadcast it replaces the current album id, name and owner flag with the
     * broadcast's extras, then refetches the photo list.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            a_id = intent.getExtras().getString("album_id");
            album_name = intent.getExtras().getString("album_name");
            is_owner = intent.getExtras().getString("is_owner");
            PhotoListTask getImagestask = new PhotoListTask();
            getImagestask.execute();
        }

    };

    /**
     * The receiver is registered here and unregistered in onPause, so broadcasts only reach it
     * while the screen is in the foreground; any exception from registering is swallowed.
     */
    @Override
    protected void onResume() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACNetworkChangeReceiver.BROADCAST_ACTION);
        try {
            registerReceiver(receiver, filter);
        } catch (Exception ex) {

        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        try {
            unregisterReceiver(receiver);
        } catch (Exception ex) {

        }
        super.onPause();
    }

    private boolean isPermissionAllowed(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) ==
                PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the flag in the "LoginScreen" preferences under the permission string itself as key.
     */
    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        SharedPreferences sharedPreference = context.getSharedPreferences("LoginScreen", MODE_PRIVATE);
        sharedPreference.edit().putBoolean(permission, isFirstTime).apply();
    }

    /**
     * Returns true when nothing is stored yet, so the first request for any permission counts as
     * first time.
     */
    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        return context.getSharedPreferences("LoginScreen", MODE_PRIVATE).getBoolean(permission, true);
    }

    /**
     * Both branches request the permission; the first call also sets the stored flag to false, so
     * later calls see it as already asked.
     */
    private void requestPermission(String permission, Integer requestCode) {

        if (isFirstTimeAskingPermission(AlbumPhotoList.this, permission)) {
            firstTimeAskingPermission(this, permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);

        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }

    }

    /**
     * Request code 321 matches the one passed by both add-photo paths; on a grant the picker opens
     * straight away with the same limit of 10 and request code 2000 that onActivityResult checks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 321:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                   Intent intent = new Intent(AlbumPhotoList.this, AlbumSelectActivity.class);
                   intent.putExtra("limit", 10);
                    startActivityForResult(intent, 2000);

                } else {

                    // Show permission denied or never ask again dialog here
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(AlbumPhotoList.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    // After a denial, a false rationale result means the system will no longer
                    // show the prompt, so the dialog points the user to this app's details page in
                    // system settings instead.
                    if (!showRationale) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                        dialog.setCancelable(true);
                        dialog.setTitle("Permission necessary");
                        dialog.setMessage(getString(R.string.never_ask_again_msg_read_permission));
                        dialog.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        AlertDialog alertDialog = dialog.create();
                        alertDialog.show();
                    }
                }
                break;
        }

    }


    /**
     * When the "data" bundle is missing, album_name, a_id and is_owner stay null, so the title is
     * null and the fetch sends a null album id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_albums_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle albumdetails = getIntent().getBundleExtra("data");
        if (albumdetails != null) {
            album_name = albumdetails.getString("album_name");
            a_id = albumdetails.getString("album_id");
            is_owner = getIntent().getBundleExtra("data").getString("is_owner");
        }
        getSupportActionBar().setTitle(album_name);
        // The error stub is inflated once here so that errorText and retry can be looked up, and
        // then hidden until a fetch fails.
        mErrorpanel = ((ViewStub) findViewById(R.id.errorLayout)).inflate();
        panelText = (TextView) findViewById(R.id.errorText);
        retry = (Button) findViewById(R.id.retry);
        mErrorpanel.setVisibility(View.GONE);
        no_photo = (Button) findViewById(R.id.add_photo);
        mContext = this;
        gridView = (GridView) findViewById(R.id.grid_view);
        no_image = (TextView) findViewById(R.id.text_album);
        progress = (ProgressBar) findViewById(R.id.progress_get_photos);
        no_image.setVisibility(View.GONE);
        // The add button stays hidden until an empty result shows it, and only for an owner.
        no_photo.setVisibility(View.GONE);

        album_details = new ArrayList<>();
        selectedListofPhotosToShare = new ArrayList<>();
        if (is_owner != null && is_owner.equalsIgnoreCase("0")) {
            no_photo.setVisibility(View.GONE);
        }
         no_photo.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {

                 if (isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                     Intent intent = new Intent(AlbumPhotoList.this, AlbumSelectActivity.class);
                     intent.putExtra("limit", 10);
                     startActivityForResult(intent, 2000);
                 } else {
                     requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 321);
                 }
             }
         });
        ViewGroup groupLayout = (ViewGroup) findViewById(R.id.photoAlbumsMainContainer);
        MultiThemeController.getInstance().ChangeColor(groupLayout);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    /**
     * The add-photo menu is inflated only when is_owner is "1"; true is returned either way, so a
     * non-owner gets the menu without that item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        if (is_owner != null && is_owner.equalsIgnoreCase("1")) {
            getMenuInflater().inflate(R.menu.album_photo_list_menu, menu);
        }
        return true;
    }


    /**
     * The add-photo item returns true; the home item launches PhotoAlbums and falls through to
     * return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.m_add_photo:
                if (isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Intent intent = new Intent(this, AlbumSelectActivity.class);
                    intent.putExtra("limit", 10);
                    startActivityForResult(intent, 2000);
                } else {
                    requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 321);
                }

                return true;
            case android.R.id.home:
                Intent intent = new Intent(this, PhotoAlbums.class);
                startActivity(intent);
                break;
        }
        return false;
    }

    /**
     * Any result other than a successful pick with request code 2000, a cancel included, only
     * shows the "haven't picked" toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000 && resultCode == RESULT_OK
                && data != null) {
            //The array list has the image paths of the selected images
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            // selectedListofPhotosToShare starts empty for each pick, so only this pick's paths
            // are passed along.
            selectedListofPhotosToShare = new ArrayList<>();
            // Only each picked Image's path is kept, in picker order.
            for (int i = 0, l = images.size(); i < l; i++) {
                selectedListofPhotosToShare.add(images.get(i).path);
            }

            // The paths, album id and name are set on the shared ACPendingSharePhotos instance
            // before its service is started, so that service can read them.
            ACPendingSharePhotos acPendingSharePhotos = ACPendingSharePhotos.getInstance();
            acPendingSharePhotos.addSharePhotos(selectedListofPhotosToShare);
            acPendingSharePhotos.addAlbumId(a_id);
            acPendingSharePhotos.addAlbumName(album_name);
            acPendingSharePhotos.startPhotoShareService(mContext);
            Bundle bundle = new Bundle();
            // The new instance receives album_id, album_name and is_owner.
            Intent intent_new_photo = new Intent(mContext, AlbumPhotoList.class);
            intent_new_photo.putExtra("data", bundle);
            bundle.putString("album_id", a_id);
            bundle.putString("album_name", album_name);
            bundle.putString("is_owner", is_owner);
            startActivity(intent_new_photo);
            ACHelper.setAnalayticUserActions("POST_PHOTO", this);
        } else
            Toast.makeText(this, "You haven't picked Image",
                    Toast.LENGTH_LONG).show();
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Runs after onCreate and on every return to the foreground, so the grid is cleared and
     * refetched each time rather than kept from before.
     */
    @Override
    public void onStart() {
        super.onStart();
        gridView.removeAllViewsInLayout();
        album_details.clear();
        PhotoListTask getImagestask = new PhotoListTask();
        getImagestask.execute();
    }


    /**
     * Fetches an album's image list off the UI thread; results are written into the activity's
     * fields and shown through onProgressUpdate, while failures go to ExceptionHandler.
     */
    protected class PhotoListTask extends AsyncTask<String, String, String> {

        /**
         * Built when the task object is constructed; every PhotoListTask here is created on the UI
         * thread (onStart, the receiver, the retry click), so its messages run there and may
         * change views. Message 1 shows the not-authorized alert; message 2 shows exceptionMessage
         * in the error panel with a retry button.
         */
        private Handler ExceptionHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    //NotAuthorized Error
                    case 1:
                        new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError), (Activity) mContext);
                        break;
                    case 2:
                        progress.setVisibility(View.GONE);
                        mErrorpanel.setVisibility(View.VISIBLE);
                        panelText.setText(exceptionMessage);
                        showLogic(mErrorpanel);
                        // Each retry starts a fresh task, as an AsyncTask can run only once, and
                        // hides the panel again.
                        retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PhotoListTask postTask = new PhotoListTask();
                                postTask.execute();
                                hideLogic(mErrorpanel);
                            }
                        });
                        break;
                }
            }
        };


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            // doInBackground always returns null, so this only hides a progress bar still showing,
            // for instance after the not-authorized path.
            super.onPostExecute(result);
            if (progress.getVisibility() == View.VISIBLE) {
                progress.setVisibility(View.GONE);
            }
        }

        @Override
        protected String doInBackground(String... voids) {
            try {
                // The response JSON must carry thumbnail_folder_path, image_path and the parallel
                // arrays file_name and image_id; a missing key throws JSONException and ends as
                // the system error panel.
                ServerConnection serverConnection = new ServerConnection("m_get_album_images_url");
                serverConnection.addParams("album_id", a_id);
                String data = serverConnection.getResponse(mContext).getAppData();
                JSONObject jsonObject = new JSONObject(data);
                thumb_folder_path = jsonObject.getString("thumbnail_folder_path");
                gallery_image_path = jsonObject.getString("image_path");
                JSONArray image = jsonObject.getJSONArray("file_name");
                JSONArray imageID = jsonObject.getJSONArray("image_id");
                if (image.length() > 0) {
                    file_names = new String[image.length()];
                    image_id = new String[imageID.length()];
                    // Both arrays are read at the same index i, so the n-th file name goes with
                    // the n-th image id; every Album added in this loop holds the same two array
                    // references.
                    for (int i = 0; i < image.length(); i++) {
                        file_names[i] = image.getString(i);
                        image_id[i] = imageID.getString(i);
                        album_details.add(new Album(file_names, image_id));
                    }
                    // The first progress value is a code for onProgressUpdate: "0" means images
                    // were found, "2" means the album is empty.
                    publishProgress("0");
                } else {
                    publishProgress("2");
                }
            } catch (ServerSystemException e) {
                e.printStackTrace();
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NotAuthorizedException | JSONException e) {
                e.printStackTrace();
                if (e instanceof NotAuthorizedException) {
                    ExceptionHandler.sendEmptyMessage(1);
                } else {
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            }
            return null;
        }

        /**
         * The first value is parsed as an integer code; code 1 also needs a second value holding
         * the toast text, and unknown codes do nothing.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            switch (Integer.parseInt(values[0])) {
                case 0:
                    gridView.setVisibility(View.VISIBLE);
                    no_photo.setVisibility(View.GONE);
                    no_image.setVisibility(View.GONE);
                    // A new adapter is built on each successful fetch from the arrays just filled.
                    adapter = new CustomAdapter(AlbumPhotoList.this, R.layout.item_grid_image, file_names, image_id);
                    gridView.setAdapter(adapter);
                    progress.setVisibility(View.GONE);
                    break;
                case 1:
                    Toast.makeText(ACAndroidApplication.getContext(), values[1], Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // An empty album shows the no-images text to everyone, but the add button only
                    // when is_owner is "1".
                    if (is_owner != null && is_owner.equalsIgnoreCase("1")) {
                        no_photo.setVisibility(View.VISIBLE);
                    }
                    no_image.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    no_image.setText(R.string.no_images);
                    progress.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * super finishes this screen first; PhotoAlbums is then started with CLEAR_TOP, so if it is
     * already in the task, the activities above it are removed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, PhotoAlbums.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    public static void showLogic(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideLogic(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Keeps references to the arrays it is given, not per-photo values.
     */
    public class Album {
        public String[] file_name;
        public String[] image_id;

        public Album(String[] file_names, String[] image_id) {
            super();
            this.file_name = file_names;
            this.image_id = image_id;
        }
    }


    /**
     * Backs the grid with the file-name array; item ids are just positions, and image_id is used
     * only when a tile is tapped.
     */
    public class CustomAdapter extends ArrayAdapter<String> {
        private LayoutInflater inflater;
        String[] file_names;
        String[] image_id;
        Context mContext;
        ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();

        public CustomAdapter(Context mContext, int Resource, String[] names, String[] imageID) {
            super(mContext, Resource, names);
            this.file_names = names;
            this.mContext = mContext;
            this.image_id = imageID;
        }

        public int getCount() {
            return file_names.length;
        }

        public String getItem(int position) {
            return file_names[position];
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled views keep their PhotoViewHolder in the tag, so the ImageView and any pending
         * image request are found without another lookup.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            // To reuse views
            PhotoViewHolder photoViewHolder;
            if (inflater == null)
                inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                photoViewHolder = new PhotoViewHolder();
                convertView = inflater.inflate(R.layout.item_grid_image, null);
                photoViewHolder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(photoViewHolder);
            } else
                photoViewHolder = (PhotoViewHolder) convertView.getTag();
            // The thumbnail URL is the folder path from the last fetch plus the file name, with
            // spaces encoded; for example "summer trip.jpg" becomes the folder path followed by
            // "summer%20trip.jpg".
            String image_url = (thumb_folder_path + getItem(position));
            String image_url_new = image_url.replaceAll(" ", "%20");
            int device_w = mContext.getResources().getDisplayMetrics().widthPixels;
            // Each tile is a square a quarter of the screen width, so a 1080-pixel-wide screen
            // gives 270 by 270 tiles.
            photoViewHolder.image.setLayoutParams(new AbsListView.LayoutParams(device_w / 4, device_w / 4));
            final ImageView img = photoViewHolder.image;
            // A recycled view may still have a request for the image of its old position;
            // cancelling it stops that bitmap from landing on this tile later.
            if (photoViewHolder.imageContainer != null) {
                photoViewHolder.imageContainer.cancelRequest();
            }
            photoViewHolder.imageContainer = imageLoader.get(image_url_new, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // A listener response can carry a null bitmap while loading is still in
                    // progress, so only a real bitmap is set; a load error leaves the tile as it
                    // is.
                    if (response.getBitmap() != null) {
                        img.setImageBitmap(response.getBitmap());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            // The tap opens AlbumPhoto with the tapped position and the image id at that index,
            // along with the album id and name as top-level extras; the "data" bundle it adds is
            // empty.
            photoViewHolder.image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(AlbumPhotoList.this, AlbumPhoto.class);
                    intent.putExtra("data", bundle);
                    intent.putExtra("album_name", album_name);
                    intent.putExtra("image_id", image_id[position]);
                    intent.putExtra("position", position);
                    intent.putExtra("album_id", a_id);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Holds the tile's ImageView and its latest image request, so a new bind can cancel the
         * request it replaces.
         */
        class PhotoViewHolder {
            ImageView image;
            ImageLoader.ImageContainer imageContainer;

        }

    }

}
