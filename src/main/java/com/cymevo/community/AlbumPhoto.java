/*
 * Shows an album's photos in a swipeable pager, opening at the photo whose id was passed in. On
 * create, a background task asks the server for the album's image list. It fills the parallel
 * file_names and image_id arrays and the two base paths, then builds the pager adapter on the UI
 * thread and jumps to the chosen position. Each page loads a thumbnail first and then the full
 * image through the shared Volley ImageLoader. Failures go through a handler to an authorisation
 * alert or to an error panel whose retry starts a new task. The comment icon opens comments for
 * whichever page is current, and the home button returns to the album's photo list.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumPhoto extends AppCompatActivity {

    ViewPager mViewPager;
    CustomPagerAdapter adapter;
    /**
     * file_names and image_id are parallel: index i in each refers to the same photo, and the
     * adapter and the comment button both read them by index.
     */
    String[] file_names=null;
    String[] image_id;
    String photo_id;
    String thumb_folder_path;
    String gallery_path;
    String album_name;
    /**
     * Starts as the position extra and is overwritten by the index whose id equals photo_id when
     * the list loads.
     */
    int pos;
    View mErrorpanel;
    ImageView comment;
    TextView panelText;
    Button retry;
    String exceptionMessage;
    Context mContext;
    String albumId;

    ArrayList<Album> album_details;

    /**
     * Volley image loader taken from the application object and shared by every page's thumbnail
     * and full-image requests.
     */
    ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_image);



        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getIntent().getBundleExtra("data");
        // These values are read from the intent's top-level extras: position, album_id, image_id
        // and album_name.
        pos = getIntent().getExtras().getInt("position");
        albumId= getIntent().getExtras().getString("album_id");
        photo_id = getIntent().getExtras().getString("image_id");
        album_name = getIntent().getExtras().getString("album_name");
        comment = (ImageView)findViewById(R.id.comment_image);

        ViewStub stub = (ViewStub) findViewById(R.id.image_error_viewstub);
        // Inflated once so panelText and retry can be found; the panel stays hidden until a load
        // failure.
        mErrorpanel = stub.inflate();
        panelText = (TextView) findViewById(R.id.errorpanel_txt);
        retry = (Button) findViewById(R.id.errorpanel_retry);
        mErrorpanel.setVisibility(View.GONE);
        mContext = this;

        album_details = new ArrayList<Album>();

        allstart();

        ACHelper.setAnalayticUserActions("VIEW_PHOTOS", this);
        MultiThemeController.getInstance().setStatusBarColour(this);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Bundle data=new Bundle();
                // CLEAR_TOP returns to an existing photo list in the task instead of stacking
                // another one, and the data bundle carries the same album name and id back.
                Intent intent= new Intent(AlbumPhoto.this, AlbumPhotoList.class).putExtra("data",data);
                data.putString("album_name",album_name);
                data.putString("album_id", albumId);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
        }
        // Any other item id is left to default handling.
        return false;
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    /**
     * Each call starts a fresh PhotoListTask, since an AsyncTask instance runs only once.
     */
    public void allstart() {
        new PhotoListTask().execute();
    }

    public class Album {

        String[] file_name;
        String[] image_id;

        public Album(String[] file_name, String[] image_id) {
            this.file_name=file_name;
            this.image_id=image_id;
        }
    }

    protected class PhotoListTask extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try{
                ServerConnection serverConn = new ServerConnection(
                        "m_get_album_images_url");

                serverConn.addParams("album_id", albumId);

                AppResponseBean response = serverConn.getResponse(mContext);

                // App data must be a JSON object with thumbnail_folder_path, image_path, and
                // parallel arrays file_name and image_id. A missing key throws JSONException,
                // which shows the error panel with retry.
                String resp_str = response.getAppData();
                JSONObject response_js = new JSONObject(resp_str);


                thumb_folder_path = response_js.getString("thumbnail_folder_path");
                gallery_path = response_js.getString("image_path");

                JSONArray file_names_jsArray = response_js.getJSONArray("file_name");
                JSONArray image_id_jsArray = response_js.getJSONArray("image_id");

                file_names= new String[file_names_jsArray.length()];

                image_id = new String[image_id_jsArray.length()];

                // pos is matched against the id passed in. For example, ids ["11","12","13"] with
                // photo_id "12" give pos 1; with no match, pos keeps the intent's position.
                for (int i = 0; i < file_names_jsArray.length(); i++) {
                    file_names[i] = file_names_jsArray.getString(i);
                    image_id[i] = image_id_jsArray.getString(i);

                    if(image_id[i].equals(photo_id)){
                        pos = i;
                    }

                    album_details.add(new Album(file_names,image_id));

                }
                // Tells the UI thread to build the pager; this line is skipped when any exception
                // is thrown first.
                publishProgress("0");
            }catch (ServerSystemException e) {
                e.printStackTrace();
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                exceptionMessage =mContext.getString(R.string.notAuthorizedError);
                ExceptionHandler.sendEmptyMessage(1);
            } catch (JSONException e) {
                e.printStackTrace();
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            }
            // The result is not read; outcomes go through publishProgress or the handler.
            return null;
        }



        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Code 0 builds the adapter from the arrays filled in the background; code 1 expects a
            // message at index 1 for the toast.
            int pro = Integer.parseInt(progress[0]);
            switch (pro){
                case 0:

                    adapter = new CustomPagerAdapter(mContext,R.layout.item_grid_image,
                            file_names,image_id);

                    mViewPager = (ViewPager) findViewById(R.id.pager);
                    mViewPager.setAdapter(adapter);
                    // Uses pos after the loop may have moved it to the index of the matched id.
                    mViewPager.setCurrentItem(pos);

                    break;
                case 1:
                    Toast.makeText(ACAndroidApplication.getContext(),
                            progress[1],Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        // 1: not authorised alert, 2: error panel with retry
        private Handler ExceptionHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1){
                    AcNotification acNotification = new AcNotification();
                    acNotification.showAlert(true, mContext.getString(R.string.notAuthorizedError), (Activity) mContext);

                } else if (msg.what == 2){
                    // setVisibility and showLogic both make the panel visible; retry hides it
                    // again as the new task starts.
                    mErrorpanel.setVisibility(View.VISIBLE);
                    panelText.setText(exceptionMessage);
                    showLogic(mErrorpanel);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new PhotoListTask().execute();
                            hideLogic(mErrorpanel);
                        }
                    });

                }
            }
        };

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static void showLogic (View view){
        view.setVisibility(View.VISIBLE);
    }
    public static void hideLogic (View view){
        view.setVisibility(View.GONE);
    }

    /**
     * Builds pages on demand for each index of the file name array. It keeps the arrays it was
     * given and reads thumb_folder_path and gallery_path from the activity each time a page is
     * built.
     */
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;
        String image_paths[];
        String image_id[];

        public CustomPagerAdapter(Context context, int layoutResId,
                                  String[] cursor_file_name,String[] cursor_id) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.image_paths=cursor_file_name;
            this.image_id=cursor_id;
        }

        @Override
        public int getCount() {
            // The page count is the number of file names the server returned; zero gives an empty
            // pager.
            return image_paths.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a view matches only its
            // own key.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Building any page hides the error panel, so a successful load clears a panel left by
            // an earlier failure.
            mErrorpanel.setVisibility(View.GONE);

            View itemView = mLayoutInflater.inflate(R.layout.photo_display, container, false);

            final TouchImageView imageView = (TouchImageView) itemView.findViewById(R.id.imageView);

            // URLs are formed by plain concatenation: folder path T and file name a.jpg give
            // Ta.jpg, so the folder path must supply any separator.
            String thumb_url = thumb_folder_path+image_paths[position];

            // show the thumbnail first, then replace it with the full image
            imageLoader.get(thumb_url, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("data", "Image Load Error: " + error.getMessage());
                }
                @Override
                public void onResponse(ImageLoader.ImageContainer response,
                                       boolean arg1) {
                    // The full-size request starts only after a non-null thumbnail bitmap arrives;
                    // Volley can call onResponse with a null bitmap while a request is still
                    // pending, and that call is skipped.
                    if (response.getBitmap() != null) {
                        imageView.setImageBitmap(response.getBitmap());

                        String source = gallery_path + image_paths[position];

                        imageLoader.get(source, new ImageLoader.ImageListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("data", "Image Load Error: " + error.getMessage());
                            }
                            @Override
                            public void onResponse(ImageLoader.ImageContainer response,
                                                   boolean arg1) {
                                if (response.getBitmap() != null) {
                                    imageView.setImageBitmap(response.getBitmap());
                                }
                            }
                        });
                    }
                }
            });

            // The listener is reassigned each time a page is built, and the pager also builds
            // neighbouring pages. For that reason it reads the pager's current item at click time
            // rather than this page's position.
            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent comment=new Intent(AlbumPhoto.this,PhotoComments.class);
                    comment.putExtra("image_url",gallery_path+image_paths[mViewPager.getCurrentItem()]);
                    comment.putExtra("image_id",image_id[mViewPager.getCurrentItem()]);
                    comment.putExtra("album_name",album_name);
                    startActivity(comment);
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned as this page's key.
            container.removeView((LinearLayout) object);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are inflated; returning true still lets the options menu be shown.
        return true;
    }
}
