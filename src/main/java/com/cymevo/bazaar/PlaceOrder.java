/*
 * A form for ordering a bazaar service, where the service and provider ids and names come from the
 * launching Intent. onCreate fills the labels from the extras and the "LoginScreen" preferences
 * and prefills the unit field from the local database. It then runs GetProfileAysnk, which keeps
 * the form invisible until the profile reply is processed and prefills the phone field from it.
 * The place-order button validates three fields and runs PlaceOrderAsynk, which posts the form and
 * opens MyOrderList on success. Both tasks report to the UI thread through numeric codes and share
 * one error panel and one retry button, whose listener each task replaces when it shows an error.
 */
package com.cymevo.bazaar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrder extends AppCompatActivity {

	Context context;
	TextView provider;
	TextView name_txt;
	TextView comm_txt;
	EditText phone_txt;
	EditText unit_txt;
	EditText detail_txt;
	EditText address_txt;
	Button place_order;
	ScrollView root;
	String p_name;
	String s_name;
	String city;
	String mob_num;
	/**
	 * sid and pid are taken from the extras and sent as service_id and provider_id.
	 */
	String sid;
	String pid;
	ACComplaintsDataSource dbHelper;
	ProgressBar progressBar;
	ArrayList<String> units_name_list;
	/**
	 * Snapshot of the unit field taken when an order starts, sent as door_no.
	 */
	String flat;
	String exceptionMessage;
    View mErrorpanel;
    TextView panelText;
    Button retry;
	/**
	 * Shown while an order is being sent; it is closed on the first progress update or in
	 * onDestroy.
	 */
	ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.place_order);

		Toolbar toolbar = (Toolbar) findViewById(R.id.mytoolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// All five extras come from the launching Intent; getExtras() is null when none were
		// added, and a missing key yields null.
		sid=getIntent().getExtras().getString("sid");		
		pid=getIntent().getExtras().getString("pid");
		p_name=getIntent().getExtras().getString("p_name");
		s_name=getIntent().getExtras().getString("s_name");
		city=getIntent().getExtras().getString("city");	
		provider=(TextView)findViewById(R.id.po_provider_txt);
		name_txt=(TextView)findViewById(R.id.po_name_txt);
		comm_txt=(TextView)findViewById(R.id.po_comm_txt);
		address_txt=(EditText)findViewById(R.id.address_edt);
		phone_txt=(EditText)findViewById(R.id.bz_phone);
		detail_txt=(EditText)findViewById(R.id.po_detail);
		unit_txt=(EditText)findViewById(R.id.po_unit_edt);
		root=(ScrollView)findViewById(R.id.pr_root);
		// Kept hidden until the profile request reports success.
		root.setVisibility(View.INVISIBLE);
		place_order=(Button)findViewById(R.id.place_order);
		progressBar=(ProgressBar)findViewById(R.id.progressbar_po);
		dbHelper = ACComplaintsDataSource.getInstanceDataSource(context);
		
		SharedPreferences pref = getSharedPreferences("LoginScreen", 0);
		// The second arguments are the texts shown when no login values are stored.
		String comm_Name = pref.getString("cname", "community");
		String name = pref.getString("uname", "username");
		setTitle("Place Your Order");
		provider.setText(p_name+" -> "+s_name);
		name_txt.setText(name);
		comm_txt.setText(comm_Name);
		 
		 // The stub can be inflated only once, and panel_text and retry exist only after this
		 // inflate.
		 mErrorpanel = ((ViewStub) findViewById(R.id.placeorder_web_error_viewstub))
					.inflate();
		 panelText = (TextView) findViewById(R.id.panel_text);
		 retry = (Button) findViewById(R.id.retry);
		 mErrorpanel.setVisibility(View.GONE);
		 
		 dialog = new ProgressDialog(context,R.style.MyAlertDialogStyle);
		 units_name_list=new ArrayList<String>();

		 new ArrayList<String>();
		 // Units are read synchronously before the profile request starts.
		 getUnitsFromDB();
		 new GetProfileAysnk().execute();
		 place_order.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The unit field is not checked, and each empty field gets its own toast, so an
				// empty address and an empty phone produce two toasts.
				if(address_txt.getText().toString().trim().length()==0 || phone_txt.getText().toString().trim().length()==0 || detail_txt.getText().toString().trim().length()==0)
				{
					if(address_txt.getText().toString().trim().length()==0)
						Toast.makeText(context, "Please fill address field", Toast.LENGTH_LONG).show();
					if(phone_txt.getText().toString().trim().length()==0)
						Toast.makeText(context, "Please fill phone number field", Toast.LENGTH_LONG).show();
					if(detail_txt.getText().toString().trim().length()==0)
						Toast.makeText(context, "Please fill details field", Toast.LENGTH_LONG).show();
				}
				else
				{
					new PlaceOrderAsynk().execute();
				}
				
			}
		});

		final ViewGroup rootLayout = findViewById(R.id.main_container);
		MultiThemeController.getInstance().ChangeColor(rootLayout);
		MultiThemeController.getInstance().setStatusBarColour(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			PlaceOrder.this.finish();
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	 public static void showLogic(View vc) {
			vc.setVisibility(View.VISIBLE);
		}

     public static void hideLogic(View vc) {
			vc.setVisibility(View.GONE);
		}
     
     public void callMyOrder()
	 {
		 Intent i=new Intent(PlaceOrder.this,MyOrderList.class);
		 // CLEAR_TOP finishes any activities above an existing MyOrderList, including this one; if
		 // none is on the stack, a new one is started and this form stays below it.
		 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 startActivity(i);
	 }
    
	 public void getUnitsFromDB()
		{
			 units_name_list.clear();
			// The loop reads from the cursor's current row, so it relies on units_getTable
			// returning a cursor already moved to its first row.
			Cursor cursor = dbHelper.units_getTable();
			
			ArrayList<String> spinnerItemslist = new ArrayList<String>();
			if (null != cursor && cursor.getCount()>0) {
				while (cursor.isAfterLast() == false) {
					spinnerItemslist.add(cursor.getString(1));
					units_name_list.add(cursor.getString(2));
					cursor.moveToNext();
				}
				if(null!=units_name_list && units_name_list.size()>0){
					// Only the first unit's column-2 value is prefilled; the user can still edit
					// it.
					unit_txt.setText(units_name_list.get(0));
				}
			} 
			// Closed whether or not it held rows.
			if (null != cursor) {
				cursor.close();
			}
		}
	 protected class GetProfileAysnk extends AsyncTask<Void, String, Void>
		{

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				root.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				ServerConnection serviceCall = new ServerConnection(
						"m_get_my_profile_url");
				try {
					AppResponseBean response = serviceCall.getResponse(context);
					JSONObject obj=new JSONObject(response.getAppData());
					// A null or empty mob becomes "", so the phone field is left blank and
					// validation makes the user fill it in.
					mob_num=(!obj.isNull("mob") && !obj.getString("mob").isEmpty() ) ? obj.getString("mob") : "";
					
					// Codes: 0 is success, 1 is a recoverable error with retry, and 2 is an
					// authorization failure.
					publishProgress ((new String[] {"0"})); 
				} 
				catch (ServerSystemException | JSONException e) {
					e.printStackTrace();
					exceptionMessage=context.getString(R.string.systemErrorMessage);
					publishProgress ((new String[] {"1"}));
				}
				catch (NoNetworkConnException e1) {
					e1.printStackTrace();
					exceptionMessage=context.getString(R.string.noNetworkConnection);
					publishProgress ((new String[] {"1"}));
				} catch (NotAuthorizedException e1) {
					e1.printStackTrace();
					exceptionMessage=context.getString(R.string.notAuthorizedError);
					publishProgress ((new String[] {"2"}));
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(String... values) {
				super.onProgressUpdate(values);
				switch (Integer.parseInt(values[0])) {
				case 0:
					phone_txt.setText(mob_num);
					progressBar.setVisibility(View.INVISIBLE);
					root.setVisibility(View.VISIBLE);
					break;
				
				case 1:
					panelText.setText(exceptionMessage);
				    showLogic(mErrorpanel);
				    // Both the form and the spinner are hidden so that only the error panel
				    // remains.
				    root.setVisibility(View.INVISIBLE);
				    progressBar.setVisibility(View.INVISIBLE);
					retry.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							hideLogic(mErrorpanel);
							// onPreExecute hides the form again and shows the spinner for the new
							// attempt.
							new GetProfileAysnk().execute();
						}
					});
					break;
				case 2:
					AcNotification acn = new AcNotification();
					acn.showAlert(true, context.getString(R.string.notAuthorizedError), (Activity) context);
					break;
				
				default:
					break;
				}

			}
		}
	 
	 
	protected class PlaceOrderAsynk extends AsyncTask<Void, String, Void>
	 {
		/**
		 * Field values are copied in onPreExecute on the UI thread, so the background step never
		 * reads views.
		 */
		String address,phone, detail;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
			flat=unit_txt.getText().toString();
			address=address_txt.getText().toString();
			phone=phone_txt.getText().toString();
			detail=detail_txt.getText().toString();
		}

		@SuppressWarnings("deprecation")
		@Override
		protected Void doInBackground(Void... v) {

			try {

				ServerConnection serviceCall=null;
				serviceCall = new ServerConnection("m_bazaar_order_service_url");
				Log.i("Place Order", sid+" pid "+pid + "addresss "+address + " phone "+phone + " fkat "+flat + " detail "+detail);

				serviceCall.addParams("provider_id", pid);
				serviceCall.addParams("service_id", sid);
				serviceCall.addParams("door_no", flat);
				serviceCall.addParams("address", address);
				serviceCall.addParams("mobile_number", phone);
				serviceCall.addParams("add_details", detail);
				AppResponseBean response = serviceCall.getResponse(context);

				// A 500 status carries the server's status message into the alert; 200 counts as
				// success.
				if(response.getStatusCode()==500)
				{
					publishProgress ((new String[] {"3",response.getStatusMessage()})); 
				}
				else if(response.getStatusCode()==200)
				{
					publishProgress ((new String[] {"0"})); 
				}

			} catch (ServerSystemException e) {
				e.printStackTrace();
				exceptionMessage=context.getString(R.string.systemErrorMessage);
				publishProgress ((new String[] {"1"})); 
			}catch (NoNetworkConnException e1) {
				e1.printStackTrace();
				exceptionMessage=context.getString(R.string.noNetworkConnection);
				publishProgress ((new String[] {"1"})); 
			} catch (NotAuthorizedException e1) {
				e1.printStackTrace();
				exceptionMessage=context.getString(R.string.notAuthorizedError);
				publishProgress ((new String[] {"2"}));;  
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			int state = Integer.parseInt(values[0]);
			// Dismissal is skipped once the activity is finishing, and onDestroy closes the dialog
			// instead.
			if(dialog!=null && dialog.isShowing() && !PlaceOrder.this.isFinishing()){
				dialog.dismiss();
			}
			switch (state) {
			case 0:
				ACHelper.setAnalayticUserActions("Bazaar_Services_Ordered", PlaceOrder.this);
				callMyOrder();
				break;
			case 1:
				panelText.setText(exceptionMessage);
			    showLogic(mErrorpanel);
			    root.setVisibility(View.INVISIBLE);
			    progressBar.setVisibility(View.INVISIBLE);
				retry.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The form is shown again before resending, and onPreExecute re-reads
						// every field, so the values in the fields at retry time are what gets
						// posted.
						hideLogic(mErrorpanel);
						root.setVisibility(View.VISIBLE);
						new PlaceOrderAsynk().execute();
					}
				});
				break;
			case 2:
				AcNotification acn_err = new AcNotification();
				acn_err.showAlert(true, context.getString(R.string.notAuthorizedError), PlaceOrder.this);
				break;
			case 3:
				AcNotification acn = new AcNotification();
				acn.showAlert(true, values[1], PlaceOrder.this);
				break;
			default:
				break;
			}
		}
	 }

		@Override
		protected void onDestroy() {
			if(dialog!=null && dialog.isShowing() ){
				dialog.dismiss();
			}
			super.onDestroy();
		}

}
