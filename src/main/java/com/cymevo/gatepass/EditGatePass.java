/*
 * Lets a member or admin edit an existing material gate pass. On create, a background task loads
 * the pass and fills the description, the issued-for date, the issued-to name and the unit; for
 * admins it also fills two linked spinners of asset groups and assets. One attachment list is
 * shared by the picker results, the RecyclerView adapter and the save task: stored entries carry
 * presigned S3 URLs, newly picked ones are local files, and removing a stored one queues its
 * encrypted id for deletion. Saving uploads local files to S3 with temporary credentials from the
 * server, then posts the edits to the update endpoint and finishes with RESULT_OK. Both tasks
 * report to the UI thread through publishProgress codes: 0 server message, 1 success, 2 not
 * authorized, 3 retryable error, plus 4 and 5 for spinner data during load.
 */
package com.cymevo.gatepass;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.community.ACSeaMemDataSource;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACCamera;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditGatePass extends AppCompatActivity {
	Activity mContext;
	String exceptionMessage;
	ScrollView scrollView;
	ProgressDialog progressDialog;
	Calendar cal_obj;
	EditText issued_for_date_txt;
	AppResponseBean response;
	/**
	 * Encrypted pass id read from the "enc_material_pass_id" extra; it is appended to both the
	 * details URL and the update URL, and stays null when the intent carries no extras.
	 */
	String enc_material_pass_id;
	String description;
	Date issued_for_date_obj;
	/**
	 * The issued-for date as a dd/MM/yyyy string; the fetch task and the date picker both write
	 * it, and the update task sends it as "issued_for_date".
	 */
	String issued_for_date;
	String material_pass_type, encriptedName;
	/**
	 * Backing list of the attachment strip, shared with the adapter, which holds the same object.
	 * Entries with isLocal false were fetched from the server; entries with isLocal true were
	 * picked in this screen and still have to be uploaded. onActivityResult keeps its size at 10
	 * or fewer.
	 */
	ArrayList<AttachmentPreview> attachments_list;
	/**
	 * Staging list for one picker or camera result; onActivityResult clears it on entry and moves
	 * only valid entries into attachments_list.
	 */
	ArrayList<AttachmentPreview> temp_attachments_list;
	/**
	 * Encrypted document ids of stored attachments the user removed, sent as "deleteAttachmentIds"
	 * when saving.
	 */
	JSONArray del_attachmennt_list;
	/**
	 * Differs from attachments_list only in case: this holds the JSON details of files uploaded
	 * during the current save and is sent as "uploadedObjData.details".
	 */
	JSONArray attachments_List;
	/**
	 * Temporary storage credentials and target bucket, filled from the token endpoint by
	 * parseToken during the fetch or inline during the save.
	 */
	String UserId, AccessKeyId, SessionToken, SecretAccessKey, Expiration, Bucket;
	ImageAdapter attach_adapter;
	/**
	 * Used as a set of rejected file extensions from one pick (every value is 1) so each extension
	 * is named once in the warning toast.
	 */
	HashMap<String,Integer> Extention_not_allowed;
	String issued_to_name;
	TextView gate_pass_host_name;
	LinearLayout gate_pass_ms_layout, gate_pass_visitor_layout, gate_pass_ss_layout;
	TextView gate_pass_ms_unit_name, gate_pass_unit_name, gate_pass_ss_unit_name;
	String enc_ru_id;
	/**
	 * Spinner data for admins: asset_groups_list starts with a placeholder whose id is null,
	 * assets_list is the flat list, and assetsMappingList groups the assets by encrypted group id
	 * for the group spinner's listener.
	 */
	ArrayList<AssetGroupModel> asset_groups_list;
	ArrayList<AssetModel> assets_list;
	TreeMap<String, ArrayList<AssetModel>> assetsMappingList;
	String pass_status;
	/**
	 * Read from the "is_admin" extra with default false; it shows or hides the asset spinners,
	 * picks the analytics action name, gates the asset requests during load and decides whether
	 * "assetIds" is sent.
	 */
	Boolean is_admin;
	ProgressBar progress_indicator;
	TextView asset_group_label, asset_name_label;
	/**
	 * Id of the asset picked in the asset spinner; it is null for the placeholder or when the
	 * chosen group has no assets, and then no asset id is sent.
	 */
	String selected_asset_id;
	/**
	 * Asset and group already on the pass, built from the fetched "asset_ids" and matched against
	 * spinner entries through equals, which compares names only; when several entries come back,
	 * the last one wins.
	 */
	AssetModel sel_asset_obj;
	AssetGroupModel sel_asset_group_obj;
	AppCompatSpinner asset_group_value, asset_name_value;
	EditText gate_pass_desc;
	Button btn_save_pass;
	CardView btn_attach_photo;
	RecyclerView gate_pass_photos_layout;
	Uri imageuri;
	/**
	 * is_custom_gallary is set when the gallery item has to request read permission, so a later
	 * grant under request code 321 opens the album picker rather than the system chooser.
	 */
	Boolean is_attachments = false, is_custom_gallary = false;
	Boolean notallowed = false;
	/**
	 * Keeps the fetched attachments from being appended to attachments_list a second time if
	 * success code 1 is delivered again, for example after a Try Again.
	 */
	Boolean stored_attachments_added = false;
	/**
	 * Community directory, read during save from the "LoginScreen" preferences key "community_dir"
	 * or fetched from the server when that value is empty.
	 */
	String currentCommunityDir = "";
	AmazonS3Client s3Client;
	ClipData mClipData;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_gate_pass_layout);
		mContext = EditGatePass.this;

		// The theme colours are applied to the root layout and the status bar before any child
		// views are looked up.
		ViewGroup root = (ViewGroup) findViewById(R.id.relLayout2);
		MultiThemeController.getInstance().ChangeColor(root);
		MultiThemeController.getInstance().setStatusBarColour(this);

		Toolbar mToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.edit_gate_pass_label);

		// Extras carry the pass id and the role; without them both fields keep their defaults.
		Bundle b = getIntent().getExtras();

		if (b != null) {
			enc_material_pass_id = b.getString("enc_material_pass_id");
			is_admin = b.getBoolean("is_admin", false);
		}

		gate_pass_visitor_layout = (LinearLayout)findViewById(R.id.gate_pass_visitor_layout);
		gate_pass_ms_layout = (LinearLayout)findViewById(R.id.gate_pass_ms_layout);
		gate_pass_ss_layout = (LinearLayout)findViewById(R.id.gate_pass_ss_layout);

		gate_pass_ms_unit_name = (TextView)findViewById(R.id.gate_pass_ms_unit_name);
		gate_pass_unit_name = (TextView)findViewById(R.id.gate_pass_unit_name);
		gate_pass_ss_unit_name = (TextView)findViewById(R.id.gate_pass_ss_unit_name);

		gate_pass_host_name = (TextView)findViewById(R.id.gate_pass_host_name);
		asset_group_label = (TextView)findViewById(R.id.asset_group_label);
		asset_group_value = (AppCompatSpinner) findViewById(R.id.asset_group_value);

		asset_name_label = (TextView)findViewById(R.id.asset_name_label);
		asset_name_value = (AppCompatSpinner) findViewById(R.id.asset_name_value);

		gate_pass_desc = (EditText)findViewById(R.id.gate_pass_desc);
		progress_indicator = (ProgressBar)findViewById(R.id.progress_indicator);
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		issued_for_date_txt = (EditText) findViewById(R.id.issued_for_date_value);
		gate_pass_photos_layout = (RecyclerView)findViewById(R.id.gate_pass_photos_layout);
		btn_attach_photo = (CardView)findViewById(R.id.btn_attach_photo);
		btn_save_pass = (Button)findViewById(R.id.btn_save_pass);

		// Modal dialog shown only by the update task; onStop and the task's onPostExecute dismiss
		// it.
		progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
		attachments_list = new ArrayList<AttachmentPreview>();
		temp_attachments_list = new ArrayList<AttachmentPreview>();
		Extention_not_allowed = new HashMap<String, Integer>();
		del_attachmennt_list = new JSONArray();

		asset_groups_list = new ArrayList<AssetGroupModel>();
		assets_list = new ArrayList<AssetModel>();
		assetsMappingList = new TreeMap<String, ArrayList<AssetModel>>();

		// cal_obj is the date the picker opens on: today at first, and moved only by a valid pick,
		// not by the fetched date.
		cal_obj = Calendar.getInstance();
		issued_for_date_obj = cal_obj.getTime();

		// The key listener is stashed in the view's tag and removed so the field cannot be typed
		// into; clicks open the date picker instead. Putting the tagged listener back would
		// restore keyboard input.
		issued_for_date_txt.setTag(issued_for_date_txt.getKeyListener());
		issued_for_date_txt.setKeyListener(null);

		issued_for_date_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker(issued_for_date_txt, cal_obj);
			}
		});

		btn_save_pass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A description that is empty after trimming blocks the save with a toast;
				// otherwise an analytics action named by role is logged before the update task
				// starts.
				if(gate_pass_desc.getText().toString().trim().length() != 0) {
					if(is_admin) {
						ACHelper.setAnalayticUserActions("Admin_Edit_Gatepass", EditGatePass.this);
					}
					else {
						ACHelper.setAnalayticUserActions("Member_Edit_Gatepass", EditGatePass.this);
					}
					new AsyncUpdateGatePass().execute();
				}
				else {
					Toast.makeText(mContext, "Please enter description", Toast.LENGTH_LONG).show();
				}
			}
		});

		btn_attach_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAttachmentPopUp();
			}
		});

		// Only admins see and can change the asset group and asset.
		if(is_admin) {
			asset_group_label.setVisibility(View.VISIBLE);
			asset_group_value.setVisibility(View.VISIBLE);

			asset_name_label.setVisibility(View.VISIBLE);
			asset_name_value.setVisibility(View.VISIBLE);
		}
		else{
			asset_group_label.setVisibility(View.GONE);
			asset_group_value.setVisibility(View.GONE);

			asset_name_label.setVisibility(View.GONE);
			asset_name_value.setVisibility(View.GONE);
		}

		// The load starts before the group spinner's listener is attached. That is fine because
		// the task's progress callbacks, which set the spinner adapters, run on the main thread
		// only after onCreate has returned.
		new AsyncFetchViewGatePass().execute();

		asset_group_value.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Picking a group rebuilds the asset spinner from that group's assets. The
				// placeholder group (null id) or a group with no assets gets an empty adapter and
				// clears selected_asset_id.
				ArrayList<AssetModel> asset_data_list = null;

				if(asset_groups_list.get(position).getAsset_group_id() != null) {
					asset_data_list = assetsMappingList.get(asset_groups_list.get(position).getAsset_group_id());
				}

				if(asset_data_list != null && asset_data_list.size() > 0) {
					// A placeholder with a null id goes at index 0, so choosing it sets
					// selected_asset_id to null and no asset is sent on save.
					AssetModel select_ast = new AssetModel();
					select_ast.setAsset_name("Select Asset Name");
					select_ast.setAsset_id(null);

					ArrayList<AssetModel> assets = new ArrayList<AssetModel>();
					assets.add(select_ast);

					assets.addAll(asset_data_list);

					ArrayAdapter<AssetModel> adapter =
							new ArrayAdapter<>(EditGatePass.this, android.R.layout.simple_spinner_item, assets);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					asset_name_value.setAdapter(adapter);

					if(assets.contains(sel_asset_obj)) {
						// The fetched asset is matched by name among the assets of the chosen
						// group; in another group, or with none fetched, the placeholder (index 0) stays.
						int asset_position = assets.indexOf(sel_asset_obj);
						asset_name_value.setSelection(asset_position);
					}

					// The listener is registered again on every group change because it reads from
					// the list built for that group.
					asset_name_value.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
							selected_asset_id = assets.get(i).getAsset_id();
						}

						@Override
						public void onNothingSelected(AdapterView<?> adapterView) {

						}
					});
				}
				else {
					// An empty adapter clears the old group's assets from the spinner.
					ArrayList<AssetModel> assets = new ArrayList<AssetModel>();

					ArrayAdapter<AssetModel> adapter =
							new ArrayAdapter<>(EditGatePass.this, android.R.layout.simple_spinner_item, assets);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					asset_name_value.setAdapter(adapter);
					selected_asset_id = null;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow closes the screen without setting a result; other menu items are not
		// handled here.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}

		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();

		// The progress dialog is dismissed when the screen stops, but only while the activity is
		// not finishing.
		if (progressDialog != null && progressDialog.isShowing() && !mContext.isFinishing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Opens a date picker at the calendar's current date. A valid pick writes the date as
	 * dd/MM/yyyy into the field and into issued_for_date, and moves the calendar to it.
	 */
	private void showDatePicker(final EditText date_value, Calendar calendar) {
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						String day, month;
						// Day and month are zero-padded to two digits. DatePicker months start at
						// 0, so monthOfYear 2 with dayOfMonth 5 gives month "03" and day "05".
						if (dayOfMonth <= 9) {
							day = "0" + String.valueOf(dayOfMonth);
						} else {
							day = String.valueOf(dayOfMonth);
						}
						// monthOfYear below 9 means months one to nine, which need padding;
						// monthOfYear 9 becomes "10".
						if (monthOfYear < 9) {
							month = "0" + String.valueOf(monthOfYear + 1);
						} else {
							month = String.valueOf(monthOfYear + 1);
						}
						// dob_input keeps the current time of day, but the check below compares
						// dates only.
						Calendar dob_input = Calendar.getInstance();
						dob_input.set(Calendar.YEAR, year);
						dob_input.set(Calendar.MONTH, monthOfYear);
						dob_input.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						Calendar cal = Calendar.getInstance();
						// yyyyMMdd strings compare as text in the same order as the dates, so only
						// the day counts and today itself passes (compareTo returns 0).
						SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");

						// Only the issued-for field is handled here. A date before today shows a
						// toast and leaves both the text and the calendar unchanged.
						if (date_value.getId() == R.id.issued_for_date_value) {
							if (sd.format(dob_input.getTime()).compareTo(sd.format(cal.getTime())) >= 0) {
								// Storing the pick back into the shared calendar makes the next
								// opening of the picker start on it.
								calendar.setTime(dob_input.getTime());
								date_value.setText(day + "/" + month + "/" + year);
								issued_for_date = day + "/" + month + "/" + year;
							} else {
								Toast toast = Toast.makeText(mContext, "Invalid Issued For Date", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}
					}
				},
				year,
				month,
				day);
		datePickerDialog.show();
	}

	private void requestPermission(String permission, Integer permission_for) {
		// Both branches make the same request; the first branch also records that this permission
		// has now been asked once. permission_for comes back as the request code in
		// onRequestPermissionsResult.
		if (ACHelper.isFirstTimeAskingPermission(this, permission)) {
			//---- permission is asked first time

			ACHelper.firstTimeAskingPermission(this, permission, false);
			ActivityCompat.requestPermissions(this, new String[]{permission}, permission_for);

		} else {
			// ---- permission was already asked and denied

			ActivityCompat.requestPermissions(this, new String[]{permission}, permission_for);
		}
	}

	@Override
	public void onRequestPermissionsResult(int permission_for, String[] permissions, int[] grantResults) {
		// Request codes: 123 is the camera flow, 321 the gallery read flow and 34 a storage write
		// request. Only the first result is checked because each request asks for one permission.
		switch (permission_for) {
			//------------ write permission request code
			case 34:{
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//----- Permission granted

					Toast.makeText(mContext, getString(R.string.permission_granted_msg),
							Toast.LENGTH_SHORT).show();
				} else {
					//-------- Should we show an explanation?
					if(!ActivityCompat.shouldShowRequestPermissionRationale(mContext,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						//---- User selected never ask again

						AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
						alertDialog.setCancelable(true);
						alertDialog.setTitle("Permission necessary");
						alertDialog.setMessage(getString(R.string.never_ask_again_msg_write_permission));

						alertDialog.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent();
								i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								i.setData(Uri.fromParts("package", mContext.getPackageName(), null));
								startActivity(i);
							}
						});
						alertDialog.create().show();
					}
				}
				break;
			}
			// The camera flow needs both camera and storage write. After camera is granted, a
			// missing write permission is requested under the same code 123, so the second grant
			// opens the camera. On denial, the "never ask again" check looks at whichever
			// permission is still missing: write if camera is already granted, otherwise camera.
			case 123: {

				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//---- permission granted

					if (ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, EditGatePass.this)) {
						openCameraIntent();
					} else {
						requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
					}
				} else {
					//-------- Should we show an explanation?
					if(!ActivityCompat.shouldShowRequestPermissionRationale(this,
							ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, EditGatePass.this) ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.CAMERA)) {
						//---- User selected never ask again

						AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
						alertDialog.setCancelable(true);
						alertDialog.setTitle("Permission necessary");
						alertDialog.setMessage(getString(R.string.never_ask_again_msg_camera_permission));

						alertDialog.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent();
								i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								i.setData(Uri.fromParts("package", getPackageName(), null));
								startActivity(i);
							}
						});
						alertDialog.create().show();
					}
				}
				break;
			}
			case 321: {
				// On a grant, the pick that asked for permission is reopened. The gallery menu
				// path sets is_custom_gallary, which leads to the album picker limited to 10
				// images (request 2000); otherwise the system chooser opens for any file type,
				// several at a time and local only (request 10).
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//----- Permission granted

					if(is_custom_gallary) {
						Intent customintent = new Intent(this, AlbumSelectActivity.class);
						//set limit on number of images that can be selected
						customintent.putExtra("limit", 10);
						startActivityForResult(customintent, 2000);
					}
					else {
						Intent intent = new Intent();
						intent.setType("*/*");
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
						intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
						intent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(Intent.createChooser(intent, "Select File"), 10);
					}
					break;
				} else {
					//-------- Should we show an explanation?
					if(!ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.READ_EXTERNAL_STORAGE)) {
						//---- User selected never ask again

						AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
						alertDialog.setCancelable(true);
						alertDialog.setTitle("Permission necessary");
						alertDialog.setMessage(getString(R.string.never_ask_again_msg_read_permission));

						alertDialog.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent();
								i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								i.setData(Uri.fromParts("package", getPackageName(), null));
								startActivity(i);
							}
						});
						alertDialog.create().show();
					}
				}
				break;
			}
		}
	}

	/**
	 * Starts the in-app camera under request 11; its result carries the saved photo path in the
	 * "capturePath" extra.
	 */
	private void openCameraIntent() {
		Intent photoradio = new Intent(EditGatePass.this, ACCamera.class);
		startActivityForResult(photoradio, 11);
	}

	private void showAttachmentPopUp() {
		PopupMenu popup = new PopupMenu(EditGatePass.this, findViewById(R.id.btn_attach_photo));
		// Uses reflection to reach PopupMenu's private "mPopup" helper and call
		// setForceShowIcon(true) so the menu items show their icons. Any failure is only printed,
		// and the menu still opens without icons.
		try {
			Field[] fields = popup.getClass().getDeclaredFields();
			for (Field field : fields) {
				if ("mPopup".equals(field.getName())) {
					field.setAccessible(true);
					Object menuPopupHelper = field.get(popup);
					Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
					Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
					setForceIcons.invoke(menuPopupHelper, true);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both menu items are turned on after inflating: camera capture and gallery pick.
		popup.getMenuInflater()
				.inflate(R.menu.image_attachment_menu, popup.getMenu());
				popup.getMenu().findItem(R.id.camera_image).setVisible(true);
				popup.getMenu().findItem(R.id.gallery_images).setVisible(true);

		//registering popup with OnMenuItemClickListener
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				// Camera needs both camera and storage write; if either is missing, the camera
				// permission is requested with code 123 and the flow continues in
				// onRequestPermissionsResult. The gallery needs read permission, otherwise code
				// 321 is used with the custom-gallery flag set.
				switch (item.getItemId()) {
					case R.id.camera_image:
						if (ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, EditGatePass.this)
								&& ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, EditGatePass.this)) {
							openCameraIntent();
						} else {
							requestPermission(Manifest.permission.CAMERA, 123);
						}
						break;
					case R.id.gallery_images:
						if (ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, EditGatePass.this)) {
							Intent customintent = new Intent(EditGatePass.this, AlbumSelectActivity.class);
							//set limit on number of images that can be selected
							customintent.putExtra("limit", 10);
							startActivityForResult(customintent, 2000);
						} else {
							is_custom_gallary = true;
							requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 321);
						}
						break;
				}
				return true;
			}
		});

		popup.show();//showing popup menu
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Per-result state is reset first because these fields describe only the pick being
		// handled now.
		temp_attachments_list.clear();
		notallowed = false;
		Extention_not_allowed.clear();

		// The album picker returns an "images" list with a name and a path for each image. The
		// size comes from File.length, which is 0 for a missing file.
		if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
			ArrayList<Image> images = data.getParcelableArrayListExtra("images");
			int count = images.size();

			for (int i = 0; i < count; i++) {
				Log.i("EditGatePass", "image name is " + images.get(i).name + " image path " + images.get(i).path);
				AttachmentPreview attachment = new AttachmentPreview();
				attachment.setName(images.get(i).name);
				attachment.setDoc(images.get(i).path);
				attachment.setLocal(true);
				File file = new File(images.get(i).path);
				long sizeInbytes= file.length();
				attachment.setFile_size(sizeInbytes);

				// Files already in attachments_list, as judged by ACHelper.isDuplicateImage, are
				// skipped so the same file is not attached twice.
				if(!ACHelper.isDuplicateImage(attachments_list, attachment)) {
					temp_attachments_list.add(attachment);
				}
			}
		}

		// The system chooser returns a single pick in getData and several in the ClipData. Each
		// URI is turned into a file path by ACHelper.getPath. Any exception shows the
		// no_file_attached toast and skips the rest of that pick, but entries staged before it are
		// still processed below.
		if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
			try {
				if (data.getData() != null) {
					AttachmentPreview attachment = new AttachmentPreview();
					imageuri = data.getData();
					File file = new File(ACHelper.getPath(EditGatePass.this, imageuri));

					attachment.setName(file.getName());
					attachment.setDoc(file.getPath());
					long sizeInbytes= file.length();
					attachment.setFile_size(sizeInbytes);
					attachment.setLocal(true);

					if(!ACHelper.isDuplicateImage(attachments_list, attachment)) {
						temp_attachments_list.add(attachment);
					}
				}
				else if (data.getClipData() != null) {
					mClipData = data.getClipData();

					for (int i = 0; i < mClipData.getItemCount(); i++) {
						AttachmentPreview attachment = new AttachmentPreview();

						ClipData.Item item = mClipData.getItemAt(i);
						imageuri = item.getUri();

						File file = new File(ACHelper.getPath(EditGatePass.this, imageuri));

						attachment.setName(file.getName());
						attachment.setDoc(file.getPath());
						attachment.setLocal(true);
						long sizeInbytes= file.length();
						attachment.setFile_size(sizeInbytes);

						if(!ACHelper.isDuplicateImage(attachments_list, attachment)) {
							temp_attachments_list.add(attachment);
						}
					}
				}
			} catch (Exception e) {
				Log.i("EditGatePass", e.toString());
				Toast.makeText(EditGatePass.this, getString(R.string.no_file_attached), Toast.LENGTH_LONG).show();
			}
		}

		// The camera returns its file path in "capturePath"; the photo is staged only if that file
		// exists.
		if (requestCode == 11 && resultCode == RESULT_OK) {
			if (data != null) {
				Bundle res = data.getExtras();
				String capturePath = res.getString("capturePath");
				if (capturePath != null) {
					File imgFile = new File(capturePath);
					if (imgFile.exists()) {
						AttachmentPreview attachment = new AttachmentPreview();

						attachment.setName(imgFile.getName());
						attachment.setDoc(imgFile.getPath());
						long sizeInbytes= imgFile.length();
						attachment.setFile_size(sizeInbytes);
						attachment.setLocal(true);
						if(!ACHelper.isDuplicateImage(attachments_list, attachment)) {
							temp_attachments_list.add(attachment);
						}

					}
				}
			}
		}

		// The total is capped at 10 attachments. If the pick would go over, none of it is added.
		// For example, 8 attached plus 3 picked gives 11, so the toast says "Can attach 2 more
		// attachments." and all three are dropped.
		if((attachments_list.size() + temp_attachments_list.size()) > 10) {
			int canAdd = 10 - attachments_list.size();
			Toast.makeText(EditGatePass.this, "Can attach " +canAdd +
					" more attachments.", Toast.LENGTH_SHORT).show();
		}
		else if(temp_attachments_list.size() > 0){
			for (int i = 0; i < temp_attachments_list.size(); i++) {
				File myfileExtension = new File(temp_attachments_list.get(i).getDoc());
				String extension = ACHelper.getFileExtension(myfileExtension);
				boolean is_valid = ACHelper.isValidExtension(extension);

				if (is_valid) {
					attachments_list.add(temp_attachments_list.get(i));
					populateAttachmentList();
				} else {
					notallowed = true;
					Extention_not_allowed.put(extension, 1);
				}
			}
			if (notallowed) {
				String display_extention = ACHelper.getNotAllowedExtention(Extention_not_allowed);

				Toast.makeText(EditGatePass.this,
						"Cannot attach " + display_extention + " files",
						Toast.LENGTH_SHORT).show();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void populateAttachmentList() {
		// A new adapter is built each time, but it wraps the same attachments_list, so removals
		// through it change the list the save task reads.
		attach_adapter = new ImageAdapter(attachments_list, new ImageAdapter.OnCallClickListener() {
			@Override
			public void onCallButtonClick(int index, int actionTypeId) {
				// Action 1, a tap on a local file, opens it through ACHelper.callIntent; action 2
				// removes the entry at that index.
				switch (actionTypeId) {
					case 1: {
						ACHelper.callIntent(attachments_list.get(index).getDoc(), mContext);
						break;
					}
					case 2: {
						// Only stored attachments need a server-side delete; local ones were never
						// uploaded, so removing them from the list is enough.
						if(!attachments_list.get(index).isLocal()) {
							del_attachmennt_list.put(attachments_list.get(index).getEnc_document_id());
						}

						attachments_list.remove(index);
						attach_adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}, mContext);

		// Attachments show as a horizontal strip.
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
		((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
		gate_pass_photos_layout.setLayoutManager(mLayoutManager);
		gate_pass_photos_layout.setAdapter(attach_adapter);
	}

	/**
	 * Loads the pass on a worker thread and, for admins, the asset groups and assets. Results go
	 * to the UI through progress codes. Fetched attachments collect in fetched_attachments and are
	 * merged into the shared list on the main thread in case 1.
	 */
	private class AsyncFetchViewGatePass extends AsyncTask<String, String, String> {
		ArrayList<AttachmentPreview> fetched_attachments = new ArrayList<AttachmentPreview>();

		@Override
		protected void onPreExecute() {
			progress_indicator.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// The pass id is appended to the details URL.
				ServerConnection conn = new ServerConnection("m_get_material_pass_details_url");
				conn.setAdditionalURLString(enc_material_pass_id);
				response = conn.getResponse(getApplicationContext());

				String resultData = response.getAppData();

				// A 200 is parsed into the fields; a 500 shows the server message and stops. Any
				// other status skips success code 1 and goes on to the admin requests.
				if (response.getStatusCode() == 200) {
					JSONObject data = new JSONObject(resultData);
					JSONObject infoObj = data.getJSONObject("material_pass_data");
					description = infoObj.getString("description");
					material_pass_type = infoObj.getString("material_pass_type");
					enc_ru_id = infoObj.getString("enc_ru_id");
					pass_status = infoObj.getString("status");

					// The server sends the date with time and AM/PM; it is reduced to dd/MM/yyyy,
					// the same form the picker writes and the update sends.
					SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US);
					issued_for_date_obj = sdf.parse(infoObj.getString("issued_for_date"));
					issued_for_date = sd.format(issued_for_date_obj.getTime());

					// Which name field holds the issued-to person depends on the pass type; any
					// other type leaves issued_to_name unset, and the host name view is not
					// filled.
					if(infoObj.getString("material_pass_type").equals("Service Staff")) {
						issued_to_name = infoObj.getString("issued_to_service_staff_name");
					}
					else if(infoObj.getString("material_pass_type").equals("Maintenance Staff")) {
						issued_to_name = infoObj.getString("issued_to_staff_name");
					}
					else if(infoObj.getString("material_pass_type").equals("Visitor")) {
						issued_to_name = infoObj.getString("issued_to_visitor_name");
					}

					JSONArray all_attachments = data.getJSONArray("material_pass_documents");

					// Storage credentials are fetched only when there are attachments, because
					// presigning their URLs needs s3Client; parseToken stores them in the shared
					// fields, including Bucket.
					if (all_attachments.length() > 0) {
						ServerConnection conn1 = new ServerConnection("m_get_token_url");
						response = conn1.getResponse(mContext);
						if (response.getStatusCode() == 200) {
							parseToken(response.getAppData());

							BasicSessionCredentials sessionCredentials = new
									BasicSessionCredentials(AccessKeyId, SecretAccessKey,
									SessionToken);
							s3Client = new AmazonS3Client(sessionCredentials);
						}
					}

					for(int i = 0; i < all_attachments.length(); i++) {
						JSONObject attachmetns_data = all_attachments.getJSONObject(i);

						AttachmentPreview attachment = new AttachmentPreview();
						attachment.setName(attachmetns_data.getString("document_name"));
						attachment.setLocal(false);
						attachment.setDocument_thumb_url(attachmetns_data.getString("document_thumb_url"));
						attachment.setDocument_name(attachmetns_data.getString("document_name"));
						attachment.setEnc_document_id(attachmetns_data.getString("enc_document_id"));

						// Each signed URL is valid for one hour from now: 1000 * 60 * 60 =
						// 3,600,000 ms added to the current time. The document_thumb_url value is
						// used as the object key in Bucket.
						Date expiration = new Date();
						long msec = expiration.getTime();
						msec += 1000 * 60 * 60; // 1 hour.

						expiration.setTime(msec);
						URL url = s3Client.generatePresignedUrl(Bucket, attachment.getDocument_thumb_url(), expiration);
						attachment.setSigned_url(url.toString());

						fetched_attachments.add(attachment);
					}

					JSONArray asset_ids = data.getJSONArray("asset_ids");
					// Each entry overwrites the selected group and asset, so only the last one is
					// kept; an empty array leaves both as they were, null on first load.
					for(int i = 0 ; i < asset_ids.length(); i++) {
						JSONObject assets_data = asset_ids.getJSONObject(i);

						sel_asset_group_obj = new AssetGroupModel();
						sel_asset_group_obj.setAsset_group_name(assets_data.getString("asset_group_name"));
						sel_asset_group_obj.setAsset_group_id(assets_data.getString("asset_group_id"));

						sel_asset_obj = new AssetModel();
						sel_asset_obj.setAsset_name(assets_data.getString("asset_name"));
						sel_asset_obj.setAsset_id(assets_data.getString("enc_asset_id"));
					}
					// Code 1 is published once all details and attachments are parsed, so the UI
					// can fill every field in one step.
					publishProgress("1");
				} else if (response.getStatusCode() == 500) {
					publishProgress("0", response.getStatusMessage());
					return null;
				}

				if(is_admin) {
					ServerConnection asset_group_conn = new ServerConnection("m_admin_get_asset_groups_url");
					response = asset_group_conn.getResponse(getApplicationContext());

					resultData = response.getAppData();

					if (response.getStatusCode() == 200) {
						asset_groups_list.clear();

						// A placeholder with a null id goes at index 0, so the group spinner
						// starts on "Select Asset Group" and its listener shows an empty asset
						// list.
						AssetGroupModel select_group = new AssetGroupModel();
						select_group.setAsset_group_name("Select Asset Group");
						select_group.setAsset_group_id(null);
						asset_groups_list.add(select_group);

						JSONObject data_res = new JSONObject(resultData);
						JSONArray data_arr = data_res.getJSONArray("asset_groups");
						if(data_arr != null && data_arr.length() > 0) {
							for(int i = 0; i < data_arr.length(); i++) {
								AssetGroupModel asset_group = new AssetGroupModel();
								asset_group.setAsset_group_id(data_arr.getJSONObject(i).getString("enc_asset_group_id"));
								asset_group.setAsset_group_name(data_arr.getJSONObject(i).getString("asset_group_name"));
								asset_groups_list.add(asset_group);
							}

							// Code 4 is published only when at least one group came back;
							// otherwise the group spinner gets no adapter.
							publishProgress("4");
						}
					} else if (response.getStatusCode() == 500) {
						publishProgress("0", response.getStatusMessage());
						return null;
					}

					ServerConnection asset_conn = new ServerConnection("m_admin_get_assets_url");
					response = asset_conn.getResponse(getApplicationContext());

					resultData = response.getAppData();

					if (response.getStatusCode() == 200) {
						// Each asset goes into the flat list and into its group's bucket in
						// assetsMappingList; a bucket is created on a group's first asset.
						assets_list.clear();

						JSONObject data_res = new JSONObject(resultData);
						JSONArray data_arr = data_res.getJSONArray("assets");
						if(data_arr != null && data_arr.length() > 0) {
							for(int i = 0; i < data_arr.length(); i++) {
								String asset_group_id = data_arr.getJSONObject(i).getString("enc_asset_group_id");

								AssetModel asset = new AssetModel();
								asset.setAsset_group_id(data_arr.getJSONObject(i).getString("enc_asset_group_id"));
								asset.setAsset_id(data_arr.getJSONObject(i).getString("enc_asset_id"));
								asset.setAsset_number(data_arr.getJSONObject(i).getString("asset_number"));
								asset.setAsset_name(data_arr.getJSONObject(i).getString("asset_name"));
								assets_list.add(asset);

								if(assetsMappingList.containsKey(asset_group_id)) {
									ArrayList<AssetModel> asset_list = assetsMappingList.get(asset_group_id);
									asset_list.add(asset);
								}
								else {
									ArrayList<AssetModel> asset_list = new ArrayList<AssetModel>();
									asset_list.add(asset);
									assetsMappingList.put(asset_group_id, asset_list);
								}
							}

							// Code 5 comes after code 4, and progress updates run in order on the
							// main thread, so the group adapter is already set when the fetched
							// group is selected. That selection fires the group listener, which
							// builds the asset spinner and selects the fetched asset.
							publishProgress("5");
						}
					} else if (response.getStatusCode() == 500) {
						publishProgress("0", response.getStatusMessage());
						return null;
					}
				}
			} catch (JSONException | ServerSystemException | ParseException e) {
				Log.i("EditGatePass", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("3", "1");
				return null;
			} catch (NotAuthorizedException e1) {
				Log.i("EditGatePass", e1.getMessage(), e1);
				publishProgress("2");
				return null;
			} catch (NoNetworkConnException e) {
				Log.i("EditGatePass", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.noNetworkConnection);
				publishProgress("3", "2");
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// values[0] is the progress code and values[1] the message or error kind where one is
			// given.
			switch (Integer.parseInt(values[0])){
				case 0:{
					new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(values[1]),
							"OK", null, false, false, null, null, false);
					break;
				}
				case 1:{

					// Fills the form from the parsed fields; the unit name is looked up locally by
					// enc_ru_id, and only the layout matching the pass type is shown.
					gate_pass_desc.setText(description);
					issued_for_date_txt.setText(issued_for_date);
					if(issued_to_name != null) {
						gate_pass_host_name.setText(issued_to_name);
					}

					if(material_pass_type.equals("Service Staff")) {
						gate_pass_ss_layout.setVisibility(View.VISIBLE);
						gate_pass_ss_unit_name.setText(ACSeaMemDataSource.getInstanceDataSource(mContext).getUnitNameById(enc_ru_id, true));
					}
					else if(material_pass_type.equals("Maintenance Staff")) {
						gate_pass_ms_layout.setVisibility(View.VISIBLE);
						gate_pass_ms_unit_name.setText(ACSeaMemDataSource.getInstanceDataSource(mContext).getUnitNameById(enc_ru_id, true));
					}
					else if(material_pass_type.equals("Visitor")) {
						gate_pass_visitor_layout.setVisibility(View.VISIBLE);
						gate_pass_unit_name.setText(ACSeaMemDataSource.getInstanceDataSource(mContext).getUnitNameById(enc_ru_id, true));
					}

					// The flag makes sure fetched attachments are appended only once.
					if(!stored_attachments_added) {
						attachments_list.addAll(fetched_attachments);
						stored_attachments_added = true;
					}
					populateAttachmentList();
					// The form is revealed only after the data is in place, and the loading
					// indicator is hidden.
					scrollView.setVisibility(View.VISIBLE);
					progress_indicator.setVisibility(View.GONE);

					break;
				}
				case 2:{
					new AcNotification().showAlert(true,
							mContext.getString(R.string.notAuthorizedError), mContext);
					break;
				}
				case 3:{
					// errCode 1 picks the system error text and anything else the no-network text.
					// Try Again (button 2) starts a new fetch task; Close (button 1) does nothing
					// more.
					int errCode = Integer.parseInt(values[1]);

					new AcNotification().showAlertDialog(mContext,
							((errCode == 1) ? R.string.systemErrorMessage : R.string.noNetworkConnection),
							null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
								@Override
								public void onDialogClick(int button_id) {
									switch (button_id) {
										case 1: {
											//------ Close button click
											break;
										}
										case 2: {
											//------ Try Again button click
											new AsyncFetchViewGatePass().execute();
											break;
										}
									}
								}
							}, null, true);
					break;
				}
				case 4:{
					// The group list, placeholder first, becomes the group spinner's adapter;
					// AssetGroupModel.toString supplies each row's label.
					ArrayAdapter<AssetGroupModel> spinnerArrayAdapter =
							new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, asset_groups_list);
					spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					asset_group_value.setAdapter(spinnerArrayAdapter);
					break;
				}
				case 5:{
					// The group from the pass is found by name, because equals compares only
					// names.
					if(asset_groups_list.contains(sel_asset_group_obj)) {
						int group_pos = asset_groups_list.indexOf(sel_asset_group_obj);
						asset_group_value.setSelection(group_pos);
					}
					break;
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The loading indicator is hidden however the task ended, including after the early
			// returns.
			progress_indicator.setVisibility(View.GONE);
		}
	}

	/**
	 * Saves the edits with a non-cancellable progress dialog. Local files are uploaded first, then
	 * one update request carries the description, date, deletions, upload details and the chosen
	 * asset. Success closes the screen with RESULT_OK.
	 */
	private class AsyncUpdateGatePass extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			progressDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Updating Gate Pass..."));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... strings) {
			try {
				// The upload phase runs only when at least one attachment is local.
				if(attachments_list.size() > 0 && getNewAttachmentCount() > 0) {
					ServerConnection conn1 = new ServerConnection("m_get_token_url");
					response = conn1.getResponse(mContext);
					// Token fields are read here the same way parseToken reads them, and s3Client
					// is rebuilt from the new session credentials.
					JSONObject jsobj = new JSONObject(response.getAppData());

					SessionToken = jsobj.getString("SessionToken");
					SecretAccessKey = jsobj.getString("SecretAccessKey");
					Expiration = jsobj.getString("Expiration");
					AccessKeyId = jsobj.getString("AccessKeyId");
					Bucket = jsobj.getString("Bucket");
					UserId = jsobj.getString("UserId");

					BasicSessionCredentials sessionCredentials = new
							BasicSessionCredentials(AccessKeyId, SecretAccessKey,
							SessionToken);
					s3Client = new AmazonS3Client(sessionCredentials);

					// The community directory comes from preferences, or from the server when the
					// stored value is empty.
					SharedPreferences prefs = getSharedPreferences("LoginScreen", 0);
					currentCommunityDir = prefs.getString("community_dir", "");

					if (currentCommunityDir.length() == 0) {
						currentCommunityDir = getCurrentCommunityDir();
					}

					// A fresh details array is built on each save run, so a retry uploads every
					// local file again under new names.
					attachments_List = new JSONArray();

					for (int i = 0; i < attachments_list.size(); i++) {
						if(attachments_list.get(i).isLocal()) {
							String imgFile = attachments_list.get(i).getDoc();

							long size_inbytes = new File(imgFile).length();
							Boolean is_image = ACHelper.isImage(new File(imgFile));

							// File.length returns 0 for a missing file, so a zero size is raised
							// as FileNotFoundException; it is caught below and shows the system
							// error dialog with exceptionMessage set to "File Not Found.".
							if(size_inbytes == 0) {
								throw new FileNotFoundException("File not found");
							}

							// Size in whole KiB by integer division: 2,500 bytes gives 2, sent as
							// "2.0".
							Long size = size_inbytes / 1024;

							// The file name is the last path segment; split with limit -1 keeps
							// trailing empty parts, so a path ending in "/" gives an empty name.
							String file_arr[] = imgFile.split("/", -1);
							String fileName = file_arr[file_arr.length - 1];
							// A timestamp to the second is hashed by getDigestMessage and joined
							// to the file name with "___", giving names like
							// "<digest>___photo.jpg"; files saved in different seconds get
							// different prefixes.
							String Timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

							String signature = ACHelper.getDigestMessage(Timestamp);
							encriptedName = signature + "___" + fileName;

							// The object goes under the "user_content/temp/" prefix in Bucket. The
							// details entry records the original and stored names, the size in KiB
							// and is_image as "true" or "false".
							String key = "user_content/temp/" + encriptedName;
							PutObjectRequest por = new PutObjectRequest(Bucket, key, new File(imgFile));

							JSONObject file_det = new JSONObject();
							file_det.put("orig_name", fileName);
							file_det.put("file_name", encriptedName);
							file_det.put("file_size", Double.toString(size));
							file_det.put("is_image", is_image.toString());
							attachments_List.put(file_det);

							// putObject blocks until the upload ends; any storage failure throws
							// out of the loop and aborts the whole save before the update request.
							s3Client.putObject(por);
						}
					}
				}

				// At most one asset id is sent, and only when one is picked.
				JSONArray asset_list = new JSONArray();
				if(selected_asset_id != null)
				{
					asset_list.put(selected_asset_id);
				}

				// The pass id is appended to the update URL; deletions, uploads and assets are
				// added only when non-empty, and assets only for admins.
				ServerConnection conn = new ServerConnection("m_update_material_pass_details_url");
				conn.setAdditionalURLString(enc_material_pass_id);
				conn.addParams("description", gate_pass_desc.getText().toString());
				conn.addParams("issued_for_date", issued_for_date);

				if(del_attachmennt_list != null && del_attachmennt_list.length() > 0) {
					conn.addParams("deleteAttachmentIds",del_attachmennt_list);
				}

				if(attachments_List != null && attachments_List.length() > 0) {
					JSONObject uploadData = new JSONObject();
					uploadData.put("details", attachments_List);
					conn.addParams("uploadedObjData", uploadData);
				}
				if(is_admin && asset_list.length() > 0){
					conn.addParams("assetIds", asset_list);
				}

				response = conn.getResponse(getApplicationContext());
				String resultData = response.getAppData();

				// A 200 reports success and a 500 shows the server message; any other status
				// publishes nothing, so the dialog just closes in onPostExecute.
				if (response.getStatusCode() == 200) {
					publishProgress("1");
				} else if (response.getStatusCode() == 500) {
					publishProgress("0", response.getStatusMessage());
					return null;
				}
			} catch (ServerSystemException | JSONException e) {
				Log.i("EditGatePass", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("3", "1");
			} catch (AmazonServiceException ase) {
				Log.i("EditGatePass", ase.getMessage(), ase);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("3", "1");
			} catch (AmazonClientException ace) {
				Log.i("EditGatePass", ace.getMessage(), ace);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("3", "1");
			} catch (IllegalStateException e1) {
				Log.i("EditGatePass", e1.getMessage(), e1);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("3", "1");
			} catch (NotAuthorizedException e1) {
				Log.i("EditGatePass", e1.getMessage(), e1);
				publishProgress("2");
			} catch (NoNetworkConnException e) {
				Log.i("EditGatePass", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.noNetworkConnection);
				publishProgress("3", "2");
			} catch (FileNotFoundException e) {
				Log.i("EditGatePass", e.getMessage(), e);
				exceptionMessage = "File Not Found.";
				publishProgress("3", "1");
			} catch (NoSuchAlgorithmException e) {
				Log.i("EditGatePass", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("3", "1");
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// Same code scheme as the fetch task; code 1 here dismisses the dialog, shows a toast,
			// returns RESULT_OK to the caller and finishes.
			switch (Integer.parseInt(values[0])) {
				case 0:
					new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(values[1]), "OK",
							null, false, false, null, null, false);
					break;
				case 1:
					if (progressDialog != null && progressDialog.isShowing() &&
							!EditGatePass.this.isFinishing()) {
						progressDialog.dismiss();
					}
					Toast.makeText(mContext, "Gate Pass Updated Successfully.", Toast.LENGTH_LONG).show();

					Intent mIntent = new Intent();
					setResult(RESULT_OK, mIntent);
					finish();
					break;
				case 2:
					new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext);
					break;
				case 3:
					int errCode = Integer.parseInt(values[1]);

					new AcNotification().showAlertDialog(mContext,
							((errCode == 1) ? R.string.systemErrorMessage : R.string.noNetworkConnection),
							null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
								@Override
								public void onDialogClick(int button_id) {
									switch (button_id) {
										case 1: {
											//------ Close button click
											break;
										}
										case 2: {
											//------ Try Again button click

											new AsyncUpdateGatePass().execute();
											break;
										}
									}
								}
							}, null, true);
					break;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Dismissing here also covers runs that ended with an error dialog or with no code
			// published.
			if (progressDialog != null && progressDialog.isShowing() && !EditGatePass.this.isFinishing()) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Asks the server for the community directory; its exceptions reach the update task's catch
	 * blocks, and a missing "community_dir" key throws JSONException.
	 */
	private String getCurrentCommunityDir() throws NotAuthorizedException, ServerSystemException, NoNetworkConnException, JSONException {
		ServerConnection conn = new ServerConnection("m_get_community_dir_url");
		AppResponseBean response = conn.getResponse(mContext);
		JSONObject data = new JSONObject(response.getAppData());
		String community_dir = data.getString("community_dir");
		return community_dir;
	}

	/**
	 * Shows attachments as thumbnails and forwards taps as (position, action) to its listener: 1
	 * for a tap on a local file, 3 for a tap on a stored one, and 2 for the remove icon.
	 */
	public static class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

		public interface OnCallClickListener {
			void onCallButtonClick(int index, int actionTypeId);
		}

		//---- local data for RecyclerView
		public ArrayList<AttachmentPreview> attachmentlist;
		private OnCallClickListener mCallButtonClickListener;
		/**
		 * Image loader taken from the application singleton; it loads thumbnails from the signed
		 * URLs.
		 */
		ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();

		public ImageAdapter(ArrayList<AttachmentPreview> attachmentlist,
							OnCallClickListener callButtonClickerListener, Activity mContext) {
			this.attachmentlist = attachmentlist;
			this.mCallButtonClickListener = callButtonClickerListener;
		}

		//---- to bind data for each item
		@Override
		public void onBindViewHolder(MyViewHolder holder, final int position) {

			// Local files are decoded from disk into a downsampled bitmap bounded by 150 by 150,
			// after a bounds-only decode; stored files load from their signed URL.
			final AttachmentPreview image_preview = attachmentlist.get(position);

			if(image_preview.isLocal())
			{
				holder.local_image.setVisibility(View.VISIBLE);
				holder.network_image.setVisibility(View.GONE);
				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
				bmOptions.inJustDecodeBounds = true;

				BitmapFactory.decodeFile(image_preview.getDoc(), bmOptions);

				holder.local_image.setImageBitmap(ACHelper.decodeSampledBitmapFromFilePath(
						image_preview.getDoc(), 2131367504, 150, 150));
			}
			else {

				holder.local_image.setVisibility(View.GONE);
				holder.network_image.setVisibility(View.VISIBLE);

				// An ImageLoader request with the file_preview placeholder is created and then
				// cancelled right away, so the image shown comes from the NetworkImageView's own
				// setImageUrl load.
				ImageLoader.ImageContainer container = imageLoader.get(image_preview.getSigned_url(),
						ImageLoader.getImageListener(holder.network_image, R.drawable.file_preview, R.drawable.file_preview));
				holder.imageContainer = container;

				if (holder.imageContainer != null) {
					holder.imageContainer.cancelRequest();
				}
				holder.network_image.setImageUrl(image_preview.getSigned_url(), imageLoader);
			}
			// Positions are captured at bind time; after a removal the owner calls
			// notifyDataSetChanged, which rebinds every row so the positions match the list again.
			holder.image_preview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(image_preview.isLocal()) {
						mCallButtonClickListener.onCallButtonClick(position, 1);
					}
					else {
						mCallButtonClickListener.onCallButtonClick(position, 3);
					}
				}
			});

			holder.remove_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCallButtonClickListener.onCallButtonClick(position, 2);
				}
			});
		}

		@Override
		public int getItemCount() {
			//----- no. of items in RecyclerView

			return attachmentlist.size();
		}

		//---- holding RecyclerView elements
		class MyViewHolder extends RecyclerView.ViewHolder {
			ImageView local_image;
			NetworkImageView network_image;
			ImageView remove_image;
			RelativeLayout image_preview;
			ImageLoader.ImageContainer imageContainer;

			/**
			 * Looks up the row's image views, remove icon and clickable container once per holder.
			 */
			MyViewHolder(View itemView) {
				super(itemView);

				//---- identifying each RecyclerView element and setting layout
				remove_image = (ImageView)itemView.findViewById(R.id.remove_image);
				network_image = (NetworkImageView) itemView.findViewById(R.id.network_image);
				local_image = (ImageView)itemView.findViewById(R.id.local_image);
				image_preview = (RelativeLayout)itemView.findViewById(R.id.image_preview);
			}
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			//----- creating and inflating RecyclerView item
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.rent_image_layout, parent, false);

			return new MyViewHolder(itemView);
		}
	}

	/**
	 * Counts attachments picked in this screen and not yet uploaded (isLocal true); for example, 3
	 * stored plus 2 picked gives 2. The save task uploads only when this is above zero.
	 */
	public int getNewAttachmentCount() {
		int attachment_count = 0;

		for(AttachmentPreview attachment: attachments_list) {
			if(attachment.isLocal()) {
				attachment_count++;
			}
		}

		return attachment_count;
	}

	/**
	 * Asset row for the spinners; toString supplies the visible label. equals compares only
	 * asset_name, so contains and indexOf find the first asset with the same name, whatever its
	 * id.
	 */
	public class AssetModel implements Serializable {
		String asset_id;
		String asset_name;
		String asset_number;
		String asset_group_id;

		public void setAsset_number(String asset_number) {
			this.asset_number = asset_number;
		}

		public String getAsset_id() {
			return asset_id;
		}

		public void setAsset_id(String asset_id) {
			this.asset_id = asset_id;
		}

		public void setAsset_name(String asset_name) {
			this.asset_name = asset_name;
		}

		public void setAsset_group_id(String asset_group_id) {
			this.asset_group_id = asset_group_id;
		}

		@Override
		public String toString() {
			return asset_name;
		}

		public boolean equals(Object o) {
			// If the object is compared with itself then return true
			if (o == this) {
				return true;
			}

			if (!(o instanceof AssetModel)) {
				return false;
			}
			AssetModel c = (AssetModel) o;

			// Compare the data members and return accordingly
			return asset_name.equals(c.asset_name);
		}
	}

	/**
	 * Asset group row for the group spinner; toString supplies the label, and equals compares only
	 * asset_group_name, so the fetched group is matched by name.
	 */
	public class AssetGroupModel implements Serializable {
		String asset_group_id;
		String asset_group_name;

		public String getAsset_group_id() {
			return asset_group_id;
		}

		public void setAsset_group_id(String asset_group_id) {
			this.asset_group_id = asset_group_id;
		}

		public void setAsset_group_name(String asset_group_name) {
			this.asset_group_name = asset_group_name;
		}

		@Override
		public String toString() {
			return asset_group_name;
		}

		public boolean equals(Object o) {
			// If the object is compared with itself then return true
			if (o == this) {
				return true;
			}

			if (!(o instanceof AssetGroupModel)) {
				return false;
			}
			AssetGroupModel c = (AssetGroupModel) o;

			// Compare the data members and return accordingly
			return asset_group_name.equals(c.asset_group_name);
		}
	}

	/**
	 * Stores the six token fields in the activity fields the storage client and presigning use; a
	 * missing key throws JSONException, which the fetch task reports as a system error.
	 */
	private void parseToken(String resultData) throws JSONException {
		JSONObject data = new JSONObject(resultData);
		SessionToken = data.getString("SessionToken");
		SecretAccessKey = data.getString("SecretAccessKey");
		Expiration = data.getString("Expiration");
		AccessKeyId = data.getString("AccessKeyId");
		Bucket = data.getString("Bucket");
		UserId = data.getString("UserId");
	}
}
