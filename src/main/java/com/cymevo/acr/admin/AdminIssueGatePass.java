/*
 * Lets an administrator pick a unit, a recipient type (maintenance staff, service staff or an
 * active visitor), one recipient, an optional asset and file attachments, then issues a gate pass
 * through a single API request. onCreate binds the views, creates the shared collections and
 * starts LoadUnitsTask and LoadAssetsTask side by side. Each recipient button starts its own load
 * task, and that task's onProgressUpdate hands the list to populateIssueToList. Choices come back
 * through onItemSelected, which stores ids in shared fields and re-evaluates the submit button.
 * SubmitGatePassTask uploads any attachments to S3 with temporary credentials, then sends the
 * issue request, and every task reports its outcome through numeric progress codes handled on the
 * UI thread.
 */
package com.cymevo.acr.admin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.NotAuthorizationActivity;
import com.cymevo.acr.rentals.rent.AttachmentAdapter;
import com.cymevo.analytics.screen.tracking.ScreenTracker;
import com.cymevo.community.CommunityDatabase;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.LoadingDialog;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.forums.Attachment;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.popup.AlertPopup;
import com.cymevo.util.ACCamera;
import com.cymevo.util.AppUtils;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is shared between the tasks and listeners through plain fields. issueToType chooses which
 * of the three recipient lists is active, while unitId, serviceStaffId, staffId and visitorId hold
 * the current choices that updateSubmitButtonState and SubmitGatePassTask read. All background
 * tasks write their results into these fields before publishing progress, so the UI-thread
 * handlers read the finished data.
 */
public class AdminIssueGatePass extends SheetAwareActivity implements ActivityCallback, IssueToListener {
	LoadingDialog progressDialog;
	CommunityDatabase communityDb;
	/**
	 * Maps each unit's display label to its id. The "No Unit" label maps to itself, and if two
	 * rows share a label only the id seen last is kept.
	 */
	TreeMap<String, String> unitMap;
	/**
	 * Units in display order, with "No Unit" first after a successful load; this is the list
	 * UnitAdapter shows.
	 */
	ArrayList<Unit> units;
	TextView assetGroupLabel;
	/**
	 * Visitors keyed by unit id, plus a "No Unit" key holding every visitor. The whole map is
	 * replaced after each successful visitor load.
	 */
	HashMap<String, ArrayList<Visitor>> visitorsByUnit;
	TextView serviceStaffLabel;
	/**
	 * Service staff keyed by unit id with the same "No Unit" catch-all, but this map is cleared
	 * and refilled in place rather than replaced.
	 */
	HashMap<String, ArrayList<ServiceStaff>> serviceStaffByUnit;
	TextView mainStaffLabel;
	EditText issueToEditText;
	TextView visitorsLabel;
	EditText assetGroupEditText;
	EditText assetNameEditText;
	EditText selectedUnitEditText;
	/**
	 * Recipient ids for the three types. Every type button resets all three to null, and
	 * SubmitGatePassTask sends only the one that matches issueToType.
	 */
	String serviceStaffId;
	RecyclerView unitListView;
	String staffId;
	RecyclerView serviceStaffListView;
	String visitorId;
	RecyclerView mainStaffListView;
	RecyclerView visitorsListView;
	ConstraintLayout unitView;
	ConstraintLayout issueToListView;
	TextView staffTypeError;
	ImageView takePhotoButton;
	TextView unitError;
	RelativeLayout unitLayoutRoot;
	TextView issueToError;
	Activity activity;
	RelativeLayout assetNameLabel;
	Spinner assetGroupSpinner;
	HexLoader loadingPage;
	Spinner assetNameSpinner;
	private LinearLayout aboveIssueToLayout;
	LinearLayout serviceStaffButton;
	LinearLayout mainStaffButton;
	TextView assetNameError;
	LinearLayout visitorsButton;
	TextView assetGroupError;
	/**
	 * After a service staff load, this is pointed at the list stored for the selected unit inside
	 * serviceStaffByUnit.
	 */
	ArrayList<ServiceStaff> serviceStaffList;
	ArrayList<MaintenanceStaff> mainStaffList;
	ArrayList<Visitor> visitorsList;
	ArrayList<AssetGroup> assetGroupList;
	ArrayList<Asset> assetList;
	ApiResponse apiResponse;
	String errorMessage;
	/**
	 * Keyed by rejected MIME type, so a type that fails for several files is named only once in
	 * the warning toast.
	 */
	HashMap<String, Integer> fileErrors;
	/**
	 * attachments holds the accepted files that will be uploaded. newAttachments holds only the
	 * files from the latest picker result and is cleared at the start of each onActivityResult.
	 */
	ArrayList<Attachment> attachments;
	ArrayList<Attachment> newAttachments;
	ClipData clipData;
	Uri selectedUri;
	RecyclerView attachmentsListView;
	/**
	 * Filled from the token response during submission and used once to build the session
	 * credentials for the transfer manager.
	 */
	String sessionToken;
	String secretAccessKey;
	String expiration;
	String accessKeyId;
	String bucket;
	String userId;
	/**
	 * Created anew for each submission; any previous instance is shut down first, and the current
	 * one is shut down after the last upload.
	 */
	com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager s3Transfer;
	String communityDir;
	String uploadedFileName;
	String assetId;
	/**
	 * Per-file metadata sent as uploadedObjData.details, one entry per attachment in the same
	 * order as attachments.
	 */
	JSONArray uploadedObjects;
	EditText descriptionEditText;
	RelativeLayout submitButton;
	/**
	 * Remembers that the storage-permission request came from the gallery item, so the grant
	 * handler opens the album picker rather than the generic file chooser.
	 */
	Boolean pickFromAlbum;
	String unitId;
	/**
	 * Holds one of "service_staff", "main_staff" or "visitors", or "" before any type button is
	 * pressed; while it is empty the submit button stays disabled.
	 */
	String issueToType;
	UnitAdapter unitAdapter;
	ServiceStaffAdapter serviceStaffAdapter;
	MainStaffAdapter mainStaffAdapter;
	VisitorsAdapter visitorsAdapter;
	Boolean hasInvalidFile;
	AttachmentAdapter attachmentAdapter;
	/**
	 * Assets grouped by their encoded asset group id, filled by LoadAssetsTask.
	 */
	TreeMap<String, ArrayList<Asset>> assetsByGroup;
	boolean assetRequired;

	/**
	 * Sets defaults before onCreate runs. unitId starts as "" until loadUnits sets it, and the
	 * adapters start null so the listeners can tell whether a list has been built yet.
	 */
	public AdminIssueGatePass() {
		pickFromAlbum = false;
		unitId = "";
		issueToType = "";
		unitAdapter = null;
		serviceStaffAdapter = null;
		mainStaffAdapter = null;
		visitorsAdapter = null;
		hasInvalidFile = false;
		attachmentAdapter = null;
		communityDir = "";
		assetRequired = false;
	}

	/**
	 * Makes a blocking request, so it must run off the UI thread; here it is called from
	 * SubmitGatePassTask. The status code is not checked, and a body without a "community_dir"
	 * field throws JSONException, which the caller reports as a system error.
	 */
	private String fetchCommunityDirUrl() throws NotAuthorizedException, ServerSystemException, NoNetworkConnException, JSONException {
		ApiRequest apiRequest = new ApiRequest("m_get_community_dir_url");
		ApiResponse apiResponse = apiRequest.execute(activity);
		JSONObject jsonObject = new JSONObject(apiResponse.getBody());
		String communityDirUrl = jsonObject.getString("community_dir");

		return communityDirUrl;
	}

	/**
	 * Loads the full maintenance staff directory, which is not filtered by unit. Its progress
	 * codes are: "0" with a message shows it in staffTypeError and a toast; "1" builds the list;
	 * "2" sends the user to the not-authorized screen; "3" followed by "1" or "2" opens a retry
	 * popup for a system or network error.
	 */
	private class LoadStaffDirectoryTask extends AsyncTask<String, String, String> {
		public LoadStaffDirectoryTask() {
			super();
		}

		/**
		 * Runs on a background thread. Only status 200 and 500 are handled; any other status
		 * publishes nothing, so onPostExecute just closes the dialog and the previous list stays.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				ApiRequest apiRequest = new ApiRequest("m_staff_directory_url1");
				apiResponse = apiRequest.execute(getApplicationContext());
				String strResponse = apiResponse.getBody();
				if (apiResponse.getStatusCode() == 200) {
					ArrayList<MaintenanceStaff> loadedStaff = new ArrayList<>();
					JSONObject responseJsonObject = new JSONObject(strResponse);
					JSONArray staffDirectoryJsonArray = responseJsonObject.getJSONArray("staff_directory");
					// On an empty array the field becomes an empty list and the message is shown.
					// The following "1" then does nothing, because case 1 builds the list only
					// when it has entries.
					if (staffDirectoryJsonArray != null && staffDirectoryJsonArray.length() > 0) {
						for (int count = 0; count < staffDirectoryJsonArray.length(); count++) {
							MaintenanceStaff maintenanceStaff = new MaintenanceStaff();
							maintenanceStaff.setId(staffDirectoryJsonArray.getJSONObject(count).getString("staff_id"));
							maintenanceStaff.setName(staffDirectoryJsonArray.getJSONObject(count).getString("full_name"));
							loadedStaff.add(maintenanceStaff);
						}
						// The field is assigned before publishProgress, so onProgressUpdate on the
						// UI thread sees the new list.
						mainStaffList = loadedStaff;
						publishProgress("1");
					} else {
						mainStaffList = loadedStaff;
						publishProgress(new String[]{"0", "No maintenance staffs available"});
						publishProgress("1");
					}
				} else if (apiResponse.getStatusCode() == 500) {
					publishProgress(new String[]{"0", apiResponse.getMessage()});
				}
				return null;
			} catch (JSONException | ServerSystemException e) {
				Object exceptionMessage = e.getMessage();
				// Parse and server failures both lead to the retry popup. The second progress
				// value "1" selects the system-error text, while "2" (below) selects the
				// no-network text.
				errorMessage = activity.getString(R.string.systemErrorMessage);
				publishProgress("3","1");
				return null;
			} catch (NotAuthorizedException e) {
				Object exceptionMessage = e.getMessage();
				publishProgress("2");
				return null;
			} catch (NoNetworkConnException e) {
				Object exceptionMessage = e.getMessage();
				errorMessage = activity.getString(R.string.noNetworkConnection);
				publishProgress("3","2");
				return null;
			}


		}

		@Override
		protected void onPreExecute() {
			staffTypeError.setVisibility(View.GONE);
			progressDialog.setMessage("Retrieving maintenance staff...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// The dismiss is skipped while the activity is finishing, so a closing window's dialog
			// is not touched.
			if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// values[0] is always a numeric status. A second element is present only for codes 0
			// and 3, which are the only cases that read values[1].
			int status = Integer.parseInt(values[0]);
			switch (status) {
				case 0:
					staffTypeError.setVisibility(View.VISIBLE);
					staffTypeError.setText(values[1]);
					Toast.makeText(activity, Html.fromHtml(values[1]), Toast.LENGTH_SHORT).show();
					break;
				case 1:
					if (mainStaffList.size() > 0) {
						populateIssueToList();
					}
					break;
				case 2:
					// ActionGate is given a lambda that starts NotAuthorizationActivity, and this
					// screen finishes right away whatever that lambda does.
					flow.gate.action.ActionGate.getInstance().run(activity, () -> startActivity(new Intent(activity, NotAuthorizationActivity.class)));
					finish();
					break;
				case 3:
					int errorFrom = Integer.parseInt(values[1]);
					AlertPopup alertPopup = new AlertPopup(activity) {
						@Override
						public void onNegativeClick() {
							dismiss();
						}

						@Override
						public void onPositiveClick() {
							dismiss();
							// Retry builds a new task because an AsyncTask instance can run only
							// once.
							LoadStaffDirectoryTask staffDirectoryTask = new LoadStaffDirectoryTask();
							staffDirectoryTask.execute();
						}
					};
					alertPopup.prepare();
					alertPopup.setTitle("Alert!");

					if (errorFrom == 1) {
						alertPopup.setMessageResId(R.string.systemErrorMessage);
					} else {
						alertPopup.setMessageResId(R.string.noNetworkConnection);
					}

					alertPopup.setPositiveButton("Retry");
					alertPopup.setNegativeButton("Cancel");
					if (!activity.isFinishing()) {
						alertPopup.show();
					}
					break;
			}
		}
	}

	/**
	 * Loads active visitors and files each one under every unit id in its ru_id_list. It uses the
	 * same progress codes as LoadStaffDirectoryTask, but case 1 picks the visitors of the
	 * currently selected unit.
	 */
	private class LoadVisitorsTask extends AsyncTask<String, String, String> {
		public LoadVisitorsTask() {
			super();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				ApiRequest apiRequest = new ApiRequest("m_admin_get_active_visitors_url");
				apiResponse = apiRequest.execute(getApplicationContext());
				String strResponse = apiResponse.getBody();
				if (apiResponse.getStatusCode() == 200) {
					ArrayList<Visitor> loadedVisitors = new ArrayList<>();
					HashMap<String, ArrayList<Visitor>> loadedByUnit = new HashMap<>();
					JSONObject responseJsonObject = new JSONObject(strResponse);
					JSONArray visitorsJsonArray = responseJsonObject.getJSONArray("visitors");
					if (visitorsJsonArray != null && visitorsJsonArray.length() > 0) {
						for (int count = 0; count < visitorsJsonArray.length(); count++) {
							Visitor visitor = new Visitor();
							visitor.setName(visitorsJsonArray.getJSONObject(count).getString("vis_name"));
							visitor.setGatePassId(visitorsJsonArray.getJSONObject(count).getString("gate_pass_id"));
							// Example: a visitor whose ru_id_list is ["u1","u2"] is added to the
							// lists for u1 and u2, and later to the "No Unit" list. The same
							// Visitor object is shared by all three lists.
							JSONArray ruIdsJsonArray = visitorsJsonArray.getJSONObject(count).getJSONArray("ru_id_list");
							for (int index = 0; index < ruIdsJsonArray.length(); index++) {
								String ruId = ruIdsJsonArray.getString(index);
								if (loadedByUnit.containsKey(ruId)) {
									ArrayList<Visitor> visitors = loadedByUnit.get(ruId);
									visitors.add(visitor);
									loadedByUnit.put(ruId, visitors);
								} else {
									ArrayList<Visitor> visitors = new ArrayList<>();
									visitors.add(visitor);
									loadedByUnit.put(ruId, visitors);
								}
							}
							loadedVisitors.add(visitor);
						}
						// The "No Unit" key holds every visitor, so with the default unitId of "No
						// Unit" every active visitor is offered.
						loadedByUnit.put("No Unit", loadedVisitors);
						visitorsByUnit = loadedByUnit;
						publishProgress("1");
					} else {
						// With no visitors the map becomes empty, so the "1" that follows finds no
						// list for unitId and shows "No visitors available".
						visitorsByUnit = loadedByUnit;
						publishProgress(new String[]{"0", "No visitors available"});
						publishProgress("1");
					}
				} else if (apiResponse.getStatusCode() == 500) {
					publishProgress(new String[]{"0", apiResponse.getMessage()});
				}
				return null;
			} catch (JSONException | ServerSystemException e) {
				Object exceptionMessage = e.getMessage();
				errorMessage = activity.getString(R.string.systemErrorMessage);
				publishProgress("3","1");
				return null;
			} catch (NotAuthorizedException e) {
				Object exceptionMessage = e.getMessage();
				publishProgress("2");
				return null;
			} catch (NoNetworkConnException e) {
				Object exceptionMessage = e.getMessage();
				errorMessage = activity.getString(R.string.noNetworkConnection);
				publishProgress("3","2");
				return null;
			}


		}

		@Override
		protected void onPreExecute() {
			staffTypeError.setVisibility(View.GONE);
			progressDialog.setMessage("Retrieving visitors...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			int status = Integer.parseInt(values[0]);
			switch (status) {
				case 0:
					staffTypeError.setVisibility(View.VISIBLE);
					staffTypeError.setText(values[1]);
					Toast.makeText(activity, Html.fromHtml(values[1]), Toast.LENGTH_SHORT).show();
					break;
				case 1:
					// A missing or empty list for the selected unit clears the current list and
					// refreshes its adapter. It also makes the issue-to field unfocusable, so the
					// empty dropdown cannot be opened, until populateIssueToList turns focus back
					// on.
					if (visitorsByUnit.get(unitId) != null && visitorsByUnit.get(unitId).size() > 0) {
						visitorsList = visitorsByUnit.get(unitId);
						if (visitorsList.size() > 0) {
							populateIssueToList();
						}
					} else {
						visitorsList.clear();
						if (visitorsAdapter != null) {
							visitorsAdapter.notifyDataSetChanged();
						}
						issueToEditText.setFocusableInTouchMode(false);
						issueToEditText.setFocusable(false);
						staffTypeError.setVisibility(View.VISIBLE);
						staffTypeError.setText("No visitors available");
					}
					break;
				case 2:
					flow.gate.action.ActionGate.getInstance().run(activity, () -> startActivity(new Intent(activity, NotAuthorizationActivity.class)));
					finish();
					break;
				case 3:
					int errorFrom = Integer.parseInt(values[1]);
					AlertPopup alertPopup = new AlertPopup(activity) {
						@Override
						public void onNegativeClick() {
							dismiss();
						}

						@Override
						public void onPositiveClick() {
							dismiss();
							LoadVisitorsTask visitorsTask = new LoadVisitorsTask();
							visitorsTask.execute();
						}
					};
					alertPopup.prepare();
					alertPopup.setTitle("Alert!");

					if (errorFrom == 1) {
						alertPopup.setMessageResId(R.string.systemErrorMessage);
					} else {
						alertPopup.setMessageResId(R.string.noNetworkConnection);
					}

					alertPopup.setPositiveButton("Retry");
					alertPopup.setNegativeButton("Cancel");
					if (!activity.isFinishing()) {
						alertPopup.show();
					}
					break;
			}
		}
	}

	/**
	 * Loads service staff with the same progress codes, except that case 0 only shows a toast.
	 * Unlike the visitor load, it clears and refills serviceStaffList and serviceStaffByUnit in
	 * place, so a parse failure part-way leaves them partly filled or empty.
	 */
	private class LoadServiceStaffTask extends AsyncTask<String, String, String> {
		public LoadServiceStaffTask() {
			super();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				ApiRequest apiRequest = new ApiRequest("m_get_service_staff_url");
				apiResponse = apiRequest.execute(getApplicationContext());
				String strResponse = apiResponse.getBody();
				if (apiResponse.getStatusCode() == 200) {
					serviceStaffList.clear();
					serviceStaffByUnit.clear();
					JSONObject responseJsonObject = new JSONObject(strResponse);
					JSONArray serviceStaffJsonArray = responseJsonObject.getJSONArray("ru_service_staff_details");
					if (serviceStaffJsonArray != null && serviceStaffJsonArray.length() > 0) {
						for (int count = 0; count < serviceStaffJsonArray.length(); count++) {
							ServiceStaff serviceStaff = new ServiceStaff();
							serviceStaff.setId(serviceStaffJsonArray.getJSONObject(count).getString("service_staff_id"));
							serviceStaff.setIdCardNum(serviceStaffJsonArray.getJSONObject(count).getString("id_card_num"));
							serviceStaff.setName(serviceStaffJsonArray.getJSONObject(count).getString("service_staff_name"));
							// Each entry in ss_ru_details supplies one ru_id, and the staff member
							// is filed under every one of them.
							JSONArray ssRuDetailsJsonArray = serviceStaffJsonArray.getJSONObject(count).getJSONArray("ss_ru_details");
							for (int index = 0; index < ssRuDetailsJsonArray.length(); index++) {
								String ruId = ssRuDetailsJsonArray.getJSONObject(index).getString("ru_id");
								if (serviceStaffByUnit.containsKey(ruId)) {
									// This local list shadows the field. The field itself receives
									// each staff member just after the per-unit filing.
									ArrayList<ServiceStaff> serviceStaffList = serviceStaffByUnit.get(ruId);
									serviceStaffList.add(serviceStaff);
									serviceStaffByUnit.put(ruId, serviceStaffList);
								} else {
									ArrayList<ServiceStaff> serviceStaffList = new ArrayList<>();
									serviceStaffList.add(serviceStaff);
									serviceStaffByUnit.put(ruId, serviceStaffList);
								}
							}
							serviceStaffList.add(serviceStaff);
						}
						// The "No Unit" key is given the field list object itself, so both names
						// refer to the same list until case 1 reassigns the field.
						serviceStaffByUnit.put("No Unit", serviceStaffList);
						publishProgress("1");
					} else {
						// An empty array still publishes "1", and case 1 then finds nothing for
						// the unit and shows "No service staff available".
						publishProgress("1");
					}
				} else if (apiResponse.getStatusCode() == 500) {
					publishProgress(new String[]{"0", apiResponse.getMessage()});
				}
				return null;
			} catch (JSONException | ServerSystemException e) {
				Object exceptionMessage = e.getMessage();
				errorMessage = activity.getString(R.string.systemErrorMessage);
				publishProgress("3","1");
				return null;
			} catch (NotAuthorizedException e) {
				Object exceptionMessage = e.getMessage();
				publishProgress("2");
				return null;
			} catch (NoNetworkConnException e) {
				Object exceptionMessage = e.getMessage();
				errorMessage = activity.getString(R.string.noNetworkConnection);
				publishProgress("3","2");
				return null;
			}



		}

		@Override
		protected void onPreExecute() {
			staffTypeError.setVisibility(View.GONE);
			progressDialog.setMessage("Retrieving service staff...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			int status = Integer.parseInt(values[0]);
			switch (status) {
				case 0:
					Toast.makeText(activity, Html.fromHtml(values[1]), Toast.LENGTH_SHORT).show();
					break;
				case 1:
					// The field is pointed at the selected unit's list; with "No Unit" selected
					// this is the list of every service staff member.
					if (serviceStaffByUnit.get(unitId) != null && serviceStaffByUnit.get(unitId).size() > 0) {
						serviceStaffList = serviceStaffByUnit.get(unitId);
						if (serviceStaffList.size() > 0) {
							populateIssueToList();
						}
					} else {
						serviceStaffList.clear();
						issueToEditText.setFocusableInTouchMode(false);
						issueToEditText.setFocusable(false);
						if (serviceStaffAdapter != null) {
							serviceStaffAdapter.notifyDataSetChanged();
						}
						staffTypeError.setVisibility(View.VISIBLE);
						staffTypeError.setText("No service staff available");
					}
					break;
				case 2:
					flow.gate.action.ActionGate.getInstance().run(activity, () -> startActivity(new Intent(activity, NotAuthorizationActivity.class)));
					finish();
					break;
				case 3:
					int errorFrom = Integer.parseInt(values[1]);
					AlertPopup alertPopup = new AlertPopup(activity) {
						@Override
						public void onNegativeClick() {
							dismiss();
						}

						@Override
						public void onPositiveClick() {
							dismiss();
							LoadServiceStaffTask serviceStaffTask = new LoadServiceStaffTask();
							serviceStaffTask.execute();
						}
					};
					alertPopup.prepare();
					alertPopup.setTitle("Alert!");

					if (errorFrom == 1) {
						alertPopup.setMessageResId(R.string.systemErrorMessage);
					} else {
						alertPopup.setMessageResId(R.string.noNetworkConnection);
					}

					alertPopup.setPositiveButton("Retry");
					alertPopup.setNegativeButton("Cancel");
					if (!activity.isFinishing()) {
						alertPopup.show();
					}
					break;
			}
		}
	}

	/**
	 * The camera screen reports back under request code 11 with the image path in a "capturePath"
	 * extra, which onActivityResult reads.
	 */
	private void launchCamera() {
		Intent intent = new Intent(this, ACCamera.class);
		startActivityForResult(intent, 11);
	}

	/**
	 * Both branches request the same single permission under the given code. When a rationale
	 * applies, AppUtils first records the permission as not requested. The answer arrives in
	 * onRequestPermissionsResult under that code.
	 */
	private void requestPermission(String permission, Integer code) {
		if (AppUtils.shouldShowRationale(this, permission)) {
			AppUtils.setPermissionRequested(this, permission, false);
			androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{permission}, code);
		} else {
			androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{permission}, code);
		}
	}

	/**
	 * Shows a popup anchored at the take-photo button that offers gallery or camera. Each choice
	 * either launches its picker or first asks for the permission it needs.
	 */
	private void showAttachmentMenu() {
		PopupMenu popup = new PopupMenu(this, findViewById(R.id.btn_material_take_photo));
		// Force the popup menu to show item icons
		try {
			// Reflection finds the popup's private mPopup field and calls setForceShowIcon(true)
			// on it. Any failure is printed and the menu is shown without icons.
			Field[] fields = popup.getClass().getDeclaredFields();
			for (Field field : fields) {
				if ("mPopup".equals(field.getName())) {
					field.setAccessible(true);
					Object menuHelper = field.get(popup);
					Class<?> classPopupHelper = Class.forName(menuHelper.getClass().getName());
					Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", Boolean.TYPE);
					setForceIcons.invoke(menuHelper, true);
					break;
				}
			}
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}

		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.image_attachment_menu, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.gallery_item:
						// With read permission, AlbumSelectActivity opens capped at 10 images and
						// returns under request code 2000. Otherwise pickFromAlbum is set and the
						// permission is requested under code 321.
						if (AppUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE, AdminIssueGatePass.this)) {
							Intent intent = new Intent(AdminIssueGatePass.this, AlbumSelectActivity.class);
							// limit on number of images that can be selected
							intent.putExtra("limit", 10);
							startActivityForResult(intent, 2000);
						} else {
							pickFromAlbum = true;
							requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 321);
						}
						return true;
					case R.id.camera_item:
						// The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE, but only CAMERA
						// is requested here; storage is requested after the camera grant, in
						// onRequestPermissionsResult.
						if (AppUtils.hasPermission(Manifest.permission.CAMERA, AdminIssueGatePass.this) && AppUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, AdminIssueGatePass.this)) {
							launchCamera();
						} else {
							requestPermission(Manifest.permission.CAMERA, 123);
						}
						return true;
					default:
						return true;
				}
			}
		});
		popup.show();
	}

	/**
	 * Both the back button and the close button lead here. "Yes" finishes the screen with a
	 * fade-out and drops the form; "No" keeps it.
	 */
	private void showQuitDialog() {
		AlertPopup alertPopup = new AlertPopup(activity) {
			@Override
			public void onNegativeClick() {
				dismiss();
			}

			@Override
			public void onPositiveClick() {
				dismiss();
				finish();
				overridePendingTransition(0, android.R.anim.fade_out);
			}
		};
		alertPopup.setIcon(R.drawable.acr_icon_alert_info);
		alertPopup.setTitle("Alert!");
		alertPopup.setMessage(getString(R.string.gate_pass_quit_msg));
		alertPopup.setPositiveButton("Yes");
		alertPopup.setNegativeButton("No");
		if (!activity.isFinishing()) {
			alertPopup.show();
		}
	}

	/**
	 * Enables submit only when all four conditions hold: unitId is not null, a recipient type is
	 * chosen, at least one recipient id is set and the description has non-space text. Example: a
	 * type and staff member are chosen but the description is "   "; it trims to length 0, so the
	 * button stays disabled.
	 */
	private void updateSubmitButtonState() {
		if (unitId != null) {
			if (!issueToType.equals("")) {
				if (serviceStaffId != null || staffId != null || visitorId != null) {
					if (descriptionEditText.getText().toString().trim().length() == 0) {
						submitButton.setBackgroundResource(R.drawable.acr_bg_disabled);
						submitButton.setEnabled(false);
					} else {
						submitButton.setBackgroundResource(R.drawable.acr_bg_create_gatepass_enabled_bg);
						submitButton.setEnabled(true);
					}
				} else {
					submitButton.setBackgroundResource(R.drawable.acr_bg_disabled);
					submitButton.setEnabled(false);
				}
			} else {
				submitButton.setBackgroundResource(R.drawable.acr_bg_disabled);
				submitButton.setEnabled(false);
			}
		} else {
			submitButton.setBackgroundResource(R.drawable.acr_bg_disabled);
			submitButton.setEnabled(false);
		}
	}

	/**
	 * Builds a fresh adapter for the active type around its current list, passing this activity as
	 * the selection listener and issueToError for messages. It then makes the issue-to field
	 * focusable again, because the load tasks may have turned that off, and keeps the dropdown
	 * hidden until the field gains focus or text.
	 */
	public void populateIssueToList() {
		if (issueToType.equals("service_staff")) {
			serviceStaffListView.setVisibility(View.VISIBLE);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
			// 1 is LinearLayoutManager.VERTICAL.
			linearLayoutManager.setOrientation(1);
			serviceStaffListView.setLayoutManager(linearLayoutManager);
			serviceStaffAdapter = new ServiceStaffAdapter(serviceStaffList, activity, this, issueToError);
			serviceStaffListView.setAdapter(serviceStaffAdapter);
			serviceStaffAdapter.notifyDataSetChanged();
		} else if (issueToType.equals("main_staff")) {
			mainStaffListView.setVisibility(View.VISIBLE);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
			linearLayoutManager.setOrientation(1);
			mainStaffListView.setLayoutManager(linearLayoutManager);
			mainStaffAdapter = new MainStaffAdapter(mainStaffList, activity, this, issueToError);
			mainStaffListView.setAdapter(mainStaffAdapter);
			mainStaffAdapter.notifyDataSetChanged();
		} else if (issueToType.equals("visitors")) {
			visitorsListView.setVisibility(View.VISIBLE);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
			linearLayoutManager.setOrientation(1);
			visitorsListView.setLayoutManager(linearLayoutManager);
			visitorsAdapter = new VisitorsAdapter(visitorsList, activity, this, issueToError);
			visitorsListView.setAdapter(visitorsAdapter);
			visitorsAdapter.notifyDataSetChanged();

		}
		issueToEditText.setFocusableInTouchMode(true);
		issueToEditText.setFocusable(true);
		issueToListView.setVisibility(View.GONE);
	}

	/**
	 * Runs on LoadUnitsTask's background thread. It rebuilds units and unitMap from the unit
	 * cursor only when the cursor has rows, and returns true in that case. Example: a row whose
	 * column 1 is "A", column 3 is "101" and column 2 is "x" becomes the label "A - 101" mapped to
	 * id "x".
	 */
	boolean loadUnits() {
		boolean isUnitsLoaded = false;
		Cursor cursor = communityDb.getUnitCursor();
		// With a null or empty cursor both collections are left as they were and false is
		// returned, so no unit adapter is built.
		if (cursor != null && cursor.getCount() > 0) {
			unitMap.clear();
			units.clear();
			Unit unit = new Unit();
			unit.setName("No Unit");
			units.add(unit);
			unitMap.put("No Unit", "No Unit");
			// Rows are read from the cursor's current position, so it must already be on the first
			// row for getString to succeed.
			while (!cursor.isAfterLast()) {
				unit = new Unit();
				unit.setName(cursor.getString(1) + " - " + cursor.getString(3));
				units.add(unit);
				unitMap.put(cursor.getString(1) + " - " + cursor.getString(3), cursor.getString(2));
				cursor.moveToNext();
			}
			isUnitsLoaded = true;
			// units always begins with "No Unit" at this point, so unitId becomes "No Unit".
			// SubmitGatePassTask treats that value as no unit and sends no enc_ru_id.
			if (units.size() > 0) {
				unitId = unitMap.get(units.get(0).getName4());
				isUnitsLoaded = true;
			}
		}

		// The cursor is closed whether or not any rows were read.
		if (cursor != null) {
			cursor.close();
		}
		return isUnitsLoaded;
	}

	/**
	 * This task has no onPostExecute, so the loading page it shows stays visible until
	 * LoadAssetsTask's onPostExecute hides it.
	 */
	private class LoadUnitsTask extends AsyncTask<String, String, String> {

		public LoadUnitsTask() {
			super();
		}

		@Override
		protected String doInBackground(String... params) {
			boolean isLoaded = loadUnits();
			if (isLoaded) {
				// publishProgress with no values only signals the UI thread to bind the unit
				// adapter; onProgressUpdate receives an empty array.
				publishProgress();
			}
			return null;
		}



		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingPage.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onProgressUpdate(String... values) {


			super.onProgressUpdate(values);
			if (units.size() > 0) {
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
				linearLayoutManager.setOrientation(1);
				unitListView.setLayoutManager(linearLayoutManager);
				unitAdapter = new UnitAdapter(activity, units, AdminIssueGatePass.this, unitError);
				unitListView.setAdapter(unitAdapter);
				unitAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Holds one maintenance staff entry. toString returns the name, which is used wherever the
	 * object is shown as text.
	 */
	public class MaintenanceStaff implements Serializable {
		String name;
		String id;

		public void setName(String name) {
			this.name = name;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName2() {
			return name;
		}

		public String getId() {
			return id;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * Holds one visitor with the id of their gate pass. toString returns the name.
	 */
	public class Visitor implements Serializable {
		String name;
		String gatePassId;

		public void setName(String name) {
			this.name = name;
		}

		public void setGatePassId(String gatePassId) {
			this.gatePassId = gatePassId;
		}

		public String getName5() {
			return name;
		}

		public String getGatePassId() {
			return gatePassId;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * Holds one service staff entry. toString joins the name and card number, e.g. name "A" with
	 * idCardNum "77" gives "A(77)".
	 */
	public class ServiceStaff implements Serializable {
		String name;
		String id;
		String idCardNum;

		public void setName(String name) {
			this.name = name;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setIdCardNum(String idCardNum) {
			this.idCardNum = idCardNum;
		}

		public String getName3() {
			return name;
		}

		public String getId() {
			return id;
		}

		@Override
		public String toString() {
			return name + "(" + idCardNum + ")";
		}
	}

	/**
	 * Holds one asset group. The spinner's ArrayAdapter labels each row with toString, so the
	 * leading "None" entry with id "-1" appears as "None".
	 */
	public class AssetGroup implements Serializable {
		String id;
		String name;

		public void setId(String id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public String getName6() {
			return name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * Holds only the display label; the unit's id is looked up in unitMap under that label.
	 */
	public class Unit {
		String name;

		public void setName(String name) {
			this.name = name;
		}

		public String getName4() {
			return name;
		}
	}

	/**
	 * Stores only the asset id and name. setGroupId and setAssetNumber discard their argument, and
	 * grouping is kept in assetsByGroup instead.
	 */
	public class Asset implements Serializable {
		String assetId;
		String assetName;

		public void setGroupId(String groupId) {
		}

		public void setAssetId(String assetId) {
			this.assetId = assetId;
		}

		public void setAssetNumber(String assetNumber) {
		}

		public void setAssetName(String assetName) {
			this.assetName = assetName;
		}

		public String getAssetId() {
			return assetId;
		}

		public String getAssetName() {
			return assetName;
		}

		@Override
		public String toString() {
			return assetName;
		}
	}

	/**
	 * Handles three result sources: 2000 from the album picker, 10 from the file chooser and 11
	 * from the camera. Each source builds new-file Attachment entries into newAttachments,
	 * skipping files already in attachments. The size limit and MIME check are then applied to the
	 * whole batch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The per-result state is reset first, so errors from an earlier pick are not reported
		// again.
		newAttachments.clear();
		hasInvalidFile = false;
		fileErrors.clear();
		if (requestCode == 2000 && resultCode == RESULT_OK && null != data) {
			// The album picker returns its choices in an "images" extra. Each file's size is read
			// from disk at its path.
			ArrayList<Image> images = data.getParcelableArrayListExtra("images");
			int attachSize = images.size();
			for (int i = 0; i < attachSize; i++) {
				String LogMessage = "image name is ";
				LogMessage += String.valueOf(images.get(i).name);
				LogMessage += " image path ";
				LogMessage += String.valueOf(images.get(i).path);

				Attachment attachment1 = new Attachment();
				attachment1.setName(images.get(i).name);
				attachment1.setPath(images.get(i).path);
				attachment1.setNewFile(true);
				attachment1.setSize((new File(images.get(i).path)).length());
				if (!AppUtils.containsAttachment(attachments, attachment1)) {
					newAttachments.add(attachment1);
				}
			}
		}
		if (requestCode == 10 && resultCode == RESULT_OK && null != data) {
			try {
				// A single pick arrives as getData and a multiple pick as ClipData. Each Uri is
				// turned into a file path through AppUtils.getFilePath.
				if (data.getData() != null) {
					Attachment attachment = new Attachment();
					selectedUri = data.getData();
					String path = AppUtils.getFilePath(this, selectedUri);
					File file = new File(path);
					attachment.setName(file.getName());
					attachment.setPath(file.getPath());
					attachment.setSize(file.length());
					attachment.setNewFile(true);
					if (!AppUtils.containsAttachment(attachments, attachment)) {
						newAttachments.add(attachment);
					}
				} else if (data.getClipData() != null) {
					clipData = data.getClipData();
					for (int i = 0; i < clipData.getItemCount(); i++) {
						Attachment attachment = new Attachment();
						selectedUri = clipData.getItemAt(i).getUri();
						String path = AppUtils.getFilePath(this, selectedUri);
						File file = new File(path);
						attachment.setName(file.getName());
						attachment.setPath(file.getPath());
						attachment.setNewFile(true);
						attachment.setSize(file.length());
						if (!AppUtils.containsAttachment(attachments, attachment)) {
							newAttachments.add(attachment);
						}
					}
				}
			} catch (Exception e) {
				// Any failure while resolving shows the no-file toast. Items resolved before the
				// failure stay in newAttachments and are still processed below.
				e.toString();
				Toast.makeText(this, getString(R.string.no_file_attached), Toast.LENGTH_LONG).show();
			}

		}
		if (requestCode == 11 && resultCode == RESULT_OK && null != data) {
			// The camera path is taken from the result extras, and a file that does not exist is
			// silently ignored.
			String path = data.getExtras().getString("capturePath");
			if (path != null) {
				File attachmentFile = new File(path);
				if (attachmentFile.exists()) {
					Attachment attachment = new Attachment();
					attachment.setName(attachmentFile.getName());
					attachment.setPath(attachmentFile.getPath());
					attachment.setSize(attachmentFile.length());
					attachment.setNewFile(true);
					if (!AppUtils.containsAttachment(attachments, attachment)) {
						newAttachments.add(attachment);
					}
				}
			}
		}
		// The whole batch is rejected if the total would pass 10. Example: 8 attached plus 3 new
		// makes 11, so a toast is shown and none are added; 8 plus 2 makes 10 and is accepted.
		if ((attachments.size() + newAttachments.size()) > 10) {
			Toast.makeText(this, "Maximum attachment allowed is 10. ", Toast.LENGTH_SHORT).show();
		} else if (newAttachments.size() > 0) {
			// Each new file is accepted only if its MIME type is allowed, and the attachment list
			// view is rebuilt after every accepted file. Rejected types are collected in
			// fileErrors.
			for (int index = 0; index < newAttachments.size(); index++) {
				File attachmentFile = new File(newAttachments.get(index).getPath());
				String mimeType = AppUtils.getMimeType(attachmentFile);
				if (AppUtils.isAllowedMimeType(mimeType)) {
					attachments.add(newAttachments.get(index));
					setupAttachmentList(attachments);
				} else {
					hasInvalidFile = true;
					fileErrors.put(mimeType, 1);
				}
			}
			if (hasInvalidFile) {
				// One toast names every rejected type, joined from the fileErrors keys.
				Toast.makeText(this, "Cannot attach " + AppUtils.joinKeys(fileErrors) + " files", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		showQuitDialog();
	}

	/**
	 * The collections must exist before the two load tasks start, because the tasks fill them from
	 * background threads. The listeners set up next drive the rest of the flow: type buttons start
	 * loads, the text fields filter and open the dropdowns, and submit starts SubmitGatePassTask.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_gate_pass_layout);
		activity = this;
		ScreenTracker.trackScreen(this);
		aboveIssueToLayout = findViewById(R.id.above_issue_to_layout);
		loadingPage = findViewById(R.id.loading_page);
		assetGroupEditText = findViewById(R.id.asset_group_txt);
		assetNameEditText = findViewById(R.id.asset_name_txt);
		assetNameLabel = findViewById(R.id.asset_name_label);
		issueToListView = findViewById(R.id.issue_to_list_v);
		serviceStaffListView = findViewById(R.id.ss_issue_to_list_view);
		visitorsListView = findViewById(R.id.vis_issue_to_list_view);
		mainStaffListView = findViewById(R.id.ms_issue_to_list_view);
		unitListView = findViewById(R.id.unit_list_view);
		unitView = findViewById(R.id.unit_view);
		selectedUnitEditText = findViewById(R.id.selected_unit);
		assetGroupLabel = findViewById(R.id.asset_group_label);
		assetGroupSpinner = findViewById(R.id.asset_group_value);
		assetNameSpinner = findViewById(R.id.asset_name_value);

		serviceStaffButton = findViewById(R.id.btn_service_staff);
		mainStaffButton = findViewById(R.id.btn_main_staff);
		visitorsButton = findViewById(R.id.btn_visitors);
		staffTypeError = findViewById(R.id.staff_type_error);
		unitError = findViewById(R.id.unit_error);
		issueToError = findViewById(R.id.issue_to_error);
		serviceStaffLabel = findViewById(R.id.txt_service_staff);
		mainStaffLabel = findViewById(R.id.txt_main_staff);
		visitorsLabel = findViewById(R.id.txt_visitors);
		takePhotoButton = findViewById(R.id.btn_material_take_photo);
		attachmentsListView = findViewById(R.id.attachments_list_view);
		descriptionEditText = findViewById(R.id.desc_txt);
		submitButton = findViewById(R.id.btn_create);
		// Submit stays disabled until updateSubmitButtonState finds every required choice.
		submitButton.setEnabled(false);
		unitLayoutRoot = findViewById(R.id.unit_layout_root);
		issueToEditText = findViewById(R.id.issue_to_value_txt_view);
		progressDialog = new LoadingDialog(this);
		issueToEditText.setVisibility(View.VISIBLE);
		assetNameError = findViewById(R.id.assets_name_error);
		assetGroupError = findViewById(R.id.assets_group_error);
		communityDb = CommunityDatabase.getInstance(this);
		unitMap = new TreeMap<>();
		attachments = new ArrayList<>();
		newAttachments = new ArrayList<>();
		fileErrors = new HashMap<>();
		serviceStaffList = new ArrayList<>();
		mainStaffList = new ArrayList<>();
		visitorsList = new ArrayList<>();
		assetGroupList = new ArrayList<>();
		assetList = new ArrayList<>();
		assetsByGroup = new TreeMap<>();
		units = new ArrayList<>();
		visitorsByUnit = new HashMap<>();
		serviceStaffByUnit = new HashMap<>();
		LoadUnitsTask unitsTask = new LoadUnitsTask();
		// Both tasks use the thread pool, so units and assets load at the same time rather than
		// queued on the serial executor.
		unitsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		LoadAssetsTask assetsTask = new LoadAssetsTask();
		assetsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		// On a move gesture the listener asks the parent not to intercept touches, so a nested
		// list can scroll inside the outer layout. Returning false leaves normal event handling to
		// the list.
		RecyclerView.OnItemTouchListener listener = new RecyclerView.OnItemTouchListener() {
			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

			}

			@Override
			public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
				int action = e.getAction();
				switch (action) {
					case MotionEvent.ACTION_MOVE:
						rv.getParent().requestDisallowInterceptTouchEvent(true);
						break;
				}
				return false;
			}

			@Override
			public void onTouchEvent(RecyclerView rv, MotionEvent e) {

			}
		};
		unitListView.addOnItemTouchListener(listener);
		serviceStaffListView.addOnItemTouchListener(listener);
		mainStaffListView.addOnItemTouchListener(listener);
		visitorsListView.addOnItemTouchListener(listener);
		issueToEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The dropdown container is shown on any change. The typed text filters only the
				// adapter of the active type, and only that type's list stays visible. With no
				// adapter built yet the container opens empty.
				issueToListView.setVisibility(View.VISIBLE);
				if (issueToType.equals("service_staff") && serviceStaffAdapter != null) {
					serviceStaffAdapter.getFilter().filter(s.toString());
					serviceStaffListView.setVisibility(View.VISIBLE);
					mainStaffListView.setVisibility(View.GONE);
					visitorsListView.setVisibility(View.GONE);
				} else if (issueToType.equals("main_staff") && mainStaffAdapter != null) {
					mainStaffAdapter.getFilter().filter(s.toString());
					mainStaffListView.setVisibility(View.VISIBLE);
					serviceStaffListView.setVisibility(View.GONE);
					visitorsListView.setVisibility(View.GONE);
				} else if (issueToType.equals("visitors") && visitorsAdapter != null) {
					visitorsAdapter.getFilter().filter(s.toString());
					visitorsListView.setVisibility(View.VISIBLE);
					serviceStaffListView.setVisibility(View.GONE);
					mainStaffListView.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		issueToEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus, the section above is hidden only if some recipient list has entries,
				// and every existing adapter is refreshed. Losing focus restores that section and
				// hides the dropdown.
				if (hasFocus) {
					if (visitorsList.size() > 0 || serviceStaffList.size() > 0 || mainStaffList.size() > 0) {
						aboveIssueToLayout.setVisibility(View.GONE);
					}
					issueToListView.setVisibility(View.VISIBLE);
					if (visitorsAdapter != null) {
						visitorsAdapter.notifyDataSetChanged();
					}
					if (serviceStaffAdapter != null) {
						serviceStaffAdapter.notifyDataSetChanged();
					}
					if (mainStaffAdapter != null) {
						mainStaffAdapter.notifyDataSetChanged();
					}
				} else {
					aboveIssueToLayout.setVisibility(View.VISIBLE);
					issueToListView.setVisibility(View.GONE);
				}
			}
		});
		selectedUnitEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (unitAdapter != null) {
					unitAdapter.getFilter().filter(s.toString());
					unitView.setVisibility(View.VISIBLE);
					unitAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		selectedUnitEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (unitAdapter != null) {
						unitAdapter.notifyDataSetChanged();
					}
					unitView.setVisibility(View.VISIBLE);
				} else {
					unitView.setVisibility(View.GONE);
				}
			}
		});
		descriptionEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Submit state is re-evaluated after every edit of the description.
				updateSubmitButtonState();
			}
		});
		// The text field acts as a trigger that opens the spinner. A new AssetGroupSpinnerListener
		// built with this activity is attached on every tap.
		assetGroupEditText.setOnClickListener(v -> {
            assetGroupSpinner.performClick();
            assetGroupSpinner.setOnItemSelectedListener(new AssetGroupSpinnerListener(this));
        });
		assetNameEditText.setOnClickListener(v -> {
            assetNameSpinner.performClick();
        });
		// Clears the typed text and all three chosen ids, highlights this button, disables submit
		// and loads the whole staff directory. Unlike the other two buttons it leaves
		// unitLayoutRoot's visibility as it is, matching a list that is not filtered by unit.
		mainStaffButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				issueToEditText.setText("");
				issueToEditText.clearFocus();
				issueToEditText.setFocusable(true);
				issueToEditText.setFocusableInTouchMode(true);
				serviceStaffListView.setVisibility(View.GONE);
				visitorsListView.setVisibility(View.GONE);
				issueToType = "main_staff";
				serviceStaffId = null;
				staffId = null;
				visitorId = null;
				mainStaffButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_bg_dark_grey_btn_gradient));
				serviceStaffButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_bg_rounded_16dp));
				visitorsButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_bg_rounded_16dp));
				visitorsLabel.setTextColor(ContextCompat.getColor(activity, R.color.color_444));
				serviceStaffLabel.setTextColor(ContextCompat.getColor(activity, R.color.color_444));
				mainStaffLabel.setTextColor(ContextCompat.getColor(activity, R.color.white));
				staffTypeError.setVisibility(View.GONE);
				submitButton.setBackgroundResource(R.drawable.acr_bg_disabled);
				submitButton.setEnabled(false);
				LoadStaffDirectoryTask staffDirectoryTask = new LoadStaffDirectoryTask();
				// execute() runs on the serial executor, whereas onItemSelected starts its reloads
				// on the thread pool.
				staffDirectoryTask.execute();
			}
		});

		// Does the same reset as the other type buttons, shows the unit section, and loads service
		// staff; the result is filtered by the current unitId.
		serviceStaffButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				issueToEditText.setText("");
				issueToEditText.clearFocus();
				issueToEditText.setFocusable(true);
				issueToEditText.setFocusableInTouchMode(true);
				mainStaffListView.setVisibility(View.GONE);
				visitorsListView.setVisibility(View.GONE);
				issueToType = "service_staff";
				unitLayoutRoot.setVisibility(View.VISIBLE);
				mainStaffButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_bg_rounded_16dp));
				serviceStaffButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_bg_dark_grey_btn_gradient));
				visitorsButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_bg_rounded_16dp));
				visitorsLabel.setTextColor(ContextCompat.getColor(activity, R.color.color_444));
				serviceStaffLabel.setTextColor(ContextCompat.getColor(activity, R.color.white));
				mainStaffLabel.setTextColor(ContextCompat.getColor(activity, R.color.color_444));
				serviceStaffId = null;
				staffId = null;
				visitorId = null;
				submitButton.setBackgroundResource(R.drawable.acr_bg_disabled);
				submitButton.setEnabled(false);
				LoadServiceStaffTask serviceStaffTask = new LoadServiceStaffTask();
				serviceStaffTask.execute();
			}
		});

		// Does the same reset as the other type buttons, shows the unit section, and loads active
		// visitors; the result is filtered by the current unitId.
		visitorsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				issueToEditText.setText("");
				issueToEditText.clearFocus();
				issueToEditText.setFocusable(true);
				issueToEditText.setFocusableInTouchMode(true);
				mainStaffListView.setVisibility(View.GONE);
				serviceStaffListView.setVisibility(View.GONE);
				issueToType = "visitors";
				unitLayoutRoot.setVisibility(View.VISIBLE);
				mainStaffButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_bg_rounded_16dp));
				serviceStaffButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_bg_rounded_16dp));
				visitorsButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_bg_dark_grey_btn_gradient));
				visitorsLabel.setTextColor(ContextCompat.getColor(activity, R.color.white));
				serviceStaffLabel.setTextColor(ContextCompat.getColor(activity, R.color.color_444));
				mainStaffLabel.setTextColor(ContextCompat.getColor(activity, R.color.color_444));
				serviceStaffId = null;
				staffId = null;
				visitorId = null;
				staffTypeError.setVisibility(View.GONE);
				submitButton.setBackgroundResource(R.drawable.acr_bg_disabled);
				submitButton.setEnabled(false);
				LoadVisitorsTask visitorsTask = new LoadVisitorsTask();
				visitorsTask.execute();
			}
		});

		takePhotoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The limit is checked before the menu opens; a batch that would pass 10 is
				// checked again in onActivityResult.
				if (attachments.size() >= 10) {
					Toast.makeText(AdminIssueGatePass.this, "Maximum attachment allowed is 10. ", Toast.LENGTH_SHORT).show();
				} else {
					showAttachmentMenu();
				}
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When an asset is required and none is chosen, an inline error is shown.
				// Otherwise the screen event is logged and the submission runs on the thread pool.
				if (assetRequired && assetId == null) {
					assetNameError.setText("Asset name is required");
					assetNameError.setVisibility(View.VISIBLE);
				} else {
					AppUtils.logScreenEvent("Admin_Issue_Gatepass", AdminIssueGatePass.this);
					SubmitGatePassTask submitGatePassTask = new SubmitGatePassTask();
					submitGatePassTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		});
		findViewById(R.id.closeBtn).setOnClickListener(view -> {
            showQuitDialog();
        });
	}

	/**
	 * Builds a new horizontal adapter over the attachments field; the list parameter is not read.
	 * Action 1 opens the file at that position and action 2 removes it and refreshes the adapter.
	 */
	public void setupAttachmentList(ArrayList<Attachment> list) {
		attachmentAdapter = new AttachmentAdapter(attachments, new AttachmentAdapter.AttachmentActionListener() {
			@Override
			public void onAction(int position, int actionId) {
				switch (actionId) {
					case 1:
						AppUtils.openFile(attachments.get(position).getPath(), activity);
						break;
					case 2:
						attachments.remove(position);
						attachmentAdapter.notifyDataSetChanged();
						break;
					default:
						break;
				}
			}
		}, activity);
		attachmentsListView.setVisibility(View.VISIBLE);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		attachmentsListView.setLayoutManager(linearLayoutManager);
		attachmentsListView.setAdapter(attachmentAdapter);
	}

	/**
	 * Handles code 123 for the camera chain and code 321 for storage reads. A denial for which the
	 * system no longer shows a rationale opens a dialog that links to this app's settings page.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 123:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Once the camera is granted, a missing storage permission is requested under
					// the same code 123. The second grant then re-enters this case, finds storage
					// granted, and launches the camera.
					if (AppUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
						launchCamera();
					} else {
						requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
					}
				} else if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
					// Shown only when the camera was refused and
					// shouldShowRequestPermissionRationale returns false; "Settings" opens this
					// app's details screen.
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					alert.setCancelable(true);
					alert.setTitle("Permission necessary");
					alert.setMessage(getString(R.string.never_ask_again_msg_camera_permission));
					alert.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alert.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							Uri uri = Uri.fromParts("package", getPackageName(), null);
							intent.setData(uri);
							startActivity(intent);
						}
					});
					alert.create().show();
				}
				break;
			case 321:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// pickFromAlbum sends the user to the album picker. Otherwise a chooser opens
					// for local files of any type, allowing several picks, under request code 10.
					if (pickFromAlbum) {
						Intent intent = new Intent(AdminIssueGatePass.this, AlbumSelectActivity.class);
						// limit on number of images that can be selected
						intent.putExtra("limit", 10);
						startActivityForResult(intent, 2000);
					} else {
						Intent intent = new Intent();
						intent.setType("*/*");
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
						intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
						intent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(Intent.createChooser(intent, "Select File"), 10);
					}
				} else if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					alert.setTitle("Permission necessary");
					alert.setMessage(getString(R.string.never_ask_again_msg_read_permission));
					alert.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alert.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							Uri uri = Uri.fromParts("package", getPackageName(), null);
							intent.setData(uri);
							startActivity(intent);
						}
					});
					alert.create().show();
				}
				break;
		}
	}

	/**
	 * Uploads the attachments, then issues the pass. Its progress codes are: "1" with a server
	 * message, "2" for success, "3" for a retryable error shown with errorMessage, "4" for
	 * authorization failure and "5" for no network.
	 */
	public class SubmitGatePassTask extends AsyncTask<Void, String, String> {
		String description;

		public SubmitGatePassTask() {
			super();
		}

		/**
		 * Runs on a background thread and never touches views; the description is read earlier, in
		 * onPreExecute.
		 */
		@Override
		protected String doInBackground(Void... voids) {
			try {
				// The upload step runs only when there are attachments. The token response
				// supplies temporary S3 credentials and the bucket name; a missing field throws
				// JSONException.
				if (attachments.size() > 0) {
					ApiRequest apiRequest = new ApiRequest("m_get_token_url");
					apiResponse = apiRequest.execute(activity);
					JSONObject response;
					response = new JSONObject(apiResponse.getBody());
					sessionToken = response.getString("SessionToken");
					secretAccessKey = response.getString("SecretAccessKey");
					expiration = response.getString("Expiration");
					accessKeyId = response.getString("AccessKeyId");
					bucket = response.getString("Bucket");
					userId = response.getString("UserId");
					com.amazonaws.auth.BasicSessionCredentials myCredentials = new com.amazonaws.auth.BasicSessionCredentials(accessKeyId, secretAccessKey,
							sessionToken);

					// A previous transfer manager, for example from an earlier attempt before
					// Retry, is shut down before it is replaced.
					if (s3Transfer != null) {
						s3Transfer.shutdownNow();
					}
					s3Transfer = new com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager(myCredentials);
					// The community directory is read from the "LoginScreen" preferences and
					// fetched from the server only when the stored value is empty.
					SharedPreferences pref = getSharedPreferences("LoginScreen", MODE_PRIVATE);
					communityDir = pref.getString("community_dir", "");
					if (communityDir.length() == 0) {
						communityDir = fetchCommunityDirUrl();
					}
					uploadedObjects = new JSONArray();
					for (int index = 0; index < attachments.size(); index++) {

						String attachmentPath = attachments.get(index).getPath();
						File afile = new File(attachmentPath);
						long fileSize = afile.length();
						Boolean isImageFile = AppUtils.isImageFile(afile);

						// A file of length zero, including one that no longer exists, aborts the
						// whole submission. It leads to the "File Not Found." popup with Retry.
						if (fileSize == 0) {
							throw new FileNotFoundException("File not found");
						}
						// Integer division rounds down, e.g. 2500 bytes gives 2. It is sent
						// through Double.toString, so the value becomes "2.0".
						Long fileSizeKB = fileSize / 1024;


						// The limit of -1 keeps empty parts, so the last segment is the file name,
						// e.g. "/a/b/c.jpg" gives "c.jpg".
						String[] attachmentName = attachmentPath.split("/", -1);
						String fileName = attachmentName[attachmentName.length - 1];

						Date noteTS = new Date();

						String time = "yyyyMMdd_HHmmss"; // 24 hours format
						SimpleDateFormat dateFormat = new SimpleDateFormat(time, Locale.US);
						String finalTime = dateFormat.format(noteTS);
						// The S3 key is "user_content/temp/" followed by a prefix built from the
						// current second, "___" and the original name. A retry builds new keys and
						// uploads every file again.
						String fileKey = AppUtils.createFileKeyPrefix(finalTime);
						uploadedFileName = fileKey + "___" + fileName;

						String key = "user_content/temp/" + uploadedFileName;
						PutObjectRequest uploadObjectRequest = new PutObjectRequest(bucket, key, afile);

						JSONObject muploadedDetailObject = new JSONObject();
						muploadedDetailObject.put("orig_name", fileName);
						muploadedDetailObject.put("file_name", uploadedFileName);
						muploadedDetailObject.put("file_size", Double.toString(fileSizeKB));
						muploadedDetailObject.put("is_image", isImageFile.toString());
						// The metadata entry is added before the upload starts. waitForCompletion
						// then blocks, so files upload one at a time in list order.
						uploadedObjects.put(muploadedDetailObject);

						s3Transfer.upload(uploadObjectRequest).waitForCompletion();


					}
					s3Transfer.shutdownNow();
				}
				JSONArray assetsArray = new JSONArray();
				if (assetId != null) {
					assetsArray.put(assetId);
				}
				ApiRequest apiRequest = new ApiRequest("m_admin_issue_material_pass_url");
				apiRequest.addParam("description", description);
				// A null unitId or the "No Unit" placeholder sends no unit parameter.
				if (unitId != null && !unitId.equals("No Unit")) {
					apiRequest.addParam("enc_ru_id", unitId);
				}
				// Only the id that matches the chosen type is sent; if that id is null, no
				// recipient parameter is added.
				if (issueToType != null) {
					if (issueToType.equals("service_staff")) {
						if (serviceStaffId != null) {
							apiRequest.addParam("enc_issued_to_service_staff_id", serviceStaffId);
						}
					}
					if (issueToType.equals("main_staff")) {
						if (staffId != null) {
							apiRequest.addParam("enc_issued_to_staff_id", staffId);
						}
					}
					if (issueToType.equals("visitors")) {
						if (visitorId != null) {
							apiRequest.addParam("enc_gate_pass_id", visitorId);
						}
					}
				}
				// Today's date is sent as day/month/year with two-digit day and month and US
				// locale digits.
				String formattedDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
				apiRequest.addParam("issued_for_date", formattedDate);
				if (assetsArray.length() > 0) {
					apiRequest.addParam("assetIds", assetsArray);
				}
				if (attachments.size() > 0) {
					JSONObject uploadedObjectData = new JSONObject();
					uploadedObjectData.put("details", uploadedObjects);
					apiRequest.addParam("uploadedObjData", uploadedObjectData);
				}
				apiResponse = apiRequest.execute(activity);
				// Status 500 shows the server message and 200 reports success. Any other status
				// publishes nothing, so the dialog simply closes.
				if (apiResponse.getStatusCode() == 500) {
					publishProgress("1", apiResponse.getMessage());
				}
				if (apiResponse.getStatusCode() == 200) {
					publishProgress("2");
				}
			} catch (ServerSystemException e) {
				// Server, S3 and state errors all map to code 3 with the system-error text; the
				// no-network and authorization errors below use codes 5 and 4.
				Object exceptionMessage = e.getMessage();
				errorMessage = activity.getString(R.string.systemErrorMessage);
				publishProgress("3");
				return null;
			} catch (AmazonServiceException e) {
				Object exceptionMessage = e.getMessage();
				errorMessage = activity.getString(R.string.systemErrorMessage);
				publishProgress("3");
				return null;
			} catch (AmazonClientException e) {
				Object exceptionMessage = e.getMessage();
				errorMessage = activity.getString(R.string.systemErrorMessage);
				publishProgress("3");
				return null;
			} catch (IllegalStateException e) {
				Object exceptionMessage = e.getMessage();
				errorMessage = activity.getString(R.string.systemErrorMessage);
				publishProgress("3");
				return null;
			} catch (NoNetworkConnException e) {
				Object exceptionMessage = e.getMessage();
				errorMessage = activity.getString(R.string.noNetworkConnection);
				publishProgress("5");
				return null;
			} catch (NotAuthorizedException e) {
				Object exceptionMessage = e.getMessage();
				errorMessage = activity.getString(R.string.Authorizationrequired);
				publishProgress("4");
				return null;
			} catch (FileNotFoundException e) {
				Object exceptionMessage = e.getMessage();
				errorMessage = "File Not Found.";
				publishProgress("3");
				return null;
			} catch (NoSuchAlgorithmException e) {
				Object exceptionMessage = e.getMessage();
				errorMessage = activity.getString(R.string.systemErrorMessage);
				publishProgress("3");
				return null;
			} catch (JSONException e) {
				// Unlike the other handlers this one does not return here, but it reaches the
				// final return null with the same result.
				Object exceptionMessage = e.getMessage();
				errorMessage = activity.getString(R.string.systemErrorMessage);
				publishProgress("3");
			} catch (InterruptedException e) {
				Object exceptionMessage = e.getMessage();
				errorMessage = activity.getString(R.string.systemErrorMessage);
				publishProgress("3");
				return null;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Issuing gate pass...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			// The description is captured on the UI thread so the background step never reads the
			// EditText.
			description = descriptionEditText.getText().toString();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			int status = Integer.parseInt(values[0]);
			switch (status) {
				case 1:
					Toast.makeText(activity, Html.fromHtml(values[1]), Toast.LENGTH_LONG).show();
					break;
				case 2:
					// On success the dialog closes, a toast is shown, and RESULT_OK is returned
					// with an empty "filterText" extra before the screen finishes.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					Toast.makeText(activity, "Gate pass issued successfully.", Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					intent.putExtra("filterText", "");
					setResult(RESULT_OK, intent);
					finish();
					break;
				case 3:
					// Retry starts a fresh task, which repeats the token request and all uploads.
					AlertPopup alertPopup = new AlertPopup(activity) {
						@Override
						public void onNegativeClick() {
							dismiss();
						}

						@Override
						public void onPositiveClick() {
							dismiss();
							SubmitGatePassTask gatePassTask = new SubmitGatePassTask();
							gatePassTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					};
					alertPopup.prepare();
					alertPopup.setTitle("Alert!");
					alertPopup.setMessage(errorMessage);
					alertPopup.setPositiveButton("Retry");
					alertPopup.setNegativeButton("Cancel");
					if (!activity.isFinishing()) {
						alertPopup.show();
					}
					break;
				case 4:
					flow.gate.action.ActionGate.getInstance().run(activity, () -> startActivity(new Intent(activity, NotAuthorizationActivity.class)));
					finish();
					break;
				case 5:
					AlertPopup alertPopup1 = new AlertPopup(activity) {
						@Override
						public void onNegativeClick() {
							dismiss();
						}

						@Override
						public void onPositiveClick() {
							dismiss();
							SubmitGatePassTask gatePassTask = new SubmitGatePassTask();
							gatePassTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					};
					alertPopup1.prepare();
					alertPopup1.setTitle("Alert!");
					alertPopup1.setMessage(errorMessage);
					alertPopup1.setPositiveButton("Retry");
					alertPopup1.setNegativeButton("Cancel");
					if (!activity.isFinishing()) {
						alertPopup1.show();
					}
					break;
			}
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Makes two requests in sequence: asset groups fill the group spinner, then assets fill
	 * assetList and assetsByGroup. It shares the "0", "2" and "3" progress codes with the other
	 * load tasks, and its "1" binds the group spinner.
	 */
	private class LoadAssetsTask extends AsyncTask<String, String, String> {
		public LoadAssetsTask() {
			super();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				ApiRequest apiRequest = new ApiRequest("m_admin_get_asset_groups_url");
				apiResponse = apiRequest.execute(getApplicationContext());
				String strResponse = apiResponse.getBody();
				if (apiResponse.getStatusCode() == 200) {
					assetGroupList.clear();
					JSONObject responseJsonObject = new JSONObject(strResponse);
					JSONArray assetGroupsJsonArray = responseJsonObject.getJSONArray("asset_groups");
					if (assetGroupsJsonArray != null && assetGroupsJsonArray.length() > 0) {
						// The "None" entry with id "-1" is placed first, and only when the server
						// returned at least one group; an empty response publishes nothing for
						// groups.
						AssetGroup assetGroup = new AssetGroup();
						assetGroup.setId("-1");
						assetGroup.setName("None");
						assetGroupList.add(assetGroup);
						for (int count = 0; count < assetGroupsJsonArray.length(); count++) {
							assetGroup = new AssetGroup();
							assetGroup.setId(assetGroupsJsonArray.getJSONObject(count).getString("enc_asset_group_id"));
							assetGroup.setName(assetGroupsJsonArray.getJSONObject(count).getString("asset_group_name"));

							assetGroupList.add(assetGroup);
						}
						publishProgress(new String[]{"1"});
					}
				} else if (apiResponse.getStatusCode() == 500) {
					// A 500 on the groups request shows the message and returns before the assets
					// request is made.
					publishProgress(new String[]{"0", apiResponse.getMessage()});
					return null;
				}

				ApiRequest apiRequest1 = new ApiRequest("m_admin_get_assets_url");
				apiResponse = apiRequest1.execute(getApplicationContext());
				String strResponse1 = apiResponse.getBody();
				if (apiResponse.getStatusCode() == 200) {
					assetList.clear();
					JSONObject responseJsonObject = new JSONObject(strResponse1);
					JSONArray assetsJsonArray = responseJsonObject.getJSONArray("assets");
					if (assetsJsonArray != null && assetsJsonArray.length() > 0) {
						for (int count = 0; count < assetsJsonArray.length(); count++) {
							String groupId = assetsJsonArray.getJSONObject(count).getString("enc_asset_group_id");
							Asset asset = new Asset();
							asset.setGroupId(assetsJsonArray.getJSONObject(count).getString("enc_asset_group_id"));
							asset.setAssetId(assetsJsonArray.getJSONObject(count).getString("enc_asset_id"));
							asset.setAssetNumber(assetsJsonArray.getJSONObject(count).getString("asset_number"));
							asset.setAssetName(assetsJsonArray.getJSONObject(count).getString("asset_name"));
							assetList.add(asset);
							// Example: two assets whose enc_asset_group_id is "g" end up together
							// in the list stored under "g".
							if (assetsByGroup.containsKey(groupId)) {
								ArrayList<Asset> assets = assetsByGroup.get(groupId);
								assets.add(asset);
							} else {
								ArrayList<Asset> assets = new ArrayList<>();
								assets.add(asset);
								assetsByGroup.put(groupId, assets);
							}
						}
					}
				} else if (apiResponse.getStatusCode() == 500) {
					publishProgress(new String[]{"0", apiResponse.getMessage()});
					return null;
				}
			} catch (JSONException | ServerSystemException e) {
				Object exceptionMessage = e.getMessage();
				errorMessage = activity.getString(R.string.systemErrorMessage);
				publishProgress("3","1");
				return null;
			} catch (NotAuthorizedException e) {
				Object exceptionMessage = e.getMessage();
				publishProgress("2");
				return null;
			} catch (NoNetworkConnException e) {
				Object exceptionMessage = e.getMessage();
				errorMessage = activity.getString(R.string.noNetworkConnection);
				publishProgress("3","2");
				return null;
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingPage.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// This hides the loading page that both LoadUnitsTask and this task show.
			loadingPage.setVisibility(View.GONE);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			int status = Integer.parseInt(values[0]);
			switch (status) {
				case 0:
					Toast.makeText(activity, Html.fromHtml(values[1]), Toast.LENGTH_SHORT).show();
					break;
				case 1:
					// The spinner labels come from AssetGroup.toString, so "None" appears first.
					ArrayAdapter<AssetGroup> assetGroupAdapter = new ArrayAdapter<>(AdminIssueGatePass.this, android.R.layout.simple_spinner_item, assetGroupList);
					assetGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					assetGroupSpinner.setAdapter(assetGroupAdapter);
					break;
				case 2:
					flow.gate.action.ActionGate.getInstance().run(activity, () -> startActivity(new Intent(activity, NotAuthorizationActivity.class)));
					finish();
					break;
				case 3:
					int errorFrom = Integer.parseInt(values[1]);
					AlertPopup alertPopup = new AlertPopup(activity) {
						@Override
						public void onNegativeClick() {
							dismiss();
						}

						@Override
						public void onPositiveClick() {
							dismiss();
							LoadAssetsTask assetsTask = new LoadAssetsTask();
							assetsTask.execute();
						}
					};
					alertPopup.prepare();
					alertPopup.setTitle("Alert!");

					if (errorFrom == 1) {
						alertPopup.setMessageResId(R.string.systemErrorMessage);
					} else {
						alertPopup.setMessageResId(R.string.noNetworkConnection);
					}

					alertPopup.setPositiveButton("Retry");
					alertPopup.setNegativeButton("Cancel");
					if (!activity.isFinishing()) {
						alertPopup.show();
					}
					break;
				case 4:
					ArrayAdapter<Asset> assetsAdapter = new ArrayAdapter<>(AdminIssueGatePass.this, android.R.layout.simple_spinner_item, assetList);
					assetsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					assetNameSpinner.setAdapter(assetsAdapter);
					break;
			}
		}
	}

	/**
	 * Called back by the adapters with the type strings "unit", "service_staff", "visitor" and
	 * "maintainance_staff", exactly as spelled. Every path ends by re-evaluating the submit
	 * button.
	 */
	@Override
	public void onItemSelected(String type, String id, String name) {
		AppUtils.hideKeyboard(this);
		if (type.equals("unit")) {
			selectedUnitEditText.setText(name);
			selectedUnitEditText.setSelection(name.length());
			unitView.setVisibility(View.GONE);
			// The label is turned back into its id; a label missing from unitMap gives null, which
			// keeps submit disabled. Visitors and service staff are then reloaded because they are
			// filtered by unit, while the maintenance list is not reloaded.
			unitId = unitMap.get(name);
			if (!issueToType.equals("")) {
				issueToEditText.setText("");
				issueToEditText.clearFocus();
				if (issueToType.equals("visitors")) {
					LoadVisitorsTask visitorsTask = new LoadVisitorsTask();
					visitorsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else if (issueToType.equals("service_staff")) {
					LoadServiceStaffTask serviceStaffTask = new LoadServiceStaffTask();
					serviceStaffTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		} else if (type.equals("service_staff")) {
			// The chosen name is shown in the field with the cursor at its end, and the dropdown
			// closes so the section above reappears.
			serviceStaffId = id;
			issueToEditText.setText(name);
			issueToEditText.setSelection(name.length());
			issueToListView.setVisibility(View.GONE);
			aboveIssueToLayout.setVisibility(View.VISIBLE);
			issueToEditText.clearFocus();
		} else if (type.equals("visitor")) {
			issueToListView.setVisibility(View.GONE);
			visitorId = id;
			issueToEditText.setText(name);
			issueToEditText.setSelection(name.length());
			issueToListView.setVisibility(View.GONE);
			aboveIssueToLayout.setVisibility(View.VISIBLE);
			issueToEditText.clearFocus();
		} else if (type.equals("maintainance_staff")) {
			staffId = id;
			issueToEditText.setText(name);
			issueToEditText.setSelection(name.length());
			issueToListView.setVisibility(View.GONE);
			aboveIssueToLayout.setVisibility(View.VISIBLE);
			issueToEditText.clearFocus();
		}
		updateSubmitButtonState();
	}

	/**
	 * Closes the progress dialog when the screen stops, unless the activity is already finishing.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
			progressDialog.dismiss();
		}
	}
}
