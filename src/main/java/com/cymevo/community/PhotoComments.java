/*
 * Shows one photo with its album name, loads that photo's comments from the server into a list,
 * and lets the user post new comments. onCreate reads the intent extras and loads the image;
 * onStart clears the list, starts PostCommentTask to fetch comments and wires the post button to
 * CommentTask. Both tasks do network work off the UI thread and touch views only in
 * onProgressUpdate. On failure they set exceptionMessage and signal ExceptionHandler, which shows
 * an alert or an error panel whose retry button reruns the failed task.
 */
package com.cymevo.community;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoComments extends AppCompatActivity {

    /**
     * Shared Volley image loader taken from the application instance.
     */
    ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();
    Context mContext;
    /**
     * Single list shared by both tasks and every CommentAdapter built here, so all of them read
     * and change the same entries.
     */
    ArrayList<PhotoComment> comments;
    ListView commentList;
    CommentAdapter commentAdapter;
    /**
     * exceptionMessage is written on a background thread just before a message is sent, and is
     * read in ExceptionHandler to fill the error panel.
     */
    String image_url, album_name, current_date, exceptionMessage;
    TextView comment_desc_txt, comm_on_txt, comm_by_txt, album_name_txt;
    ImageView image, post_comment;
    EditText comment_txt;
    /**
     * comment keeps the last posted text so that CommentTask, and a retry of it, can send it.
     */
    String comment, image_id, username;
    Date date;
    View mErrorPanel;
    TextView panelText;
    Button retry;
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_comments_layout);

        mContext = PhotoComments.this;
        comments = new ArrayList<PhotoComment>();

        image = (ImageView) findViewById(R.id.pic_img);
        // The launching intent must carry image_url, album_name and image_id extras, because these
        // calls go straight to getString on the extras bundle.
        image_url = getIntent().getExtras().getString("image_url");
        album_name = getIntent().getExtras().getString("album_name");
        image_id = getIntent().getExtras().getString("image_id");
        Log.i("image_id",image_id);
        commentList = (ListView) findViewById(R.id.comm_list);
        album_name_txt = (TextView) findViewById(R.id.post_name_txt);
        comment_txt = (EditText) findViewById(R.id.add_photo_comment);
        post_comment = (ImageView) findViewById(R.id.post_photo_comment);

        SharedPreferences sp = getSharedPreferences("LoginScreen", MODE_PRIVATE);
        // Used as the author name for comments added locally after a successful post; the default
        // is "username" if no login name was stored.
        username = sp.getString("uname", "username");

        // The stub is inflated once here, so the error text and retry button are looked up after
        // inflation and the panel starts hidden.
        mErrorPanel = ((ViewStub) findViewById(R.id.viewstubPhotoComment)).inflate();
        panelText = (TextView) findViewById(R.id.errorMsg);
        retry = (Button) findViewById(R.id.errorPanelBtn1);
        mErrorPanel.setVisibility(View.GONE);

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy 'at' hh:mm:ss aaa", Locale.getDefault());
        SimpleDateFormat format = new SimpleDateFormat("dd-MMMM-yyyy hh:mm:ss a", Locale.US);
        date = new Date();
        // current_date is computed once, so every comment posted during this activity shows the
        // same relative time; if parsing throws, current_date stays null and those rows show empty
        // date text.
        String datestring = format.format(date);
        try {
            current_date = new ACHelper().parsegetRelativeTime(datestring, mContext);
        } catch (ServerSystemException e) {
            e.printStackTrace();
        }

        album_name_txt.setText(album_name);
        // Only spaces are encoded, for example "my photo.jpg" becomes "my%20photo.jpg"; other
        // characters go to the loader unchanged.
        image_url = image_url.replaceAll(" ", "%20");
        imageLoader.get(image_url, new com.android.volley.toolbox.ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("data", "Image Load Error: " + error.getMessage());
            }

            @Override
            public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean arg1) {
                // Volley can call onResponse with a null bitmap first, while the request is still
                // pending, so only a real bitmap is shown.
                if (response.getBitmap() != null) {
                    image.setImageBitmap(response.getBitmap());
                }
            }
        });

        MultiThemeController.getInstance().setStatusBarColour(this);
        ViewGroup parentView = (ViewGroup) findViewById(R.id.container);
        MultiThemeController.getInstance().ChangeColor(parentView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the activity becomes visible the list is emptied and refetched, which keeps a
        // reload from appending duplicates to comments.
        commentList.removeAllViewsInLayout();
        mErrorPanel.setVisibility(View.GONE);
        comments.clear();
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
        new PostCommentTask().execute();

        // The listener is set again on each onStart, which replaces the previous one rather than
        // adding a second.
        post_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view = PhotoComments.this.getCurrentFocus();
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard from whichever view has focus before posting.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // Text made only of whitespace counts as blank, but a non-blank comment is stored
                // and sent untrimmed.
                if (comment_txt.getText().toString().trim().equals("")) {
                    comment_txt.setError("Comment field cannot be blank");
                } else {
                    comment = String.valueOf(comment_txt.getText());
                    // The field is cleared before the request finishes; the text lives on in
                    // comment for the task and any retry.
                    comment_txt.setText("");
                    new CommentTask().execute();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected class PostCommentTask extends AsyncTask<String, String, String> {
        /**
         * A new list per task instance, so each execution starts empty. It is filled on the
         * background thread and handed to the UI thread in onProgressUpdate.
         */
        private final ArrayList<PhotoComment> loaded = new ArrayList<PhotoComment>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ServerConnection conn = new ServerConnection("m_get_image_comments_url");
                conn.addParams("image_id", image_id);
                AppResponseBean response = conn.getResponse(getBaseContext());
                String data = response.getAppData();
                JSONObject jo = new JSONObject(data);
                JSONArray comments_json = jo.getJSONArray("comments");
                // Reverse the order of the received comments
                JSONArray newJsonArray = new JSONArray();
                // Copies entries from last to first, for example [a, b, c] becomes [c, b, a].
                for (int i=comments_json.length()-1; i>=0; i--){
                    newJsonArray.put(comments_json.get(i));
                }

                String comment_desc = new String();
                String comment_on = new String();
                String comment_by = new String();
                String profile_img = new String();
                String user_id = new String();

                // A missing key in any entry throws JSONException. publishProgress is then
                // skipped, so no list is shown and no entries are added to comments.
                for(int i=0; i<newJsonArray.length(); i++){
                    JSONObject c = newJsonArray.getJSONObject(i);
                    comment_desc = c.getString("comm_desc");
                    comment_on = c.getString("comm_on");
                    comment_by = c.getString("comm_by");
                    user_id = c.getString("user_id");
                    profile_img = c.getString("profile_img");

                    // Only description, date, author and user id are kept per comment.
                    loaded.add(new PhotoComment(comment_desc,comment_on,comment_by,user_id));
                }
                // The entries are collected on the background thread, and they are added to the
                // list and the adapter is built in onProgressUpdate on the UI thread.
                publishProgress("0");
            } catch (ServerSystemException e) {
                e.printStackTrace();
                exceptionMessage = "System encountered an error";
                // what = 2 shows the error panel; arg1 = 1 makes its retry button rerun this load
                // instead of the post.
                ExceptionHandler.obtainMessage(2, 1, 0).sendToTarget();
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                exceptionMessage = "No network connection";
                ExceptionHandler.obtainMessage(2, 1, 0).sendToTarget();
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                exceptionMessage = "you are not authorized";
                // what = 1 shows the not-authorized alert and no retry panel.
                ExceptionHandler.sendEmptyMessage(1);
            } catch (JSONException e) {
                e.printStackTrace();
                exceptionMessage = "System encountered an error";
                ExceptionHandler.obtainMessage(2, 1, 0).sendToTarget();
            }

            // The result is unused; all UI updates happen in onProgressUpdate.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... textToDisplay) {
            super.onProgressUpdate(textToDisplay);

            // Runs on the UI thread after onStart has cleared the list, so the shared list then
            // holds just this load's entries.
            comments.addAll(loaded);
            // A new adapter is bound on each update instead of notifying the old one.
            commentAdapter = new CommentAdapter(mContext, comments);
            commentList.setAdapter(commentAdapter);

            // Records an analytics user action each time comments load successfully.
            ACHelper.setAnalayticUserActions("Comment_Photos", PhotoComments.this);
        }
    }

    protected class CommentTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ServerConnection conn = new ServerConnection("m_post_comment_url");
                conn.addParams("image_id", image_id);
                conn.addParams("comment_desc", comment);
                AppResponseBean response = conn.getResponse(getBaseContext());
                String data = response.getAppData();

                // Status 200 appends the comment locally ("0"); any other status shows the
                // server's message ("1").
                if (response.getStatusCode() == 200) {
                    publishProgress("0", response.getStatusMessage());
                } else {
                    publishProgress("1", response.getStatusMessage());
                }
            } catch (ServerSystemException e) {
                e.printStackTrace();
                exceptionMessage = "System encountered an error";
                // sendEmptyMessage leaves arg1 at 0, so the retry button reruns CommentTask with
                // the stored comment text.
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                exceptionMessage = "No network connection";
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                exceptionMessage = "you are not authorized";
                ExceptionHandler.sendEmptyMessage(1);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // progress[0] is "0" or "1" as published in doInBackground; progress[1] carries the
            // status message.
            int progressIndex = Integer.parseInt(progress[0]);

            switch (progressIndex) {
                case 0:
                    // The comment is built locally rather than refetched, using current_date, the
                    // stored login name and the logged-in user id, so getView draws it with the
                    // own-comment layout.
                    comments.add(new PhotoComment(comment, current_date, username, new ACHelper().getLoggedInUserId(mContext)));
                    commentAdapter = new CommentAdapter(mContext, comments);
                    commentList.setAdapter(commentAdapter);
                    break;
                case 1: //Message from server
                    // Html.fromHtml turns the server message into plain text for the toast.
                    String msg = String.valueOf(Html.fromHtml(progress[1]));
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                default:
                    break;
            }

        }
    }

    public class CommentAdapter extends BaseAdapter {

        Context context;
        /**
         * Same list object the activity mutates, so getCount and getView always reflect its
         * current contents.
         */
        ArrayList<PhotoComment> comments;

        public CommentAdapter(Context context, ArrayList<PhotoComment> comments) {
            this.context = context;
            this.comments = comments;
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across list changes.
            return position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            // Created lazily on first use and kept for the life of this adapter.
            if (inflater == null) {
                inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            PhotoComment listItemAtPos = comments.get(i);
            View currentView;

            // Own comments use a different row layout
            if (listItemAtPos.getUser_id().equals(new ACHelper().getLoggedInUserId(context))) {
                currentView = inflater.inflate(R.layout.comment_row_layout, viewGroup, false);
                // The row's text views are stored in activity fields that act as temporaries for
                // this call. Every call inflates a new row and convertView is not used.
                comment_desc_txt = (TextView) currentView.findViewById(R.id.comment_desc);
                comm_on_txt = (TextView) currentView.findViewById(R.id.comment_on);
                comm_by_txt = (TextView) currentView.findViewById(R.id.com_by);
            } else {
                currentView = inflater.inflate(R.layout.photo_list_layout, viewGroup, false);
                comment_desc_txt = (TextView) currentView.findViewById(R.id.comment_desc_txt);
                comm_on_txt = (TextView) currentView.findViewById(R.id.date_txt);
                comm_by_txt = (TextView) currentView.findViewById(R.id.comment_by_txt);
            }
            comment_desc_txt.setText(listItemAtPos.getComm_desc());
            comm_by_txt.setText(listItemAtPos.getComm_by());
            comm_on_txt.setText(listItemAtPos.getComm_on());

            return currentView;
        }

        private LayoutInflater inflater;
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may change views for messages sent from doInBackground.
     */
    private Handler ExceptionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //Not authorized
                case 1:
                    AcNotification notification = new AcNotification();
                    // The cast relies on mContext being this activity, which onCreate sets.
                    notification.showAlert(true, mContext.getString(R.string.notAuthorizedError), (Activity) mContext);
                    break;
                case 2:
                    // Shows the panel and puts the latest exceptionMessage into it.
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText.setText(exceptionMessage);
                    showLogic(mErrorPanel);

                    // Retry reloads the list when the load failed (arg1 == 1), otherwise it reruns
                    // CommentTask with the last stored comment text.
                    final boolean reload = msg.arg1 == 1;
                    // Each error message replaces the retry listener, so the button always reruns
                    // the task that failed most recently.
                    retry.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (reload) {
                                new PostCommentTask().execute();
                            } else {
                                new CommentTask().execute();
                            }
                            // The panel is hidden right after the task starts; a new failure shows
                            // it again.
                            hideLogic(mErrorPanel);
                        }
                    });
                    break;
            }
        }
    };

    public class PhotoComment {
        /**
         * Plain holder for one comment's display strings and its author's user id.
         */
        String comm_desc, comm_on, comm_by, user_id;

        public PhotoComment(String comm_desc, String comm_on, String comm_by, String user_id) {
            this.comm_desc = comm_desc;
            this.comm_on = comm_on;
            this.comm_by = comm_by;
            this.user_id = user_id;
        }

        public String getComm_desc() {
            return comm_desc;
        }

        public String getComm_on() {
            return comm_on;
        }

        public String getComm_by() {
            return comm_by;
        }

        public String getUser_id() {
            return user_id;
        }
    }

    /**
     * VISIBLE shows the view; hideLogic's GONE also removes it from layout so it takes no space.
     */
    public static void showLogic(View view)
    {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideLogic(View view)
    {
        view.setVisibility(View.GONE);
    }
}
