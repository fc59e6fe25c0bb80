/*
 * Lists complaint categories from ComplaintCategoryStore as tappable rows and opens AdminLogComp
 * for the row that is tapped. onCreate sets the layout, applies the theme and sets up a toolbar
 * with up navigation. onStart fetches the store, empties the table and rebuilds the rows every
 * time the screen becomes visible. Each row carries a CategoryClickListener holding its name and
 * numeric id, which it passes as extras to AdminLogComp before finishing this activity.
 */
package com.cymevo.acr.features.complaints.admin;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;

public class CompCategoryList extends AppCompatActivity {
	private TableLayout categoryTable;
	private Activity activity;
	/**
	 * Assigned only in onStart, so loadCategories works only after onStart has run.
	 */
	ComplaintCategoryStore categoryStore;
	private boolean navigatingToLog;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comp_category_list);
		categoryTable = (TableLayout) findViewById(R.id.complaint_table);
		activity = this;
		MultiThemeController.getInstance().applyThemeToActivity(this);
		activity.setTitle("Complaint Categories");
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Choose Complaint Category");
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.relative_layout);
		MultiThemeController.getInstance().applyThemeToViews(viewGroup);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar up arrow closes this screen. Other items return false so that default
		// handling continues.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onStart() {
		super.onStart();
		categoryStore = ComplaintCategoryStore.getInstance(activity);
		// Clearing first prevents duplicate rows when onStart runs again after the user returns to
		// this screen.
		categoryTable.removeAllViewsInLayout();
		loadCategories();
	}

	/**
	 * The id arrives as a string and is parsed with Integer.parseInt, so a non-numeric id throws
	 * NumberFormatException here.
	 */
	private void addCategoryRow(String categoryTypeId, String categoryType) {
		LayoutInflater mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.complaintcategorylist, null);

		TextView tView = view.findViewById(R.id.category_text);
		tView.setText(categoryType);
		view.findViewById(R.id.lineBreak);
		view.setOnClickListener(
				new CategoryClickListener(categoryType, Integer.parseInt(categoryTypeId)));
		categoryTable.addView(view);

	}

	public void loadCategories() {
		// Column 1 is read as the category id and column 2 as its name. Example: a row (x, 4,
		// "Billing") becomes addCategoryRow("4", "Billing") and a listener holding 4.
		Cursor cursor = categoryStore.getCategories();
		// A null or empty cursor adds no rows. Any non-null cursor is closed below in either case.
		if (cursor != null && cursor.getCount() > 0) {

			while (!cursor.isAfterLast()) {

				addCategoryRow(cursor.getInt(1) + "", cursor.getString(2));
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	private class CategoryClickListener implements View.OnClickListener {
		private String categoryType;
		private Integer categoryTypeId;

		public CategoryClickListener(String categoryType, Integer categoryTypeId) {
			this.categoryType = categoryType;
			this.categoryTypeId = categoryTypeId;
		}

		@Override
		public void onClick(View v) {
			navigatingToLog = true;
			Intent intent = new Intent(activity, AdminLogComp.class);
			intent.putExtra("category_type", categoryType);
			// The id is sent as an Integer extra and the name as a String extra.
			intent.putExtra("category_type_id", categoryTypeId);
			startActivity(intent);
			// Finishing removes this list from the back stack, so going back from AdminLogComp
			// skips it.
			finish();
		}
	}

}
