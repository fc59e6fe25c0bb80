package com.cymevo.util;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.RatingDialog;
import com.cymevo.TermsOfService;
import com.cymevo.db.ACLiciousDBHelper;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.gcm.GcmNotificationFactory;
import com.cymevo.gcm.GcmNotificationHandler;
import com.cymevo.gcm.ReadOnlyGcmNotification;
import com.cymevo.loginrevamp.SplashActivity;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Shared helpers of the app: formatting of dates, amounts and phone numbers, files and images,
 * permissions, keyboard, snack bars, analytics, notifications and the community switch. The
 * session values are read from the "LoginScreen" preferences.
 */
public class ACHelper {

    private static final String TAG = "ACHelper";
    private static final String PREFS = "LoginScreen";
    private static final String NOT_ALLOWED_EXTENSIONS = "exe,apk,bat,sh,js,jar,msi,com,cmd,vbs,dll";
    private static final String TEMP_DIR = "CymeVo";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** "null" (any case) or null becomes "", other text is returned trimmed. */
    public static String removeNullFromString(String value) {
        if (value == null || value.trim().equalsIgnoreCase("null")) return "";
        return value.trim();
    }

    public static String getBaseurl() {
        return ACAndroidApplication.getContext().getString(R.string.base_url);
    }

    // ---------------------------------------------------------------- network

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** TLS context over the platform's default trust store, for the connections below Lollipop. */
    public static SSLContext getSSlCertificate(Context context) {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
            return sslContext;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- amounts and currency

    private static Locale currencyLocale(Context context) {
        if (context == null) return new Locale("en", "IN");  // callers may pass a screen's static context that is not set
        SharedPreferences p = prefs(context);
        String language = p.getString("language", "");
        String country = p.getString("country_code", "");
        if (TextUtils.isEmpty(country)) return new Locale("en", "IN");
        return new Locale(TextUtils.isEmpty(language) ? "en" : language, country.toUpperCase(Locale.ROOT));
    }

    /** Currency symbol of the community's country (stored at login), e.g. "₹" for IN. */
    public static String getSymbol(Context context) {
        Locale locale = currencyLocale(context);
        try {
            return Currency.getInstance(locale).getSymbol(locale);
        } catch (IllegalArgumentException e) {
            return Currency.getInstance(new Locale("en", "IN")).getSymbol(new Locale("en", "IN"));
        }
    }

    public static String getCurrencyCode(Context context) {
        try {
            return Currency.getInstance(currencyLocale(context)).getCurrencyCode();
        } catch (IllegalArgumentException e) {
            return "INR";
        }
    }

    /** Two decimals with grouping, e.g. 1234.5 becomes "1,234.50". */
    public static String formatAmount(double amount) {
        return new DecimalFormat("#,##0.00").format(amount);
    }

    /** Like formatAmount(double), grouped by the community's locale. */
    public static String formatAmount(double amount, Context context) {
        NumberFormat nf = NumberFormat.getNumberInstance(currencyLocale(context));
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        return nf.format(amount);
    }

    /** formatAmount of a value that may be missing (null counts as 0). */
    public static String formatAmount(Double amount) {
        return formatAmount(amount == null ? 0d : amount.doubleValue());
    }

    public static String formatAmount(Double amount, Context context) {
        return formatAmount(amount == null ? 0d : amount.doubleValue(), context);
    }

    /** Whole number with grouping, fraction only when there is one. */
    public static String formatNumber(double value) {
        return new DecimalFormat("#,##0.##").format(value);
    }

    /** formatNumber of a number given as text; the text itself when it is no number. */
    public static String formatNumber(String value) {
        try {
            return formatNumber(Double.parseDouble(value.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return removeNullFromString(value);
        }
    }

    // ---------------------------------------------------------------- validation

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isValidMobile(String phone) {
        if (phone == null) return false;
        String digits = phone.replaceAll("[\\s-]", "");
        return digits.matches("\\+?[0-9]{7,15}");
    }

    public static boolean isMobileEmailValid(String value) {
        return isEmailValid(value) || isValidMobile(value);
    }

    /**
     * Checks the number for the given ISO region: India needs 10 digits starting 6-9, other
     * regions 6 to 14 digits.
     */
    public static boolean isValidPhoneNumber(Context context, String region, String number) {
        if (number == null) return false;
        String digits = number.replaceAll("[\\s()+-]", "");
        if (!digits.matches("[0-9]+")) return false;
        if ("IN".equalsIgnoreCase(region)) return digits.matches("[6-9][0-9]{9}");
        return digits.length() >= 6 && digits.length() <= 14;
    }

    /** Indian IFSC: four letters, a zero, six letters or digits. */
    public static boolean ValidateIfscCode(String ifsc) {
        return ifsc != null && ifsc.toUpperCase(Locale.ROOT).matches("^[A-Z]{4}0[A-Z0-9]{6}$");
    }

    /** Mailing list names take only letters, digits and underscore; other fields any text. */
    public static boolean isGroupFieldValid(String value, String field) {
        if (value == null) return false;
        if ("group_mailing_list_name".equals(field)) return value.matches("^[A-Za-z0-9_]+$");
        return value.trim().length() > 0;
    }

    /** Keeps the last ten digits of a number, dropping spaces, dashes and a country prefix. */
    public static String formatTenDigitMobileNo(String number) {
        if (number == null) return "";
        String digits = number.replaceAll("[^0-9]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    // ---------------------------------------------------------------- dates

    /** Reformats date from inFormat to outFormat; callers decide what an unparsable date shows. */
    public static String getFormatedDate(String date, String inFormat, String outFormat) throws ParseException {
        Date d = new SimpleDateFormat(inFormat, Locale.ENGLISH).parse(date);
        return new SimpleDateFormat(outFormat, Locale.ENGLISH).format(d);
    }

    /** Reformats date from inFormat to outFormat; the text itself when it does not parse. */
    protected static String reformat(String date, String inFormat, String outFormat) {
        try {
            return getFormatedDate(date, inFormat, outFormat);
        } catch (ParseException | NullPointerException | IllegalArgumentException e) {
            return date;
        }
    }

    /** The app's common display form of a date, "dd-MMMM-yyyy", which ActionItemList and ActionItemUpdate parse back. */
    public static String getCommonTimeFormate(String date, String inFormat, Context context) {
        return reformat(date, inFormat, "dd-MMMM-yyyy");
    }

    /** The day as "dd/MM/yyyy", which PastVisitors parses back for its date filters. */
    public static String getCommonTimeFormates(String date, String inFormat, Context context) {
        return reformat(date, inFormat, "dd/MM/yyyy");
    }

    /** Short day and month: "dd MMM". */
    public static String getCommonTimeFormat_2(String date, String inFormat, Context context) {
        return reformat(date, inFormat, "dd MMM");
    }

    public static String getDate(String date, SimpleDateFormat inFormat, Context context) {
        try {
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(inFormat.parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    public static String getParsedTime(String date, String inFormat, String outFormat, Context context) {
        return reformat(date, inFormat, outFormat);
    }

    /** Reads a date given in UTC and formats it in the device's zone. */
    public static String parseIntoGMT(String inFormat, String date, String outFormat) {
        try {
            SimpleDateFormat in = new SimpleDateFormat(inFormat, Locale.ENGLISH);
            in.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date d = in.parse(date);
            SimpleDateFormat out = new SimpleDateFormat(outFormat, Locale.ENGLISH);
            out.setTimeZone(TimeZone.getDefault());
            return out.format(d);
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    public static String parseTimeStemp(String date, String inFormat, Context context, String outFormat) throws ServerSystemException {
        try {
            return new SimpleDateFormat(outFormat, Locale.ENGLISH).format(new SimpleDateFormat(inFormat, Locale.ENGLISH).parse(date));
        } catch (ParseException | NullPointerException | IllegalArgumentException e) {
            throw new ServerSystemException(e);
        }
    }

    /** The given local date, read in the device's zone, written in India's zone. */
    public static String getCurrDateTimeInIST(String format, String date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
            Date d = sdf.parse(date);
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            return sdf.format(d);
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /** "Just now", "5 minutes ago", "Yesterday" ... for a date in inFormat; outFormat is the fallback. */
    public static String getRelativeDateandTime(String inFormat, String outFormat, String date) {
        try {
            Date d = new SimpleDateFormat(inFormat, Locale.ENGLISH).parse(date);
            return DateUtils.getRelativeTimeSpanString(d.getTime(), System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (ParseException | NullPointerException e) {
            return reformat(date, inFormat, outFormat);
        }
    }

    /** Days from start to end (dd/MM/yyyy). */
    public static int getDaysBetweenTwoDates(String end, String start) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            long diff = sdf.parse(end).getTime() - sdf.parse(start).getTime();
            return (int) TimeUnit.MILLISECONDS.toDays(diff);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Months ("M") from the given date (dd/MM/yyyy) until today, or days ("D") from today until it. */
    public static int getDiffBetweendates(String date, String unit) {
        try {
            Date from = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(date);
            Calendar start = Calendar.getInstance();
            start.setTime(from);
            Calendar now = Calendar.getInstance();
            if ("M".equals(unit)) {
                return (now.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                        + now.get(Calendar.MONTH) - start.get(Calendar.MONTH);
            }
            now.set(Calendar.HOUR_OF_DAY, 0); now.set(Calendar.MINUTE, 0); now.set(Calendar.SECOND, 0); now.set(Calendar.MILLISECOND, 0);
            return (int) Math.round((start.getTimeInMillis() - now.getTimeInMillis()) / 86_400_000.0);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Minutes elapsed since the given time. */
    /** Minutes from date until now; its caller handles a date that does not parse. */
    public static long timeDifference(String date, String format, Context context) throws ParseException {
        Date d = new SimpleDateFormat(format, Locale.ENGLISH).parse(date);
        return TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - d.getTime());
    }

    public String parsegetRelativeTime(String date, Context context) throws ServerSystemException {
        return parsegetRelativeTime(date, context, "dd-MMMM-yyyy hh:mm:ss a");
    }

    /** Relative form ("2 hours ago") of a date given in format. */
    public String parsegetRelativeTime(String date, Context context, String format) throws ServerSystemException {
        try {
            Date d = new SimpleDateFormat(format, Locale.ENGLISH).parse(date);
            return DateUtils.getRelativeTimeSpanString(d.getTime(), System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        } catch (ParseException | NullPointerException e) {
            throw new ServerSystemException(e);
        }
    }

    /** Relative time of a date given as "yyyy-MM-dd hh:mm:ss a"; withSuffix false drops " ago". */
    public String parsegetUpdatedRelativeTime(String date, Context context, boolean withSuffix) throws ServerSystemException {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US).parse(date);
            String text = DateUtils.getRelativeTimeSpanString(d.getTime(), System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
            return withSuffix ? text : text.replace(" ago", "");
        } catch (ParseException | NullPointerException e) {
            throw new ServerSystemException(e);
        }
    }

    /** Display form of a forum or document date given as "yyyy-MM-dd hh:mm:ss a". */
    public String parsefORUMTime(String date, Context context) throws ServerSystemException {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US).parse(date);
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(d);
        } catch (ParseException | NullPointerException e) {
            throw new ServerSystemException(e);
        }
    }

    /** A time of day given as "hh:mm:ss a" (or "HH:mm:ss") in the device's 12/24-hour style. */
    public String parsegetSystemTime(String time, Context context) {
        for (String f : new String[]{"hh:mm:ss a", "HH:mm:ss", "hh:mm a", "HH:mm"}) {
            try {
                Date d = new SimpleDateFormat(f, Locale.ENGLISH).parse(time);
                return android.text.format.DateFormat.getTimeFormat(context).format(d);
            } catch (ParseException | NullPointerException e) {
                // next format
            }
        }
        return time;
    }

    /** Age of a date in "dd-MMMM-yyyy hh:mm:ss a": "Today", "1 day" or "n days". */
    public String getAgeForDateGiven(String date) {
        try {
            Date d = new SimpleDateFormat("dd-MMMM-yyyy hh:mm:ss a", Locale.ENGLISH).parse(date);
            long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - d.getTime());
            if (days <= 0) return "Today";
            return days == 1 ? "1 day" : days + " days";
        } catch (ParseException | NullPointerException e) {
            return date == null ? "" : date;
        }
    }

    public String formatTime(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(c.getTime());
    }

    // ---------------------------------------------------------------- session

    public String getLoggedInUserId(Context context) {
        return prefs(context).getString("user_id", "");
    }

    public String getLoggedInCommId(Context context) {
        return prefs(context).getString("comm_id", null);
    }

    /** Opens the app's store page, in the store app when there is one. */
    public void redirectPlayStore(Context context) {
        String pkg = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        }
        context.startActivity(intent);
    }

    /** The member directory ribbon shows only to users who may open the directory. */
    public static boolean canShowMembersRibbon(Context context) {
        return prefs(context).getBoolean("can_access_member_directory", false);
    }

    /** True when the logged-in user holds the complaint field staff role. */
    public static boolean checkCompFieldStaffRole() {
        return prefs(ACAndroidApplication.getContext()).getBoolean("is_comp_field_staff", false);
    }

    /**
     * Switches to another community: stores it and restarts the flow from the splash, which logs
     * in again into that community. The extras are passed on. Mode 1 comes from a notification.
     */
    public void switchCommunity(int mode, String commId, Bundle data, Context context) {
        prefs(context).edit().putString("comm_id", commId).apply();
        Intent intent = new Intent(context, SplashActivity.class);
        if (data != null) intent.putExtras(data);
        intent.putExtra("comm_id", commId);
        intent.putExtra("isComplexSwitch", true);
        if (mode == 1) intent.putExtra("launched_by_notif", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- keyboard and views

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    /** Hides the keyboard even when it was opened with SHOW_FORCED. */
    public static void hideforceKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /** Touching any view that is not a text field hides the keyboard (recursively over the tree). */
    public static void setupUI(View view, Activity activity) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> {
                hideKeyboard(activity);
                return false;
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) setupUI(group.getChildAt(i), activity);
        }
    }

    /**
     * Shows msg on a snack bar over view. A non-empty action gets a button that dismisses it;
     * length 0 is short, 1 long, else indefinite.
     */
    public static void showSnackBar(Context context, View view, String msg, String action, int length, int type) {
        if (view == null) return;
        int duration = length == 0 ? Snackbar.LENGTH_SHORT : length == 1 ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_INDEFINITE;
        Snackbar snackbar = Snackbar.make(view, msg == null ? "" : msg, duration);
        if (!TextUtils.isEmpty(action)) {
            snackbar.setAction(action, v -> snackbar.dismiss());
        }
        snackbar.show();
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Sizes a non-scrolling list to the height of all its rows. */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        setListViewHeight(listView);
    }

    /** Sizes a non-scrolling grid (or list) to all its rows. */
    public static void setGridHeight(AbsListView view) {
        if (view instanceof ListView) {
            setListViewHeight((ListView) view);
            return;
        }
        GridView gridView = (GridView) view;
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) return;
        int columns = Math.max(1, gridView.getNumColumns());
        View item = adapter.getView(0, null, gridView);
        item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int rows = (adapter.getCount() + columns - 1) / columns;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = item.getMeasuredHeight() * rows + gridView.getVerticalSpacing() * (rows - 1);
        gridView.setLayoutParams(params);
    }

    public static void setGridHeightForum(AbsListView view) {
        setGridHeight(view);
    }

    /** Blinks the view once, to draw the eye to it. */
    public void RunAnimation(Context context, View view) {
        AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
        animation.setDuration(600);
        view.startAnimation(animation);
    }

    /**
     * "s1 [s2] s3 [s4] s5": s2 opens the terms of service, s4 the privacy policy.
     */
    public static void setTerms(Context context, TextView textView, String s1, String terms, String s3,
                                String privacy, String s5, int option) {
        SpannableStringBuilder text = new SpannableStringBuilder(s1);
        int start = text.length();
        text.append(terms);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(new Intent(context, TermsOfService.class).putExtra("Option", option));
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(s3);
        start = text.length();
        text.append(privacy);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(new Intent(context, TermsOfService.class).putExtra("Option", 1));
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(s5);
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Loads the logged-in user's photo into the view, circular. */
    public static void SetProfileImage(ImageView imageView, Context context) {
        String url = prefs(context).getString("user_profile_image", "");
        if (TextUtils.isEmpty(url)) return;
        Glide.with(context).load(url).circleCrop().into(imageView);
    }

    // ---------------------------------------------------------------- permissions

    public static boolean isPermissionAllowed(String permission, Context context) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        return prefs(context).getBoolean(permission, true);
    }

    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        prefs(context).edit().putBoolean(permission, isFirstTime).apply();
    }

    /** Asks for storage access, or opens the file picker when it is already granted. */
    public static void requestPermissionAndContinue(Activity activity, int requestCode) {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= 33 || isPermissionAllowed(permission, activity)) {
            openFile(activity, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public static boolean checkCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    // ---------------------------------------------------------------- files

    /** Opens the system picker for any document; the result comes back under requestCode. */
    public static void openFile(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(Intent.createChooser(intent, "Select file"), requestCode);
    }

    public static Uri getFileUri(Context context, String path) {
        File file = new File(path);
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    /**
     * A local path for the uri: file uris give their path, content uris are copied into the
     * cache directory under their display name.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        String name = "file_" + System.currentTimeMillis();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (idx >= 0 && cursor.getString(idx) != null) name = cursor.getString(idx);
            }
        } catch (Exception e) {
            Log.w(TAG, "getPath: " + e.getMessage());
        }
        File out = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             FileOutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) os.write(buffer, 0, read);
        } catch (IOException e) {
            Log.w(TAG, "getPath: " + e.getMessage());
            return null;
        }
        return out.getAbsolutePath();
    }

    /** Lower-case extension of the file, without the dot, or "" when it has none. */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static String getExtension(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            if (ext != null) return ext;
        }
        return MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase(Locale.ROOT);
    }

    public static String getContentType(File file) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(file));
        return type == null ? "application/octet-stream" : type;
    }

    public static boolean isImage(File file) {
        return getContentType(file).startsWith("image/");
    }

    public static boolean isValidExtension(String extension) {
        return extension != null && !extension.isEmpty()
                && !("," + NOT_ALLOWED_EXTENSIONS + ",").contains("," + extension.toLowerCase(Locale.ROOT) + ",");
    }

    /** The rejected extensions (the map's keys) listed for a message, e.g. ".exe, .apk". */
    public static String getNotAllowedExtention(Map<String, Integer> extensions) {
        StringBuilder sb = new StringBuilder();
        for (String e : extensions.keySet()) {
            if (e == null || e.trim().isEmpty()) continue;
            if (sb.length() > 0) sb.append(", ");
            sb.append('.').append(e.trim());
        }
        return sb.toString();
    }

    /** True when the list already holds the same file: the same path, or the same name and size. */
    public static Boolean isDuplicateImage(List<AttachmentPreview> list, AttachmentPreview item) {
        for (AttachmentPreview a : list) {
            if (a.getDoc() != null && a.getDoc().equals(item.getDoc())) return true;
            if (a.getName() != null && a.getName().equals(item.getName()) && a.getFile_size() == item.getFile_size()) return true;
        }
        return false;
    }

    /** Full URL of an uploaded image name: the server's document root unless one is given. */
    public static String getImageUrl(String name) {
        return getImageUrl(name, getBaseurl());
    }

    public static String getImageUrl(String name, String root) {
        if (name == null) return "";
        if (name.startsWith("http://") || name.startsWith("https://")) return name;
        if (root == null) root = "";
        return root.endsWith("/") || name.startsWith("/") ? root + name : root + "/" + name;
    }

    /** Opens a document (local path or URL) in a viewer app. */
    public static void callIntent(String doc, Context context) {
        Uri uri = doc.startsWith("http") ? Uri.parse(doc) : getFileUri(context, doc);
        String type = doc.startsWith("http") ? null : getContentType(new File(doc));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "Open with").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** SHA-256 of the text in hex, used to make upload file names unique. */
    public static String getDigestMessage(String text) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] digest = md.digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, digest));
    }

    private static File tempDir() {
        File dir = new File(ACAndroidApplication.getContext().getExternalFilesDir(null), TEMP_DIR);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /** Saves the bitmap, turned by rotation degrees, as a JPEG in the temp folder; returns its path. */
    public static String createDirectoryAndSaveFile(Bitmap bitmap, String fileName, int rotation) {
        Bitmap toSave = bitmap;
        if (rotation != 0) {
            Matrix m = new Matrix();
            m.postRotate(rotation);
            toSave = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        File file = new File(tempDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            toSave.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.w(TAG, "createDirectoryAndSaveFile: " + e.getMessage());
        }
        return file.getAbsolutePath();
    }

    public static void deleteTempDirCymeVo() {
        File dir = tempDir();
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) f.delete();
        dir.delete();
    }

    /** Reads a bitmap scaled down by powers of two to about reqWidth x reqHeight. */
    public static Bitmap decodeSampledBitmapFromFilePath(String path, int viewId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outHeight / (sample * 2) >= reqHeight && options.outWidth / (sample * 2) >= reqWidth) sample *= 2;
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Turns the bitmap upright according to the EXIF orientation of the image file. */
    public static Bitmap modifyOrientation(Bitmap bitmap, String path) {
        int orientation;
        try {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return bitmap;
        }
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) return bitmap;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** A blurred copy: scaled down by factor, then back up with filtering. */
    public static Bitmap getBlurredBitmap(Bitmap bitmap, int factor) {
        int w = Math.max(1, bitmap.getWidth() / Math.max(1, factor * 4));
        int h = Math.max(1, bitmap.getHeight() / Math.max(1, factor * 4));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    // ---------------------------------------------------------------- cart (partner orders)

    /** Empties the partner order cart. */
    public static void ClearCart(Context context) {
        ACLiciousDBHelper.getInstance(context).getDB().delete("Licious", null, null);
    }

    /**
     * Sums the cart of a partner in a community: {item count, sub-total, tax}.
     */
    public static String[] SetCart(Context context, String partnerId, String partnerSlug, String commId) {
        int count = 0;
        double subTotal = 0, tax = 0;
        try (Cursor c = ACLiciousDBHelper.getInstance(context).getDB().rawQuery(
                "SELECT * FROM Licious WHERE partner_slug = ? AND community_id = ?",
                new String[]{partnerSlug, commId})) {
            int qtyIdx = c.getColumnIndex("quantity");
            int priceIdx = c.getColumnIndex("price");
            int taxIdx = c.getColumnIndex("tax_price");
            while (c.moveToNext()) {
                int qty = qtyIdx >= 0 ? parseInt(c.getString(qtyIdx)) : 1;
                count += qty;
                if (priceIdx >= 0) subTotal += qty * parseDouble(c.getString(priceIdx));
                if (taxIdx >= 0) tax += qty * parseDouble(c.getString(taxIdx));
            }
        }
        return new String[]{String.valueOf(count), String.valueOf(subTotal), String.valueOf(tax)};
    }

    private static int parseInt(String s) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return 0; }
    }

    /** The number in s, or 0 when it holds none. */
    public static double parseDouble(String s) {
        try { return Double.parseDouble(s.trim()); } catch (Exception e) { return 0; }
    }

    // ---------------------------------------------------------------- rating popup

    /** Remembers what the user just did with a partner, so the rating popup can ask about it. */
    public static void setpartnerSlug(String slug, SharedPreferences preferences, Boolean isPartner) {
        preferences.edit().putString("rating_identifier", slug)
                .putBoolean("rating_identifier_is_partner", Boolean.TRUE.equals(isPartner))
                .putString("show_rating_popup", "true").apply();
    }

    /** Shows the rating popup about the remembered action, if there is one. */
    public static void checkratingidentifier(Context context, View view) {
        String identifier = prefs(context).getString("rating_identifier", "");
        if (!TextUtils.isEmpty(identifier) && "true".equals(prefs(context).getString("show_rating_popup", ""))) {
            new RatingDialog(context, identifier, view).show_rating_dialog();
        }
    }

    // ---------------------------------------------------------------- analytics

    public static void setAnalayticUserActions(String action, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("user_action", action);
        ACAndroidApplication.getFirebaseIntance().logEvent(action, bundle);
    }

    public static void setDynamicsAnalayticUserActions(String action, Context context) {
        setAnalayticUserActions(action, context);
    }

    public static void setFirebaseUserProperty(String name, String value) {
        ACAndroidApplication.getFirebaseIntance().setUserProperty(name, value);
    }

    public static void logEventToAnalytics(String event, String description, String screen) {
        Bundle bundle = new Bundle();
        bundle.putString("description", description);
        bundle.putString("screen", screen);
        ACAndroidApplication.getFirebaseIntance().logEvent(event, bundle);
    }

    public static void logEventToFirebase(Context context, String event, Map<String, ?> params) {
        Bundle bundle = new Bundle();
        if (params != null) for (Map.Entry<String, ?> e : params.entrySet()) bundle.putString(e.getKey(), String.valueOf(e.getValue()));
        ACAndroidApplication.getFirebaseIntance().logEvent(event, bundle);
    }

    // ---------------------------------------------------------------- notifications

    public static NotificationCompat.Builder getNotificationBuilder(Context context) {
        String channel = "cymevo_default";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel(channel) == null) {
                nm.createNotificationChannel(new NotificationChannel(channel, "General", NotificationManager.IMPORTANCE_HIGH));
            }
        }
        return new NotificationCompat.Builder(context, channel)
                .setSmallIcon(R.drawable.notification_logo)
                .setAutoCancel(true);
    }

    /** Shows a pushed message through the generic notification handler. */
    public void triggerNotification(Context context, Intent intent) {
        triggerNotification(context, intent.getExtras());
    }

    public void triggerNotification(Context context, Bundle extras) {
        if (extras == null || extras.isEmpty()) return;
        GcmNotificationHandler handler = null;
        try {
            handler = GcmNotificationFactory.getHandler(Integer.parseInt(String.valueOf(extras.get("notify_choice"))));
        } catch (NumberFormatException e) {
            Log.w(TAG, "triggerNotification: notify_choice " + extras.get("notify_choice"));
        }
        if (handler == null) handler = new ReadOnlyGcmNotification();
        handler.setGcmNotificationData(extras, context);
        String id = extras.getString("notification_id", String.valueOf(System.currentTimeMillis() % Integer.MAX_VALUE));
        // As the visitor path does: kept in the inbox (the Notifications tab) under the id its tap carries, and the badge told;
        // only with the subject (display_message) that the inbox's rows show.
        Date now = new Date();
        extras.putString("notification_time", new SimpleDateFormat("dd-MMMM-yyyy hh:mm:ss a", Locale.getDefault()).format(now));
        extras.putString("unique_id", id);
        String title = handler.getTitleString();
        try {
            handler.modifyBundle();
            if (handler.notification_data.getString("display_message") != null) {
                ACNotificationDataSource.Insert_into_db(handler.notification_data, context, id, title, now);
                context.sendBroadcast(new Intent("UPDATE_NOTIFICATION_BADGE"));
            }
        } catch (org.json.JSONException | ParseException e) {
            Log.w(TAG, "triggerNotification: not kept in the inbox", e);
        }
        handler.displayNotification(id);
    }
    /**
     * How far a dd/MM/yyyy date lies from today, in years, months and days, e.g. "1 year 2 months
     * ago" or "3 days left"; "Today" for today and "" for a date that cannot be read.
     */
    public String printDifference(String date) {
        Calendar then = Calendar.getInstance(), now = Calendar.getInstance();
        try {
            then.setTime(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(date));
        } catch (ParseException | NullPointerException e) {
            return "";
        }
        now.set(Calendar.HOUR_OF_DAY, 0); now.set(Calendar.MINUTE, 0); now.set(Calendar.SECOND, 0); now.set(Calendar.MILLISECOND, 0);
        boolean past = then.before(now);
        Calendar from = past ? then : now, to = past ? now : then;
        int years = to.get(Calendar.YEAR) - from.get(Calendar.YEAR);
        int months = to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
        int days = to.get(Calendar.DAY_OF_MONTH) - from.get(Calendar.DAY_OF_MONTH);
        if (days < 0) {
            months--;
            Calendar prev = (Calendar) to.clone();
            prev.add(Calendar.MONTH, -1);
            days += prev.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        if (months < 0) { years--; months += 12; }
        StringBuilder sb = new StringBuilder();
        if (years > 0) sb.append(years).append(years == 1 ? " year " : " years ");
        if (months > 0) sb.append(months).append(months == 1 ? " month " : " months ");
        if (days > 0) sb.append(days).append(days == 1 ? " day " : " days ");
        if (sb.length() == 0) return "Today";
        return sb.append(past ? "ago" : "left").toString();
    }
}
