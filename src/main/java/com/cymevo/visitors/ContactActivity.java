/*
 * Reads every phone row from the device contacts provider once in onCreate, keeps one row per
 * normalized number, and shows the rows in a checkable RecyclerView list that marks the first row
 * of each first-letter group. Checking a row flips the selection flag on the shared ContactModel
 * object and updates the toolbar subtitle count. A search bar takes the toolbar's place and passes
 * each keystroke to a Filter that narrows the adapter's list by name or number. The send button
 * collects the checked contacts into VisitorModel objects and returns them to the caller under
 * "selectedContact" with RESULT_OK.
 */
package com.cymevo.visitors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.util.ACHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ContactActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView visitorListView;
    Activity context;
    ProgressBar progress;
    Button submit_btn;
    ContactAdapter contactAdapter;
    List<ContactModel> contactArrayList;
    /**
     * Set only by getSelectedContacts when send is pressed, so it is null until then.
     */
    List<VisitorModel> selectedContactList;
    /**
     * Running count of checked rows, changed by the adapter's checkbox listener and shown in the
     * toolbar subtitle, starting at "0 selected".
     */
    int selectedContactCount = 0;
    /**
     * First letter of the contact that last started a group; the three-character starting value
     * can never equal a one-character string, so the first kept contact always starts a group.
     */
    String checkContactFirstChar = "aaa";
    private EditText search_input;
    private ImageView back_button;
    private ImageView close_button;
    private View search_view;
    private TextView no_contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        context = this;
        MultiThemeController.getInstance().setStatusBarColour(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Invite Contacts");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setSubtitle(selectedContactCount + " selected");
        visitorListView = (RecyclerView) findViewById(R.id.visitor_list);
        progress = (ProgressBar) findViewById(R.id.list_progress_bar);
        // Shown here and hidden again later in this same onCreate call, because the query below
        // runs synchronously.
        progress.setVisibility(View.VISIBLE);
        submit_btn = (Button) findViewById(R.id.btn_send);
        contactArrayList = new ArrayList<ContactModel>();
        search_input = (EditText) findViewById(R.id.enter_details);
        back_button = (ImageView) findViewById(R.id.back_button);
        close_button = (ImageView) findViewById(R.id.close_button);
        no_contact = (TextView) findViewById(R.id.no_results);
        search_view = findViewById(R.id.search_bar);
        // The search bar starts hidden; the search menu item shows it and hides the toolbar.
        search_view.setVisibility(View.GONE);

        // Only name, raw number and normalized number are read per phone row; a contact with
        // several numbers gives several rows.
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER};


        Cursor cursor = null;
        try {
            // Sorted by the provider's primary sort key, so names with the same first letter come
            // together, which the group-letter logic below depends on.
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                    null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " ASC");
        } catch (SecurityException se) {
        }
        // Without the contacts permission the query throws SecurityException, which is swallowed;
        // the cursor then stays null and the list is left empty, as it also is when the query
        // returns null.
        if (cursor != null) {
            try {
                HashSet<String> normalizedNumbersAlreadyFound = new HashSet<>();
                // Column indexes are looked up once, before the loop, and reused for every row.
                int indexOfNormalizedNumber = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER);
                int indexOfDisplayName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int indexOfDisplayNumber = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                while (cursor.moveToNext()) {
                    String normalizedNumber = cursor.getString(indexOfNormalizedNumber);
                    // add() returns false for a number already seen, so each number is kept once,
                    // from its first row in sort order. Rows with a null normalized number are
                    // always kept.
                    if (normalizedNumber == null || normalizedNumbersAlreadyFound.add(normalizedNumber)) {
                        String displayName = cursor.getString(indexOfDisplayName);
                        String displayNumber = cursor.getString(indexOfDisplayNumber);
                        ContactModel mContactModel;
                        // A row with no display name is skipped after its number was already
                        // recorded, so a later row with the same number is skipped too.
                        if (displayName == null || displayName.isEmpty()) continue;
                        // Case-insensitive first-letter compare: names "Alice", "adam", "Bob" in
                        // that order get group flags true, false, true.
                        if (!String.valueOf(displayName.charAt(0)).equalsIgnoreCase(checkContactFirstChar)) {
                            // The first flag leaves the contact unchecked; the second marks it as
                            // its group's first row, so the adapter shows its letter.
                            mContactModel = new ContactModel(displayName, ACHelper.formatTenDigitMobileNo(displayNumber), false, true);
                            checkContactFirstChar = String.valueOf(displayName.charAt(0));
                        } else {
                            mContactModel = new ContactModel(displayName, ACHelper.formatTenDigitMobileNo(displayNumber), false, false);
                        }
                        contactArrayList.add(mContactModel);
                    }
                }


            } finally {
                cursor.close();
            }
        }
        progress.setVisibility(View.GONE);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        visitorListView.setLayoutManager(mLayoutManager);
        // The adapter holds the same list object, so selections made through it show up in
        // contactArrayList.
        contactAdapter = new ContactAdapter(contactArrayList, context);
        visitorListView.setAdapter(contactAdapter);
        contactAdapter.notifyDataSetChanged();

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selections are read from the full contactArrayList, not the filtered adapter
                // list, so contacts checked before a search narrowed the list are still returned.
                getSelectedContacts();
                // The launching Intent is reused as the result, so extras the caller sent come
                // back with the selection.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectedContact", (Serializable) selectedContactList);
                intent.putExtras(bundle);
                context.setResult(RESULT_OK, intent);
                context.finish();
            }
        });

        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged with an empty string, which restores the
                // full list through the filter.
                search_input.setText("");
                no_contact.setVisibility(View.GONE);
                contactAdapter.notifyDataSetChanged();
            }
        });

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar.setVisibility(View.VISIBLE);
                search_view.setVisibility(View.GONE);
                // As with the close button, the empty text brings back the full list before the
                // search bar is hidden.
                search_input.setText("");
                contactAdapter.notifyDataSetChanged();
                ACHelper.hideKeyboard(context);
            }
        });

        search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filtering runs asynchronously; its results arrive in
                // CustomFilter.publishResults.
                contactAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is visible only while the search box holds text.
                if (editable.length() > 0) {
                    close_button.setVisibility(View.VISIBLE);
                } else {
                    close_button.setVisibility(View.GONE);
                }

            }
        });

        ViewGroup mViewGroupMain = findViewById(R.id.relativeLayout);
        MultiThemeController.getInstance().ChangeColor(mViewGroupMain);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        context.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The up arrow closes the screen without setting a result.
                context.finish();
                break;
            case R.id.searchSecurity:
                toolbar.setVisibility(View.GONE);
                search_view.setVisibility(View.VISIBLE);
                search_input.requestFocus();
                break;
        }
        // Returns true for every item, including ids not matched above, so none is passed on to
        // the superclass.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contact_search, menu);
        return true;
    }

    /**
     * Rebuilds the list on each call, copying name and number of every contact whose flag is set;
     * the two empty strings fill the remaining VisitorModel arguments.
     */
    private void getSelectedContacts() {
        selectedContactList = new ArrayList<>();
        for (int i = 0; i < contactArrayList.size(); i++) {
            if (contactArrayList.get(i).getSelected()) {
                selectedContactList.add(new VisitorModel(contactArrayList.get(i).getName(),
                        contactArrayList.get(i).getNumber(), "", ""));
            }
        }
    }

    /**
     * Filter over a fixed source list; ContactAdapter.getFilter creates it once, with the
     * adapter's list at that moment, which is the full contact list.
     */
    class CustomFilter extends Filter {

        ContactAdapter adapter;
        List<ContactModel> filterList;

        public CustomFilter(List<ContactModel> filterList, ContactAdapter adapter) {
            this.adapter = adapter;
            this.filterList = filterList;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            //CHECK CONSTRAINT VALIDITY
            if (constraint != null && constraint.length() > 0) {
                //CHANGE TO UPPER
                constraint = constraint.toString().toUpperCase();
                //STORE FILTERED CONTACTS
                List<ContactModel> filteredPlayers = new ArrayList<>();

                // Both sides are upper-cased, so the query "al" matches "Alice" and "Sal"; the
                // number is matched in the form produced by ACHelper.formatTenDigitMobileNo.
                for (int i = 0; i < filterList.size(); i++) {
                    //MATCH ON NAME OR NUMBER
                    if (filterList.get(i).getName().toUpperCase().contains(constraint) || filterList.get(i).getNumber().toUpperCase().contains(constraint)) {
                        filteredPlayers.add(filterList.get(i));
                    }
                }

                results.count = filteredPlayers.size();
                results.values = filteredPlayers;
            } else {
                // A null or empty query returns the source list object itself, not a copy.
                results.count = filterList.size();
                results.values = filterList;

            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the list the adapter draws from; the cast needs results.values to be an
            // ArrayList, which both branches of performFiltering supply.
            adapter.contactModelList = (ArrayList<ContactModel>) results.values;
            adapter.notifyDataSetChanged();
            // The "No results" message shows only when a non-empty query matched nothing; clearing
            // the query hides it.
            if(adapter.contactModelList.size() <= 0 && constraint.toString().length() > 0){
                no_contact.setVisibility(View.VISIBLE);
                no_contact.setText("No results found for \""+constraint+"\"");
            } else {
                no_contact.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws from contactModelList, which starts as the full list and is swapped for each filter
     * result; the ContactModel objects are shared, so a check made on a filtered row stays set.
     */
    class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.MyViewHolder> implements Filterable {
        public CustomFilter mFilter;
        List<ContactModel> contactModelList;
        Context context;

        public ContactAdapter(List<ContactModel> contactModelList, Context context) {
            this.contactModelList = contactModelList;
            this.context = context;
        }

        @Override
        public ContactAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.single_contact_row, parent, false);
            ViewGroup mViewGroupMain = itemView.findViewById(R.id.relativeLayout);
            MultiThemeController.getInstance().ChangeColor(mViewGroupMain);
            return new ContactAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ContactAdapter.MyViewHolder holder, int i) {
            // The letter shows only on a group's first row; INVISIBLE rather than GONE keeps its
            // space so the names line up.
            if (contactModelList.get(i).getShowFirstChar()) {
                holder.sort_char.setText(String.valueOf(contactModelList.get(i).getName().toUpperCase().charAt(0)));
                holder.sort_char.setVisibility(View.VISIBLE);
            } else {
                holder.sort_char.setVisibility(View.INVISIBLE);
            }
            holder.name.setText(contactModelList.get(i).getName());
            holder.contactNum.setText(contactModelList.get(i).getNumber());
            int color = TextColorGenerator.MATERIAL.getColor(contactModelList.get(i).getName());
            // The avatar is a round drawable with the upper-cased first letter of the name, in the
            // colour TextColorGenerator.MATERIAL gives for that name.
            CircularTextDrawable drawable = CircularTextDrawable.builder()
                    .round()
                    .build(String.valueOf(contactModelList.get(i).getName().toUpperCase().charAt(0)), color);
            holder.name1stChar.setImageDrawable(drawable);
            // The checkbox is set from the model on every bind, because a reused holder keeps the
            // state of its last row.
            if (contactModelList.get(i).getSelected()) {
                holder.selectedItem.setChecked(true);
            } else {
                holder.selectedItem.setChecked(false);
            }
            // The position is stored on the checkbox and read back on click, tying the click to
            // the row bound last.
            holder.selectedItem.setTag(i);
            holder.selectedItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer pos = (Integer) holder.selectedItem.getTag();

                    if (contactModelList.get(pos).getSelected()) {
                        contactModelList.get(pos).setSelected(false);
                        // The count moves by one per click, so it equals the number of checked
                        // contacts as long as every toggle goes through this listener.
                        selectedContactCount--;
                    } else {
                        contactModelList.get(pos).setSelected(true);
                        selectedContactCount++;
                    }
                    getSupportActionBar().setSubtitle(selectedContactCount + " selected");
                    // Rebinds all rows so checkboxes reflect the models.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return contactModelList.size();
        }

        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                // Built on the first call only; later calls return the same filter, whose source
                // stays the list captured here.
                mFilter = new CustomFilter(contactModelList, contactAdapter);
            }
            return mFilter;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView reuses a holder only for the
            // same position.
            return position;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView contactNum;
            TextView sort_char;
            AppCompatCheckBox selectedItem;
            ImageView name1stChar;

            public MyViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.usercontactname);
                contactNum = (TextView) itemView.findViewById(R.id.contactnum);
                name1stChar = (ImageView) itemView.findViewById(R.id.name_1st_char);
                selectedItem = (AppCompatCheckBox) itemView.findViewById(R.id.item_selected);
                selectedItem.setChecked(false);
                sort_char = (TextView) itemView.findViewById(R.id.sort_char);
            }
        }
    }
}
