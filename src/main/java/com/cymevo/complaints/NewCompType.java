/*
 * Lists the complaint types a member may log and returns the tapped one as "comp_type". Types come
 * from a string array resource. "Personal" and "Community" are removed when their permission
 * flags, saved under the "LoginScreen" preferences, are 0 or missing. If no type remains, a toast
 * explains why and the screen finishes without a result.
 */
package com.cymevo.complaints;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;

import java.util.ArrayList;
import java.util.Arrays;

public class NewCompType extends AppCompatActivity {
    ListView compTypeListView;
    private ArrayAdapter<String> listAdapter ;
    /**
     * A value of 0, also the default when the key is missing, denies that type; any other value
     * allows it.
     */
    int can_mem_log_pers_comp,can_mem_log_comm_comp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_comp_comptype);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Choose Complaint Type");

        MultiThemeController.getInstance().setStatusBarColour(this);
        compTypeListView = (ListView) findViewById(R.id.new_comp_type_list);
        String[] complaintTypes = getResources().getStringArray(R.array.complaint_type_array);
        SharedPreferences shared_data = getSharedPreferences("LoginScreen", 0);
        can_mem_log_pers_comp=shared_data.getInt("can_mem_log_pers_comp",0);
        can_mem_log_comm_comp=shared_data.getInt("can_mem_log_comm_comp",0);

        // The array is copied into an ArrayList because the list from Arrays.asList has a fixed
        // size, and remove on it would throw UnsupportedOperationException.
        ArrayList<String> complainTypesList = new ArrayList<String>(Arrays.asList(complaintTypes));
        // Removal only matches entries exactly equal to "Personal" or "Community".
        if(can_mem_log_pers_comp==0 && complainTypesList.contains("Personal")){
            complainTypesList.remove("Personal");
        }

        if(can_mem_log_comm_comp==0 && complainTypesList.contains("Community")){
            complainTypesList.remove("Community");
        }

        // For example, if both flags are 0 and the array holds only those two types, the list is
        // empty and the else branch runs.
        if(complainTypesList.size()!=0) {
            listAdapter = new ArrayAdapter<String>(this,R.layout.new_comp_comptype_row, complainTypesList);
            compTypeListView.setAdapter(listAdapter);
            compTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent i = new Intent();
                    // Returns the displayed text, which NewCompAddDetail compares with "Community"
                    // when it receives it as its "comp_type" extra.
                    i.putExtra("comp_type", compTypeListView.getItemAtPosition(position).toString());
                    setResult(RESULT_OK, i);
                    finish();
                }
            });
        }else{
            Toast.makeText(this, "Member is not allowed to log personal & community complaints", Toast.LENGTH_SHORT).show();
            // Finishing without setResult gives the caller RESULT_CANCELED.
            finish();
        }

        // This still runs after the finish call above, because finish does not stop the rest of
        // onCreate.
        ViewGroup v = (ViewGroup)findViewById(R.id.complaints_layout) ;
        MultiThemeController.getInstance().ChangeColor(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
