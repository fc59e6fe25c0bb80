/*
 * Lets the user tick one or more root-cause templates for a complaint category and sends them back
 * to the calling screen. onCreate reads comp_category_id from the launching intent and starts
 * GetTemplateSync to fetch the templates. It also binds a TemplateAdapter to the shared
 * templateList. The search box runs the adapter's TemplatesFilter, which swaps the adapter's
 * visible list but leaves templateList alone. Both lists hold the same TemplateModel objects, so
 * ticks made while a search is active stay on the models. The submit button gathers ticked models
 * into an id-to-name map and returns it as the "sel_templates" extra.
 */
package com.cymevo.complaints.admin;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RCATemplates extends AppCompatActivity {
	/**
	 * This activity, used to inflate views and show dialogs, and read from the task's background
	 * thread for getString.
	 */
	Activity context;
	SearchView searchView;
	Toolbar toolbar;
	RecyclerView recyclerView;
	TemplateAdapter adapter;
    /**
     * Sent as "category_id" in the request. It stays -1 when the launching intent has no
     * "comp_category_id" extra, and -1 is then sent as is.
     */
    int comp_category_id = -1;
    Button btn_submit;
	ProgressBar progress;


    /**
     * Holds every loaded template. GetTemplateSync fills it on the main thread, the submit button
     * reads it, and the filter searches it; the filter and the success update both lock on this
     * object.
     */
    List<TemplateModel> templateList;

	public RCATemplates() {}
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
		// makes the spinner visible.
		progress = findViewById(R.id.progress_bar);
		recyclerView = findViewById(R.id.list);
        comp_category_id = getIntent().getIntExtra("comp_category_id", -1);
		// The task fills templateList once loaded. The adapter built below is given this
		// same list object, not a copy.
		new GetTemplateSync().execute();

		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		// The task's rows reach the list only through onProgressUpdate, which runs on the main
		// thread after onCreate returns, so this adapter is already attached by then.
		adapter = new TemplateAdapter(context, templateList);
		recyclerView.setAdapter(adapter);

        btn_submit = findViewById(R.id.btn_submit);
		btn_submit.setVisibility(View.VISIBLE);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // Keyed by template id, so two models with the same id keep only the later name.
                // It walks templateList rather than the adapter's list, so ticked templates hidden
                // by the current search still count.
                HashMap<String, String> selTemplateMap = new HashMap<>();
                for (TemplateModel model : templateList) {
                    if (model.is_selected) {
                        selTemplateMap.put(model.getTemplate_id(), model.getTemplate_name());
                    }
                }
                // With nothing ticked the screen stays open and shows a message. Otherwise the map
                // goes back with RESULT_OK and the screen closes.
                if (selTemplateMap.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("sel_templates", selTemplateMap);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(context, R.string.rca_templates_valid_msg, Toast.LENGTH_LONG).show();
                }
			}
		});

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
		// Every text change, including clearing the box, re-runs the filter. Submit only consumes
		// the event, since filtering has already happened while typing.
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
		// Returning false lets the SearchView handle its own closing.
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

			// The up arrow closes without calling setResult, so the caller gets RESULT_CANCELED
			// and no map.
			case android.R.id.home:
				finish();
				return true;

		}
		return false;
	}

    /**
     * Shows one checkbox row per template. list starts as templateList, and TemplatesFilter later
     * replaces it with either a filtered copy or templateList itself.
     */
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
            // Theme colours are applied once, when a row view is inflated, not on every bind.
            View view = LayoutInflater.from(context).inflate(R.layout.template_rca, parent, false);
            ViewGroup root = view.findViewById(R.id.root_layout);
            MultiThemeController.getInstance().ChangeColor(root);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.template_desc.setText(list.get(position).getTemplate_name());
            // Drop the recycled listener before restoring this row's checked state
            holder.btn_select.setOnCheckedChangeListener(null);
            holder.btn_select.setChecked(list.get(position).isIs_selected());
            // Writes the tick to the model at the bound position in the adapter's current list.
            // That model is the same instance held in templateList, which submit reads.
            holder.btn_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        list.get(position).setIs_selected(true);
                    } else {
                        list.get(position).setIs_selected(false);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public Filter getFilter() {
            // Built on first use from the adapter's list at that moment. The filter exists before
            // any result is published, so that list is always templateList, and each search runs
            // over all templates rather than over an earlier result.
            if (mFilter == null) {
                mFilter = new TemplatesFilter(this, list);
            }
            return mFilter;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView template_desc;
            CheckBox btn_select;

            public MyViewHolder(View itemView) {
                super(itemView);
                template_desc = itemView.findViewById(R.id.txt_desc);
                RelativeLayout root_layout = itemView.findViewById(R.id.root_layout);
                btn_select = itemView.findViewById(R.id.btn_select);
            }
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
                // Case-insensitive substring test on the name: the query "leak" becomes "LEAK" and
                // matches "Pipe Leak". A null or empty query gives back templateList itself,
                // restoring the full list.
                if (charSequence != null && charSequence.length() > 0) {
                    charSequence = charSequence.toString().toUpperCase();

                    ArrayList<TemplateModel> filteredNoteTemplates = new ArrayList<>();

                    // Runs on the Filter's worker thread. Locking templateList keeps this scan
                    // from overlapping the addAll in onProgressUpdate, which takes the same lock.
                    synchronized (list) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getTemplate_name().toUpperCase().contains(charSequence)) {
                                TemplateModel series = list.get(i);
                                filteredNoteTemplates.add(series);
                            }
                        }
                    }

                    filterResults.count = filteredNoteTemplates.size();
                    filterResults.values = filteredNoteTemplates;
                } else {
                    filterResults.count = list.size();
                    filterResults.values = list;
                }

                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because both branches yield an ArrayList: the new result, or
                // templateList, which onCreate created as an ArrayList.
                adapter.list = (ArrayList<TemplateModel>) filterResults.values;
                adapter.notifyDataSetChanged();
            }
        }
    }
	/**
	 * Loads the category's templates. publishProgress("1") shows exceptionMsg in an alert whose
	 * button closes the screen. "0" marks success and shows the loaded templates.
	 */
	private class GetTemplateSync extends AsyncTask<String, String, String> {
		AppResponseBean response;
		String exceptionMsg = "";
		/**
		 * Rows parsed on the background thread. They are copied into templateList only when "0" is
		 * published, so the shown list changes only on the main thread.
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
				ServerConnection ysc = new ServerConnection("m_get_rca_templates_url");
                ysc.addParams("category_id", comp_category_id);
				response = ysc.getResponse(context);
				// Only 200 and 500 are handled. Any other status publishes nothing; onPostExecute
				// just hides the spinner and the list stays empty.
				if (response.getStatusCode() == 200) {
					JSONObject mainObject = new JSONObject(response.getAppData());
					JSONArray templateArray = mainObject.getJSONArray("rca_templates");
					if (templateArray.length() > 0) {
						for (int i = 0; i < templateArray.length(); i++) {
							// A missing key throws JSONException, which lands in the system-error
							// branch below. Rows read before the failure are not shown.
							loaded.add(new TemplateModel(templateArray.getJSONObject(i).getString("rca_template_id"),
									templateArray.getJSONObject(i).getString("rca_template_name")));
						}
					} else {
						// An empty array shows the alert and then falls through to publish "0" as
						// well, which adds nothing because loaded is empty.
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
			// read here; the dialog takes exceptionMsg instead.
			if (Integer.parseInt(values[0]) == 1) {
				// exceptionMsg is rendered as HTML. Because the dialog's button calls finish()
				// without setResult, the caller gets RESULT_CANCELED.
				new AcNotification().showAlertDialog(context, 0, Html.fromHtml(exceptionMsg), null,
						"OK", false, true, new OnDialogClickListener() {
							@Override
							public void onDialogClick(int button) {
								finish();
							}
						}, "Alert", true);

				progress.setVisibility(View.GONE);
			} else {
				synchronized (templateList) {
					templateList.addAll(loaded);
				}
				adapter.notifyDataSetChanged();
			}
		}
		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// Runs after every outcome, including statuses that published nothing, so the spinner
			// is always hidden at the end.
			progress.setVisibility(View.GONE);
		}
	}
    
    /**
     * is_selected is the only mutable field. The master list and any filtered list share these
     * instances, so a tick shows in both.
     */
    public static class TemplateModel {
        String template_id;
        String template_name;
        boolean is_selected = false;

        public TemplateModel(String template_id, String template_name) {
            this.template_id = template_id;
            this.template_name = template_name;
        }

        public boolean isIs_selected() {
            return is_selected;
        }

        public void setIs_selected(boolean is_selected) {
            this.is_selected = is_selected;
        }

        public String getTemplate_name() {
            return template_name;
        }

        public String getTemplate_id() {
            return template_id;
        }
    }
}
