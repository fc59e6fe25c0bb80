/*
 * Parses a JSON search response from the starting intent into CommunityModel entries, shows them
 * in a grid, and lets the user narrow them through a refine dialog. onCreate hands the response to
 * loadCommunities, which fills the full list and the list of state names. The dialog's spinners
 * and fields write the shared m_ filter fields, and Apply runs CustomFilter over the full list.
 * Each filter result rebuilds GridAdapter and resizes the grid. Tapping an item opens
 * CommunityInfo with its details, and the add button opens RegisterComplex with the name, email
 * and complex name extras.
 */
package com.cymevo.searchcomplex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the communities from the "response" extra in a two-column grid, with a refine dialog that
 * narrows the list by name, state, city or pincode.
 */
public class CommunityList extends AppCompatActivity {
    EditText search_input;
    GridView mGridview;
    TextView mTxtResults;
    View noResults;
    Spinner citySpinner;
    Context mContext;
    /**
     * Every entry parsed from the response; CustomFilter always reads from this list, so each
     * filter starts from all communities.
     */
    List<CommunityModel> _communityList = new ArrayList<>();
    /**
     * The last filter result, which is what the grid shows.
     */
    List<CommunityModel> _communityListFiltered = new ArrayList<>();
    TextView message;
    JSONArray community_list;
    /**
     * State names for the state spinner, with the placeholder "Select State" at index 0; built by
     * getCommunitiesList.
     */
    List<String> mStates;
    /**
     * City names for the city spinner, with its placeholder at index 0; rebuilt whenever a state
     * is picked.
     */
    List<String> mCities;
    /**
     * Becomes true once a real state is picked; only then does a return to position 0 clear the
     * city list and the selected state.
     */
    boolean is_state_selected = false;
    String name, email, complex_name;
    GridAdapter adapter;
    /**
     * The current filter criteria read by CustomFilter; an empty string puts no limit on its
     * field, since every string contains the empty string.
     */
    String m_selected_state = "";
    String m_city_selected = "";
    String m_community_name = "", m_pincode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complex_list);
        MultiThemeController.getInstance().setStatusBarColour(this);
        Toolbar toolbar = findViewById(R.id.complex_list_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Search Results");
        mContext = this;
        search_input = findViewById(R.id.search_input);
        mGridview = findViewById(R.id.gridview);
        mTxtResults = findViewById(R.id.txt_results);
        message = findViewById(R.id.message);
        noResults = findViewById(R.id.no_result);
        // getExtras() must be non-null here; each extra defaults to null when absent, and a null
        // response leaves the grid empty.
        String response = getIntent().getExtras().getString("response", null);
        name = getIntent().getExtras().getString("name", null);
        email = getIntent().getExtras().getString("email", null);
        complex_name = getIntent().getExtras().getString("complex_name", null);
        // Parsing runs before the listeners are set; adapter stays null when no community was
        // parsed, which is why the listeners below check it.
        loadCommunities(response);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // performFiltering matches only on m_community_name, m_pincode, m_selected_state
                // and m_city_selected, so this re-applies the current dialog filter.
                if(adapter != null){
                    adapter.getFilter().filter(s);
                }
            }
        });
        findViewById(R.id.search_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset before opening, so the state spinner's initial position 0 does not clear
                // the city list; the banner button does the same reset.
                is_state_selected = false;
                showSearchDialogue();
            }
        });
        findViewById(R.id.banner_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_state_selected = false;
                showSearchDialogue();
            }
        });
        findViewById(R.id.add_my_society).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on the three extras this screen received, unchanged, so any of them may
                // be null.
                Intent register_complex = new Intent(CommunityList.this, RegisterComplex.class);
                register_complex.putExtra("name", name);
                register_complex.putExtra("email", email);
                register_complex.putExtra("complex_name", complex_name);
                startActivity(register_complex);
            }
        });
        ViewGroup root = findViewById(R.id.search_results_holder);
        MultiThemeController.getInstance().ChangeColor(root);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen as the back button does; any other item is
        // left unhandled.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return false;
    }

    /**
     * A null response does nothing at all. A parse failure leaves an empty array and a "No Results
     * Found!" message, and mStates stays null. With no parsed communities both refine buttons are
     * hidden, so the dialog, which builds its state spinner from mStates, cannot be opened from
     * them.
     */
    private void loadCommunities(String response) {
        if(response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                community_list = jsonObject.getJSONArray("search_complex_list");
                getCommunitiesList();
            } catch (JSONException e) {
                e.printStackTrace();
                community_list = new JSONArray();
                message.setText("No Results Found!");
            }
            if(_communityList.size() > 0){
                loadCommunities(_communityList);
            }
            else {
                findViewById(R.id.search_filter).setVisibility(View.GONE);
                findViewById(R.id.banner_filter).setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Pushes the no-results view 100 pixels down from the top.
                params.setMargins(0, 100, 0, 0);
                noResults.setLayoutParams(params);
            }
        }
    }

    /**
     * Replaces the grid's adapter with a new one over the given list, then resizes the grid to fit
     * it. The new adapter builds its filter lazily from _communityList, so filters never stack on
     * earlier results.
     */
    private void loadCommunities(List<CommunityModel> _communityListFiltered) {
        adapter = new GridAdapter(_communityListFiltered);
        mGridview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        setGridHeight(mGridview);
    }

    /**
     * Builds the refine dialog fresh on each call, so its fields start empty and the state spinner
     * starts at its placeholder; the values it collects go into the shared m_ fields.
     */
    private void showSearchDialogue() {
        final AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        FrameLayout vg = new FrameLayout(this);
        builder.setView(vg);
        dialog = builder.create();
        // Inflating into vg attaches the layout to the container that was set as the dialog's
        // view.
        View details = dialog.getLayoutInflater().inflate(R.layout.refine_search_layout, vg);
        Spinner state_spinner = details.findViewById(R.id.state);
        citySpinner = details.findViewById(R.id.city);
        TextView filter_count = details.findViewById(R.id.filter_count);
        TextInputEditText m_pincode_ed = details.findViewById(R.id.pincode);
        EditText community_name_ed = details.findViewById(R.id.community_name);
        details.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        details.findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_pincode = m_pincode_ed.getText().toString();
                m_community_name = community_name_ed.getText().toString();
                // A state or city chosen in a spinner is already stored by its listener; only a
                // placeholder position clears it here. For example, reopening the dialog and
                // pressing Apply without touching the state spinner clears the earlier state.
                if(state_spinner.getSelectedItemPosition() <= 0){
                    m_selected_state = "";
                }
                if(citySpinner.getSelectedItemPosition() <= 0){
                    m_city_selected = "";
                }
                dialog.dismiss();
                if(adapter != null){
                    // CustomFilter does not use the constraint text; filtering reads the fields
                    // set above.
                    adapter.getFilter().filter("");
                }
            }
        });
        m_pincode_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // A pincode overrides location: the state spinner goes back to its placeholder and
                // both spinners stay disabled until the field is empty again.
                if(m_pincode_ed.getText().length() > 0){
                    state_spinner.setSelection(0);
                    state_spinner.setEnabled(false);
                    citySpinner.setEnabled(false);
                    m_pincode = m_pincode_ed.getText().toString();
                }
                else {
                    state_spinner.setEnabled(true);
                    citySpinner.setEnabled(true);
                    m_pincode = "";
                }
            }
        });
        populateStatesSpinner(state_spinner);

        dialog.show();
    }


    /**
     * Fills the state spinner from mStates and wires it so that picking a real state stores its
     * name and rebuilds the city spinner through populateCitySpinner.
     */
    void populateStatesSpinner(Spinner state_spinner){
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item, mStates);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        state_spinner.setAdapter(dataAdapter);
        state_spinner.setSelection(0);
        state_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 counts as clearing only after a state was picked; the initial
                // placeholder selection, while is_state_selected is false, does nothing.
                if(position == 0 && is_state_selected){
                    mCities = new ArrayList<>();
                    m_selected_state = "";
                    mCities.add("Select City");
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item, mCities);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    citySpinner.setAdapter(dataAdapter);
                    citySpinner.setSelection(0);
                    return;
                }
                if (position > 0){
                    is_state_selected = true;
                    m_selected_state = mStates.get(position);
                    populateCitySpinner(m_selected_state);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Index 0 is skipped because it holds the placeholder; for example, with ["Select State",
     * "Goa"], the value "GOA" returns true and is not added again.
     */
    private static boolean containsIgnoreCase(List<String> list, String value) {
        // An empty name counts as present, so it is never offered, as before.
        if (value.isEmpty()) return true;
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i).equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the non-empty cities whose state equals the given one, ignoring case. A city is
     * added only when no city already in the list has the same name, ignoring case.
     */
    void populateCitySpinner(String state){
        mCities = new ArrayList<String>();
        mCities.add("Select City");
        // An entry that lacks a state or city field throws JSONException, which is printed, and
        // the entry is skipped.
        for (int i=0; i<=community_list.length(); i++){
            try {
                if(community_list.getJSONObject(i).getString("state").toString().equalsIgnoreCase(state) &&
                        !containsIgnoreCase(mCities, community_list.getJSONObject(i).getString("city")) &&
                        community_list.getJSONObject(i).getString("city").toString().length() > 0){
                    mCities.add(community_list.getJSONObject(i).getString("city"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item, mCities);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(dataAdapter);
        citySpinner.setSelection(0);
        // The placeholder clears the selected city; any other position stores that city name for
        // the filter.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    m_city_selected = "";
                }
                else {
                    m_city_selected = mCities.get(position);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Sets the grid's height from its item count, assuming two columns. For 5 items, rows is 2 + 1
     * = 3; the first three items are measured, half of each measured height is summed, and 150 * 3
     * + 300 = 750 pixels are added. With 0 or 1 items rows is 1, and getView still returns a view
     * for an empty list.
     */
    public static void setGridHeight(GridView gridView) {
        ListAdapter mAdapter = gridView.getAdapter();
        if (mAdapter == null) {
            return;
        }

        // Two items per row: half the items, rounded up
        int rows = (mAdapter.getCount()/2) + (mAdapter.getCount()%2);
        if(mAdapter.getCount() <= 1){
            rows = 1;
        }
        int whatHeight = 0;
        for (int i = 0; i < rows; i++) {
            View listItem = mAdapter.getView(i, null, gridView);

            // Width is capped at 2000 density-independent pixels and height is left unconstrained,
            // so getMeasuredHeight reports the item's natural height.
            listItem.measure(
                    View.MeasureSpec.makeMeasureSpec(
                            (int)(gridView.getResources().getDisplayMetrics().density * 2000),
                            View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            whatHeight += (listItem.getMeasuredHeight()/2);
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = whatHeight + (150 * rows) + 300;
        gridView.setLayoutParams(params);
    }

    /**
     * Shows each CommunityModel as a grid cell with its name, city and image; communitiesList is
     * the list the adapter was built with.
     */
    public class GridAdapter extends BaseAdapter implements Filterable {
        List<CommunityModel> communitiesList;
        public CustomFilter mFilter;

        /**
         * Shared Volley loader from the application object; images load asynchronously into each
         * cell.
         */
        private ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();

        public GridAdapter(List<CommunityModel> communities_list) {
            communitiesList = communities_list;
        }

        @Override
        public int getCount() {
            // Each call also refreshes the results label, so the shown count follows the adapter's
            // list whenever the grid asks for its size.
            mTxtResults.setText(communitiesList.size()+ " results found");
            return communitiesList.size();
        }

        @Override
        public Object getItem(int i) {
            communitiesList.get(i);
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            // A new view is inflated on every call, so no state carries over between cells.
            View grid = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.community_grid_item, null);
            if(communitiesList.size() == 0)
                return grid;

            else {
                TextView title = (TextView) grid.findViewById(R.id.title);
                TextView city = (TextView) grid.findViewById(R.id.city);
                ImageView imageView = grid.findViewById(R.id.image);
                title.setText(communitiesList.get(position).getCommunityName());
                city.setText(communitiesList.get(position).getCity());
                // Shows empty_user_profile while the image loads and the error icon if the request
                // fails.
                imageLoader.get(communitiesList.get(position).getImageUrl(), ImageLoader.getImageListener(imageView, R.drawable.empty_user_profile, R.drawable.ic_error_black_24dp));
                grid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click handler reads the item at this cell's position at the moment
                        // of the tap.
                        Intent community_info = new Intent(CommunityList.this, CommunityInfo.class);
                        community_info.putExtra("comm_name", communitiesList.get(position).getCommunityName());
                        community_info.putExtra("address", communitiesList.get(position).getAddress());
                        community_info.putExtra("comm_url", communitiesList.get(position).getImageUrl());
                        community_info.putExtra("comm_id", communitiesList.get(position).getCommunityId());
                        startActivity(community_info);
                    }
                });
            }

            return grid;
        }

        @Override
        public Filter getFilter() {
            // Built once per adapter, always over the full list rather than the adapter's own
            // list.
            if(mFilter == null){
                mFilter = new CustomFilter(_communityList);
            }
            return mFilter;
        }
    }

    /**
     * A non-empty pincode takes precedence. Otherwise an entry must contain both the selected
     * state and city, ignoring case, and an empty selection matches everything. Either way the
     * name must contain the typed community name, ignoring case.
     */
    class CustomFilter extends Filter {
        List<CommunityModel> filterList;
        public CustomFilter(List<CommunityModel> filterList) {
            this.filterList = filterList;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Filter runs this on a background thread; the constraint is ignored and the m_ fields
            // supply the criteria. Example: the name "green" with no pincode, state or city keeps
            // "Green Park", since "GREEN PARK" contains "GREEN" and every string contains "".
            FilterResults results = new FilterResults();
            ArrayList<CommunityModel> filteredLocations = new ArrayList<CommunityModel>();
            for(int i = 0; i< filterList.size(); i++ ){
                if(!filterList.get(i).getCommunityName().toUpperCase().contains(m_community_name.toUpperCase())){
                    continue;
                }
                if(m_pincode.length() > 0){
                    if(filterList.get(i).getPincode().toUpperCase().contains(m_pincode)){
                        filteredLocations.add(filterList.get(i));
                    }
                }
                else if(filterList.get(i).getState().toUpperCase().contains(m_selected_state.toUpperCase())
                && filterList.get(i).getCity().toUpperCase().contains(m_city_selected.toUpperCase())){
                    filteredLocations.add(filterList.get(i));
                }
            }

            results.count = filteredLocations.size();
            results.values =  filteredLocations;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and rebuilds the grid through loadCommunities, which also
            // replaces the adapter and its filter. An empty result sets the not-found message.
            _communityListFiltered = (ArrayList<CommunityModel>) results.values;
            loadCommunities(_communityListFiltered);
            if(_communityListFiltered.size() == 0){
                message.setText(getString(R.string.not_find_your_complex));
            }
        }

    }

    /**
     * Rebuilds _communityList and mStates from community_list. The image URL is the first element
     * of complex_images. An entry whose fields or images are missing throws; the exception is
     * printed and the whole entry is skipped, so its state is not added either.
     */
    void getCommunitiesList(){
        _communityList = new ArrayList<>();
        mStates = new ArrayList<>();
        mStates.add("Select State");
        for (int i=0; i<=community_list.length(); i++){
            try {
                _communityList.add(new CommunityModel(community_list.getJSONObject(i).getString("comm_id"), community_list.getJSONObject(i).getString("comm_name"),
                        community_list.getJSONObject(i).getString("city"), community_list.getJSONObject(i).getString("address"), community_list.getJSONObject(i).getString("pincode"),
                        community_list.getJSONObject(i).getString("state"), community_list.getJSONObject(i).getJSONArray("complex_images").get(0).toString()));

                // Same test as for cities: a state is added only if no state already in the list
                // has the same name, ignoring case.
                if(!containsIgnoreCase(mStates, community_list.getJSONObject(i).getString("state"))){
                    mStates.add(community_list.getJSONObject(i).getString("state"));
                }

            }  catch (JSONException e) {
                e.printStackTrace();
            } catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
