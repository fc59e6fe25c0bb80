/*
 * Lists every complaint category as a tappable row and hands the chosen one to AdminLogComp.
 * onCreate sets up the layout, toolbar and theme colours. onStart then fetches the categories
 * through the shared data source and inflates one row per cursor row into the table. Tapping a row
 * starts AdminLogComp with the category name and numeric id, then closes this screen.
 */
package com.cymevo.complaints.admin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;

public class CompCategoryList extends AppCompatActivity {
	
	private final String TAG = "CompCategoryList";

	private Activity context;
	ACAdminComplaintsDataSource dbHelper; 
	private TableLayout categoryTable;
	private boolean isCancelled;
	
	/**
	 * Runs each time the screen becomes visible, after onCreate has set context and categoryTable;
	 * the table is emptied first so returning to the screen does not duplicate rows.
	 */
	@Override
	public void onStart() {
		super.onStart();
		dbHelper = ACAdminComplaintsDataSource.getInstanceDataSource(context);
		categoryTable.removeAllViewsInLayout();
		getDataFromTable();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the toolbar Up arrow is handled, and it closes this screen; any other item returns
		// false.
		switch (item.getItemId()) {
        // Respond to the action bar's Up/Home button
        case android.R.id.home:
            finish();
            return true;
			
		}
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
 		super.onCreate(savedInstanceState);
		setContentView(R.layout.comp_category_list);
 		categoryTable = (TableLayout) findViewById(R.id.complaintcategorytable);
 		this.context = this;

		MultiThemeController.getInstance().setStatusBarColour(this);

 		this.context.setTitle("Complaint Categories");
		Toolbar toolbar = findViewById(R.id.ac_comp_list_toolbar);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
 		ab.setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Choose Complaint Category");
		ViewGroup complaint_log_layout = (ViewGroup)findViewById(R.id.comp_cat_list);
		MultiThemeController.getInstance().ChangeColor(complaint_log_layout);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	/**
	 * Captures one category's name and id so each row's click sends its own values.
	 */
	private class Ac_Complaint_Category_OnClickListner implements View.OnClickListener
    {
    	private String category_name;
    	private Integer category_id;
    	
    	public Ac_Complaint_Category_OnClickListner(String cat_name, Integer category_id)
    	{
    		this.category_name = cat_name;
    		this.category_id = category_id;
    	}
    	
		@Override
		public void onClick(View v) {
			isCancelled = true;
			Intent intent = new Intent(context, AdminLogComp.class);
			intent.putExtra("category_type", category_name);
			intent.putExtra("category_type_id", category_id);
			
			startActivity(intent);
			// finish removes this list from the back stack, so leaving AdminLogComp does not
			// return here.
			finish();
			}	
    }
	
	private void fillCategoryTable(String categoryId, String categoryName)
	{
		// Get the LayoutInflater service
	    LayoutInflater inflater = (LayoutInflater) context
	      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 
	    // Inflate the custom layout/view
	    View customView = inflater.inflate(R.layout.complaintcategorylist,null);
	    
	    TextView category_name = (TextView)customView.findViewById(R.id.complaintcat_name);
	    category_name.setText(categoryName);

		View view1 = customView.findViewById(R.id.complaint_open_image);

	    // The id arrives as a decimal string and is parsed back to an Integer; a non-numeric id
	    // would throw NumberFormatException here.
	    customView.setOnClickListener(new Ac_Complaint_Category_OnClickListner(categoryName, Integer.parseInt(categoryId)));
	    
	    
	    categoryTable.addView(customView);
		
	}
	
	/**
	 * Reads columns by position, not name: column 1 as the integer id and column 2 as the name, in
	 * the column order category_getTable returns. The cursor is closed here after the loop, also
	 * when it has no rows.
	 */
	public void getDataFromTable() {

		Cursor cursor = dbHelper.category_getTable();
		if(cursor != null && cursor.getCount() > 0) {

			while(!cursor.isAfterLast()) {
				String catID = cursor.getInt(1)+"";
				String catName = cursor.getString(2);
				fillCategoryTable(catID, catName);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}

	}
}
