/*
 * Lets a user attach documents for three background checks (criminal record, address proof and
 * driving license) and shows the price of the checks currently selected. Each attach button stores
 * its target check in option and opens a popup that offers the camera or the gallery. Results from
 * the camera screen, the album picker and the system file chooser all return through
 * onActivityResult. That method builds AttachmentPreview entries, filters them by extension and
 * appends them to the list for the current option. Rebinding a list checks its checkbox when the
 * list is non-empty and unchecks it when empty, and every checkbox change recomputes the totals in
 * calculateCost. Runtime permissions are requested before the camera or gallery opens, and
 * onRequestPermissionsResult resumes the same flow once they are granted.
 */
package com.cymevo.staff.verification;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.forums.ImageAdapter;
import com.cymevo.util.ACCamera;
import com.cymevo.util.ACHelper;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * The activity is both the click listener for the three attach buttons and the check-change
 * listener for the three checkboxes; onCreate wires both.
 */
public class DocumentsUpload extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Pay button whose width and colour calculateCost switches depending on whether anything is
     * selected.
     */
    private Button btn_proceed_to_pay;
    /**
     * Row holding the amount label; calculateCost shows it only while the total cost is above
     * zero.
     */
    private View payment_amt_row_view;
    TextView total_amt_label;
    /**
     * One list view per check; each stays GONE until its attachment list holds at least one entry.
     */
    ListView address_prof_list, criminal_verification_list, driving_license_list;
    Button btn_criminal_verification;
    Button btn_address_verification;
    Button btn_driving_license_verification;
    /**
     * Scratch holder reused for every attachment built in onActivityResult; a new instance
     * replaces it before each entry is added to filesToUpload.
     */
    AttachmentPreview reply_attachment;
    ImageAdapter criminalRecordAdapter, addressProofAdapter, licenseAdapter;
    /**
     * Backing lists for the three adapters. Entries are added in onActivityResult and removed by
     * the adapter callbacks, and whether a list is empty decides the matching checkbox.
     */
    public ArrayList<AttachmentPreview> criminalVerificationImagesList, addressProofImagesList, drivingLicenseImagesList;
    /**
     * Decides, once storage read access is granted, between the album picker (request 2000) and
     * the system file chooser (request 10); it starts false and nothing here sets it.
     */
    Boolean is_custom_gallery = false;
    /**
     * Last content Uri read from a file chooser result.
     */
    private Uri imageuri;
    CheckBox criminal_verification_checkbox, address_verification_checkbox, driving_license_checkbox;
    Context context;
    /**
     * Target list for picked files: 1 is criminal verification, 2 is address proof and any other
     * value is driving license. onClick sets it before the popup opens, and onActivityResult reads
     * it when the picker returns.
     */
    int option = 1;

    // Total criminal verification cost
    private int criminal_verification_cost = 299;
    /**
     * Tax is kept apart from the cost so the total label can show both figures separately.
     */
    private int criminal_verification_gst = 40;
    // Total address verification cost
    private int address_verification_cost = 499;
    private int address_verification_gst = 90;
    // Total driving license verification cost
    private int license_verification_cost = 199;
    private int license_verification_gst = 36;

    /**
     * calculateCost rebuilds both totals from scratch on every checkbox change; they are never
     * carried over between calls.
     */
    private int total_cost = 0, total_gst = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcouments_upload);

        MultiThemeController.getInstance().setStatusBarColour(this);
        context = getApplicationContext();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow shown here comes back as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The lists exist before any listener is attached, so later callbacks can always append to
        // them.
        criminalVerificationImagesList = new ArrayList<>();
        addressProofImagesList = new ArrayList<>();
        drivingLicenseImagesList = new ArrayList<>();
        getSupportActionBar().setTitle(getString(R.string.verify_background_title));
        btn_criminal_verification = findViewById(R.id.btn_criminal_verification);
        btn_address_verification = findViewById(R.id.btn_address_verification);
        btn_driving_license_verification = findViewById(R.id.btn_driving_license_verification);
        criminal_verification_list = findViewById(R.id.criminal_verification_list);
        address_prof_list = findViewById(R.id.address_prof_list);
        driving_license_list = findViewById(R.id.driving_license_list);
        criminal_verification_checkbox = findViewById(R.id.criminal_verification_checkbox);
        address_verification_checkbox = findViewById(R.id.address_verification_checkbox);
        driving_license_checkbox = findViewById(R.id.driving_license_checkbox);
        btn_proceed_to_pay = findViewById(R.id.btn_proceed_to_pay);
        payment_amt_row_view = findViewById(R.id.payment_amt_row_view);
        total_amt_label = findViewById(R.id.total_amt_label);

        // The activity receives all three clicks, and onClick tells the buttons apart by view id.
        btn_criminal_verification.setOnClickListener(this);
        btn_address_verification.setOnClickListener(this);
        btn_driving_license_verification.setOnClickListener(this);
        // Every check change ends in calculateCost, whether the user toggles the box or an
        // attachment loader calls setChecked.
        criminal_verification_checkbox.setOnCheckedChangeListener(this);
        address_verification_checkbox.setOnCheckedChangeListener(this);
        driving_license_checkbox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always reports the item as handled; only the up button has an effect, which is closing
        // the screen.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }


    private void showAttachmentPopUp(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        try {
            // PopupMenu hides item icons by default, so reflection reaches its private mPopup
            // helper and calls setForceShowIcon(true) on it. If the field or method is not found,
            // the exception is printed and the menu opens without icons.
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
        // Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.image_attachment_menu, popup.getMenu());
        // Both entries are made visible explicitly, whatever the menu resource sets for them.
        popup.getMenu().findItem(R.id.menu_item_take_photo).setVisible(true);
        popup.getMenu().findItem(R.id.menu_item_choose_gallery).setVisible(true);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_item_take_photo:

                        // The camera path needs both camera and storage write access. When either
                        // is missing it asks for CAMERA first, and the 123 handler then chains the
                        // WRITE_EXTERNAL_STORAGE request.
                        if (ACHelper.isPermissionAllowed(CAMERA, DocumentsUpload.this) && ACHelper.isPermissionAllowed(WRITE_EXTERNAL_STORAGE, DocumentsUpload.this)) {
                            openCameraIntent();
                        } else {
                            requestPermission(CAMERA, 123);
                        }
                        break;
                    case R.id.menu_item_choose_gallery:

                        // With read access already held, the album picker opens directly;
                        // otherwise the grant arrives in case 321 of onRequestPermissionsResult.
                        if (ACHelper.isPermissionAllowed(READ_EXTERNAL_STORAGE, DocumentsUpload.this)) {
                            Intent intent = new Intent(DocumentsUpload.this, AlbumSelectActivity.class);
                            //set limit on number of images that can be selected
                            intent.putExtra("limit", 10);
                            // onActivityResult matches request code 2000 and reads the picked
                            // images from the images extra.
                            startActivityForResult(intent, 2000);
                        } else {
                            requestPermission(READ_EXTERNAL_STORAGE, 321);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // The popup is anchored to the button that was tapped, which onClick passes in.
        popup.show();
    }

    /**
     * Both branches send the same request. The first-time branch also records through ACHelper,
     * passing false, that this permission has now been asked.
     */
    private void requestPermission(String permission, Integer requestCode) {
        // Simple runtime permission check
        if (ACHelper.isFirstTimeAskingPermission(this, permission)) {
            ACHelper.firstTimeAskingPermission(this, permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * Sums the price and tax of every checked verification, then resizes the pay button and fills
     * the total label. For example, criminal and license checked gives a cost of 299 + 199 = 498
     * and tax of 40 + 36 = 76.
     */
    private void calculateCost() {
        // Resetting first makes an unchecked box drop out of the sum, because the method rebuilds
        // the totals instead of adjusting them.
        total_cost = 0;
        total_gst = 0;
        if (criminal_verification_checkbox.isChecked()) {
            total_gst += criminal_verification_gst;
            total_cost += criminal_verification_cost;
        }
        if (address_verification_checkbox.isChecked()) {
            total_gst += address_verification_gst;
            total_cost += address_verification_cost;
        }
        if (driving_license_checkbox.isChecked()) {
            total_gst += license_verification_gst;
            total_cost += license_verification_cost;
        }

        // Change layout weights also
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btn_proceed_to_pay.getLayoutParams();
        // With something selected, the pay button takes half the row beside the visible amount row
        // and uses the primary colour. With nothing selected, it fills the whole row and takes the
        // disabled colour.
        if (total_cost > 0) {
            lp.weight = 0.5f;
            btn_proceed_to_pay.setLayoutParams(lp);
            payment_amt_row_view.setVisibility(View.VISIBLE);
            btn_proceed_to_pay.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else {
            lp.weight = 1f;
            payment_amt_row_view.setVisibility(View.GONE);
            btn_proceed_to_pay.setLayoutParams(lp);
            btn_proceed_to_pay.setBackgroundColor(getResources().getColor(R.color.disable_text));
        }

        // The string resource is formatted with the cost first and the tax second.
        String s = getResources().getString(R.string.total_txt_lbl, total_cost, total_gst);

        total_amt_label.setText(s);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Request codes match those passed to requestPermission: 321 for storage read, and 123 for
        // camera followed by storage write.
        switch (requestCode) {

            case 34:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    Toast.makeText(context, getString(R.string.permission_granted_msg), Toast.LENGTH_SHORT).show();
                } else {
                    // permission denied
                    boolean showRationale;
                    showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE);
                    if (!showRationale) {
                        /// Denied and checked Never Ask Again
                        AlertDialog.Builder alertDialogueBuilder = new AlertDialog.Builder(context);
                        alertDialogueBuilder.setCancelable(true);
                        alertDialogueBuilder.setTitle("Permission necessary");
                        alertDialogueBuilder.setMessage(getString(R.string.never_ask_again_msg_write_permission));
                        alertDialogueBuilder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialogueBuilder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        AlertDialog alertDialog = alertDialogueBuilder.create();
                        alertDialog.show();
                    }
                }
                break;
            // Storage read access was requested from the gallery menu item.
            case 321:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted

                    if (is_custom_gallery) {
                        // Same album picker launch as the popup, with the same limit of 10 images.
                        Intent intent = new Intent(DocumentsUpload.this, AlbumSelectActivity.class);
                        //set limit on number of images that can be selected
                        intent.putExtra("limit", 10);
                        startActivityForResult(intent, 2000);
                    } else {
                        // System chooser for any MIME type that allows several local files.
                        // Results return under request 10, either as one data Uri or as ClipData.
                        Intent intent = new Intent();
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select File"), 10);
                    }
                } else {
                    // permission denied
                    boolean showRationale;
                    // A false rationale after a denial is read as the user having chosen never to
                    // be asked again, so the dialog sends them to the app settings page instead of
                    // asking again.
                    showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE);
                    if (!showRationale) {
                        /// Denied and checked Never Ask Again
                        AlertDialog.Builder alertDialogueBuilder = new AlertDialog.Builder(this);
                        alertDialogueBuilder.setCancelable(true);
                        alertDialogueBuilder.setTitle("Permission necessary");
                        alertDialogueBuilder.setMessage(getString(R.string.never_ask_again_msg_read_permission));
                        alertDialogueBuilder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialogueBuilder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The settings screen opens for this app's own package.
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        AlertDialog alertDialog = alertDialogueBuilder.create();
                        alertDialog.show();
                    }
                }
                break;

            // Code 123 covers both halves of the camera permission pair, so a result here may be
            // for CAMERA or for WRITE_EXTERNAL_STORAGE.
            case 123:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    if (ACHelper.isPermissionAllowed(WRITE_EXTERNAL_STORAGE, DocumentsUpload.this)) {
                        openCameraIntent();
                    } else {
                        requestPermission(WRITE_EXTERNAL_STORAGE, 123);
                    }
                } else {
                    // permission denied
                    boolean showRationale;
                    // Picks the permission that was just denied: if camera is already held, the
                    // denial was for storage write; otherwise it was for camera.
                    showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, ACHelper.isPermissionAllowed(CAMERA, DocumentsUpload.this) ? WRITE_EXTERNAL_STORAGE : CAMERA);
                    if (!showRationale) {
                        /// Denied and checked Never Ask Again
                        AlertDialog.Builder alertDialogueBuilder = new AlertDialog.Builder(this);
                        alertDialogueBuilder.setCancelable(true);
                        alertDialogueBuilder.setTitle("Permission necessary");
                        alertDialogueBuilder.setMessage(getString(R.string.never_ask_again_msg_camera_permission));
                        alertDialogueBuilder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialogueBuilder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        AlertDialog alertDialog = alertDialogueBuilder.create();
                        alertDialog.show();
                    }
                }
                break;
        }
    }

    /**
     * Capture path returned by the camera screen; being static, it is shared by every instance of
     * this activity.
     */
    static String path;
    /**
     * File for the latest camera capture, checked for existence before it is used.
     */
    File file;

    /**
     * The camera screen answers request 11 with the captured file's path in the capturePath extra.
     */
    private void openCameraIntent() {
        Intent intent = new Intent(this, ACCamera.class);
        startActivityForResult(intent, 11);
    }

    @Override
    public void onClick(View v) {
        // Each button stores its target list in option before showing the popup anchored to
        // itself, so the picker's result later lands in the matching list.
        switch (v.getId()) {
            case R.id.btn_criminal_verification:
                option = 1;
                showAttachmentPopUp(findViewById(R.id.btn_criminal_verification));
                break;

            case R.id.btn_address_verification:
                option = 2;
                showAttachmentPopUp(findViewById(R.id.btn_address_verification));
                break;
            case R.id.btn_driving_license_verification:
                option = 3;
                showAttachmentPopUp(findViewById(R.id.btn_driving_license_verification));
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Collects the attachments from this single result before they are filtered and routed;
        // each call starts from an empty list.
        ArrayList<AttachmentPreview> filesToUpload = new ArrayList<>();
        filesToUpload.clear();

        // Album picker entries are tagged jpg here, but the supported-type check below reads the
        // extension from the stored path instead.
        if (requestCode == 2000 && resultCode == RESULT_OK && intent != null) {
            ArrayList<Image> images = intent.getParcelableArrayListExtra("images");

            int lenght = images.size();
            // One AttachmentPreview per picked image, using the name and path the picker supplies.
            for (int i = 0; i < lenght; i++) {

                Log.i("DocumentsUpload", "image name is " + images.get(i).name + " image path " + images.get(i).path);


                reply_attachment = new AttachmentPreview();
                reply_attachment.setName(images.get(i).name);
                reply_attachment.setDoc(images.get(i).path);
                reply_attachment.setExt("jpg");
                reply_attachment.setLocal(true);
                filesToUpload.add(reply_attachment);
            }
        }

        // Everything from here is wrapped so that any failure, for example while resolving a Uri
        // to a path, shows a generic toast instead of ending the activity.
        try {
            if (requestCode == 10 && resultCode == RESULT_OK && intent != null) {
                // Get the Image from data
                if (intent.getData() != null) {
                    reply_attachment = new AttachmentPreview();
                    imageuri = intent.getData();
                    // ACHelper.getPath turns the content Uri into a filesystem path, which the
                    // preview stores as its document.
                    File file = new File(ACHelper.getPath(context, imageuri));
                    reply_attachment.setName(file.getName());
                    reply_attachment.setDoc(file.getPath());
                    reply_attachment.setLocal(true);
                    reply_attachment.setExt(ACHelper.getFileExtension(file));
                    filesToUpload.add(reply_attachment);

                } else if (intent.getClipData() != null) {
                    // Each clip item is resolved and stored the same way as the single-pick case
                    // above.
                    ClipData mClipData = intent.getClipData();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                        reply_attachment = new AttachmentPreview();
                        imageuri = mClipData.getItemAt(i).getUri();
                        File file = new File(ACHelper.getPath(context, imageuri));
                        reply_attachment.setName(file.getName());
                        reply_attachment.setDoc(file.getPath());
                        reply_attachment.setLocal(true);
                        reply_attachment.setExt(ACHelper.getFileExtension(file));
                        filesToUpload.add(reply_attachment);
                    }
                }
            }

            // The camera screen returns only a path, and an entry is added only if a file exists
            // there, so a path with nothing behind it adds nothing.
            if (requestCode == 11 && resultCode == RESULT_OK && intent != null) {
                path = intent.getExtras().getString("capturePath");
                if (path != null) {
                    file = new File(path);
                    if (file.exists()) {
                        reply_attachment = new AttachmentPreview();
                        reply_attachment.setName(file.getName());
                        reply_attachment.setDoc(file.getPath());
                        reply_attachment.setExt(ACHelper.getFileExtension(file));
                        reply_attachment.setLocal(true);
                        filesToUpload.add(reply_attachment);
                    }
                }
            }
            int size = filesToUpload.size() + criminalVerificationImagesList.size();
            if (size > 10) {
                Toast.makeText(context, "Can attach maximum " + (10 - criminalVerificationImagesList.size()) + " more attachments.", Toast.LENGTH_SHORT).show();
            } else {
                // Files are checked one by one. Supported ones go to the list chosen by option,
                // and unsupported extensions are gathered for one combined message.
                Boolean isUnsupported = false;
                HashMap<String, Integer> map = new HashMap<String, Integer>();
                int k;
                if (filesToUpload.size() > 0) {
                    for (k = 0; k < filesToUpload.size(); k++) {
                        // The extension is taken from the stored document path, not from the ext
                        // value set on the preview.
                        String extension = ACHelper.getFileExtension(new File(filesToUpload.get(k).getDoc()));

                        if (extension.equals("gif") || extension.equals("jpg") || extension.equals("png") || extension.equals("pdf") ||
                                extension.equals("doc") || extension.equals("xls") || extension.equals("zip") || extension.equals("docx") || extension.equals("xlsx") ||
                                extension.equals("txt") || extension.equals("html") || extension.equals("ppt") || extension.equals("pptx") || extension.equals("dat") || extension.equals("xlsm")) {
                            // The list is rebound after every single addition. The first file
                            // added to an empty list checks its checkbox, which in turn runs
                            // calculateCost.
                            if (option == 1) {
                                criminalVerificationImagesList.add(filesToUpload.get(k));
                                loadCriminalRecordAttachments(criminalVerificationImagesList);
                            } else if (option == 2) {
                                addressProofImagesList.add(filesToUpload.get(k));
                                addressProofAttachments(addressProofImagesList);
                            } else {
                                drivingLicenseImagesList.add(filesToUpload.get(k));
                                drivingLicenseAttachments(drivingLicenseImagesList);
                            }
                        } else {
                            isUnsupported = true;
                            // The map serves as a set of extensions, so two exe files put exe into
                            // the message only once.
                            map.put(extension, 1);
                        }
                    }

                    // Builds text such as .exe.bmp from the collected keys; HashMap order is not
                    // defined, so the extensions may appear in any order.
                    Set set = map.entrySet();
                    Iterator iterator = set.iterator();
                    String s = "";
                    while (iterator.hasNext()) {
                        Map.Entry mentry = (Map.Entry) iterator.next();
                        s += "." + mentry.getKey();
                    }
                    // The message appears only if at least one file was rejected; accepted files
                    // in the same batch are still added.
                    if (isUnsupported) {
                        Toast.makeText(context, "Cannot attach " + s + " files", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            // The error is logged at info level and the user sees a long toast; files added to a
            // list before the failure stay there.
            Log.i("DocumentsUpload", e.toString());
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Rebinds the criminal record list with a fresh ImageAdapter on every call. Its callback opens
     * the file when type is 1 and removes it when type is 2.
     */
    private void loadCriminalRecordAttachments(final ArrayList<AttachmentPreview> criminalVerificationImagesList) {
        criminalRecordAdapter = new ImageAdapter(criminalVerificationImagesList, new ImageAdapter.OnCallClickListener() {
            @Override
            public void onCallButtonClick(int position, int type) {
                if (type == 1) {
                    PackageManager pm = context.getPackageManager();
                    // A type-only intent is queried first to see whether any installed app can
                    // view that MIME type; if none can, a toast is shown instead of launching.
                    Intent openingIntent = new Intent().setType(ACHelper.getContentType(new File(criminalVerificationImagesList.get(position).getDoc()))).setAction(android.content.Intent.ACTION_VIEW);
                    List<ResolveInfo> lract = pm.queryIntentActivities(openingIntent, 0);
                    if (lract.size() >= 1) {
                        Intent intent1 = new Intent(android.content.Intent.ACTION_VIEW);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Read permission is granted on the Uri from ACHelper.getFileUri so the
                        // viewer app can open the local file.
                        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent1.setDataAndType(ACHelper.getFileUri(context, criminalVerificationImagesList.get(position).getDoc()), ACHelper.getContentType(new File(criminalVerificationImagesList.get(position).getDoc())));
                        context.startActivity(intent1);
                    } else Toast.makeText(context, context.getString(R.string.action_not_supported), Toast.LENGTH_LONG).show();
                } else if (type == 2) {
                    // Removal is followed by a rebind. When the list becomes empty, that hides it
                    // and unchecks its box, which drops its price from the total.
                    criminalVerificationImagesList.remove(position);
                    loadCriminalRecordAttachments(criminalVerificationImagesList);
                }

            }
        }, DocumentsUpload.this);
        this.criminal_verification_list.setAdapter(criminalRecordAdapter);
        criminalRecordAdapter.notifyDataSetChanged();

        // setChecked notifies the listener only when the state actually changes, so adding a
        // second file does not recompute the total again.
        if (criminalRecordAdapter.getCount() > 0) {
            criminal_verification_list.setVisibility(View.VISIBLE);
            // The list's height is set through ACHelper.setGridHeightForum once it is visible.
            ACHelper.setGridHeightForum(criminal_verification_list);
            criminal_verification_checkbox.setChecked(true);
        } else {
            criminal_verification_list.setVisibility(View.GONE);
            criminal_verification_checkbox.setChecked(false);
        }
    }

    /**
     * Same rebind pattern as the criminal record list, applied to the address proof list and its
     * checkbox.
     */
    private void addressProofAttachments(final ArrayList<AttachmentPreview> addressProofImagesList) {
        addressProofAdapter = new ImageAdapter(addressProofImagesList, new ImageAdapter.OnCallClickListener() {
            @Override
            public void onCallButtonClick(int position, int type) {
                if (type == 1) {
                    PackageManager pm = context.getPackageManager();
                    Intent openingIntent = new Intent().setType(ACHelper.getContentType(new File(addressProofImagesList.get(position).getDoc()))).setAction(android.content.Intent.ACTION_VIEW);
                    List<ResolveInfo> lract = pm.queryIntentActivities(openingIntent, 0);
                    if (lract.size() >= 1) {
                        Intent intent1 = new Intent(android.content.Intent.ACTION_VIEW);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent1.setDataAndType(ACHelper.getFileUri(context, addressProofImagesList.get(position).getDoc()), ACHelper.getContentType(new File(addressProofImagesList.get(position).getDoc())));
                        context.startActivity(intent1);
                    } else Toast.makeText(context, context.getString(R.string.action_not_supported), Toast.LENGTH_LONG).show();
                } else if (type == 2) {
                    // Removal here likewise rebinds, so an emptied address list unchecks its box
                    // and leaves the total.
                    addressProofImagesList.remove(position);
                    addressProofAttachments(addressProofImagesList);
                }

            }
        }, DocumentsUpload.this);
        this.address_prof_list.setAdapter(addressProofAdapter);
        addressProofAdapter.notifyDataSetChanged();

        if (addressProofAdapter.getCount() > 0) {
            address_prof_list.setVisibility(View.VISIBLE);
            ACHelper.setGridHeightForum(address_prof_list);
            address_verification_checkbox.setChecked(true);
        } else {
            address_verification_checkbox.setChecked(false);
            address_prof_list.setVisibility(View.GONE);
        }
    }

    /**
     * Same rebind pattern again, for the driving license list and its checkbox.
     */
    private void drivingLicenseAttachments(final ArrayList<AttachmentPreview> drivingLicenseImagesList) {
        licenseAdapter = new ImageAdapter(drivingLicenseImagesList, new ImageAdapter.OnCallClickListener() {
            @Override
            public void onCallButtonClick(int position, int type) {
                if (type == 1) {
                    PackageManager pm = context.getPackageManager();
                    Intent openingIntent = new Intent().setType(ACHelper.getContentType(new File(drivingLicenseImagesList.get(position).getDoc()))).setAction(android.content.Intent.ACTION_VIEW);
                    List<ResolveInfo> lract = pm.queryIntentActivities(openingIntent, 0);
                    if (lract.size() >= 1) {
                        Intent intent1 = new Intent(android.content.Intent.ACTION_VIEW);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent1.setDataAndType(ACHelper.getFileUri(context, drivingLicenseImagesList.get(position).getDoc()), ACHelper.getContentType(new File(drivingLicenseImagesList.get(position).getDoc())));
                        context.startActivity(intent1);
                    } else Toast.makeText(context, context.getString(R.string.action_not_supported), Toast.LENGTH_LONG).show();
                } else if (type == 2) {
                    // Removing the last license file unchecks the license box, which removes 199
                    // and 36 from the totals.
                    drivingLicenseImagesList.remove(position);
                    drivingLicenseAttachments(drivingLicenseImagesList);
                }

            }
        }, DocumentsUpload.this);
        this.driving_license_list.setAdapter(licenseAdapter);
        licenseAdapter.notifyDataSetChanged();

        if (licenseAdapter.getCount() > 0) {
            driving_license_list.setVisibility(View.VISIBLE);
            ACHelper.setGridHeightForum(driving_license_list);
            driving_license_checkbox.setChecked(true);
        } else {
            driving_license_checkbox.setChecked(false);
            driving_license_list.setVisibility(View.GONE);
        }
    }

    /**
     * Runs for any of the three checkboxes; which one changed does not matter, because
     * calculateCost rereads all three.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        calculateCost();
    }
}
