/*
 * Builds and shows a non-cancelable dialog that renders a visitor invitation card from the values
 * given to the constructor, and lets the user share that card as a JPEG image. showVisitorPass
 * inflates the layout, fills and themes it, wires the share and close buttons, shows the dialog
 * and then resizes its window. Sharing draws the card view into a bitmap with getBitmapFromView,
 * writes it to the external cache and opens a share chooser. Both buttons report to the optional
 * OnDialogClickListener, passing 2 for share and 1 for close.
 */
package com.cymevo.visitors;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.util.ACHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareVisitorPass {
    Activity mContext;
    private String visit_date_txt="";
    private String visitor_name_txt="";
    private String uname="";
    private String default_community="";
    private String verif_code="";
    private String flat="";
    private String comm_address="";
    /**
     * When true, closing the dialog also finishes the host activity and opens MyVisitors on its
     * first tab.
     */
    Boolean check;
   /**
    * May be null; every use below checks for null first.
    */
   OnDialogClickListener onsClickListener;
    /**
     * Arguments map by position, not by name: pin_address feeds the address line,
     * distribution_house the flat, and verificatio_code all three pass code views.
     */
    public ShareVisitorPass(Activity context,String u_name,String visit_date,String community,String pin_address,String distribution_house,String visitor_name,String verificatio_code,boolean check,OnDialogClickListener onClickListener) {
        mContext = context;
        visit_date_txt= visit_date;
        visitor_name_txt =visitor_name;
        verif_code=verificatio_code;
        flat=distribution_house;
        comm_address=pin_address;
        default_community=community;
        uname=u_name;
        this.check=check;
        this.onsClickListener = onClickListener;
    }

    public void showVisitorPass(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Empty container set as the dialog's view; the layout is inflated into it below, so it
        // becomes the dialog content.
        FrameLayout preView = new FrameLayout(mContext);
        builder.setView(preView);

        final AlertDialog alertDialog = builder.create();
        // Back presses and outside taps do not close the dialog; only the share and close buttons
        // dismiss it.
        alertDialog.setCancelable(false);
        LayoutInflater dialogInflater = alertDialog.getLayoutInflater();
        View view = dialogInflater.inflate(R.layout.visitor_invitation_dialog_screen, preView);
        ViewGroup viewGroup = view.findViewById(R.id.rootView);
        MultiThemeController.getInstance().ChangeColor(viewGroup);
        TextView visitor_name = view.findViewById(R.id.visitor_name);
        ScrollView cardScrollView = (ScrollView) view.findViewById(R.id.cardScrollView);
        // Returning true consumes every touch, so the user cannot scroll the card.
        cardScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        TextView comm_address = view.findViewById(R.id.comm_address);
        TextView uname = view.findViewById(R.id.u_name);
        TextView gatepass_date2 = view.findViewById(R.id.gatepass_date2);
        TextView gatepass_date = view.findViewById(R.id.gatepass_date);
        TextView community = view.findViewById(R.id.c_name2);
        TextView house = view.findViewById(R.id.apt);
        TextView pass= view.findViewById(R.id.pass_code);
        TextView comm = view.findViewById(R.id.c_name);
        TextView pass2= view.findViewById(R.id.pass_code_text);
        TextView pass3 = view.findViewById(R.id.pass_code_text_final);
        TextView  resident_label = view.findViewById(R.id.resident_label);
        TextView  resident_name_lebel = view.findViewById(R.id.resident_name_lebel);
        ImageView main_home_icon = view.findViewById(R.id.main_home_icon);
        ImageView main_cal_icon = view.findViewById(R.id.main_cal_icon);

        resident_label.setTextColor(MultiThemeController.getInstance().getThemeColor());
        resident_name_lebel.setTextColor(MultiThemeController.getInstance().getThemeColor());

        // Tinting runs only on API levels above Lollipop; on Lollipop and below the icons keep
        // their own colours.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            main_home_icon.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getThemeColor()));
            main_cal_icon.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getThemeColor()));
        }

        View btnDismiss = view.findViewById(R.id.close_visitorinfo);
        View btnshare = view.findViewById(R.id.share_visitor);
        final View invi_card_new_layout = view.findViewById(R.id.invi_card_new_layout);
        comm_address.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        // The visit date must arrive as dd/MM/yyyy; for example "05/03/2024" becomes "05 Mar
        // 2024", with the month name in the device's default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        try {
            Date date = simpleDateFormat.parse(visit_date_txt);
            gatepass_date.setText(sdf.format(date));
            gatepass_date2.setText(sdf.format(date));
        }catch (ParseException e) {
            e.printStackTrace();
        }
        visitor_name.setText(visitor_name_txt);
        uname.setText(this.uname);
        community.setText(default_community);
        comm.setText(default_community);
        pass.setText(verif_code);
        pass2.setText(verif_code);
        pass3.setText(verif_code);
        // The trailing comma separates the flat from the community name that follows it.
        house.setText(flat + ",");
        comm_address.setText(this.comm_address);
        TextView invication_intro = view.findViewById(R.id.invication_intro);
        // The date is read back from gatepass_date, so it holds the reformatted date only if
        // parsing succeeded; for example the sentence reads the bold user name, "has invited you
        // to", the bold flat, the community, then "on 05 Mar 2024".
        String msg_str = "<b>"+this.uname+"</b> has invited you to <b>"+flat+",</b>"+default_community+"</b> on "+gatepass_date.getText()+"</b>";
        invication_intro.setText(Html.fromHtml(msg_str));

        btnshare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try{
                    ACHelper.setAnalayticUserActions("Share_Expected_Visitor_Pass",mContext);
                    // Snapshots only the card layout, not the buttons, at its current on-screen
                    // size.
                    Bitmap bitmap = getBitmapFromView(invi_card_new_layout);
                    File ChatStorage =
                            new File(mContext.getExternalCacheDir(), "invitation_card"+".jpeg");
                    FileOutputStream stream = new FileOutputStream(ChatStorage);
                    // Quality 100 is the highest JPEG setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.flush();
                    stream.close();
                    ChatStorage.setReadable(true,false);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // ACHelper builds the URI that is handed to the receiving app.
                    Uri fileUri=ACHelper.getFileUri(mContext,ChatStorage.getAbsolutePath());
                    share.putExtra(Intent.EXTRA_STREAM, fileUri);
                    share.setType("image/jpeg");
                    mContext.startActivity(Intent.createChooser(share, "Share image via"));
                    // The dialog closes only after the chooser has started; any exception above
                    // skips this step, leaving the dialog open and only logging the error.
                    alertDialog.dismiss();
                    if (onsClickListener!=null)
                        onsClickListener.onDialogClick(2);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (onsClickListener!=null){
                    onsClickListener.onDialogClick(1);
                }
                // With check set, the current activity is finished before MyVisitors is started
                // with select_tab 0.
                if(check){
                    mContext.finish();
                    Intent in = new Intent(mContext,MyVisitors.class);
                    in.putExtra("select_tab",0);
                    mContext.startActivity(in);
                }

            }
        });

        // Window sizing is applied after show(), once the dialog window exists with its default
        // attributes.
        alertDialog.show();


        View view_height = view.findViewById(R.id.dialog_height_layout);
        // Measuring with UNSPECIFIED specs gives the layout's natural height, not limited by the
        // screen.
        view_height.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = view_height.getMeasuredHeight();
        DisplayMetrics metrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = width;
        // Width is the full screen width in pixels, and height adds 100 pixels to the measured
        // height; for example a measured 1200 gives 1300.
        lp.height = height+100;
        alertDialog.getWindow().setAttributes(lp);
    }


    /**
     * Draws the view's background, or white if it has none, then the view's content onto a new
     * ARGB bitmap of its current size. A view not yet laid out has zero size, so bitmap creation
     * throws, the error is logged and null is returned.
     */
    private Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = null;
        try {
            returnedBitmap = Bitmap.createBitmap(view.getWidth(),
                    view.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(returnedBitmap);
            Drawable bgDrawable = view.getBackground();

            // Filling first gives the JPEG an opaque backdrop behind the view's content.
            if (bgDrawable != null)
                bgDrawable.draw(canvas);
            else
                canvas.drawColor(Color.WHITE);
            view.draw(canvas);
        } catch (Exception er) {
            er.printStackTrace();
        }
        return returnedBitmap;
    }

}
