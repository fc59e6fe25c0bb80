package com.cymevo.util;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.TypedValue;

import com.cymevo.ACAndroidApplication;

import java.util.Locale;

/**
 * Text (HTML) and media-link helpers of the acr feed, chat and notice screens.
 */
public class HtmlUtils {

    /** Media type codes of a link: text, image, video, GIF. */
    public static final int MEDIA_NONE = 100, MEDIA_IMAGE = 200, MEDIA_VIDEO = 300, MEDIA_GIF = 400;

    // ---------------------------------------------------------------- text

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static Spanned fromHtmlText(String html) {
        return fromHtml(html);
    }

    public static Spanned toSpanned(String html) {
        return fromHtml(html);
    }

    public static Spanned parseText(String html) {
        return fromHtml(html);
    }

    /** Plain text of HTML: tags dropped, entities decoded. */
    public static String unescape(String html) {
        return fromHtml(html).toString();
    }

    public static String sanitizeHtml(String html) {
        return fromHtml(html).toString().trim();
    }

    /** Text cut from a view for a "... more" suffix: trimmed, without trailing line breaks. */
    public static String sanitize(String text) {
        return text == null ? "" : text.replaceAll("[\\s\\u00A0]+$", "").trim();
    }

    public static String cleanText(String text) {
        return sanitize(text);
    }

    /** Line breaks of plain text as HTML breaks. */
    public static String toHtml(String text) {
        return text == null ? "" : text.replace("\r\n", "\n").replace("\n", "<br/>");
    }

    public static String formatHtml(String text) {
        return toHtml(text);
    }

    /** Plain post text: each line trimmed, runs of spaces made one. */
    public static String formatText(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String line : text.split("\n", -1)) {
            if (sb.length() > 0) sb.append('\n');
            sb.append(line.trim().replaceAll(" {2,}", " "));
        }
        return sb.toString();
    }

    /** HTML text whose web links, e-mail addresses and phone numbers can be tapped. */
    public static Spanned linkify(String html) {
        SpannableString text = new SpannableString(fromHtml(html));
        URLSpan[] anchors = text.getSpans(0, text.length(), URLSpan.class);
        int[][] ranges = new int[anchors.length][];
        for (int i = 0; i < anchors.length; i++) {
            ranges[i] = new int[]{text.getSpanStart(anchors[i]), text.getSpanEnd(anchors[i]), text.getSpanFlags(anchors[i])};
        }
        Linkify.addLinks(text, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        for (int i = 0; i < anchors.length; i++) {
            for (URLSpan found : text.getSpans(ranges[i][0], ranges[i][1], URLSpan.class)) text.removeSpan(found);
            text.setSpan(anchors[i], ranges[i][0], ranges[i][1], ranges[i][2]);
        }
        return text;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    // ---------------------------------------------------------------- media links

    public static boolean isWebUri(Uri uri) {
        if (uri == null || uri.getScheme() == null) return false;
        String scheme = uri.getScheme().toLowerCase(Locale.ROOT);
        return scheme.equals("http") || scheme.equals("https");
    }

    /** A link to a file on a server (not a local file or content uri). */
    public static boolean isServerUri(Uri uri) {
        return isWebUri(uri);
    }

    public static boolean isValidUri(Uri uri) {
        return isWebUri(uri) && uri.getHost() != null && !uri.getHost().isEmpty();
    }

    /** A web link with a file path that can be fetched. */
    public static boolean isDownloadable(Uri uri) {
        return isValidUri(uri) && uri.getPath() != null && uri.getPath().length() > 1;
    }

    /** The kind of media a link points at, from its file extension: MEDIA_GIF, MEDIA_IMAGE, MEDIA_VIDEO or MEDIA_NONE. */
    public static int getMediaType(String link) {
        if (link == null) return MEDIA_NONE;
        String path = Uri.parse(link).getPath();
        String name = (path == null ? link : path).toLowerCase(Locale.ROOT);
        if (name.endsWith(".gif")) return MEDIA_GIF;
        if (name.matches(".*\\.(jpe?g|png|webp|bmp|heic)$")) return MEDIA_IMAGE;
        if (name.matches(".*\\.(mp4|3gp|mkv|webm|mov)$")) return MEDIA_VIDEO;
        return MEDIA_NONE;
    }

    public static int getMediaTypeCode(String link) {
        return getMediaType(link);
    }

    /** A web link to an image or GIF (e.g. a sticker or a chosen GIF). */
    public static boolean isImageUri(Uri uri) {
        if (!isWebUri(uri)) return false;
        int type = getMediaType(uri.toString());
        return type == MEDIA_IMAGE || type == MEDIA_GIF;
    }

    public static boolean isRemoteImage(Uri uri) {
        return isImageUri(uri);
    }

    /** A web link to an image, GIF or video. */
    public static boolean isMediaUrl(Uri uri) {
        return isWebUri(uri) && getMediaType(uri.toString()) != MEDIA_NONE;
    }

    /** The uri of a drawable resource of this app, for image loaders. */
    public static String getDrawableUri(Context context, int drawableRes) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + drawableRes;
    }

    // ---------------------------------------------------------------- chat

    /** The id of the one-to-one chat of this user with another in a community: the same from both sides. */
    public static String buildRoomId(String otherUserId, String communityId) {
        String me = ACAndroidApplication.getContext().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getString("user_id", "");
        String first = me.compareTo(otherUserId) <= 0 ? me : otherUserId;
        String second = first.equals(me) ? otherUserId : me;
        return communityId + "_" + first + "_" + second;
    }

    /** Removes what the device shows of a chat: its notifications (tagged with the room id). */
    public static void deleteChatHistory(String roomId) {
        NotificationManager nm = (NotificationManager) ACAndroidApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancel(roomId, 0);
    }
}
