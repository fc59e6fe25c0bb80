/*
 * Crops an image named by the launching intent and returns the result as a URI. onCreate resolves
 * the source through ImagePickerUtils, applies the aspect ratio, fixed-ratio flag and oval shape
 * from the extras, and loads the image asynchronously. The OK button starts an async crop.
 * onCropImageComplete saves the bitmap as "cropped.jpeg" and finishes with RESULT_OK and the saved
 * URI as the intent data. The crop view's listeners are attached in onStart and cleared in onStop.
 */
package com.cymevo.acr.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cymevo.R;
import com.cymevo.ui.ToastUtils;
import com.cymevo.util.ImagePickerUtils;
import com.theartofdev.edmodo.cropper.CropImageView;

public class ImageCropperActivity extends AppCompatActivity implements View.OnClickListener,
        CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {

    private CropImageView cropView;
    private Uri sourceUri;

    /**
     * The 20:20 default is a square ratio, used when the extras give no "ar_x" or "ar_y".
     */
    private int aspectRatioX = 20;
    private int aspectRatioY = 20;
    private boolean fixedAspectRatio = false;
    Bitmap croppedBitmap;

    /**
     * A zero-duration transition closes the screen without animation.
     */
    private void finishWithResult(Uri uri) {
        final Intent intent = new Intent();
        intent.setData(uri);
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        if (error != null) {
            ToastUtils.showToast(this, "Something went wrong. Try again");
        }

    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // A crop error and a failed save both end in the same toast and keep the screen open so
        // the user can try again.
        if (result.getError() == null) {
            croppedBitmap = result.getBitmap();
            final Uri savedUri = ImagePickerUtils.saveBitmap(this, croppedBitmap, "cropped.jpeg");
            if (savedUri != null) {
                finishWithResult(savedUri);
            } else {
                ToastUtils.showToast(this, "Something went wrong. Try again");
            }
        } else {
            ToastUtils.showToast(this, "Something went wrong. Try again");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_cancel:
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.action_ok:
                // Returns at once; the result arrives later in onCropImageComplete.
                cropView.getCroppedImageAsync();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_cropper);
        cropView = (CropImageView) findViewById(R.id.crop_image_view);
        sourceUri = ImagePickerUtils.getImageUriFromIntent(this, getIntent());

        if (sourceUri == null) {

            finish();
        }

        // Missing extras become an empty bundle so the defaults below apply.
        final Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();

            aspectRatioX = extras.getInt("ar_x", 20);
            aspectRatioY = extras.getInt("ar_y", 20);
            fixedAspectRatio = extras.getBoolean("ar_fixed", false);
            boolean isOval = extras.getBoolean("is_oval", false);


        cropView.setAspectRatio(aspectRatioX, aspectRatioY);

        cropView.setFixedAspectRatio(fixedAspectRatio);
        cropView.setImageUriAsync(sourceUri);
        // Oval changes only the crop outline; the ratio settings from the extras still apply.
        cropView.setCropShape(isOval ? CropImageView.CropShape.OVAL : CropImageView.CropShape.RECTANGLE) ;
        findViewById(R.id.action_ok).setOnClickListener(this);
        findViewById(R.id.action_cancel).setOnClickListener(this);
    }


    /**
     * Runs after onCreate, so saved values replace those read from the extras. The ratio keys are
     * read without a default, which works because onSaveInstanceState always writes them.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        aspectRatioX = savedInstanceState.getInt("ar_x");
        aspectRatioY = savedInstanceState.getInt("ar_y");
        fixedAspectRatio = savedInstanceState.getBoolean("ar_fixed", fixedAspectRatio);
    }

    /**
     * Saves the three settings under the same keys the launch extras use.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ar_x", aspectRatioX);
        outState.putInt("ar_y", aspectRatioY);
        outState.putBoolean("ar_fixed", fixedAspectRatio);
    }

    @Override
    protected void onStart() {
        // Paired with the clearing in onStop, so the activity is registered with the crop view
        // only while started.
        super.onStart();
        cropView.setOnSetImageUriCompleteListener(this);
        cropView.setOnCropImageCompleteListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        cropView.setOnSetImageUriCompleteListener(null);
        cropView.setOnCropImageCompleteListener(null);
    }
}
