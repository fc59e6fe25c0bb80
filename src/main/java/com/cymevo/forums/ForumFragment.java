/*
 * Fetches a list of forum groups from the server and shows them in a pull-to-refresh list, with an
 * error panel and an empty-state layout whose buttons add or browse groups. A background task
 * parses the server's JSON array and publishes one progress message per group, tagged "3". On the
 * UI thread each message becomes a Forums object appended to the shared forumlist, and a final "1"
 * message attaches a ForumsAdapter over that same list. Failures go through a Handler that fills
 * in and shows the error panel, whose retry button starts loading again. Tapping a row opens its
 * topic list, and tapping its pending text opens the pending requests.
 */
package com.cymevo.forums;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Holds the "forums" array from the latest fetch; it is written on the background thread
     * inside doInBackground.
     */
    JSONArray comm_array;
    ListView mListView;
    private ForumsAdapter adapter;
    private Context context;
    ProgressBar progress;
    /**
     * Created in onCreate and handed by reference to each ForumsAdapter, so clearing or appending
     * here changes what the list shows once the adapter is notified or rebuilt.
     */
    private List<Forums> forumlist;
    /**
     * While this stays false, a failed load shows the error panel; nothing shown here sets it to
     * true.
     */
    boolean isCancelled=false;
    private View mErrorPanel;
    TextView panelText1;
    AppResponseBean response;
    /**
     * The most recently started task, set in onPreExecute; onProgressUpdate drops messages from
     * any other task, so an older load cannot add rows to a newer one.
     */
    private AsyncTaskForum loadTask;

    Button retry;
    /**
     * Written by the background thread just before it posts message 2, then read by the handler on
     * the main thread.
     */
    String exceptionMessage=null;
    private final String TAG = "ForumFragment";

    View view;
    /**
     * Set in onAttach and used as the adapter's activity, so it is available before onCreateView
     * builds the list.
     */
    Activity mActivity;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout no_group_layout;


    Button add_new_group;
    Button btn_browse_groups;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Serves only as the parent for layout parameters; attachToRoot is false, so the inflated
        // view is not added to it.
        RelativeLayout mContainer = new RelativeLayout(getActivity());
        view = inflater.inflate(R.layout.forum_list_frag_layout, mContainer, false);
        // A ViewStub can be inflated only once, which works here because every onCreateView
        // inflates a fresh layout with its own stub.
        mErrorPanel = ((ViewStub) view.findViewById(R.id.viewStubHolderPanel)).inflate();

        panelText1 = view.findViewById(R.id.textPanelError1);

        progress = view.findViewById(R.id.progress_forum);
        swipeRefreshLayout = view.findViewById(R.id.pullToRefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        no_group_layout = view.findViewById(R.id.no_group_layout);
        retry = view.findViewById(R.id.retryBtn);
        add_new_group = view.findViewById(R.id.add_new_group);
        btn_browse_groups = view.findViewById(R.id.btn_browse_groups);
        TextView txt_group_participate = view.findViewById(R.id.txt_group_participate);
        TextView txt_join = view.findViewById(R.id.txt_join);
        mErrorPanel.setVisibility(View.GONE);
        mListView = view.findViewById(R.id.forum_listView);
        getActivity();

        add_new_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddNewGroup.class);
                startActivity(intent);
            }
        });

        btn_browse_groups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ForumBrowseGroups.class);
                startActivity(intent);
            }
        });

        // Recolors the whole fragment tree first; the browse button's text is then set to the
        // theme color only when the theme controller reports changes.
        ViewGroup mRootView_theme=view.findViewById(R.id.forum_list);
        MultiThemeController.getInstance().ChangeColor(mRootView_theme);
        if (MultiThemeController.getInstance().hasThemeChanges()) {
            btn_browse_groups.setTextColor(MultiThemeController.getInstance().getThemeColor());
        }

        // forumlist outlives a recreated view, so the network is hit only when it is empty;
        // otherwise the kept rows are rebound right away. The first load runs on the thread pool,
        // while onRefresh and refresh use the default execute().
        if(forumlist.size()<1){
            new AsyncTaskForum().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            adapter = new ForumsAdapter(mActivity, forumlist);
            mListView.setAdapter(adapter);
        }

        return view;

    }


    @Override
    public void onResume() {
        super.onResume();




    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application context is kept because doInBackground calls getString on it from a
        // worker thread, and it does not depend on the activity's lifetime.
        this.context = context.getApplicationContext();
        mActivity=getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forumlist = new ArrayList<>();
        // Show Options Menu
        setHasOptionsMenu(true);
        forumlist.clear();
    }


    @Override
    public void onStart() {
        super.onStart();

    }


    /**
     * Static so the task's handler can toggle the panel passed in; the two helpers only flip
     * visibility.
     */
    public static void showLogic(View mErrorPanel){

        mErrorPanel.setVisibility(View.VISIBLE);
    }

    public static void hideLogic(View mErrorPanel){
        mErrorPanel.setVisibility(View.GONE);
    }

    /**
     * Emptying the list and notifying the adapter removes the old rows at once. The swipe spinner
     * is then switched off straight after the task starts, so the progress bar shown by
     * onPreExecute is the only loading indicator.
     */
    @Override
    public void onRefresh() {

        forumlist.clear();
        if (adapter != null )
            adapter.notifyDataSetChanged();


        new AsyncTaskForum().execute();

        swipeRefreshLayout.setRefreshing(false);
    }

    private void refresh() {
        // Used by the retry button; it drops the list's child views and the cached rows before a
        // fresh fetch refills forumlist.
        mListView.removeAllViewsInLayout();
        forumlist.clear();

        new AsyncTaskForum().execute();
    }



    // Creating the class Forums
    public class Forums
    {
        /**
         * Every field holds the text exactly as received from the server, including counts and
         * flags; flags such as is_moderator are compared with the string "true".
         */
        String enc_group_id;
        String group_mailing_list_name;

        public void setGroup_mailing_list_name(String group_mailing_list_name) {
            this.group_mailing_list_name = group_mailing_list_name;
        }

        /**
         * Filled from the first value after the message code, which is the server's enc_group_id,
         * so the "group_id" extras sent to other screens carry that value.
         */
        String forum_id;


        public String getIs_member() {
            return is_member;
        }

        public void setIs_member(String is_member) {
            this.is_member = is_member;
        }

        String group_access_level;

        public String getGroup_access_level() {
            return group_access_level;
        }

        public void setGroup_access_level(String group_access_level) {
            this.group_access_level = group_access_level;
        }

        String is_member;

        public String getIs_main_group() {
            return is_main_group;
        }

        public void setIs_main_group(String is_main_group) {
            this.is_main_group = is_main_group;
        }

        String is_main_group;


        String members_count;

        public String getMembers_count() {
            return members_count;
        }

        public void setMembers_count(String members_count) {
            this.members_count = members_count;
        }

        public String getPending_members_count() {
            return pending_members_count;
        }

        public void setPending_members_count(String pending_members_count) {
            this.pending_members_count = pending_members_count;
        }

        String pending_members_count;

        public String getIs_moderator() {
            return is_moderator;
        }

        public void setIs_moderator(String is_moderator) {
            this.is_moderator = is_moderator;
        }

        String is_moderator;



        public void setEnc_group_id(String enc_group_id) {
            this.enc_group_id = enc_group_id;
        }

        public String getForum_id() {
            return forum_id;
        }

        public void setForum_id(String forum_id) {
            this.forum_id = forum_id;
        }

        public String getForum_name() {
            return forum_name;
        }

        public void setForum_name(String forum_name) {
            this.forum_name = forum_name;
        }

        public String getForum_desc() {
            return forum_desc;
        }

        public void setForum_desc(String forum_desc) {
            this.forum_desc = forum_desc;
        }

        public String getTopics_count() {
            return topics_count;
        }

        public void setTopics_count(String topics_count) {
            this.topics_count = topics_count;
        }

        String forum_name;
        String forum_desc;
        String topics_count;
    }

    // List adapter for the forum rows
    public class ForumsAdapter extends BaseAdapter
    {
        /**
         * Used both to get the inflater and as the context for the intents started from a row.
         */
        private final Activity activity;

        private LayoutInflater inflater;
        /**
         * The fragment's own forumlist, not a copy, so getCount follows every clear and add made
         * there.
         */
        private List<Forums> forumList;

        public ForumsAdapter(Activity activity, List<Forums> forumList)
        {
            this.activity = activity;
            this.forumList = forumList;
        }

        @Override
        public int getCount() {
            return forumList.size();
        }

        @Override
        public Object getItem(int position) {
            return forumList.get(position);
        }


        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so an id changes whenever the list is cleared and
            // refilled.
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The inflater is fetched once on the first call and reused for later rows.
            if (inflater == null)
                inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row is reused as is, so every view whose state depends on the forum must
            // be set on each call below.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.join_group_listrow, parent, false);


            // getting forum data for the row
            final Forums forum = forumList.get(position);
            TextView forumName = convertView.findViewById(R.id.forum_name);
            TextView forumDesc = convertView.findViewById(R.id.forumDesc);
            TextView topicCount = convertView.findViewById(R.id.topic_count);
            TextView txt_unjoin = convertView.findViewById(R.id.txt_unjoin);
            TextView pending=convertView.findViewById(R.id.pending);
            final LinearLayout pending_layout=convertView.findViewById(R.id.pending_request_layout);
            View space_view=convertView.findViewById(R.id.space_view);
            // The unjoin text and spacer are hidden on every row this adapter binds.
            txt_unjoin.setVisibility(View.GONE);
            space_view.setVisibility(View.GONE);
            forumName.setText(forum.getForum_name());
            forumDesc.setText(forum.getForum_desc());
            topicCount.setText(forum.getTopics_count()+" Topics");

            // The pending block is shown only for a non-empty count other than "0" and only to
            // moderators. For example, "3" with is_moderator "true" shows "3 Pending Requests",
            // while "" or "0" hides the block.
            if(!forum.getPending_members_count().equals("") && !forum.getPending_members_count().equals("0")){

                if(forum.getIs_moderator().equals("true")){
                    pending_layout.setVisibility(View.VISIBLE);

                    // Chooses the plural for counts above one: "1" gives "1 Pending Request" and
                    // "2" gives "2 Pending Requests".
                    if(Integer.parseInt(forum.getPending_members_count())>1){
                        pending.setText(forum.getPending_members_count()+" Pending Requests");

                    }
                    else{
                        pending.setText(forum.getPending_members_count()+" Pending Request");

                    }

                }
                else{
                    pending_layout.setVisibility(View.GONE);
                }

            }
            else{
                // Each branch sets the block's visibility so a recycled row that showed requests
                // for another forum does not keep them.
                pending_layout.setVisibility(View.GONE);
            }



            CardView cardView=convertView.findViewById(R.id.card_view);

            // A new listener is set on each bind so it captures this position's forum rather than
            // the one a recycled row showed before.
            cardView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the row's flags and counts to the topic list as the strings received,
                    // keyed by these names.
                    Intent topic_list=new Intent(activity,TopicListActivity.class);
                    topic_list.putExtra("main_group",forum.getIs_main_group());
                    topic_list.putExtra("group_id",forum.getForum_id());
                    topic_list.putExtra("member_count",forum.getMembers_count());
                    topic_list.putExtra("moderator",forum.getIs_moderator());
                    topic_list.putExtra("is_member",forum.getIs_member());
                    topic_list.putExtra("group_access_level",forum.getGroup_access_level());
                    startActivity(topic_list);
                }
            });

            // The pending text is clickable only when it is visible, meaning moderators with a
            // non-zero count.
            pending.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i=new Intent(activity,PendingRequest.class);
                    i.putExtra("groups_id",forum.getForum_id());
                    startActivity(i);
                }
            });

            // Apply the theme colors to the row
            ViewGroup mRootView_theme  =convertView.findViewById(R.id.card_view);
            // The theme is reapplied to each row because rows are inflated or recycled outside the
            // fragment-wide recolor in onCreateView.
            MultiThemeController.getInstance().ChangeColor(mRootView_theme);



            return convertView;
        }




    }



    // @desc:-Extracts the forums from the processed JSONObject and puts the data in the Forum object and adds the object to the list
    @SuppressLint("StaticFieldLeak")
    private class AsyncTaskForum extends AsyncTask<String, String, String> {

        /**
         * Created without a looper argument, so it binds to the thread that builds the task; every
         * task here is built on the main thread, so handleMessage can change views.
         */
        private Handler ExceptionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg)
            {
                // Only message 2, the failure signal, is handled; any other code is ignored.
                if (msg.what == 2) {

                    progress.setVisibility(View.INVISIBLE);
                    panelText1 = view.findViewById(R.id.textPanelError1);
                    retry = view.findViewById(R.id.retryBtn);
                    panelText1.setText(exceptionMessage);

                    if(!isCancelled) {
                        showLogic(mErrorPanel);//Shows the panel with the error message & retry button
                    }

                    // The retry listener is set again on every failure; tapping it hides the panel
                    // and calls refresh for a new load.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideLogic(mErrorPanel);
                            refresh();
                        }
                    });
                }
            }

        };


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, which makes this task the current one
            // before any of its progress messages arrive.
            loadTask = this;
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... values)
        {
            String status = null;
            try
            {
                // Requests the forum list from the server; the reply's app data must be a JSON
                // object holding a "forums" array.
                ServerConnection conn=new ServerConnection("m_get_forums");//hits the server for getting the information of all forum.

                response=conn.getResponse(context);

                String appDataStr = response.getAppData();
                JSONObject jo= new JSONObject(appDataStr);//converting string appDataStr into JSONObject jo.
                // A reply without a "forums" key throws JSONException, which leads to the system
                // error message below.
                comm_array = jo.getJSONArray("forums");//retrieving the values of the key FORUMS.


                // These four are declared outside the loop and reset per forum, so a forum
                // missing is_member, is_moderator or members_count gets "".
                String is_member="";
                String pending_members_count="";
                String members_count="";
                String is_moderator="";

                for(int i=0; i < comm_array.length(); i++) {

                    JSONObject c = comm_array.getJSONObject(i);

                    if (c.has("pending_members_count"))
                        pending_members_count = c.getString("pending_members_count");
                    else
                        pending_members_count = "";
                    if(c.has("is_member"))
                        is_member=c.getString("is_member");
                    else
                        is_member="";
                    if(c.has("is_moderator"))
                        is_moderator=c.getString("is_moderator");
                    else
                        is_moderator="";
                    if (c.has("members_count"))
                        members_count = c.getString("members_count");
                    else
                        members_count = "";
                    // These keys are required: if one is missing, getString throws, the loop
                    // stops, and rows already published stay in forumlist without the final "1"
                    // message ever being sent.
                    String group_access_level=c.getString("group_access_level");
                    String is_main_group=c.getString("is_main_group");
                    String enc_group_id=c.getString("enc_group_id");
                    String is_moderato= is_moderator;

                    String members_count1=members_count;
                    String pending_members_count1=pending_members_count;
                    String is_member1=is_member;
                    String is_main_group1=is_main_group;
                    String enc_group_id1=enc_group_id;
                    // The call below publishes, in order: code "3", enc_group_id, name,
                    // description, topic count (or "0" if null), pending count, is_member,
                    // is_main_group, enc_group_id, members count, is_moderator, mailing list name
                    // and access level; onProgressUpdate reads them by these positions.
                    String group_mailing_list_name=c.getString("group_mailing_list_name");

                    //parse the values of JSON Object
                    publishProgress("3",c.getString("enc_group_id"),
                            c.getString("group_name"), c.getString("group_description"),
                            (c.isNull("topic_count")) ? "0" : c.getString("topic_count"),pending_members_count1,is_member1,is_main_group1,enc_group_id1,members_count1,is_moderato,group_mailing_list_name,group_access_level);


                }
                // Sent after all row messages, so by the time it is handled on the UI thread
                // forumlist holds every parsed group.
                status="1";
                publishProgress(status);
            }
            catch (ServerSystemException | JSONException se)
            {
                // Server and parse failures share the system error text; the more specific catches
                // come before the final catch of Exception.
                Log.i(TAG, se.getMessage(), se);
                if(!isCancelled){
                    exceptionMessage = context.getString(R.string.systemErrorMessage);
                    ExceptionHandler.sendEmptyMessage(2);
                }

            }
            catch (NoNetworkConnException ne)
            {
                Log.i(TAG, ne.getMessage(), ne);

                if(!isCancelled){
                    exceptionMessage = context.getString(R.string.noNetworkConnection);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            }
            catch (NotAuthorizedException nae){
                Log.i(TAG, nae.getMessage(), nae);

                if(!isCancelled){
                    // Unlike the other branches, this message is a literal string rather than a
                    // string resource.
                    exceptionMessage = "Authorization required";
                    ExceptionHandler.sendEmptyMessage(2);
                }
            }
            catch (Exception e) {
                Log.i(TAG, e.getMessage(), e);

                if(!isCancelled){
                    exceptionMessage = context.getString(R.string.systemErrorMessage);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            }

            // The task has no onPostExecute, so results reach the UI only through the progress
            // messages and the handler.
            return null;
        }


        @Override
        protected void onProgressUpdate(String... values)
        {
            // Drops updates from a task that a newer load has replaced.
            if (loadTask != this)
                return;
            String valCdoe =values[0];

            // The code is always the first value: "1" means loading finished and "3" means one
            // forum row follows.
            int value = Integer.parseInt(valCdoe);

            switch (value)
            {


                case 1:

                    // An empty result shows the no-group layout with its add and browse buttons
                    // instead of the list; the progress bar is hidden either way.
                    if(forumlist.size() > 0)
                    {
                        //Setting the Adapter for the custom ListView
                        adapter = new ForumsAdapter(mActivity, forumlist);
                        mListView.setAdapter(adapter);
                        mListView.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.INVISIBLE);
                        no_group_layout.setVisibility(View.GONE);
                    }
                    else
                    {
                        no_group_layout.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        progress.setVisibility(View.INVISIBLE);
                    }


                    break;

                case 3:

                    // Builds one row from the published values in the order the background loop
                    // sends them; the adapter is attached only once the "1" message arrives.
                    Forums forum_setter = new Forums();
                    forum_setter.setForum_id(values[1]);
                    forum_setter.setForum_name(values[2]);
                    forum_setter.setForum_desc(values[3]);
                    forum_setter.setTopics_count(values[4]);
                    forum_setter.setPending_members_count(values[5]);
                    forum_setter.setIs_member(values[6]);
                    forum_setter.setIs_main_group(values[7]);
                    forum_setter.setEnc_group_id(values[8]);
                    forum_setter.setMembers_count(values[9]);
                    forum_setter.setIs_moderator(values[10]);
                    forum_setter.setGroup_mailing_list_name(values[11]);
                    forum_setter.setGroup_access_level(values[12]);
                    forumlist.add(forum_setter);



            }



        }
    }
}
