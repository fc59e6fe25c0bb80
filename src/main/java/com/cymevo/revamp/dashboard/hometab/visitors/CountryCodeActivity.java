/*
 * Shows a searchable list of countries supplied by the caller and returns the one the user taps.
 * The list arrives as a serializable extra under country_code. Search text is filtered through
 * CountryCodeListAdapter, whose callbacks toggle the no-results label. A tap puts the chosen phone
 * code and country code into a result intent, sets RESULT_OK and closes the screen.
 */
package com.cymevo.revamp.dashboard.hometab.visitors;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.loginrevamp.model.CountryModel;
import com.cymevo.revamp.dashboard.hometab.adapter.CountryCodeListAdapter;
import com.cymevo.revamp.dashboard.hometab.adapter.OnNoContactsFound;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeActivity extends AppCompatActivity {

    @BindView(R.id.back_button)
    ImageView back_button;

    @BindView(R.id.heading_title_text)
    TextView heading_title_text;

    @BindView(R.id.action_text)
    TextView action_text;

    @BindView(R.id.search_edittext)
    EditText search_edittext;

    @BindView(R.id.country_list)
    RecyclerView country_list;

    @BindView(R.id.no_contact_label)
    TextView no_contact_label;

    /**
     * Set to an empty list in onCreate; the caller's list replaces it when the intent carries
     * extras.
     */
    List<CountryModel> countryModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code);
        ButterKnife.bind(this);

        countryModelList=new ArrayList<>();
        search_edittext.setVisibility(View.VISIBLE);
        search_edittext.setHint("Search Country Code...");
        search_edittext.setHintTextColor(getColor(R.color.color_9f9f9f));
        action_text.setVisibility(View.GONE);
        heading_title_text.setVisibility(View.GONE);

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // An unchecked cast, so the caller must put a serializable List of CountryModel under
            // the key country_code.
            countryModelList= (List<CountryModel>) extras.getSerializable("country_code");
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        country_list.setLayoutManager(linearLayoutManager);
        // The adapter receives the list plus two callbacks: the first pair toggles
        // no_contact_label, and the lambda receives a tapped position, which it reads from
        // countryModelList.
        CountryCodeListAdapter contactAdapter = new CountryCodeListAdapter(countryModelList,CountryCodeActivity.this, new OnNoContactsFound() {
            @Override
            public void onNoContactFound() {
                no_contact_label.setVisibility(View.VISIBLE);
            }

            @Override
            public void onContactFound() {
                no_contact_label.setVisibility(View.GONE);
            }
        }, position -> {

            // The result carries the chosen country's phone code under country_phone_code and its
            // country code under country_code.
            Intent intent = new Intent();
            intent.putExtra("country_phone_code", countryModelList.get(position).getPhone_country_code());
            intent.putExtra("country_code",countryModelList.get(position).getCountry_code());
            setResult(RESULT_OK, intent);
            finish();
        });
        country_list.setAdapter(contactAdapter);
        contactAdapter.notifyDataSetChanged();
        back_button.setOnClickListener(v -> finish());

        search_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text runs the filter too, which shows the whole list again.
                contactAdapter.getFilter().filter(s.toString());
                contactAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
