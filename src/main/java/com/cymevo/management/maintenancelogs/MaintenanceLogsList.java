/*
 * Shows the maintenance forms returned by the server's form list call as a searchable list of
 * cards, and opens AddMaintenanceLogs for the tapped form. GetMaintenanceLogs fetches and parses
 * the forms on a worker thread. Back on the main thread it copies them into _formDetailsList,
 * points _master_formDetailsList at the parsed list and attaches a new FormDetailsAdapter over
 * _formDetailsList. Typing in the search bar runs CustomFilter, which reads the master list and
 * rewrites the adapter's list in place, so the master list has to stay a separate object from the
 * adapter's list. A successful return from AddMaintenanceLogs, with request code 1, leaves search
 * mode and reloads.
 */
package com.cymevo.management.maintenancelogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.management.maintenancelogs.Models.AssetGroup;
import com.cymevo.management.maintenancelogs.Models.FormDetail;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.util.ACHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MaintenanceLogsList extends AppCompatActivity {

    private Toolbar toolbar;
    private EditText search_input;
    private RelativeLayout no_logs_layout;
    private View search_view, mErrorPanel;
    private ImageView close_button,back_button;
    private TextView no_facility, panelText1;
    FormDetailsAdapter formDetailsAdapter;
    Activity mContext;
    ProgressDialog progressDialog;
    private RecyclerView maintenance_logs_list;
    private CardView filter_layout;
    private Button retry;
    Dialog listDialog;

    /**
     * Backs the asset group picker dialog; the dialog is not built while this list is empty.
     */
    private List<AssetGroup> _assetsGroupList = new ArrayList<>();
    /**
     * The list the current FormDetailsAdapter displays; the filter clears and refills it in place,
     * so it holds the visible, possibly filtered, rows.
     */
    private List<FormDetail> _formDetailsList = new ArrayList<>();
    /**
     * Unfiltered forms from the last load that returned rows; CustomFilter searches this list and
     * restores the display from it when the query is empty.
     */
    private List<FormDetail> _master_formDetailsList = new ArrayList<>();

    /**
     * Id of the asset group picked in the dialog, "-" until one is chosen.
     */
    String selected_asset_group = "-";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_logs_list);
        mContext = this;
        // GetMaintenanceLogs.onPreExecute assigns a new dialog to this field before each load, and
        // onPostExecute dismisses whichever dialog the field then holds.
        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        // initViews must run before the task starts, because onPreExecute touches no_logs_layout
        // and mErrorPanel, which initViews looks up.
        initViews();
        // The first load goes to the thread pool executor, while later reloads call execute().
        new GetMaintenanceLogs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        ViewGroup mContainerView = findViewById(R.id.maintenance_logs_list_layout);
        MultiThemeController.getInstance().ChangeColor(mContainerView);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.maintenance_logs_menu, menu);

        // The asset group entry is inflated but hidden, though onOptionsItemSelected still handles
        // its id.
        MenuItem assetGroupsItem = menu.findItem(R.id.selectAssetGroup);
        if (assetGroupsItem != null)
            assetGroupsItem.setVisible(false);

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the startActivityForResult call in onBindViewHolder; on RESULT_OK
        // the screen leaves search mode and fetches the forms again.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            // Clearing the text fires the search watcher, which filters with an empty query and so
            // restores the full list before the reload starts.
            search_input.setText("");
            toolbar.setVisibility(View.VISIBLE);
            filter_layout.setVisibility(View.VISIBLE);
            search_view.setVisibility(View.GONE);
            new GetMaintenanceLogs().execute();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled case ends in the final return false; the empty-list guards also return
        // false early.
        switch (item.getItemId()) {

            case R.id.selectAssetGroup:

                // There is nothing to pick until asset groups are present, so no dialog is
                // created.
                if (_assetsGroupList.size() == 0)
                    return false;

                listDialog = new Dialog(this);
                listDialog.setTitle("Select Item");
                LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v_list = li.inflate(R.layout.aseets_group_list, null, false);
                listDialog.setContentView(v_list);
                listDialog.setCancelable(true);

                ListView assets_group_list = listDialog.findViewById(R.id.assets_groups_list);
                assets_group_list.setOnItemClickListener(onItemClickListener());
                assets_group_list.setAdapter(new assetGroupListAdapter());
                listDialog.show();
                break;

            case R.id.search:

                // Search mode is only entered once the list has rows, which means a load has
                // already created formDetailsAdapter for the text watcher to call into.
                if (_formDetailsList.size() == 0)
                    return false;

                // Search mode swaps the toolbar and filter card for the search bar; back_button
                // reverses these same three visibility changes.
                toolbar.setVisibility(View.GONE);
                filter_layout.setVisibility(View.GONE);
                search_view.setVisibility(View.VISIBLE);
                search_input.requestFocus();
                break;

            case android.R.id.home:
                finish();
                break;
        }

        return false;
    }

    private void initViews() {

        toolbar = findViewById(R.id.common_toolbar);
        setSupportActionBar(toolbar);
        // The toolbar title comes from the "title" extra of the starting intent.
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        no_logs_layout = findViewById(R.id.no_logs_layout);
        no_facility = findViewById(R.id.no_facility);
        AppCompatSpinner asset_group_list = findViewById(R.id.asset_group_list);
        TextView title = findViewById(R.id.filter_title);
        ImageView back_button_text = findViewById(R.id.back_button_text);
        ImageView search = findViewById(R.id.btn_search);
        search_view = findViewById(R.id.search_bar);
        search_view.setVisibility(View.GONE);
        search_input = findViewById(R.id.search_input);
        back_button = findViewById(R.id.back_button);
        close_button = findViewById(R.id.close_button);
        filter_layout = findViewById(R.id.filter_layout);
        // The error stub is inflated once here so panelText1 and retry can be found inside it,
        // then it stays hidden until a load fails.
        final ViewStub errorView = findViewById(R.id.error_view);
        mErrorPanel = errorView.inflate();
        panelText1 =  findViewById(R.id.txtTetanyMsg);
        retry = findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);

        maintenance_logs_list = findViewById(R.id.maintenance_logs_list);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext());
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        maintenance_logs_list.setLayoutManager(layoutManager1);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(search_input, InputMethodManager.SHOW_IMPLICIT);

        // Leaves search mode. Setting empty text also triggers the filter, which puts the full
        // master list back into the adapter.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_input.setText("");
                toolbar.setVisibility(View.VISIBLE);
                filter_layout.setVisibility(View.VISIBLE);
                search_view.setVisibility(View.GONE);
                ACHelper.hideKeyboard(MaintenanceLogsList.this);
            }
        });

        // Clears the query and the no-facility message but stays in search mode.
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_input.setText("");
                no_facility.setVisibility(View.GONE);
                ACHelper.hideKeyboard(MaintenanceLogsList.this);
            }
        });

        search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is asynchronous: performFiltering runs off the main thread and
                // publishResults later updates the adapter on the main thread.
                formDetailsAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The close button is only shown while there is text to clear.
                close_button.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // Hidden on each edit; publishResults, which runs after this, shows it again if
                // the new query matches nothing.
                no_logs_layout.setVisibility(View.GONE);
                if (formDetailsAdapter.formDetailList != _formDetailsList)
                    formDetailsAdapter.formDetailList.addAll(_formDetailsList);
                formDetailsAdapter.notifyDataSetChanged();
            }
        });
    }

    private AdapterView.OnItemClickListener onItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int pos, long id) {

                // The picker closes first, then the chosen group's id is stored and the form list
                // is fetched again.
                if (listDialog != null && listDialog.isShowing()) {
                    listDialog.dismiss();
                }

                // pos indexes _assetsGroupList directly, because assetGroupListAdapter shows that
                // list in the same order.
                selected_asset_group = _assetsGroupList.get(pos).getEncAssetGroupId();
                new GetMaintenanceLogs().execute();
            }
        };
    }


    /**
     * Binds FormDetail rows to cards and exposes CustomFilter for search. A new adapter is created
     * on every load that returns, so its cached filter lives only as long as that load's adapter.
     */
    public class FormDetailsAdapter extends RecyclerView.Adapter<FormDetailsAdapter.MyViewHolder> implements Filterable {

        /**
         * The list object passed in, kept without copying; in practice it is _formDetailsList, so
         * changes made through either name are seen by both.
         */
        List<FormDetail> formDetailList;
        public CustomFilter mFilter;

        public FormDetailsAdapter(List<FormDetail> formDetailList) {
            this.formDetailList = formDetailList;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView txt_heading, txt_description, txt_last_updated;
            CardView card_view;
            View divider;

            public MyViewHolder(View view) {
                super(view);
                txt_heading = view.findViewById(R.id.txt_heading);
                txt_description = view.findViewById(R.id.txt_description);
                txt_last_updated = view.findViewById(R.id.last_updated_on);
                divider = view.findViewById(R.id.divider);
                card_view = view.findViewById(R.id.card_view);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Each row card is recoloured by MultiThemeController once, when it is created, not on
            // every rebind.
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.maintenance_logs_row, viewGroup, false);
            ViewGroup mContainerView = v.findViewById(R.id.card_view);
            MultiThemeController.getInstance().ChangeColor(mContainerView);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            holder.txt_description.setText(formDetailList.get(position).getFormDescription());
            holder.txt_heading.setText(formDetailList.get(position).getFormTitle());

            // An empty last-updated value hides the date line; the divider goes INVISIBLE rather
            // than GONE, so it keeps its space in the card layout.
            if (formDetailList.get(position).getLastUpdatedOn().length() > 0) {
                holder.txt_last_updated.setText("Last Updated On: " + formDetailList.get(position).getLastUpdatedOn());
                holder.txt_last_updated.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.txt_last_updated.setVisibility(View.GONE);
                holder.divider.setVisibility(View.INVISIBLE);
            }

            // The listener captures the bind-time position and reads that row from the activity's
            // current formDetailsAdapter. It passes the form id, title and description to
            // AddMaintenanceLogs, and request code 1 ties the result to onActivityResult.
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MaintenanceLogsList.this, AddMaintenanceLogs.class);
                    intent.putExtra("form_id", formDetailsAdapter.formDetailList.get(position).getEncFormId());
                    intent.putExtra("title", formDetailsAdapter.formDetailList.get(position).getFormTitle());
                    intent.putExtra("description", formDetailsAdapter.formDetailList.get(position).getFormDescription());
                    startActivityForResult(intent, 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            return formDetailList.size();
        }

        @Override
        public Filter getFilter() {
            // Built on first use and reused for the rest of this adapter's lifetime.
            if (mFilter == null) {
                mFilter = new CustomFilter(formDetailsAdapter);
            }
            return mFilter;
        }
    }

    /**
     * Case-insensitive substring search over the title and description of every form in
     * _master_formDetailsList.
     */
    class CustomFilter extends Filter {

        /**
         * The argument is not kept; the filter works on the activity's current formDetailsAdapter
         * and master list instead.
         */
        public CustomFilter(FormDetailsAdapter formDetailsAdapter) {
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            if (constraint != null && constraint.length() > 0) {

                // Both sides are upper-cased, so "pump" becomes "PUMP" and matches a title such as
                // "Water Pump Check" or a description containing "pump" in any case.
                constraint = constraint.toString().toUpperCase();
                List<FormDetail> filteredPlayers = new ArrayList<FormDetail>();

                for (int i = 0; i < _master_formDetailsList.size(); i++) {
                    if ((_master_formDetailsList.get(i).getFormTitle().toUpperCase()).contains(constraint) ||
                            (_master_formDetailsList.get(i).getFormDescription().toUpperCase()).contains(constraint)) {
                        filteredPlayers.add(_master_formDetailsList.get(i));
                    }
                }

                results.count = filteredPlayers.size();
                results.values = filteredPlayers;

            } else {
                // An empty or null query yields the master list object itself; publishResults then
                // copies its elements into the adapter's list.
                results.count = _master_formDetailsList.size();
                results.values = _master_formDetailsList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            if (results.values == null)
                return;

            // Clearing the adapter's list also clears _formDetailsList, since they are one object,
            // but the master list is untouched, which is what lets a later, shorter query widen
            // the results again.
            formDetailsAdapter.formDetailList.clear();
            formDetailsAdapter.formDetailList.addAll((List<FormDetail>) results.values);
            formDetailsAdapter.notifyDataSetChanged();

            // There are three outcomes. No matches for a non-empty query shows the empty panel. An
            // empty result for an empty query refills the list from the master list. Any other
            // result hides the panel.
            if (formDetailsAdapter.formDetailList.size() <= 0 && constraint.toString().length() > 0) {
                no_logs_layout.setVisibility(View.VISIBLE);
            } else if (formDetailsAdapter.formDetailList.size() == 0 && constraint.toString().length() == 0) {

                formDetailsAdapter.formDetailList.clear();
                formDetailsAdapter.formDetailList.addAll(_master_formDetailsList);
                formDetailsAdapter.notifyDataSetChanged();
            } else {
                no_logs_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the form list off the main thread and reports through publishProgress. "0" means data
     * arrived, "1" means an error with exceptionMsg set, and "2" means no data (app status 313). A
     * null body or an app status outside 200, 313, 401 and 500 publishes "1" with the generic
     * message. The dialog still closes in onPostExecute.
     */
    private class GetMaintenanceLogs extends AsyncTask<String, String, String> {

        /**
         * Both fields are written in doInBackground and read in onProgressUpdate on the main
         * thread.
         */
        String exceptionMsg = "";
        List<FormDetail> loadedForms;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MaintenanceLogsList.this, R.style.MyAlertDialogStyle);
            progressDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Please wait.."));
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Cleared on the main thread. The fetched forms are copied back in onProgressUpdate.
            _formDetailsList.clear();
            // The adapter is null before the first successful load, so the notify is skipped then.
            if (formDetailsAdapter != null)
                formDetailsAdapter.notifyDataSetChanged();
            no_logs_layout.setVisibility(View.GONE);
            mErrorPanel.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {

                // Fails early without a connection; the catch below turns this into the
                // noNetworkConnection message.
                if (!ACHelper.isConnected(mContext))
                    throw new NoNetworkConnException();

                // execute() is Retrofit's blocking call, which is allowed here because
                // doInBackground runs off the main thread.
                Call<ApiResponse> apiResponseCall = APIClient.getInstance().getApiServices().getAllForms(null);
                Response<ApiResponse> response = apiResponseCall.execute();

                /*If Api is called and not responding*/
                if (response == null) {
                    exceptionMsg = getString(R.string.systemErrorMessage);
                    publishProgress("1"); //On Exception
                    return null;
                }

                ApiResponse mApiResponse = response.body();
                if (mApiResponse != null) {

                    int mAppStatusCode = mApiResponse.getM_app_response().getM_app_status_code();

                    /*If apiResponse.m_system_status_code!=200*/
                    if (mApiResponse.getM_system_status_code() != 200) {

                        if (mApiResponse.getM_system_status_code() == 401)
                            throw new NotAuthorizedException(getString(R.string.notAuthorizedError));
                        else {
                            exceptionMsg = getString(R.string.systemErrorMessage);
                            publishProgress("1"); //On Exception
                            return null;
                        }
                    }

                    /*if apiResponse.m_app_status_code == 401*/
                    else if (mAppStatusCode == 401) {
                        exceptionMsg = getString(R.string.systemErrorMessage);
                        publishProgress("1"); //On Exception
                        return null;
                    }

                    /*if response received*/
                    else if (mAppStatusCode == 200) {

                        // The response data is a JSON string whose "forms" array holds one object
                        // per form; a missing key or malformed JSON throws JSONException and ends
                        // as the generic error.
                        String data = mApiResponse.getM_app_response().getM_response_data();

                        JSONObject mJsonObj = new JSONObject(data);
                        JSONArray jsonArray = mJsonObj.getJSONArray("forms");

                        // For an empty array loadedForms stays null, and case 0 then leaves
                        // _formDetailsList as empty as onPreExecute left it.
                        if (jsonArray.length() > 0) {

                            loadedForms = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                FormDetail assetsGroup = new FormDetail();
                                // getString throws when a key is absent, so each form object must
                                // carry all four keys or the whole load fails.
                                assetsGroup.setEncFormId(ACHelper.removeNullFromString(jsonArray.getJSONObject(i).getString("form_id")));
                                assetsGroup.setFormDescription(ACHelper.removeNullFromString(jsonArray.getJSONObject(i).getString("form_description")));
                                assetsGroup.setFormTitle(ACHelper.removeNullFromString(jsonArray.getJSONObject(i).getString("title")));
                                assetsGroup.setLastUpdatedOn(ACHelper.removeNullFromString(jsonArray.getJSONObject(i).getString("last_updated_on")));
                                loadedForms.add(assetsGroup);
                            }
                        }
                        publishProgress("0"); //Actual Response
                    } else if (mAppStatusCode == 313) {
                        publishProgress("2"); //No Data Found
                    } else if (mAppStatusCode == 500) {
                        // For app status 500 the server's own status message is shown instead of
                        // the string resource.
                        exceptionMsg = mApiResponse.getM_app_response().getM_app_status_msg();
                        publishProgress("1"); //On Exception
                        return null;
                    } else {
                        exceptionMsg = getString(R.string.systemErrorMessage);
                        publishProgress("1"); //On Exception
                        return null;
                    }
                } else {
                    exceptionMsg = getString(R.string.systemErrorMessage);
                    publishProgress("1"); //On Exception
                }
            }catch (JSONException | IOException e) {
                exceptionMsg = getString(R.string.systemErrorMessage);
                publishProgress("1"); //On Exception
                e.printStackTrace();
            }catch (NoNetworkConnException ne){
                exceptionMsg = getString(R.string.noNetworkConnection);
                publishProgress("1"); //On Exception
                ne.printStackTrace();
            }catch (NotAuthorizedException me){
                exceptionMsg = getString(R.string.notAuthorizedError);
                publishProgress("1"); //On Exception
                me.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // values[0] is one of "0", "1" or "2", the only codes doInBackground publishes.
            switch (Integer.parseInt(values[0])) {

                case 0:
                    // loadedForms is null when the "forms" array was empty.
                    if (loadedForms != null) {
                        _formDetailsList.clear();
                        _formDetailsList.addAll(loadedForms);
                        // The master list takes the parsed list object while _formDetailsList gets
                        // a copy of its elements, so a filter that rewrites the displayed list
                        // never empties the master.
                        _master_formDetailsList = loadedForms;
                    }
                    // A new adapter, and with it a new filter, is attached on every successful
                    // load.
                    formDetailsAdapter = new FormDetailsAdapter(_formDetailsList);
                    maintenance_logs_list.setAdapter(formDetailsAdapter);
                    formDetailsAdapter.notifyDataSetChanged();
                    break;

                case 1:
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMsg);
                    // The retry listener is replaced on each error. It hides the panel and starts
                    // a fresh task, whose onPreExecute shows the progress dialog again.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                new GetMaintenanceLogs().execute();
                            }
                        }
                    });
                    break;

                case 2:
                    // An empty adapter is attached with the empty panel, and since the list stays
                    // empty the search menu guard keeps search mode closed.
                    _formDetailsList.clear();
                    formDetailsAdapter = new FormDetailsAdapter(_formDetailsList);
                    maintenance_logs_list.setAdapter(formDetailsAdapter);
                    formDetailsAdapter.notifyDataSetChanged();
                    no_logs_layout.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs after doInBackground returns by any path, so the dialog closes after success
            // and after every error.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Lists asset group names for the picker dialog; clicks look items up by position in
     * _assetsGroupList rather than through getItem, which returns null.
     */
    private class assetGroupListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return _assetsGroupList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            // The row position doubles as the item id.
            return arg0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row view is inflated on every call; convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.list_item, parent, false);
            TextView text_list_item = view.findViewById(R.id.text_list_item);

            text_list_item.setText(_assetsGroupList.get(position).getAssetGroupName());
            return view;
        }
    }
}
