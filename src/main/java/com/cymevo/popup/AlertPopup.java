/*
 * Builds the whole popup in code in the constructor, so every view exists before show and setters
 * can be called before or after showing. A button click runs its hook chain, then dismisses if
 * autoClose is still true and the dialog is showing. The hooks form two delegation chains ending
 * in the empty onPrimaryClick and onSecondaryClick, so overriding any link replaces everything
 * after it. Text setters show or hide their view depending on whether the text is empty.
 */
package com.cymevo.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevo.R;

/**
 * The app's confirmation popup: an optional icon, a heading, a message (with an optional extra
 * line), and a positive and a negative button. Callers subclass it anonymously and override the
 * click hooks; the popup closes itself after a click unless {@link #setAutoClose(boolean)} says not.
 * The setters come under several names (the screens were written at different times); each
 * group of names does one thing.
 */
public class AlertPopup extends Dialog {

    private final LinearLayout root;
    private final ImageView icon;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView extraMessageView;
    private final Button positiveButton;
    private final Button negativeButton;
    /**
     * Read after the hook runs, so a hook that calls setAutoClose(false) keeps the popup open for
     * that same click.
     */
    private boolean autoClose = true;

    public AlertPopup(Context context) {
        super(context);
        // Android requires window features to be requested before content is added, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // dp works here because super(context) has already set the context it reads from.
        int pad = dp(20);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        icon = new ImageView(context);
        // Starts hidden; setIcon or setIconVisible(true) shows it.
        icon.setVisibility(View.GONE);
        // A 56dp square by default; setIconSize later replaces these params with pixel sizes.
        root.addView(icon, new LinearLayout.LayoutParams(dp(56), dp(56)));

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        // Stays hidden until setTitle receives non-empty text.
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, dp(8), 0, 0);
        messageView.setVisibility(View.GONE);
        root.addView(messageView);

        extraMessageView = new TextView(context);
        extraMessageView.setTextColor(Color.DKGRAY);
        extraMessageView.setGravity(Gravity.CENTER);
        extraMessageView.setPadding(0, dp(8), 0, 0);
        extraMessageView.setVisibility(View.GONE);
        root.addView(extraMessageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        buttons.setPadding(0, dp(16), 0, 0);
        negativeButton = new Button(context);
        negativeButton.setText(R.string.cancel);
        negativeButton.setOnClickListener(v -> {
            onNegativeClick();
            // The hook runs first; the isShowing check skips dismiss when the hook has already
            // closed the popup.
            if (autoClose && isShowing()) dismiss();
        });
        // Width 0 with weight 1 splits the row evenly between the buttons; when the negative
        // button is GONE, the positive one takes the full width.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        positiveButton = new Button(context);
        positiveButton.setText(R.string.ok);
        positiveButton.setOnClickListener(v -> {
            onPositiveClick();
            if (autoClose && isShowing()) dismiss();
        });
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Content is set here, so onCreate only has to adjust the window.
        setContentView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background lets the rounded white drawable show its corners.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is 85% of the screen, for example 1080px gives 918px; height wraps the
            // content.
            window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private int dp(int value) {
        // The cast truncates; for example, at density 2.625, dp(20) is 52.5 and becomes 52.
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }

    private String text(int resId) {
        return getContext().getString(resId);
    }

    // ---- click hooks: positive and negative, each under the names the screens override ----

    public void onPositiveClick() {
        // Each default forwards to the next name. A subclass overriding onOkClick still has
        // onPositiveClick through onPositiveAction run first, and onPrimaryClick runs only if the
        // override calls super.
        onConfirmClick();
    }

    public void onConfirmClick() {
        onConfirmClicked();
    }

    public void onConfirmClicked() {
        onPositive();
    }

    public void onPositive() {
        onPositiveAction();
    }

    public void onPositiveAction() {
        onOkClick();
    }

    public void onOkClick() {
        onPrimaryClick();
    }

    /**
     * End of the positive chain; with no override, a click only closes the popup.
     */
    public void onPrimaryClick() {
    }

    /**
     * Mirrors the positive chain, from onNegativeClick down to onSecondaryClick.
     */
    public void onNegativeClick() {
        onCancelClick();
    }

    public void onCancelClick() {
        onCancelClicked();
    }

    public void onCancelClicked() {
        onNegative();
    }

    public void onNegative() {
        onNegativeAction();
    }

    public void onNegativeAction() {
        onSecondaryClick();
    }

    /**
     * End of the negative chain; with no override, a click only closes the popup.
     */
    public void onSecondaryClick() {
    }

    // ---- set-up: the views exist from the constructor on, so these only make sure it is shown sane ----

    public void init() {
        // Every set-up alias runs setupButtons and nothing else.
        setupButtons();
    }

    public void initView() {
        setupButtons();
    }

    public void initViews() {
        setupButtons();
    }

    public void initDialog() {
        setupButtons();
    }

    public void prepare() {
        setupButtons();
    }

    public void setup() {
        setupButtons();
    }

    public void build() {
        setupButtons();
    }

    /** Hides the message lines that have no text. */
    public void setupButtons() {
        // Only the two message lines are touched; the buttons, title and icon keep whatever state
        // their setters gave them.
        messageView.setVisibility(TextUtils.isEmpty(messageView.getText()) ? View.GONE : View.VISIBLE);
        extraMessageView.setVisibility(TextUtils.isEmpty(extraMessageView.getText()) ? View.GONE : View.VISIBLE);
    }

    // ---- title ----

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog's title; since the window was built without a title feature, the text
        // goes into titleView.
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        // The id is resolved through text(); an unknown id makes Resources throw
        // NotFoundException.
        setTitle(text(titleId));
    }

    public void setHeading(String heading) {
        setTitle(heading);
    }

    public void setHeading(int headingRes) {
        setTitle(headingRes);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setAlertTitle(String title) {
        setTitle(title);
    }

    public void setAlertTitle(int titleRes) {
        setTitle(titleRes);
    }

    public void setPopupTitle(String title) {
        setTitle(title);
    }

    public void setPopupTitle(int titleRes) {
        setTitle(titleRes);
    }

    public void setTitleRes(int titleRes) {
        setTitle(titleRes);
    }

    public void setTitleResource(int titleRes) {
        setTitle(titleRes);
    }

    // ---- message ----

    public void setMessage(CharSequence message) {
        // Null or empty text hides the line, so passing "" clears the message.
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int messageRes) {
        setMessage(text(messageRes));
    }

    public void setMessageText(String message) {
        setMessage(message);
    }

    public void setDescription(String description) {
        setMessage(description);
    }

    public void setBodyText(String body) {
        setMessage(body);
    }

    public void setMessageRes(int messageRes) {
        setMessage(messageRes);
    }

    public void setMessageResId(int messageRes) {
        setMessage(messageRes);
    }

    public void setMessageResource(int messageRes) {
        setMessage(messageRes);
    }

    /** A line under the message; empty text hides it. */
    public void setExtraMessage(String extraMessage) {
        // Empty or null text hides the line, so it takes no space.
        extraMessageView.setText(extraMessage);
        extraMessageView.setVisibility(TextUtils.isEmpty(extraMessage) ? View.GONE : View.VISIBLE);
    }

    /** A line under the heading (e.g. the community's name). */
    public void setSubtitle(String subtitle) {
        // Writes to the same view as setExtraMessage, which sits below the message line, so the
        // two calls overwrite each other.
        setExtraMessage(subtitle);
    }

    // ---- buttons ----

    public void setPositiveText(String text) {
        // Button text setters never change visibility; single-button mode is controlled
        // separately.
        positiveButton.setText(text);
    }

    public void setPositiveButton(String text) {
        setPositiveText(text);
    }

    public void setPositiveButtonText(String text) {
        setPositiveText(text);
    }

    public void setPositiveLabel(String text) {
        setPositiveText(text);
    }

    public void setOkText(String text) {
        setPositiveText(text);
    }

    /** One button only, with this text. */
    public void setButtonText(String text) {
        // Hides the negative button as well, so a later setTwoButtonMode is needed to bring it
        // back.
        setPositiveText(text);
        setSingleButton(true);
    }

    public void setNegativeText(String text) {
        negativeButton.setText(text);
    }

    public void setNegativeButton(String text) {
        setNegativeText(text);
    }

    public void setNegativeButtonText(String text) {
        setNegativeText(text);
    }

    public void setNegativeLabel(String text) {
        setNegativeText(text);
    }

    /** With true only the positive button shows. */
    public void setSingleButton(boolean single) {
        // GONE rather than INVISIBLE, so the weighted positive button widens to fill the row.
        negativeButton.setVisibility(single ? View.GONE : View.VISIBLE);
    }

    public void setSingleAction(boolean single) {
        setSingleButton(single);
    }

    public void setOneButtonMode() {
        setSingleButton(true);
    }

    public void showSingleButton() {
        setSingleButton(true);
    }

    public void hideNegativeButton() {
        setSingleButton(true);
    }

    public void hideNegativeButton(boolean hide) {
        setSingleButton(hide);
    }

    public void setTwoButtonMode() {
        setSingleButton(false);
    }

    public void showBothButtons() {
        setSingleButton(false);
    }

    /** With true the negative (cancel) button shows beside the positive one. */
    public void setCancelOption(boolean cancelOption) {
        // The flag is inverted: true sets two-button mode.
        setSingleButton(!cancelOption);
    }

    // ---- icon ----

    public void setIcon(int iconRes) {
        icon.setImageResource(iconRes);
        // Setting an image always makes the icon visible; setIconVisible(false) hides it again.
        icon.setVisibility(View.VISIBLE);
    }

    public void setIconRes(int iconRes) {
        setIcon(iconRes);
    }

    public void setIconResource(int iconRes) {
        setIcon(iconRes);
    }

    public void setPopupIcon(int iconRes) {
        setIcon(iconRes);
    }

    public void setIconVisible(boolean visible) {
        icon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setIconSize(int width, int height) {
        // The params were set in the constructor, so they are never null here; width and height
        // are taken as pixels, not dp.
        ViewGroup.LayoutParams lp = icon.getLayoutParams();
        lp.width = width;
        lp.height = height;
        icon.setLayoutParams(lp);
    }

    // ---- closing ----

    public void setAlertCancelable(boolean cancelable) {
        // This and its aliases control cancelling by the back key; the touch-outside aliases below
        // are separate.
        setCancelable(cancelable);
    }

    public void setPopupCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
    }

    public void setCancelableOutside(boolean cancelable) {
        // On Android, passing true here also makes the dialog cancelable if it was not already.
        setCanceledOnTouchOutside(cancelable);
    }

    public void setOutsideTouchEnabled(boolean enabled) {
        setCanceledOnTouchOutside(enabled);
    }

    /** Whether a button click closes the popup (default true). */
    public void setAutoClose(boolean autoClose) {
        // The new value applies from the next click on, or to the current one if set inside its
        // hook.
        this.autoClose = autoClose;
    }
}
