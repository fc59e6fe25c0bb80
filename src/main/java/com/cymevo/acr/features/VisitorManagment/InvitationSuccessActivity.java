/*
 * Shows the confirmation screen for a visitor invitation and lets the user share it as an image.
 * onCreate fills the card from intent extras: host, visit date, address, unit, visitor name and
 * verify code. It also loads the community logo with Glide from a URL kept in shared preferences.
 * Tapping the share button slides the success layout away to reveal the card; when a "from" extra
 * is present the card is shown at once with no animation. onResume schedules a capture of the card
 * view into a JPEG file. The two share buttons reuse that file, or save it on demand if it is
 * still null, and then send it.
 */
package com.cymevo.acr.features.VisitorManagment;

import android.content.ActivityNotFoundException;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.core.tracking.Analytics;
import com.cymevo.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InvitationSuccessActivity extends SheetAwareActivity implements ActivityCallback {

    @BindView(R.id.shareInviteBtn)
    TextView shareInviteBtn;
    @BindView(R.id.inviteSuccessLayout)
    RelativeLayout inviteSuccessLayout;
    @BindView(R.id.inviteCardLayout)
    RelativeLayout inviteCardLayout;
    @BindView(R.id.invitationOtp)
    TextView invitationOtp;
    @BindView(R.id.invitationTextMsg)
    TextView invitationTextMsg;
    @BindView(R.id.socialShareBtn)
    ImageView socialShareBtn;
    @BindView(R.id.closeBtn)
    LinearLayout closeBtn;
    @BindView(R.id.shareInviteCard)
    View shareInviteCard;
    /**
     * Holds the last saved card image; null until a save succeeds, and reset to null when writing
     * throws an I/O error.
     */
    public File invitationCardFile;
    @BindView(R.id.whatsAppShareBtn)
    ImageView whatsAppShareBtn;
    /**
     * Defaults to "" so the check before resetAnimationState works when no "from" extra is passed.
     */
    String source = "";
    String toMeet;
    String visitDate;
    String commAddress;
    String selectedUnitName;
    String visitorName;
    @BindView(R.id.triangleImage)
    ImageView triangleImage;
    @BindView(R.id.communitylogo)
    ImageView communitylogo;
    @BindView(R.id.triangleIcon)
    ImageView triangleIcon;
    String verifyCode;

    /**
     * Puts the views straight into the card-visible end state; the targets match animateInviteCard
     * but the duration is zero.
     */
    private void resetAnimationState() {
        inviteSuccessLayout.animate().translationX(-710).setDuration(0).start();
        triangleIcon.animate().translationX(0).setDuration(0).start();
        inviteCardLayout.animate().alpha(1.0f).translationX(0).setDuration(0).start();
        triangleImage.setVisibility(View.GONE);
    }

    /**
     * Overwrites invitation_card.jpeg in the external cache on every call. If writing fails, the
     * field is set to null.
     */
    private void saveInvitationCard() {
        // Logs the event on every save, including the automatic save scheduled from onResume.
        AppUtils.logEvent("Share_Expected_Visitor_Pass", InvitationSuccessActivity.this);
        try {
            Bitmap bitmap = captureView(shareInviteCard);
            // Uses a fixed name, so each save replaces the previous image.
            invitationCardFile = new File(getExternalCacheDir(), "invitation_card.jpeg");
            FileOutputStream fileOutputStream = new FileOutputStream(invitationCardFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            // Makes the file readable by everyone, not only its owner, so a receiving app can read
            // it.
            invitationCardFile.setReadable(true, false);
        }
         catch (FileNotFoundException e) {
            invitationCardFile = null;
            e.printStackTrace();
        }
        catch (IOException e){
            invitationCardFile = null;
            e.printStackTrace();
        }
    }

    /**
     * Draws the view onto a bitmap of its current size, with its background drawable or plain
     * white behind it. A view that has not been laid out has zero width or height, createBitmap
     * throws, and null is returned.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            }
            else {
                canvas.drawColor(Color.WHITE);
            }
            view.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Same end state as resetAnimationState, reached over 500 ms.
     */
    private void animateInviteCard() {
        inviteSuccessLayout.animate().translationX(-710).setDuration(500).start();
        inviteCardLayout.animate().alpha(1.0f).translationX(0).setDuration(500).start();
        triangleImage.setVisibility(View.GONE);
        triangleIcon.animate().translationX(0).setDuration(500).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invitation_success);

        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            if (extras.containsKey("from")) {
                source = extras.getString("from");
            }
            // getString returns null for any of these keys that is missing.
            toMeet = extras.getString("to_meet");
            visitDate = extras.getString("visit_date");
            String commName = extras.getString("comm_name");
            commAddress = extras.getString("comm_address");
            selectedUnitName = extras.getString("selected_unit_name");
            visitorName = extras.getString("visitor_name");
            verifyCode = extras.getString("verify_code");
        }
        SharedPreferences sharedPreferences = getSharedPreferences("LoginScreen", MODE_PRIVATE);
        String logoUrl = sharedPreferences.getString("community_logo", " ");

        String logMessage = "onCreate: " + logoUrl;
        RequestBuilder<Drawable> requestBuilder = Glide.with(this)
                .load(logoUrl)
                .placeholder(getResources().getDrawable(R.drawable.acr_dummy_apartment))
                .error(getResources().getDrawable(R.drawable.acr_dummy_apartment));
        requestBuilder.into(communitylogo);

        // The code text is set only when non-empty, so otherwise the layout's own text stays.
        if(!verifyCode.equals("")) {
            invitationOtp.setText(verifyCode);
        }

        String formattedTextMsg;
        // Converts the visit date from day/month/year to abbreviated month, two-digit day and
        // year. Locale.US keeps the month names in English whatever the device locale is; if
        // parsing fails, the raw visitDate string is used instead.
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date date = inputFormat.parse(visitDate);
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd yyyy", Locale.US);
            String newDate = outputFormat.format(date);
            formattedTextMsg = "<b>" + toMeet + "</b> has invited <b>" + visitorName + "</b> to <b>"+ commAddress +", "+ selectedUnitName + "</b> on " + newDate;
        } catch (ParseException e) {
            formattedTextMsg = "<b>" + toMeet + "</b> has invited <b>" + visitorName + "</b> to <b>"+ commAddress +", "+ selectedUnitName +"</b> on " + visitDate;
            e.printStackTrace();
        }
        // Html.fromHtml turns the <b> tags into bold text.
        invitationTextMsg.setText(Html.fromHtml(formattedTextMsg));


        // Opened with a "from" extra, the card is shown directly without waiting for the share
        // tap.
        if (!source.equals("")) {
            resetAnimationState();
        }

        shareInviteBtn.setOnClickListener(view ->{
            animateInviteCard();
        });

        socialShareBtn.setOnClickListener(view ->{
            Analytics.AnalyticsEvent event = Analytics.newEvent();
            event.setName("Visitor_clikedShare");
            event.send();

            // A tap before the delayed save has run saves the card now.
            if (invitationCardFile == null) {
                saveInvitationCard();
            }
            if (invitationCardFile == null) {
                return;
            }
            Intent i = new Intent(Intent.ACTION_SEND);
            // NEW_TASK is set because the chooser is started with this intent's flags.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(invitationCardFile));
            // This putExtra uses the same key as the line above, so it replaces the first value;
            // the stream sent is the URI from AppUtils.getFileUri.
            i.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(InvitationSuccessActivity.this, invitationCardFile.getAbsolutePath()));
            i.setType("image/jpeg");
            startActivity(Intent.createChooser(i, "Share invite via"));
        }
        );

        whatsAppShareBtn.setOnClickListener(view -> {
            Analytics.AnalyticsEvent event = Analytics.newEvent();
            event.setName("Visitor_clickedWhatsappShare");
            event.send();

            // A tap before the delayed save has run saves the card now.
            if (invitationCardFile == null) {
                saveInvitationCard();
            }
            if (invitationCardFile == null) {
                return;
            }
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            // The type is set again below, and the last setType wins, so the intent is sent as
            // image/jpeg.
            sharingIntent.setType("text/plain");
            // Restricting the intent to one package makes startActivity throw
            // ActivityNotFoundException when that app is absent; the catch below turns this into a
            // toast.
            sharingIntent.setPackage("com.whatsapp");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(InvitationSuccessActivity.this, invitationCardFile.getAbsolutePath()));
            sharingIntent.setType("image/jpeg");
            // Lets the target app read the URI from getFileUri.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(sharingIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(InvitationSuccessActivity.this, "WhatsApp not installed in your device", Toast.LENGTH_LONG).show();
            }
        });

        closeBtn.setOnClickListener(view -> finish());
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the card is captured again each time the user comes back, for
        // example from the share chooser.
        super.onResume();
        // the card is captured after a delay so that its views are laid out
        new Handler().postDelayed(() -> saveInvitationCard(), 500);
    }
}
