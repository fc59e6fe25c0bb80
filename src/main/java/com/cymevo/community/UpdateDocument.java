/*
 * Lets the user edit an existing document's title, category, access level and access groups, then
 * saves the changes to the server. The launching intent supplies the document ids and the lists of
 * access options, categories and groups. AsyncGetDocumentDetails loads the current metadata and
 * fills the form, and AsyncUploadDocument sends the edited values back and returns the document id
 * and title to the caller. Group choices live in two lists: the check flags on accessgroupList are
 * the working state of the picker dialog, and selected_accessgroupList holds copies of the
 * confirmed groups, shown as horizontal cards and sent on upload. Both tasks pass results to the
 * UI thread as progress codes: "1" for success, "2" for not authorized and "3" for an error.
 */
package com.cymevo.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result is delivered through setResult, so the screen is meant to be started for a result and
 * reports RESULT_OK only after a successful save.
 */
public class UpdateDocument extends AppCompatActivity {

    /**
     * Holds the row count that AccessGroupAdapter.getCount last reported. The checkbox handler
     * compares its tally of checked rows against it to decide whether the "All" row should be
     * checked. It is static, so it is shared by every instance of the activity.
     */
    private static int adapt_count;
    private Activity context;
    private Spinner category_spinner;
    private Spinner sharewith_spinner;
    private TextView panelText1;
    private View mErrorPanel;
    RelativeLayout group_spinner_layout;
    ProgressBar progress_layout;
    ImageView image_preview;
    TextView doc_name;
    Button update_button,retry;
    TextView select_group_textview;
    TextInputEditText title_edit;
    /**
     * Group ids. The fetch fills it from the values of the server's "groups" object, the picker
     * dialog rebuilds it from the confirmed copies, and choosing a non-group access option clears
     * it.
     */
    ArrayList<String> grp_array = new ArrayList<>();
    listAdapter grpAdapter;
    ListView grp_listview;
    RecyclerView grp_list_view;
    AccessGroupAdapter accessGroupAdapter;
    /**
     * Sent as document_access_level on upload. It starts from the server's value and is then
     * replaced by each spinner selection.
     */
    String access_selec_id;
    /**
     * Display name of the chosen access option. The update click compares it with the literal
     * "Only Groups", so it must be set, either by the fetch or by the spinner, before the button
     * is pressed.
     */
    String access_selec_name;
    /**
     * Sent as document_category_id. It is blanked when the spinner's placeholder entry is chosen,
     * so an empty id can be uploaded.
     */
    String category_selec_id;
    String category_selec_name ;
    /**
     * These are written by the background fetch and read on the UI thread when the fetch publishes
     * code "1".
     */
    String title = "";
    String category_name = "";
    String file_ext = "";
    String orig_name ="";
    CategoryAdapter categoryAdapter;
    AccessOptionsAdapter accessOptionsAdapter;
    String status = "";
    String status_message = "";
    /**
     * Holds the "doc_metadata" object from the last successful fetch.
     */
    JSONObject update_json_object =new JSONObject();

    /**
     * onCreate replaces these three initial lists with the intent's extras. The spinner adapters
     * wrap these same list objects, so the reordering the fetch does in place appears once the
     * adapters are set again.
     */
    ArrayList<DocumentCategories> doccategoryList = new ArrayList<DocumentCategories>();
    ArrayList<DocShareAccessOptions> accessoptionsList = new ArrayList<DocShareAccessOptions>();
    ArrayList<DocumentAccessGroup> accessgroupList = new ArrayList<DocumentAccessGroup>();
    /**
     * Each task sets this message before it publishes code "3", and the error panel then shows it.
     */
    String exceptionMessage = "";
    /**
     * The plain id is sent as document_id on update and returned to the caller. The encoded id is
     * only used to fetch the details.
     */
    String doc_id ="";
    String enc_doc_id ="";
    /**
     * Copies of the checked groups, excluding the row named "All". Upload reads only this list,
     * and the picker dialog restores its checks from it.
     */
    ArrayList<DocumentAccessGroup> selected_accessgroupList = new ArrayList<DocumentAccessGroup>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.update_document);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.nav_action);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.edit_document_label));
        // The caller must supply both ids and all three lists. getParcelableArrayListExtra returns
        // null for a missing extra, and the adapters and loops below use these lists directly.
        doc_id = getIntent().getStringExtra("doc_id");
        enc_doc_id = getIntent().getStringExtra("enc_doc_id");
        this.accessoptionsList = getIntent().getParcelableArrayListExtra("AccessOptions");
        this.doccategoryList = getIntent().getParcelableArrayListExtra("Categories");
        this.accessgroupList = getIntent().getParcelableArrayListExtra("AccessGroup");
        context = this;
        update_button = (Button) findViewById(R.id.upload_button);
        progress_layout = (ProgressBar)findViewById(R.id.progress_layout);
        title_edit = (TextInputEditText) findViewById(R.id.doc_title_edit);
        select_group_textview = (TextView) findViewById(R.id.select_group_textview);
        sharewith_spinner = (Spinner) findViewById(R.id.sharewith_spinner);
        category_spinner = (Spinner) findViewById(R.id.category_spinner);
        group_spinner_layout = (RelativeLayout) findViewById(R.id.group_spinner_layout);
        grp_list_view = (RecyclerView)findViewById(R.id.grp_list_view);
        progress_layout.setVisibility(View.INVISIBLE);
        image_preview = (ImageView)findViewById(R.id.image_preview);
        doc_name = (TextView) findViewById(R.id.doc_name);
        update_button.setText(getResources().getString(R.string.update_label));
        // The stub can be inflated only once. The retry button and the message text are looked up
        // after this call because they belong to the inflated error panel.
        mErrorPanel = ((ViewStub) findViewById(R.id.error_panel_stub)).inflate();
        panelText1 = (TextView) findViewById(R.id.serv_err_layout_text1);
        retry = (Button)findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);
        // The adapters are bound before any server data arrives. The fetch's success step later
        // moves the current category and access option to the front and binds these adapters
        // again, so the spinners open on the saved values.
        categoryAdapter = new CategoryAdapter(this, R.layout.spinner_row, doccategoryList);
        category_spinner.setAdapter(categoryAdapter);
        accessOptionsAdapter = new AccessOptionsAdapter(this, R.layout.spinner_row, accessoptionsList);
        sharewith_spinner.setAdapter(accessOptionsAdapter);
        ViewGroup mView =(ViewGroup) findViewById(R.id.rootLayout);
        MultiThemeController.getInstance().ChangeColor(mView);
        MultiThemeController.getInstance().setStatusBarColour(this);
        // Starts loading the document's saved metadata. The progress bar stays up until the task's
        // onPostExecute runs.
        new AsyncGetDocumentDetails().execute();

    }

    /**
     * The up arrow goes through the same discard prompt as the back key, so leaving the screen
     * does not skip confirmation. Any other item returns false and is left to the default
     * handling.
     */
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
            switch(paramMenuItem.getItemId()) {
            default:
                return false;
            case android.R.id.home:
                showDialog();

        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible, so the listeners are re-registered
        // each time.

        update_button.setOnClickListener(new View.OnClickListener() {
            // A save needs a title that is not blank after trimming. With the "Only Groups" option
            // it also needs at least one confirmed group. For example, a title of three spaces
            // trims to an empty string and marks the field with an error instead of uploading.
            public void onClick(View view) {
                int i = 0;
                for (DocumentAccessGroup docu : selected_accessgroupList) {
                    if (docu.isSelected()) {
                        i++;
                    }
                }
                if (title_edit.getText().toString().trim().length() != 0) {
                    // The group count comes from the selected flags on the confirmed copies. Those
                    // copies are created with the flag set, so the count normally equals the list
                    // size.
                    if (i == 0 && access_selec_name.equals("Only Groups")) {
                        Toast.makeText(context, getString(R.string.please_select_grp_msg), Toast.LENGTH_SHORT).show();
                    } else {
                        new AsyncUploadDocument().execute();
                    }
                } else {
                    title_edit.setError(getString(R.string.title_mandatory_label));
                }

            }
        });
        // Copies the chosen category's name and id into the fields that upload reads.
        category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 if (category_spinner.getSelectedItem() != null) {
                     DocumentCategories name_data =  (DocumentCategories) category_spinner.getSelectedItem();
                     category_selec_name = name_data.getcategory_name();
                     category_selec_id= name_data.getcategory_id();
                     // The placeholder entry is recognised by its localized label. Choosing it
                     // stores an empty name and id rather than the placeholder's own id.
                     if (category_selec_name.equals(getResources().getString(R.string.select_categ_msg))) {
                         category_selec_name = "";
                         category_selec_id="";
                     } 

             }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A spinner also reports its selection when an adapter is attached, so this can run after
        // the fetch rebinds the adapters as well as after a user choice.
        sharewith_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Every change of access option clears all check flags in the dialog's working
                    // list first. The confirmed copies are separate objects, so the cards built by
                    // showgroups are not cleared by this step.
                    for(DocumentAccessGroup docu : accessgroupList){
                        docu.setSelected(false);
                    }
                if (sharewith_spinner.getSelectedItem() !=null) {
                    DocShareAccessOptions access_opt = (DocShareAccessOptions) sharewith_spinner.getSelectedItem();
                    access_selec_id = access_opt.getAccess_id();
                    access_selec_name = access_opt.getAccess_name();

                    // Only the id "groups" shows the group picker. Any other option empties
                    // grp_array and unchecks the confirmed copies. showgroups then rebuilds the
                    // confirmed list from the working list, which is now fully unchecked, so the
                    // card row and the upload's groups parameter both become empty.
                    if (access_opt.getAccess_id().equals("groups")) {
                     group_spinner_layout.setVisibility(View.VISIBLE);
                    } else {
                        grp_array.clear();
                        for (DocumentAccessGroup docu : selected_accessgroupList) {
                            docu.setSelected(false);
                        }
                         showgroups();
                        group_spinner_layout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });



        // Opens the group picker as a centered, cancelable dialog. A new dialog, adapter and set
        // of button listeners is created on each tap.
        select_group_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final Dialog dialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                Window window = dialog.getWindow();
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.doc_group_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                grp_listview = (ListView) dialog.findViewById(R.id.grp_listview);
                TextView emptyText = (TextView) dialog.findViewById(R.id.empty_label);
                Button done = (Button) dialog.findViewById(R.id.done_button);
                Button cancel = (Button) dialog.findViewById(R.id.cancel_button);
                grp_listview.setDivider(null);
                // Restores the dialog's checks from the confirmed copies. First it gathers their
                // ids into grp_array without duplicates, then it checks every working-list entry
                // with a matching id and records that entry's name.
                if(selected_accessgroupList.size() !=0) {
                    grp_array.clear();
                    for (DocumentAccessGroup docu : selected_accessgroupList) {
                        if (docu.isSelected()) {
                            if(!grp_array.contains(docu.getGroup_id())) {
                                grp_array.add(docu.getGroup_id());
                            }
                        }
                    }
                    StringBuffer sb = new StringBuffer();
                    for (int j = 0; j < grp_array.size(); j++) {
                        for (DocumentAccessGroup docuAcc : accessgroupList) {
                            if (docuAcc.getGroup_id().equals(grp_array.get(j))) {
                                docuAcc.setSelected(true);
                                sb.append(docuAcc.getGroup_name());
                                sb.append(",");
                            }
                        }
                    }
                    // Decides whether the "All" row at index 0 should be checked. For example,
                    // with the working list [All, A, B] and A and B confirmed, "A,B," splits into
                    // 2 entries because split drops the trailing empty string. That gives 2 + 1 =
                    // 3, which equals the list size of 3, so "All" is checked.
                    String group_data = sb.toString();
                    String[] temp_arr = group_data.trim().split(",");
                    int temp_count = temp_arr.length + 1;
                    if (temp_count == accessgroupList.size()) {
                        accessgroupList.get(0).setSelected(true);
                    } else {
                        accessgroupList.get(0).setSelected(false);
                    }
                }else {
                    // With no confirmed groups, the dialog opens with every row unchecked.
                    for (DocumentAccessGroup docu : accessgroupList) {
                        docu.setSelected(false);
                    }
                }
                // The adapter is given accessgroupList itself, so each tick in the dialog writes
                // straight into the working list.
                if(accessgroupList.size() > 0) {
                    accessGroupAdapter = new AccessGroupAdapter(UpdateDocument.this, accessgroupList);
                    grp_listview.setAdapter(accessGroupAdapter);
                    emptyText.setVisibility(View.GONE);
                }else {
                    grp_listview.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }

                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Done turns the working list's current checks into the confirmed list. It
                        // copies each checked entry except the one named "All" into a new object,
                        // then rebuilds the card row in the same way showgroups does.
                        dialog.dismiss();
                            //pass selected groups to the list view
                            selected_accessgroupList.clear();
                            for(DocumentAccessGroup docu: accessgroupList){
                                if(docu.isSelected()) {
                                    if(!docu.getGroup_name().equals("All")) {
                                        DocumentAccessGroup new_doc = new DocumentAccessGroup();
                                        new_doc.setSelected(true);
                                        new_doc.setGroup_name(docu.getGroup_name());
                                        new_doc.setGroup_id(docu.getGroup_id());
                                        selected_accessgroupList.add(new_doc);
                                    }
                                }
                            }

                        grpAdapter = new listAdapter(context, selected_accessgroupList);
                        LinearLayoutManager layoutManager;
                        layoutManager = new LinearLayoutManager(context);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        grp_list_view.setVisibility(View.VISIBLE);
                        grp_list_view.setLayoutManager(layoutManager);
                        grp_list_view.setAdapter(grpAdapter);
                    }
                });
                // Cancel clears every check in the working list but leaves the confirmed list
                // alone. The cards stay as they were, and the next time the dialog opens its
                // checks are restored from them.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (DocumentAccessGroup docu : accessgroupList) {
                            docu.setSelected(false);
                        }
                        if (accessGroupAdapter != null) {
                            accessGroupAdapter.notifyDataSetChanged();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Back shows the same discard prompt instead of closing the screen at once.
     */
    public void onBackPressed() {
        showDialog();
    }

    /**
     * Passes the discard confirmation to AcNotification, with the title "Alert", the answers "Yes"
     * and "No" and the discard_doc_details message.
     */
    private void showDialog() {
        AcNotification notify = new AcNotification();
        notify.showBackAlert(this,"Alert", "Yes", "No", getString(R.string.discard_doc_details),false);
    }


    /**
     * Adapter for the picker dialog's checkbox list. Row 0 works as an "All" toggle. mainDataList
     * is the list passed in, which here is accessgroupList, so both names reach the same entries,
     * and the handlers use them interchangeably.
     */
    public class AccessGroupAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context mContext;
        private List<DocumentAccessGroup> mainDataList = null;
        private ArrayList<DocumentAccessGroup> arraylist;

        public AccessGroupAdapter(Context paramContext, List<DocumentAccessGroup> paramList) {
            this.mContext = paramContext;
            this.mainDataList = paramList;
            this.inflater = LayoutInflater.from(paramContext);
            this.arraylist = new ArrayList();
            this.arraylist.addAll(paramList);
        }

        @Override
        public int getCount() {
            // Stores the row count in the static adapt_count each time the list asks for it. The
            // checkbox handler compares its tallies against that value.
            adapt_count = this.mainDataList.size();
            return adapt_count;
        }

        @Override
        public DocumentAccessGroup getItem(int paramInt) {
            return mainDataList.get(paramInt);
        }

        @Override
        public long getItemId(int paramInt) {
            // The position doubles as the row id. The rows carry no separate key.
            return paramInt;
        }

        @Override
        public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup) {
            final ViewHolder holder;
            // A view is inflated and its listeners are attached only for a new row. A recycled row
            // keeps them, which is why the click handler reads the row position from the checkbox
            // tag and not from this call's position.
            if (paramView == null) {
                holder = new ViewHolder();

                paramView = inflater.inflate(R.layout.doc_group_spinneritem, null);
                holder.notif_type_text = (TextView) paramView.findViewById(R.id.text);
                holder.status_checkbox = (CheckBox) paramView.findViewById(R.id.checkbox);
                holder.group_layout = (RelativeLayout) paramView.findViewById(R.id.group_layout);
                paramView.setTag(holder);

                holder.group_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setEnabled(false);
                    }
                });

                holder.status_checkbox.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // isChecked already holds the new state here, so this branch handles a box
                        // that has just been ticked.
                        if (((CheckBox) v).isChecked()) {

                            int gettag = ((Integer) v.getTag()).intValue();
                            // Ticking row 0 ("All") ticks every group, then refreshes the list.
                            if (gettag == 0) {

                                mainDataList.get(gettag).setSelected(true);

                                for (DocumentAccessGroup docs : accessgroupList) {
                                    docs.setSelected(true);
                                }

                                notifyDataSetChanged();
                            } else {
                                // Ticking another row checks whether every group is now ticked.
                                // For example, with [All, A, B, C] and adapt_count 4, ticking C
                                // while A and B are ticked gives "A,B,C,", which splits into 3
                                // entries. 3 + 1 = 4 matches adapt_count, so "All" is ticked too.
                                // The + 1 stands for the "All" row, which is not ticked yet.
                                StringBuffer sb = new StringBuffer();
                                mainDataList.get(gettag).setSelected(true);
                                for (DocumentAccessGroup docs : accessgroupList) {
                                    if(docs.isSelected()) {
                                        sb.append(docs.getGroup_name());
                                        sb.append(",");
                                    }
                                }
                                  String s = sb.toString();
                                  String[] s_spl = s.trim().split(",");
                                  int count = s_spl.length + 1;
                                  if(count == adapt_count){
                                      mainDataList.get(0).setSelected(true);
                                  }else {
                                      mainDataList.get(0).setSelected(false);
                                  }

                                notifyDataSetChanged();
                            }
                        } else {
                            int gettag = ((Integer) v.getTag()).intValue();

                            // Unticking row 0 clears every group.
                            if (gettag == 0) {
                                mainDataList.get(gettag).setSelected(false);
                                for (DocumentAccessGroup docs : accessgroupList) {
                                    docs.setSelected(false);
                                }
                                notifyDataSetChanged();
                            } else {
                                // Unticking another row recounts the ticked names with no + 1,
                                // because "All" may still be ticked and then counts itself. For
                                // example, with all four rows ticked, unticking C leaves
                                // "All,A,B,", which splits into 3 entries. 3 does not equal 4, so
                                // "All" is unticked.
                                StringBuffer sb = new StringBuffer();
                                mainDataList.get(gettag).setSelected(false);

                                for (DocumentAccessGroup docs : accessgroupList) {
                                    if(docs.isSelected()) {
                                        sb.append(docs.getGroup_name());
                                        sb.append(",");
                                    }
                                }

                                  String s = sb.toString();
                                  String[] s_spl = s.trim().split(",");
                                  int count = s_spl.length  ;
                                  if(count == adapt_count){
                                      mainDataList.get(0).setSelected(true);
                                  }else{
                                      mainDataList.get(0).setSelected(false);
                                  }



                                notifyDataSetChanged();
                            }
                        }
                    }
                });

            } else {
                holder = (ViewHolder) paramView.getTag();
            }
            // The tag and checked state are set on every bind, so a recycled row reports its
            // current position and shows the current flag.
            holder.status_checkbox.setTag(Integer.valueOf(paramInt));
            holder.status_checkbox.setChecked(mainDataList.get(paramInt).isSelected());
            holder.notif_type_text.setText(mainDataList.get(paramInt).getGroup_name());
            return paramView;
        }

        /**
         * Keeps the row's views so recycled rows need no further lookups.
         */
        class ViewHolder {
            protected RelativeLayout group_layout;
            protected TextView notif_type_text;
            protected CheckBox status_checkbox;
        }

    }

    /**
     * Loads the document's saved metadata and fills the form with it. Progress bar handling is
     * split across onPreExecute and onPostExecute.
     */
    public class AsyncGetDocumentDetails extends AsyncTask<Void, String, String> {
        protected void onPreExecute() {
            progress_layout.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        protected String doInBackground(Void... paramVarArgs) {
            try {

                // The fetch sends the encoded id under the key "doc_id".
                ServerConnection localServerConnection = new ServerConnection("m_edit_doc_details");
                localServerConnection.addParams("doc_id",enc_doc_id);
                AppResponseBean localAppResponseBean = localServerConnection.getResponse(context);
                // A 500 response publishes an error and then fails the 200 check, so the task ends
                // there. A response that is neither 200 nor 500 changes nothing except hiding the
                // progress bar.
                if (localAppResponseBean.getStatusCode() == 500) {
                    exceptionMessage = localAppResponseBean.getStatusMessage();
                    publishProgress(new String[]{"3", localAppResponseBean.getStatusMessage()});
                }
                if (localAppResponseBean.getStatusCode() == 200) {
                    String str2 = localAppResponseBean.getAppData();
                    JSONObject jsonObject = new JSONObject(str2);
                    // Each required field is read with getString, which throws JSONException when
                    // the field is missing. The catch below then turns that into the system error
                    // panel.
                    update_json_object = jsonObject.getJSONObject("doc_metadata");
                    title = update_json_object.getString("document_description");
                    category_name = update_json_object.getString("category_name");
                    orig_name = update_json_object.getString("orig_name");
                    file_ext =  update_json_object.getString("file_ext");
                    category_selec_name = category_name;
                    category_selec_id = update_json_object.getString("document_category_id");
                    access_selec_id = update_json_object.getString("document_access_level");
                    // Resolves the display name of the saved access id by scanning the options. If
                    // no option matches, access_selec_name keeps its earlier value.
                    for(DocShareAccessOptions access : accessoptionsList){
                          if(access.getAccess_id().equals(access_selec_id)){
                              access_selec_name = access.getAccess_name();
                          }
                    }

                    // The "groups" value is parsed as a JSON object string, and its values, not
                    // its keys, are taken as group ids and matched against the working list. This
                    // inner catch only logs, so a bad groups value still lets the rest of the
                    // details appear.
                    try {
                        if (update_json_object.has("groups")) {
                            JSONObject json_group =new JSONObject(update_json_object.getString("groups"));
                            Iterator<String> Iter = json_group.keys();
                            while (Iter.hasNext()) {
                                String key = Iter.next();
                                String grp_name = json_group.getString(key);
                                grp_array.add(grp_name);
                            }

                            for (int j = 0; j < grp_array.size(); j++) {
                                for (DocumentAccessGroup docuAcc : accessgroupList) {
                                    if (docuAcc.getGroup_id().equals(grp_array.get(j))) {
                                        docuAcc.setSelected(true);
                                    }
                                }
                            }
                        }

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    // The ids and names in this array are used to build the entries that are moved
                    // to the front of the spinner lists. The other fields are read directly by the
                    // success step.
                    publishProgress(new String[]{"1", access_selec_id, access_selec_name, category_selec_id, category_selec_name});
                    return null;
                } else {
                    return null;
                }

            } catch (ServerSystemException localServerSystemException) {
                String str4 = localServerSystemException.getMessage();
                Log.i("UpdateDoument", str4, localServerSystemException);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress(new String[]{"3"});
                return null;
            } catch (NoNetworkConnException localNoNetworkConnException) {
                String str3 = localNoNetworkConnException.getMessage();
                Log.i("UpdateDoument", str3, localNoNetworkConnException);
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress(new String[]{"3"});
                return null;
            } catch (NotAuthorizedException localNotAuthorizedException) {
                String str2 = localNotAuthorizedException.getMessage();
                Log.i("UpdateDoument", str2, localNotAuthorizedException);
                publishProgress(new String[]{"2"});
                return null;
            } catch (JSONException localJSONException) {
                String str1 = localJSONException.getMessage();
                Log.i("UpdateDoument", str1, localJSONException);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress(new String[]{"3"});
                return null;
            }

        }

        /**
         * Runs on the UI thread. The first element selects the branch, and any further elements
         * are only read by the success branch.
         */
        protected void onProgressUpdate(String... paramArrayOfString) {
            int i = Integer.parseInt(paramArrayOfString[0]);
            switch (i) {
                case 3:
                    // An error hides the update button and shows the panel. The retry listener is
                    // replaced each time, so retry repeats whichever task set it last, here the
                    // fetch.
                    progress_layout.setVisibility(View.GONE);
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    update_button.setVisibility(View.GONE);

                    retry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (v == retry) {
                                progress_layout.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);
                                new AsyncGetDocumentDetails().execute();
                            }
                        }
                    });
                    return;
                case 2:
                    AcNotification localAcNotification = new AcNotification();
                    boolean bool = true;
                    String str = context.getString(R.string.notAuthorizedError);
                    Activity localContext = context;
                    localAcNotification.showAlert(bool,str,localContext);
                    return;
                case 1:
                    try {
                        update_button.setVisibility(View.VISIBLE);
                        // The field is cleared and the title appended to it, so an earlier fetch's
                        // text is not kept.
                        title_edit.setText("");
                        title_edit.append(title);
                        category_spinner.setPrompt(category_name);
                        sharewith_spinner.setPrompt(access_selec_name);
                        doc_name.setText(orig_name);

                        // Chooses a file-type icon by matching the exact extension string. Case
                        // matters except for PNG, which is matched in both cases. For example,
                        // ".xls" or ".JPG" matches none of these and falls to the default gallery
                        // image.
                        if (file_ext.equals(".docx") || file_ext.equals(".doc")) {
                            image_preview.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.word_ic));
                        } else if (file_ext.equals(".xlsx")) {
                            image_preview.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.excel_ic));
                        } else if (file_ext.equals(".jpg") || file_ext.equals(".PNG") || file_ext.equals(".png")) {
                            image_preview.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.gallery_img));
                        } else if (file_ext.equals(".pdf")) {
                            image_preview.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.pdf_ic));
                        }else if (file_ext.equals(".html")) {
                            image_preview.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.html_ic));
                        }else if (file_ext.equals(".txt")) {
                            image_preview.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.text_ic));
                        }else if (file_ext.equals(".zip")) {
                            image_preview.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.zip_ic));
                        }else {
                            image_preview.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.gallery_img));
                        }

                        // Shows the group row only when the saved access level is "groups".
                        if (access_selec_id.equals("groups")) {
                             group_spinner_layout.setVisibility(View.VISIBLE);
                        } else {
                            group_spinner_layout.setVisibility(View.GONE);
                        }

                        // Builds the card row from the working-list checks that the background
                        // step set for the saved groups.
                        showgroups();


                        DocShareAccessOptions sharelist = new DocShareAccessOptions();
                        sharelist.setAccess_id(paramArrayOfString[1]);
                        sharelist.setAccess_name(paramArrayOfString[2]);
                        // The document's current access option is inserted at index 0 so the spinner
                        // starts on it. The same option usually also appears later in the list, and
                        // the de-duplication below removes that later copy and keeps this first one.
                        accessoptionsList.add(0,sharelist);

                        DocumentCategories categlist = new DocumentCategories();
                        categlist.setcategory_id(paramArrayOfString[3]);
                        categlist.setcategory_name(paramArrayOfString[4]);
                        // The current category is put first for the same reason as the access option.
                        // Its later duplicate is removed by id below.
                        doccategoryList.add(0,categlist);

                        // This de-duplicates by id, ignoring case, and keeps the first occurrence.
                        // For example, [groups(current), all, groups] becomes [groups, all]. The
                        // y-- re-checks the element that shifted into the removed slot. This also
                        // absorbs an extra entry that a repeated fetch adds.
                        for (int x=0; x < accessoptionsList.size(); x++) {
                            for (int y = x+1; y < accessoptionsList.size(); y++) {
                                if (accessoptionsList.get(x).getAccess_id().equalsIgnoreCase(accessoptionsList.get(y).getAccess_id())) {
                                    accessoptionsList.remove(y);
                                    y--;
                                }
                            }
                        }

                        for (int x=0; x < doccategoryList.size(); x++) {
                            for (int y = x+1; y < doccategoryList.size(); y++) {
                                if (doccategoryList.get(x).getcategory_id().equalsIgnoreCase(doccategoryList.get(y).getcategory_id())) {
                                    doccategoryList.remove(y);
                                    y--;
                                }
                            }
                        }

                        // Setting the adapters again makes the spinners show the reordered lists
                        // and start on index 0, which now holds the saved access option and
                        // category.
                        sharewith_spinner.setAdapter(accessOptionsAdapter);
                        category_spinner.setAdapter(categoryAdapter);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
            }
        }

        /**
         * Hides the progress bar whatever the outcome, including the case where no progress update
         * was published.
         */
        protected void onPostExecute(String paramString) {
            super.onPostExecute(paramString);
            progress_layout.setVisibility(View.GONE);
        }
    }



    /**
     * Rebuilds the confirmed list from the working list's checks. The row named "All" is left out
     * by its name, not by its position, and each kept entry becomes a new object flagged as
     * selected. A new adapter and horizontal layout manager are created on each call.
     */
    public void showgroups(){
        selected_accessgroupList.clear();
        for(DocumentAccessGroup docu: accessgroupList){
            if(docu.isSelected()) {
                if(!docu.getGroup_name().equals("All")) {
                    DocumentAccessGroup new_doc = new DocumentAccessGroup();
                    new_doc.setSelected(true);
                    new_doc.setGroup_name(docu.getGroup_name());
                    new_doc.setGroup_id(docu.getGroup_id());
                    selected_accessgroupList.add(new_doc);
                }
            }
        }

        grpAdapter = new listAdapter(context, selected_accessgroupList);
        LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        grp_list_view.setVisibility(View.VISIBLE);
        grp_list_view.setLayoutManager(layoutManager);
        grp_list_view.setAdapter(grpAdapter);
    }

    /**
     * RecyclerView adapter that shows each confirmed group's name as a card. It keeps a reference
     * to the list it was given rather than a copy.
     */
    public class listAdapter extends RecyclerView.Adapter<listAdapter.MyViewHolder>{
        private List<DocumentAccessGroup> grp_list_data;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView unit_name;

            public MyViewHolder(View view) {
                super(view);
                unit_name = (TextView) view.findViewById(R.id.text);
                CardView cardView = (CardView)view.findViewById(R.id.card_view);
            }
        }

        public listAdapter(Context mContext,List<DocumentAccessGroup> grp_data) {
            this.grp_list_data = grp_data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_card_view, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            DocumentAccessGroup unit_data = grp_list_data.get(position);
            holder.unit_name.setText(unit_data.getGroup_name());
        }

        @Override
        public int getItemCount() {
            return grp_list_data.size();
        }
    }

    /**
     * Spinner adapter for categories. The closed spinner and its dropdown use the same row layout,
     * with the name in the description field and the id beside it.
     */
    public class CategoryAdapter extends ArrayAdapter<DocumentCategories> {

        DocumentCategories tempValues = null;
        LayoutInflater inflater;
        private Activity activity;
        private ArrayList<DocumentCategories> data;

        public CategoryAdapter(UpdateDocument activitySpinner, int textViewResourceId, ArrayList<DocumentCategories> objects) {
            super(activitySpinner, textViewResourceId, objects);
            this.activity = activitySpinner;
            this.data = objects;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every call and convertView is not reused. The row always
            // reflects the list's current contents at that position.
            View row = inflater.inflate(R.layout.spinner_row, parent, false);
            tempValues = null;
            tempValues = data.get(position);
            TextView label = (TextView) row.findViewById(R.id.description);
            TextView desc = (TextView) row.findViewById(R.id.accessid);
            label.setText(tempValues.getcategory_name());
            desc.setText(tempValues.getcategory_id());

            return row;
        }
    }

    /**
     * Spinner adapter for access options. It is built the same way as the category adapter,
     * showing the option's name and id.
     */
    public class AccessOptionsAdapter extends ArrayAdapter<DocShareAccessOptions> {

        DocShareAccessOptions tempValues = null;
        LayoutInflater inflater;
        private Activity activity;
        private ArrayList<DocShareAccessOptions> data;

        public AccessOptionsAdapter(UpdateDocument activitySpinner, int textViewResourceId, ArrayList<DocShareAccessOptions> objects) {
            super(activitySpinner, textViewResourceId, objects);
            this.activity = activitySpinner;
            this.data = objects;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call here as well, so the list moved to the front by
            // the fetch shows correctly once the adapter is set again.
            View row = inflater.inflate(R.layout.spinner_row, parent, false);
            tempValues = null;
            tempValues = data.get(position);
            TextView label = (TextView) row.findViewById(R.id.description);
            TextView desc = (TextView) row.findViewById(R.id.accessid);
            label.setText(tempValues.getAccess_name());
            desc.setText(tempValues.getAccess_id());

            return row;
        }
    }

    /**
     * Sends the edited metadata and, when it succeeds, returns it to the caller. The message is
     * cleared first so a stale error is not shown.
     */
    public class AsyncUploadDocument extends AsyncTask<Void, String, String> {
        protected void onPreExecute() {
            progress_layout.setVisibility(View.VISIBLE);
            super.onPreExecute();
            exceptionMessage = "";
        }

        protected String doInBackground(Void... paramVarArgs) {
            try {
                   // The title is read from the field at send time. The category and access ids
                   // are the last values stored by the spinners, or by the fetch if the user did
                   // not change them.
                   ServerConnection localServerConnection = new ServerConnection("m_update_doc_details");
                   localServerConnection.addParams("document_description", title_edit.getText().toString());
                   localServerConnection.addParams("document_category_id", category_selec_id);
                   localServerConnection.addParams("document_id", doc_id);
                   localServerConnection.addParams("document_access_level", access_selec_id);

                 // Groups are sent only when some are confirmed, as a JSON array string of ids
                 // such as ["12","15"]. Choosing a non-group option empties the confirmed list, so
                 // no groups parameter is sent then.
                 if(selected_accessgroupList.size()>0){
                    JSONObject json_access = new JSONObject();
                    JSONArray jsonArray = new JSONArray();

                      for(DocumentAccessGroup docu: selected_accessgroupList){
                          if(docu.isSelected()) {
                              jsonArray.put(docu.getGroup_id());
                          }
                      }

                      localServerConnection.addParams("groups",jsonArray.toString());

                 }


                AppResponseBean localAppResponseBean = localServerConnection.getResponse(context);
                // A 500 response goes to the error panel. For a 200 response the body's status
                // decides: "1" means saved, and any other value shows the server's status_message
                // in the error panel.
                if (localAppResponseBean.getStatusCode() == 500) {
                    exceptionMessage = localAppResponseBean.getStatusMessage();
                    publishProgress(new String[]{"3", localAppResponseBean.getStatusMessage()});
                }
                if (localAppResponseBean.getStatusCode() == 200) {
                    String str2 = localAppResponseBean.getAppData();
                    JSONObject jsonObject = new JSONObject(str2);
                    status = jsonObject.getString("status");
                    status_message = jsonObject.getString("status_message");
                    if (status.equals("1")) {
                        publishProgress(new String[]{"1"});
                    } else {
                        exceptionMessage = status_message;
                        publishProgress(new String[]{"3"});
                    }
                }

            } catch (ServerSystemException localServerSystemException) {
                String str4 = localServerSystemException.getMessage();
                Log.i("UpdateDoument", str4, localServerSystemException);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress(new String[]{"3"});
            } catch (NoNetworkConnException localNoNetworkConnException) {
                String str3 = localNoNetworkConnException.getMessage();
                Log.i("UpdateDoument", str3, localNoNetworkConnException);
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress(new String[]{"3"});
            } catch (NotAuthorizedException localNotAuthorizedException) {
                String str2 = localNotAuthorizedException.getMessage();
                Log.i("UpdateDoument", str2, localNotAuthorizedException);
                publishProgress(new String[]{"2"});
            } catch (JSONException localJSONException) {
                String str1 = localJSONException.getMessage();
                Log.i("UpdateDoument", str1, localJSONException);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress(new String[]{"3"});
            }
            return null;
        }

        protected void onProgressUpdate(String... paramArrayOfString) {
            int i = Integer.parseInt(paramArrayOfString[0]);
            switch (i) {

                // This replaces the retry listener, so after a failed save retry sends the update
                // again instead of reloading the details.
                case 3:
                    progress_layout.setVisibility(View.GONE);
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    update_button.setVisibility(View.GONE);
                    retry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (v == retry) {
                                progress_layout.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);
                                new AsyncUploadDocument().execute();
                            }
                        }
                    });
                    return;
                // Authorization failures are passed to AcNotification with the notAuthorizedError
                // message.
                case 2:
                    AcNotification localAcNotification = new AcNotification();
                    boolean bool = true;
                    String str = context.getString(R.string.notAuthorizedError);
                    Activity localContext = context;
                    localAcNotification.showAlert(bool,str,localContext);
                    return;
                // Only status "1" reaches here; the toast shows the server's status_message. The
                // caller receives the doc_id and the title taken from the field.
                case 1:
                    Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("doc_id",doc_id);
                    returnIntent.putExtra("title",title_edit.getText().toString());
                    // The caller gets RESULT_OK with the extras, and the screen closes without the
                    // discard prompt.
                    setResult(Activity.RESULT_OK,returnIntent);
                    finish();
            }
        }

        /**
         * Hides the progress bar after the background step finishes, whatever the outcome.
         */
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress_layout.setVisibility(View.GONE);
        }
    }
}
