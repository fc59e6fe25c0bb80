/*
 * Shows one notice in full. onCreate reads the notice id and an optional profile image URL from
 * the launching intent and wires the back and author-name clicks, then callAPI fetches the notice
 * through Retrofit. On a successful reply, parseApiResponse decodes the JSON into the string
 * fields and the attachment list, then fills the bound views: author, relative posting time, group
 * row, HTML body, subject and an image pager. ButterKnife must bind the views before callAPI runs,
 * because the callback writes into them. Leaving the screen opens the home screen when the notice
 * came from a notification; otherwise the activity just finishes.
 */
package com.cymevo.revamp.dashboard.feedDetails;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.revamp.dashboard.approvependings.adapter.ImageSliderAdapter;
import com.cymevo.revamp.dashboard.approvependings.model.NoticeAttachment;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.profileSettings.membeprofile.OtherMemberProfileActivity;
import com.cymevo.revamp.utils.HeightWrappingViewPager;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.ImageGetter;
import com.cymevo.util.ACHelper;
import com.cymevo.util.Progressdialog;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticeDetailsActivity extends AppCompatActivity {


    @BindView(R.id.user_profile_image)
    ImageView user_profile_image;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.posted_time)
    TextView posted_time;
    @BindView(R.id.description)
    TextView post_description;
    @BindView(R.id.image_view)
    RelativeLayout image_view;
    @BindView(R.id.image_viewpager)
    HeightWrappingViewPager image_viewpager;
    @BindView(R.id.image_count)
    TextView image_count;
    @BindView(R.id.back_button)
    ImageView back_button;
    @BindView(R.id.title)
    TextView title; //notice title
    @BindView(R.id.groupLayout)
    LinearLayout groupLayout;
    @BindView(R.id.groupName)
    TextView groupName;

    @BindView(R.id.name_layout)
    LinearLayout name_layout;
    /**
     * Set to this in onCreate; used later by Glide and ImageSliderAdapter inside the network
     * callback.
     */
    Context context;
    Progressdialog progressdialog;

    /**
     * Sent to getNoticeDetails; if the intent carries no id it stays empty and the request is
     * still made with it.
     */
    String enc_notice_id = "";
    String group_name = "";
    String community_id = "";
    String subject = "";
    String body = "";

    String posted_by = "";
    String posted_on = "";
    String status = "";
    String notice_access_level = "";
    String fr_posted_on = "";
    /**
     * When not empty, this image from the intent takes precedence over the profile image in the
     * response.
     */
    String notice_profile_image = "";

    /**
     * Null until parseApiResponse sets it from posted_by_user_id; the name_layout listener reads
     * it only when clicked.
     */
    String posted_by_user_id;

    /**
     * Set only when the intent holds the key, whatever its value; onBackPressed branches on it.
     */
    boolean coming_from_notificaiton = false;

    /**
     * Built by parseApiResponse; its size decides whether the pager and the page counter are
     * shown.
     */
    List<NoticeAttachment> attachments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_notice_details);
        // Must follow setContentView so the layout's views exist; it fills the @BindView fields
        // through NoticeDetailsActivity_ViewBinding.
        ButterKnife.bind(this);

        HelperClass.setStatusbar(this);
        context = this;
        progressdialog = new Progressdialog(this);

        Bundle bundle = getIntent().getExtras();

        // The presence of the key, not its value, marks a launch from a notification.
        if (bundle != null && bundle.containsKey("coming_from_notificaiton")) {
            coming_from_notificaiton = true;

            if (bundle.getString("enc_notice_id") != null) {
                enc_notice_id = getIntent().getExtras().getString("enc_notice_id");
            }

        }

        // Each extra is copied only when present and non-null, so otherwise the field keeps its
        // empty-string default.
        if (bundle != null) {

            if (bundle.getString("enc_notice_id") != null && bundle.containsKey("enc_notice_id")) {
                enc_notice_id = getIntent().getExtras().getString("enc_notice_id");
            }

            if (bundle.getString("notice_profile_image") != null && bundle.containsKey("notice_profile_image")) {
                notice_profile_image = getIntent().getExtras().getString("notice_profile_image");
            }

        }

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The lambda reads posted_by_user_id at click time, so it sends whatever id the last parse
        // stored.
        name_layout.setOnClickListener(v -> startActivity(new Intent(this, OtherMemberProfileActivity.class).putExtra("user_id", posted_by_user_id)));

        // Runs last, after the fields and listeners are ready.
        callAPI();
    }

    private void callAPI() {
        // Every branch of onResponse and onFailure dismisses this dialog.
        progressdialog.ShowprogressDialog();
        Call<ApiResponse> call = APIClient.getInstance().getApiServices().getNoticeDetails(enc_notice_id);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Success needs both the outer system status and the inner app status to be 200.
                // For example, system 200 with app 404 takes the else branch and reports the app
                // status message.
                if (response != null && response.body() != null && response.body().getM_system_status_code() == 200) {
                    if (response.body().getM_app_response().getM_app_status_code() == 200) {

                        try {
                            progressdialog.DismissProgress();

                            // Any exception escaping the parse is only printed, and the screen
                            // keeps whatever had been filled so far.
                            parseApiResponse(response.body().getM_app_response().getM_response_data());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        progressdialog.DismissProgress();
                        // Html.fromHtml(...).toString() strips markup so retryFeeds gets plain
                        // text.
                        retryFeeds(Html.fromHtml(response.body().getM_app_response().getM_app_status_msg()).toString());
                    }
                } else if (response != null && response.body() != null) {
                    progressdialog.DismissProgress();
                    retryFeeds(Html.fromHtml(response.body().getMessage()).toString());

                } else {
                    progressdialog.DismissProgress();
                    retryFeeds(getResources().getString(R.string.systemErrorMessage));

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressdialog.DismissProgress();
                // A NoConnectivityException gets the no-network message; any other throwable gets
                // the generic error.
                if (t instanceof NoConnectivityException) {
                    retryFeeds(getResources().getString(R.string.noNetworkConnection));
                } else {
                    retryFeeds(getResources().getString(R.string.systemErrorMessage));
                }
            }
        });
    }

    private void retryFeeds(String message) {
    }

    /**
     * Expects JSON shaped as notices → notice_details array. Each item overwrites the same fields,
     * so the last item's values are shown. A missing key makes getString throw JSONException,
     * which skips every view update after that point.
     */
    private void parseApiResponse(String responseData) {
        try {

            // Starting with an empty list keeps the later attachments.size() check from hitting
            // null when no item has attachments.
            attachments = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(responseData);
            JSONObject respObject = jsonObject.getJSONObject("notices");
            JSONArray itemArray = respObject.getJSONArray("notice_details");

            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject itemObject = new JSONObject(itemArray.get(i).toString());
                subject = itemObject.getString("subject");
                body = itemObject.getString("body");
                posted_by = itemObject.getString("from_user_name");
                posted_by_user_id = itemObject.getString("posted_by_user_id");
                group_name = ACHelper.removeNullFromString(itemObject.getString("group_name"));

                try {
                    // fr_posted_on arrives as day/month/year with 12-hour time and AM/PM. It is
                    // reformatted to year-month-day with the same time before
                    // parsegetUpdatedRelativeTime turns it into relative text. Locale.US keeps the
                    // AM/PM marker parsing the same on any device locale.
                    posted_on = new ACHelper().parsegetUpdatedRelativeTime(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US).format(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US).parse(itemObject.getString("fr_posted_on"))),context,false);
                    /**
                     * parsegetUpdatedRelativeTime is given the date in format yyyy-MM-dd hh:mm:ss a
                     * */
                } catch (ServerSystemException | ParseException e) {
                    e.printStackTrace();
                    // When the conversion fails, the raw server string is shown as is.
                    posted_on = itemObject.getString("fr_posted_on");
                }

                // An empty group name hides the whole group row and clears its text.
                if (!group_name.equals("")) {
                    groupLayout.setVisibility(View.VISIBLE);
                    groupName.setText(group_name);
                } else {
                    groupLayout.setVisibility(View.GONE);
                    groupName.setText("");
                }

                //ATTACHMENT
                JSONArray attachmentsArray = new JSONArray(itemObject.getString("notice_attachments"));

                if (attachmentsArray.length() > 0) {
                    attachments = new ArrayList<>();
                    for (int j = 0; j < attachmentsArray.length(); j++) {
                        JSONObject jsonObject1 = attachmentsArray.getJSONObject(j);
                        NoticeAttachment noticeAttachment = new NoticeAttachment();
                        noticeAttachment.setDocumentThumbUrl(jsonObject1.getString("document_thumb_url"));
                        noticeAttachment.setEncAttachmentId(jsonObject1.getString("enc_attachment_id"));
                        noticeAttachment.setDocumentName(jsonObject1.getString("document_name"));
                        noticeAttachment.setDocumentLink(jsonObject1.getString("document_link"));
                        // The extension is derived from the document name through
                        // HelperClass.getExt rather than taken from the link.
                        noticeAttachment.setDocsExtension(HelperClass.getExt(jsonObject1.getString("document_name")));
                        attachments.add(noticeAttachment);
                    }
                }

                // The avatar is chosen in order: the image from the intent, then
                // posted_by_profile_image, then an initial-letter drawable. If the image is empty
                // and the name is empty too, the view keeps its layout default.
                if (!notice_profile_image.equals("")) {
                    Glide.with(context)
                            .load(notice_profile_image)
                            .circleCrop()
                            .placeholder((context.getResources().getDrawable(R.drawable.profile_empty)))
                            .error((context.getResources().getDrawable(R.drawable.r_icon_guest)))
                            .into(user_profile_image);
                }else {
                    if (itemObject.getString("posted_by_profile_image").length() > 0) {
                        Glide.with(context)
                                .load(itemObject.getString("posted_by_profile_image"))
                                .circleCrop()
                                .error((context.getResources().getDrawable(R.drawable.profile_empty)))
                                .placeholder((context.getResources().getDrawable(R.drawable.r_icon_guest)))
                                .into(user_profile_image);
                    } else {
                        if (posted_by.length() > 0) {
                            // For example, posted_by "abc" gives a round drawable with a bold "A"
                            // at size 32, coloured by TextColorGenerator.MATERIAL from the full
                            // name.
                            CircularTextDrawable.IConfigBuilder builder = CircularTextDrawable.builder().beginConfig();
                            builder.bold();
                            builder.fontSize(32);
                            CircularTextDrawable drawable = builder
                                    .endConfig()
                                    .buildRound(posted_by.substring(0, 1)
                                            .toUpperCase(), TextColorGenerator.MATERIAL.getColor(posted_by));
                            user_profile_image.setImageDrawable(drawable);
                        }
                    }
                }

            }

            try {

                // The ImageGetter is tied to post_description so inline images in the HTML body
                // can be drawn into it.
                ImageGetter imageGetter = new ImageGetter(post_description);
                Spannable htmlContent;
                // API 24 and up take the overload with a mode flag; older versions use the
                // two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    htmlContent = (Spannable) Html.fromHtml(
                            body,
                            Html.FROM_HTML_MODE_LEGACY,
                            imageGetter,
                            null
                    );
                } else {
                    htmlContent = (Spannable) Html.fromHtml(body, imageGetter, null);
                }

                post_description.setText(htmlContent);

            } catch (Exception e) {

                // Any failure here, including the Spannable cast, shows this toast; the
                // description stays unchanged while the fields below are still filled.
                Toast.makeText(getApplicationContext(), getString(R.string.web_view_msg), Toast.LENGTH_SHORT).show();
            }

            // Set after the loop; if notice_details is empty, these show the initial empty
            // strings.
            user_name.setText(posted_by);
            posted_time.setText(posted_on);

            title.setVisibility(View.VISIBLE);
            title.setText(subject);

            // The pager appears only when attachments exist, and the counter only when there are
            // at least two.
            if (attachments.size() > 0) {
                image_view.setVisibility(View.VISIBLE);
                ImageSliderAdapter imageSliderAdapter = new ImageSliderAdapter(context, attachments);
                image_viewpager.setAdapter(imageSliderAdapter);
                if (attachments.size() > 1) {
                    image_count.setVisibility(View.VISIBLE);
                    image_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            // position is zero-based, so with three attachments, scrolling on page
                            // index 1 shows "2/3".
                            image_count.setText((position + 1) + "/" + attachments.size());
                        }

                        @Override
                        public void onPageSelected(int position) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                } else {
                    image_count.setVisibility(View.GONE);
                }

            } else {
                image_view.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // A notification launch opens HomeScreenActivity in a new task with show_tab 1 and
        // show_overlay false, instead of returning to whatever started this screen.
        if (coming_from_notificaiton) {
            Intent intent = new Intent(context, HomeScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("show_tab", 1);
            intent.putExtra("show_overlay", false);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }
}
