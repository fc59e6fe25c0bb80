/*
 * Shows a city-filtered shop screen: a spinner of cities, a swiping gallery of featured items and
 * a two-column table of service categories. On view creation GetCities fetches the city list off
 * the main thread and fills the spinner, restoring the city saved under "comm_city" in the
 * "LoginScreen" preferences. Choosing a real city saves it and starts GetApnaBazaar with that
 * city's key, which streams categories and featured items to the main thread through numbered
 * progress codes. Code 5 leads to addAttachmentIntoRowLayout, which draws the table, and code 1
 * builds a new GalleryPagerAdapter over the featured list. Errors show an inline panel whose retry
 * button restarts the load.
 */
package com.cymevo.bazaar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bazaar extends Fragment {
	/**
	 * Spinner whose entries are the display names collected in the city list; the entry at
	 * position 0 is the "Select City" placeholder.
	 */
	Spinner city_list;
	GalleryPagerAdapter pagerAdapter;
	/**
	 * The gallery, cast to ClickableViewPager so that item clicks can open a featured item's link.
	 */
	ClickableViewPager viewPager;
	ArrayAdapter<String> dataAdapter;
	Activity context;
	/**
	 * Display names in spinner order. Entries are appended only on the main thread, in GetCities
	 * case 0.
	 */
	ArrayList<String> city;
	/**
	 * Set on the background thread just before an error code is published, then read on the main
	 * thread when that code is handled.
	 */
	String exceptionMessage;
	TextView no_service;
	TableLayout serviceTable;
	private LayoutInflater inflater;
	ProgressBar progressBar;
	ScrollView scrollView;
	/**
	 * Static, so every instance of this fragment shares it; it is reassigned in each onCreateView.
	 */
	static SharedPreferences preferences;
	SharedPreferences.Editor editor;
	Button myorder;
	View mErrorpanel;
	TextView panelText, select_city;
	/**
	 * Maps a city's display name to the key the server expects. The JSON key is stored as the
	 * value, so a repeated display name keeps only the last key read.
	 */
	HashMap<String, String> city_Map;
	Button retry;
	/**
	 * provider_list holds featured items for the gallery and service_list holds categories for the
	 * table; each is cleared and refilled on the main thread for every load.
	 */
	ArrayList<BazaarService> provider_list, service_list;
	/**
	 * Spinner position of the chosen city, reused when the spinner is repopulated.
	 */
	int selectedpos;
	/**
	 * Replaced in onCreateView by the saved city or by "Select City", so this starting text is
	 * never shown.
	 */
	String selected_city = "null";
	/**
	 * Page count returned by the gallery adapter. The adapter constructor sets it to the list size
	 * and code 9 resets it to 0.
	 */
	int count = 0;
	/**
	 * The last two scroll states the gallery reported; compared only while it sits on page 0 or 3.
	 */
	private int currentState, previousState;
	/**
	 * Set to 1 by populateSpinner when the saved city is missing from the list, and back to 0 when
	 * a real city is picked. While it is 1, selecting "Select City" leaves the screen as it is
	 * instead of clearing it.
	 */
	int i = 0;

	public void onResume() {
		super.onResume();
		Log.i("Resume called", "is called");
	}

	public void onPause() {
		super.onPause();
		Log.i("Paused called", "is called");
	}

	public void onStop() {
		super.onStop();
		Log.i("Stoped called", "is called");
	}

	public void onDestroy() {
		super.onDestroy();
		Log.i("Destroyed called", "is called");
	}

	/**
	 * Makes the gallery wrap around between its first and last page. Only positions 0 and 3 count
	 * as ends.
	 */
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int i) {
			Log.e("onPageSelected", "pageSelected:" + i);
		}

		@Override
		public void onPageScrolled(int i, float v, int i2) {
			Log.e("onPageScrolled", "pageSelected" + i + ",positionOffset:" + v + "," + "positionOffsetPixel:" + i2);
		}

		@Override
		public void onPageScrollStateChanged(int i) {
			// The current item is read before the state is recorded, so a drag that began on an
			// end page is judged by that page.
			int currentItem = viewPager.getCurrentItem();

			if (currentItem == 3 || currentItem == 0) {

				previousState = currentState;
				currentState = i;

				// A drag that ends idle without leaving the page means the user pushed past an
				// end. For example, dragging right on page 3 and letting go jumps to page 0, and
				// dragging left on page 0 jumps to page 3.
				if (previousState == ViewPager.SCROLL_STATE_DRAGGING && currentState == ViewPager.SCROLL_STATE_IDLE) {

					viewPager.setCurrentItem((currentItem == 0) ? 3 : 0);
				}
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.bazaar, container, false);
		viewPager = (ClickableViewPager) view.findViewById(R.id.bazaar_adv);
		// Clears any child views left in the pager before it is given a new adapter.
		viewPager.removeAllViewsInLayout();
		viewPager.setClipToPadding(false);
		// Keeps up to three pages on each side of the current one alive, so the wrap-around jump
		// reuses views that are already built.
		viewPager.setOffscreenPageLimit(3);

		city_list = (Spinner) view.findViewById(R.id.city_list);
		no_service = (TextView) view.findViewById(R.id.no_service);
		select_city = (TextView) view.findViewById(R.id.selectcity);
		scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
		// Content stays hidden until a dashboard load finishes in GetApnaBazaar.onPostExecute.
		scrollView.setVisibility(View.INVISIBLE);
		no_service.setVisibility(View.GONE);

		serviceTable = (TableLayout) view.findViewById(R.id.service_table);

		select_city.setVisibility(View.GONE);
		context = (Activity) getActivity();

		city = new ArrayList<String>();
		provider_list = new ArrayList<BazaarService>();
		myorder = (Button) view.findViewById(R.id.myorder);
		service_list = new ArrayList<BazaarService>();
		// "City" is the default value meaning no city has been saved yet; GetCities tests for the
		// same text.
		preferences = context.getSharedPreferences("LoginScreen", 0);
		editor = preferences.edit();

		if (!preferences.getString("comm_city", "City").equals("City")) {
			selected_city = preferences.getString("comm_city", "City");
		} else {
			// if no city is selected
			selected_city = "Select City";
		}
		// The error panel is inflated once here; its text view and retry button are looked up only
		// after inflation, since they exist only then.
		ViewStub stub = (ViewStub) view.findViewById(R.id.error_panel_layout);
		mErrorpanel = stub.inflate();
		panelText = (TextView) view.findViewById(R.id.reog_network_error);
		retry = (Button) view.findViewById(R.id.retry);
		mErrorpanel.setVisibility(View.GONE);
		new ProgressDialog(context, R.style.MyAlertDialogStyle);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		city_Map = new HashMap<String, String>();
		// call for getting cities
		new GetCities().execute();
		ViewGroup viewGroup = view.findViewById(R.id.bazzar_layout);
		// Applies the current theme colours to the layout tree and the status bar.
		MultiThemeController.getInstance().ChangeColor(viewGroup);
		MultiThemeController.getInstance().setStatusBarColour(getActivity());
		return view;
	}

	/**
	 * One entry in either list. Categories use name, image, offer count, price and id; featured
	 * items use name, image, id and link.
	 */
	public class BazaarService {
		/**
		 * price keeps the server's text as is, including the text "null", which the table shows as
		 * the special-price label.
		 */
		String item_image, item_id, item_url, itme_name, price, offer;

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getOffer() {
			return offer;
		}

		public void setOffer(String offer) {
			this.offer = offer;
		}

		public String getItem_image() {
			return item_image;
		}

		public String getItme_name() {
			return itme_name;
		}

		public void setItem_image(String item_image) {
			this.item_image = item_image;
		}

		public void setItme_name(String itme_name2) {
			itme_name = itme_name2;
		}

		public String getItem_id() {
			return item_id;
		}

		public void setItem_id(String item_id) {
			this.item_id = item_id;
		}

		public String getItem_url() {
			return item_url;
		}

		public void setItem_url(String item_url) {
			this.item_url = item_url;
		}

	}

	/**
	 * Loads the city list. Progress codes: 0 adds a city name, 1 shows the error panel with retry,
	 * 2 shows the not-authorized alert, and 3 fills the spinner.
	 */
	protected class GetCities extends AsyncTask<Void, String, Void> {

		protected void onPreExecute() {
			super.onPreExecute();
			// Cleared only in case 1 here; on success the dashboard load that follows a city
			// selection hides it.
			progressBar.setVisibility(View.VISIBLE);
			Log.i(" asysc get city ", "called");

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// The server route is picked by this name; the response is read through getAppData.
			ServerConnection conn = new ServerConnection("m_bazaar_cities_url");

			try {
				String resStr = conn.getResponse(context).getAppData();

				JSONObject json = new JSONObject(resStr);
				JSONArray citiesarray = json.getJSONArray("cities");
				// Only the first element of "cities" and of "bazaar_cities" is read; any further
				// elements are ignored.
				JSONObject cities_obj = citiesarray.getJSONObject(0);
				JSONArray bazzar_cities = cities_obj.getJSONArray("bazaar_cities");
				JSONObject bazzarcities_obj = bazzar_cities.getJSONObject(0);
				// --------get bazzar city----
				Iterator it = bazzarcities_obj.keys();
				// add select city
				publishProgress("0", "Select City");
				while (it.hasNext()) {
					Log.i("still doin ", "called");
					String keyString = (String) it.next();
					// Each key's value is the display name shown in the spinner, and the key is
					// kept for server calls.
					city_Map.put(bazzarcities_obj.getString(keyString), keyString);
					// Names are sent to the main thread one by one; the city list is filled there
					// so that it is touched on only one thread.
					publishProgress("0", String.valueOf(bazzarcities_obj.getString(keyString)));

				}

				// Preferences are read again here instead of reusing the state from onCreateView,
				// so a city saved in the meantime is honoured.
				if (preferences.getString("comm_city", "City").equals("City")) {

					// -------------get complex city---------------
					JSONArray complex_city_array = cities_obj.getJSONArray("complex_city");
					JSONObject complex_city_obj = complex_city_array.getJSONObject(0);

					Iterator it1 = complex_city_obj.keys();

					// get city by default complex city
					if (selected_city.equals("Select City")) {
						// Every entry in the first "complex_city" object is visited, and the last
						// one read becomes the default city and is saved. With entries a→"X" and
						// b→"Y", "Y" is kept.
						while (it1.hasNext()) {
							String keyString = (String) it1.next();

							selected_city = complex_city_obj.getString(keyString);
							editor.putString("comm_city", selected_city);
							editor.apply();
							Log.i("Seclected", "City is doinbackground" + selected_city);
						}
					}
				}
				else {
					// With a city already saved, that saved name wins over whatever onCreateView
					// set.
					selected_city = preferences.getString("comm_city", "Select City");
				}
				// update that cities is selected

				publishProgress("3");
			}

			catch (ServerSystemException | JSONException e) {
				e.printStackTrace();
				exceptionMessage = context.getString(R.string.systemErrorMessage);
				publishProgress("1");
			} catch (NoNetworkConnException e) {
				e.printStackTrace();
				exceptionMessage = context.getString(R.string.noNetworkConnection);
				publishProgress("1");
			} catch (NotAuthorizedException e) {
				e.printStackTrace();
				exceptionMessage = context.getString(R.string.systemErrorMessage);
				// Not authorized uses its own code, which shows a blocking alert instead of the
				// retry panel.
				publishProgress("2");

			}
			return null;
		}

		protected void onProgressUpdate(String... doInBackgroundArg) {
			super.onProgressUpdate(doInBackgroundArg);

			// Every first argument must be numeric text, because it is parsed as an int; a code
			// with no matching case does nothing.
			switch (Integer.parseInt(doInBackgroundArg[0])) {
			case 0:
				Log.i("onprgraess update", "case " + doInBackgroundArg[0] + "called");
				city.add(doInBackgroundArg[1]);

				break;
			case 1:
				panelText.setText(exceptionMessage);
				showLogic(mErrorpanel);
				if (progressBar.getVisibility() == View.VISIBLE)
					progressBar.setVisibility(View.GONE);
				// The listener is replaced on each error, so one tap starts exactly one new load.
				// The list is cleared first so that the names from the retry do not pile up behind
				// the old ones.
				retry.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						hideLogic(mErrorpanel);
						city.clear();
						new GetCities().execute();
					}
				});
				break;

			case 2:
				AcNotification notification = new AcNotification();
				notification.showAlert(true, context.getString(R.string.notAuthorizedError), getActivity());

				break;
			case 3:
				Log.i("onprgraess update", "case " + doInBackgroundArg[0] + "called");
				// Skipped when no name arrived. The "Select City" placeholder is always added
				// before this code, so it only happens if no updates ran.
				if (city.size() > 0) {
					populateSpinner(city);
				}

				break;

			}

		}

		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

		}
	}

	/**
	 * Resets both lists, the table and the city list, then reloads from the start. It is the retry
	 * path after a dashboard error.
	 */
	public void allstart() {
		city.clear();
		provider_list.clear();
		service_list.clear();
		serviceTable.removeAllViews();
		scrollView.setVisibility(View.INVISIBLE);
		new GetCities().execute();
	}

	/**
	 * Binds the names to the spinner and selects the saved city, or the placeholder at position 0
	 * when the saved city is not in the list.
	 */
	public void populateSpinner(ArrayList<String> lables) {
		Log.i("populate spinner", "called");
		if (getContext() != null) {
			dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, lables);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			city_list.setAdapter(dataAdapter);
			// The previous position is applied first and is corrected below once the saved city's
			// index is known.
			city_list.setSelection(selectedpos);

			if (lables.contains(selected_city)) {
				selectedpos = lables.indexOf(selected_city);
				city_list.setSelection(selectedpos);
			}

			else {
				// A saved city the server no longer offers falls back to the placeholder. The
				// no-service text is shown and the flag set here keeps the select-city prompt from
				// replacing it.
				selectedpos = 0;
				i = 1;
				no_service.setVisibility(View.VISIBLE);
				select_city.setVisibility(View.GONE);

				city_list.setSelection(0);
			}

			city_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> spinner, View arg1, int arg2, long arg3) {
					// The placeholder clears the gallery and the table and hides them, but only
					// when the flag is 0, that is after a real city has been chosen at least once.
					if (city_list.getSelectedItem().equals("Select City")) {
						if (i == 0) {
							select_city.setVisibility(View.VISIBLE);
							no_service.setVisibility(View.GONE);
							viewPager.removeAllViewsInLayout();
							viewPager.setVisibility(View.INVISIBLE);
							provider_list.clear();
							service_list.clear();
							viewPager.removeAllViewsInLayout();
							serviceTable.removeAllViews();
							serviceTable.setVisibility(View.INVISIBLE);
							// the adapter only exists once featured items were loaded
							if (pagerAdapter != null) {
								pagerAdapter.notifyDataSetChanged();
							}
						}
					} else {

						// A real city is saved at once, so the next onCreateView and GetCities
						// restore it.
						selectedpos = arg2;
						viewPager.setVisibility(View.VISIBLE);
						selected_city = city_list.getSelectedItem().toString();
						i = 0;

						// save data
						editor.putString("comm_city", selected_city);
						editor.apply();
						viewPager.removeAllViewsInLayout();
						no_service.setVisibility(View.GONE);
						select_city.setVisibility(View.GONE);
						serviceTable.removeAllViews();

						// call for  get data

						if (city_Map.containsKey(selected_city)) {

							new GetApnaBazaar().execute(city_Map.get(selected_city));

						}
					}
				}

				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

		}

	}

	/**
	 * Loads the dashboard for one city key, passed as arg0[0]. Codes: 6 adds a category, then 5
	 * draws the table. 7 adds a featured item, then 1 builds the gallery. 2 means no categories, 3
	 * is an error with retry, 4 is not authorized. 8 and 9 clear the category and featured lists.
	 */
	protected class GetApnaBazaar extends AsyncTask<String, String, Void> {

		/**
		 * The content is hidden for the whole load and shown again in onPostExecute.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			Log.i("get apnabazzar", "called");
			scrollView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... arg0) {

			try {
				ServerConnection conn = new ServerConnection("m_bazaar_dashboard_url");
				// The server expects the city key from the city map here, not the display name.
				conn.addParams("city", arg0[0]);
				String resStr = conn.getResponse(context).getAppData();
				JSONObject json = new JSONObject(resStr);
				JSONArray arr_dashBoard = json.getJSONArray("bazaar_dashboard");
				JSONObject dashBoard_obj = arr_dashBoard.getJSONObject(0);
				JSONArray arr_categories = dashBoard_obj.getJSONArray("service_categories");

				// category
				if (arr_categories.length() == 0) {
					// Lists are cleared on the UI thread by codes 8 and 9, queued behind any
					// earlier load's updates. The items are appended there too, in cases 6 and 7.
					publishProgress("8");
					publishProgress("2");
				} else {
					// Code 8 is queued before the category items, so the earlier categories are
					// cleared before the new ones are added.
					publishProgress("8");
					for (int i = 0; i < arr_categories.length(); i++) {
						JSONObject obj_service = arr_categories.getJSONObject(i);
						publishProgress("6", obj_service.getString("c_name"), obj_service.getString("c_image"),
								obj_service.getString("services_count"), obj_service.getString("lowest_price"),
								obj_service.getString("c_id"));
					}
					// Queued after every category, so the table is drawn once from the complete
					// list.
					publishProgress("5");
				}

				JSONArray arr_featured_service = dashBoard_obj.getJSONArray("featured_items");
				// Featured items are processed after categories, so an empty category list still
				// goes on to load the gallery.
				if (arr_featured_service.length() == 0) {
					publishProgress("9");

					publishProgress("1");
				} else {
					publishProgress("9");
					for (int i = 0; i < arr_featured_service.length(); i++) {
						JSONObject obj_featured_service = arr_featured_service.getJSONObject(i);
						publishProgress("7", obj_featured_service.getString("item_name"),
								obj_featured_service.getString("item_image_url"),
								obj_featured_service.getString("item_id"), obj_featured_service.getString("item_url"));

					}

					publishProgress("1");
				}

			} catch (ServerSystemException | JSONException e) {
				e.printStackTrace();

				exceptionMessage = context.getString(R.string.systemErrorMessage);
				publishProgress("3");
			} catch (NoNetworkConnException e) {
				e.printStackTrace();
				exceptionMessage = context.getString(R.string.noNetworkConnection);
				publishProgress("3");
			} catch (NotAuthorizedException e) {
				e.printStackTrace();
				exceptionMessage = context.getString(R.string.notAuthorizedError);
				publishProgress("4");

			}
			return null;
		}

		protected void onProgressUpdate(String... doInBackgroundArg) {
			super.onProgressUpdate(doInBackgroundArg);

			// Any code, even an item being added, hides the progress bar and scrolls the content
			// back to the top.
			int state = Integer.parseInt(doInBackgroundArg[0]);
			progressBar.setVisibility(ProgressBar.GONE);
			scrollView.smoothScrollTo(0, 0);
			switch (state) {
			case 1:

				// An empty featured list hides the pager instead of setting an adapter with no
				// pages.
				if (provider_list.size() > 0) {
					viewPager.setVisibility(View.VISIBLE);
					viewPager.removeAllViewsInLayout();
					// A new adapter is built for each load; its constructor sets the page count to
					// the current list size.
					pagerAdapter = new GalleryPagerAdapter(context, provider_list);

					viewPager.setAdapter(pagerAdapter);

				} else {
					viewPager.setVisibility(View.GONE);
					viewPager.removeAllViewsInLayout();
				}
				break;

			case 2:

				// No categories hides both the table and the gallery. The featured codes that
				// follow can show the gallery again.
				no_service.setVisibility(View.GONE);
				serviceTable.setVisibility(View.GONE);
				viewPager.setVisibility(View.INVISIBLE);
				break;

			case 3:

				panelText.setText(exceptionMessage);
				showLogic(mErrorpanel);
				// Retry here runs allstart, which reloads the cities too, not only the dashboard
				// for one city.
				retry.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						hideLogic(mErrorpanel);
						allstart();

					}
				});
				break;

			case 4:

				AcNotification notification = new AcNotification();
				notification.showAlert(true, context.getString(R.string.notAuthorizedError), getActivity());

				break;

			case 5:
				no_service.setVisibility(View.GONE);
				serviceTable.setVisibility(View.VISIBLE);
				addAttachmentIntoRowLayout(service_list, context);
				break;
			case 6:
				BazaarService obj_category = new BazaarService();
				obj_category.setItem_image(doInBackgroundArg[2]);
				// Category names are shown in upper case; featured item names are kept as sent.
				obj_category.setItme_name(doInBackgroundArg[1].toUpperCase());
				obj_category.setOffer(doInBackgroundArg[3]);
				if (doInBackgroundArg[4] != null)
					obj_category.setPrice(doInBackgroundArg[4]);
				else
					obj_category.setPrice("Special Price");
				obj_category.setItem_id(doInBackgroundArg[5]);
				service_list.add(obj_category);

				break;
			case 7:
				BazaarService obj_featured_item = new BazaarService();
				obj_featured_item.setItem_image(doInBackgroundArg[2]);
				obj_featured_item.setItme_name(doInBackgroundArg[1]);
				obj_featured_item.setItem_id(doInBackgroundArg[3]);
				obj_featured_item.setItem_url(doInBackgroundArg[4]);
				provider_list.add(obj_featured_item);

				break;
			case 8:
				service_list.clear();
				break;
			case 9:
				provider_list.clear();
				count = 0;
				if (pagerAdapter != null) {
					pagerAdapter.notifyDataSetChanged();
				}
				break;

			}

		}

		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			progressBar.setVisibility(ProgressBar.GONE);
			serviceTable.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Serves one ImageView per featured item. Its page count comes from the fragment's count
	 * field, not from the list it is given.
	 */
	public class GalleryPagerAdapter extends PagerAdapter {
		private final Context context;
		ArrayList<BazaarService> provider_list;
		LayoutInflater inflater;

		public GalleryPagerAdapter(Context context, ArrayList<BazaarService> service_list) {
			this.context = context;
			// Holds the caller's list itself, so clearing or filling it through code 7 or 9
			// changes what this adapter shows.
			provider_list = service_list;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// This sets the fragment-level count, so getCount stays at this size until a new
			// adapter is built or a new load clears the list.
			count = provider_list.size();
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			// Each page's key object is its own ImageView, as returned from instantiateItem.
			return view.equals(object);
		}

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			inflater.inflate(R.layout.provider_pager, container, false);
			// Each page is a plain padded ImageView that is stretched to fill the page.
			final ImageView imageView = new ImageView(context);
			imageView.setPadding(10, 10, 10, 10);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			String url = provider_list.get(position).getItem_image();
			ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();
			// Loads the bitmap through the app's shared Volley ImageLoader. A failed load shows an
			// error icon, and a response without a bitmap leaves the view empty.
			imageLoader.get(url, new ImageLoader.ImageListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

					Log.e("data", "Image Load Error: " + error.getMessage());
					imageView.setImageResource(R.drawable.ic_error_black_24dp);

				}

				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {

					if (response.getBitmap() != null) {
						// load image into imageview
						imageView.setImageBitmap(response.getBitmap());
					}
				}
			});

			// Reset on every page built. The listener reads the adapter's list at click time,
			// using the position passed in the click.
			viewPager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener() {

				@Override
				public void onItemClick(int position) {
					// An item whose link is empty text is not clickable. Any other link is opened
					// in whatever app handles ACTION_VIEW for that URI.
					if (!provider_list.get(position).getItem_url().equals("")) {
						// Create intent
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(provider_list.get(position).getItem_url()));
						startActivity(intent);
					}
				}
			});

			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

			// Removes the view that instantiateItem added for this page.
			container.removeView((ImageView) object);

		}
	}

	/**
	 * Small static helpers used to show and hide the error panel.
	 */
	public static void showLogic(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public static void hideLogic(View view) {
		view.setVisibility(View.GONE);
	}

	/**
	 * Draws the category table from the list, two cards per inflated row. Each card shows the
	 * name, the offer count, a formatted price or the special-price label, and a network image,
	 * and opens ServiceDetails on click.
	 */
	public void addAttachmentIntoRowLayout(final ArrayList<BazaarService> service_list, final Context context) {

		// The inflater is created once, on the first call, and then reused.
		if (inflater == null)
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		TableRow row;

		int index = 1;
		int id;

		// Never added to the table, since each pair gets its own inflated layout.
		row = new TableRow(context);
		row.removeAllViews();

		// two categories per row; a trailing odd one gets its own row below
		for (index = 1; index < service_list.size(); index += 2) {

			id = index;

			View layout = inflater.inflate(R.layout.bazaar_gridview, null, false);
			ViewGroup viewGroup = (ViewGroup) layout.findViewById(R.id.gv_layout_new);
			MultiThemeController.getInstance().ChangeColor(viewGroup);
			final CardView card_view_layout_one = (CardView) layout.findViewById(R.id.gv_layout_first);

			final CardView card_view_layout_two = (CardView) layout.findViewById(R.id.gv_layout_second);

			final NetworkImageView image1 = (NetworkImageView) layout.findViewById(R.id.category_image);

			TextView catname1 = (TextView) layout.findViewById(R.id.category_name);

			TextView services1 = (TextView) layout.findViewById(R.id.lowest_price_or_offer);
			catname1.setText(service_list.get(id - 1).getItme_name());
			// An offer count of exactly "1" takes the singular word; any other text, "0" included,
			// takes the plural.
			if (service_list.get(id - 1).getOffer().equals("1"))
				services1.setText(service_list.get(id - 1).getOffer() + " Offer");
			else {
				services1.setText(service_list.get(id - 1).getOffer() + " Offers");
			}

			TextView price_value1 = (TextView) layout.findViewById(R.id.special_price_value);

			TextView special_value1 = (TextView) layout.findViewById(R.id.actual_price_value);

			TextView price_label1 = (TextView) layout.findViewById(R.id.special_price_value_text);

			final BazaarService bazaar_item1 = service_list.get(id - 1);

			// Price formatting needs the fragment attached, for the currency symbol and the amount
			// format; when detached, the price views keep their layout defaults. The price must be
			// numeric text or "null".
			if (isAdded()) {
				// "null" is compared as text, which is how a JSON null price comes through as a
				// string.
				if (!bazaar_item1.getPrice().equals("null")) {
					special_value1.setVisibility(View.GONE);
					price_value1.setText(String.format("%s %s", ACHelper.getSymbol(context),
							ACHelper.formatAmount(Double.valueOf(bazaar_item1.getPrice()), context)));
				} else {
					price_label1.setVisibility(View.INVISIBLE);
					price_value1.setVisibility(View.INVISIBLE);
					special_value1.setVisibility(View.VISIBLE);
				}
			}

			String url2 = bazaar_item1.getItem_image();

			ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();
			image1.setImageUrl(url2, imageLoader);
			// ImageLoader.getImageListener shows the loading icon at first and the fallback icon
			// if the load fails.
			imageLoader.get(url2,
					ImageLoader.getImageListener(image1, R.drawable.bazar_loading_icon, R.drawable.bazar_icon));

			final NetworkImageView image2 = (NetworkImageView) layout.findViewById(R.id.category_image_two);
			TextView catname2 = (TextView) layout.findViewById(R.id.category_name_two);
			TextView services2 = (TextView) layout.findViewById(R.id.lowest_price_or_offer_two);
			TextView price_value2 = (TextView) layout.findViewById(R.id.special_price_value_two);
			TextView price_label2 = (TextView) layout.findViewById(R.id.special_price_value_text_two);

			TextView special_value2 = (TextView) layout.findViewById(R.id.actual_price_value_two);

			// Always true inside this loop, because index is less than the list size; the second
			// card is filled on every pass.
			if ((id + 1 <= service_list.size())) {
				card_view_layout_two.setVisibility(View.VISIBLE);
				final BazaarService bazaar_item2 = service_list.get(id);
				catname2.setText(bazaar_item2.getItme_name());
				if (bazaar_item2.getOffer().equals("1"))
					services2.setText(bazaar_item2.getOffer() + " Offer");
				else {
					services2.setText(bazaar_item2.getOffer() + " Offers");
				}

				if (isAdded()) {
					if (!bazaar_item2.getPrice().equals("null")) {
						special_value2.setVisibility(View.GONE);
						price_value2.setText(String.format("%s %s", ACHelper.getSymbol(context),
								ACHelper.formatAmount(Double.valueOf(bazaar_item2.getPrice()), context)));
					} else {
						price_label2.setVisibility(View.INVISIBLE);
						price_value2.setVisibility(View.INVISIBLE);
						special_value2.setVisibility(View.VISIBLE);
					}
				}

				String url3 = bazaar_item2.getItem_image();
				Log.i("url is ", url3);
				image2.setImageUrl(url3, imageLoader);
				imageLoader.get(url3,
						ImageLoader.getImageListener(image2, R.drawable.bazar_loading_icon, R.drawable.bazar_icon));
				// add row view on table layout
				serviceTable.addView(layout);
				card_view_layout_one.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ACHelper.setAnalayticUserActions("Bazaar", getActivity());
						Intent myIntent = new Intent(context, ServiceDetails.class);
						myIntent.putExtra("s_id", (bazaar_item1.getItem_id()));
						// The city key is looked up at click time, so it follows the city selected
						// when the card is tapped.
						myIntent.putExtra("city", city_Map.get(selected_city));
						// FLAG_ACTIVITY_CLEAR_TOP reuses a ServiceDetails already in the task,
						// closing any activities above it.
						myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(myIntent);

					}
				});

				card_view_layout_two.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ACHelper.setAnalayticUserActions("Bazaar", getActivity());
						Intent myIntent = new Intent(context, ServiceDetails.class);
						myIntent.putExtra("s_id", (bazaar_item2.getItem_id()));
						myIntent.putExtra("city", city_Map.get(selected_city));
						myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(myIntent);

					}
				});

			}

		}

		// Holds only when the list size is odd: the loop leaves index one past its last pair, at
		// the size itself. For 5 items index is 5, so item 4 gets a row alone. An empty list
		// leaves index at 1 and draws nothing.
		if (index == service_list.size()) {
			id = index;

			View layout = inflater.inflate(R.layout.bazaar_gridview, null, false);
			ViewGroup viewGroup = (ViewGroup) layout.findViewById(R.id.gv_layout_new);
			MultiThemeController.getInstance().ChangeColor(viewGroup);
			final CardView card_view_layout_one = (CardView) layout.findViewById(R.id.gv_layout_first);
			final CardView card_view_layout_two = (CardView) layout.findViewById(R.id.gv_layout_second);
			final NetworkImageView image1 = (NetworkImageView) layout.findViewById(R.id.category_image);

			TextView catname1 = (TextView) layout.findViewById(R.id.category_name);
			// The unused second card is made INVISIBLE rather than GONE, so the single card keeps
			// the width of half a row.
			card_view_layout_two.setVisibility(View.INVISIBLE);
			TextView services1 = (TextView) layout.findViewById(R.id.lowest_price_or_offer);
			catname1.setText(service_list.get(id - 1).getItme_name());
			if (service_list.get(id - 1).getOffer().equals("1"))
				services1.setText(service_list.get(id - 1).getOffer() + " Offer");
			else {
				services1.setText(service_list.get(id - 1).getOffer() + " Offers");
			}

			TextView price_value1 = (TextView) layout.findViewById(R.id.special_price_value);

			TextView special_value1 = (TextView) layout.findViewById(R.id.actual_price_value);

			TextView price_label1 = (TextView) layout.findViewById(R.id.special_price_value_text);

			final BazaarService bazaar_item1 = service_list.get(id - 1);

			if (isAdded()) {
				if (!bazaar_item1.getPrice().equals("null")) {
					special_value1.setVisibility(View.GONE);
					price_value1.setText(String.format("%s %s", ACHelper.getSymbol(context),
							ACHelper.formatAmount(Double.valueOf(bazaar_item1.getPrice()), context)));
				} else {
					price_label1.setVisibility(View.INVISIBLE);
					price_value1.setVisibility(View.INVISIBLE);
					special_value1.setVisibility(View.VISIBLE);
				}
			}

			String url2 = bazaar_item1.getItem_image();
			Log.i("url is ", url2);
			ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();
			image1.setImageUrl(url2, imageLoader);
			imageLoader.get(url2,
					ImageLoader.getImageListener(image1, R.drawable.bazar_loading_icon, R.drawable.bazar_icon));
			serviceTable.addView(layout);
			card_view_layout_one.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent myIntent = new Intent(context, ServiceDetails.class);
					myIntent.putExtra("s_id", (bazaar_item1.getItem_id()));
					myIntent.putExtra("city", city_Map.get(selected_city));
					myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myIntent);

				}
			});
		}

	}

	/**
	 * Each start attaches the wrap-around page listener and sets the my-orders button to open
	 * MyOrderList.
	 */
	public void onStart() {
		super.onStart();
		Log.i(" BAZAR onstart called", "is called");
		viewPager.addOnPageChangeListener(onPageChangeListener);

		myorder.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// open your order list activit
				Intent myIntent = new Intent(getActivity(), MyOrderList.class);
				startActivity(myIntent);

			}
		});
	}

}
