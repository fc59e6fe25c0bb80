/*
 * Shows the note templates the server returns and hands one back to the calling screen. onCreate
 * starts GetTemplateSync to fetch them and binds a TemplateAdapter to the shared templateList. The
 * task fills that list on the main thread once parsing succeeds. Typing in the search box runs
 * TemplatesFilter, which matches on name or description and swaps the adapter's visible list.
 * Tapping a row returns its description as "addNotesTextValue" with RESULT_OK and closes the
 * screen.
 */
package com.cymevo.complaints.admin;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Templates extends AppCompatActivity {

	Activity context;
	SearchView searchView;
	Toolbar toolbar;
	RecyclerView recyclerView;
	TemplateAdapter adapter;

	ProgressBar progress;


	/**
	 * Holds every loaded template. It is filled by GetTemplateSync on the main thread and is the
	 * source every search runs over.
	 */
	List<TemplateModel> templateList;

	public Templates() {


	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_templates);
		context = this;
		MultiThemeController.getInstance().setStatusBarColour(this);
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Templates");
		templateList = new ArrayList<>();
		// Must be found before execute(), because onPreExecute runs at once on this thread and
		// shows the spinner.
		progress = findViewById(R.id.progress_bar);
		recyclerView = findViewById(R.id.list);

		// Loaded rows arrive through onProgressUpdate, which is posted to the main thread and runs
		// after onCreate returns, so the adapter set below exists by then.
		new GetTemplateSync().execute();

		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new TemplateAdapter(context, templateList);
		recyclerView.setAdapter(adapter);


		ViewGroup root = findViewById(R.id.parent_layout);
		MultiThemeController.getInstance().ChangeColor(root);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_search1, menu);
		SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) searchItem.getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(context.getComponentName()));
		searchView.setQueryHint("Search");
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText1) {
				adapter.getFilter().filter(newText1);
				return true;
			}
		});
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				return false;
			}
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case android.R.id.home:
				finish();
				return true;

		}
		return false;
	}

	private class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.MyViewHolder> implements Filterable {
		Context context;
		List<TemplateModel> list;
		TemplatesFilter mFilter;

		public TemplateAdapter(Context context, List<TemplateModel> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Theme colours are applied when the row is inflated, not on each bind.
			View view = LayoutInflater.from(context).inflate(R.layout.template_sinlge_row, parent, false);
			ViewGroup root = view.findViewById(R.id.root_layout);
			MultiThemeController.getInstance().ChangeColor(root);
			return new MyViewHolder(view);
		}

		@Override
		public void onBindViewHolder(final MyViewHolder holder, final int position) {
			holder.template_desc.setText(list.get(position).getTemplate_description());
			// The limit counts characters after trimming, not rendered lines. A 150-character
			// description starts at three lines with the more icon; an 80-character one shows in
			// full with neither icon.
			if(list.get(position).getTemplate_description().trim().length() > 100){
				// Each bind starts collapsed, so a recycled holder left expanded does not carry
				// that state to the row it now shows.
				holder.moreOption.setVisibility(View.VISIBLE);
				holder.lessOption.setVisibility(View.GONE);
				holder.template_desc.setMaxLines(3);
			}
			else{
				holder.moreOption.setVisibility(View.GONE);
				holder.lessOption.setVisibility(View.GONE);
				holder.template_desc.setMaxLines(Integer.MAX_VALUE);
			}
			// The toggles change only this holder's views and store nothing on the model, so an
			// expanded row is collapsed again on its next bind.
			holder.moreOption.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					holder.template_desc.setMaxLines(Integer.MAX_VALUE);
					holder.moreOption.setVisibility(View.GONE);
					holder.lessOption.setVisibility(View.VISIBLE);
				}
			});
			holder.lessOption.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					holder.template_desc.setMaxLines(3);
					holder.moreOption.setVisibility(View.VISIBLE);
					holder.lessOption.setVisibility(View.GONE);
				}
			});

			holder.template_header.setText(list.get(position).getTemplate_name());
			// A tap returns the description, not the name or id. It reads the adapter's current
			// list, so the returned item is the one shown even while a search is active.
			holder.root_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.putExtra("addNotesTextValue", list.get(position).getTemplate_description());
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			});
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		class MyViewHolder extends RecyclerView.ViewHolder {
			TextView template_header, template_desc;
			RelativeLayout root_layout;
			ImageView moreOption;
			ImageView lessOption;
			public MyViewHolder(View itemView) {
				super(itemView);
				template_header = itemView.findViewById(R.id.txt_temp_name);
				template_desc = itemView.findViewById(R.id.txt_desc);
				root_layout = itemView.findViewById(R.id.root_layout);
				moreOption = itemView.findViewById(R.id.option_more);
				lessOption = itemView.findViewById(R.id.option_less);
			}
		}

		@Override
		public Filter getFilter() {
			// Created on first use from the adapter's list at that moment. No result has been
			// published yet, so that list is templateList, and later searches always scan every
			// template.
			if (mFilter == null) {
				mFilter = new TemplatesFilter(this, list);
			}
			return mFilter;
		}

		private class TemplatesFilter extends Filter {

			TemplateAdapter adapter;
			List<TemplateModel> list;

			public TemplatesFilter(TemplateAdapter adapter, List<TemplateModel> list) {
				this.adapter = adapter;
				this.list = list;
			}

			@Override
			protected FilterResults performFiltering(CharSequence charSequence) {
				FilterResults filterResults = new FilterResults();
				// A template matches if either its description or its name contains the query,
				// ignoring case. For example, "urgent" becomes "URGENT" and matches a name "Urgent
				// Repair". A null or empty query restores templateList.
				if (charSequence != null && charSequence.length() > 0) {
					charSequence = charSequence.toString().toUpperCase();

					ArrayList<TemplateModel> filteredWings = new ArrayList<>();

					// Runs on the Filter's worker thread over templateList itself.
					for (int i = 0; i < list.size(); i++) {
						if ((list.get(i).getTemplate_description().toUpperCase().contains(charSequence)
						)||(list.get(i).getTemplate_name().toUpperCase().contains(charSequence)))
						 {
							TemplateModel series = list.get(i);
							filteredWings.add(series);
						}
					}

					filterResults.count = filteredWings.size();
					filterResults.values = filteredWings;
				} else {
					filterResults.count = list.size();
					filterResults.values = list;
				}

				return filterResults;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
				// Both branches yield an ArrayList, either the new result or templateList, so the
				// cast holds.
				adapter.list = (ArrayList<TemplateModel>) filterResults.values;
				adapter.notifyDataSetChanged();
			}
		}
	}

	private class GetTemplateSync extends AsyncTask<String, String, String> {
		AppResponseBean response;
		String exceptionMsg = "";
		/**
		 * Parsed rows, kept apart from templateList until "0" is published, so the shown list
		 * changes only on the main thread.
		 */
		List<TemplateModel> loaded = new ArrayList<>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... strings) {

			try {
				ServerConnection ysc = new ServerConnection("m_get_complaint_note_templates");

				response = ysc.getResponse(context);
				// Only 200 and 500 lead to an update. Any other status publishes nothing, and only
				// the spinner is hidden afterward.
				if (response.getStatusCode() == 200) {
					JSONObject mainObject = new JSONObject(response.getAppData());
					JSONArray templateArray = mainObject.getJSONArray("note_template_list");
					if (templateArray.length() > 0) {

						for (int i = 0; i < templateArray.length(); i++) {

							// All five keys are required. A missing one raises JSONException,
							// which shows the system error, and rows read before it are not shown.
							loaded.add(new TemplateModel(
									templateArray.getJSONObject(i).getString("template_id"),
									templateArray.getJSONObject(i).getString("template_description"),
									templateArray.getJSONObject(i).getString("community_id"),
									templateArray.getJSONObject(i).getString("created_by"),
									templateArray.getJSONObject(i).getString("template_name")));
						}
					} else {
						// An empty array shows the alert and then also publishes "0", which adds
						// nothing since loaded is empty.
						exceptionMsg = "No Templates Available";
						publishProgress("1", "No Templates Available");
					}
					publishProgress("0");
				} else {
					if (response.getStatusCode() == 500) {
						exceptionMsg = context.getString(R.string.systemErrorMessage);
						publishProgress("1", exceptionMsg);
					}
				}
			} catch (ServerSystemException e) {
				exceptionMsg = context.getString(R.string.systemErrorMessage);
				publishProgress("1", exceptionMsg);
				e.printStackTrace();
			} catch (NoNetworkConnException e) {
				e.printStackTrace();
				exceptionMsg = context.getString(R.string.noNetworkConnection);
				publishProgress("1", exceptionMsg);
			} catch (NotAuthorizedException e) {
				exceptionMsg = context.getString(R.string.notAuthorizedError);
				publishProgress("1", exceptionMsg);
				e.printStackTrace();
			} catch (JSONException e) {
				exceptionMsg = context.getString(R.string.systemErrorMessage);
				publishProgress("1", exceptionMsg);
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// values[0] is "1" for any error and "0" for success. The message sent with "1" is not
			// read; exceptionMsg is shown instead.
			if (Integer.parseInt(values[0]) == 1) {
				new AcNotification().showalertdialog(context, exceptionMsg, false);
				progress.setVisibility(View.GONE);
			} else {
				templateList.addAll(loaded);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// Runs after every outcome, so the spinner is hidden even when nothing was published.
			progress.setVisibility(View.GONE);
		}
	}

	/**
	 * The constructor takes id, description, community, creator and then name, matching the parse
	 * order in doInBackground. All are strings, so swapped arguments would mix fields without any
	 * error.
	 */
	public static  class TemplateModel{
		String template_id, template_description, community_id, created_by,template_name;
		public TemplateModel(String template_id, String template_description, String community_id, String created_by,String template_name) {
			this.template_id = template_id;
			this.template_description = template_description;
			this.community_id = community_id;
			this.created_by = created_by;
			this.template_name=template_name;
		}
		public String getTemplate_name() {
			return template_name;
		}

		public String getTemplate_description() {
			return template_description;
		}
	}
}
