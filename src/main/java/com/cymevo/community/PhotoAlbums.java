/*
 * Loads the user's photo albums from the server and shows them as a grid of tiles. onStart resets
 * the shared album_details list and runs AlbumListTask on the thread pool. Its doInBackground
 * parses the reply into Album objects and thumb_folder_path, then calls publishProgress so the UI
 * thread either binds a new AlbumAdapter or shows the no-album text. Failures go through a Handler
 * that shows an authorization alert or the error panel with a retry button. Tapping a tile opens
 * AlbumPhotoList for that album, and the menu's add item opens AddNewAlbum.
 */
package com.cymevo.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoAlbums extends AppCompatActivity {

    Context mContext;
    /**
     * Filled on the worker thread by AlbumListTask and read by the adapter on the UI thread;
     * onStart replaces it and the retry button clears it before each new fetch.
     */
    ArrayList<Album> album_details;
    AppResponseBean response;
    TextView panelText, no_album_txt;
    ProgressBar progressBar;
    View mErrorpanel;
    /**
     * thumb_folder_path is the server's thumbnail_folder_path; the adapter prefixes it to each
     * album's file name, and the task sets it before publishing progress 0.
     */
    String exceptionMessage, thumb_folder_path;
    GridView gridView;
    String[] album_names;
    ArrayList<String> img_resource;
    AlbumAdapter adapter;
    /**
     * Reassigned in every getView call to the placeholder view of the tile being bound, so it only
     * refers to the most recently bound tile.
     */
    ImageView no_image;
    Button retry, no_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_albums_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Photo Albums");
        gridView = (GridView) findViewById(R.id.gridview);
        ArrayList<Album> images = new ArrayList<>();
        album_details = new ArrayList<>();
        img_resource = new ArrayList<>();
        // Inflating the stub adds the error layout to the view tree, which is what lets the next
        // lookups find error_message and retry_btn; the panel stays hidden until a fetch fails.
        ViewStub stub = (ViewStub) findViewById(R.id.error_panel);
        mErrorpanel = stub.inflate();
        panelText = findViewById(R.id.error_message);
        retry = findViewById(R.id.retry_btn);
        mErrorpanel.setVisibility(View.GONE);
        no_album_txt = findViewById(R.id.no_album_txt);
        no_photo = findViewById(R.id.no_photo);
        no_photo.setVisibility(View.GONE);
        no_album_txt.setVisibility(View.GONE);
        // Kept so the inner adapter can get the inflater and the Handler can cast it to Activity
        // for the alert.
        mContext = this;
        progressBar = findViewById(R.id.progress);

        ViewGroup group = findViewById(R.id.parent);
        MultiThemeController.getInstance().ChangeColor(group);
        MultiThemeController.getInstance().setStatusBarColour(PhotoAlbums.this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_albums_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Up navigation closes the screen, and add_album opens AddNewAlbum; any other item returns
        // false and is left to the framework.
        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:
                PhotoAlbums.this.finish();
                return true;

            case R.id.add_album:
                Intent add_album = new Intent(PhotoAlbums.this, AddNewAlbum.class);
                startActivity(add_album);
                return true;
        }
        return false;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Clears the grid and starts a new list before every fetch, so albums are reloaded without
        // duplicates each time the screen becomes visible again, for example after returning from
        // AddNewAlbum. The shown adapter keeps the old list until the new one is bound.
        gridView.removeAllViewsInLayout();
        album_details = new ArrayList<>();
        new AlbumListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void showLogic(View mErrorpanel) {
        mErrorpanel.setVisibility(View.VISIBLE);
    }

    public static void hideLogic(View mErrorpanel) {
        mErrorpanel.setVisibility(View.GONE);
    }

    /**
     * Holds a reference to the list it is given, not a copy, and inflates tiles with the
     * activity's mContext; the constructor's context argument is not used.
     */
    public class AlbumAdapter extends BaseAdapter {
        ArrayList<Album> albumImages;
        ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();
        private LayoutInflater inflater;

        public AlbumAdapter(Context context, ArrayList<Album> images) {
            {
                albumImages = images;
            }
        }

        @Override
        public int getCount() {
            return albumImages.size();
        }

        @Override
        public Object getItem(int position) {
            return albumImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // The inflater is fetched once, on the first call, and reused for later tiles.
            if (inflater == null)
                inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Recycled tiles are reused as they are, so every field below is set again on each
            // call to clear the previous album's state.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.album_layout, null);
            }
            final TextView photo_album_name = (TextView) convertView.findViewById(R.id.photo_album_name);
            final TextView num_of_photos = (TextView) convertView.findViewById(R.id.num_of_photos);
            final ImageView album_thumbail_img = (ImageView) convertView.findViewById(R.id.album_thumbail_img);
            no_image = (ImageView) convertView.findViewById(R.id.no_image);
            no_image.setVisibility(View.GONE);

            final Album alb_ins = albumImages.get(position);
            photo_album_name.setText(alb_ins.getAlbum_name());
            photo_album_name.setAlpha(1);
            num_of_photos.setAlpha(1);
            num_of_photos.setText(alb_ins.getNum_of_photos() + " Photos");

            // A null path means the album was built with the four-argument constructor, i.e. it
            // had a photo count of 0, so the placeholder is shown instead of requesting a
            // thumbnail.
            if (alb_ins.getImage_File_path() == null) {
                no_image.setVisibility(View.VISIBLE);
            } else {
                no_image.setVisibility(View.GONE);
                String imgUrl = thumb_folder_path + alb_ins.getImage_File_path();
                // Only spaces are encoded: a prefix "thumbs/" and file "beach day.jpg" give
                // "thumbs/beach%20day.jpg".
                imgUrl = imgUrl.replaceAll(" ", "%20");

                imageLoader.get(imgUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("data", "Image Load Error: " + error.getMessage());
                        System.out.println("this is first");
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                        // Volley's ImageLoader can call onResponse at once with no bitmap before
                        // the download finishes, so only a non-null bitmap is applied.
                        if (response.getBitmap() != null) {
                            // load image into imageview
                            album_thumbail_img.setImageBitmap(response.getBitmap());
                        }
                    }
                });
            }


            // Filled only when the tile is clicked, from the album captured for this position.
            final Bundle data = new Bundle();

            RelativeLayout rel_album = (RelativeLayout) convertView.findViewById(R.id.rel_album);
            rel_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    data.putString("album_name", alb_ins.getAlbum_name());
                    data.putString("album_id", alb_ins.getA_id());
                    data.putString("is_owner", alb_ins.getA_is_owner());
                    // AlbumPhotoList receives the album under the "data" extra with the keys
                    // album_name, album_id and is_owner.
                    Intent i = new Intent(PhotoAlbums.this, AlbumPhotoList.class).putExtra("data", data);
                    startActivity(i);
                }
            });

            return convertView;
        }
    }

    /**
     * Holds one album's fields as strings; the photo count is kept as text and the file name is
     * set only by the five-argument constructor or the setter.
     */
    public class Album {
        String a_name;
        String a_id;
        String file_name, is_owner;
        String album_img_count;

        public Album(String a_name, String a_id, String album_img_count, String file_name, String is_owner) {
            this.a_name = a_name;
            this.a_id = a_id;
            this.album_img_count = album_img_count;
            this.file_name = file_name;
            this.is_owner = is_owner;
        }

        public Album(String a_name, String a_id, String album_img_count, String is_owner) {
            this.a_name = a_name;
            this.a_id = a_id;
            this.album_img_count = album_img_count;
            this.is_owner = is_owner;
        }

        public Album() {

        }

        public String getAlbum_name() {
            return a_name;
        }

        public void setAlbum_name(String a_name) {
            this.a_name = a_name;
        }

        public String getNum_of_photos() {
            return album_img_count;
        }

        public void setNum_of_photos(String album_img_count) {
            this.album_img_count = album_img_count;
        }

        public String getImage_File_path() {
            return file_name;
        }

        public void setImage_File_path(String file_name) {
            this.file_name = file_name;
        }

        public String getA_id() {
            return a_id;
        }

        public String getA_is_owner() {
            return is_owner;
        }
    }

    /**
     * Runs one fetch: onPreExecute shows the spinner, doInBackground loads and parses,
     * onProgressUpdate switches the UI, and onPostExecute hides the spinner; the string parameters
     * are not used.
     */
    protected class AlbumListTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            ServerConnection connection = new ServerConnection(
                    "m_get_photo_gallery_url");
            try {

                // The reply is stored in the activity's response field; it must carry app data
                // that parses as a JSON object.
                response = connection.getResponse(PhotoAlbums.this.getBaseContext());
                String line2 = response.getAppData();
                JSONObject json2 = new JSONObject(line2);
                thumb_folder_path = json2.getString("thumbnail_folder_path");

                // Each entry of album_data must have a_name, a_img_count, a_id, a_file_name and
                // is_owner; a missing key throws JSONException, which ends up in the system-error
                // branch below.
                JSONArray json_array = json2.getJSONArray("album_data");
                album_names = new String[json_array.length()];
                if (0 != json_array.length()) {
                    for (int i = 0; i < json_array.length(); i++) {
                        JSONObject obj = json_array.getJSONObject(i);
                        String a_name = obj.getString("a_name");
                        Album album = new Album();
                        album.setAlbum_name(a_name);

                        String a_img_count = obj.getString("a_img_count");
                        album.setNum_of_photos(a_img_count);

                        String a_id = obj.getString("a_id");

                        String a_file_name = obj.getString("a_file_name");
                        album.setImage_File_path(a_file_name);

                        String is_owner = obj.getString("is_owner");


                        // album_names gets one label per entry, for example "Trips (3)".
                        album_names[i] = a_name + " (" + a_img_count + ")";
                        // A count of "3" takes the five-argument constructor with the file name;
                        // "0" takes the four-argument one, leaving file_name null so the adapter
                        // shows the placeholder.
                        if (Integer.parseInt(a_img_count) > 0) {
                            album_details.add(new Album(a_name, a_id, a_img_count, a_file_name, is_owner));

                        } else {
                            album_details.add(new Album(a_name, a_id, a_img_count, is_owner));
                            img_resource.add("");

                        }

                    }
                    // The result codes are passed as text and parsed in onProgressUpdate, which
                    // runs on the UI thread: "0" binds the grid and "1" shows the empty label.
                    publishProgress("0");


                } else {
                    publishProgress("1");
                }
            } catch (NoNetworkConnException e) {
                // The message is stored before the Handler is signalled, because the Handler reads
                // exceptionMessage when it runs.
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NotAuthorizedException e) {
                // An authorization failure takes its own path, so exceptionMessage is not set for
                // it.
                ExceptionHandler.sendEmptyMessage(1);
            } catch (ServerSystemException | JSONException e) {
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            }
            // Every path returns null, so onPostExecute always hides the spinner, after a failure
            // too.
            return null;
        }

        /**
         * A Handler built without a Looper binds to the thread that creates it; tasks are created
         * in onStart and in the retry listener, both on the main thread, so handleMessage can
         * touch views. The value 1 means not authorized, and 2 means show the error panel.
         */
        private Handler ExceptionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        AcNotification alert = new AcNotification();
                        alert.showAlert(true, mContext.getString(R.string.notAuthorizedError), (Activity) mContext);
                        break;
                    case 2:
                        mErrorpanel.setVisibility(View.VISIBLE);
                        panelText.setText(exceptionMessage);
                        showLogic(mErrorpanel);
                        // The listener is replaced on every error, so only one is attached at a
                        // time.
                        retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                album_details.clear();
                                // Unlike onStart, this starts the task with plain execute, not on
                                // the thread pool executor.
                                new AlbumListTask().execute();
                                hideLogic(mErrorpanel);
                            }
                        });
                        break;
                }
            }
        };

        @Override
        protected void onProgressUpdate(String... line) {
            super.onProgressUpdate(line);

            int progress = (Integer.parseInt(line[0]));
            switch (progress) {
                case 0:
                    // A new adapter is made for each successful fetch, wrapping the list filled by
                    // this run.
                    adapter = new AlbumAdapter(mContext, album_details);
                    gridView.setAdapter(adapter);
                    gridView.setVisibility(View.VISIBLE);
                    no_album_txt.setVisibility(View.GONE);
                    break;

                case 1:
                    // An empty album_data array hides the grid and shows the no-album label
                    // instead.
                    gridView.setVisibility(View.GONE);
                    no_album_txt.setVisibility(View.VISIBLE);
                    no_album_txt.setText(R.string.no_album_shared_label);
                    break;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
        }
    }


}
