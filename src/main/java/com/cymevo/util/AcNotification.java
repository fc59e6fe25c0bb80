/*
 * Builds and shows the app's modal dialogs; each method creates a fresh dialog per call, and the
 * class keeps no state. There are two kinds. Standard AlertDialog.Builder dialogs wrap their title
 * and message in a font tag with the theme's primary colour and pass them through Html.fromHtml.
 * Custom dialogs inflate a layout into a FrameLayout view and wire their own Ok and Cancel
 * TextViews. Colours and typefaces come from the MultiThemeController singleton and are applied
 * after show() when they touch the dialog's views. Ok handlers may finish the calling activity and
 * start another one with FLAG_ACTIVITY_CLEAR_TOP and extras.
 */
package com.cymevo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cymevo.HomeScreen;
import com.cymevo.LoginScreen;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.orders.OrderListScreen;
import com.cymevo.searchcomplex.OnDialogClickListener;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Has no fields, so any instance behaves the same and can be created wherever a dialog is needed.
 */
public class AcNotification {


    /**
     * The title is always "Alert" with the tick icon. When check is true, Ok finishes the
     * activity; otherwise Ok only closes the dialog. The dialog is not cancelable, so Ok is the
     * only way out. It is not shown when the activity is null or already finishing.
     */
    public void showAlert(boolean check, String message, final Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String titleColor = "<font color='" + MultiThemeController.getInstance().getPrimaryStringColor() + "'>Alert</font>";
        // The message is placed inside the HTML unescaped, so Html.fromHtml interprets any tags in
        // it. For example, "Saved <b>2</b> items" renders the 2 in bold.
        String messageColor = "<font color='" + MultiThemeController.getInstance().getPrimaryStringColor() + "'>" + message + "</font>";
        builder.setTitle(Html.fromHtml(titleColor));
        builder.setMessage(Html.fromHtml(messageColor));
        builder.setIcon(R.drawable.tick);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (check) {
                    context.finish();
                }
            }
        });
        builder.setCancelable(false);

        if (context != null && !context.isFinishing()) {
            final AlertDialog Dialog = builder.create();
            // The Ok colour is set in onShow because getButton returns the button only once the
            // dialog has built its views.
            Dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface arg0) {
                    Dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(MultiThemeController.getInstance().getThemeColor());
                }
            });
            Dialog.show();

            // Runs after show() so the dialog's title, message and button views already exist when
            // the font is applied.
            MultiThemeController.getInstance().setAlertDialogFont(Dialog);

        }
    }

    /**
     * Plain informational dialog: Ok only dismisses, back can still cancel it, and any Context
     * works.
     */
    public void alertDialog(String heading, String message, String content, Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(Html.fromHtml("<font color='" + MultiThemeController.getInstance().getPrimaryStringColor() + "'>" + heading + "</font>"));
        // A line break joins message and content only when message is non-empty. ("Error", "x")
        // gives "Error<br>x"; ("", "x") gives just "x".
        builder.setMessage(Html.fromHtml("<font color='" + MultiThemeController.getInstance().getPrimaryStringColor() + "'>" + message + (message.isEmpty() ? "" : "<br>") + content + "</font>"));
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }
        });
        if (context != null) {
            final AlertDialog Dialog = builder.create();
            Dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface arg0) {
                    Dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(MultiThemeController.getInstance().getThemeColor());
                }
            });
            Dialog.show();

            MultiThemeController.getInstance().setAlertDialogFont(Dialog);
        }
    }

    /**
     * When check is true, Ok finishes this activity and starts restartActivity. CLEAR_TOP means
     * that if an instance of it is already in the task, the activities above it are removed.
     */
    public <T> void showAlert(boolean check, String message, final Activity context, final Class<T> restartActivity) {

        final String titleColor = "<font color='" + MultiThemeController.getInstance().getPrimaryStringColor() + "'>Alert</font>";
        final String messageColor = "<font color='" + MultiThemeController.getInstance().getPrimaryStringColor() + "'>" + message + "</font>";
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(Html.fromHtml(titleColor));
        builder.setMessage(Html.fromHtml(messageColor));
        builder.setIcon(R.drawable.tick);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (check) {
                    // finish() only schedules the close, so the same activity can still start the
                    // next one on the following lines.
                    context.finish();
                    Intent intent = new Intent(context, restartActivity);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        });
        builder.setCancelable(false);

        if (context != null) {
            final AlertDialog Dialog = builder.create();
            Dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface arg0) {
                    Dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(MultiThemeController.getInstance().getThemeColor());
                }
            });
            Dialog.show();

            MultiThemeController.getInstance().setAlertDialogFont(Dialog);

        }
    }

  /**
   * Same flow as the restart variant above, but without the tick icon.
   */
  public <T> void showAlertWithoutTick(boolean check, String message, final Activity context, final Class<T> restartActivity) {

        final String titleColor = "<font color='" + MultiThemeController.getInstance().getPrimaryStringColor() + "'>Alert</font>";
        final String messageColor = "<font color='" + MultiThemeController.getInstance().getPrimaryStringColor() + "'>" + message + "</font>";
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(Html.fromHtml(titleColor));
        builder.setMessage(Html.fromHtml(messageColor));

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (check) {
                    context.finish();
                    Intent intent = new Intent(context, restartActivity);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        });
        builder.setCancelable(false);

        if (context != null) {
            final AlertDialog Dialog = builder.create();
            Dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface arg0) {
                    Dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(MultiThemeController.getInstance().getThemeColor());
                }
            });
            Dialog.show();

            MultiThemeController.getInstance().setAlertDialogFont(Dialog);

        }
    }


    /**
     * Caller-supplied heading instead of the fixed "Alert" title. Like the first showAlert, it
     * skips showing on a finishing activity.
     */
    public <T> void showAlert(boolean check,String heading, String message, final Activity context, final Class<T> restartActivity) {

        final String titleColor = "<font color='" + MultiThemeController.getInstance().getPrimaryStringColor() + "'>" + heading + "</font>";
        final String messageColor = "<font color='" + MultiThemeController.getInstance().getPrimaryStringColor() + "'>" + message + "</font>";
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(Html.fromHtml(titleColor));
        builder.setMessage(Html.fromHtml(messageColor));
        builder.setIcon(R.drawable.tick);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (check) {
                    context.finish();
                    Intent intent = new Intent(context, restartActivity);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        });
        builder.setCancelable(false);


        if (context != null && !context.isFinishing()) {
            final AlertDialog Dialog = builder.create();
            Dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface arg0) {
                    Dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(MultiThemeController.getInstance().getThemeColor());
                }
            });
            Dialog.show();

            MultiThemeController.getInstance().setAlertDialogFont(Dialog);

        }

    }


    /**
     * Custom-layout dialog that reports clicks through listener: Ok sends 2 and Cancel sends 1.
     * resourceId wins over text when it is positive. Null labels keep the layout's own button
     * text.
     */
    public int showAlertDialog(Context context, int resourceId, Spanned text, String label_ok, String label_cancel, final boolean hideCancelButton, boolean showExtraContent, final OnDialogClickListener listener, String sid, Boolean show_icon) {
        // response is never written after this line, so the method returns 0; callers learn the
        // choice only from the listener.
        final int[] response = {0};

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            FrameLayout frame = new FrameLayout(context);
            builder.setView(frame);
            final AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);


            LayoutInflater inflater = alertDialog.getLayoutInflater();
            // Inflating with a root attaches the layout to frame and returns frame itself, so the
            // lookups below search the inflated children.
            final View dialogLayout = inflater.inflate(R.layout.alert_dialog_layout, frame);
            TextView txtHeading = (TextView) dialogLayout.findViewById(R.id.txtHeading);
            TextView btnOk = (TextView) dialogLayout.findViewById(R.id.btnOk);
            TextView btnCancel = (TextView) dialogLayout.findViewById(R.id.btnCancel);

            ImageView icon = (ImageView) dialogLayout.findViewById(R.id.icon);
            TextView txtHeadTop = (TextView) dialogLayout.findViewById(R.id.txtHeadTop);
            if (show_icon) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
            // When false, txtHeadTop keeps whatever visibility the layout gives it and sid is not
            // shown.
            if (showExtraContent) {
                txtHeadTop.setText(sid);
                txtHeadTop.setVisibility(View.VISIBLE);
            }


            if (label_ok != null) {
                btnOk.setText(label_ok);
            }

            if (label_cancel != null) {
                btnCancel.setText(label_cancel);
            }


            // Ok is visible only when hideCancelButton is true. The Cancel button's visibility is
            // left as the layout defines it.
            btnOk.setVisibility(hideCancelButton ? View.VISIBLE : View.GONE);
            // A positive id is treated as a string resource. Zero or a negative value falls back
            // to the Spanned text, e.g. resourceId 0 shows text.
            if (resourceId > 0) {
                txtHeading.setText(resourceId);
            } else {
                txtHeading.setText(text);
            }

            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismissing before calling the listener lets the listener open another dialog
                    // without this one still on screen.
                    alertDialog.dismiss();
                    if (listener != null) {
                        listener.onDialogClick(2);
                    }
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (listener != null) {
                        listener.onDialogClick(1);
                    }

                }
            });

            if (context != null) {
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response[0];
    }

    /**
     * Ok always dismisses and finishes the activity. With redirect_dashboard true it also opens
     * HomeScreen on tab 1 ("Dashboard"), hides Cancel and titles the dialog "Success". Otherwise
     * the title is "Alert" and Cancel just dismisses.
     */
    public void showalertdialog(final Activity context, String message,
                                final Boolean redirect_dashboard) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        FrameLayout frame = new FrameLayout(context);
        builder.setView(frame);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setInverseBackgroundForced(true);
        LayoutInflater inflater = alertDialog.getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.doc_alert_dialog,
                frame);
        ViewGroup view = dialogLayout.findViewById(R.id.layout);
        // Lets the theme controller recolour the whole inflated layout before individual button
        // colours are set below.
        MultiThemeController.getInstance().ChangeColor(view);
        TextView txtHeading = (TextView) dialogLayout
                .findViewById(R.id.txtHeading);
        final TextView btnOk = (TextView) dialogLayout.findViewById(R.id.btnDocOk);
        TextView txtTitle = (TextView) dialogLayout.findViewById(R.id.txtHeadTop);
        TextView btnCancel = (TextView) dialogLayout.findViewById(R.id.btnCancel);
        txtHeading.setText(message);
        btnOk.setTextColor(MultiThemeController.getInstance().getThemeColor());
        btnCancel.setTextColor(MultiThemeController.getInstance().getThemeColor());
        btnOk.setText(R.string.ok);
        btnCancel.setText(R.string.cancel);
        // A null redirect_dashboard would fail when unboxed here, so callers pass TRUE or FALSE.
        if (redirect_dashboard) {
            btnCancel.setVisibility(View.GONE);
            txtTitle.setText("Success");
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            txtTitle.setText("Alert");
        }


        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                context.finish();
                if (redirect_dashboard) {

                    Intent intent = new Intent(context, HomeScreen.class);
                    // HomeScreen reads select_tab and tab_name to choose its tab; 1 pairs with
                    // "Dashboard".
                    intent.putExtra("select_tab", 1);
                    intent.putExtra("tab_name", "Dashboard");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });


        if (context != null) {
            alertDialog.show();
        }
        // Typefaces are set after show(). The boolean passed differs only for the title view.
        MultiThemeController.getInstance().setTypeFace(btnCancel, true);
        MultiThemeController.getInstance().setTypeFace(btnOk, true);
        MultiThemeController.getInstance().setTypeFace(txtHeading, true);
        MultiThemeController.getInstance().setTypeFace(txtTitle, false);
    }

    /**
     * Same layout and title logic as showalertdialog. Here Ok finishes the activity only when
     * redirect_orders is true, and then opens OrderListScreen. When it is false, Ok and Cancel
     * both just dismiss.
     */
    public void showSuccess(final Activity context, String message,
                            final Boolean redirect_orders) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        FrameLayout frame = new FrameLayout(context);
        builder.setView(frame);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setInverseBackgroundForced(true);
        LayoutInflater inflater = alertDialog.getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.doc_alert_dialog,
                frame);
        ViewGroup view = (ViewGroup) dialogLayout.findViewById(R.id.layout);
        MultiThemeController.getInstance().ChangeColor(view);
        TextView txtHeading = (TextView) dialogLayout
                .findViewById(R.id.txtHeading);
        final TextView btnOk = (TextView) dialogLayout.findViewById(R.id.btnDocOk);
        TextView txtTitle = (TextView) dialogLayout.findViewById(R.id.txtHeadTop);
        TextView btnCancel = (TextView) dialogLayout.findViewById(R.id.btnCancel);


        txtHeading.setText(message);
        btnOk.setTextColor(MultiThemeController.getInstance().getThemeColor());
        btnCancel.setTextColor(MultiThemeController.getInstance().getThemeColor());
        btnOk.setText(R.string.ok);
        btnCancel.setText(R.string.cancel);
        if (redirect_orders) {
            btnCancel.setVisibility(View.GONE);
            txtTitle.setText("Success");
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            txtTitle.setText("Alert");
        }

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (redirect_orders) {
                    context.finish();
                    // The Intent only needs a Context to resolve the target class; startActivity
                    // is still called on the activity so it opens in the current task.
                    Intent intent = new Intent(context.getApplicationContext(), OrderListScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // These extras are the string "true", not booleans, so the receiver must read
                    // them as strings.
                    intent.putExtra("exit", "true");
                    intent.putExtra("from_dashboard", "true");
                    intent.putExtra("show_rating_popup", "true");
                    context.startActivity(intent);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();

    }

    /**
     * Cancelable dialog showing one image from imageurl through the given Volley ImageLoader; back
     * or an outside tap closes it.
     */
    public void showenlargeImagedialog(final Activity activity, final String imageurl, final ImageLoader imageLoader) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        FrameLayout frame = new FrameLayout(activity);
        builder.setView(frame);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.setInverseBackgroundForced(true);

        LayoutInflater inflater = alertDialog.getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.enlarge_pastvisitor_image, frame);
        NetworkImageView img = (NetworkImageView) dialogLayout.findViewById(R.id.imgImage);
        // setImageUrl makes the NetworkImageView load the URL itself. The get() call below also
        // fetches it, with a listener that shows empty_user_profile while loading and on error.
        img.setImageUrl(imageurl, imageLoader);

        imageLoader.get(imageurl,
                ImageLoader.getImageListener(img,
                        R.drawable.empty_user_profile,
                        R.drawable.empty_user_profile));

        alertDialog.show();

    }

    /**
     * cancel shows or hides the Cancel button. On Ok, finish_act takes priority over
     * redirect_forum: with both true, the activity just finishes and no forum screen opens. With
     * both false, Ok only dismisses.
     */
    public void showgroupalert(final Activity context, String message, Boolean cancel,
                               final Boolean finish_act, final Boolean redirect_forum) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        FrameLayout frame = new FrameLayout(context);
        builder.setView(frame);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.setInverseBackgroundForced(true);
        LayoutInflater inflater = alertDialog.getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.doc_alert_dialog,
                frame);
        ViewGroup view = (ViewGroup) dialogLayout.findViewById(R.id.layout);
        MultiThemeController.getInstance().ChangeColor(view);

        TextView txtHeading = (TextView) dialogLayout
                .findViewById(R.id.txtHeading);
        final TextView btnOk = (TextView) dialogLayout.findViewById(R.id.btnDocOk);

        TextView btnCancel = (TextView) dialogLayout.findViewById(R.id.btnCancel);
        if (cancel) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }
        txtHeading.setText(message);
        btnOk.setTextColor(MultiThemeController.getInstance().getThemeColor());
        btnCancel.setTextColor(MultiThemeController.getInstance().getThemeColor());
        btnOk.setText(R.string.ok);
        btnCancel.setText(R.string.cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (finish_act) {
                    alertDialog.dismiss();
                    context.finish();
                } else if (redirect_forum) {
                    alertDialog.dismiss();
                    context.finish();

                    Intent intent = new Intent(context, HomeScreen.class);
                    // Tab 2 with "Forums" asks HomeScreen to open its forums tab after this
                    // activity finishes.
                    intent.putExtra("select_tab", 2);
                    intent.putExtra("tab_name", "Forums");

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    alertDialog.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        alertDialog.show();
        MultiThemeController.getInstance().setTypeFace(btnCancel, true);
        MultiThemeController.getInstance().setTypeFace(btnOk, true);
        MultiThemeController.getInstance().setTypeFace(txtHeading, true);
    }

    /**
     * When forum_page is true, Ok finishes the activity and opens HomeScreen's Forums tab.
     * Otherwise it opens activity with each entry of extra copied in as a string extra. The dialog
     * is not cancelable, so Ok always leads to one of these.
     */
    public <T> void showForumAlert(final boolean forum_page, String heading, String message, final Activity context, final Class<T> activity, final HashMap extra) {

        final String titleColor = "<font color='" + MultiThemeController.getInstance().getPrimaryStringColor() + "'>" + heading + "</font>";
        final String messageColor = "<font color='" + MultiThemeController.getInstance().getPrimaryStringColor() + "'>" + message + "</font>";
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(Html.fromHtml(titleColor));
        builder.setMessage(Html.fromHtml(messageColor));
        builder.setIcon(R.drawable.tick);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (forum_page) {
                    context.finish();
                    Intent intent = new Intent(context, HomeScreen.class);
                    intent.putExtra("select_tab", 2);
                    intent.putExtra("tab_name", "Forums");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    context.finish();
                    Intent intent = new Intent(context, activity);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Keys and values are converted with toString(), so {"id": 5} arrives as extra
                    // "id" = "5"; every value is read back as a string.
                    Iterator iterator = extra.keySet().iterator();
                    while (iterator.hasNext()) {
                        Object key = iterator.next();
                        intent.putExtra(key.toString(),
                                extra.get(key).toString());
                    }
                    context.startActivity(intent);

                }
            }
        });
        builder.setCancelable(false);

        if (context != null) {
            final AlertDialog Dialog = builder.create();
            Dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface arg0) {
                    Dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(MultiThemeController.getInstance().getThemeColor());
                }
            });
            Dialog.show();

            MultiThemeController.getInstance().setAlertDialogFont(Dialog);

        }
    }

    /**
     * Ok dismisses and finishes the calling activity; context must therefore be an Activity, or
     * the cast in the Ok handler fails. With fromDasHboard true, Ok also opens LoginScreen. Cancel
     * only dismisses.
     */
    public <T> void showBackAlert(Context context, String heading, String okBt, String canButton, String message, Boolean fromDasHboard) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            FrameLayout frame = new FrameLayout(context);
            builder.setView(frame);
            final AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);

            LayoutInflater inflater = alertDialog.getLayoutInflater();
            final View dialogLayout = inflater.inflate(R.layout.alert_dialog_layout, frame);
            ViewGroup view = (ViewGroup) dialogLayout.findViewById(R.id.layout);
            MultiThemeController.getInstance().ChangeColor(view);
            // In this layout, txtHeadTop shows the heading and txtHeading shows the message body,
            // the reverse of what the view names suggest.
            TextView txtHeading = (TextView) dialogLayout.findViewById(R.id.txtHeadTop);
            TextView txtContent = (TextView) dialogLayout.findViewById(R.id.txtHeading);
            TextView btnOk = (TextView) dialogLayout.findViewById(R.id.btnOk);
            TextView btnCancel = (TextView) dialogLayout.findViewById(R.id.btnCancel);
            btnOk.setTextColor(MultiThemeController.getInstance().getThemeColor());
            btnCancel.setTextColor(MultiThemeController.getInstance().getThemeColor());
            txtHeading.setVisibility(View.VISIBLE);
            txtHeading.setText(heading);
            if (okBt != null) {
                btnOk.setText(okBt);
            }
            if (canButton != null) {
                btnCancel.setText(canButton);
            }
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    ((Activity) context).finish();
                    if (fromDasHboard) {
                        Intent intent = new Intent(context, LoginScreen.class);
                        // NEW_TASK together with CLEAR_TASK clears the whole task, so LoginScreen
                        // becomes its only activity. Here "exit" is a boolean extra, unlike the
                        // string "true" used in showSuccess.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("exit", true);
                        context.startActivity(intent);
                    }
                }
            });
            txtContent.setText(message);
            alertDialog.show();
            MultiThemeController.getInstance().setTypeFace(btnCancel, true);
            MultiThemeController.getInstance().setTypeFace(btnOk, true);
            MultiThemeController.getInstance().setTypeFace(txtContent, true);
            MultiThemeController.getInstance().setTypeFace(txtHeading, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
