/*
 * Builds a visitor invitation card from stored host and community details plus the visit date,
 * unit and four-character code passed in the intent, then lets the user share it as a JPEG.
 * onCreate fills the card's views. Every onResume posts a delayed render of invitation_card into a
 * file in the external cache, and the share button sends that file through a chooser. The file
 * field is null until a render succeeds and is set back to null when writing fails; the share
 * button checks it before sending.
 */
package com.cymevo.revamp.dashboard.hometab.visitors;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.util.ACHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ShareInvitationActivity extends AppCompatActivity {

    @BindView(R.id.host_name)
    TextView host_name;
    @BindView(R.id.community_address)
    TextView community_address;
    @BindView(R.id.invitation_time)
    TextView invitation_time;
    @BindView(R.id.otp_1st_char)
    TextView otp_1st_char;
    @BindView(R.id.otp_2nd_char)
    TextView otp_2nd_char;
    @BindView(R.id.otp_3rd_char)
    TextView otp_3rd_char;
    @BindView(R.id.otp_4th_char)
    TextView otp_4th_char;
    @BindView(R.id.invitation_card)
    RelativeLayout invitation_card;
    @BindView(R.id.share_btn)
    TextView share_btn;
    @BindView(R.id.skip_btn)
    TextView skip_btn;
    @BindView(R.id.powered_by)
    TextView powered_by;
    @BindView(R.id.logo)
    ImageView logo;

    /**
     * Filled from the "LoginScreen" preferences and the intent in onCreate; unit_name and otp stay
     * empty when no extras arrive.
     */
    private String username = "";
    private String comm_address = "";
    private String comm_name = "";
    private String unit_name = "";
    /**
     * Last rendered card file; null before the first render and after a failed write.
     */
    File file;
    private String otp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_invitation);
        ButterKnife.bind(this);

        Window window = getWindow();
        // Lays content out behind the system bars with dark status and navigation icons. With the
        // status bar transparent and the navigation bar white, the screen content shows under the
        // status bar.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(getResources().getColor(R.color.white));

        SharedPreferences sharedPrefrence = getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        username = sharedPrefrence.getString("uname", null);
        comm_address = sharedPrefrence.getString("comm_address", "");
        // Defaults are "community" when no name is stored and "" for the address.
        comm_name = sharedPrefrence.getString("cname", "community");
        logo.setImageDrawable(getDrawable(R.drawable.r_ac_logo));
        powered_by.setText("CymeVo.com");
        // The host name is coloured through an HTML font tag and followed by a line break before
        // the invite text.
        host_name.setText(Html.fromHtml("<font color= \"#256EF1\">"+username+"</font>"+"<br> has invited you"));
        if (getIntent().getExtras() != null) {
            try {
                // The visit date arrives as dd/MM/yyyy. It is parsed once for the weekday name in
                // the default locale, and again for day, short month and year in US English, shown
                // as "weekday, dd MMM yyyy". If parsing fails, the raw extra is shown instead.
                Date d = new SimpleDateFormat("dd/MM/yyyy").parse(getIntent().getStringExtra("visit_date"));
                String day = new SimpleDateFormat("EEEE").format(d);
                String date = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new SimpleDateFormat("dd/MM/yyyy").parse(getIntent().getStringExtra("visit_date")));
                invitation_time.setText(day + ", " + date);
            } catch (ParseException e) {
                e.printStackTrace();
                invitation_time.setText(getIntent().getStringExtra("visit_date"));
            }
            unit_name = getIntent().getStringExtra("selected_unit_name");
            otp = getIntent().getStringExtra("verify_code");
        }
        community_address.setText(comm_name + ", " + unit_name);

        // The code is spread over four boxes only when it has exactly four characters, e.g. "4821"
        // puts 4, 8, 2 and 1 in order. Any other length leaves the boxes as they are in the
        // layout.
        if (otp.length() == 4) {
            otp_1st_char.setText(otp.substring(0, 1));
            otp_2nd_char.setText(otp.substring(1, 2));
            otp_3rd_char.setText(otp.substring(2, 3));
            otp_4th_char.setText(otp.substring(3));
        }

        skip_btn.setOnClickListener(v -> {
            finish();
        });


        share_btn.setOnClickListener(v -> {
            ACHelper.setAnalayticUserActions("Visitor_clikedShare", ShareInvitationActivity.this);
            // file is null until the delayed render in onResume completes, or after a failed
            // write, so sharing is refused with a toast.
            if (file == null) {
                Toast.makeText(ShareInvitationActivity.this, "Invitation card is not ready to share", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

            // Setting EXTRA_STREAM again replaces the value put just above, so the chooser
            // receives the URI that ACHelper.getFileUri builds from the file's absolute path.
            intent.putExtra(Intent.EXTRA_STREAM, ACHelper.getFileUri(ShareInvitationActivity.this, file.getAbsolutePath()));
            intent.setType("image/jpeg");
            startActivity(Intent.createChooser(intent, "Share invite via"));
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * delay added
         */
        new Handler().postDelayed(() -> {
            createJpgFileToShare();
        }, 500);
    }

    /**
     * create .JPG file of invitation card/view
     */
    private void createJpgFileToShare() {
        // Logs an analytics action on every render, not only when the user shares.
        ACHelper.setAnalayticUserActions("Share_Expected_Visitor_Pass", ShareInvitationActivity.this);
        try {
            Bitmap b = getBitmapFromView(invitation_card);
            // The file always has the same name in the external cache directory, so each render
            // overwrites the previous card.
            file = new File(getExternalCacheDir(), "invitation_card.jpeg");
            FileOutputStream fOut = new FileOutputStream(file);
            // Writes JPEG at quality 100, then flushes and closes the stream before the file is
            // made readable by all apps.
            b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            file.setReadable(true, false);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            file = null;

        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
    }

    /***
     * get bitmap of invitation card/view
     */
    private Bitmap getBitmapFromView(View v) {
        Bitmap b = null;
        try {
            // Creates an ARGB_8888 bitmap at the view's size. Any exception here, such as from a
            // zero width or height, is caught and null is returned.
            b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            Drawable bgDrawable = v.getBackground();
            // The background, or white where there is none, is painted first so the JPEG has no
            // transparent areas; the view then draws itself on top.
            if (bgDrawable!=null) {
                //has background drawable, then draw it on the canvas
                bgDrawable.draw(c);
            }   else{
                //does not have background drawable, then draw white background on the canvas
                c.drawColor(Color.WHITE);
            }
            v.draw(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }
}
