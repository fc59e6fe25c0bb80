/*
 * Gives the app's screens short helper methods, most of which pass straight to a method inherited
 * from ACHelper under another name, so several names lead to the same call. The helpers it adds
 * itself read the login session from the "LoginScreen" preferences file and parse server dates
 * against a fixed list of patterns. They also check file extensions and MIME types against one
 * comma-separated list, and pick a document icon from an extension. Date helpers first turn text
 * into a Date with parseServerDate, then format it as a fixed pattern or as relative time ("2
 * hours ago").
 */
package com.cymevo.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.format.DateUtils;
import android.webkit.MimeTypeMap;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.exception.ServerSystemException;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * The helpers of the acr screens. They are ACHelper's (inherited) under the names these screens
 * use, plus the few that only they call.
 */
public class AppUtils extends ACHelper {

    /**
     * Entries are lowercase, without dots or spaces, and are matched only as whole entries by
     * isSupportedExtension, so adding a type means adding its exact extension here.
     */
    private static final String SUPPORTED_EXTENSIONS = "jpg,jpeg,png,gif,webp,bmp,pdf,doc,docx,xls,xlsx,ppt,pptx,txt,csv";

    /**
     * Every session read and savePreference go through this one private-mode file, so the user id
     * written at login is the same value that getUserId and isGuestUser see.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
    }

    // ---------------------------------------------------------------- text values

    public static String sanitize(String value) {
        return removeNullFromString(value);
    }

    public static String decodeValue(String value) {
        return removeNullFromString(value);
    }

    public static String formatValue(String value) {
        return removeNullFromString(value);
    }

    public static int textLength(String text) {
        // Blank text counts as empty: null gives 0, and "  ab " gives 2 because surrounding spaces
        // are trimmed first.
        return text == null ? 0 : text.trim().length();
    }

    /** The keys of the map, comma separated, e.g. the rejected file types of a pick. */
    public static String joinKeys(Map<String, ?> map) {
        // The keys come in the map's own iteration order, and an empty map gives "".
        return android.text.TextUtils.join(", ", map.keySet());
    }

    public static String formatAmount(double amount) {
        return ACHelper.formatAmount(amount);
    }

    public static String formatPrice(String price) {
        // Double.parseDouble throws NumberFormatException for text such as "abc" and
        // NullPointerException for null; both go to the fallback, so "12.5" is formatted as an
        // amount while other input comes back through removeNullFromString.
        try {
            return formatAmount(Double.parseDouble(price));
        } catch (NumberFormatException | NullPointerException e) {
            return removeNullFromString(price);
        }
    }

    public static String normalizePhoneNumber(String number) {
        return formatTenDigitMobileNo(number);
    }

    public static String formatMobileNumber(String number) {
        return formatTenDigitMobileNo(number);
    }

    // ---------------------------------------------------------------- hashes for file names

    public static String getHash(String text) throws java.security.NoSuchAlgorithmException {
        return getDigestMessage(text);
    }

    public static String hashString(String text) throws java.security.NoSuchAlgorithmException {
        return getDigestMessage(text);
    }

    public static String hashText(String text) throws java.security.NoSuchAlgorithmException {
        return getDigestMessage(text);
    }

    public static String encodeName(String text) throws java.security.NoSuchAlgorithmException {
        return getDigestMessage(text);
    }

    public static String createFileKeyPrefix(String text) throws java.security.NoSuchAlgorithmException {
        return getDigestMessage(text);
    }

    public static String sanitizeFileName(String text) throws java.security.NoSuchAlgorithmException {
        return getDigestMessage(text);
    }

    public static String toSafeFileName(String text) throws java.security.NoSuchAlgorithmException {
        return getDigestMessage(text);
    }

    // ---------------------------------------------------------------- validation

    public static boolean isValidEmail(String email) {
        return isEmailValid(email);
    }

    public static boolean isValidPhoneNumber(String number) {
        return isValidMobile(number);
    }

    public static boolean isPhoneNumber(String value) {
        return isValidMobile(value);
    }

    public static boolean isValidEmailOrPhone(String value) {
        return isMobileEmailValid(value);
    }

    // ---------------------------------------------------------------- dates

    /** Reformats date from inFormat to outFormat; the text itself when it does not parse. */
    public static String formatDate(String outFormat, String inFormat, String date, Context context) {
        return reformat(date, inFormat, outFormat);
    }

    public static String convertDateFormat(String outFormat, String inFormat, String date, Context context) {
        return reformat(date, inFormat, outFormat);
    }

    /** A server time ("dd-MMMM-yyyy hh:mm:ss a") as "dd MMM yyyy, hh:mm a". */
    public String formatDate(String date) {
        return reformat(date, "dd-MMMM-yyyy hh:mm:ss a", "dd MMM yyyy, hh:mm a");
    }

    /** A date in any of the server's formats as "dd MMM yyyy hh:mm a"; the text itself if it does not parse. */
    public String formatDateTime(String date) {
        // A null result means none of the server patterns matched, and the caller then gets the
        // input text back unchanged, which may be null.
        Date d = parseServerDate(date);
        return d == null ? date : new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH).format(d);
    }

    /** "2 hours ago" for a date in format. */
    public String formatDateTime(String date, Context context, String format) throws ServerSystemException {
        return parsegetRelativeTime(date, context, format);
    }

    /** "2 hours ago" for a date given as "yyyy-MM-dd hh:mm:ss a". */
    public String convertDate(String date, Context context) {
        try {
            // The pattern uses a 12-hour clock with an AM/PM marker, so "2020-05-01 10:00:00 AM"
            // parses. Null input makes parse throw NullPointerException, which is caught below
            // like a parse failure and also returns the text as given.
            Date d = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.ENGLISH).parse(date);
            // Minute resolution means spans are counted in whole minutes or larger units.
            return DateUtils.getRelativeTimeSpanString(d.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /**
     * Order matters because the first pattern that parses wins. Patterns with an AM/PM marker fail
     * on text without one, so "2020-05-01 14:00:00" fails the 12-hour "yyyy-MM-dd" pattern and
     * falls through to the 24-hour one.
     */
    private static final String[] SERVER_DATE_FORMATS = {"dd-MMMM-yyyy hh:mm:ss a", "yyyy-MM-dd hh:mm:ss a",
            "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy hh:mm:ss a", "dd-MM-yyyy hh:mm:ss a"};

    /** A date in any of the server's formats, or null. */
    private static Date parseServerDate(String date) {
        for (String f : SERVER_DATE_FORMATS) {
            try {
                // Locale.ENGLISH keeps month names such as "May" parseable whatever the device
                // language is.
                SimpleDateFormat sdf = new SimpleDateFormat(f, Locale.ENGLISH);
                // Strict parsing rejects out-of-range fields such as month 13 or hour 14 in a
                // 12-hour pattern instead of rolling them over into a later date; text after a
                // full match is still ignored.
                sdf.setLenient(false);
                return sdf.parse(date);
            } catch (ParseException | NullPointerException e) {
                // next format
            }
        }
        // This is also reached for null input, since parse(null) throws NullPointerException on
        // every pattern.
        return null;
    }

    /** "2 hours ago" (abbreviated: "2 hr. ago") for a server date; the text itself if it does not parse. */
    public String formatRelativeTime(String date, Context context, boolean abbreviated) throws ServerSystemException {
        Date d = parseServerDate(date);
        // Unlike formatDateTime, unparsable or null text is not returned as is; it ends in a
        // ServerSystemException that callers must handle.
        if (d == null) throw new ServerSystemException("Unparsable date: " + date);
        // The abbreviated flag switches the words to short forms such as "2 hr. ago", and 0 keeps
        // full words. The span is measured from now, so a future date reads as "in 2 hours".
        return DateUtils.getRelativeTimeSpanString(d.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
                abbreviated ? DateUtils.FORMAT_ABBREV_RELATIVE : 0).toString();
    }

    public String formatRelativeTime(String date, Context context) throws ServerSystemException {
        return formatRelativeTime(date, context, false);
    }

    public String formatDate(String date, Context context, boolean abbreviated) throws ServerSystemException {
        return formatRelativeTime(date, context, abbreviated);
    }

    public String formatTimestamp(String date, Context context, boolean abbreviated) throws ServerSystemException {
        return formatRelativeTime(date, context, abbreviated);
    }

    public String formatDisplayDate(String date, Context context, boolean abbreviated) throws ServerSystemException {
        return formatRelativeTime(date, context, abbreviated);
    }

    public String getDisplayTime(String date, Context context) throws ServerSystemException {
        return formatRelativeTime(date, context, false);
    }

    public String formatDisplayTime(String date, Context context) throws ServerSystemException {
        return formatRelativeTime(date, context, false);
    }

    /** "2 hours ago" for a date in format. */
    public String formatDate(String date, Context context, String format) throws ServerSystemException {
        return parsegetRelativeTime(date, context, format);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    // ---------------------------------------------------------------- session

    public String getUserId(Context context) {
        // A missing id gives "", the same value isGuestUser treats as no session.
        return prefs(context).getString("user_id", "");
    }

    public String getMemberId(Context context) {
        return getUserId(context);
    }

    public String getEncUserId(Context context) {
        // This is a separate key from "user_id" in the same file, read the same way, with "" when
        // absent.
        return prefs(context).getString("enc_user_id", "");
    }

    public static String getApplicationId() {
        return ACAndroidApplication.getContext().getPackageName();
    }

    /** A user without a session (not logged in). */
    public static boolean isGuestUser() {
        // It uses the application context because it takes no argument, but it reads the same file
        // as the context-taking readers.
        return prefs(ACAndroidApplication.getContext()).getString("user_id", "").isEmpty();
    }

    /** A logged-in member of the community (is_member set at login). */
    public static boolean isAcrMember(Context context) {
        // Only a stored int of exactly 1 counts as membership, so a missing key (default 0) means
        // not a member.
        return prefs(context).getInt("is_member", 0) == 1;
    }

    /** The extended profile (photos, education, work) is shown to members. */
    public static boolean isExtendedProfileEnabled(Context context) {
        return isAcrMember(context);
    }

    public static void savePreference(String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this sees the new value.
        prefs(ACAndroidApplication.getContext()).edit().putString(key, value).apply();
        // The same key and value are also handed to setFirebaseUserProperty, so every saved
        // preference is passed on there as well.
        setFirebaseUserProperty(key, value);
    }

    public static void saveBoolean(String key, SharedPreferences preferences, boolean value) {
        // Unlike savePreference, this writes to whatever preferences object the caller passes and
        // passes nothing on to setFirebaseUserProperty.
        preferences.edit().putBoolean(key, value).apply();
    }

    // ---------------------------------------------------------------- analytics

    public static void trackEvent(String action, Context context) {
        setAnalayticUserActions(action, context);
    }

    public static void logEvent(String action, Context context) {
        setAnalayticUserActions(action, context);
    }

    public static void logEvent(Context context, String event, Map<String, ?> params) {
        logEventToFirebase(context, event, params);
    }

    /** The same, from places that hold no context (a messaging service): the application's. */
    public static void logEvent(String event, Map<String, ?> params) {
        // The application context stands in for a caller's context, so this works from code that
        // holds no Activity.
        logEventToFirebase(ACAndroidApplication.getContext(), event, params);
    }

    public static void logEvent(String action, String description, String screen) {
        logEventToAnalytics(action, description, screen);
    }

    public static void logScreen(String screen, Context context) {
        setAnalayticUserActions(screen, context);
    }

    public static void logScreenView(String screen, Context context) {
        setAnalayticUserActions(screen, context);
    }

    public static void logScreenEvent(String screen, Context context) {
        setAnalayticUserActions(screen, context);
    }

    public static void trackScreen(String screen, Context context) {
        setAnalayticUserActions(screen, context);
    }

    public static void recordLoginType(String loginType, Context context) {
        setAnalayticUserActions(loginType, context);
    }

    // ---------------------------------------------------------------- screens

    /** Closes the screen (an Activity) the context stands for. */
    public static void closeScreen(Context context) {
        // Any context that is not an Activity, such as the application context, is left alone and
        // nothing is closed.
        if (context instanceof Activity) ((Activity) context).finish();
    }

    public static void closeFlow(Context context) {
        closeScreen(context);
    }

    public static void goBack(Context context) {
        closeScreen(context);
    }

    public static void handleCrossClick(Context context) {
        closeScreen(context);
    }

    public static boolean isContextValid(Context context) {
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            // An Activity that is finishing or already destroyed must not be used for dialogs or
            // views, so both states count as invalid.
            return !a.isFinishing() && !a.isDestroyed();
        }
        // Contexts that are not Activities have no such lifecycle here and count as valid once
        // non-null.
        return true;
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    // ---------------------------------------------------------------- permissions

    public static boolean hasPermission(String permission, Context context) {
        return isPermissionAllowed(permission, context);
    }

    public static boolean isPermissionGranted(String permission, Context context) {
        return isPermissionAllowed(permission, context);
    }

    public static boolean isFirstPermissionRequest(Context context, String permission) {
        return isFirstTimeAskingPermission(context, permission);
    }

    public static boolean isFirstTimePermissionRequest(Context context, String permission) {
        return isFirstTimeAskingPermission(context, permission);
    }

    public static boolean isPermissionPending(Context context, String permission) {
        return isFirstTimeAskingPermission(context, permission);
    }

    public static void setFirstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        firstTimeAskingPermission(context, permission, isFirstTime);
    }

    public static void setFirstPermissionRequest(Context context, String permission, boolean isFirstTime) {
        firstTimeAskingPermission(context, permission, isFirstTime);
    }

    public static void setFirstTimePermissionRequest(Context context, String permission, boolean isFirstTime) {
        firstTimeAskingPermission(context, permission, isFirstTime);
    }

    public static void setPermissionPending(Context context, String permission, boolean isFirstTime) {
        firstTimeAskingPermission(context, permission, isFirstTime);
    }

    public static void setPermissionRequested(Context context, String permission, boolean isFirstTime) {
        firstTimeAskingPermission(context, permission, isFirstTime);
    }

    public static void savePermissionState(Context context, String permission, boolean isFirstTime) {
        firstTimeAskingPermission(context, permission, isFirstTime);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        // This is true only when the user has already denied the permission once without choosing
        // not to be asked again; on a first request it is false, which is why first requests are
        // tracked separately above.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void requestStoragePermission(Activity activity, int requestCode) {
        requestPermissionAndContinue(activity, requestCode);
    }

    public static void openDocumentPicker(Activity activity, int requestCode) {
        openFile(activity, requestCode);
    }

    public static void openFilePicker(Activity activity, int requestCode) {
        openFile(activity, requestCode);
    }

    // ---------------------------------------------------------------- files

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getFilePath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getFilePathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getExtension(File file) {
        return getFileExtension(file);
    }

    public static String getMimeType(File file) {
        return getContentType(file);
    }

    public static boolean isImageFile(File file) {
        return isImage(file);
    }

    public static boolean isPdf(File file) {
        // The extension must equal "pdf" exactly as getFileExtension returns it.
        return "pdf".equals(getFileExtension(file));
    }

    public static boolean isSupportedExtension(String extension) {
        // Wrapping the list and the extension in commas forces a whole-entry match: "pdf" matches
        // ",pdf,", while "jp" does not match inside ",jpg," and "doc" is found only as its own
        // entry. Lowercasing with Locale.ROOT lets "PDF" pass on any device language, and a
        // leading dot as in ".pdf" does not match.
        return extension != null && ("," + SUPPORTED_EXTENSIONS + ",").contains("," + extension.toLowerCase(Locale.ROOT) + ",");
    }

    public static boolean isAllowedExtension(String extension) {
        return isSupportedExtension(extension);
    }

    public static boolean isSupportedMimeType(String mimeType) {
        // MimeTypeMap gives null for an unknown type, and isSupportedExtension rejects null, so
        // unknown types are never supported. For example, "application/pdf" maps to "pdf" and
        // passes.
        return mimeType != null && isSupportedExtension(MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType));
    }

    public static boolean isAllowedMimeType(String mimeType) {
        return isSupportedMimeType(mimeType);
    }

    /** True when the list already holds an equal attachment. */
    public static boolean containsAttachment(List<?> attachments, Object attachment) {
        // Objects.equals compares by the elements' equals method and lets a null entry match a
        // null attachment. The list itself must not be null.
        for (Object a : attachments) if (Objects.equals(a, attachment)) return true;
        return false;
    }

    /** Icon of a document type: PDF, sheet, slides, text, image or other file. */
    public static Drawable getFileIcon(String extension, Context context) {
        // A null extension becomes "", which matches none of the checks below and so gets the
        // generic file icon.
        String ext = extension == null ? "" : extension.toLowerCase(Locale.ROOT);
        // The checks run in order, and prefix tests cover variants: "docx" takes the Word icon
        // through "doc", and "xlsx" takes the sheet icon through "xls". The image icon needs an
        // extension in SUPPORTED_EXTENSIONS whose MIME type starts with "image/"; any other
        // extension, such as "svg", falls to the generic icon, and the support check runs before
        // the second MIME lookup.
        int icon = ext.equals("pdf") ? R.drawable.acr_icon_documents_pdf
                : (ext.startsWith("xls") || ext.equals("csv")) ? R.drawable.acr_icon_documents_excel
                : ext.startsWith("ppt") ? R.drawable.acr_icon_documents_ppt
                : (ext.startsWith("doc") || ext.equals("txt")) ? R.drawable.acr_icon_documents_word
                : isSupportedMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)) && !ext.isEmpty()
                        && MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext).startsWith("image/") ? R.drawable.acr_icon_documents_img
                : R.drawable.acr_icon_documents_file;
        return ContextCompat.getDrawable(context, icon);
    }

    public static String getAttachmentUrl(String name) {
        return getImageUrl(name);
    }

    public static String getFileUrl(String name, String root) {
        return getImageUrl(name, root);
    }

    public static String getScopedAttachmentUrl(String name, String folder) {
        // The folder is turned into a URL by getImageUrl first, and that URL then serves as the
        // root under which name is resolved.
        return getImageUrl(name, getImageUrl(folder));
    }

    public static void openAttachment(String path, Context context) {
        callIntent(path, context);
    }

    public static void openFile(String path, Context context) {
        callIntent(path, context);
    }

    public static Bitmap decodeSampledBitmap(String path, int viewId, int reqWidth, int reqHeight) {
        return decodeSampledBitmapFromFilePath(path, viewId, reqWidth, reqHeight);
    }
}
