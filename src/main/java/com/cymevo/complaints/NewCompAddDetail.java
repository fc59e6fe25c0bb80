/*
 * Collects the description, unit and urgency of a new complaint and returns them to the caller in
 * a result Intent. Unit ids and names are read from the local complaints database into two
 * parallel lists. The names feed the spinner, and the position selected in the spinner indexes the
 * id list. When the incoming "comp_type" is "Community", the unit spinner is hidden, but whatever
 * unit id is held is still returned.
 */
package com.cymevo.complaints;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;

import java.util.ArrayList;

public class NewCompAddDetail extends AppCompatActivity {

    Context context;
    ACComplaintsDataSource dbHelper;

    Spinner flat_list_view;
    EditText comp_desc_txt;
    Button btn_add_detail;
    /**
     * Read from the "comp_type" extra; null when there are no extras or the key is missing.
     */
    String comp_type;
    String flat;
    CheckBox comp_is_urgent;

    int ruIdPosition;
    /**
     * The id of the unit at the selected spinner position. It stays null until a selection
     * callback runs, for example when the database has no units.
     */
    String ruId;
    int itemSelectedPosition;
    ArrayAdapter<String> unitDataAdapter;
    /**
     * Unit names in cursor order, kept in step with the id list built in getUnitsFromDB.
     */
    ArrayList<String> units_name_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_comp_add_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        MultiThemeController.getInstance().setStatusBarColour(this);
        getSupportActionBar().setTitle("Add Complaint Detail");
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            comp_type=extras.getString("comp_type",null);
        }
        context=this;

        flat_list_view=(Spinner)findViewById(R.id.flat_list_view);

        comp_desc_txt=(EditText)findViewById(R.id.comp_desc_txt);
        btn_add_detail=(Button)findViewById(R.id.btn_add_detail);
        comp_is_urgent=(CheckBox)findViewById(R.id.comp_is_urgent);

        dbHelper = ACComplaintsDataSource.getInstanceDataSource(context);
        units_name_list=new ArrayList<>();
        final ArrayList<String> v = new ArrayList<String>();
        getUnitsFromDB();
        if(comp_type!=null  && comp_type.equals("Community")){
            flat_list_view.setVisibility(View.GONE);
        }

        btn_add_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries "comp_desc" as a string, "comp_unit" as the unit id or null,
                // and "comp_is_urgent" as a boolean.
                Intent i = new Intent();
                i.putExtra("comp_desc",comp_desc_txt.getText().toString());
                i.putExtra("comp_unit",ruId);
                i.putExtra("comp_is_urgent",comp_is_urgent.isChecked());
                setResult(RESULT_OK, i);
                finish();
            }
        });

        ViewGroup v1 = (ViewGroup)findViewById(R.id.complaints_layout) ;
        MultiThemeController.getInstance().ChangeColor(v1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getUnitsFromDB(){
        units_name_list.clear();
        // Column 1 holds the unit id and column 2 its name. Both lists grow together, so index i
        // in the name list matches index i in the id list.
        Cursor c=dbHelper.units_getTable();
        final ArrayList<String> v = new ArrayList<String>();
        if(c!=null){
            if(c.getCount()>0){
                while (!c.isAfterLast()) {
                    v.add(c.getString(1));
                    units_name_list.add(c.getString(2));
                    c.moveToNext();
                }
                populateUnitsSpinner(v);
                c.close();
            }
        }
    }

    private void populateUnitsSpinner(final ArrayList<String> v) {
        if(unitDataAdapter!=null)
            unitDataAdapter.notifyDataSetChanged();


        // With no ids, no adapter or listener is attached, so ruId stays null.
        if(v.size()==0){
            return;
        }
        // The adapter wraps units_name_list itself, so later clears and additions to that list
        // show up once notifyDataSetChanged is called.
        unitDataAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,units_name_list);
        unitDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        flat_list_view.setAdapter(unitDataAdapter);

        flat_list_view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long id)
            {
                flat=(String)flat_list_view.getSelectedItem();
                ruIdPosition = flat_list_view.getSelectedItemPosition();
                itemSelectedPosition=ruIdPosition;
                // The position indexes v, the id list captured from getUnitsFromDB. For example,
                // choosing the third name (position 2) stores v.get(2).
                ruId=v.get(itemSelectedPosition).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {}
        });
    }
}
