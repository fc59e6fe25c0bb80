/*
 * Screen for entering a school bus (school name, route, driver, contact number) and an optional
 * photo, then sending them to the server as a new record or as an update of an existing one.
 * Extras on the launching intent switch it into edit mode and prefill the fields and the current
 * photo. The photo can come from the camera, the system gallery or an album selector. Each source
 * stores the chosen file's path in imageLocation and shows a circular preview. The save button
 * checks the form and starts AddNewbus, which uploads any chosen photo to S3 with temporary
 * credentials from the server. It then posts the form fields and reports the result through
 * progress codes handled on the UI thread.
 */
package com.cymevo.schoolbus;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.CircularNetworkImageView;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACCamera;
import com.cymevo.util.ACCheckSDCard;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSchoolBus extends AppCompatActivity {
    Activity mContext;
    EditText schoolName,busRoute,contactNumber,driverName;
    AppResponseBean response;
    Uri uri;
    /**
     * Written by the S3 progress listener during the upload and read straight after putObject
     * returns, to build the uploadedObjData parameter.
     */
    JSONObject uploadedPicDetails;
    CircularNetworkImageView editImage;
    /**
     * The form values are copied into these fields in onPreExecute, so the background thread never
     * reads the EditText views; school_bus_id is set only in edit mode.
     */
    String image_url,school_bus_id,route_number,driver_name,contact_number,school_name;
    /**
     * Set once in initViewMembers and may be null when storage is unavailable; onActivityResult
     * reads it for request code 2.
     */
    File outPutFile;
    ImageView bus_image;
    /**
     * Lower-case suffixes accepted by isValidFile; file names are lower-cased before comparison,
     * so upper-case extensions also match.
     */
    private final String[] okFileExtensions = new String[]{"jpg", "png", "gif", "jpeg", "bmp", "tiff"};
    private Button mAddBusBtn;
    private ProgressBar progress;
    /**
     * Starts true and becomes false when the activity is opened with extras; it picks the add or
     * update endpoint, the success message and the analytics event.
     */
    private boolean isAddnew=true;
    private View mErrorPanel;
    private TextView panelText1;
    private Button retry;
    /**
     * Path of the photo picked in this session; it stays null until onActivityResult sets it, and
     * a null value makes AddNewbus skip the upload and send only the text fields.
     */
    String imageLocation = null;
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_school_bus_layout);
        MultiThemeController.getInstance().setStatusBarColour(this);
        mContext = this;
        initViewMembers();
        // Any extras at all put the screen in edit mode, and each field is then filled from a key
        // that may be absent, in which case setText receives null.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            getSupportActionBar().setTitle(getString(R.string.edit_school_bus));
            mAddBusBtn.setText("Update");
            editImage.setVisibility(View.VISIBLE);
            image_url = bundle.getString("profile_image");
            ImageLoader mImageLoader = ACAndroidApplication.getInstance().getImageLoader();
            // The Volley loader shows the empty-profile drawable while loading and the error
            // drawable on failure; setImageUrl also binds the URL to the network image view.
            mImageLoader.get(image_url, ImageLoader.getImageListener(editImage,
                    R.drawable.empty_user_profile, R.drawable.ic_error_black_24dp));
            editImage.setImageUrl(image_url, mImageLoader);
            school_bus_id=bundle.getString("school_bus_id");
            schoolName.setText(bundle.getString("school_name"));
            driverName.setText(bundle.getString("driver_name"));
            busRoute.setText(bundle.getString("route_number"));
            contactNumber.setText(bundle.getString("contact_number"));
            isAddnew=false;
        }

        mAddBusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failed validation leaves the error messages on the input layouts and starts no
                // request.
                if(validateDetails()){
                    new AddNewbus().execute();
                }
            }
        });

        bus_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu imageMenu = new PopupMenu(mContext, bus_image);
                // PopupMenu hides item icons by default, so the private mPopup helper is reached
                // through reflection and setForceShowIcon(true) is invoked on it. Any failure is
                // printed and the menu still opens, just without icons.
                try {
                    Field[] fields = imageMenu.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(imageMenu);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The shared attachments menu is reused; only the gallery and camera entries are
                // shown and the video entry is removed.
                imageMenu.inflate(R.menu.new_topic_attachments_menu);
                imageMenu.getMenu().findItem(R.id.images).setVisible(true);
                imageMenu.getMenu().findItem(R.id.take_photo).setVisible(true);
                imageMenu.getMenu().removeItem(R.id.video);
                imageMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.images:
                                // Request code 321 is answered in onRequestPermissionsResult,
                                // which opens the gallery once the read permission is granted.
                                if (isPermissionAllowed(permission.READ_EXTERNAL_STORAGE)) {
                                    GetImageFromGallery();
                                } else
                                    requestPermission(permission.READ_EXTERNAL_STORAGE, 321);
                                break;
                            case R.id.take_photo:
                                // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE, but
                                // only CAMERA is requested here; the handler for code 123 then
                                // asks for the storage permission if it is still missing.
                                if (isPermissionAllowed(permission.CAMERA) && isPermissionAllowed(permission.WRITE_EXTERNAL_STORAGE))
                                    openCameraIntent();
                                else requestPermission(permission.CAMERA, 123);
                                break;
                        }
                        return true;
                    }
                });
                imageMenu.show();
            }
        });

        // Applies the current theme colours to the views under the container.
        ViewGroup viewGroup=findViewById(R.id.container);
        MultiThemeController.getInstance().ChangeColor(viewGroup);

    }



    private void initViewMembers() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.add_school_bus));

        bus_image=findViewById(R.id.bus_image);
        editImage=findViewById(R.id.edit_image);
        // Computed eagerly at start-up, so the storage checks and their toasts happen when the
        // screen opens.
        outPutFile = getOutputMediaFile();
        progress =  findViewById(R.id.progress_circular);
        schoolName=findViewById(R.id.school_name);
        busRoute=findViewById(R.id.bus_route_number);
        driverName=findViewById(R.id.driver_name);
        contactNumber=findViewById(R.id.contact_number);
        // The ViewStub can be inflated only once; the panel is hidden at once and shown by
        // AddNewbus progress code 3.
        mErrorPanel = ((ViewStub) findViewById(R.id.error_panel_container_vs)).inflate();
        panelText1 = (TextView) findViewById(R.id.error_panel_text1_tv);
        retry = (Button) findViewById(R.id.error_panel_retry_btn);
        mErrorPanel.setVisibility(View.GONE);
        mAddBusBtn=findViewById(R.id.add_button);
    }

    /**
     * Builds, but does not create, a timestamped JPEG path in the public Pictures folder. It
     * returns null when the SD status check fails, the card is absent or the folder cannot be
     * made.
     */
    private File getOutputMediaFile() {
        ACCheckSDCard chkSD = new ACCheckSDCard(this);
        boolean m = chkSD.checkSDStatus();
        // make sure that the SDCard is mounted properly
        if (!m) {
            Log.d("ACCamera", "Problem with Sd card.");
            return null;
        }
        if (!ACCamera.isSdPresent()) {
            Toast.makeText(this, R.string.sd_card_absent_camera_switch_label, Toast.LENGTH_SHORT).show();
            return null;
        }

        // The subfolder name comes from a string resource, so it appears under Pictures as
        // Pictures/<that name>.
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.ac_camera_capture_directory));
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("ACCamera", "failed to create directory");
                Toast.makeText(this, R.string.sd_card_absent_camera_switch_label, Toast.LENGTH_SHORT).show();
                return null;
            }
        }
        // Create a media file name
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault());
        String date = dateFormat.format(new Date());
        // Produces a name such as IMG_<yyyyMMdd_HHmmss>.jpg, so two captures in the same second
        // get the same path.
        String photoFile = mediaStorageDir.getPath() + File.separator + "IMG_" + date + ".jpg";
        File mediaFile = new File(photoFile);
        return mediaFile;
    }

    // Opens the gallery picker, falling back to the album selector when no picker is available
    private void GetImageFromGallery() {
        // Request code 2000 marks the album selector and 1 marks the system picker;
        // onActivityResult reads each result differently.
        List<ResolveInfo> list = mContext.getPackageManager().queryIntentActivities(
                new Intent().setType("image/*").setAction(Intent.ACTION_PICK), 0);
        if (list.size() < 1) {
            Intent cameraIntent = new Intent(mContext, AlbumSelectActivity.class);
            // A limit of 1 means the album selector returns a single image in its "images" list.
            cameraIntent.putExtra("limit", 1);
            startActivityForResult(cameraIntent, 2000);
        } else {
            Intent i = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(Intent.createChooser(i, "Select Image From Gallery"), 1);
        }
    }

    /**
     * Request code 0 expects ACCamera to return the saved file path in the "capturePath" extra.
     */
    private void openCameraIntent() {
        Intent intent = new Intent(mContext, ACCamera.class);
        startActivityForResult(intent, 0);
    }

    private boolean isPermissionAllowed(String permissionName) {
        return ContextCompat.checkSelfPermission(this, permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The first request for a permission also stores false for it in preferences; the permission
     * is requested the same way whether or not it is the first time.
     */
    private void requestPermission(String permissionName, Integer permissionRequestCode) {
        if (isFirstTimeAskingPermission(this, permissionName)) {
            firstTimeAskingPermission(this, permissionName, false);
            ActivityCompat.requestPermissions(this, new String[]{permissionName}, permissionRequestCode);
        } else
            ActivityCompat.requestPermissions(this, new String[]{permissionName}, permissionRequestCode);
    }
    /**
     * Handles the two request codes used here: 123 for the camera (and its follow-up storage
     * request) and 321 for gallery reads. An empty grantResults array, as on a cancelled request,
     * is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After CAMERA is granted, WRITE_EXTERNAL_STORAGE is requested under the same
                    // code 123, so this branch runs again before the camera opens.
                    if (isPermissionAllowed(permission.WRITE_EXTERNAL_STORAGE)) {
                        openCameraIntent();
                    } else
                        requestPermission(permission.WRITE_EXTERNAL_STORAGE, 123);
                } else {
                    // After a denial, shouldShowRequestPermissionRationale returns false when the
                    // system will no longer show the prompt, so the dialog points the user to the
                    // app's settings page. The check targets whichever permission is still
                    // missing: storage if the camera is granted, otherwise the camera.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, isPermissionAllowed(permission.CAMERA) ? permission.WRITE_EXTERNAL_STORAGE : permission.CAMERA)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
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
                                // Opens this app's details page in system settings, where the
                                // permission can be granted by hand.
                                final Intent i = new Intent();
                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.setData(Uri.fromParts("package", AddSchoolBus.this.getPackageName(), null));
                                AddSchoolBus.this.startActivity(i);
                            }
                        });
                        builder.create().show();
                    }

                }
                break;
            case 321:
                // Once the read permission is granted the gallery opens straight away, without
                // another tap on the menu.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GetImageFromGallery();
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission.READ_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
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
                                final Intent i = new Intent();
                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.setData(Uri.fromParts("package", AddSchoolBus.this.getPackageName(), null));
                                AddSchoolBus.this.startActivity(i);
                            }
                        });
                        builder.create().show();
                    }
                }
                break;
        }
    }

    /**
     * Keeps one boolean per permission name in the "LoginScreen" preferences file, keyed by the
     * permission string itself.
     */
    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        SharedPreferences sharedPreference = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        sharedPreference.edit().putBoolean(permission, isFirstTime).apply();
    }

    /**
     * A permission that was never recorded counts as asked for the first time, since the default
     * is true.
     */
    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        return context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getBoolean(permission, true);
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio. For example, 4000x3000
     * with maxSize 180 gives aspect 1.333, so 180x135; 3000x4000 gives 135x180. A square image
     * goes to the else branch and becomes 180x180.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int maxSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        float aspectRatio = (float) width / (float) height;

        if (aspectRatio > 1) {
            width = maxSize;
            height = (int) (width / aspectRatio);
        } else {
            height = maxSize;
            width = (int) (height * aspectRatio);
        }

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, width, height, true);
        return resizedBitmap;
    }


    /**
     * Turns each picker result into a file path in imageLocation, a content or file uri in uri,
     * and a rotated, circular preview in bus_image. A result that is not RESULT_OK for codes 2000
     * and 0, or any unknown code, falls to the last branch and shows the existing network image
     * again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        int orientation = -1;
        Bitmap bitmap;
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            orientation = -1;
            // With the selector limited to one image the loop runs once; if more were returned,
            // the last one would set imageLocation and the preview.
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            int size = images.size();
            for (int i = 0; i < size; i++) {
                imageLocation = images.get(i).path;
                uri = ACHelper.getFileUri(this, images.get(i).path);
                bitmap = BitmapFactory.decodeFile(imageLocation);
                bus_image.setVisibility(View.VISIBLE);
                editImage.setVisibility(View.GONE);
                if (bitmap != null) {
                    // Corrects the decoded bitmap's rotation using the file at imageLocation
                    // before it is clipped to a circle.
                    Bitmap bitmapRotation=ACHelper.modifyOrientation(bitmap,imageLocation);

                    bus_image.setImageBitmap(getRoundedShape(bitmapRotation));

                }
            }
        } else if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            orientation = -1;
            // The camera screen returns a file path rather than a uri; a missing path leaves
            // everything unchanged.
            Bundle extras = data.getExtras();
            String imagePath = extras.getString("capturePath");
            if (imagePath != null) {
                File captureFile = new File(imagePath);
                if (captureFile.exists()) {
                    imageLocation = imagePath;
                    uri = ACHelper.getFileUri(this, imagePath);
                    bitmap = BitmapFactory.decodeFile(imageLocation);
                    bus_image.setVisibility(View.VISIBLE);
                    editImage.setVisibility(View.GONE);
                    if (bitmap != null) {
                        Bitmap bitmapRotation = ACHelper.modifyOrientation(bitmap, imageLocation);
                        bus_image.setImageBitmap(getRoundedShape(bitmapRotation));

                    }
                } else {
                    // The returned path points to no file, so the old photo stays visible and
                    // imageLocation keeps its previous value.
                    editImage.setVisibility(View.VISIBLE);
                }
            }

        } else if (requestCode == 1) {
            // let's select image
            if (data != null) {
                try {
                    // The full-size bitmap is loaded from the content uri; an oversized image can
                    // throw OutOfMemoryError, which is caught below.
                    uri = data.getData();
                    bitmap = MediaStore.Images.Media.getBitmap(
                            getContentResolver(), uri);
                    BitmapFactory.Options o2 = new BitmapFactory.Options();
                    o2.inSampleSize = 8;
                    InputStream resizeStream = getContentResolver().openInputStream(uri);
                    try {
                        getResizedBitmap(BitmapFactory.decodeStream(resizeStream), 180);
                    } finally {
                        if (resizeStream != null) {
                            resizeStream.close();
                        }
                    }

                    // Asks the media provider for the file path in the DATA column. The path stays
                    // null when the cursor is empty or the column is absent, and the cursor is
                    // dumped to the log.
                    String picturePath = null;
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cur = getContentResolver().query(
                            uri, proj, null, null, null);
                    if (cur != null) {
                        if (cur.moveToFirst()) {
                            Log.d("AddSchoolBus",DatabaseUtils.dumpCursorToString(cur));
                            int column_index = cur.getColumnIndex(proj[0]);
                            if (column_index >= 0) {
                                picturePath = cur.getString(column_index);
                            }
                        }
                        cur.close();
                    }
                    imageLocation = picturePath;


                    // Stays -1 when the provider returns no orientation row; otherwise it holds
                    // the degrees stored for the image.
                    int rotation = -1;
                    String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
                    Cursor cur1 = getContentResolver().query(uri, orientationColumn, null, null, null);
                    if (cur1 != null && cur1.moveToFirst()) {
                        rotation = cur1.getInt(cur1.getColumnIndex(orientationColumn[0]));
                    }

                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    if (cur1 != null) {
                        cur1.close();
                    }

                    bus_image.setVisibility(View.VISIBLE);
                    editImage.setVisibility(View.GONE);
                    // The bitmap is written to a new image.jpg with the orientation applied, and
                    // imageLocation is replaced by that saved path. The upload then uses this copy
                    // rather than the provider's original.
                    if (bitmap != null) {
                        orientation = rotation;
                        imageLocation = ACHelper.createDirectoryAndSaveFile(
                                bitmap, "image.jpg", orientation);
                        bitmap = BitmapFactory.decodeFile(imageLocation);
                        bitmap=ACHelper.modifyOrientation(bitmap,imageLocation);
                        bus_image.setImageBitmap(getRoundedShape(bitmap));
                    }

                } catch (IOException e) {
                    // Failures to open or read the chosen image only show a toast; imageLocation
                    // keeps whatever it held before.
                    e.printStackTrace();
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    Toast.makeText(this, "File is not correct", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == 2) {
            // Reads back the file at the path prepared by getOutputMediaFile; this branch does not
            // hide the network image view.
            if (data != null) {
                imageLocation = outPutFile.getPath();
                bitmap = BitmapFactory.decodeFile(imageLocation);
                bus_image.setVisibility(View.VISIBLE);
                if (bitmap != null) {
                    Bitmap bitmapRotation = ACHelper.modifyOrientation(bitmap, imageLocation);
                    bus_image.setImageBitmap(getRoundedShape(bitmapRotation));
                }
            }
        } else {
            // Covers cancelled camera and album results and any unknown request code, so the
            // existing photo shows again.
            editImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the source into a bitmap the size of bus_image, clipped to the largest centred circle.
     * The view must already be laid out, because Bitmap.createBitmap rejects a zero width or
     * height.
     */
    private Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
        int targetWidth = bus_image.getWidth();
        int targetHeight = bus_image.getHeight();
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        // For a 200x150 view the circle is centred at (99.5, 74.5) with radius 75, so the wider
        // sides are left transparent.
        path.addCircle(((float) targetWidth - 1) / 2, ((float) targetHeight - 1) / 2, (Math.min(((float) targetWidth), ((float) targetHeight)) / 2), Path.Direction.CCW);
        canvas.clipPath(path);
        Bitmap sourceBitmap = scaleBitmapImage;
        // The whole source is stretched into the full target rectangle, so a source whose aspect
        // differs from the view's is distorted before clipping.
        canvas.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                new Rect(0, 0, targetWidth, targetHeight), null);
        return targetBitmap;
    }


    /**
     * Makes a blocking server call, so it is only called from doInBackground. It throws
     * JSONException when the reply has no community_dir key.
     */
    private String getCurrentCommunityDir() throws NotAuthorizedException,
            ServerSystemException, NoNetworkConnException, JSONException {
        ServerConnection serverConn = new ServerConnection(
                "m_get_community_dir_url");
        AppResponseBean response = serverConn.getResponse(mContext);
        JSONObject echoObject = new JSONObject(response.getAppData());
        String currentCommunityDir = echoObject.getString("community_dir");
        return currentCommunityDir;
    }

    /**
     * Checks only the end of the lower-cased file name against okFileExtensions. For example,
     * Photo.JPG passes and clip.webp fails.
     */
    public boolean isValidFile(File file) {

        for (String extension : okFileExtensions) {

            if (file.getName().toLowerCase().endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Small helpers used by the error panel: showLogic makes a view visible, and hideLogic removes
     * it from layout.
     */
    public void showLogic(View v){
        v.setVisibility(View.VISIBLE);
    }

    public void hideLogic(View v){
        v.setVisibility(View.GONE);
    }

    /**
     * Checks every field in one pass, so all errors show at once rather than stopping at the
     * first.
     */
    private boolean validateDetails() {
        boolean validate=true;
        TextInputLayout   schoolNameTIl=findViewById(R.id.school_name_support);
        TextInputLayout   busRouteTIl=findViewById(R.id.bus_route_support);
        TextInputLayout   contactNumberTIL=findViewById(R.id.contact_number_support);
        TextInputLayout   driverNameTIL=findViewById(R.id.driver_name_support);

        // Previous errors are cleared first, so a field the user has corrected loses its message.
        schoolNameTIl.setErrorEnabled(false);
        driverNameTIL.setErrorEnabled(false);
        busRouteTIl.setErrorEnabled(false);
        contactNumberTIL.setErrorEnabled(false);

        if (TextUtils.isEmpty(schoolName.getText().toString().trim())) {
            schoolNameTIl.setErrorEnabled(true);
            schoolNameTIl.setError("Please Enter School Name");
            validate=false;
        }
        if (TextUtils.isEmpty(busRoute.getText().toString())) {
            busRouteTIl.setErrorEnabled(true);
            busRouteTIl.setError("Please Enter Route Name/No.");
            validate=false;
        }
        // The contact number is optional. When given, it must be at least 10 characters after
        // trimming, so 12345 fails and an empty field passes.
        if(!TextUtils.isEmpty(contactNumber.getText().toString().trim())){
            if(contactNumber.getText().toString().trim().length()<10){
                contactNumberTIL.setErrorEnabled(true);
                contactNumberTIL.setError("Please Enter Valid Contact Number");
                validate=false;
            }
        }
        return validate;
    }

    /**
     * Runs one save: onPreExecute copies the form, doInBackground does the blocking upload and
     * server calls, and progress codes 0 to 3 report success, authorization failure, a server or
     * validation message, and a system or network error.
     */
    private class AddNewbus extends AsyncTask<String, String, String> {
        /**
         * Set on the background thread before publishing code 3, and read on the UI thread to fill
         * the error panel text.
         */
        String exceptionMessage;
        /**
         * Stays true unless a failure branch clears it; onPostExecute uses it to decide whether to
         * focus the school-name field.
         */
        Boolean profileUpdateStatus = true;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
            // The views are read here on the UI thread, because doInBackground runs on a worker
            // thread.
            school_name=schoolName.getText().toString();
            route_number=busRoute.getText().toString();
            driver_name=driverName.getText().toString();
            contact_number=contactNumber.getText().toString();

        }

        /**
         * Returns null on every path and reports results only through publishProgress. Each
         * exception is mapped to a progress code, and a response status other than 200 or 500
         * publishes nothing.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                long fileSize = 0;
                String objKey;
                String origFile;
                Boolean isImage;
                // The endpoint key depends on the mode: add for a new bus, update when opened with
                // extras.
                final ServerConnection serverConn = new ServerConnection(isAddnew ? "m_add_school_bus_url" : "m_update_school_bus_url");
                //Check For File Exists Execute File Upload and send name to server
                if (imageLocation != null) {
                    // Takes the part after the last slash as the original name. For example,
                    // /storage/Pictures/bus.jpg gives bus.jpg.
                    String imageFile[] = imageLocation.split("/", -1);
                    origFile = imageFile[imageFile.length - 1];
                    File fileObj = new File(imageLocation);
                    fileSize = (fileObj.length());
                    Log.i("FileSize", "filesize" + fileSize);
                    // An unsupported extension publishes code 2 with a message and stops, leaving
                    // profileUpdateStatus true.
                    if (!isValidFile(new File(imageLocation))) {
                        publishProgress(new String[]{"2", mContext.getString(R.string.prof_pic_img_msg)});
                        return null;
                    }
                    String tokenData = null;
                    // Fetches temporary S3 credentials and the bucket name; a reply missing any of
                    // the four keys throws JSONException, which ends as code 3.
                    ServerConnection serverConnInner = new ServerConnection(
                            "m_get_token_url");
                    final AppResponseBean responseInner = serverConnInner.getResponse(mContext);
                    tokenData = responseInner.getAppData();
                    JSONObject jsonToken = new JSONObject(tokenData);
                    String sessionToken, accessKey, secretKey, bucketName;
                    sessionToken = jsonToken.getString("SessionToken");
                    secretKey = jsonToken.getString("SecretAccessKey");
                    accessKey = jsonToken.getString("AccessKeyId");
                    bucketName = jsonToken.getString("Bucket");
                    // Session credentials combine the access key, the secret key and the session
                    // token, so the client works only while the token is valid.
                    BasicSessionCredentials credentials = new BasicSessionCredentials(accessKey,
                            secretKey, sessionToken);
                    AmazonS3Client s3Client = new AmazonS3Client(
                            credentials);
                    File tempFileObj = new File(imageLocation);
                    String mimeType = ACHelper.getContentType(tempFileObj);
                    isImage = mimeType.contains("image");
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                    String date = dateFormat.format(new Date());
                    // The stored name is a digest of the current timestamp joined to the original
                    // name with three underscores, for example <digest>___bus.jpg.
                    final String imageNameToStore = ACHelper.getDigestMessage(date) + "___" + origFile;
                    String fileToUpload = imageLocation;
                    // File.length() is 0 for a missing or empty file, and the exception thrown
                    // here is reported as a system error through code 3.
                    if (fileSize == 0) {
                        throw new FileNotFoundException("File not found");
                    }
                    // Fetch the community directory when none is stored yet
                    if (getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getString("community_dir", "").length() == 0) {
                        getCurrentCommunityDir();
                    }
                    // Uploads go under the user_content/temp/ prefix, for example
                    // user_content/temp/<digest>___bus.jpg.
                    objKey = "user_content/temp/" + imageNameToStore;
                    PutObjectRequest tempObj = new PutObjectRequest(
                            bucketName, objKey, new File(fileToUpload));
                    Log.i("EditBus", "filesize" + fileSize);

                    final String pictureName = origFile;
                    // Final copies let the anonymous listener read these values.
                    final double fileSizeValue = fileSize;

                    tempObj.setProgressListener(new ProgressListener() {
                        public void progressChanged(ProgressEvent progressEvent) {
                            // completion event
                            if (progressEvent.getEventCode() == 2) {

                                try {
                                    // Records the names, the size as a decimal string and the
                                    // image flag. A 52341-byte file gives file_size "52341.0".
                                    uploadedPicDetails = new JSONObject();
                                    uploadedPicDetails.put("orig_name", pictureName);
                                    uploadedPicDetails.put("file_name", imageNameToStore);
                                    uploadedPicDetails.put("file_size", Double.toString(fileSizeValue));
                                    uploadedPicDetails.put("is_image", isImage.toString());

                                } catch (JSONException e) {
                                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                                    e.printStackTrace();
                                    publishProgress(new String[]{"3"});
                                }
                            }
                        }
                    });
                    // putObject blocks until the upload ends, and an AmazonClientException from it
                    // becomes code 3.
                    s3Client.putObject(tempObj);
                    ACHelper.deleteTempDirCymeVo();
                    JSONArray detailsArray = new JSONArray();
                    detailsArray.put(uploadedPicDetails);
                    // The parameter is sent as {"details":[{orig_name, file_name, file_size,
                    // is_image}]}.
                    JSONObject postData = new JSONObject();
                    Log.v("Jordan Image", "postData " + postData);
                    postData.put("details", detailsArray);
                    serverConn.addParams("uploadedObjData", postData);
                }
                // The record id is sent only in edit mode, together with the four form values
                // copied in onPreExecute.
                if(!isAddnew)
                serverConn.addParams("school_bus_id",school_bus_id);
                serverConn.addParams("school_name",school_name);
                serverConn.addParams("route_number",route_number);
                serverConn.addParams("driver_name",driver_name);
                serverConn.addParams("contact_number",contact_number);

                 // A status of 500 shows the server's message in a dialog, 200 reports success,
                 // and any other status publishes nothing.
                 response = serverConn.getResponse(getApplicationContext());
                if (response.getStatusCode() == 500) {
                    publishProgress(new String[]{"2", response.getStatusMessage()});
                    profileUpdateStatus = false;

                } else if (response.getStatusCode() == 200) {
                    publishProgress(new String[]{"0"});
                }
                return null;
            } catch (NotAuthorizedException e) {
                // An authorization failure publishes code 1, which shows the not-authorized alert.
                Log.i("AddSchoolBus", e.getMessage(), e);
                profileUpdateStatus = false;
                publishProgress(new String[]{"1"});
                return null;
            } catch (NoNetworkConnException e) {
                // A lost connection uses its own message but the same error panel as other
                // failures.
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                profileUpdateStatus = false;
                Log.i("AddSchoolBus", e.getMessage(), e);
                publishProgress(new String[]{"3"});
                return null;
            } catch (ServerSystemException | JSONException | NoSuchAlgorithmException | FileNotFoundException | AmazonClientException e) {
                // Server, JSON, digest, missing-file and S3 errors all share the generic system
                // message.
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                Log.i("AddSchoolBus", e.getMessage(), e);
                profileUpdateStatus = false;
                publishProgress(new String[]{"3"});
                return null;
            } catch (RuntimeException e) {
                // Any other runtime failure is reported the same way as the checked errors above.
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                Log.i("AddSchoolBus", e.getMessage(), e);
                profileUpdateStatus = false;
                publishProgress(new String[]{"3"});
                return null;
            }

        }

        /**
         * Runs on the UI thread. values[0] is the status code, and code 2 also carries the message
         * in values[1].
         */
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int status = Integer.parseInt(values[0]);
            switch (status) {
                //success
                case 0:
                    // Shows the add or update success alert with SchoolBus as its target, sets
                    // RESULT_OK for the caller and logs the matching analytics action.
                    AcNotification ac = new AcNotification();
                    ac.showAlert(true, isAddnew?getString(R.string.bus_added_success):getString(R.string.bus_update_success), mContext, SchoolBus.class);
                    hideProgress();
                    mContext.setResult(RESULT_OK);
                    if(!isAddnew)
                        ACHelper.setAnalayticUserActions("Update_School_Bus",AddSchoolBus.this);
                    else
                        ACHelper.setAnalayticUserActions("Add_Bus",AddSchoolBus.this);
                    break;
                case 1:
                    AcNotification notification;
                    notification = new AcNotification();
                    // The not-authorized alert targets this same activity class.
                    notification.showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext, AddSchoolBus.class);
                    break;
                case 2:
                    AcNotification acNotification = new AcNotification();
                    // The message is rendered as HTML, so server text containing markup is
                    // formatted in the dialog.
                    acNotification.showAlertDialog(mContext,
                            0, Html.fromHtml(String.valueOf(values[1])), "OK", null, false, true, null, "Alert", Boolean.FALSE);
                    break;
                case 3:
                    // The save button is hidden while the error panel is shown, and Retry restores
                    // it.
                    panelText1.setText(exceptionMessage);
                    mAddBusBtn.setVisibility(View.GONE);
                    showLogic(mErrorPanel);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideLogic(mErrorPanel);
                            mAddBusBtn.setVisibility(View.VISIBLE);
                            // An AsyncTask instance can run only once, so Retry starts a fresh
                            // task, which copies the fields again.
                            new AddNewbus().execute();
                        }
                    });
                    break;
            }

        }

        /**
         * Always hides the progress bar; focus returns to the school-name field unless a failure
         * branch cleared profileUpdateStatus.
         */
        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);
            hideProgress();
            if (profileUpdateStatus) {
                schoolName.requestFocus();
            }
        }

    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * The visibility change is skipped once the activity is finishing.
     */
    public void hideProgress() {
        if (progress != null) {
            // Only hide the progress bar while the activity is not finishing
            if (!isFinishing()) {
                progress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Calls finish() after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Every menu item, not only Up, finishes the screen; for Up, FLAG_ACTIVITY_CLEAR_TOP is added
     * to this activity's own launch intent first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        finish();
        return true;
    }
}
