package com.cymevo.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cymevo.R;

import java.util.Random;

/**
 * View helpers of the acr screens: sizes, loaders for list footers, linked text, keyboard.
 */
public class ViewUtils {

    private static final String[] PLACEHOLDER_COLORS = {"#E3F2FD", "#FCE4EC", "#E8F5E9", "#FFF8E1", "#EDE7F6", "#E0F7FA"};
    private static final Random RANDOM = new Random();

    public static int dpToPx(Resources resources, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    /** Padding of a context menu item, in pixels, for the given dp. */
    public static int setMenuPadding(Resources resources, int dp) {
        return dpToPx(resources, dp);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** A light background colour for an image that is still loading, one of a few at random. */
    public static String getPlaceholderColor() {
        return PLACEHOLDER_COLORS[RANDOM.nextInt(PLACEHOLDER_COLORS.length)];
    }

    /** A small pulse, e.g. on a like. */
    public static void animateView(View view) {
        view.animate().scaleX(1.3f).scaleY(1.3f).setDuration(120)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(120).start()).start();
    }

    public static void hideKeyboard(Activity activity) {
        ACHelper.hideKeyboard(activity);
    }

    public static void hideSoftKeyboard(Activity activity) {
        ACHelper.hideKeyboard(activity);
    }

    /** Opens this app's page in the system settings (e.g. to grant a denied permission). */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens a web link in a browser; "www.x" links get "http://". */
    public static void openUrl(Context context, String url) {
        if (url == null || url.trim().isEmpty()) return;
        String link = url.trim();
        if (!link.startsWith("http://") && !link.startsWith("https://")) link = "http://" + link;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app can open this link", Toast.LENGTH_SHORT).show();
        }
    }

    // ---------------------------------------------------------------- text with links and mentions

    /** Sets text whose spans (links, mentions) react to taps. */
    public static void setSpannableText(Context context, TextView textView, CharSequence text) {
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setClickableText(Context context, TextView textView, CharSequence text) {
        setSpannableText(context, textView, text);
    }

    public static void setSpannedText(Context context, TextView textView, CharSequence text) {
        setSpannableText(context, textView, text);
    }

    public static void setDescriptionText(Context context, TextView textView, CharSequence text) {
        setSpannableText(context, textView, text);
    }

    public static void setPostText(Context context, TextView textView, CharSequence text) {
        setSpannableText(context, textView, text);
    }

    public static void setTitleText(Context context, TextView textView, CharSequence text) {
        setSpannableText(context, textView, text);
    }

    // ---------------------------------------------------------------- progress and loaders

    /** Colours the progress bar with the app's primary colour. */
    public static void tintProgressBar(Context context, ProgressBar progressBar) {
        if (progressBar == null) return;
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary)));
    }

    public static void setupProgressBar(Context context, ProgressBar progressBar) {
        tintProgressBar(context, progressBar);
        if (progressBar != null) progressBar.setIndeterminate(true);
    }

    /** A centred, tinted spinner as a list row (footer or loading state). */
    public static View createLoadingView(Context context) {
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = dpToPx(context.getResources(), 12);
        frame.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context);
        tintProgressBar(context, progressBar);
        int size = dpToPx(context.getResources(), 32);
        frame.addView(progressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return frame;
    }

    public static View createLoadingFooter(Context context) {
        return createLoadingView(context);
    }

    public static View createFooterView(Context context) {
        return createLoadingView(context);
    }

    public static View createLoaderView(Context context) {
        return createLoadingView(context);
    }

    public static View getListViewLoaderFooterView(Context context) {
        return createLoadingView(context);
    }

    /** A list row saying that there is nothing to show. */
    public static View createEmptyView(Context context) {
        TextView text = new TextView(context);
        text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = dpToPx(context.getResources(), 16);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        text.setText("Nothing to show");
        return text;
    }

    /** A TextWatcher whose callbacks do nothing unless overridden: override the ones needed. */
    public static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
