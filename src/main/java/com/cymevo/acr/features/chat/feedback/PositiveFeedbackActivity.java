/*
 * Shows one of two thank-you screens, chosen by a PAGE_MODE intent extra. The static start helpers
 * put the mode, and for feedback the button name, into the intent and launch with no transition
 * animation. setUpView reads the mode. In feedback mode it sends the button name as feedback at
 * once, builds shareText and routes share-row and close taps through onClick. In story mode it
 * hides the share rows and offers a link to create another story, run through ActionGate. shareUrl
 * and shareText are filled only in feedback mode.
 */
package com.cymevo.acr.features.chat.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.features.toi.CreateToiActivity;
import com.cymevo.core.session.UserSession;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.util.DeviceInfo;
import com.cymevo.util.ShareUtils;
import com.cymevo.helper.ToastUtils;
import com.google.gson.JsonElement;

import flow.gate.action.ActionGate;
import retrofit2.Response;

public class PositiveFeedbackActivity extends SheetAwareActivity implements ActivityCallback, View.OnClickListener {

    @BindView(R.id.thank_you_user)
    TextView thankUser;

    @BindView(R.id.tview_submit_here)
    TextView tviewSubmitHere;

    @BindView(R.id.tv_first_description)
    TextView tviewFirstDescription;

    @BindView(R.id.tv_second_description)
    TextView tviewSecondDescription;

    @BindView(R.id.ll_whatsup_share)
    LinearLayout linearLayoutWhatsappShare;

    @BindView(R.id.ll_telegram_share)
    LinearLayout linearLayoutTelegramShare;

    @BindView(R.id.ll_hike_share)
    LinearLayout linearLayoutHikeShare;

    @BindView(R.id.ll_facebook_share)
    LinearLayout linearLayoutFacebookShare;

    @BindView(R.id.ll_more_share)
    LinearLayout linearLayoutMoreShare;

    @BindView(R.id.ll_share_options_container)
    LinearLayout LinearLayoutOptionsContainer;

    @BindView(R.id.iv_close)
    ImageView imageViewClose;

    /**
     * Both stay empty in story mode; the share methods read shareText, but in that mode their rows
     * get no listener and are hidden.
     */
    public String shareUrl = "";

    public String shareText = "";

    /**
     * Null until parsePageMode runs inside setUpView; parsePageMode both sets and returns it.
     */
    PageMode pageMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_positive_feedback);
        isOverlayScreen = true;
        ButterKnife.bind(this);

        setUpView();
    }

    /**
     * context must be an Activity: the cast runs after startActivity, so any other Context throws
     * at that point. referer becomes the feedback text posted by sendFeedback.
     */
    public static void start(Context context, String referer) {
        Intent intent = new Intent(context, PositiveFeedbackActivity.class);
        // The mode is stored by enum name and read back with PageMode.valueOf, so renaming a
        // constant changes the extra's value.
        intent.putExtra("PAGE_MODE", PageMode.POSITIVE_FEEDBACK_RESPONSE.name());
        intent.putExtra("KEY_BTN_NAME", referer);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * No KEY_BTN_NAME is added, and story mode never reads it.
     */
    public static void startToiSubmit(Context context) {
        Intent intent = new Intent(context, PositiveFeedbackActivity.class);
        intent.putExtra("PAGE_MODE", PageMode.TOI_SUBMIT_RESPONSE.name());
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    private void setUpView(){

        pageMode = parsePageMode();
        if (pageMode == PageMode.POSITIVE_FEEDBACK_RESPONSE) {
            shareUrl = "https://play.google.com/store/apps/details?id=com.cymevo";
            // shareText is the resource string, one space, then shareUrl.
            shareText = getResources().getString(R.string.ac_share_text_content)
                    + " " + shareUrl;

            // Java string concatenation turns a null user name into the text null here.
            thankUser.setText(getString(R.string.thank_you) + " " + UserSession.getUserName());
            tviewFirstDescription.setText(R.string.we_promise_to_make_your_experience_even_better);
            tviewSecondDescription.setText(R.string.bring_all_your_conversations_here_get_your_neighbours_to_join_today);

            linearLayoutWhatsappShare.setOnClickListener(this);
            linearLayoutTelegramShare.setOnClickListener(this);
            linearLayoutHikeShare.setOnClickListener(this);
            linearLayoutFacebookShare.setOnClickListener(this);
            linearLayoutMoreShare.setOnClickListener(this);
            imageViewClose.setOnClickListener(this);

            // Missing extras or a missing key leave btnName as the empty string, which is still
            // sent.
            Bundle extras = getIntent().getExtras();
            String btnName = "";
            if (extras != null) {
                if (extras.containsKey("KEY_BTN_NAME")) {
                    btnName = extras.getString("KEY_BTN_NAME");
                }
            }

            // Runs each time onCreate runs in this mode, so a recreated activity sends the request
            // again.
            sendFeedback(btnName);

            LinearLayoutOptionsContainer.setVisibility(View.VISIBLE);
            tviewSubmitHere.setVisibility(View.GONE);
        } else {
            tviewSubmitHere.setVisibility(View.VISIBLE);
            LinearLayoutOptionsContainer.setVisibility(View.GONE);
            thankUser.setText("Great job!");
            tviewFirstDescription.setText(R.string.thank_you_for_submitting_toi_story);
            tviewSecondDescription.setText(R.string.have_another_story);
            tviewSubmitHere.setOnClickListener(view -> {
                submitToiStory();
            });
        }
    }

    private void submitToiStory(){
        // The analytics event is sent before the gate, so it is recorded even when the gated
        // action does not run.
        Analytics.Event event = Analytics.newEvent();
        event.setName("TOI_ClickedSubmitHere");
        event.send();
        // finish is called only inside the gated action, so if that action does not run the screen
        // stays open.
        ActionGate.getInstance().runWhenAllowed(this, () -> {
            CreateToiActivity.start(this);
            finish();
        });
    }

    private void sendFeedback(String btnName){
        // Nothing waits for this request: success is ignored, and failure gets only ApiCallback's
        // default handling.
        ApiClient.getInstance().submitFeedback(btnName, DeviceInfo.get(), "FEEDABCK").enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement data, Response<JsonElement> response) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only feedback mode registers this listener; in story mode the submit link uses its own
        // lambda and the close icon has no listener.
        switch(view.getId()){

            case R.id.ll_whatsup_share:
                shareOnWhatsapp();
                break;

            case R.id.ll_telegram_share:
                shareOnTelegram();
                break;

            case R.id.ll_hike_share:
                shareOnHike();
                break;

            case R.id.ll_facebook_share:
                shareOnFacebook();
                break;

            case R.id.ll_more_share:
                shareViaMore();
                break;

            // The toast uses the activity context after the inherited closeActivity has run.
            case R.id.iv_close:
                closeActivity();
                Toast.makeText(PositiveFeedbackActivity.this, " Feedback submitted successfully!", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    private void shareOnFacebook() {
        // Each share method logs a FEEDBACK event with its own label, then hands shareText to a
        // ShareUtils helper.
        ToastUtils.logEvent("FEEDBACK", "FB_SHARE");
        // Only shareText carries content; the other string arguments are empty.
        ShareUtils.postToFacebook(this, new com.facebook.share.widget.ShareDialog(this), "", shareText, "", "");
    }

    private void shareOnHike() {
        ToastUtils.logEvent("FEEDBACK", "HIKE_SHARE");
        ShareUtils.sendViaHike(this, shareText);
    }

    /**
     * A plain-text ACTION_SEND intent shown through ShareUtils.openChooser lets any app that
     * accepts text receive shareText.
     */
    private void shareViaMore() {
        ToastUtils.logEvent("FEEDBACK", "MORE_SHARE");
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.setType("text/plain");
        ShareUtils.openChooser(this, shareIntent, getResources().getString(R.string.glynk_content_share_title));
    }

    private void shareOnTelegram() {
        ToastUtils.logEvent("FEEDBACK", "TELEGRAM_SHARE");
        ShareUtils.sendViaTelegram(this, shareText);
    }

    private void shareOnWhatsapp() {
        ToastUtils.logEvent("FEEDBACK", "WHATSAPP_SHARE");
        ShareUtils.sendViaWhatsapp(this, shareText);
    }

    /**
     * When extras exist, PageMode.valueOf converts the stored name; it needs an exact constant
     * name and throws IllegalArgumentException for any other. Both start helpers write name(), so
     * their values always parse.
     */
    private PageMode parsePageMode() {
        if(getIntent().getExtras() != null) {
            pageMode = PageMode.valueOf(getIntent().getExtras().getString("PAGE_MODE"));
        }

        if (TextUtils.isEmpty(pageMode.name())){
            pageMode = PageMode.POSITIVE_FEEDBACK_RESPONSE;
        }

        return pageMode;
    }

    /**
     * These constant names are the values stored under PAGE_MODE.
     */
    public enum PageMode {
        POSITIVE_FEEDBACK_RESPONSE, TOI_SUBMIT_RESPONSE
    }
}
