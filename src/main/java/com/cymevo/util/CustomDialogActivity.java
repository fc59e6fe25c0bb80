/*
 * Shows a non-cancelable alert whose message comes from the launching intent's "msg" extra.
 * Confirming passes the "comm_id" extra and the whole extras bundle to ACHelper.switchCommunity,
 * then closes the activity; Cancel only closes it.
 */
package com.cymevo.util;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cymevo.R;

public class CustomDialogActivity extends AppCompatActivity {
	  protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);

		    // The launching intent must carry extras; a null bundle fails at the message line.
		    Bundle data = getIntent().getExtras();
		    AlertDialog.Builder alertbox =   new AlertDialog.Builder(this);
		    alertbox.setTitle("Alert");
		    alertbox.setMessage(data.getString("msg"));
		    alertbox.setIcon(R.drawable.ic_alert_outline);
		    // Back and outside touches can't close it, so the activity ends only through one of
		    // the two buttons.
		    alertbox.setCancelable(false);
		    alertbox.setPositiveButton("Discard data and switch community", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ACHelper communityHelper = new ACHelper();
					communityHelper.switchCommunity(1,data.getString("comm_id"), data, CustomDialogActivity.this);
					// The activity closes once the switch call returns.
					finish();

				}
			});
		    
		    alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface arg0, int arg1) {
		        	arg0.dismiss();
		          // Finishing after dismiss leaves no empty activity behind.
		          finish();
		        }
		      });
		    alertbox.create();
		    alertbox.show();
		   
		  }
}
