package com.cymevo.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.cymevo.R;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Sharing text, links and images with other apps.
 */
public class ShareUtils {

    private static final String WHATSAPP = "com.whatsapp";
    private static final String TELEGRAM = "org.telegram.messenger";
    private static final String HIKE = "com.bsb.hike";

    /** Shows the system's app chooser for the intent under the title. */
    public static void openChooser(Context context, Intent intent, String title) {
        Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void share(Context context, Intent intent, String title) {
        openChooser(context, intent, title);
    }

    /**
     * Shares plain text. Called as (title, text), or as (text, "") when there is no title.
     */
    public static void shareText(Context context, String titleOrText, String text) {
        boolean hasTitle = text != null && !text.isEmpty();
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, hasTitle ? text : titleOrText);
        openChooser(context, intent, hasTitle ? titleOrText : "Share");
    }

    /** Shares the file or content at uri, of the given MIME type. */
    public static void shareUri(Context context, String mimeType, String uri) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType(mimeType)
                .putExtra(Intent.EXTRA_STREAM, Uri.parse(uri))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        openChooser(context, intent, "Share");
    }

    private static void sendVia(Context context, String packageName, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text).setPackage(packageName);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "The app is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    public static void sendViaWhatsapp(Context context, String text) {
        sendVia(context, WHATSAPP, text);
    }

    public static void sendViaTelegram(Context context, String text) {
        sendVia(context, TELEGRAM, text);
    }

    public static void sendViaHike(Context context, String text) {
        sendVia(context, HIKE, text);
    }

    /**
     * Shares a link (the app's store page when url is empty) with the text as quote through
     * Facebook's share dialog.
     */
    public static void postToFacebook(Activity activity, ShareDialog dialog, String title, String text, String url, String imageUrl) {
        String link = url == null || url.isEmpty() ? storeLink(activity) : url;
        ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(link)).setQuote(text).build();
        dialog.show(content);
    }

    /** A click listener that records the event and shares an invitation to the app. */
    public static View.OnClickListener inviteListener(Activity activity, String eventName) {
        return v -> {
            ACHelper.setAnalayticUserActions(eventName, activity);
            shareText(activity, "Invite", "Join me on " + activity.getString(R.string.app_name) + ": " + storeLink(activity));
        };
    }

    private static String storeLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}
