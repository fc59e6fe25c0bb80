/*
 * Shows a list of SMS templates and a spinner of recipient groups, both loaded from the server,
 * and opens SMSCompose when a template card is tapped. The spinner holds six fixed groups, whose
 * keys and labels sit in two parallel lists, followed by any groups the server returns. A spinner
 * position indexes both lists, and a selection sets toSmsGroup, selected_sms_title and is_group.
 * Each onStart trims the lists back to the six fixed entries, clears the templates and starts a
 * GetSmsTemplate task, which gathers results off the UI thread and appends them in
 * onProgressUpdate. Failures show an error panel whose retry starts a new load through refresh.
 */
package com.cymevo.management;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSTemplates extends AppCompatActivity{
    ListView sms_templates_list;
    SMSTempAdapter adapter;
    List<Templates> sms_templates;
    private Activity context;
    private View mErrorPanel;
    /**
     * Gates error reporting in GetSmsTemplate: server, JSON and authorization failures are
     * reported only while it is false.
     */
    boolean isCancelled = false;
    /**
     * Written by the background thread; only their app data is read.
     */
    AppResponseBean templatesResponse,groupsResponse;
    String exceptionMessage = null;
    TextView panelText1;
    Button retry;
    Spinner sms_groups;
    ArrayAdapter<String> dataAdapter;
    /**
     * Maps each fixed group key to its label. It only ever receives the six fixed keys, so a
     * selected key found here marks a fixed group and a missing one marks a server group.
     */
    HashMap<String,String> smsTypekeysHash = new HashMap<>();
    RelativeLayout root_layout;
    ArrayList<String> smsTypesValues;
    /**
     * The first six entries are the fixed keys, in the same order as the labels built in onStart;
     * server group keys are appended after them.
     */
    ArrayList<String> smsTypesKeys = new ArrayList<>(Arrays.asList("community","owners","tenants","committee","residents","yet_to_join"));
    String toSmsGroup,selected_sms_title;
    ProgressBar progress;
    /**
     * False for a fixed group and true for a group from the server; passed to SMSCompose along
     * with the selection.
     */
    boolean is_group = false;
    /**
     * The latest started load; any older task's onProgressUpdate sees that it is no longer this
     * task and discards its results.
     */
    GetSmsTemplate loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_templates_layout);
        Toolbar toolbar =  findViewById(R.id.sms_templates_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("SMS Templates");

        sms_templates_list = findViewById(R.id.sms_templates_list);
        sms_groups = findViewById(R.id.sms_groups);
        TextView select_label = findViewById(R.id.select_label);

        // Inflating the stub swaps it for the error panel, whose text and retry button are then
        // looked up.
        mErrorPanel = ((ViewStub) findViewById(R.id.errorPanelStub)).inflate();
        panelText1 = findViewById(R.id.panelText1);
        retry = findViewById(R.id.fragReloadButton);
        root_layout = findViewById(R.id.mainLayout);
        progress = findViewById(R.id.progress);


        sms_groups.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes keys and labels alike, which is why both lists must grow and
                // shrink together. Example: position 2 gives key tenants and label All Tenants;
                // position 6, the first server group, gives a key absent from the hash and sets
                // is_group to true.
                toSmsGroup = smsTypesKeys.get(position);
                if(smsTypekeysHash.containsKey(toSmsGroup)){
                    is_group = false;
                }else{
                    is_group = true;
                }

                selected_sms_title = smsTypesValues.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // This list object is kept for the life of the activity and handed to each new adapter, so
        // clearing and appending to it is what changes the rows.
        sms_templates = new ArrayList<Templates>();

        ViewGroup mirootView = (ViewGroup)findViewById(R.id.mRootView);
        MultiThemeController.getInstance().ChangeColor(mirootView);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onStart(){
        super.onStart();
        // The content stays hidden until a load succeeds.
        root_layout.setVisibility(View.INVISIBLE);
        // Rebuilt as a fresh list on every start, so the spinner's new adapter starts with just
        // the six fixed labels.
        smsTypesValues = new ArrayList<>(Arrays.asList("Entire Community","All Owners","All Tenants","Committee Members","All Residents","Members yet to join"));
        // drop group keys fetched earlier so keys stay aligned with the fresh values
        smsTypesKeys.subList(smsTypesValues.size(), smsTypesKeys.size()).clear();
        // Re-put on every start; the hash keeps the same six entries.
        for(int i=0;i<smsTypesValues.size();i++){
            smsTypekeysHash.put(smsTypesKeys.get(i),smsTypesValues.get(i));
        }
        mErrorPanel.setVisibility(View.GONE);
        // The adapter wraps smsTypesValues itself, so appending server groups to that list and
        // calling notifyDataSetChanged updates the spinner.
        dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, smsTypesValues);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // context must be set before the task starts, because doInBackground passes it to the
        // server calls and reads strings from it.
        context = this;
        sms_groups.setAdapter(dataAdapter);

        // The list is emptied before the new load so templates from an earlier start are not shown
        // twice.
        sms_templates_list.removeAllViewsInLayout();
        sms_templates.clear();
        adapter = new SMSTempAdapter(context, sms_templates);
        sms_templates_list.setAdapter(adapter);

        loadTask = new GetSmsTemplate();
        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of queueing
        // on the default serial executor, which refresh uses through plain execute.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[0]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // Up navigation finishes this screen; any other item is reported as not handled.
            case android.R.id.home:

                finish();

                return true;
        }
        return false;
    }

    /**
     * Called from the error panel's retry. Replacing loadTask makes this the only task whose
     * results are applied. The lists are not trimmed here, since a failed load has appended
     * nothing to them.
     */
    public void refresh(){
        loadTask = new GetSmsTemplate();
        loadTask.execute();
    }

    public static void showLogic(View vw){
        vw.setVisibility(View.VISIBLE);
    }
    public static void hideLogic(View vw){
        vw.setVisibility(View.GONE);
    }

    /**
     * Holds the text of one template.
     */
    public class Templates{
        String templates;
        public void setTemplates(String templates){
            this.templates = templates;
        }
        public String getTemplates(){
            return templates;
        }
    }

    /**
     * Binds the shared sms_templates list; the adapter keeps that reference, so rows follow the
     * list after notifyDataSetChanged.
     */
    public class SMSTempAdapter extends BaseAdapter {
        private Activity activity;
        private LayoutInflater inflater;
        private List<Templates> smsTemplates;

        public SMSTempAdapter(Activity activity, List<Templates> smsTemplates) {
            this.activity = activity;
            this.smsTemplates = smsTemplates;
        }
        @Override
        public int getCount() {
            return smsTemplates.size();
        }

        @Override
        public Object getItem(int position) {
            return smsTemplates.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids; rows have no stable identity.
            return  position;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            // The inflater is looked up once, and a recycled row view is reused instead of being
            // inflated again.
            if (inflater == null)
                inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (view == null)
                view = inflater.inflate(R.layout.sms_template_row, parent, false);

            TextView templates;
            CardView templates_card;


            templates_card = view.findViewById(R.id.templates_card);
            templates = view.findViewById(R.id.templates);

            templates.setText(smsTemplates.get(i).getTemplates());

            final Templates temp = smsTemplates.get(i);

            // findViewById on a view first matches the view's own id, so this is the card itself.
            // The listener is set on every bind, so a recycled row opens the template it now
            // shows, not the one it was first built for.
            templates_card.findViewById(R.id.templates_card).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The group key, title and is_group are read at tap time, so they reflect the
                    // spinner's current selection.
                    Intent goToCompose = new Intent(SMSTemplates.this,SMSCompose.class);
                    goToCompose.putExtra("selected_template",temp.getTemplates());
                    goToCompose.putExtra("to_sms_group",toSmsGroup);
                    goToCompose.putExtra("selected_sms_title",selected_sms_title);
                    goToCompose.putExtra("is_group",is_group);
                    startActivity(goToCompose);
                }
            });
            return view;
        }

    }

    /**
     * Loads both resources in one background pass and keeps the results in its own lists until
     * onProgressUpdate, so a task that is no longer current never touches the activity's lists.
     * Its Handler is created with the task, on the UI thread in onStart or in the retry click, so
     * its messages run on the main looper.
     */
    public class GetSmsTemplate extends AsyncTask<Void,String,Void>{
        private final List<String> groupKeys = new ArrayList<>();
        private final List<String> groupValues = new ArrayList<>();
        private final List<Templates> loadedTemplates = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            root_layout.setVisibility(View.INVISIBLE);
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                ServerConnection obj_ServerConnection = new ServerConnection("m_get_sms_templates_url");
                ServerConnection obj_groupsServerConnection = new ServerConnection("m_get_groups_list_url");
                // The two requests run one after the other; a failure in either skips the parsing,
                // and nothing is published.
                templatesResponse = obj_ServerConnection.getResponse(context);
                groupsResponse = obj_groupsServerConnection.getResponse(context);
                String smsTemps = templatesResponse.getAppData();
                String smsGroups = groupsResponse.getAppData();
                JSONObject groupsObject = new JSONObject(smsGroups);
                JSONObject tempsObject = new JSONObject(smsTemps);
                // Templates must be a JSON array under the templates key; a missing key throws
                // JSONException and ends in the error panel.
                JSONArray json_Array = tempsObject.getJSONArray("templates");
                // Groups are optional: without a groups object, no server groups are added.
                // Otherwise each key becomes a spinner key and its string value becomes the label,
                // so the first one lands at spinner position 6.
                JSONObject jObj = groupsObject.has("groups") ? groupsObject.getJSONObject("groups") : new JSONObject();
                Iterator<String> iter = jObj.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    groupKeys.add(key);
                    groupValues.add(jObj.getString(key));
                }
                for(int i=0;i<json_Array.length();i++){
                    Templates temp = new Templates();
                    temp.setTemplates((String)json_Array.get(i));
                    loadedTemplates.add(temp);
                }
                // The code 3 carries no data; onProgressUpdate reads the task's own lists.
                publishProgress("3");
            }catch(ServerSystemException | JSONException exc){
                // Server and JSON failures are reported only while isCancelled is false, while a
                // missing network is reported regardless.
                if(!isCancelled){
                    exc.printStackTrace();
                    exceptionMessage = context.getString(R.string.systemErrorMessage);
                    smsTemplateHandler.sendEmptyMessage(2);
                }
            }catch (NoNetworkConnException notExc){
                notExc.printStackTrace();
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                smsTemplateHandler.sendEmptyMessage(2);
            }catch(NotAuthorizedException notAuth){
                if(!isCancelled){
                    notAuth.printStackTrace();
                    exceptionMessage = "Authorization required";
                    smsTemplateHandler.sendEmptyMessage(1);
                }
            }
            return null;
        }
        /**
         * Case 1 raises the authorization alert, and case 2 fills the error panel and wires retry
         * to refresh.
         */
        private Handler smsTemplateHandler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                switch(msg.what){
                    case 1:
                        AcNotification ano = new AcNotification();
                        ano.showAlert(true, context.getString(R.string.notAuthorizedError),context);
                        break;
                    case 2:
                        panelText1.setText(exceptionMessage);
                        showLogic(mErrorPanel);
                        // Replacing the listener each time means one tap starts one reload.
                        retry.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                refresh();
                                hideLogic(mErrorPanel);
                            }
                        });
                        break;
                    case 3:
                        dataAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };

        @Override
        protected void onProgressUpdate(String... values){
            super.onProgressUpdate(values);
            // Results from a task that a later onStart or refresh replaced are dropped here, so
            // overlapping loads cannot append groups and templates twice. Example: two quick
            // starts launch tasks A and B; if A finishes after B was assigned, A returns here and
            // only B's results appear.
            if (this != loadTask) {
                return;
            }
            // Keys and labels are appended together and in the same order, so each spinner
            // position keeps pointing at a matching key.
            smsTypesKeys.addAll(groupKeys);
            smsTypesValues.addAll(groupValues);
            sms_templates.addAll(loadedTemplates);
            dataAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
            // The content is revealed only here, on success.
            progress.setVisibility(View.INVISIBLE);
            root_layout.setVisibility(View.VISIBLE);
        }
    }
}
