/*
 * Lets an admin edit one complaint and post the change to the server. onCreate reads the complaint
 * from the launching intent and starts two background loads: one fetches note templates, the other
 * fetches staff, assets, assignees, level owners and categories. The second load then fills the
 * spinners, whose listeners turn picked names back into ids kept in fields. Photo capture, gallery
 * pick, note templates and RCA templates come back through onActivityResult by request code.
 * Submitting runs updateComplaintAsynk, which sends the collected fields and optional photo and
 * hands the result to the caller; isCancelled and isButtonClick hold back a submit while a task
 * runs or a tap is already being handled.
 */
package com.cymevo.complaints.admin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.cymevo.complaints.SubCategoriesModel;
import com.cymevo.complaints.CategoryModel;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.SDCardException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACCamera;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ACImageResize;
import com.cymevo.util.AcNotification;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inner AsyncTask classes write straight into this activity's fields, so the fields are the
 * hand-off between background parsing, spinner listeners and the upload.
 */
public class AdminUpdateComp extends AppCompatActivity {

	private final String TAG = "AdminUpdateComp";
	Spinner CompServStaffSpinner, assetGroupSpinner, compCatgSpinner, sub_category_spinner, assignToSpinner, assetSpinner, compStatus;
	/**
	 * Categories parsed from the server, in server order. Only categories that carry a
	 * sub_categories array are added, and the category spinner's positions index straight into
	 * this list.
	 */
	List<CategoryModel> categorySubCatList;
	ProgressBar progress;
	Button uploadPhoto, submitButton;
	CheckBox shall_sms_staff_check_box, check_box_share_update, comp_non_solvable_check_box;
	/**
	 * ImageLocation holds the photo path to upload, or null for none. compNatureStr starts as
	 * Complaint to match the tab highlighted in onCreate. compServStaffStr, assetIdSelected and
	 * assignToSelected hold server ids picked in the spinners; while one is null the upload leaves
	 * that parameter out.
	 */
	String ImageLocation = null, compNatureStr = "Complaint", compServStaffStr = null, assetIdSelected = null, assignToSelected = null;
	String complaintId, isCommon, categoryId,subCategoryID, categoryName, assetGroupName, assetName, complaintNature, servicedBy, assignedTo, complaintStatus, compStatusStr,
			complaint_display_num;
	/**
	 * The status spinner is preset to the current status only when target is 1. comp_category_id
	 * stays -1 until a category is picked; at -1 no category parameter is sent, and the RCA picker
	 * receives -1.
	 */
	int target,comp_category_id = -1;
	private Dialog dialog;
	/**
	 * isButtonClick blocks repeat submit taps until a task finishes or validation fails.
	 * isCancelled is false while a load or update task runs and true once one has finished;
	 * updateComplaint and refreshCompData do nothing while it is false. isCompServStaffDefaultSel
	 * lets the staff spinner skip its first selection callback.
	 */
	private boolean isButtonClick = true, isCancelled = false, canUpdate = false, isCompServStaffDefaultSel = false;
	private boolean isFragReloaded = false;
	/**
	 * Keyed by display name with ids as values, so a spinner's selected text can be looked up to
	 * get the id to send. TreeMap keeps the spinner lists sorted by name, and a repeated name
	 * keeps only the last id. temp is the asset map of the currently picked group: the group
	 * listener writes it and the asset listener reads it.
	 */
	TreeMap<String, String> temp, assign_to, compServStaff, assetGroups;
	/**
	 * Asset group id mapped to that group's own asset-name-to-asset-id map.
	 */
	TreeMap<String, TreeMap<String, String>> assets;
	/**
	 * Category id mapped to the name of its level-one owner, used to preselect the assignee when a
	 * category is chosen.
	 */
	TreeMap<Integer, String> levelOwner;
	String exceptionMessage = null;
	AppResponseBean responce;
	private Activity context;
	private View mErrorPanel;
	private TextView panelText1, statusTextView;
	Button retry;
	Boolean isReopen = false, can_display_is_non_solvable = false;
	EditText noteText, root_cause_analysis_txt;
	ACImageResize resizeImage = null;
	boolean is_force_close = false;
	TextView add_note_template, add_note_hint, complaint_txt, request_txt, suggestion__txt, root_cause_analysis_label, root_cause_analysis_hint_label;
	LinearLayout status_row;
	RelativeLayout comp_sub_category_label;
	int is_non_solvable;
	List<Templates.TemplateModel> templateList = new ArrayList<>();
	String share_update_check = " ", can_allow_complaint_sub_categories = "";
	/**
	 * RCA template ids picked in RCATemplates, sent as rca_template_ids when not empty;
	 * sel_rca_templates keeps id to text for the same picks.
	 */
	JSONArray sel_rca_template_ids_json_array;
	HashMap<String,String> sel_rca_templates;
	/**
	 * Filled from the update-data response. RCA fields appear only when is_complaint_rca_enabled
	 * is 1 and the status is Closed, and RCA text is demanded on submit only when is_rca_required
	 * is also 1.
	 */
	int rca_templates_count, is_rca_required, is_complaint_rca_enabled;
	ProgressDialog prg_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_update_comp);

        Toolbar toolbar = findViewById(R.id.actBar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
		MultiThemeController.getInstance().setStatusBarColour(this);
		// extras is used without a check, so the launching intent must supply it. status,
		// category_id, sub_category_id, asset_grp_name and asset_name are later compared or
		// measured directly, so they must be present too.
		Bundle extras = getIntent().getExtras();

		complaintId = extras.getString("complaint_id");
		complaint_display_num = extras.getString("complaint_display_num");
		isCommon = extras.getString("is_common");
		// can_update is an int flag; only 1 shows the status spinner and lets the status parameter
		// be sent.
		canUpdate = (extras.getInt("can_update") == 1);
		categoryName = extras.getString("category_name");
		categoryId = extras.getString("category_id");
		subCategoryID = extras.getString("sub_category_id");
		complaintNature = extras.getString("comp_nature");
		assignedTo = extras.getString("assign_to");
		servicedBy = extras.getString("serv_by");
		assetName = extras.getString("asset_name");
		assetGroupName = extras.getString("asset_grp_name");
		complaintStatus = extras.getString("status");
		target = extras.getInt("target");
		categorySubCatList = new ArrayList<>();
		comp_sub_category_label = findViewById(R.id.comp_sub_category_label);
		if (extras.containsKey("is_close")) {
			extras.getInt("is_close");
		}
		if(extras.containsKey("share_update_check")) {
			share_update_check = extras.getString("share_update_check");
		}
		// Reopen mode is chosen by the mere presence of the is_reopen key, whatever its value.
		isReopen = extras.containsKey("is_reopen");
		can_display_is_non_solvable = extras.getBoolean("can_display_is_non_solvable", false);
		is_non_solvable = extras.getInt("is_non_solvable", 0);
		comp_non_solvable_check_box = findViewById(R.id.comp_non_solvable_check_box);

		// The non-solvable box is shown only on request and starts checked when the complaint is
		// already non-solvable; INVISIBLE keeps its space in the layout.
		if (can_display_is_non_solvable) {
			comp_non_solvable_check_box.setVisibility(View.VISIBLE);
			comp_non_solvable_check_box.setChecked(is_non_solvable == 1);
		} else {
			comp_non_solvable_check_box.setVisibility(View.INVISIBLE);
		}
		submitButton = findViewById(R.id.submitBkButton);
		if (isReopen) {
			submitButton.setText(isReopen ? R.string.reopen_label : R.string.submit_label);
		} else {
			submitButton.setText(R.string.submit_label);
		}
		status_row = findViewById(R.id.status_row);
		add_note_template = findViewById(R.id.add_note_template);
		add_note_hint = findViewById(R.id.add_note_hint);
		progress = findViewById(R.id.compSProgress);
		complaint_txt = findViewById(R.id.complaint_txt);
		suggestion__txt = findViewById(R.id.suggestion__txt);
		request_txt = findViewById(R.id.request_txt);
		// In reopen mode the status row is hidden and compStatusStr is fixed to Open, so an update
		// by a user who can update sends status Open. This label replaces the one set just above.
		if (isReopen) {
			submitButton.setText(isReopen ? R.string.reopen_complaint_label: R.string.update_label);
			status_row.setVisibility(View.GONE);
			compStatusStr = "Open";
		}
		ab.setTitle(getString(isReopen ? R.string.reopen_hash_label : R.string.compliant_hash_label) + complaint_display_num);
		noteText = findViewById(R.id.noteText);
		// is_close_complaint forces the status to Closed once the status spinner has been built in
		// GetCompUpdateDataAsynk.
		is_force_close = getIntent().getExtras().getBoolean("is_close_complaint");
		if (is_force_close) {
            extras.getString("description", null);
		}
		uploadPhoto = findViewById(R.id.uploadPhoto);
		compStatus = findViewById(R.id.compStatus);
		statusTextView = findViewById(R.id.compStatusTexView);
		compCatgSpinner = findViewById(R.id.compCatgSpinner);
		sub_category_spinner = findViewById(R.id.sub_category_spinner);
		CompServStaffSpinner = findViewById(R.id.compSStaffSpinner);
		assetGroupSpinner = findViewById(R.id.compSAssetGSpinner);
		assetSpinner = findViewById(R.id.compSAssetSpinner);
		assignToSpinner = findViewById(R.id.assignToSpinner);
		shall_sms_staff_check_box = findViewById(R.id.shall_sms_staff_check_box);
		check_box_share_update = findViewById(R.id.check_box_share_update);
		// The box starts checked only when share_update_check is "yes" in any case; the default is
		// a single space, so without the extra it starts unchecked.
		if (share_update_check.equalsIgnoreCase("yes")) {
			check_box_share_update.setChecked(true);
		} else {
			check_box_share_update.setChecked(false);
		}
		// Kept unclickable until GetTemplateSync has loaded at least one template.
		add_note_template.setClickable(false);
		root_cause_analysis_label = findViewById(R.id.root_cause_analysis_label);
		root_cause_analysis_hint_label = findViewById(R.id.root_cause_analysis_hint_label);
		root_cause_analysis_label.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					if(event.getRawX() >= root_cause_analysis_label.getRight() - root_cause_analysis_label.getTotalPaddingRight()) {
						// tap on the right-hand drawable opens the RCA template picker
						Intent intent = new Intent(context, RCATemplates.class);
						// comp_category_id is -1 until the category spinner has fired; the picked
						// templates come back under request code 5.
						intent.putExtra("comp_category_id",comp_category_id);
						startActivityForResult(intent,5);
					}
				}
				// Returning true consumes every touch on the label, so only this listener handles
				// it.
				return true;
			}
		});
		root_cause_analysis_txt = findViewById(R.id.root_cause_analysis_txt);
		// Starts empty so the upload can test length() before any RCA pick has been made.
		sel_rca_template_ids_json_array = new JSONArray();
		sel_rca_templates = new HashMap<>();
		// Runs alongside the update-data load started below; both tasks use the same progress bar.
		new AdminUpdateComp.GetTemplateSync().execute();
		if (canUpdate) {
			compStatus.setVisibility(View.VISIBLE);
			statusTextView.setVisibility(View.VISIBLE);
		}
		context = this;
		ACAdminComplaintsDataSource.getInstanceDataSource(this);

		new TreeMap<String, TreeMap<String, String>>();
		new TreeMap<String, String>();

		isFragReloaded = false;

		// The error panel is inflated from its stub once here; the tasks only change its text and
		// visibility.
		mErrorPanel = ((ViewStub) findViewById(R.id.stub_import)).inflate();
		panelText1 = findViewById(R.id.titletext);
		retry = findViewById(R.id.retry);
		mErrorPanel.setVisibility(View.GONE);

		// A complaint that is already Closed or Cancelled can only be reopened; otherwise the
		// activity returns RESULT_OK with show_closed_comp_alert and finishes. finish() does not
		// return from onCreate, so the setup below still runs.
		if (complaintStatus.equals("Closed") == true || complaintStatus.equals("Cancelled") == true) {
			if (!isReopen) {
				Intent intent = new Intent();
				intent.putExtra("show_closed_comp_alert",true);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
		if (isFragReloaded == false)
			new AdminUpdateComp.GetCompUpdateDataAsynk().execute();

		// The initial highlight matches compNatureStr's default of Complaint.
		complaint_txt.setTextColor(MultiThemeController.getInstance().getThemeColor());
		MultiThemeController.getInstance().setSelectedRowBorderColor(complaint_txt);
		request_txt.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
		MultiThemeController.getInstance().setUnselectedBorderColor(request_txt);
		suggestion__txt.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
		MultiThemeController.getInstance().setUnselectedBorderColor(suggestion__txt);

		add_note_template.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// templateList is filled by GetTemplateSync. The picked text comes back under
				// request code 3 and replaces the note field in onActivityResult.
				if (templateList.size() > 0) {
					Intent intent = new Intent(context, Templates.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivityForResult(intent, 3);
				}
			}
		});

		// The three nature tabs act as one choice: each click stores its own nature string,
		// highlights itself and resets the other two.
		request_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				compNatureStr = "Request";
				request_txt.setTextColor(MultiThemeController.getInstance().getThemeColor());
				MultiThemeController.getInstance().setSelectedRowBorderColor(request_txt);
				suggestion__txt.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
				MultiThemeController.getInstance().setUnselectedBorderColor(suggestion__txt);
				complaint_txt.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
				MultiThemeController.getInstance().setUnselectedBorderColor(complaint_txt);
			}
		});

		suggestion__txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				compNatureStr = "Suggestion";
				suggestion__txt.setTextColor(MultiThemeController.getInstance().getThemeColor());
				MultiThemeController.getInstance().setSelectedRowBorderColor(suggestion__txt);
				request_txt.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
				MultiThemeController.getInstance().setUnselectedBorderColor(request_txt);
				complaint_txt.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
				MultiThemeController.getInstance().setUnselectedBorderColor(complaint_txt);
			}
		});

		complaint_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				compNatureStr = "Complaint";
				complaint_txt.setTextColor(MultiThemeController.getInstance().getThemeColor());
				MultiThemeController.getInstance().setSelectedRowBorderColor(complaint_txt);
				request_txt.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
				MultiThemeController.getInstance().setUnselectedBorderColor(request_txt);
				suggestion__txt.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
				MultiThemeController.getInstance().setUnselectedBorderColor(suggestion__txt);
			}
		});

		comp_non_solvable_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking selects the fourth status entry and locks the spinner; unchecking
				// returns to the first entry and unlocks it. Both selections fire the status
				// listener, so compStatusStr follows.
				if (isChecked) {
					compStatus.setSelection(3);
					compStatus.setEnabled(false);
				} else {
					compStatus.setSelection(0);
					compStatus.setEnabled(true);
				}
			}
		});

		// Theme colours are applied to the whole form after all views are set up.
		ViewGroup view = findViewById(R.id.Linear_layout_admin_comp);
		MultiThemeController.getInstance().ChangeColor(view);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home/up closes the screen without setting a result.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Both branches request the permission; the first-time path also records through ACHelper that
	 * it has now been asked.
	 */
	private void requestPermission(String permission, Integer requestCode) {
		if (ACHelper.isFirstTimeAskingPermission(this, permission)) {
			ACHelper.firstTimeAskingPermission(this, permission, false);
			ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
		} else {
			ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Camera flow needs both CAMERA and WRITE_EXTERNAL_STORAGE. When the first grant
			// arrives without storage, a second request goes out with the same code, so this case
			// runs again and opens the camera once both are held.
			case 123:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
						openCameraIntent();
					} else {
						requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
					}
				} else {
					// On denial, the rationale check targets storage if the camera is already
					// allowed, else the camera. When the system would not show a rationale, as
					// after a permanent refusal, a dialog offers the app's settings page instead.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this, ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this) ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.CAMERA)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setCancelable(true);
						builder.setTitle("Permission necessary");
						builder.setMessage(getString(R.string.never_ask_again_msg_camera_permission));
						builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								// A package Uri for this app points the settings screen at this
								// app's detail page.
								Uri uri = Uri.fromParts("package", getPackageName(), null);
								intent.setData(uri);
								startActivity(intent);
							}
						});
						AlertDialog alertDialog = builder.create();
						alertDialog.show();
					}
				}
				break;
			case 321:
				// Gallery flow: a grant opens an image chooser under request code 2; a denial
				// without rationale shows the same settings dialog as the camera flow.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(Intent.createChooser(intent, context.getString(R.string.select_picture_label)), 2);
				} else {
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setCancelable(true);
						builder.setTitle("Permission necessary");
						builder.setMessage(getString(R.string.never_ask_again_msg_read_permission));
						builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								Uri uri = Uri.fromParts("package", getPackageName(), null);
								intent.setData(uri);
								startActivity(intent);
							}
						});
						AlertDialog alertDialog = builder.create();
						alertDialog.show();
					}
				}
		}
	}

	private void openCameraIntent() {
		// ACCamera returns the saved file path as capturePath under request code 1.
		Intent intent = new Intent(context, ACCamera.class);
		startActivityForResult(intent, 1);
	}
    @Override
    protected void onStart() {
        super.onStart();
		// The dialog is made on the first start and kept, so one already showing stays reachable.
		// updateComplaintAsynk shows it, and onDestroy dismisses it. isCancelled is left to the
		// running tasks, which set it back to true when they finish.
		if (prg_dialog == null)
			prg_dialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
		if (ImageLocation != null) {
			// Shows the picked file's name, the part after the last slash: "/sdcard/pics/a.jpg"
			// gives "a.jpg". With limit -1 trailing empty parts are kept, so a path ending in a
			// slash shows an empty name.
			String[] dataList = ImageLocation.split("/", -1);
			((TextView) context.findViewById(R.id.capturedFileName)).setText(dataList[dataList.length - 1]);
			((TextView) context.findViewById(R.id.capturedFileName)).setVisibility(View.VISIBLE);
		}
		// Listeners are set in onStart, so each start attaches them again and replaces the earlier
		// ones.
		uploadPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
				builder.setTitle(context.getString(R.string.select_picture_label));
				ArrayList<String> listItem = new ArrayList<>();
				final ListView itemList = new ListView(context);
				String click_a_photo_Item = context.getString(R.string.click_a_photo_label);
				String pick_from_gallery_Item =
						context.getString(R.string.pick_from_gallery_label);
				// Options depend on the device: the photo option only with camera hardware, the
				// gallery option only when some app answers an image GET_CONTENT intent. With
				// neither, a toast replaces the dialog.
				if (ACHelper.checkCameraHardware(context)) {
					listItem.add(click_a_photo_Item);
				}
				if (context.getPackageManager().queryIntentActivities(new Intent().setType("image/*")
						.setAction(Intent.ACTION_GET_CONTENT), 0).size() >= 1) {
					listItem.add(pick_from_gallery_Item);
				}

				if (listItem.size() > 0) {
					itemList.setAdapter(new ArrayAdapter<String>(context,
							android.R.layout.simple_list_item_1, android.R.id.text1,
							listItem));
					builder.setView(itemList);
					dialog = builder.create();
					dialog.show();
				} else {
					Toast.makeText(context, context.getString(R.string.action_not_supported), Toast.LENGTH_LONG).show();
				}

				itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						// Picks are matched on the displayed text, because the list holds only
						// what the device supports and positions vary.
						if (listItem.get(i).equals(context.getString(R.string.click_a_photo_label))) {
							if (ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, context) &&
									ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, context)) {
								openCameraIntent();
							} else {
								requestPermission(Manifest.permission.CAMERA, 123);
							}
						} else if (listItem.get(i).equals(context.getString(R.string.pick_from_gallery_label))) {
							if (ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, context)) {
								Intent intent = new Intent();
								intent.setType("image/*");
								intent.setAction(Intent.ACTION_GET_CONTENT);
								startActivityForResult(Intent.createChooser(intent, context.getString(R.string.select_picture_label)), 2);
							} else {
								requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 321);
							}
						}
						// dialog is the field set when the picker was shown; it closes after
						// either choice, even when a permission request starts.
						dialog.dismiss();
					}
				});
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The flag is restored by updateComplaint on a validation error, or by the
				// onPostExecute of the load or update task. If updateComplaint does nothing
				// because a task is still running, that task's onPostExecute restores it.
				if (isButtonClick) {
					isButtonClick = false;
					AdminUpdateComp.this.updateComplaint();
				}
			}
		});
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera result is kept only when the file at capturePath exists; otherwise the previous
		// ImageLocation stays.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Bundle bundle = data.getExtras();
					String imageLocation = bundle.getString("capturePath");
					if (imageLocation != null) {
						File imgFile = new File(imageLocation);
						if (imgFile.exists()) {
							ImageLocation = imageLocation;
							isFragReloaded = true;
						}
					}
				}
			}
		}
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri selectedImageUri = data.getData();
					// The content Uri is turned into a file path through ACHelper.getPath, and the
					// upload later reads that path.
					if (selectedImageUri != null) {
						ImageLocation = ACHelper.getPath(context,
								selectedImageUri);
						isFragReloaded = true;
					}
				}
			}
		}
		if (requestCode == 3) {
			if(resultCode == RESULT_OK) {
				String text = data.getStringExtra("addNotesTextValue");
				noteText.setText(text);
			}
		}
		if (requestCode == 5) {
			if(resultCode == RESULT_OK) {
				// A new RCA pick replaces the old one, and the result must carry sel_templates.
				// Ids go into a fresh array and texts are joined with the line separator. For
				// {"4":"Loose wire","9":"Worn belt"} the field shows both lines and the array
				// becomes ["4","9"]; line order follows HashMap iteration, not pick order.
				this.sel_rca_templates.clear();
				this.sel_rca_template_ids_json_array = new JSONArray();
				HashMap<String,String> map = (HashMap<String,String>)data.getSerializableExtra("sel_templates");
				this.sel_rca_templates.putAll(map);
				String root_cause_analysis_text = "";
				for (Map.Entry<String, String> entry : this.sel_rca_templates.entrySet()) {
					this.sel_rca_template_ids_json_array.put(entry.getKey());
					if(root_cause_analysis_text.length() == 0) {
						root_cause_analysis_text+=entry.getValue();
					} else {
						root_cause_analysis_text+=System.getProperty("line.separator")+entry.getValue();
					}
				}
				root_cause_analysis_txt.setText(root_cause_analysis_text);
			}
		}
	}

	/**
	 * Submit path. It acts only when isCancelled is true, meaning no load or update task is in
	 * progress; otherwise the tap is dropped. A non-blank note is required. RCA text is required
	 * only when RCA is enabled, the chosen status is Closed and RCA is required; every other case
	 * starts the same upload. The SMS choice travels as the string "true" or "false" in the second
	 * task parameter.
	 */
	public void updateComplaint() {
        if (isCancelled) {
            final String noteText = this.noteText.getText().toString().trim();

            if (noteText.length() == 0) {
                Toast.makeText(context, R.string.enterTextToUpdateHint,
                        Toast.LENGTH_LONG).show();
                isButtonClick = true;
            } else {
				if(is_complaint_rca_enabled == 1) {
					if(compStatusStr.equals("Closed")) {
						if(is_rca_required == 1) {
							if(root_cause_analysis_txt.getText().toString().length() <= 0) {
								Toast.makeText(context, R.string.select_rca_msg,
										Toast.LENGTH_LONG).show();
								isButtonClick = true;
							} else {
								new updateComplaintAsynk().execute(noteText,
										!shall_sms_staff_check_box.isChecked()?"false":"true");
							}
						} else {
							new updateComplaintAsynk().execute(noteText,
									!shall_sms_staff_check_box.isChecked()?"false":"true");
						}
					} else {
						new updateComplaintAsynk().execute(noteText,
								!shall_sms_staff_check_box.isChecked()?"false":"true");
					}
				} else {
					new updateComplaintAsynk().execute(noteText,
							!shall_sms_staff_check_box.isChecked()?"false":"true");
				}
            }
        }
	}

	/**
	 * Used by the error panel's retry; it reloads only once the last task has finished.
	 */
	public void refreshCompData() {
		if (isCancelled) {
			mErrorPanel.setVisibility(View.GONE);
			new GetCompUpdateDataAsynk().execute();
		}
	}

	/**
	 * Loads the lookup data for the form. doInBackground parses the response into the name-to-id
	 * maps, then passes a code to the UI thread through publishProgress: 0 builds all spinners, 1
	 * shows the not-authorized alert, 2 shows the error panel with retry. onPostExecute marks the
	 * task finished so submit and retry are allowed.
	 */
	private class GetCompUpdateDataAsynk extends AsyncTask<Void, String, String> {

		@Override
		protected void onPreExecute() {
			isCancelled = false;
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... params) {
			// The maps are replaced rather than cleared on each run, so listeners attached earlier
			// read the new maps through the fields.
			compServStaff = new TreeMap<>();
			assetGroups = new TreeMap<>();
			temp = new TreeMap<String, String>();
			assets = new TreeMap<String, TreeMap<String, String>>();
			assign_to = new TreeMap<>();
			levelOwner = new TreeMap<>();

			try {
				final ServerConnection conn = new ServerConnection(
						"m_get_admin_comp_update_data_url");
				conn.addParams("is_comp_update", 1);
				responce = conn.getResponse(context);
				JSONObject data = new JSONObject(responce.getAppData());

				// getJSONArray throws JSONException when a key is missing, so the response must
				// carry all five arrays and rca_templates, or the load ends in the system-error
				// panel.
				final JSONArray assetJson = data.getJSONArray("asset_dir");
				final JSONArray grpJson = data.getJSONArray("asset_group_dir");
				final JSONArray assignJson = data.getJSONArray("assigned_to");
				final JSONArray staffJson = data.getJSONArray("staff");
				final JSONArray leveOwnersJson = data.getJSONArray("cat_l1_owners");
				is_complaint_rca_enabled = data.optInt("is_complaint_rca_enabled",0);
				// optInt without a default yields 0 when the key is absent.
				is_rca_required = data.optInt("is_rca_required");
				JSONArray rca_templates = data.getJSONArray("rca_templates");
				rca_templates_count = rca_templates.length();

				// Group name to group id, so the group spinner's text can be mapped back to an id.
				for (int i = 0; i < grpJson.length(); i++) {
					JSONObject sObj = grpJson.getJSONObject(i);
					String grp_id = sObj.getString("grp_id");
					String grp_name = sObj.getString("grp_name");
					assetGroups.put(grp_name, grp_id);
				}
				// Groups assets by ass_group_id. The first asset of group "7" creates a new inner
				// map; later assets of "7" go into that same map, so assets.get("7") ends up
				// holding name to id for all of them.
				for (int i = 0; i < assetJson.length(); i++) {
					JSONObject obj = assetJson.getJSONObject(i);
					String grp_id = obj.getString("ass_group_id");
					String ass_id = obj.getString("asset_id");
					String ass_name = obj.getString("ass_name");
					TreeMap<String, String> astTemp = new TreeMap<String, String>();
					if (assets.containsKey(grp_id) == true)
						assets.get(grp_id).put(ass_name, ass_id);
					else {
						astTemp.put(ass_name, ass_id);
						assets.put(grp_id, astTemp);
					}
				}
				for (int i = 0; i < assignJson.length(); i++) {
					JSONObject obj = assignJson.getJSONObject(i);
					String admin_id = obj.getString("admin_id");
					String admin_name = obj.getString("admin_name");
					assign_to.put(admin_name, admin_id);
				}
				for (int i = 0; i < staffJson.length(); i++) {
					JSONObject obj = staffJson.getJSONObject(i);
					String full_name = obj.getString("full_name");
					String staff_id = obj.getString("staff_id");
					compServStaff.put(full_name, staff_id);
				}
				for (int i = 0; i < leveOwnersJson.length(); i++) {
					JSONObject obj = leveOwnersJson.getJSONObject(i);
					// Keyed by int catg_id so it can be looked up directly with comp_category_id.
					int catg_id = obj.getInt("catg_id");
					String l1_owner = obj.getString("l1_owner");
					levelOwner.put(catg_id, l1_owner);
				}
				// Categories without a sub_categories key are skipped and never appear in the
				// spinner; each kept category gets its sub categories in server order.
				if (data.has("complaint_categories")) {
					JSONArray categories = data
							.getJSONArray("complaint_categories");

					for (int i = 0; i < categories.length(); i++) {
						if (categories.getJSONObject(i).has("sub_categories")) {
							JSONArray sub_categories = categories
									.getJSONObject(i)
									.getJSONArray("sub_categories");
							List<SubCategoriesModel> subCatList = new ArrayList<>();
							for (int j = 0; j < sub_categories.length(); j++) {
								subCatList.add(new SubCategoriesModel(
										sub_categories.getJSONObject(j)
												.getString("sub_category_id"),
										sub_categories.getJSONObject(j)
												.getString("sub_category_name")));
							}
							categorySubCatList
									.add(new CategoryModel(categories
											.getJSONObject(i).getString(
													"category_id"),
                                            categories
                                                    .getJSONObject(i)
                                                    .getString("category_name"),
                                            subCatList));
						}
					}
				}
				// Code 0 is published only after every array has parsed; a parse failure skips it
				// and reports code 2 instead.
				publishProgress("0");
			} catch (ServerSystemException | JSONException e) {
				Log.i(TAG, e.getMessage(), e);
				// Errors are reported only while isCancelled is still false, as onPreExecute set
				// it.
				if (isCancelled == false) {
					exceptionMessage = context
							.getString(R.string.systemErrorMessage);
					publishProgress("2");
				}
			} catch (NoNetworkConnException e) {
				Log.i(TAG, e.getMessage(), e);
				if (isCancelled == false) {
					exceptionMessage = context
							.getString(R.string.noNetworkConnection);
					publishProgress("2");
				}
			} catch (NotAuthorizedException e) {
				Log.i(TAG, e.getMessage(), e);
				if (isCancelled == false) {
					// The alert is queued for the UI thread and the activity is closed straight
					// after.
					publishProgress("1");
					context.finish();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			int i = 0;
			switch (Integer.parseInt(values[0])) {
				case 0: {
					// The group list starts with "Select Group" at index 0, followed by the sorted
					// names. The current group is preselected by name unless it is empty or Not
					// Specified.
					ArrayList<String> assetGr = new ArrayList<>();
					assetGr.add("Select Group");
					
					assetGr.addAll(assetGroups.keySet());
					ArrayAdapter<String> adapter = new ArrayAdapter<>(
							context,
							android.R.layout.simple_spinner_item, assetGr);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					int spinnerPosition = 0;
					if (assetGroupName.length() != 0
							&& !assetGroupName.equals("Not Specified")) {
						spinnerPosition = adapter.getPosition(assetGroupName);
					}
					assetGroupSpinner.setAdapter(adapter);
					assetGroupSpinner.setSelection(spinnerPosition);
					assetGroupSpinner
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									// Maps the picked group name to its id and copies that group's
									// asset map into temp, listing its asset names. "Select
									// Group", or a group without assets, leaves the asset list
									// empty and clears assetIdSelected. The asset spinner is
									// rebuilt on each group change and preselects the complaint's
									// asset name again.
									ArrayList<String> astSpinnerValues = new ArrayList<>();
									String value = assetGroupSpinner
											.getSelectedItem().toString();
									if (value.equals("Select Group") == false) {
										value = assetGroups.get(value);
										Set<String> keySet = assets.keySet();
										for (String key : keySet) {

											if (key.equals(value)) {

												temp = assets.get(key);
												astSpinnerValues
														.addAll(temp.keySet());

											}
										}
									} else
										assetIdSelected = null;
									if (astSpinnerValues.size() == 0)
										assetIdSelected = null;
									ArrayAdapter<String> adapter = new ArrayAdapter<>(
											context,
											android.R.layout.simple_spinner_item,
                                            astSpinnerValues);
									adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									int spinnerPosition = 0;
									if (assetName.length() != 0
											&& !assetName
													.equals("Not Specified")) {
										spinnerPosition = adapter
												.getPosition(assetName);
									}
									assetSpinner.setAdapter(adapter);
									assetSpinner
											.setSelection(spinnerPosition);
									assetSpinner
											.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
												@Override
												public void onItemSelected(
														AdapterView<?> parent,
														View view, int position,
														long id) {
													// The asset name becomes an id through temp, the
													// picked group's map; an empty name clears the
													// selection.
													if (assetSpinner
															.getSelectedItem()
															.toString()
															.length() != 0) {
														assetIdSelected = temp
																.get(assetSpinner
																		.getSelectedItem());
													}

													else
														assetIdSelected = null;
												}

												@Override
												public void onNothingSelected(
														AdapterView<?> parent) {
												}
											});

								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {
								}
							});
					// The staff list starts with "Select Staff"; the current serviced-by name is
					// preselected unless it is null, empty or Not Specified.
					ArrayList<String> staffValues = new ArrayList<>();
					staffValues.add("Select Staff");
					staffValues.addAll(compServStaff.keySet());
					ArrayAdapter<String> adapter_ = new ArrayAdapter<>(
							context,
							android.R.layout.simple_spinner_item, staffValues);
					adapter_.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					int spinnerPos = 0;
					if (servicedBy != null && servicedBy.length() != 0
							&& !servicedBy.equals("Not Specified")) {
						spinnerPos = adapter_.getPosition(servicedBy);
					}
					CompServStaffSpinner.setAdapter(adapter_);
					CompServStaffSpinner.setSelection(spinnerPos);
					CompServStaffSpinner
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									String value = CompServStaffSpinner
											.getSelectedItem().toString();
									// The first callback, from the initial selection, only sets
									// the flag, so compServStaffStr stays null and
									// serviced_by_staff is not sent until the user picks. After
									// that a name maps to its staff id; "Select Staff" maps to
									// null and again sends nothing.
									if (isCompServStaffDefaultSel == true)
										compServStaffStr = compServStaff
												.get(value);

									else
										isCompServStaffDefaultSel = true;
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {
								}
							});


					// on_hold_status and can_allow_complaint_sub_categories come from the
					// LoginScreen preferences, defaulting to 0 and "0".
					final SharedPreferences homePref = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
					int on_hold_status = homePref.getInt("on_hold_status", 0);
					can_allow_complaint_sub_categories = homePref.getString("can_allow_complaint_sub_categories", "0");
					// Preselects the category whose id equals categoryId, ignoring case; an empty
					// or unmatched id leaves the first category selected.
					int selectedCategory = 0;
					if (!categoryId.equalsIgnoreCase("")) {
						for (int j = 0; j < categorySubCatList.size(); j++) {
							if (categoryId.equalsIgnoreCase(categorySubCatList
									.get(j).getCategory_id())) {
								selectedCategory = j;
								break;
							}
						}
					}
					// ArrayAdapter shows each CategoryModel through its toString.
					ArrayAdapter<CategoryModel> adapters = new ArrayAdapter<CategoryModel>(
							context,
							android.R.layout.simple_spinner_item,
                            categorySubCatList);
					adapters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					compCatgSpinner.setAdapter(adapters);
					compCatgSpinner.setSelection(selectedCategory);
					compCatgSpinner
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										final int catPosition, long id) {
									// Selecting a category sets comp_category_id to its id parsed
									// as an int, so category ids must be numeric. The sub-category
									// spinner appears only when the preference is "1" and the
									// category has more than one sub category;
									// populateSubCatSpinner may then replace comp_category_id.
									String value = categorySubCatList.get(catPosition).getCategory_name();
									comp_category_id = Integer.parseInt(categorySubCatList.get(catPosition).getCategory_id());

									if (can_allow_complaint_sub_categories.equalsIgnoreCase("1") && categorySubCatList.get(catPosition).getSubCategoriesList().size() > 1){
										comp_sub_category_label.setVisibility(View.VISIBLE);
										populateSubCatSpinner(categorySubCatList.get(catPosition).getSubCategoriesList(), catPosition);
									} else {
										comp_sub_category_label.setVisibility(View.GONE);
									}

									// The assignee list is rebuilt for each category. The first
									// time, the complaint's own assignee is preselected and
									// assignedTo is cleared, so later category changes preselect
									// that category's level-one owner if it has one, else the
									// first name. E.g. assignee A is picked first; after switching
									// to category 12 with owner B, B is picked.
									int assignSpinnerPos = 0;
									ArrayList<String> assignToValues = new ArrayList<>(assign_to.keySet());
									ArrayAdapter<String> adapter_ = new ArrayAdapter<>(
											context,
											android.R.layout.simple_spinner_item, assignToValues);
									adapter_.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									if (assignedTo != null
											&& assignedTo.length() != 0
											&& !assignedTo
													.equals("Not Specified")) {
										assignSpinnerPos = adapter_
												.getPosition(assignedTo);
										assignedTo = null;
									} else if (levelOwner.containsKey(comp_category_id))
										assignSpinnerPos = adapter_
												.getPosition(levelOwner
														.get(comp_category_id));
									assignToSpinner.setAdapter(adapter_);
									assignToSpinner.setSelection(assignSpinnerPos);
									assignToSpinner
											.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
												@Override
												public void onItemSelected(
														AdapterView<?> parent,
														View view,
														int position, long id) {
													// Changing the assignee maps the name to its admin
													// id and drops any RCA text and template ids, so the
													// RCA must be chosen again.
													String value = assignToSpinner
															.getSelectedItem()
															.toString();
													assignToSelected = assign_to
															.get(value);
													root_cause_analysis_txt.setText("");
													sel_rca_template_ids_json_array = new JSONArray();
												}

												@Override
												public void onNothingSelected(
														AdapterView<?> parent) {
												}
											});										
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {
								}
							});

					// Status choices come from complaint_status_array, with "On hold" added at the
					// end when the on-hold preference is 1.
					int spinnerIndex = 0;
					String[] array = context.getResources().getStringArray(
							R.array.complaint_status_array);
					ArrayList<String> arrayList = new ArrayList<String>(
							Arrays.asList(array));
					ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
							context,
							android.R.layout.simple_spinner_item, arrayList);
					adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					if (on_hold_status == 1) {
						adapter2.add("On hold");
					}
					// Preselects the current status only when target is 1; otherwise the spinner
					// starts at its first entry.
					spinnerIndex = adapter2.getPosition(complaintStatus);
					compStatus.setAdapter(adapter2);
					if (target == 1)
						compStatus.setSelection(spinnerIndex);

					compStatus
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									// Every status change updates compStatusStr, which
									// updateComplaint checks and the upload sends. The RCA label,
									// hint and text are shown only when RCA is enabled and the
									// status is Closed.
									compStatusStr = compStatus
											.getSelectedItem().toString();
									if (is_complaint_rca_enabled == 1) {
										if (compStatusStr.equals("Closed")) {
											root_cause_analysis_label.setVisibility(View.VISIBLE);
											root_cause_analysis_hint_label.setVisibility(View.VISIBLE);
											root_cause_analysis_txt.setVisibility(View.VISIBLE);
										} else {
											root_cause_analysis_label.setVisibility(View.GONE);
											root_cause_analysis_hint_label.setVisibility(View.GONE);
											root_cause_analysis_txt.setVisibility(View.GONE);
										}
									} else {
										root_cause_analysis_label.setVisibility(View.GONE);
										root_cause_analysis_hint_label.setVisibility(View.GONE);
										root_cause_analysis_txt.setVisibility(View.GONE);
									}
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {
								}
							});
					// This runs after the status listener is attached, so forcing Closed also
					// brings up the RCA fields. Cancel complaint (is_cancel) picks Cancelled.
					if(is_force_close)
						compStatus.setSelection(adapter2.getPosition("Closed"));
					else if (getIntent().getBooleanExtra("is_cancel", false))
						compStatus.setSelection(adapter2.getPosition("Cancelled"));
					break;
				}
				case 1:
					new AcNotification()
							.showAlert(true,
									context.getString(R.string.notAuthorizedError), context);
					break;
				case 2: {

					// Hides the submit button while the error panel is shown; retry brings it back
					// and reloads through refreshCompData, which proceeds only once onPostExecute
					// has set isCancelled.
					progress.setVisibility(View.GONE);
					panelText1.setText(exceptionMessage);
					submitButton.setVisibility(View.GONE);
					mErrorPanel.setVisibility(View.VISIBLE);
					retry.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (v == retry) {
								mErrorPanel.setVisibility(View.GONE);
								submitButton.setVisibility(View.VISIBLE);
								refreshCompData();
							}
						}
					});
					break;
				}
			}
		}
		@Override
		protected void onPostExecute(String result) {
			// Marks the load finished, which allows submit and retry, and re-arms the submit
			// button.
			isCancelled = true;
			isButtonClick = true;
			progress.setVisibility(View.GONE);
		}
	}

	/**
	 * Posts the update. Network and file errors come back through updateComplaintHandler; success
	 * and server-error responses come back through publishProgress.
	 */
	private class updateComplaintAsynk extends AsyncTask<String, String, Void> {

		/**
		 * A Handler made without a looper binds to the thread that builds it. The task is built in
		 * updateComplaint on the UI thread, so handleMessage runs there and may touch views.
		 * Message 1 shows the not-authorized alert; message 2 shows the error panel, whose retry
		 * calls updateComplaint again.
		 */
		private Handler updateComplaintHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int messageType = msg.what;
				if (messageType == 1) {
					if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing())
						prg_dialog.dismiss();
					new AcNotification().showAlert(true,
							context.getString(R.string.notAuthorizedError), context);
				} else if (messageType == 2) {
					if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing())
						prg_dialog.dismiss();
					panelText1.setText(exceptionMessage);
					submitButton.setVisibility(View.GONE);
					mErrorPanel.setVisibility(View.VISIBLE);
					retry.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (v == retry) {
								mErrorPanel.setVisibility(View.GONE);
								submitButton.setVisibility(View.VISIBLE);
								updateComplaint();
							}
						}
					});
				}
			}
		};

		@Override
		protected Void doInBackground(String... param) {
			try {
				final ServerConnection conn = new ServerConnection(
						"m_admin_comp_update_url");
				conn.addParams("complaint_id", complaintId);
				// is_common is "1" only when isCommon is exactly Community.
				conn.addParams("is_common", isCommon.equals("Community") ? "1"
						: "0");
				conn.addParams("note_description", param[0]);
				if (comp_category_id != -1)
					conn.addParams("category", comp_category_id);

				// compNatureStr starts as Complaint and the tabs only ever assign a word, so
				// complaint_nature is always sent; the other optional fields are sent only once
				// set.
				if (compNatureStr != null)
					conn.addParams("complaint_nature", compNatureStr);
				if (compServStaffStr != null)
					conn.addParams("serviced_by_staff", compServStaffStr);
				if (assetIdSelected != null)
					conn.addParams("asset_list", assetIdSelected);
				if (assignToSelected != null)
					conn.addParams("assigned_to", assignToSelected);
				// param[1] is the "true"/"false" string built in updateComplaint; shall_sms is
				// sent only when it is true.
				if(Boolean.parseBoolean(param[1]) == true){
				 	conn.addParams("shall_sms",Boolean.TRUE);
				}
				// The id array is set in onActivityResult and reset when the assignee changes;
				// when it is empty no RCA ids are sent.
				if(sel_rca_template_ids_json_array.length() > 0) {
					conn.addParams("rca_template_ids", sel_rca_template_ids_json_array.toString());
				}
				// Status is sent only by users who can update: the picked status if there is one,
				// else the status the complaint arrived with.
				if(canUpdate) {
					if(compStatusStr != null) {
						conn.addParams("status", compStatusStr);
					} else {
						conn.addParams("status", complaintStatus);
					}
				}
				// share_updates is always sent as 1 or 0 from the checkbox; is_non_solvable is
				// sent only while that box is shown.
				conn.addParams("share_updates", check_box_share_update.isChecked() ? 1 : 0);
				if(can_display_is_non_solvable) {
                	conn.addParams("is_non_solvable", comp_non_solvable_check_box.isChecked() ? 1 : 0);
				}
				// A photo that is too large in bytes or dimensions is replaced by a resized copy,
				// with 1020 and 720 passed to ACImageResize, and ImageLocation then points at the
				// copy. The temporary file is removed only after a 200 response.
				if (ImageLocation != null) {
					resizeImage = new ACImageResize(context);
					if (resizeImage.isImageFileBiggerInSize(ImageLocation) || resizeImage.isImageFileWidthOrHeightIsBigger(ImageLocation)) {
						ImageLocation = resizeImage.resizeImage(ImageLocation,
								1020, 720);
					}
					conn.addUploadFile("userfile", ImageLocation);
				}
				responce = conn.doUpload(context);
				// 200 leads to code 0; 500 leads to code 1 with the server's status message; any
				// other code publishes nothing and the dialog just closes.
				if (responce.getStatusCode() == 200) {
					if (resizeImage != null)
						resizeImage.removeTemporaryFile();
					publishProgress("0");
				} else if (responce.getStatusCode() == 500)
					publishProgress("1", responce.getStatusMessage());

			} catch (ServerSystemException e) {
				Log.i(TAG, e.getMessage(), e);
				if (isCancelled == false) {
					exceptionMessage = context
							.getString(R.string.systemErrorMessage);
					updateComplaintHandler.sendEmptyMessage(2);
				}
			} catch (NoNetworkConnException e) {
				Log.i(TAG, e.getMessage(), e);
				if (isCancelled == false) {
					exceptionMessage = context
							.getString(R.string.noNetworkConnection);
					updateComplaintHandler.sendEmptyMessage(2);
				}
			} catch (NotAuthorizedException e) {
				Log.i(TAG, e.getMessage(), e);
				if (isCancelled == false) {
					updateComplaintHandler.sendEmptyMessage(1);
					context.finish();
				}
			} catch (FileNotFoundException | SDCardException e) {
				Log.i(TAG, e.getMessage(), e);
				if (isCancelled == false) {
					exceptionMessage = context
							.getString(R.string.file_not_found_label);
					updateComplaintHandler.sendEmptyMessage(2);
				}
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			// prg_dialog was created in onStart, which runs before any submit tap. The dialog
			// cannot be dismissed by the user while the upload runs.
			isCancelled = false;
			prg_dialog.setTitle("");
			prg_dialog.setMessage(MultiThemeController.setProgressDialogFont(getString(R.string.updating_complaint_label)));
			prg_dialog.setCancelable(false);
			prg_dialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Setting isCancelled lets the next submit or retry through. The dialog is dismissed
			// here only while the activity is not finishing; otherwise onDestroy dismisses it.
			isCancelled = true;
			isButtonClick = true;
			if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing())
				prg_dialog.dismiss();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			switch (Integer.parseInt(values[0])) {
				case 0: {
					// Success is applied only while the task still holds the screen.
					if (!isCancelled) {
						ACHelper.setAnalayticUserActions("Admin_Complaint_Update", AdminUpdateComp.this);
						// The result gives the caller the complaint id and display number;
						// can_show_add_note becomes false when the new status is Closed or
						// Cancelled.
						Intent intent = new Intent();
						intent.putExtra("comp_id", complaintId);
						intent.putExtra("comp_disp_num", complaint_display_num);
						intent.putExtra("can_update_comp", 1);
						intent.putExtra("can_show_add_note", true);
						if (compStatusStr != null && (compStatusStr.equals("Closed") || compStatusStr.equals("Cancelled"))) {
							intent.putExtra("can_show_add_note", false);
						}
						setResult(RESULT_OK, intent);
						finish();
					}
					break;
				}
				// A 500 response shows the server's message as a toast, and the form stays open
				// for another try.
				case 1:
					Toast.makeText(context,
							values[1], Toast.LENGTH_LONG).show();
					break;
			}

		}
	}

    /**
     * Fills the sub-category spinner for the category at selectedCat and preselects subCategoryID,
     * ignoring case, else the first entry. Picking a sub category replaces comp_category_id and
     * rebuilds the assignee spinner as the category listener does, but uses the picked id for the
     * level-owner lookup.
     */
    private void populateSubCatSpinner(List<SubCategoriesModel> subCategoriesList, int selectedCat){
        int subCatPosition = 0;
        if (!subCategoryID.equalsIgnoreCase("") ){
            for (int i = 0; i < subCategoriesList.size(); i++) {
                if (subCategoryID.equalsIgnoreCase(subCategoriesList.get(i).getSub_category_id())) {
                    subCatPosition = i;
                    break;
                }
            }
        }

        ArrayAdapter<SubCategoriesModel> adapters = new ArrayAdapter<>(
                context,
                android.R.layout.simple_spinner_item,
                subCategoriesList);
        adapters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sub_category_spinner.setAdapter(adapters);
        sub_category_spinner.setSelection(subCatPosition);
        sub_category_spinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view,
                            final int position, long id) {
                        // A first entry with id "-1" stands for the parent category, so the
                        // parent's id is used; any other pick sends the sub category's id. E.g.
                        // parent 12 with entries [-1, 15]: entry 0 gives 12 and entry 1 gives 15.
                        if (position == 0 && subCategoriesList.get(position).getSub_category_id().equalsIgnoreCase("-1")) {
                            String value = categorySubCatList.get(selectedCat).getCategory_name();
                            comp_category_id = Integer.parseInt(categorySubCatList.get(selectedCat).getCategory_id());
                        } else {
                            String value = subCategoriesList.get(position).getSub_category_name();
                            comp_category_id = Integer.parseInt(subCategoriesList.get(position).getSub_category_id());
                        }

                        int assignSpinnerPos = 0;
                        ArrayList<String> assignToValues = new ArrayList<>(assign_to.keySet());
                        ArrayAdapter<String> adapter_ = new ArrayAdapter<>(
                                context,
                                android.R.layout.simple_spinner_item, assignToValues);
                        adapter_.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        if (assignedTo != null
                                && assignedTo.length() != 0
                                && !assignedTo
                                .equals("Not Specified")) {
                            assignSpinnerPos = adapter_
                                    .getPosition(assignedTo);
                            assignedTo = null;
                        } else if (levelOwner.containsKey(comp_category_id))
                            assignSpinnerPos = adapter_
                                    .getPosition(levelOwner
                                            .get(comp_category_id));
                        assignToSpinner.setAdapter(adapter_);
                        assignToSpinner.setSelection(assignSpinnerPos);
                        assignToSpinner
                                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(
                                            AdapterView<?> parent,
                                            View view,
                                            int position, long id) {
                                        String value = assignToSpinner
                                                .getSelectedItem()
                                                .toString();
                                        assignToSelected = assign_to
                                                .get(value);
                                        // Besides clearing the RCA text and ids, this listener
                                        // also empties sel_rca_templates.
                                        root_cause_analysis_txt.setText("");
                                        sel_rca_templates.clear();
                                        sel_rca_template_ids_json_array = new JSONArray();
                                    }

                                    @Override
                                    public void onNothingSelected(
                                            AdapterView<?> parent) {
                                    }
                                });
                    }

                    @Override
                    public void onNothingSelected(
                            AdapterView<?> parent) {
                    }
                });
    }

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps a showing dialog from outliving its window when
		// the activity closes during an update.
		if(prg_dialog != null && prg_dialog.isShowing()){
			prg_dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Loads note templates into templateList, which the template link checks before opening
	 * Templates. Failures publish code 1 with a message.
	 */
	private class GetTemplateSync extends AsyncTask<String, String, String> {

		AppResponseBean response;
		String exceptionMsg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				final ServerConnection conn = new ServerConnection(
						"m_get_complaint_note_templates");
				// The request uses the application context, while the error messages below come
				// from the activity context.
				response = conn.getResponse(getApplicationContext());
				if (response.getStatusCode() == 200) {
					JSONObject responseJsonObject = new JSONObject(response.getAppData());
					JSONArray templates = responseJsonObject.getJSONArray("note_template_list");
					if (templates.length() > 0) {
						// Each template object must carry all five string keys, or the load drops
						// into the JSONException branch and keeps the templates added before the
						// bad one.
						for (int i = 0; i < templates.length(); i++) {
							templateList.add(new Templates.TemplateModel(templates
									.getJSONObject(i).getString("template_id"),
									templates.getJSONObject(i).getString("template_description"),
									templates.getJSONObject(i).getString("community_id"), templates
									.getJSONObject(i).getString("created_by"),
									templates.getJSONObject(i).getString("template_name")));
						}
					} else {
						exceptionMsg = "No Templates Available";
						publishProgress("1", exceptionMsg);
					}
					publishProgress("0");
				} else if (response.getStatusCode() == 500) {
					exceptionMsg = context.getString(R.string.systemErrorMessage);
					publishProgress("1", exceptionMsg);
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
			Integer.parseInt(values[0]);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// progress is the same bar the update-data task shows, so whichever task ends first
			// hides it.
			progress.setVisibility(View.GONE);
			// With at least one template, the link becomes clickable with its icon, and the hint
			// and share-update box appear; without templates they stay as the layout set them.
			if (templateList.size() > 0) {
				add_note_template.setClickable(true);
				add_note_template.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.template_ic, 0);
				add_note_hint.setVisibility(View.VISIBLE);
				check_box_share_update.setVisibility(View.VISIBLE);
			}
		}
	}
}
