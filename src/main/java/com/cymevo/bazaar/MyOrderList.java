/*
 * Shows a list of bazaar orders fetched from the server, with an error panel, an empty-list
 * message and a progress bar as the other possible views. onCreate finds the views, hides the
 * error panel and empty message, and starts MyOrderAsynk. The task's background step parses the
 * JSON reply and posts each order to the UI thread as a progress message whose first slot is a
 * numeric state code. onProgressUpdate turns those messages into MyOrder entries in order_list,
 * then binds MyOrderAdapter to the list once every order has arrived.
 */
package com.cymevo.bazaar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderList extends AppCompatActivity {

	Button retry;
	View mErrorpanel;
	TextView panelText;
	ProgressBar progressBar;
	TextView no_order;
	ListView listView;
	MyOrderAdapter adapter;
	/**
	 * Filled only on the UI thread by state-4 updates and handed by reference to MyOrderAdapter;
	 * the retry button clears it so a second fetch does not append duplicates.
	 */
	ArrayList<MyOrder> order_list;
	private Activity context;
	/**
	 * Written on the background thread just before a state 0 or 1 update is published, and read
	 * when state 0 is handled.
	 */
	String exceptionMessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order);

		Toolbar toolbar = (Toolbar) findViewById(R.id.mytoolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitle(getString(R.string.myorder_lbl));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		listView=(ListView)findViewById(R.id.listview);
		context=this;
		// A ViewStub can be inflated only once, and panel_text and retry are only found after this
		// inflate has placed the panel in the layout.
		mErrorpanel = ((ViewStub) findViewById(R.id.fooditem_web_error_viewstub))
				.inflate();

		panelText = (TextView) findViewById(R.id.panel_text);
		retry = (Button) findViewById(R.id.retry);
		no_order=(TextView) findViewById(R.id.no_services);
		mErrorpanel.setVisibility(View.GONE);

		order_list=new ArrayList<MyOrderList.MyOrder>();

		ProgressDialog Mbuilder = new ProgressDialog(context, R.style.MyAlertDialogStyle);
		progressBar = (ProgressBar) findViewById(R.id.progressbar_myacc);
		no_order.setVisibility(View.GONE);

		// Started last so that every view the progress handler touches is already assigned.
		new MyOrderAsynk().execute();
		ACHelper.setAnalayticUserActions("Bazaar_My_Orders", MyOrderList.this);
		final ViewGroup rootLayout = findViewById(R.id.main_container);
		MultiThemeController.getInstance().ChangeColor(rootLayout);
		MultiThemeController.getInstance().setStatusBarColour(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			MyOrderList.this.finish();
		
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	/**
	 * Progress codes: 0 is a recoverable error with retry, 1 is an authorization failure, 2 means
	 * all orders were sent, 3 means nothing to show, and 4 carries one order as service name,
	 * description, provider and date.
	 */
	protected class MyOrderAsynk extends AsyncTask<Void, String, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);

		}

		@Override
		protected Void doInBackground(Void... params) {
			ServerConnection serviceCall = new ServerConnection(
					"m_bazaar_my_orders_url");
			try {
				AppResponseBean response = serviceCall.getResponse(context);
				// A 500 status leads to the no-orders message rather than the error panel.
				if(response.getStatusCode()==500)
				{
					publishProgress ((new String[] {"3"})); 
				}
				else
				{
					JSONObject responseObject=new JSONObject(response.getAppData());
					JSONArray orderArray=responseObject.getJSONArray("order_list");
					if(orderArray.length()>0)
					{
						for(int i=0;i<orderArray.length();i++)
						{
							JSONObject order=orderArray.getJSONObject(i);
							
							// getString throws JSONException when the key is absent, which sends
							// the whole load down the system-error path.
							String ref_id=order.getString("reference_id");
							// Null or empty fields become "-" so every row shows a placeholder,
							// e.g. a service_name of "" is displayed as "-".
							String sname=(!order.isNull("service_name") && !order.getString("service_name").isEmpty() ) ? order.getString("service_name") : "-";
							String desc=(!order.isNull("description") && !order.getString("description").isEmpty() ) ? order.getString("description") : "-";
							String provider=(!order.isNull("provider") && !order.getString("provider").isEmpty() ) ? order.getString("provider") : "-";
							// requested_on is passed to the helper together with the pattern
							// dd-MM-yyyy hh:mm:ss aaa, and the helper's result is trimmed.
							String date=new ACHelper().parsegetRelativeTime(order.getString("requested_on"), context, "dd-MM-yyyy hh:mm:ss aaa").trim();
							publishProgress ((new String[] {"4", sname, desc, provider,date})); 
						}
						// Updates reach the UI thread in publish order, so state 2 arrives after
						// every state 4 row and the adapter is built once over the complete list.
						publishProgress ((new String[] {"2"})); 
					}
					else
					{
						publishProgress ((new String[] {"3"})); 
					}
				}
			} 
			catch (ServerSystemException | JSONException e) {
				e.printStackTrace();
				exceptionMessage=context.getString(R.string.systemErrorMessage);
				publishProgress ((new String[] {"0"})); 
			}
			catch (NoNetworkConnException e1) {
				e1.printStackTrace();
				exceptionMessage=context.getString(R.string.noNetworkConnection);
				publishProgress ((new String[] {"0"})); 
			} catch (NotAuthorizedException e1) {
				e1.printStackTrace();
				exceptionMessage=context.getString(R.string.notAuthorizedError);
				// Code 1 shows an alert only, with no retry panel.
				publishProgress ((new String[] {"1"}));; 
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			int state = Integer.parseInt(values[0]);
			// Runs for every update, including each per-order state 4 message.
			progressBar.setVisibility(View.GONE);
			switch (state) {
			case 0:
				panelText.setText(exceptionMessage);
				showLogic(mErrorpanel);
				// The listener is replaced each time the error is shown, and retrying clears the
				// list before the fetch runs again.
				retry.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideLogic(mErrorpanel);
						order_list.clear();
						new MyOrderAsynk()
						.execute();

					}
				});
				break;

			case 1:
				AcNotification acn = new AcNotification();
				acn.showAlert(true, context.getString(R.string.notAuthorizedError), context);
				break;
			case 2:
				listView.setVisibility(View.VISIBLE);
				adapter=new MyOrderAdapter(context, order_list);
				listView.setAdapter(adapter);
				break;
			case 3:
				listView.setVisibility(View.GONE);
				no_order.setVisibility(View.VISIBLE);
				break;
			case 4:
				// Slot mapping: values[1] is the service name stored as unit, values[3] is the
				// provider stored as name, values[2] is the description and values[4] is the date.
				// The adapter shows unit and name in the unit and provider-name views.
				MyOrder order=new MyOrder();
				order.setDate(values[4]);
				order.setDesc(values[2]);
				order.setName(values[3]);
				order.setUnit(values[1]);
				// Inserting at the front reverses the server's order, so orders sent as A, B, C
				// are displayed as C, B, A.
				order_list.add(0, order);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Row holder; unit holds the service name and name holds the provider.
	 */
	public class MyOrder
	{
		String unit,name,desc,date;

		public String getUnit() {
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}
		
	}
	
	public class MyOrderAdapter extends BaseAdapter
	{
		ArrayList<MyOrder> order_list;
		Context context;
		LayoutInflater inflater;
		public MyOrderAdapter(Context context,ArrayList<MyOrder> order_list) {
			super();
			this.order_list = order_list;
			this.context=context;
		}

		@Override
		public int getCount() {

			return order_list.size();
		}

		@Override
		public Object getItem(int position) {
			return order_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if(inflater==null)
			{
				inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			// A fresh row is inflated on every call and convertView is ignored, so no recycled row
			// state has to be reset.
			View v=inflater.inflate(R.layout.my_order_item, parent,false);
			final TextView b_unit=(TextView)v.findViewById(R.id.my_order_unitno);
			final TextView s_name=(TextView)v.findViewById(R.id.my_order_spname);
			final TextView desc=(TextView)v.findViewById(R.id.my_order_desc);
			final TextView date=(TextView)v.findViewById(R.id.my_order_date);
			MyOrder my_order=order_list.get(position);
			b_unit.setText(my_order.getUnit());
			s_name.setText(my_order.getName());
			desc.setText(my_order.getDesc());
			date.setText(my_order.getDate().trim());
			return v;
		}

	}
	/**
	 * GONE removes the view from layout as well as hiding it.
	 */
	public static void showLogic(View vc) {
		vc.setVisibility(View.VISIBLE);
	}

	public static void hideLogic(View vc) {
		vc.setVisibility(View.GONE);
	}
}
