package com.cymevo.utilSheets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The "add attachment" sheet: Gallery, Camera and Files. Each option starts a picker for a result
 * in the calling activity, which reads it in onActivityResult:
 * <ul>
 * <li>Gallery: the multiple image selector, request code 2000, "images" extra; at most
 * {@code limit} images;</li>
 * <li>Camera: the app's camera screen (com.cymevo.util.ACCamera), request code 1, path in the
 * "capturePath" extra;</li>
 * <li>Files: the platform's file chooser, request code {@code limit} (the screens handle their
 * limit as this code), one Uri in getData or several in getClipData; images only unless documents
 * are allowed.</li>
 * </ul>
 * Also asks for the runtime permissions the pickers need (the result goes to the activity's
 * onRequestPermissionsResult).
 */
public class Attachments {

    public static final int REQUEST_GALLERY = 2000;
    public static final int REQUEST_CAMERA = 1;

    private final Context context;
    private final Activity activity;
    private final int limit;
    private final boolean allowDocuments;

    public Attachments(Context context, Activity activity, int limit) {
        this(context, activity, limit, false);
    }

    public Attachments(Context context, Activity activity, int limit, boolean allowDocuments) {
        this.context = context;
        this.activity = activity;
        this.limit = limit;
        this.allowDocuments = allowDocuments;
    }

    public void requestPermission(String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public void requestPermissionS(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void showAttachments() {
        BottomSheetDialog sheet = new BottomSheetDialog(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        list.setPadding(0, pad / 2, 0, pad / 2);
        addOption(list, sheet, "Gallery", pad, this::openGallery);
        addOption(list, sheet, "Camera", pad, this::openCamera);
        addOption(list, sheet, allowDocuments ? "Documents" : "Files", pad, this::openFiles);
        sheet.setContentView(list);
        sheet.show();
    }

    private void addOption(LinearLayout list, BottomSheetDialog sheet, String label, int pad, Runnable action) {
        TextView option = new TextView(context);
        option.setText(label);
        option.setTextSize(16);
        option.setGravity(Gravity.CENTER_VERTICAL);
        option.setPadding(pad, pad, pad, pad);
        option.setOnClickListener(v -> {
            sheet.dismiss();
            action.run();
        });
        list.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void openGallery() {
        Intent intent = new Intent(activity, AlbumSelectActivity.class);
        intent.putExtra("limit", Math.max(1, limit));
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    private void openCamera() {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.cymevo.util.ACCamera");
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void openFiles() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(allowDocuments ? "*/*" : "image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        activity.startActivityForResult(Intent.createChooser(intent, "Select File"), limit);
    }
}
