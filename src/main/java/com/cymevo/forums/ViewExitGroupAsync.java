/*
 * Runs a request that removes one user from a group, showing a non-cancelable progress dialog
 * while it works. doInBackground sends group_id and user_id to the server and reports results
 * through publishProgress, which onProgressUpdate handles on the UI thread: success closes the
 * current screen and opens the Forums tab, and a 500 shows the server's message. Exceptions
 * instead store a message and post to a Handler, which fills an error panel whose retry button
 * starts a new task with the same arguments. onPostExecute closes the dialog when the work ends.
 */
package com.cymevo.forums;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevo.HomeScreen;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;

class ViewExitGroupAsync extends AsyncTask<String, String, String>{


	private  ProgressDialog progressDialog;
	private Activity context;
	private String group_id="";
	private String user_id="";
	AppResponseBean response;
	private String exceptionMessage="";
	private TextView panelText1;
	private View mErrorPanel;
	private Button retry;

	/**
	 * new Handler() binds to the Looper of the thread that constructs this task, so building the
	 * task on the main thread lets background failures update views there.
	 */
	private Handler ExceptionHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {


			case 1:
				new AcNotification().showAlert(true, msg.toString(), context);
				break;
			case 2:
				panelText1 = (TextView) context.findViewById(R.id.consideration_view_progress_txt);
				retry = (Button) context.findViewById(R.id.error_panel_retry);

				panelText1.setText(exceptionMessage);
				mErrorPanel.setVisibility(View.VISIBLE);

				retry.setOnClickListener(new View.OnClickListener() {        
					@Override
					public void onClick(View v) {
						mErrorPanel.setVisibility(View.GONE);
						// A fresh task is needed because an AsyncTask instance can execute only
						// once.
						new ViewExitGroupAsync(progressDialog, context, group_id, user_id, panelText1, mErrorPanel, retry).execute();
					}
				});
				if(progressDialog!=null && progressDialog.isShowing() && !context.isFinishing()){
					progressDialog.dismiss();
				}
			default:
				break;
			}
		}
	};


	ViewExitGroupAsync(ProgressDialog progressDialog, Activity context, String group_id, String user_id, TextView panelText1, View mErrorPanel, Button retry) {
		this.context = context;
		this.progressDialog = progressDialog;
		this.group_id=group_id;
		this.user_id=user_id;
		this.panelText1=panelText1;
		this.mErrorPanel=mErrorPanel;
		this.retry=retry;
	}

	@Override
	protected void onPreExecute() {
		// Always replaces the dialog given to the constructor, so the one passed in is never shown
		// by this task.
		progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
		progressDialog.setCancelable(false);

		MultiThemeController.getInstance();
		progressDialog.setMessage(MultiThemeController.setProgressDialogFont("Removing..."));

		progressDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {

		try {
			ServerConnection exitConnection = new ServerConnection(
					"m_remove_member");

			exitConnection.addParams("group_id", group_id);
			exitConnection.addParams("user_id", user_id);

			response = exitConnection.getResponse(context);
			// Status codes other than 200 and 500 publish nothing, so the user only sees the
			// dialog close in onPostExecute.
			if (response.getStatusCode() == 200){
				publishProgress("1");
			}else if(response.getStatusCode() == 500){
				publishProgress("0", response.getStatusMessage());
			}
		} catch (ServerSystemException e) {
			this.exceptionMessage=context.getString(R.string.systemErrorMessage);
			ExceptionHandler.sendEmptyMessage(2);
		} catch (NotAuthorizedException e) {
			// This case both queues progress code 2, which shows an alert, and posts the error
			// panel, so the user gets both.
			publishProgress("2");
			this.exceptionMessage=context.getString(R.string.Authorizationrequired);
			ExceptionHandler.sendEmptyMessage(2);
		} catch (NoNetworkConnException e) {
			this.exceptionMessage=context.getString(R.string.noNetworkConnection);
			ExceptionHandler.sendEmptyMessage(2);
		}catch (Exception e) {
			this.exceptionMessage=context.getString(R.string.systemErrorMessage);
			ExceptionHandler.sendEmptyMessage(2);
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		super.onProgressUpdate(progress);

		switch (Integer.parseInt(progress[0])) {
		case 0:
			Toast.makeText(context, progress[1], Toast.LENGTH_LONG).show();
			break;
		case 1:
			context.finish();
			Intent intent = new Intent(context, HomeScreen.class);
			// Tab index 2 and the name Forums go to HomeScreen, and FLAG_ACTIVITY_CLEAR_TOP closes
			// any activities above an existing HomeScreen in the task.
			intent.putExtra("select_tab", 2);
			intent.putExtra("tab_name", "Forums");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			break;
		case 2:
			new AcNotification().showAlert(true, context
					.getString(R.string.notAuthorizedError), context);
			break;
		}

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(progressDialog!=null && progressDialog.isShowing() && !context.isDestroyed()){
			progressDialog.dismiss();
		}
	}

}
