/*
 * Shows the RCA templates the server returns for the category id passed in the launching intent,
 * lets the user tick any number of them, and hands the ticked ones back to the caller as an
 * id-to-name map. LoadTemplatesTask fetches and parses the templates off the main thread, then
 * copies them into the templates list on the main thread. TemplateAdapter shows that same list
 * instance, and its filter searches it. Each checkbox change updates the template's own flag and
 * the static selectedCount, and that count alone decides whether the submit button is enabled.
 * Typing in the search box narrows the visible rows but leaves the ticked flags as they are.
 */
package com.cymevo.acr.features.complaints.admin;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.popup.AlertPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "ucd" })
public class RCATemplates extends SheetAwareActivity implements ActivityCallback{
    // The one list the loader fills. The adapter and its filter are given this same instance, so
    // the submit handler reads every loaded template here even while a search hides some rows.
    List<RcaTemplate> templates;
    RecyclerView templateRecycler;
    Activity activity;
    TemplateAdapter templateAdapter;

    HexLoader loader;

    Button submitButton;

    // Number of ticked checkboxes. It is static, so it outlives this activity and is reset to zero
    // in onCreate; it rises and falls by one in the checkbox listener.
    private static int selectedCount;

    private ImageView backButton;

    /*********************** Search *********************/
    private CardView searchLayout;

    private EditText searchEditText;

    private ImageView searchButton;

    private ImageView closeSearchButton;

    private RelativeLayout noRecordsView;

    private TextView headerLabel;

    SearchView searchView;

    // Stays -1 when the intent carries no comp_category_id, and that value is then sent as
    // category_id.
    int categoryId = -1;

    /**
     * Method to refresh status of the submit button based on number of records
     * selected.
     */
    private void refreshSubmitButton() {
        // Any count above zero enables the button with the enabled background; zero or below
        // disables it and switches to the disabled background.
        if(selectedCount>0){
            submitButton.setBackgroundResource(R.drawable.acr_bg_enabled_submit_button);
            submitButton.setEnabled(true);
        }else{
            submitButton.setBackgroundResource(R.drawable.acr_bg_disabled_submit_button);
            submitButton.setEnabled(false);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templates);
        activity = this;
        // Reset because the static counter would otherwise carry ticks from an earlier instance of
        // this screen.
        selectedCount = 0;
        noRecordsView = findViewById(R.id.no_records_view);
        backButton = findViewById(R.id.close_button);
        searchButton = findViewById(R.id.search_button);
        searchLayout = findViewById(R.id.searchLayout);
        closeSearchButton = findViewById(R.id.imageview_close_search);
        searchEditText = findViewById(R.id.edittext_search);

        searchEditText.setHint("Search RCA Templates");
        headerLabel=findViewById(R.id.header_label);
        headerLabel.setText("RCA Templates");

        templates = new ArrayList<>();
        // The loader must be found before the task starts, because execute runs onPreExecute at
        // once on this thread and onPreExecute shows the loader.
        loader = findViewById(R.id.progress);
        templateRecycler = findViewById(R.id.template_view);

        Intent intent = getIntent();
        categoryId = intent.getIntExtra("comp_category_id", -1);
        // The task starts before the adapter exists. This works because its progress updates are
        // posted to the main thread and cannot run until onCreate has returned.
        new LoadTemplatesTask().execute();
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(RecyclerView.VERTICAL);
        templateRecycler.setLayoutManager(llm);
        // The adapter keeps a reference to templates, not a copy, so the addAll done when loading
        // finishes shows up after notifyDataSetChanged.
        templateAdapter = new TemplateAdapter(activity, templates);
        templateRecycler.setAdapter(templateAdapter);

        submitButton = findViewById(R.id.btn_submit);
        submitButton.setVisibility(View.VISIBLE);
        // Stays disabled until refreshSubmitButton sees a ticked box.
        submitButton.setEnabled(false);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                // Built from the full list, so templates that were ticked and then hidden by a
                // search are still returned. Template ids are the keys, so two templates with the
                // same id end up as one entry holding the later name.
                HashMap<String,String> selectedRcas = new HashMap<>();
                for(RcaTemplate rca : templates){
                    if(rca.isSelected()){
                        selectedRcas.put(rca.getId(), rca.getName());
                    }
                }

                if(selectedRcas.size()>0){
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("sel_templates", selectedRcas);
                    setResult(Activity.RESULT_OK, returnIntent);
                    // The result is set before leaving, so it is the one delivered when this
                    // screen closes.
                    RCATemplates.this.onBackPressed();
                }else{
                    Toast.makeText(activity, R.string.rca_templates_valid_msg, Toast.LENGTH_LONG).show();

                }

            }
        });

        backButton.setOnClickListener((v) -> onBackPressed());
        searchButton.setOnClickListener((v)-> searchLayout.setVisibility(View.VISIBLE));
        closeSearchButton.setOnClickListener((v)-> searchLayout.setVisibility(View.GONE));
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on the Filter's worker thread. The visible rows change only when
                // publishResults runs back on the main thread.
                templateAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    // A template row with its server id, its display name and a selection flag. The flag lives on
    // the object, so it survives view recycling and filtering, because filtered lists hold the
    // same objects.
    public static class RcaTemplate{
        String id;
        String name;
        boolean selected = false;
        public RcaTemplate(String id, String desc){
            this.id = id;
            this.name = desc;
        }

        public String getId(){
            return this.id;
        }

        public String getName(){
            return this.name;
        }

        public boolean isSelected(){
            return this.selected;
        }

        public void setSelected(boolean selected){
            this.selected = selected;
        }
    }


    // Loads the templates for categoryId. Parsed rows collect in loaded on the background thread
    // and reach the shared list only through publishProgress: code "0" means the rows are ready,
    // and code "1" carries an alert message as the second value.
    private class LoadTemplatesTask extends AsyncTask<String, String, String> {
        /**
         * Set on the background thread and read by onProgressUpdate when it builds the alert.
         */
        String message = "";
        ApiResponse response;
        List<RcaTemplate> loaded = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            try {
                ApiRequest request = new ApiRequest("m_get_rca_templates_url");
                request.addParam("category_id", categoryId);
                response = request.send(activity);
                // Only 200 and 500 are handled. Any other status publishes nothing, so
                // onPostExecute just hides the loader and the list stays empty.
                if (response.getStatusCode() == 200) {
                    JSONArray rcaTemplatesArray = new JSONObject(response.getBody()).getJSONArray("rca_templates");
                    // An empty array sends "1" for the alert and then still sends "0", which adds
                    // no rows.
                    if (rcaTemplatesArray.length() > 0) {
                        for (int i = 0; i < rcaTemplatesArray.length(); i++) {
                            // Each entry needs rca_template_id and rca_template_name. If either is
                            // missing, getString throws and the catch below shows the system
                            // error. Code "0" is then never sent, so even the rows parsed before
                            // the bad entry are not shown.
                            loaded.add(new RcaTemplate(rcaTemplatesArray.getJSONObject(i).getString("rca_template_id"), rcaTemplatesArray.getJSONObject(i).getString("rca_template_name")));
                        }
                    } else {
                        message = "No Templates Available";
                        publishProgress("1", message);
                    }
                    publishProgress("0");
                } else if (response.getStatusCode() == 500) {
                    message = activity.getString(R.string.systemErrorMessage);
                    publishProgress("1", message);
                }
            } catch (ServerSystemException e) {
                message = activity.getString(R.string.systemErrorMessage);
                publishProgress("1", message);
                e.printStackTrace();
            }catch(NoNetworkConnException e1){
                e1.printStackTrace();
                message= activity.getString(R.string.noNetworkConnection);
                publishProgress(new String[]{"1", message});
            } catch (NotAuthorizedException e) {
                message = activity.getString(R.string.notAuthorizedError);
                publishProgress("1", message);
                e.printStackTrace();
            } catch (JSONException e) {
                message = activity.getString(R.string.systemErrorMessage);
                publishProgress("1", message);
                e.printStackTrace();
            }
            // The return value is not used; onPostExecute only hides the loader.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loader.setVisibility(View.GONE);

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // values[0] is the code set in doInBackground.
            switch (Integer.parseInt(values[0])) {
                case 0:
                    // Locks the same list the filter locks while it scans, because the filter was
                    // given this instance.
                    synchronized (templates) {
                        templates.addAll(loaded);
                    }
                    templateAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    // Ok closes the dialog and leaves the screen; the negative action only closes
                    // the dialog.
                    AlertPopup alertPopup=new AlertPopup(RCATemplates.this) {
                        @Override
                        public void onNegativeClick() {
                            this.dismiss();
                        }

                        @Override
                        public void onPositiveClick() {
                            this.dismiss();
                            onBackPressed();
                        }

                    };
                    alertPopup.initDialog();
                    alertPopup.setTitleText("Alert!");
                    // fromHtml renders any markup in the message, and String.valueOf turns the
                    // result back into plain text for the popup.
                    alertPopup.setMessageText(String.valueOf(Html.fromHtml(message)));
                    alertPopup.setPositiveText("Ok");
                    alertPopup.setSingleAction(true);
                    alertPopup.show();
                    // The loader is hidden here as well, so it goes away as soon as the alert
                    // shows rather than when the task ends.
                    loader.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loader.setVisibility(View.VISIBLE);
        }
    }

    // Holds its own templates reference, which starts as the activity's list and is replaced by
    // each filter result. getItemCount and onBindViewHolder read whichever list is current.
    private class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> implements Filterable {
        List<RcaTemplate> templates;
        Context context;

        TemplateFilter filter;

        public TemplateAdapter(Context context, List<RcaTemplate> templates){
            this.context = context;
            this.templates = templates;
        }

        @Override
        public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.template_rca, parent, false);
            TemplateViewHolder admPostWidgetsData = new TemplateViewHolder(v);
            return admPostWidgetsData;
        }

        @Override
        public void onBindViewHolder(final TemplateViewHolder holder, final int position) {
            final RcaTemplate template = templates.get(position);
            holder.description.setText(template.getName());
            // Clearing the old listener first stops setChecked below from firing it. Otherwise it
            // would change the flag of the template this holder showed before and shift
            // selectedCount.
            holder.selectBox.setOnCheckedChangeListener(null);
            holder.selectBox.setChecked(template.isSelected());
            // The listener is set after the text and replaces the listener from the previous
            // binding of a recycled holder. The checkbox state is set from the template first.
            holder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Each change moves selectedCount by one. Example: ticking two templates and
                    // then unticking one leaves it at 1, so the submit button stays enabled.
                    if(b){
                        template.setSelected(true);
                        selectedCount += 1;
                    }else{
                        template.setSelected(false);
                        selectedCount -= 1;
                    }

                    refreshSubmitButton();
                }
            });
        }


        class TemplateViewHolder extends RecyclerView.ViewHolder {
            TextView description;
            RelativeLayout rootLayout;
            CheckBox selectBox;
            public TemplateViewHolder(View templateWidget) {
                super(templateWidget);
                description = templateWidget.findViewById(R.id.template_desc_data);
                rootLayout = templateWidget.findViewById(R.id.root_layout);
                selectBox = templateWidget.findViewById(R.id.btn_select);
            }
        }

        @Override
        public Filter getFilter() {
            // Created once and tied to the list the adapter held at that moment, which is the
            // activity's full list. Every later search therefore scans all templates, even after
            // adapter.templates has been replaced by a narrower result.
            if(filter == null){
                filter = new TemplateFilter(this, templates);
            }
            return filter;
        }

        @Override
        public int getItemCount() {
            return templates.size();
        }

        private class TemplateFilter extends Filter{

            TemplateAdapter adapter;

            List<RcaTemplate> items;

            public TemplateFilter(TemplateAdapter adapter, List<RcaTemplate> items){
                this.adapter = adapter;
                this.items = items;

            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Null or empty text hands back the full list itself, which restores all rows.
                // Otherwise the match is a case-insensitive substring test done by upper-casing
                // both sides: "pump" becomes "PUMP" and matches "Water Pump Failure".
                if (constraint != null && constraint.length() > 0) {
                    constraint = constraint.toString().toUpperCase();
                    List<RcaTemplate> filteredItems = new ArrayList<>();
                    // performFiltering runs on a worker thread, so the scan holds the list's lock
                    // against the loader adding rows at the same time.
                    synchronized (items) {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getName().toUpperCase().contains(constraint)) {
                                filteredItems.add(items.get(i));
                            }
                        }
                    }

                    results.count = filteredItems.size();
                    results.values = filteredItems;
                } else {
                    results.count = items.size();
                    results.values = items;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Both branches of performFiltering return an ArrayList, so the cast holds, and
                // the adapter then shows exactly the matched objects.
                adapter.templates = (ArrayList<RcaTemplate>)results.values;
                adapter.notifyDataSetChanged();

                // No matches shows the no-records view; any match hides it again.
                if(adapter.templates.size()<=0){
                    noRecordsView.setVisibility(View.VISIBLE);
                }else{
                    noRecordsView.setVisibility(View.GONE);
                }
            }

        }
    }

    // Adds a toolbar search view that filters the same adapter, but only when a query is
    // submitted; text changes there do nothing.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search1, menu);
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_filter_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        searchView.setQueryHint("Search");

        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                templateAdapter.getFilter().filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });

        searchView.setOnCloseListener(new androidx.appcompat.widget.SearchView.OnCloseListener(){
            @Override
            public boolean onClose() {
                // Returning false lets the search view carry out its own closing.
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow finishes the screen without setting a result.
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }
}
