/*
 * Static helpers shared across screens: they pick file-type icons, colour the status bar, keep
 * short recent-visitor lists in one preferences file, show custom toasts, relabel dates against
 * the device's current day, and open yes/no bottom sheets. The preference writers all share the
 * static editor field, and each one reassigns it from getData before writing. Recent lists are
 * stored as comma-joined strings and are split back into lists on each save. Every dialog method
 * inflates the same layout and wires its buttons inside the show listener, then reports the user's
 * choice through OnSuccess.
 */
package com.cymevo.revamp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HelperClass {

    /**
     * Shared by every save method. Each call overwrites it with a fresh editor before use, so it
     * only ever holds the editor from the most recent call.
     */
    public static SharedPreferences.Editor editor;
    /**
     * Name of the single private preferences file that getData opens for every read and write
     * here.
     */
    private static String PREF_NAME = "LoginScreen";

    /**
     * The switch is case-sensitive, so callers should pass the lower-cased result of getExt. For
     * example, "PNG" matches no case and falls to the PDF icon, as does any unlisted extension
     * including "pdf" itself. A null or empty extension gives the document icon.
     */
    public static Drawable getImageDrawable(String file, Context context) {

        if (!TextUtils.isEmpty(file)) {
            switch (file) {
                case "ppt":
                    return context.getResources().getDrawable(R.drawable.powerpoint_ic);
                case "docx":
                case "doc":
                    return context.getResources().getDrawable(R.drawable.document_icon);
                case "png":
                case "jpeg":
                case "jpg":
                    return context.getResources().getDrawable(R.drawable.img_ic);
                case "xlsx":
                case "xls":
                    return context.getResources().getDrawable(R.drawable.excel_ic);
                default:
                    return context.getResources().getDrawable(R.drawable.r_pdf_icon);
            }
        } else {
            return context.getResources().getDrawable(R.drawable.document_icon);

        }


    }

    /**
     * Returns the text after the last dot, lower-cased. For example, "Report.Final.PDF" has its
     * last dot at index 12 and yields "pdf". With no dot (index -1) or a leading dot only (index
     * 0) it returns null, and a trailing dot as in "a." yields "".
     */
    public static String getExt(String filePath) {
        int strLength = filePath.lastIndexOf(".");
        if (strLength > 0)
            return filePath.substring(strLength + 1).toLowerCase();
        return null;
    }

    /**
     * setSystemUiVisibility replaces the whole flag value, so any other system UI flags set
     * earlier are cleared and only the light navigation bar flag remains.
     */
    public static void setStatusbar(Activity activity) {
        Window window = activity.getWindow();
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        window.setStatusBarColor(activity.getResources().getColor(R.color.color_141416));

    }

    /**
     * Records a guest visitor under "recent_visitors". The first entry is stored bare, with no
     * trailing comma, and later rewrites add a comma after every entry. Both forms read back the
     * same because split drops trailing empty strings. A name already in the list is neither
     * re-added nor moved.
     */
    public static void saveRecentGuestVisitors(String selectedVisitor, Context context) {

        SharedPreferences prefs = getData(context);
        editor = prefs.edit();

        String recentVisitorsPreferences = prefs.getString("recent_visitors", "");

        List<String> note = new ArrayList<>();


        if (TextUtils.isEmpty(recentVisitorsPreferences)) {
            if (!TextUtils.isEmpty(selectedVisitor)) {
                editor.putString("recent_visitors", selectedVisitor);
            }
        } else {
            // split(",") discards trailing empty strings, so "A,B," yields [A, B] and the trailing
            // comma written below does not create a blank entry.
            String par_Str_arr[] = recentVisitorsPreferences.split(",");
            List<String> projectList = Arrays.asList(par_Str_arr);
            // Arrays.asList is fixed-size, so it is copied into an ArrayList to allow the remove
            // and add below.
            ArrayList<String> arrayVisitorsList = new ArrayList<>(projectList);


            // keep at most five recent entries, dropping the oldest
            if (arrayVisitorsList.size() == 5 && !TextUtils.isEmpty(selectedVisitor) && !arrayVisitorsList.contains(selectedVisitor)) {
                arrayVisitorsList.remove(0);
            }

            // Repeating a stored name leaves the list and its order unchanged. For example, with
            // "A,B,C,D,E," stored, adding "F" first drops "A" and then gives "B,C,D,E,F,".
            if (!arrayVisitorsList.contains(selectedVisitor))
                if (!TextUtils.isEmpty(selectedVisitor))
                    arrayVisitorsList.add(selectedVisitor);


            // Rebuilds the stored string with a comma after every entry.
            String ss = "";
            for (String s : arrayVisitorsList) {
                ss += s + ",";

            }

            editor.putString("recent_visitors", ss);

        }
        // commit writes synchronously, so a read right after this sees the new list. It also runs
        // when nothing was put, for example on an empty selection with an empty store.
        editor.commit();

    }

    /**
     * Same list logic as saveRecentGuestVisitors, but the key depends on service:
     * "delivery_service" maps to "recent_delivery", "cab_service" to "recent_cab", and anything
     * else to "recent_service". service must not be null, because equals is called on it.
     */
    public static void saveRecentServiceVisitors(String selectedVisitor, Context context, String service) {

        SharedPreferences prefs = getData(context);
        editor = prefs.edit();
        String visitor;

        if (service.equals("delivery_service")) {
            visitor = "recent_delivery";
        } else if (service.equals("cab_service")) {
            visitor = "recent_cab";
        } else
            visitor = "recent_service";


        // Each service kind keeps its own five-entry list inside the same preferences file.
        String recentVisitorsPreferences = prefs.getString(visitor, "");

        List<String> note = new ArrayList<>();


        if (TextUtils.isEmpty(recentVisitorsPreferences)) {
            if (!TextUtils.isEmpty(selectedVisitor)) {
                editor.putString(visitor, selectedVisitor);
            }
        } else {
            String par_Str_arr[] = recentVisitorsPreferences.split(",");
            List<String> projectList = Arrays.asList(par_Str_arr);
            ArrayList<String> arrayVisitorsList = new ArrayList<>(projectList);


            // keep at most five recent entries, dropping the oldest
            if (arrayVisitorsList.size() == 5 && !TextUtils.isEmpty(selectedVisitor) && !arrayVisitorsList.contains(selectedVisitor)) {
                arrayVisitorsList.remove(0);
            }

            if (!arrayVisitorsList.contains(selectedVisitor))
                if (!TextUtils.isEmpty(selectedVisitor))
                    arrayVisitorsList.add(selectedVisitor);


            String ss = "";
            for (String s : arrayVisitorsList) {
                ss += s + ",";

            }

            editor.putString(visitor, ss);

        }
        editor.commit();

    }

    /**
     * Every helper reads and writes through this one file in private mode.
     */
    public static SharedPreferences getData(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Any exception while inflating, looking up the text view or showing falls back to a plain
     * system toast with the same message. The custom toast is built on the application context,
     * not the activity.
     */
    public static void showCustomToast(Activity activity, String msg) {
        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.r_custom_toast_layout,
                    activity.findViewById(R.id.custom_toast_layout_id));
            TextView text = layout.findViewById(R.id.text);
            text.setText(msg);

            Toast toast = new Toast(ACAndroidApplication.getContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        } catch (Exception e) {
            Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Same as showCustomToast, but the inflated layout gets the rounded red background drawable.
     */
    public static void showCustomErrorToast(Activity activity, String msg) {
        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.r_custom_toast_layout,
                    activity.findViewById(R.id.custom_toast_layout_id));
            layout.setBackground(ContextCompat.getDrawable(activity, R.drawable.r_bg_rounded_red_rectangle));
            TextView text = layout.findViewById(R.id.text);
            text.setText(msg);

            Toast toast = new Toast(ACAndroidApplication.getContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        } catch (Exception e) {
            Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * color is an ARGB int applied as a flat background. A null color throws while unboxing inside
     * the try, so it falls back to the plain toast.
     */
    public static void showCustomErrorToast(Activity activity, String msg, Integer color) {
        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.r_custom_toast_layout,
                    activity.findViewById(R.id.custom_toast_layout_id));
            layout.setBackgroundColor(color);
            TextView text = layout.findViewById(R.id.text);
            text.setText(msg);

            Toast toast = new Toast(ACAndroidApplication.getContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        } catch (Exception e) {
            Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Labels a "dd/MM/yyyy" date as Tomorrow, Yesterday or Today against the device clock. Any
     * other date is shown as "dd MMM yyyy". Unparseable input is returned unchanged.
     */
    public static String checkTodayOrTomorrowDate(String dateStr) {

        // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into the
        // next month instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date strDate = null;
        try {
            strDate = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateStr;
        }
        // Moving the parsed midnight back one day detects tomorrow. For example, with today the
        // 10th, an input of the 11th minus one day lands on the 10th and gives "Tomorrow". Adding
        // a day detects yesterday the same way.
        if (DateUtils.isToday(strDate.getTime() - DateUtils.DAY_IN_MILLIS)) {
            return "Tomorrow";

        } else if (DateUtils.isToday(strDate.getTime() + DateUtils.DAY_IN_MILLIS)) {
            return "Yesterday";
        }
        if (DateUtils.isToday(strDate.getTime())) {
            return "Today";
        }
        // Any other date is formatted in the device locale. For example, "05/03/2021" becomes "05
        // Mar 2021".
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(strDate);
    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" into the day and short month joined by a non-breaking space, so
     * the label cannot wrap between them. For example, "2021-03-05 14:20:00" becomes "05 Mar".
     * Unparseable input is returned unchanged.
     */
    public static String parseDateTime(String strCurrentDate) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat outFormat = new SimpleDateFormat("dd\u00A0MMM", Locale.getDefault());
        String goal = "";
        try {
            goal = outFormat.format(inputFormat.parse(strCurrentDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return strCurrentDate;
        }
        return goal;
    }

    /**
     * Works like checkTodayOrTomorrowDate, but the caller supplies the input pattern and the
     * fallback output has no year. isToday only checks the calendar day, so any time of day in the
     * input still matches.
     */
    public static String parseDate(String strCurrentDate, String format) {

        SimpleDateFormat inputFormat = new SimpleDateFormat(format, Locale.getDefault());
        try {
            Date strDate = inputFormat.parse(strCurrentDate);

            if (DateUtils.isToday(strDate.getTime() - DateUtils.DAY_IN_MILLIS)) {
                return "Tomorrow";
            } else if (DateUtils.isToday(strDate.getTime() + DateUtils.DAY_IN_MILLIS)) {
                return "Yesterday";
            }
            if (DateUtils.isToday(strDate.getTime())) {
                return "Today";
            }
            return new SimpleDateFormat("dd MMM", Locale.getDefault()).format(strDate);


        } catch (ParseException e) {
            e.printStackTrace();
            return strCurrentDate;
        }
    }

    /**
     * Reads system resources, so this is the full display width in pixels, not any one window's
     * width.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Math.round rounds halves up. For example, 10dp at density 2.75 is 27.5 and becomes 28, and
     * 16dp becomes exactly 44.
     */
    public static int dpToPX(Resources resources, int dp) {
        return Math.round(
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()
                )
        );
    }

    /**
     * Tomorrow gives "Tomorrow at 02:30 PM" and today gives "Today at 02:30 PM". Every other date,
     * yesterday included, gives "05 Mar 02:30 PM", joined with non-breaking spaces. Unparseable
     * input is returned unchanged.
     */
    public static String parseDateAndTime(String strCurrentDate, String format) {

        SimpleDateFormat inputFormat = new SimpleDateFormat(format);
        SimpleDateFormat outFormatTime = new SimpleDateFormat("hh:mm\u00A0a", Locale.getDefault());
        SimpleDateFormat outFormatAll = new SimpleDateFormat("dd\u00A0MMM\u00A0hh:mm\u00A0a", Locale.getDefault());
        String goal = "";
        try {

            Date strDate = inputFormat.parse(strCurrentDate);

            if (DateUtils.isToday(strDate.getTime() - DateUtils.DAY_IN_MILLIS)) {
                goal = "Tomorrow at " + outFormatTime.format(new SimpleDateFormat(format, Locale.getDefault()).parse(strCurrentDate));
                return goal;

            }

            if (DateUtils.isToday(strDate.getTime())) {
                goal = "Today at " + outFormatTime.format(new SimpleDateFormat(format, Locale.getDefault()).parse(strCurrentDate));
                return goal;
            }

            goal = outFormatAll.format(new SimpleDateFormat(format, Locale.getDefault()).parse(strCurrentDate));

        } catch (ParseException e) {
            e.printStackTrace();
            return strCurrentDate;
        }
        return goal;
    }

    /**
     * type is matched ignoring case against "string", "integer" and "bool". Non-numeric text such
     * as "12a" makes parseInt throw NumberFormatException. parseBoolean gives false for anything
     * except "true" in any case. An unknown type puts nothing, but apply still runs; apply updates
     * memory at once and writes to disk in the background.
     */
    public static void saveSharedPrefrences(String key, String value, String type, Context context) {

        editor = getData(context).edit();
        if (type.equalsIgnoreCase("string")) {
            editor.putString(key, value);
        } else if (type.equalsIgnoreCase("integer")) {
            editor.putInt(key, Integer.parseInt(value));
        } else if (type.equalsIgnoreCase("bool")) {
            editor.putBoolean(key, Boolean.parseBoolean(value));
        }
        editor.apply();
    }

    /**
     * Same flag reset as setStatusbar, with the status bar set to the light_transparent colour.
     */
    public static void transParentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        window.setStatusBarColor(activity.getResources().getColor(R.color.light_transparent));
    }

    /**
     * Loads the URL as a bitmap cropped to a circle, with the profile drawable shown while loading
     * and on error. Glide.with(context) ties the request to that context's lifecycle.
     */
    public static void setImageWithGlide(Context context, String baseUrl, ImageView imageView) {
        RequestBuilder<Bitmap> requestOptions;
        requestOptions = Glide.with(context).
                asBitmap()
                .error(R.drawable.profile)
                .placeholder(R.drawable.profile)
                .circleCrop();
        requestOptions.load(baseUrl);
        requestOptions.into(imageView);
    }

    /**
     * The new format comes before the previous one in the argument order. For example,
     * ("2021-03-05", "dd/MM/yyyy", "yyyy-MM-dd") returns "05/03/2021". Unparseable input is
     * returned unchanged.
     */
    public static String getFormatDate(String currentDate, String newFormat, String prevFormat) {
        String goal = "";
        SimpleDateFormat inputFormat = new SimpleDateFormat(prevFormat);//prevFormat
        SimpleDateFormat outFormat = new SimpleDateFormat(newFormat, Locale.getDefault());//newFormat

        try {
            goal = outFormat.format(inputFormat.parse(currentDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return currentDate;
        }
        return goal;
    }

    /**
     * Uses a fixed delete title, the given text as the description and a red Yes button. Yes
     * dismisses and calls onSuccess(), and No dismisses and calls onFailure("no"). Dismissing by
     * back press or swipe calls neither, because no cancel listener is set.
     */
    public static void showDeleteConfirm(Context context, String title, OnSuccess onSuccess) {

        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        dialog.setContentView(R.layout.fragment_display_over_permission_bottom_dialog);
        // Views are looked up and wired each time the sheet is shown, once its content is
        // attached.
        dialog.setOnShowListener((dialogInterface) -> {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
            TextView textTitle = bottomSheetDialog.findViewById(R.id.title);
            TextView description = bottomSheetDialog.findViewById(R.id.description);
            textTitle.setText("Are you sure to delete it?");
            description.setText(title);
            TextView tvNo = bottomSheetDialog.findViewById(R.id.tv_no);
            tvNo.setText("No");
            TextView tvYes = bottomSheetDialog.findViewById(R.id.tv_yes);
            tvYes.setText("Yes");
            tvYes.setBackgroundResource(R.drawable.r_red_background_btn);
            tvNo.setOnClickListener(v -> {
                // The sheet is dismissed before the callback runs, in both buttons.
                dialog.dismiss();
                onSuccess.onFailure("no");
            });
            tvYes.setOnClickListener(v -> {
                dialog.dismiss();
                onSuccess.onSuccess();
            });

        });
        dialog.show();
    }

    /**
     * Same flow as showDeleteConfirm, but the title and description come from the caller. Yes is
     * always red.
     */
    public static void showExitConfirm(Context context, String title, String desc, OnSuccess onSuccess) {

        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        dialog.setContentView(R.layout.fragment_display_over_permission_bottom_dialog);
        dialog.setOnShowListener((dialogInterface) -> {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
            TextView textTitle = bottomSheetDialog.findViewById(R.id.title);
            TextView description = bottomSheetDialog.findViewById(R.id.description);
            textTitle.setText(title);
            description.setText(desc);
            TextView tvNo = bottomSheetDialog.findViewById(R.id.tv_no);
            tvNo.setText("No");
            TextView tvYes = bottomSheetDialog.findViewById(R.id.tv_yes);
            tvYes.setText("Yes");
            tvYes.setBackgroundResource(R.drawable.r_red_background_btn);
            tvNo.setOnClickListener(v -> {
                dialog.dismiss();
                onSuccess.onFailure("no");
            });
            tvYes.setOnClickListener(v -> {
                dialog.dismiss();
                onSuccess.onSuccess();
            });

        });
        dialog.show();
    }

    /**
     * Yes turns red only when setRedBackground is true; otherwise it keeps the layout's own
     * background.
     */
    public static void showDeleteConfirm(boolean setRedBackground, Context context, String title, String desc, OnSuccess onSuccess) {

        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        dialog.setContentView(R.layout.fragment_display_over_permission_bottom_dialog);
        dialog.setOnShowListener((dialogInterface) -> {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
            TextView textTitle = bottomSheetDialog.findViewById(R.id.title);
            TextView description = bottomSheetDialog.findViewById(R.id.description);
            textTitle.setText(title);
            description.setText(desc);
            TextView tvNo = bottomSheetDialog.findViewById(R.id.tv_no);
            tvNo.setText("No");
            TextView tvYes = bottomSheetDialog.findViewById(R.id.tv_yes);
            tvYes.setText("Yes");
            if (setRedBackground)
                tvYes.setBackgroundResource(R.drawable.r_red_background_btn);
            tvNo.setOnClickListener(v -> {
                dialog.dismiss();
                onSuccess.onFailure("no");
            });
            tvYes.setOnClickListener(v -> {
                dialog.dismiss();
                onSuccess.onSuccess();
            });

        });
        dialog.show();
    }

    /**
     * Every label is supplied by the caller. cancelable is unboxed by setCancelable, so a null
     * value throws before show. With false, back press and outside taps do not close the sheet, so
     * the user must pick a button. A null setRedBackground throws inside the show listener.
     */
    public static void showConfirmWithAction(Boolean cancelable, Boolean setRedBackground, Context context, String title, String desc, String yes, String no, OnSuccess onSuccess) {

        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        dialog.setContentView(R.layout.fragment_display_over_permission_bottom_dialog);
        dialog.setOnShowListener((dialogInterface) -> {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
            TextView textTitle = bottomSheetDialog.findViewById(R.id.title);
            TextView description = bottomSheetDialog.findViewById(R.id.description);
            textTitle.setText(title);
            description.setText(desc);
            TextView tvNo = bottomSheetDialog.findViewById(R.id.tv_no);
            tvNo.setText(no);
            TextView tvYes = bottomSheetDialog.findViewById(R.id.tv_yes);
            if (setRedBackground)
                tvYes.setBackgroundResource(R.drawable.r_red_background_btn);
            tvYes.setText(yes);
            tvNo.setOnClickListener(v -> {
                dialog.dismiss();
                onSuccess.onFailure("no");
            });
            tvYes.setOnClickListener(v -> {
                dialog.dismiss();
                onSuccess.onSuccess();
            });

        });
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * Returns true only when date parses and falls strictly before today. Today is formatted and
     * re-parsed with the same pattern, which drops fields the pattern lacks. For example, with
     * "dd/MM/yyyy", today's date compares equal and gives false, while yesterday gives true. A
     * parse failure gives false.
     */
    public static boolean compareWithTodayDate(String date, String dateFormat) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = format.parse(date);
            String currentDate = format.format(new Date());
            d2 = format.parse(currentDate);
            if (d1.before(d2))
                return true;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses a fixed cancel title with the caller's text and a red Yes button. The callbacks behave
     * as in showDeleteConfirm.
     */
    public static void showCancelConfirm(Context context, String desc, OnSuccess onSuccess) {

        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        dialog.setContentView(R.layout.fragment_display_over_permission_bottom_dialog);
        dialog.setOnShowListener((dialogInterface) -> {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
            TextView textTitle = bottomSheetDialog.findViewById(R.id.title);
            TextView description = bottomSheetDialog.findViewById(R.id.description);
            textTitle.setText("Are you sure to cancel it?");
            description.setText(desc);
            TextView tvNo = bottomSheetDialog.findViewById(R.id.tv_no);
            tvNo.setText("No");
            TextView tvYes = bottomSheetDialog.findViewById(R.id.tv_yes);
            tvYes.setText("Yes");
            tvYes.setBackgroundResource(R.drawable.r_red_background_btn);
            tvNo.setOnClickListener(v -> {
                dialog.dismiss();
                onSuccess.onFailure("no");
            });
            tvYes.setOnClickListener(v -> {
                dialog.dismiss();
                onSuccess.onSuccess();
            });

        });
        dialog.show();
    }


}
