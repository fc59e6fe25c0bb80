package com.cymevo.customviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.util.ACHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.warkiz.widget.IndicatorSeekBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to apply theme colors to application elements like, text, background and others elements which needed
 * to change based on theme choice.
 * <p>
 * The Colors are obtained from {@literal android getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)}
 * <p>
 * The object of this class will be obtained from ${@link #getInstance()} method.
 * </p>
 * To apply theme changes to pass root view of the screen to this method.
 * if root view is nested, we can pass the nested view also
 * <p>
 * Internally this class will recursively check each view and their sub views and get the content description
 * of the element.
 * <p>
 * The content description helps to decide which color type to apply to that element.
 * </p>
 * <b>Note : <br> Due to limitation with Android Views and its internal classes low level implementation,
 * the text color need to be applied manually to their internal files files which is outside the scope of
 * ${@link MultiThemeController}</b>
 * <p>
 * <p><u>Example Usage: </u></p>
 * Need to change theme color of list of text views to theme color
 * <pre>
 *      <code>
 *      linearLayout.findViewsWithText(views2,"Hello",1);
 * <p>
 *      for (View view : views2) {
 *          controller.ChangeColor(view);
 *      }
 *      </code>
 *
 * </pre>
 */
public class MultiThemeController {

    //An instance of MultiThemeController is represented by  mInstance
    static MultiThemeController mInstance;

    //Holds color value for theme color
    private static int Theme_Colour;
    //Holds color value for section header color
    private static int Section_Header_Color;
    //Holds color value for primary text
    private static int Primary_Text_Color;
    //Holds color value for secondary text
    private static int Secondary_Text_Color;

    /**
     * Status bar colour. It comes from the white resource unless the theme JSON has a non-blank
     * top_notch_bg_color.
     */
    private static int Status_bar_colour;

    /**
     * Trimmed text of primary_text_color as stored, for example "#FF0000". initDefaultColours
     * resets it.
     */
    private static String Primary_Text_Color_str="";

    /**
     * Only written on API 21 and above. Below that it keeps its initial true, though ChangeColor
     * does nothing there.
     */
    private static boolean is_theme_available = true;

    /**
     * Each call builds a new instance and re-reads preferences, so a saved theme takes effect at
     * once. The colours are static, so instances handed out earlier see the new values too.
     */
    public static synchronized MultiThemeController getInstance() {//Create the object

        if(Build.VERSION.SDK_INT<21){
            //Don't change the colours.
            initDefaultColours();
            mInstance = new MultiThemeController();
        }else{
            // Defaults load first, so any key that is missing or blank in the JSON keeps its
            // default colour.
            initDefaultColours();
            mInstance = new MultiThemeController();
            //Get the theme_preference
            String theme_preference = ACAndroidApplication.getContext()
                    .getSharedPreferences("LoginScreen",
                            Context.MODE_PRIVATE).getString("theme_preference", null);
            //Check if theme_preference is available or not.
            //If available, then update. If not then leave it default.
            if (theme_preference != null && theme_preference.length() > 0) {//Check if available or not
                JSONObject response_data = null;
                // Any JSONException or invalid colour restores every default and marks the theme
                // unavailable, even if some keys were already applied.
                try {
                    response_data = new JSONObject(theme_preference);
                    is_theme_available = true;
                    //Use theme_color as the colour
                    if (response_data.has("theme_color") && ACHelper.removeNullFromString(response_data.getString("theme_color").trim()).length() > 0) {
                        Theme_Colour = Color.parseColor(response_data.getString("theme_color").trim());
                    }
                    //Get Primary Text Color
                    if (response_data.has("primary_text_color") && ACHelper.removeNullFromString(response_data.getString("primary_text_color").trim()).length() > 0) {
                        Primary_Text_Color = Color.parseColor(response_data.getString("primary_text_color").trim());
                        // Only the primary text colour is also kept as a string.
                        Primary_Text_Color_str = response_data.getString("primary_text_color").trim();
                    }
                    //Get Secondary Color
                    if (response_data.has("secondary_text_color") && ACHelper.removeNullFromString(response_data.getString("secondary_text_color").trim()).length() > 0) {
                        Secondary_Text_Color = Color.parseColor(response_data.getString("secondary_text_color").trim());
                    }
                    //Get Section Header Color
                    if (response_data.has("section_header_text_color") && ACHelper.removeNullFromString(response_data.getString("section_header_text_color").trim()).length() > 0) {
                        Section_Header_Color = Color.parseColor(response_data.getString("section_header_text_color").trim());
                    }

                    //Status Bar.
                    if(response_data.has("top_notch_bg_color") && ACHelper.removeNullFromString(response_data.getString("top_notch_bg_color").trim()).length()>0){
                        Status_bar_colour = Color.parseColor(response_data.getString("top_notch_bg_color").trim());
                    }


                } catch (JSONException | IllegalArgumentException e) {
                    //Error occurred to parse the theme preference to JSON. Hence Default Colour...
                    initDefaultColours();

                    //Set theme availability as false
                    is_theme_available = false;
                    e.printStackTrace();
                }

            }else{
                // No stored theme: colours stay at the defaults and ChangeColor becomes a no-op.
                initDefaultColours();
                //Set theme availability as false
                is_theme_available = false;
            }

        }
        return mInstance;
    }

    /**
     * This method is used to apply colors to application element like ${@link android.widget.TextView},
     * ${@link android.view.ViewGroup}, ${@link android.widget.Button}, ${@link android.widget.EditText}
     * ${@link View} etc are changed
     * <p>
     * Note: To enable color change to any new UI element, create new statement on this method
     *
     * @param root Root view of application activity is passed to this method that contain reference
     *             to sub view and their elements. The method will obtains internal element
     *             and apply changes to them which will seamlessly passed the reference back to
     *             activity root.
     */
    public void ChangeColor(View root) {
        if(Build.VERSION.SDK_INT<21) return;
        if (root == null) {
            return;
        }
        //If no changes to theme, then no colur changes
        if(!is_theme_available) return;
        // check if root need to apply light or bold version

        Typeface regularTypeface;
        // A tag of any value selects the regular font. Untagged views get the medium font.
        Object tag = root.getTag();
        if (tag != null) {
            regularTypeface = getTypeFace(true);
        } else {
            regularTypeface = getTypeFace(false);
        }

        // Branch order matters. AppCompatButton is a TextView and must be checked first. CheckBox,
        // SwitchCompat and EditText are handled inside the TextView branch, and
        // FloatingActionButton inside the ImageView branch.
        if (root instanceof androidx.appcompat.widget.AppCompatButton) {
            AppCompatButton bt = (AppCompatButton) root;
            if(bt!=null) {
                bt.setTypeface(regularTypeface);
                Drawable[] hasDrawable = bt.getCompoundDrawables();
                for(Drawable drawable:hasDrawable){
                    if(drawable!=null){
                        // Any compound drawable tints the icons and the text with the theme
                        // colour. The description checks below can still override the text or
                        // background.
                        drawable.setColorFilter(new PorterDuffColorFilter(Theme_Colour, PorterDuff.Mode.SRC_IN));
                        bt.setTextColor(Theme_Colour);
                    }
                }
                if (bt.getContentDescription() != null) {
                    // Descriptions are compared case-insensitively with string resources, so the
                    // layout text must match a resource value.
                    if (bt.getContentDescription().toString().equalsIgnoreCase(ACAndroidApplication.getContext().getResources().getString(R.string.button_primary_colour_bg)))
                        bt.setBackgroundColor(Theme_Colour);
                    else if (bt.getContentDescription().toString().equalsIgnoreCase(ACAndroidApplication.getContext().getResources().getString(R.string.section_header)))
                        bt.setTextColor(Section_Header_Color);
                }
            }
        } else if (root instanceof TextView) {
            TextView tv = (TextView) root;
            if(tv.getContentDescription()!=null) {
                String des = tv.getContentDescription().toString();
            }
            // TextViews without a content description are left untouched, font included.
            if (tv != null && tv.getContentDescription()!=null) {
                Drawable[] hasDrawable = tv.getCompoundDrawables();
                for(Drawable drawable:hasDrawable){
                    if(drawable!=null){
                        drawable.setColorFilter(new PorterDuffColorFilter(Theme_Colour, PorterDuff.Mode.SRC_IN));
                    }
                }
                if (tv.getContentDescription().toString().equalsIgnoreCase(ACAndroidApplication.getContext().getResources().getString(R.string.section_header))) {
                    tv.setTextColor(Section_Header_Color);
                } else if (tv.getContentDescription().toString().equalsIgnoreCase(ACAndroidApplication.getContext().getResources().getString(R.string.secondary_text))) {
                    tv.setTextColor(Secondary_Text_Color);
                } else if (tv.getContentDescription().toString().equalsIgnoreCase(ACAndroidApplication.getContext().getResources().getString(R.string.primary_text))) {
                    tv.setTextColor(Primary_Text_Color);
                } else if (tv.getContentDescription().toString().equalsIgnoreCase(ACAndroidApplication.getContext().getResources().getString(R.string.button_primary_colour_bg))) {
                    tv.setTextColor(Theme_Colour);
                } else if (tv.getContentDescription().toString().equalsIgnoreCase(ACAndroidApplication.getContext().getResources().getString(R.string.text_view_bg_primary_colour))) {
                    tv.setBackgroundColor(Theme_Colour);
                } else if (tv.getContentDescription().toString().equalsIgnoreCase(ACAndroidApplication.getContext().getResources().getString(R.string.text_view_bg_secondary_colour))) {
                    tv.setBackgroundColor(Secondary_Text_Color);
                } else if(tv.getContentDescription().toString().equalsIgnoreCase(ACAndroidApplication.getContext().getResources().getString(R.string.check_box_bg))){

                    // Precondition: this description is only set on a CheckBox, the next two only
                    // on AppCompatRadioButton and SwitchCompat. Any other type throws
                    // ClassCastException.
                    CheckBox checkBox = (CheckBox) tv;

                    if(Build.VERSION.SDK_INT<21){
                        CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(Theme_Colour));
                    }else{
                        checkBox.setButtonTintList(ColorStateList.valueOf(Theme_Colour));// set new.
                    }

                }else if(tv.getContentDescription().toString().equalsIgnoreCase(ACAndroidApplication.getContext().getResources().getString(R.string.radio_btn_bg))){
                    AppCompatRadioButton radioButton = (AppCompatRadioButton) tv;
                    radioButton.setSupportButtonTintList(ColorStateList.valueOf(Theme_Colour));
                }
                else if(tv.getContentDescription().toString().equalsIgnoreCase(ACAndroidApplication.getContext().getResources().getString(R.string.switch_bg))){

                    SwitchCompat switchCompat = (SwitchCompat) tv;
                    // Set the default color of switch
                    int grey = Color.GRAY;
                    // Row order pairs with the colour arrays by index. Unchecked gets a grey
                    // track, checked gets the theme colour, and the thumb stays white in both
                    // states.
                    int[][] states = new int[][]{

                            new int[]{-android.R.attr.state_checked},  // unchecked
                            new int[]{android.R.attr.state_checked}    // checked
                    };
                    int[] trackColors = new int[]{
                            grey,
                            Theme_Colour
                    };
                    int[] thumbColors = new int[]{
                            Color.WHITE,
                            Color.WHITE
                    };
                    DrawableCompat.setTintList(
                            DrawableCompat.wrap(switchCompat.getThumbDrawable()),
                            new ColorStateList(states, thumbColors)
                    );
                    DrawableCompat.setTintList(
                            DrawableCompat.wrap(switchCompat.getTrackDrawable()),
                            new ColorStateList(states, trackColors)
                    );

                }else if (tv.getContentDescription().toString().equalsIgnoreCase(ACAndroidApplication.getContext().getResources().getString(R.string.change_border))) {
                    EditText et = (EditText) tv;
                    if (et != null) {
                        // Replaces the whole background with a 3px theme-coloured rectangle
                        // outline, so any earlier background is lost.
                        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
                        shapeDrawable.getPaint().setColor(Theme_Colour);
                        shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
                        shapeDrawable.getPaint().setStrokeWidth(3f);
                        et.setBackground(shapeDrawable);
                    }
                }

                // The font is set on every described TextView, whether or not its description
                // matched a case above.
                tv.setTypeface(regularTypeface);
            }
        }else if(root instanceof TextInputLayout){

            // TextInputLayout is a ViewGroup matched before the generic ViewGroup branches, so its
            // children are never visited.
            TextInputLayout textInputLayout = (TextInputLayout)root;
        }else if(root instanceof TextInputEditText){
            TextInputEditText textInputEditText = (TextInputEditText)root;

        }else if (root instanceof ImageView) {
            ImageView imv = (ImageView) root;
            if(imv!=null && imv.getContentDescription()!=null) {
                // Unlike the TextView branch, this comparison is case-sensitive.
                if (imv.getContentDescription().equals(ACAndroidApplication.getContext().getResources().getString(R.string.fab_button))) {
                    FloatingActionButton fab = (FloatingActionButton) root;
                    fab.setBackgroundTintList(ColorStateList.valueOf(Theme_Colour));
                    // Works on a new drawable from the constant state, mutated, so the white
                    // filter does not change the shared platform icon used elsewhere.
                    Drawable drawable = ACAndroidApplication.getContext().getResources().getDrawable(android.R.drawable.ic_input_add);
                    Drawable newdrawable = drawable.getConstantState().newDrawable();
                    newdrawable.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    fab.setImageDrawable(newdrawable);
                }else if(imv.getContentDescription().equals(ACAndroidApplication.getContext().getResources().getString(R.string.image_view_bg))){
                    imv.setBackgroundColor(Theme_Colour);
                }
                // Every ImageView with any description gets the theme tint, the FAB included.
                imv.setImageTintList(ColorStateList.valueOf(Theme_Colour));


            }
        }else if(root instanceof ProgressBar && !(root instanceof RatingBar)){
            ProgressBar progressBar = (ProgressBar) root;
            // Only the indeterminate drawable is tinted, by multiplying with the theme colour.
            if(progressBar!=null)
                progressBar.getIndeterminateDrawable().setColorFilter(Theme_Colour,PorterDuff.Mode.MULTIPLY);
        }else if (root instanceof ViewGroup && root.getId() == R.id.tool_bar) {
            androidx.appcompat.widget.Toolbar relativeLayout = (androidx.appcompat.widget.Toolbar) root;
            if(relativeLayout!=null){
                relativeLayout.setBackgroundColor(Theme_Colour);
                for (int i = 0; i < relativeLayout.getChildCount(); i++) {
                    View subChild = relativeLayout.getChildAt(i);
                    if (subChild instanceof TextView && ((TextView) subChild).getText().equals(relativeLayout.getTitle())) {
                        //No more color changes.
                        break;
                    }
                }
            }

        } else if (root instanceof ViewGroup && root.getContentDescription() != null) {
            ViewGroup relativeLayout = (ViewGroup) root;
            relativeLayout.setBackgroundColor(Theme_Colour);
        } else if (root instanceof ViewGroup && root.getId() != R.id.tool_bar) {

            // Recursion happens only here, depth first, children in index order.
            ViewGroup parent = (ViewGroup) root;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                ChangeColor(child);
            }

        }else if(root instanceof RatingBar){
            RatingBar ratingBar = (RatingBar) root;
            DrawableCompat.setTint(ratingBar.getProgressDrawable(),Theme_Colour);
        }else if(root instanceof IndicatorSeekBar){
            IndicatorSeekBar seekBar = (IndicatorSeekBar) root;
            seekBar.thumbColor(Theme_Colour);
            seekBar.tickTextsColor(Theme_Colour);
            seekBar.tickMarksColor(Secondary_Text_Color);
        } else if (root instanceof View && root != null && root.getContentDescription() != null) {
            // A plain View is coloured only when its description is bg_required.
            if(root.getContentDescription().toString().equalsIgnoreCase(ACAndroidApplication.getContext().getResources().getString(R.string.bg_required))){
                root.setBackgroundColor(Theme_Colour);
            }
        }

    }


    /**
     * This method returns the Primary color the application.
     * The primary can be applied in many ways like to Text, background.
     * The developer decide which element color need to change to this primary
     * Color.
     *
     * @return Primary Color of Theme
     */
    public int getPrimaryColor() {
        return Primary_Text_Color;
    }
    public String getPrimaryStringColor() {
        return Primary_Text_Color_str;
    }
    /**
     * This method returns the Secondary Color of the application.
     * The Secondary Color can be applied to many views and sub view
     * to change background, text colors.
     *
     * @return the the value of secondary color of theme
     */
    public int getSecondaryColor() {
        return Secondary_Text_Color;
    }

    /**
     * To Obtain the theme colour (theme_color) of App
     *
     * @return integer value of the Theme Colour
     */
    public int getThemeColor() {
        return Theme_Colour;
    }


    /**
     * Each call makes a new drawable, so views do not share stroke state. It has a white fill and
     * a 5px theme-colour stroke. setUnselectedBorderColor uses the secondary colour instead.
     */
    public void setSelectedRowBorderColor(View view) {

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setStroke(5, getThemeColor());
        // setBackground exists only from API 16. Older devices use the deprecated setter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(shape);
        } else {
            view.setBackground(shape);
        }
    }

    public void setUnselectedBorderColor(View view){

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setStroke(5, getSecondaryColor());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(shape);
        } else {
            view.setBackground(shape);
        }

    }

    /**
     * Both window flags are needed for setStatusBarColor to show. The colour is the one loaded by
     * the last getInstance.
     */
    public void setStatusBarColour(Activity activity){
        Window window = activity.getWindow();


        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Status_bar_colour);
        }
    }

    /**
     * font_choice is read, but every value takes the default case. true gives Inter-Regular, false
     * gives Inter-Medium.
     */
    private static String getFontName(boolean regular) {
        SharedPreferences preferences = ACAndroidApplication.getContext().getSharedPreferences("LoginScreen",
                Context.MODE_PRIVATE);
        String choice = preferences.getString("font_choice", "0");

        switch (choice) {
            default:
                if (regular) {
                    return "fonts/Inter-Regular.ttf";
                } else {
                    return "fonts/Inter-Medium.ttf";
                }
        }
    }

    /**
     * Loads the font from assets on every call, with no caching. A missing asset throws at
     * runtime.
     */
    public static Typeface getTypeFace(boolean regular) {
        Typeface typeface = Typeface.createFromAsset(ACAndroidApplication.getContext().getAssets(),
                getFontName(regular));
        return typeface;
    }

    /**
     * Null and non-TextView views are ignored.
     */
    public static void setTypeFace(View view, boolean regular) {
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(getTypeFace(regular));
            } else if (view instanceof Button) {
                ((Button) view).setTypeface(getTypeFace(regular));
            }
        }
    }

    public static boolean hasThemeChanges() {
        return is_theme_available;
    }

    /**
     * Drops only the reference. The static colours stay until the next getInstance.
     */
    public static void clearInstance() {
        mInstance = null;
    }

    /**
     * Used before parsing and whenever no usable theme exists. Theme and section header get the
     * primary colour, primary text black_dark, secondary light_grey, status bar white.
     */
    static void initDefaultColours(){
        // No custom theme was chosen, so default colours will be applied
        Section_Header_Color = ACAndroidApplication.getContext().getResources().getColor(R.color.primary);
        Secondary_Text_Color = ACAndroidApplication.getContext().getResources().getColor(R.color.light_grey);
        Primary_Text_Color = ACAndroidApplication.getContext().getResources().getColor(R.color.black_dark);
        Theme_Colour = ACAndroidApplication.getContext().getResources().getColor(R.color.primary);

        Status_bar_colour = ACAndroidApplication.getContext().getResources().getColor(R.color.white);

        Primary_Text_Color_str = ACAndroidApplication.getContext().getResources().getString(R.color.primary);
    }

    /**
     * The regular font spans the whole text.
     */
    public static SpannableStringBuilder setProgressDialogFont(String text) {

        Typeface typeface = Typeface.createFromAsset(ACAndroidApplication.getContext().getAssets(), getFontName(true));
        SpannableStringBuilder SS = new SpannableStringBuilder(text);
        SS.setSpan(new CustomTypefaceSpan(getFontName(true), typeface), 0, SS.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return SS;
    }

    /**
     * Looks up the message, title and button views of the {@link AlertDialog}.
     *
     * @param alertDialog is {@link AlertDialog} whose views are looked up.
     */
    public static void setAlertDialogFont(AlertDialog alertDialog) {

        if (alertDialog == null) {
            return;
        }

        // Get the message
        TextView textView = alertDialog.getWindow().findViewById(android.R.id.message);

        // Get the title
        TextView title = alertDialog.getWindow().findViewById(com.razorpay.R.id.alertTitle);

        // Get The Ok and Cancel Button
        Button button1 = alertDialog.getWindow().findViewById(android.R.id.button1);
        Button button2 = alertDialog.getWindow().findViewById(android.R.id.button2);
    }

    /**
     * Span that applies a concrete Typeface object instead of looking up a family by name.
     */
    /** The names the acr screens use for the members above. */
    public SpannableStringBuilder getThemedText(String text) {
        return setProgressDialogFont(text);
    }

    public SpannableStringBuilder formatText(String text) {
        return setProgressDialogFont(text);
    }

    public SpannableStringBuilder localize(String text) {
        return setProgressDialogFont(text);
    }

    public void applyTheme(View root) {
        ChangeColor(root);
    }

    public void applyToLayout(View root) {
        ChangeColor(root);
    }

    public void applyThemeToLayout(View root) {
        ChangeColor(root);
    }

    public void applyThemeToViews(View root) {
        ChangeColor(root);
    }

    public void applyToActivity(Activity activity) {
        setStatusBarColour(activity);
    }

    public void applyThemeToActivity(Activity activity) {
        setStatusBarColour(activity);
    }

    public int getTextColor() {
        return getPrimaryColor();
    }

    public String getPrimaryColorHex() {
        return getPrimaryStringColor();
    }

    public static class CustomTypefaceSpan extends TypefaceSpan {
        private final Typeface newType;

        public CustomTypefaceSpan(String family, Typeface type) {
            super(family);
            newType = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyCustomTypeFace(ds, newType);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyCustomTypeFace(paint, newType);
        }

        private void applyCustomTypeFace(Paint paint, Typeface tf) {
            Typeface old = paint.getTypeface();
            // A paint with no typeface counts as style 0, normal.
            int oldStyle = old == null ? 0 : old.getStyle();

            // fake holds styles the paint had but tf lacks. Old BOLD_ITALIC (3) with tf NORMAL (0)
            // gives 3: fake bold plus skew. Old BOLD (1) with tf BOLD (1) gives 0, so nothing is
            // faked.
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }
            if ((fake & Typeface.ITALIC) != 0) {
                // A negative skew slants glyphs right to imitate italic.
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(tf);
        }
    }
}
