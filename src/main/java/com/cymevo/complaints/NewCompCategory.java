/*
 * Shows the complaint categories stored in the local database as a table of rows and returns the
 * tapped one to the caller. getDataFromTable walks the category cursor, and fillCategoryTable
 * inflates one row per category, each with its own click listener holding that row's name and id.
 * A tap sets RESULT_OK with "category_name" and "category_id", then finishes.
 */
package com.cymevo.complaints;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;

public class NewCompCategory extends AppCompatActivity {
    private TableLayout categoryTable;
    Context context;
    ACComplaintsDataSource dbHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comp_category_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Choose Complaint Category");

        MultiThemeController.getInstance().setStatusBarColour(this);
        categoryTable = findViewById(R.id.new_comp_category_list);
        context = this;
        dbHelper = ACComplaintsDataSource.getInstanceDataSource(this);
        // Clearing the table before it is filled keeps rows from being added twice to the same
        // layout.
        categoryTable.removeAllViewsInLayout();
        getDataFromTable();
        ViewGroup v = (ViewGroup)findViewById(R.id.complaints_layout) ;
        MultiThemeController.getInstance().ChangeColor(v);


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void fillCategoryTable(String category_id, String category_name) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.complaintcategorylist, null);
        TextView category_name_txt = (TextView) v.findViewById(R.id.category_name_txt);
        category_name_txt.setText(category_name);
        View line_view=v.findViewById(R.id.line_view);
        // category_id was built from an int at the call site, so parseInt turns it back into the
        // same value, for example 7 to "7" to 7.
        v.setOnClickListener(new Ac_Complaint_Category_OnClickListner(category_name, Integer.parseInt(category_id)));
        categoryTable.addView(v);
    }

    public void getDataFromTable() {
        Cursor c = dbHelper.category_getTable();
        if (c != null) {
            if (c.getCount() > 0) {
                while (!c.isAfterLast()) {
                    // Column 1 holds the category id as an int and column 2 its display name.
                    fillCategoryTable(c.getInt(1) + "", c.getString(2));
                    c.moveToNext();
                }
                c.close();
            }
        }
    }
    /**
     * Each row gets its own listener instance, so a tap returns the name and id captured when that
     * row was built.
     */
    private class Ac_Complaint_Category_OnClickListner implements View.OnClickListener {

        private String category_name;
        private Integer category_id;

        public Ac_Complaint_Category_OnClickListner(String category_name,Integer category_id) {

            this.category_name=category_name;
            this.category_id=category_id;
        }

        @Override
        public void onClick(View v){

            Intent i=new Intent();
            i.putExtra("category_name", category_name);
            i.putExtra("category_id", category_id);
            setResult(RESULT_OK, i);
            finish();
        }
    }
}
