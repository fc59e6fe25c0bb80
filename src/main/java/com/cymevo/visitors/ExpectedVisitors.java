/*
 * Loads the unit's visitor list from a server endpoint, shows it in a pull-to-refresh ListView
 * with a different row style for each visitor type, and lets the user cancel a visitor pass after
 * giving a reason. OpenComplaintsAsynk fetches and parses the JSON off the UI thread and reports
 * the outcome through string codes in onProgressUpdate, where expectedList and the adapter are
 * updated. Cancelling runs in a fixed order: a row's delete button records delete_position,
 * showPopup collects the reason, and DeleteVisitorAsynk sends the guid and removes that index once
 * the server answers 200. Both tasks write the shared response and exceptionMessage fields, which
 * their UI-thread callbacks then read.
 */
package com.cymevo.visitors;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own refresh listener, so a pull-to-refresh gesture calls onRefresh.
 */
public class ExpectedVisitors extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
	ListView mListView;
	/**
	 * Assigned in onAttach and used by both tasks and the adapter for strings, server calls and
	 * image loading, including from doInBackground.
	 */
	Activity mContext;
	private final String TAG="Exc";
	/**
	 * Shared by both tasks; whichever task called getResponse last leaves its result here.
	 */
	AppResponseBean response;
	/**
	 * Set in doInBackground before code 2 or 3 is published, then read on the UI thread in
	 * onProgressUpdate.
	 */
	String exceptionMessage = null;
	View no_visitors_view;
	ProgressBar progressBar;
	/**
	 * Stays null until the first load that publishes code 1; case 4 of the load task checks it for
	 * null before notifying.
	 */
	OpenCompAdapter adapter;
	View mErrorpanel,search_action;
	/**
	 * The adapter keeps this same list reference, so clearing, filling or removing from it and
	 * then calling notifyDataSetChanged redraws the rows.
	 */
	ArrayList<Visitors> expectedList;
	TextView panelText,header_lbl;
	Button retry;

	View dialogLayout;
	private AlertDialog alertDialog;
	Toolbar toolbar;

	private SwipeRefreshLayout swipeRefreshLayout;


	/**
	 * Filled from the "LoginScreen" preferences in onCreateView; comm_name and comm_address are
	 * later passed to ShareVisitorPass.
	 */
	String default_community = "", uname = "", comm_name = "", comm_id = "", comm_address = "";
	/**
	 * Index of the row whose delete button was tapped last; DeleteVisitorAsynk removes this index
	 * on success.
	 */
	int delete_position=0;
	
	@Override
	public void onAttach(Activity context) {

		super.onAttach(context);
		// onAttach runs before onCreateView, so mContext is set by the time the views are built
		// and a task is started.
		this.mContext=context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootview=inflater.inflate(R.layout.excepted_visitors_tab, container, false);
		mListView=rootview.findViewById(R.id.list);
		progressBar=rootview.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		// A ViewStub can be inflated only once; the inflated view is kept so showLogic and
		// hideLogic can toggle it.
		mErrorpanel=((ViewStub) rootview.findViewById(R.id.errorStub)).inflate();
		panelText=rootview.findViewById(R.id.panelText);
		retry=rootview.findViewById(R.id.retry);
		swipeRefreshLayout= rootview.findViewById(R.id.swipe_container);
		header_lbl=rootview.findViewById(R.id.header_lbl);
		header_lbl.setVisibility(View.GONE);

		swipeRefreshLayout.setOnRefreshListener(this);

		mErrorpanel.setVisibility(View.GONE);
		mContext.overridePendingTransition(R.anim.layout_blink, R.anim.cb_face_out);
		no_visitors_view = rootview.findViewById(R.id.ll_no_visitors);
		// Mode 0 is private mode. Missing keys fall back to the literals given, so
		// default_community becomes "uname", comm_name becomes "community" and comm_id stays null.
		SharedPreferences sp_login = getActivity().getSharedPreferences("LoginScreen", 0);
		default_community = sp_login.getString("cname", "uname");
		comm_address = sp_login.getString("comm_address", "");
		uname = sp_login.getString("uname", "");
		comm_name = sp_login.getString("cname", "community");
		comm_id = sp_login.getString("comm_id", null);

		ACHelper.setAnalayticUserActions("View_Expected_Visitor",getActivity());
		ViewGroup mainlayout = rootview.findViewById(R.id.expectedVisitorsLayout);
		MultiThemeController.getInstance().ChangeColor(mainlayout);
		return rootview;
	}

	

	/**
	 * No menu is inflated; this only adjusts the activity's tab bar, search action and toolbar,
	 * and it is called because onCreate sets setHasOptionsMenu(true).
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
		TabLayout tlTopHeader = (TabLayout) mContext.getWindow().getDecorView().findViewById(R.id.tabs);
		tlTopHeader.setVisibility(View.VISIBLE);
		search_action=mContext.getWindow().getDecorView().findViewById(R.id.search_action);
		search_action.setVisibility(View.GONE);
		toolbar=(Toolbar) mContext.getWindow().getDecorView().findViewById(R.id.toolbar);
		toolbar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		// Created in onCreate rather than onCreateView, so the list outlives a rebuilt view and
		// exists before any task runs.
		expectedList=new ArrayList<ExpectedVisitors.Visitors>();
		setHasOptionsMenu(true);
	}

	/**
	 * Reloads whenever the tab becomes visible. The mListView check skips calls that arrive before
	 * onCreateView has built the views.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && mListView!=null){
			new ExpectedVisitors.OpenComplaintsAsynk().execute();
		}
	}

	@Override
	public void onStart(){
		super.onStart();
		// Clears the ListView's child views before a fresh load starts on every start.
		mListView.removeAllViewsInLayout();
		// The thread pool executor lets this load run alongside other tasks, whereas the execute()
		// calls elsewhere use AsyncTask's serial executor.
		new ExpectedVisitors.OpenComplaintsAsynk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		 
	}


	/**
	 * Empties the list and hides the error and empty views before reloading. The swipe spinner is
	 * stopped right away, and progressBar shows the load from onPreExecute on.
	 */
	@Override
	public void onRefresh() {
		expectedList.clear();
		mErrorpanel.setVisibility(View.GONE);
		mListView.setAdapter(adapter);
		no_visitors_view.setVisibility(View.GONE);
		new ExpectedVisitors.OpenComplaintsAsynk().execute();
		swipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * showLogic and hideLogic only change the error panel's visibility; both tasks and the retry
	 * button use them.
	 */
	public static void showLogic(View errorPanel) {
		errorPanel.setVisibility(View.VISIBLE);

	}

	public static void hideLogic(View errorPanel) {
		errorPanel.setVisibility(View.GONE);

	}

	/**
	 * Publishes "1" when rows were parsed, "2" for an error with an optional server message, "3"
	 * when not authorized and "4" when the array is empty. doInBackground always returns true and
	 * onPostExecute is empty, so every UI change happens in onProgressUpdate.
	 */
	class OpenComplaintsAsynk extends AsyncTask<String, String, Boolean> {
		/**
		 * Made new in onPreExecute for each run and filled off the UI thread; it is only copied
		 * into expectedList on the UI thread in case 1.
		 */
		ArrayList<Visitors> tempVisList;

		@Override
		protected Boolean doInBackground(final String... params) {
			try {
				ServerConnection server = new ServerConnection(
						"m_get_past_expected_visitors_by_unit_url");
				response = server.getResponse(mContext);
				// Any status other than 200 publishes code 2 together with the server's status
				// message, which case 2 shows in place of exceptionMessage when it is not null.
				if(response.getStatusCode() == 200)
				{
					String networkResponse=response.getAppData();
					JSONObject json_obj=new JSONObject(networkResponse);
					JSONArray comp_arr=json_obj.getJSONArray("visitors");
					if (comp_arr.length() == 0) {
						publishProgress("4");
					} else {
						for (int i = 0; i < comp_arr.length(); i++) {
							JSONObject json=comp_arr.getJSONObject(i);
							Visitors visitor=new Visitors();
							// Null JSON fields become "-", except guid, which becomes "". The row
							// code tests for "-" to hide an empty mobile number.
							visitor.setVis_name(json.isNull("vis_name")?"-":json.getString("vis_name"));
							visitor.setUnit(json.isNull("ru_num")?"-":json.getString("ru_num"));
							visitor.setBlock(json.isNull("block_name")?"-":json.getString("block_name"));
							visitor.setMob(json.isNull("vis_mob")?"-":json.getString("vis_mob"));
							visitor.setGuid(json.isNull("guid")?"":json.getString("guid"));
							visitor.set_to_meet(json.isNull("to_meet")?"-":json.getString("to_meet"));
							visitor.setVerif_code(json.isNull("verification_code")?"-":json.getString("verification_code"));
							visitor.setVisitor_type(json.isNull("visitor_type")?"-":json.getString("visitor_type"));
							visitor.setVisitor_org(json.isNull("visitor_org")?"-":json.getString("visitor_org"));
							visitor.setVisitor_org_url(json.isNull("visitor_org_url")?"-":json.getString("visitor_org_url"));
							visitor.setApproved_start_datetime(json.isNull("approved_start_datetime")?"-":json.getString("approved_start_datetime"));
							visitor.setApproved_end_datetime(json.isNull("approved_end_datetime")?"-":json.getString("approved_end_datetime"));
							visitor.setVisitor_vehicle(json.isNull("visitor_vehicle")?"-":json.getString("visitor_vehicle"));
							// v_date is reformatted by ACHelper using the "yyyy-MM-dd" pattern; a
							// missing date shows as "-".
							if (!json.isNull("v_date"))
							{
								String provided_dob=json.getString("v_date");
								String datetime = ACHelper.getCommonTimeFormates(provided_dob, "yyyy-MM-dd", mContext);
								visitor.setDate(datetime);
							}
							else
							{
								visitor.setDate("-");
							}
								tempVisList.add(visitor);
						}
						publishProgress("1");
					}
				}else {
					exceptionMessage = mContext
							.getString(R.string.systemErrorMessage);
					publishProgress("2", response.getStatusMessage());
				}

			} catch (ServerSystemException e) {
				Log.i(TAG, e.getMessage(), e);
				exceptionMessage = mContext
						.getString(R.string.systemErrorMessage);
				publishProgress("2");
			} catch (NoNetworkConnException e) {
				Log.i(TAG, e.getMessage(), e);
				exceptionMessage = mContext
						.getString(R.string.noNetworkConnection);
				publishProgress("2");
			} catch (NotAuthorizedException e) {
				Log.i(TAG, e.getMessage(), e);
				exceptionMessage = mContext
						.getString(R.string.systemErrorMessage);
				publishProgress("3");
			} catch (JSONException e) {
				Log.i(TAG, e.getMessage(), e);
				exceptionMessage = mContext
						.getString(R.string.systemErrorMessage);
				publishProgress("2");
			}
			return true;
		}

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			tempVisList = new ArrayList<Visitors>();
		}

		@Override
		protected void onProgressUpdate(String... mesage) {
			progressBar.setVisibility(View.GONE);
			// The first value is always a code string published by doInBackground, so parseInt
			// sees only "1" to "4".
			switch (Integer.parseInt(mesage[0])) {
			case 1:			
				no_visitors_view.setVisibility(View.GONE);
				swipeRefreshLayout.setVisibility(View.VISIBLE);
				// Clear then addAll keeps expectedList as the same object that the delete task and
				// the adapter use.
				expectedList.clear();
				expectedList.addAll(tempVisList);
				// A new adapter is built and bound on every successful load.
				adapter = new OpenCompAdapter(mContext, expectedList);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				// A non-200 reply with the message "Bad request" shows "Bad request"; an exception
				// publishes only "2", so length is 1 and exceptionMessage is shown.
				panelText.setText(mesage.length > 1 && mesage[1] != null ? mesage[1] : exceptionMessage);
				showLogic(mErrorpanel);
				// The retry listener is replaced on each error; tapping it hides the panel and
				// starts a fresh load.
				retry.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideLogic(mErrorpanel);
						new ExpectedVisitors.OpenComplaintsAsynk().execute();
					}
				});
				break;
			case 3:
				// Code 3 shows the not-authorized alert and does not touch the list.
				AcNotification notification=new AcNotification();
				notification.showAlert(true, mContext.getString(R.string.notAuthorizedError),mContext);
				break;
			case 4:
				// The server has no rows, so any rows still listed are cleared and the empty view
				// is shown.
				expectedList.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				no_visitors_view.setVisibility(View.VISIBLE);
				break;
			default:
				break;

			}

		}

		@Override
		protected void onPostExecute(Boolean result) {
		}

	}

	// params: [0] cancellation reason, [1] visitor guid
	protected class DeleteVisitorAsynk extends AsyncTask<String,String,Boolean>
	{
        /**
         * guid and reaason are kept on the task so the retry button can resend the same cancel
         * request.
         */
        String guid="";
        String reaason="";
		@Override
		protected Boolean doInBackground(String... params) {

			try{
                guid =params[1];
                reaason =params[0];

                ServerConnection server = new ServerConnection(
                        "m_cancel_intimated_visitor_pass_url");

                // The endpoint gets the visitor's guid and the reason text typed in showPopup.
                server.addParams("guid",params[1]);
                server.addParams("cancellation_reason",params[0]);


                response = server.getResponse(mContext);
                // Only status 200 counts as success; any other status publishes code 2.
                if (response.getStatusCode() == 200) {
                    publishProgress("1");

                } else {
                    publishProgress("2",response.getStatusMessage());
                }

            }
            catch (ServerSystemException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext
                        .getString(R.string.systemErrorMessage);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext
                        .getString(R.string.noNetworkConnection);
                publishProgress("2");
            } catch (NotAuthorizedException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext
                        .getString(R.string.systemErrorMessage);
                publishProgress("3");
            }

			return true;
		}

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
            ArrayList<Visitors> tempVisList = new ArrayList<Visitors>();
		}

        @Override
        protected void onProgressUpdate(String... message) {
            progressBar.setVisibility(View.GONE);
            switch (Integer.parseInt(message[0])) {
                case 1:
                    // The index is removed only if it still lies inside the list. With three rows
                    // and delete_position 2, the last row goes; if a reload left two rows, nothing
                    // is removed. When the last row is removed, the empty view is shown.
                    if(expectedList !=null && expectedList.size() > delete_position) {
                        expectedList.remove(delete_position);
                        if(expectedList.size()==0)
                            no_visitors_view.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    Toast.makeText(mContext, "Visitor has been cancelled successfully", Toast.LENGTH_SHORT).show();
                    break;

                case 2:
                    panelText.setText(exceptionMessage);
                    showLogic(mErrorpanel);
                    // Retrying resends the stored reason and guid in the same order as the first
                    // call.
                    retry.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            hideLogic(mErrorpanel);
                            new ExpectedVisitors.DeleteVisitorAsynk().execute(reaason,guid);
                        }
                    });
                    break;
                case 3:
                    // Code 3 shows the not-authorized alert without changing the list.
                    AcNotification notification = new AcNotification();
                    notification.showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext);
                    break;

                default:
                    break;
            }
        }

		@Override
		protected void onPostExecute(Boolean result) {
		}
	}

	/**
	 * Renders the list it is given. getItemId returns the position, since the rows carry no
	 * numeric id.
	 */
	private class OpenCompAdapter extends BaseAdapter {
		Context ctx;
		ArrayList<Visitors> compList;
		private LayoutInflater inflater;


		public OpenCompAdapter(Context context,ArrayList<Visitors> compList) {

			this.ctx = context;
			// The list is stored by reference, so changes made to expectedList show up after
			// notifyDataSetChanged.
			this.compList = compList;
		}


		@Override
		public int getCount() {
			return compList.size();
		}

		@Override
		public Object getItem(int i) {
			return compList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// The inflater is looked up once from ctx and reused for later rows.
			if (inflater == null )
				inflater = (LayoutInflater) ctx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Recycled rows are reused. Each type branch below sets the visibility of both
			// vis_name and vis_mob, so a reused row does not keep another type's layout.
			if (view == null)
				view = inflater.inflate(R.layout.expected_visitor_row, parent, false);
			TextView vis_name=(TextView) view.findViewById(R.id.vis_name);
			TextView vis_mob=(TextView) view.findViewById(R.id.vis_mob);
			TextView block_unit=(TextView) view.findViewById(R.id.blok_unit);
			TextView vis_date=(TextView) view.findViewById(R.id.vis_date);
			RelativeLayout ll_vis_ro=(RelativeLayout) view.findViewById(R.id.ll_vis_ro);
			TextView delete_btn=(TextView) view.findViewById(R.id.delete_btn);
			ImageView vis_org_type=(ImageView)view.findViewById(R.id.vis_org_type);
			TextView vis_type = (TextView) view.findViewById(R.id.vis_type);
			final Visitors comp=compList.get(position);
			// Types are compared without regard to case: "cab", "delivery", and everything else,
			// including the "-" stored for a null type, is drawn as a personal guest.
			if(comp.getVisitor_type().equalsIgnoreCase("cab")) {
				vis_type.setText("Vehicle/Transport");
				// The organisation image loads as a bitmap with a type-specific placeholder; the
				// overridden setResource wraps the result in a circular drawable before setting
				// it.
				RequestBuilder requestBuilder = Glide.with(mContext).
						asBitmap().load(comp.getVisitor_org_url()).
						placeholder(R.drawable.cab_ic).centerCrop();
				requestBuilder.into(new BitmapImageViewTarget(vis_org_type){
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable =
								RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						vis_org_type.setImageDrawable(circularBitmapDrawable);
					}
				});
				vis_name.setText("#"+comp.getVisitor_vehicle());
				vis_name.setVisibility(View.VISIBLE);
				vis_mob.setVisibility(View.GONE);
				String[] end_date_time = comp.getApproved_end_datetime().split(" ");
				// The pattern pair turns a 24-hour "dd/MM/yyyy HH:mm:ss" value into "dd/MM/yyyy
				// hh:mm aa" with an AM/PM marker.
				vis_date.setText("Valid upto: "+ ACHelper.parseIntoGMT("dd/MM/yyyy HH:mm:ss", comp.getApproved_end_datetime(),"dd/MM/yyyy hh:mm aa"));
			}
			else if(comp.getVisitor_type().equalsIgnoreCase("delivery")) {
				vis_type.setText("Delivery/Home Services");
				RequestBuilder requestBuilderDel = Glide.with(mContext).
						asBitmap().load(comp.getVisitor_org_url()).
						placeholder(R.drawable.delivery_ic).centerCrop();
				requestBuilderDel.into(new BitmapImageViewTarget(vis_org_type){
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable =
								RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						vis_org_type.setImageDrawable(circularBitmapDrawable);
					}
				});
				vis_name.setVisibility(View.GONE);
				vis_mob.setVisibility(View.GONE);
				// approved_end_datetime is "dd/MM/yyyy HH:mm:ss", so index 1 is the time part. A
				// value without a time part, such as "-", shows the visit date.
				String[] end_date_time = comp.getApproved_end_datetime().split(" ");
				// a pass ending at midnight is valid for the whole visit date
				vis_date.setText(((end_date_time.length < 2 || end_date_time[1].equalsIgnoreCase("00:00:00"))?"Valid on: "+comp.getDate():"Valid upto: "+ACHelper.parseIntoGMT("dd/MM/yyyy HH:mm:ss", comp.getApproved_end_datetime(),"dd/MM/yyyy hh:mm aa")));
            }
			else {
				// Guests use a fixed local icon, so no image request is made.
				vis_type.setText("Personal Guest");
				vis_org_type.setImageResource(R.drawable.guest_ic);
				vis_mob.setText(comp.getMob());
				// "-" is what doInBackground stores for a null vis_mob, so a missing number hides
				// the line.
				if(comp.getMob().trim().equals("-"))
					vis_mob.setVisibility(View.GONE);
				else
					vis_mob.setVisibility(View.VISIBLE);
				vis_name.setText(comp.getVis_name());
				vis_name.setVisibility(View.VISIBLE);
				vis_date.setText("Valid on: "+comp.getDate());
			}

			String block_string="";
			// Block "A" and unit "101" give "A-101"; when both are missing this gives "---".
			block_string=comp.getBlock().concat("-".concat(comp.getUnit()));
			block_unit.setText(block_string);
			// Only types "guest" or "" open the shareable pass. A null type is stored as "-", so
			// such rows, though drawn as Personal Guest, do nothing on tap.
			ll_vis_ro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (comp.getVisitor_type().equalsIgnoreCase("guest") || comp.getVisitor_type().equalsIgnoreCase("")) {
                    // The pass gets the person to meet, visit date, community name and address,
                    // block-unit, visitor name and verification code. Its dialog listener does
                    // nothing.
                    ShareVisitorPass sharevisitorUtils = new ShareVisitorPass(mContext, comp.get_to_meet(), comp.getDate(), comm_name, comm_address, comp.getBlock() + "-" + comp.getUnit(), comp.getVis_name(), comp.getVerif_code(), false, new OnDialogClickListener() {

                        @Override
                        public void onDialogClick(int whichButton) {
                        }
                    });
                    sharevisitorUtils.showVisitorPass();
                }
                }
			});
			// position is the final getView parameter, so each listener records its own row's
			// index before the dialog opens.
			delete_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delete_position = position;
					showPopup(comp.getGuid());
				}
			});
			// The theme colours are applied again on every bind, including to recycled rows.
			MultiThemeController.getInstance().ChangeColor(ll_vis_ro);
				return view;
		}

	}
	/**
	 * Holds one visitor row exactly as parsed, as strings, with "-" for null fields and "" for a
	 * null guid.
	 */
	public class Visitors {
		String unit_num,block_name,vis_name,mob,guid,vis_date,to_meet,verif_code,visitor_type,visitor_org,visitor_org_url,approved_start_datetime,approved_end_datetime,visitor_vehicle;

		public String getVisitor_vehicle() {
			return visitor_vehicle;
		}

		public void setVisitor_vehicle(String visitor_vehicle) {
			this.visitor_vehicle = visitor_vehicle;
		}

		public void setApproved_start_datetime(String approved_start_datetime) {
			this.approved_start_datetime = approved_start_datetime;
		}

		public String getApproved_end_datetime() {
			return approved_end_datetime;
		}

		public void setApproved_end_datetime(String approved_end_datetime) {
			this.approved_end_datetime = approved_end_datetime;
		}

		public String getVisitor_type() {
			return visitor_type;
		}

		public void setVisitor_type(String visitor_type) {
			this.visitor_type = visitor_type;
		}

		public String getVisitor_org_url() {
			return visitor_org_url;
		}

		public void setVisitor_org_url(String visitor_org_url) {
			this.visitor_org_url = visitor_org_url;
		}

		public void setVisitor_org(String visitor_org) {
			this.visitor_org = visitor_org;
		}

		public String getVis_name() {
			return vis_name;
		}

		public void setVis_name(String vis_name) {
			this.vis_name = vis_name;
		}

		public String getMob() {
			return mob;
		}

		public void setMob(String mob) {
			this.mob = mob;
		}

		public String getUnit() {
			return unit_num;
		}

		public void setUnit(String unit_num) {
			this.unit_num = unit_num;
		}

		public String getBlock() {
			return block_name;
		}

		public void setBlock(String block_name) {
			this.block_name = block_name;
		}

		public String getDate() {
			return vis_date;
		}

		public void setDate(String date) {
			this.vis_date = date;
		}

		public String getVerif_code() {
			return verif_code;
		}

		public void setVerif_code(String verif_code) {
			this.verif_code = verif_code;
		}

		public void set_to_meet(String to_meet) {
			this.to_meet = to_meet;
		}
		public String get_to_meet() {
			return to_meet;
		}
		public String getGuid() {
			return guid;
		}

		public void setGuid(String guid) {
			this.guid = guid;
		}
	}

    /**
     * inflate with a root attaches the layout and returns the root, so dialogLayout is the
     * FrameLayout that was already set as the dialog's view before create().
     */
    void showPopup(final String guid) {
        AlertDialog.Builder alertDialogBuilder;
        alertDialogBuilder = new AlertDialog.Builder(mContext);
        LayoutInflater layoutInflater;
        FrameLayout frameLayout;
        frameLayout = new FrameLayout(mContext);
        alertDialogBuilder.setView(frameLayout);
        alertDialog = alertDialogBuilder.create();
        layoutInflater = alertDialog.getLayoutInflater();
        dialogLayout = layoutInflater.inflate(R.layout.visitor_delete_dialog, frameLayout);
        final TextView reason_input_txt_error = (TextView)dialogLayout.findViewById(R.id.reason_input_txt_error);
        final EditText reason_input = (EditText) dialogLayout.findViewById(R.id.reason_input);
        MultiThemeController.getInstance().ChangeColor(dialogLayout);

         (dialogLayout.findViewById(R.id.btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reason of only spaces counts as empty: the error text is shown and the dialog
                // stays open. Otherwise the reason is sent untrimmed.
                if(reason_input.getText().toString().trim().length() == 0){
                    reason_input_txt_error.setVisibility(View.VISIBLE);
                    return;
                }

                // The cancel request starts first, and then the dialog is closed; the row is
                // removed later in the task's success case.
                new ExpectedVisitors.DeleteVisitorAsynk().execute(reason_input.getText().toString(),guid);
                if (alertDialog!=null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        (dialogLayout.findViewById(R.id.delete_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog!=null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        alertDialogBuilder.setView(dialogLayout);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

}
