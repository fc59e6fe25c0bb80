/*
 * Supplies images for Html.fromHtml. getDrawable returns an empty placeholder at once and starts a
 * Picasso load into it. When the bitmap arrives, the placeholder adopts it, sets its bounds and
 * re-sets the TextView's text so the layout is measured again with the real size. Errors while
 * drawing are reported to Crashlytics, tagged with the signed-in user's id when credentials exist.
 */
package com.cymevo.revamp.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.auth.ACCredentialDatasource;
import com.cymevo.auth.LoginCredentials;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

public class ImageGetter implements Html.ImageGetter {


    /**
     * May be null, in which case loaded images are stored but no text refresh happens.
     */
    private TextView textView = null;

    public ImageGetter(TextView textView) {
        this.textView = textView;

    }

    @Override
    public Drawable getDrawable(String source) {

        BitmapDrawablePlaceHolder bitmapDrawablePlaceHolder = new BitmapDrawablePlaceHolder();
        RequestCreator requestCreator = Picasso.get().load(source);

        // The placeholder is handed to onPrepareLoad, which ignores it, so nothing is drawn until
        // the bitmap arrives.
        requestCreator.placeholder(R.drawable.image_placeholder);

        requestCreator.into(bitmapDrawablePlaceHolder);

        return bitmapDrawablePlaceHolder;

    }

    private class BitmapDrawablePlaceHolder extends BitmapDrawable implements Target {

        /**
         * Stays null until a bitmap loads, and draw skips it until then.
         */
        protected Drawable drawable;

        @Override
        public void draw(final Canvas canvas) {
            try {
                if (drawable != null) {
                    drawable.draw(canvas);
                }
            } catch (Exception e) {
                // Reads the stored credentials on each failing draw to tag the report with the
                // user id.
                ACCredentialDatasource acCredentialDatasource = new ACCredentialDatasource(ACAndroidApplication.getContext());
                LoginCredentials userCredentials = acCredentialDatasource.getCredentials();
                if (userCredentials != null) {
                    FirebaseCrashlytics.getInstance().setUserId(userCredentials.getUserID());
                }
                FirebaseCrashlytics.getInstance().recordException(new Throwable(e));
            }
        }

        /**
         * An image narrower than the screen keeps its intrinsic size. A wider one is drawn 64px
         * narrower than the screen while the holder spans the full width, and the height stays
         * intrinsic. For example, a 1500x800 image on a 1080px screen gives a 1016x800 drawable in
         * a 1080x800 holder.
         */
        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
            int screeenwidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            int drawableHeight = drawable.getIntrinsicHeight();
            int drawableWidth = drawable.getIntrinsicWidth();
            if (drawableWidth < screeenwidth) {
                drawable.setBounds(0, 0, drawableWidth, drawableHeight);
                this.setBounds(0, 0, drawableWidth, drawableHeight);
            } else {
                int asset_width = screeenwidth - 64;
                drawable.setBounds(0, 0, asset_width, drawableHeight);
                this.setBounds(0, 0, screeenwidth, drawableHeight);
            }
            // re-set the text so the TextView picks up the loaded image
            if (textView != null) {
                textView.setText(textView.getText());
            }


        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            setDrawable(new BitmapDrawable(ACAndroidApplication.getContext().getResources(), bitmap));

        }

        /**
         * On failure the holder keeps its default empty bounds, so the image takes no space in the
         * text.
         */
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    }


}
