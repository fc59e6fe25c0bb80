/*
 * Shows the outstanding balance of each unit in one block chosen from a spinner, and lets the user
 * search the shown rows and open a unit's statement. onCreate reads block names and ids from the
 * local data source into a sorted map and fills the spinner; each selection stores the block id
 * and starts an AsyncIncome load. The load fetches the block's units from the server and passes
 * each row and each outcome to the UI thread as a string status code, which onProgressUpdate turns
 * into added rows or an empty, unauthorized or error state. UnitFinancialAdapter shows the shared
 * financials list, filters it from the search view's text and opens FinancialStatement when a
 * row's card is tapped.
 */
package com.cymevo.accounting;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.cymevo.R;
import com.cymevo.community.ACSeaMemDataSource;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnitWiseFinancials extends AppCompatActivity {
	// Views that the ButterKnife binding UnitWiseFinancials_ViewBinding fills.
	android.widget.LinearLayout llbackButton;
	android.widget.TextView tviewBackButton;
	android.widget.ImageView imgviewSearch;
	androidx.appcompat.widget.Toolbar toolbar;
	com.google.android.material.appbar.AppBarLayout appBarLayout;
	android.widget.TextView tviewtoolbarTitle;
	android.widget.RelativeLayout relativeLayoutheader;
	View no_results_view;
	com.cymevo.customviews.widgets.HexLoader bottomLoader;
	android.widget.TextView no_results_title;
	android.widget.TextView no_results_desc;
	/**
	 * The rows of the current block; the list adapter holds this same list object, and each load
	 * clears it and adds its rows to it.
	 */
	ArrayList<FinancialItem> financials;
	// The rows of the screen last opened, which FinancialSearch searches in memory.
	static ArrayList<FinancialItem> financialItems = new ArrayList<FinancialItem>();
	/**
	 * Adapter of the spinner's block names, replaced on each populateSpinner call.
	 */
	private ArrayAdapter<String> blocksAdapter;
	UnitFinancialAdapter adapter;
	/**
	 * blockDetails maps each block name to its id and, being a TreeMap, keeps the names sorted for
	 * the spinner; occupByValuesList maps an occupancy code from the server to the label shown on
	 * a row.
	 */
	TreeMap<String, String> blockDetails, occupByValuesList;
	/**
	 * Id of the block last selected in the spinner; doInBackground sends it as b_id, and a retry
	 * loads it again.
	 */
	String blockid;
	/**
	 * The load started last, which the next load's onPreExecute cancels.
	 */
	AsyncIncome incomeTask;
	ProgressBar progress;
	Activity mContext;
	ACSeaMemDataSource dbHelper;
	Spinner blocks_spinner;
	ListView mListView;
	TextView no_units_txt;
	AppResponseBean response;
	SearchView searchView;
	private View mErrorPanel;
	private TextView panelText1;
	Button retry;
	/**
	 * Set in doInBackground just before status 3 is published, and shown in the error panel.
	 */
	String exceptionMessage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unit_wise_financials);


		mListView = (ListView) findViewById(R.id.financial_list_view);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		blocks_spinner = (Spinner) findViewById(R.id.block_spinner);
		no_units_txt = (TextView) findViewById(R.id.no_unit_error);
		ViewStub stub = (ViewStub) findViewById(R.id.errorPanelStub);
		// The stub is inflated once here so that panelText1 and retry can be found, and the panel
		// stays hidden until a load fails.
		mErrorPanel = stub.inflate();
		panelText1 = (TextView) findViewById(R.id.errorTxt);
		retry = (Button) findViewById(R.id.btnRetryBlock);

		mErrorPanel.setVisibility(View.GONE);

		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.menu_member_financials_label);
		// mContext and dbHelper must be set before getBlocksFromDB, which reads blocks from
		// dbHelper and builds the spinner adapter with mContext.
		mContext = this;
		dbHelper = ACSeaMemDataSource.getInstanceDataSource(this);
		blockDetails = new TreeMap<String, String>();

		getBlocksFromDB();

		financials = new ArrayList<FinancialItem>();
		// Publishes this screen's rows through the static field, so FinancialSearch reads the same
		// list object that later loads fill.
		financialItems = financials;
		progress = (ProgressBar) findViewById(R.id.progress_bar_access_main);

		adapter = new UnitFinancialAdapter(this, financials);
		mListView.setAdapter(adapter);

		occupByValuesList = new TreeMap<String,String>();

		// Labels for the occupancy codes the server sends in occup_by; a code not in this map
		// gives a null label.
		occupByValuesList.put("OCCUPIEDBYOWNER", "Occupied by Owner");
		occupByValuesList.put("OCCUPIEDBYTENANT", "Occupied by Tenant");
		occupByValuesList.put("NOTOCCUPIED", "Not Occupied");
		occupByValuesList.put("OCCUPIEDBYBUILDER", "Occupied by Builder");
		occupByValuesList.put("SERVICEAPT", "Service Apartment");

		ViewGroup myContainer = (ViewGroup) findViewById(R.id.unit_financial);
		MultiThemeController.getInstance().ChangeColor(myContainer);
		MultiThemeController.getInstance().setStatusBarColour(UnitWiseFinancials.this);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void getBlocksFromDB() {
	    // Column 0 of each block row is taken as the id and column 1 as the name; the map is keyed
	    // by name, so two blocks with the same name keep the id of the later row.
	    Cursor cursor = dbHelper.getBlocks();
	    if (cursor != null && cursor.getCount() > 0) {
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		    	blockDetails.put(cursor.getString(1), cursor.getString(0));
			    cursor.moveToNext();
			}
		    cursor.close();
		    // The spinner lists block names in the TreeMap's sorted order; with no rows, no
		    // spinner adapter is set and no load starts.
		    populateSpinner(new ArrayList<String>(blockDetails.keySet()));
	    }
	}
	
	public void populateSpinner(ArrayList<String> blocks) {
		if (blocksAdapter != null)
			blocksAdapter.notifyDataSetChanged();
		blocksAdapter = new ArrayAdapter<String>(
				mContext,
				android.R.layout.simple_spinner_item, blocks);
		blocksAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Once laid out, the spinner reports its first item as selected, which starts the first
		// load without a tap.
		blocks_spinner.setAdapter(blocksAdapter);
		blocks_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapter1,
							View view, int position, long id) {
						String block_name = (String) blocks_spinner
								.getSelectedItem();

						// The selected name is turned back into its id through blockDetails before
						// the load reads blockid.
						blockid = blockDetails.get(block_name);
						// Runs on the thread pool, so a load for a new selection does not wait
						// behind an older one.
						new AsyncIncome().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR);

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
	}
	
	public class AsyncIncome extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			// Empties the list shown for the previous block while the new one loads, and cancels
			// that block's load if it still runs, so its rows are not mixed into this block's.
			if (incomeTask != null)
				incomeTask.cancel(false);
			incomeTask = this;
			financials.clear();
			adapter.notifyDataSetChanged();
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			ServerConnection conn = new ServerConnection("m_get_member_income_url");
			int key;
			try {
				conn.addParams("b_id", blockid);
				response = conn.getResponse(mContext);
				// The body is expected to be a JSON object whose income array holds one object per
				// unit.
				String result = response.getAppData();
				try {
					JSONObject object = new JSONObject(result);
					JSONArray array = object.getJSONArray("income");
					// An empty array publishes status 0, so the no-units text shows.
					if (array.length() == 0) {
						publishProgress("0");
					} else if (!isCancelled()) {
						financials.clear();
						for (int i = 0; i < array.length(); i++) {
							JSONObject json_obj = array.getJSONObject(i);
							String block = json_obj.getString("b_name");
							String ru_id = json_obj.getString("ru_id");
							String unit_num = json_obj.getString("ru_num");
							// getDouble throws JSONException when bal is missing or not numeric;
							// like any other parse error it is rethrown below as
							// ServerSystemException, so the error panel shows.
							Double bal = json_obj.getDouble("bal");
							String occup_by = json_obj.getString("occup_by");
							String occup_by_txt = occupByValuesList.get(occup_by);
							String owners = json_obj.getString("owners");
							String tenants = json_obj.getString("tenants");

							key = 4;

							// Each row goes to the UI thread as strings in this order: status 4,
							// label, balance, occupancy label, owners, tenants, ru_id, block. For
							// b_name A and ru_num 101 the label is A-101, and a bal of 1250.5
							// travels as the string 1250.5 and is parsed back in case 4.
							publishProgress(key + "", block + "-" + unit_num, bal.toString(), occup_by_txt, owners, tenants, ru_id, block);
						}

						key = 1;
						// Status 1 is published after every row, so the rebind it triggers sees
						// the full list.
						publishProgress(key + "");
					}
				} catch (JSONException e) {
					// Wrapping the parse error makes a malformed response show the same system
					// error message as a server failure.
					throw new ServerSystemException(e);
				}
			} catch (NotAuthorizedException e1) {
				Log.i("UnitWiseFinancials", e1.getMessage(), e1);
				// Status 2 shows an alert and leaves exceptionMessage unchanged.
				publishProgress("2");
			} catch (ServerSystemException e3) {
				Log.i("UnitWiseFinancials", e3.getMessage(), e3);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("3");
			} catch (NoNetworkConnException e4) {
				Log.i("UnitWiseFinancials", e4.getMessage(), e4);
				exceptionMessage = mContext.getString(R.string.noNetworkConnection);
				publishProgress("3");
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// The first value is a status code from doInBackground: 0 means no units, 1 means all
			// rows were sent, 2 means not authorized, 3 means failed with exceptionMessage set, 4
			// means one row follows. A cancelled load's updates still queued are dropped.
			if (isCancelled())
				return;
			int key = Integer.parseInt(values[0]);
			switch (key) {
				case 0:
					no_units_txt.setVisibility(View.VISIBLE);
					break;

				case 1:
					// Rows were added in case 4; this rebinds a new adapter over the full list and
					// drops any active search filter.
					refreshList();
					break;

				case 2:
					AcNotification notification = new AcNotification();
					notification
							.showAlert(
									true,
									mContext.getString(R.string.notAuthorizedError),
									mContext);
					break;

				case 3:
					progress.setVisibility(View.GONE);
					panelText1.setText(exceptionMessage);
					mErrorPanel.setVisibility(View.VISIBLE);
					// The listener is set again each time an error shows; a tap hides the panel
					// and loads the same blockid again, this time through execute() on the default
					// serial executor.
					retry.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v == retry) {
								progress.setVisibility(View.VISIBLE);
								mErrorPanel.setVisibility(View.GONE);
								AsyncIncome task = new AsyncIncome();
								task.execute();
							}
						}
					});
					break;

				case 4:
					FinancialItem financial = new FinancialItem();
					financial.setUnit_name(values[1]);
					// The balance is parsed back from its string form, and its sign later decides
					// the row's text color.
					financial.setOut_standing_amt(Double.parseDouble(values[2]));
					financial.setOccp_by(values[3]);
					financial.setOwners(values[4]);
					financial.setTenants(values[5]);
					financial.setRu_id(values[6]);
					financial.block_name = values[7];

					// The row goes into the list object the adapter holds, so notifyDataSetChanged
					// shows it at once while no search filter has replaced the shown list.
					financials.add(financial);
					adapter.notifyDataSetChanged();
					break;

			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs after each load that was not cancelled, whatever status that load published.
			progress.setVisibility(View.GONE);
		}

	}// inner class Asyn-task for getting UnitFinancials

	public void refreshList() {
		// The list is shared with the activity, not copied, so rows added to financials later
		// reach this adapter.
		adapter = new UnitFinancialAdapter(UnitWiseFinancials.this, financials);
		mListView.setAdapter(adapter);

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.admin_open_comp_menu, menu);
		// Of this menu, the search item is shown and the popup status item is hidden.
		menu.findItem(R.id.action_search).setVisible(true);

		MenuItem item = menu.findItem(R.id.menu_popup_status);
		item.setVisible(false);
	    // Associate searchable configuration with the SearchView
	    SearchManager searchManager =
	           (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
	    MenuItem searchItem = menu.findItem(R.id.action_search);
	    searchView =
	            (SearchView) searchItem.getActionView();
	    searchView.setSearchableInfo(
	            searchManager.getSearchableInfo(mContext.getComponentName()));
	    // Each change of the query text filters the current adapter, including one that
	    // refreshList has replaced; a submit is consumed and does nothing more.
	    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				adapter.getFilter().filter(newText);
				return true;
			}
	    });

	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the up arrow is handled, and it closes this screen; other items return false so
		// they are handled elsewhere.
		if (item.getItemId() != android.R.id.home) {
			return false;
		}
		finish();
		return true;
	}

	/**
	 * Shows financialList, which is either the full financials list or a filtered list made by
	 * FinancialsFilter; both start as the list passed to the constructor.
	 */
	private static class UnitFinancialAdapter extends BaseAdapter implements Filterable {
		private LayoutInflater inflater;
		Context mContext;
		ArrayList<? extends UnitFinancial> financialList;
		// The full list that the filter searches; financialList may hold a filtered part of it.
		ArrayList<? extends UnitFinancial> financials;

		public UnitFinancialAdapter(Context mContext, ArrayList<? extends UnitFinancial> financialList) {
			this.mContext = mContext;
			this.financialList = financialList;
			this.financials = financialList;
		}

		@Override
		public int getCount() {
			return financialList.size();
		}

		@Override
		public Object getItem(int position) {
			return financialList.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The inflater is fetched on the first bind and kept for later binds.
			if (inflater == null) {
				inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			if (convertView == null) {
				// A recycled row view is reused, so every view in it is set again below.
				convertView = inflater.inflate(R.layout.unit_wise_balance_amt_row, parent, false);
			}
			ViewGroup rowContainer = (ViewGroup) convertView.findViewById(R.id.unit_financial);
			MultiThemeController.getInstance().ChangeColor(rowContainer);
			TextView unitNameTxt = (TextView) convertView.findViewById(R.id.unit_name_txt);
			TextView outstandingTxt = (TextView) convertView.findViewById(R.id.outstanding_amt_txt);
			TextView occupiedByTxt = (TextView) convertView.findViewById(R.id.occupied_by_txt);
			TextView extraTxtOne = (TextView) convertView.findViewById(R.id.extra_info_two);
			TextView ownersTxt = (TextView) convertView.findViewById(R.id.owners_txt);
			TextView tenantsTxt = (TextView) convertView.findViewById(R.id.tenants_txt);
			TextView extraTxtTwo = (TextView) convertView.findViewById(R.id.extra_info_one);
			FrameLayout card = (CardView) convertView.findViewById(R.id.row_card);
			// Final, so the click listener below opens the statement of the row bound here.
			final UnitFinancial financial = financialList.get(position);
			unitNameTxt.setText(financial.getUnit_name());
			outstandingTxt.setText(String.format("%s %s", ACHelper.getSymbol(mContext),
					ACHelper.formatAmount(financial.getOut_standing_amt(), mContext)));
			// negative balances are highlighted in red
			if (financial.getOut_standing_amt() < 0.0) {
				outstandingTxt.setTextColor(mContext.getResources().getColor(R.color.red_color));
			} else {
				// A recycled row that showed a negative balance would keep red text, so a
				// non-negative balance resets it to the theme's primary color.
				outstandingTxt.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
			}
			occupiedByTxt.setText(financial.getOccp_by());
			ownersTxt.setText("Owners: " + financial.getOwners());
			tenantsTxt.setText("Tenants: " + financial.getTenants());
			// Tapping the card opens FinancialStatement with the unit's ru_id and its label, such
			// as A-101.
			card.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(UnitFinancialAdapter.this.mContext, FinancialStatement.class);
					intent.putExtra("ru_id", financial.getRu_id());
					intent.putExtra("ru_name", financial.getUnit_name());
					mContext.startActivity(intent);
				}
			});
			MultiThemeController.getInstance().ChangeColor(card);
			return convertView;
		}

		@Override
		public Filter getFilter() {
			// A new filter is made on each call, and its results replace financialList in the
			// adapter that made it.
			return new FinancialsFilter();
		}

		@Override
		public long getItemId(int position) {
			// The id is the position, so it changes when the filter changes the shown list.
			return position;
		}

		private class FinancialsFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// Filtering runs on a worker thread; a null or empty query gives back the full
				// list.
				if (constraint != null && constraint.length() != 0) {
					ArrayList<UnitFinancial> filtered = new ArrayList<UnitFinancial>();
					// match against unit name, owners or tenants
					for (UnitFinancial financial : financials) {
						// Matching is a case-insensitive substring test on the label, then owners,
						// then tenants; continue stops at the first match, so a row is added once.
						// For the query a-1, the row A-101 matches on its label.
						if (financial.getUnit_name().toLowerCase().contains(constraint.toString().toLowerCase())) {
							filtered.add(financial);
							continue;
						}
						if (financial.getOwners().toLowerCase().contains(constraint.toString().toLowerCase())) {
							filtered.add(financial);
							continue;
						}
						if (financial.getTenants().toLowerCase().contains(constraint.toString().toLowerCase())) {
							filtered.add(financial);
						}
					}
					results.values = filtered;
					results.count = filtered.size();
				} else {
					results.values = financials;
					results.count = financials.size();
				}
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Runs on the UI thread and swaps the shown list; financials, the full list, is
				// left as it was.
				financialList = (ArrayList<UnitFinancial>) results.values;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * A row as FinancialSearch reads it: its unit label, owners and block.
	 */
	static class FinancialItem extends UnitFinancial {
		/**
		 * Block name from the row's b_name, read by getBlockName.
		 */
		String block_name;

		public String getUnitName() {
			return getUnit_name();
		}

		public String getOwnerName() {
			return getOwners();
		}

		public String getBlockName() {
			return block_name;
		}
	}

	/**
	 * The list adapter of FinancialSearch's results: the rows of this screen's list.
	 */
	static class FinancialAdapter extends UnitFinancialAdapter {
		/**
		 * Takes FinancialItem rows, so the base adapter's filter and card taps apply to
		 * FinancialSearch's results.
		 */
		public FinancialAdapter(Context mContext, ArrayList<FinancialItem> financialList) {
			super(mContext, financialList);
		}
	}

	/**
	 * One unit's row as the list shows it; the balance is a boxed Double, which getView unboxes to
	 * compare with zero.
	 */
	static class UnitFinancial {
		String occp_by;
		Double out_standing_amt;
		String owners;
		String ru_id;
		String tenants;
		String unit_name;

		public String getUnit_name() {
			return unit_name;
		}

		public void setUnit_name(String unit_name) {
			this.unit_name = unit_name;
		}

		public Double getOut_standing_amt() {
			return out_standing_amt;
		}

		public void setOut_standing_amt(Double out_standing_amt) {
			this.out_standing_amt = out_standing_amt;
		}

		public String getOccp_by() {
			return occp_by;
		}

		public void setOccp_by(String occp_by) {
			this.occp_by = occp_by;
		}

		public String getOwners() {
			return owners;
		}

		public void setOwners(String owners) {
			this.owners = owners;
		}

		public String getTenants() {
			return tenants;
		}

		public void setTenants(String tenants) {
			this.tenants = tenants;
		}

		public String getRu_id() {
			return ru_id;
		}

		public void setRu_id(String ru_id) {
			this.ru_id = ru_id;
		}
	}
}
