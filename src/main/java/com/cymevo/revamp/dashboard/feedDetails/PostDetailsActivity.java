/*
 * Loads one topic with its replies from the server and lets the user post a new reply, optionally
 * with attachments. onCreate reads the topic and group ids from the launching intent, wires the
 * comment box, the attachment picker and an endless-scroll listener, then calls getPostDetails.
 * Each page response goes through parseApiResponse into setData, which fills the header once and
 * refreshes the reply list. Picked files come back through onActivityResult, are filtered by
 * extension in LoadAttachments and collect in selectedListofPhotosToShare. Sending uploads that
 * selection first for an attachment JSON, then callPostAPI posts the reply and updateReply adds it
 * at the top. The paging offset load_more, the shared reply list and the selection list are state
 * that all these paths read and change.
 */
package com.cymevo.revamp.dashboard.feedDetails;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.jobs.ConnectivityReceiver;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.ApiServices.model.MResponseData;
import com.cymevo.revamp.ApiServices.model.UploadApiResponse;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.revamp.dashboard.approvependings.adapter.ImageSliderAdapter;
import com.cymevo.revamp.dashboard.approvependings.model.NoticeAttachment;
import com.cymevo.revamp.dashboard.feedDetails.adapters.PostCommentsAdapter;
import com.cymevo.revamp.dashboard.feedDetails.model.PostDetails;
import com.cymevo.revamp.dashboard.feedDetails.model.RepliesModel;
import com.cymevo.revamp.dashboard.noticeboard.OnUploadSuccess;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.profileSettings.membeprofile.OtherMemberProfileActivity;
import com.cymevo.revamp.utils.HeightWrappingViewPager;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.RecyclerViewEndlessScrollListener;
import com.cymevo.revamp.utils.UploadAsync;
import com.cymevo.util.ACHelper;
import com.cymevo.util.FetchZipTask;
import com.cymevo.util.Progressdialog;
import com.cymevo.utilSheets.Attachments;
import com.bumptech.glide.Glide;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The ButterKnife-bound views below stay null until ButterKnife.bind runs in onCreate, so no code
 * that touches them may run before that call.
 */
public class PostDetailsActivity extends AppCompatActivity {
    Context context;
    /**
     * Set only after a reply is posted successfully. On a normal back press it makes the activity
     * return RESULT_OK, so the caller can tell that the topic changed.
     */
    private boolean isUpdated = false;
    /**
     * Both ids start empty and are filled from intent extras in onCreate. They go unchanged into
     * every page request and every reply post.
     */
    String topic_id = "";
    String group_id = "";
    /**
     * A blocking loader shown only before the first page arrives. Later pages use the smaller
     * paginationLoader instead.
     */
    Progressdialog progressdialog;
    @BindView(R.id.back_button)
    ImageView back_button;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.posted_time)
    TextView posted_time;
    @BindView(R.id.group_name)
    TextView group_name;
    @BindView(R.id.post_description)
    TextView post_description;
    @BindView(R.id.send_layout)
    RelativeLayout sendLayout;
    @BindView(R.id.add_image)
    ImageView add_image;
    @BindView(R.id.comment_profile_img)
    ImageView comment_profile_img;
    @BindView(R.id.send_button)
    ImageView send_button;
    @BindView(R.id.attachment_view_layout)
    RelativeLayout attachments_view_layout;
    @BindView(R.id.send_progressbar)
    ProgressBar send_progressbar;
    @BindView(R.id.add_comment_edittext)
    EditText add_comment_edittext;
    @BindView(R.id.comments_list_view)
    RecyclerView comments_list_view;
    @BindView(R.id.no_comments_layout)
    RelativeLayout no_comments_layout;
    @BindView(R.id.group_layout)
    LinearLayout groupLayout;
    @BindView(R.id.below_view)
    View below_view;
    @BindView(R.id.comments_no)
    TextView comments_no;
    @BindView(R.id.user_profile_image)
    ImageView user_profile_image;
    @BindView(R.id.heading_title_text)
    TextView heading_title_text;
    @BindView(R.id.pagination_loader)
    ProgressBar paginationLoader;
    @BindView(R.id.image_viewpager)
    HeightWrappingViewPager image_viewpager;
    @BindView(R.id.image_view)
    RelativeLayout image_view;
    @BindView(R.id.image_count)
    TextView image_count;
    /**
     * One PostDetails is appended per successful page response. Element 0 drives the header and
     * the profile taps, and the last element's replies list sets the comment count.
     */
    ArrayList<PostDetails> postDetailsArrayList;
    PostCommentsAdapter postCommentsAdapter;
    AttachClickListner attachClickListner;
    LinearLayoutManager verticalLayoutManager;
    RecyclerViewEndlessScrollListener recyclerViewEndlessScrollListener;
    Boolean loading = true;
    /**
     * Page size taken from max_result_per_page in the latest response. It is added to load_more
     * after each page.
     */
    int server_data_count = 0;
    /**
     * Offset sent with every getPostDetails call. It grows by the page size per parsed page and by
     * one per reply posted here, so the server offset accounts for locally added replies. Example:
     * with a page size of 10 it goes 0 → 10 after the first page, then 11 after one posted reply.
     */
    int load_more = 0;
    /**
     * Number shown in the comments label. updateReply increments it, and setData resets it from
     * the latest page's replies list.
     */
    int commentCount = 0;
    /**
     * The adapter's backing list, kept as one instance for the activity's life. Server pages
     * append to its end and local replies are inserted at index 0, so the adapter's notify calls
     * always refer to this list.
     */
    ArrayList<RepliesModel> repliesModelArrayList = new ArrayList<>();
    /**
     * Request code handed to Attachments and matched in onActivityResult for files picked from
     * storage. It is also reused as the request code when asking for READ_EXTERNAL_STORAGE.
     */
    int PICK_FILE_MULTIPLE = 10;
    String path;
    /**
     * Attachments accepted for the next reply. They build up over several picks, at most 10 in
     * all, are uploaded on send and are replaced with an empty list after a successful post.
     */
    public ArrayList<AttachmentPreview> selectedListofPhotosToShare;
    JSONArray attachments_List;
    /**
     * Scratch field reused by every loop that builds an AttachmentPreview. Each iteration assigns
     * a new object before adding it to a list.
     */
    AttachmentPreview reply_attachment;
    Uri imageuri;
    File file;
    /**
     * False until the first page has been parsed. It decides whether the progress dialog is shown
     * and whether setData fills the header.
     */
    boolean first_time_data = false;
    /**
     * True when the intent carries a launched_by_notif key. Back navigation then opens the home
     * screen instead of returning to a caller.
     */
    boolean launched_by_notif = false;
    /**
     * True when the intent carries a comments key. The keyboard is then opened on the comment box
     * at start.
     */
    boolean coming_from = false;

    /**
     * Because this field is static, every instance of this activity shares it. onCreate,
     * onActivityResult, LoadAttachments and a successful send each replace it.
     */
    static ArrayList<AttachmentPreview> tempattachment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_topic_details);
        ButterKnife.bind(this);
        HelperClass.setStatusbar(PostDetailsActivity.this);
        context = PostDetailsActivity.this;
        // A normal launch needs both enc_topic_id and group_id. If either is missing, both fields
        // stay empty.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("enc_topic_id") != null && getIntent().getExtras().getString("group_id") != null) {
            topic_id = getIntent().getExtras().getString("enc_topic_id");
            group_id = getIntent().getExtras().getString("group_id");
        }
        // A notification launch is marked by the key alone, whatever its value. Its plain topic_id
        // and group_id, when both are present, override the values read above.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("launched_by_notif")) {
            launched_by_notif = true;
            if (getIntent().getExtras().getString("topic_id") != null && getIntent().getExtras().getString("group_id") != null) {
                topic_id = getIntent().getExtras().getString("topic_id");
                group_id = getIntent().getExtras().getString("group_id");
            }
        }

        // Only the presence of the key matters here; its value is never read.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("comments")) {
            coming_from = true;
        }

        postDetailsArrayList = new ArrayList<>();
        progressdialog = new Progressdialog(context);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        verticalLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        comments_list_view.setLayoutManager(verticalLayoutManager);
        // The adapter gets the same list instance that parseApiResponse and updateReply change, so
        // notifying it is enough to redraw.
        postCommentsAdapter = new PostCommentsAdapter(repliesModelArrayList, context, PostDetailsActivity.this);
        comments_list_view.setAdapter(postCommentsAdapter);
        // When the list nears its end, the next page is requested at the current load_more offset.
        // paginationLoader is hidden again by parseApiResponse on success or by retryFeeds on
        // error.
        recyclerViewEndlessScrollListener = new RecyclerViewEndlessScrollListener(verticalLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                PostDetailsActivity.this.loading = true;
                getPostDetails();
                paginationLoader.setVisibility(View.VISIBLE);
            }
        };

        comments_list_view.addOnScrollListener(recyclerViewEndlessScrollListener);

        add_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only when camera, write and read storage are all granted.
                // Otherwise only the camera permission is requested here, and
                // onRequestPermissionsResult asks for the rest one at a time.
                if (ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, PostDetailsActivity.this) &&
                        ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, PostDetailsActivity.this) &&
                        ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, PostDetailsActivity.this)) {
                    Attachments attachment = new Attachments(context, PostDetailsActivity.this, PICK_FILE_MULTIPLE);
                    attachment.showAttachments();
                } else {
                    Attachments attachment = new Attachments(context, PostDetailsActivity.this, PICK_FILE_MULTIPLE);
                    attachment.requestPermission(Manifest.permission.CAMERA, 123);
                }
            }
        });

        // Both attachment lists start empty. The preview and the upload work from
        // selectedListofPhotosToShare.
        tempattachment = new ArrayList<>();
        selectedListofPhotosToShare = new ArrayList<>();

        add_comment_edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send area is shown on any text change. Only the icon reflects whether text
                // is present, because the button is enabled in both branches.
                sendLayout.setVisibility(View.VISIBLE);
                if (s.toString().length() > 0) {
                    send_button.setImageDrawable(getResources().getDrawable(R.drawable.ic_send_comment));
                    send_button.setEnabled(true);
                } else {
                    send_button.setImageDrawable(getResources().getDrawable(R.drawable.ic_send_comment_disabled));
                    send_button.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and swaps the button for a spinner. Every failure path below
                // swaps them back so the user can send again.
                ACHelper.hideSoftKeyboard(PostDetailsActivity.this);
                add_comment_edittext.clearFocus();
                send_button.setVisibility(View.GONE);
                send_progressbar.setVisibility(View.VISIBLE);
                // With attachments, an upload token is fetched first. UploadAsync then uploads the
                // selection and hands back attachment JSON, which callPostAPI sends with the reply
                // text read at that moment.
                if (selectedListofPhotosToShare.size() > 0) {
                    APIClient.getInstance().getApiServices().getUploadToken().enqueue(new Callback<UploadApiResponse>() {
                        @Override
                        public void onResponse(Call<UploadApiResponse> call, Response<UploadApiResponse> response) {
                            if (response.body() != null) {
                                // Reads the token data from the body's app response. An empty body
                                // takes the else branch with the generic system error.
                                MResponseData mResponseData = response.body().getmAppResponse().getmResponseData();
                                UploadAsync.getAttachmentReference(mResponseData, selectedListofPhotosToShare, context, new OnUploadSuccess() {
                                    @Override
                                    public boolean onUploadSuccess(JSONObject attachmentInfoJSON) {
                                        callPostAPI(attachmentInfoJSON);
                                        return false;
                                    }

                                    @Override
                                    public boolean onUploadFailed(String errorMessage) {
                                        send_button.setVisibility(View.VISIBLE);
                                        send_progressbar.setVisibility(View.GONE);
                                        showRetry(errorMessage, true);
                                        return false;
                                    }
                                });

                            } else {
                                send_button.setVisibility(View.VISIBLE);
                                send_progressbar.setVisibility(View.GONE);
                                showRetry(getResources().getString(R.string.systemErrorMessage), true);
                            }
                        }

                        @Override
                        public void onFailure(Call<UploadApiResponse> call, Throwable t) {
                            send_button.setVisibility(View.VISIBLE);
                            send_progressbar.setVisibility(View.GONE);
                            // An upload-token failure is reported as no network when
                            // ConnectivityReceiver says the device is offline, and as a system
                            // error otherwise.
                            if (ConnectivityReceiver.isConnected(context)) {
                                showRetry(getResources().getString(R.string.systemErrorMessage), true);
                            } else {
                                showRetry(getResources().getString(R.string.noNetworkConnection), true);
                            }
                        }
                    });
                } else {
                    // Without attachments the reply is posted with an attachment object whose
                    // details array is empty.
                    attachments_List = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("details", attachments_List);
                        callPostAPI(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Posted to a Handler so the keyboard toggle and focus run after onCreate returns rather
        // than while the layout is still being set up.
        if (coming_from) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInputFromWindow(add_comment_edittext.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    add_comment_edittext.requestFocus();
                }
            });
        }
        // Profile taps do nothing until the first page has loaded. After that they open the
        // poster's profile using the encoded poster id from page 0.
        user_name.setOnClickListener(view -> {
            if (postDetailsArrayList.size() > 0) {
                startActivity(new Intent(PostDetailsActivity.this, OtherMemberProfileActivity.class).putExtra("user_id", postDetailsArrayList.get(0).getPosted_by_enc()));
            }
        });
        user_profile_image.setOnClickListener(view -> {
            if (postDetailsArrayList.size() > 0) {
                startActivity(new Intent(PostDetailsActivity.this, OtherMemberProfileActivity.class).putExtra("user_id", postDetailsArrayList.get(0).getPosted_by_enc()));
            }

        });
        // The first request goes out with load_more at 0 and shows the progress dialog.
        getPostDetails();
    }

    /**
     * Posts the trimmed comment text with the group id, topic id, a random UUID and the attachment
     * JSON. The UI counts the post as successful only when the body is present, the HTTP call
     * succeeded and both the system and app status codes are 200.
     */
    private void callPostAPI(JSONObject attachmentInfoJSON) {
        try {
            // A new UUID is made on every call, so each send attempt, including a resend after a
            // failure, carries a different id.
            String uuid = UUID.randomUUID().toString();
            APIClient.getInstance().getApiServices().PostReply(add_comment_edittext.getText().toString().trim(),
                            group_id, topic_id, uuid, attachmentInfoJSON)
                    .enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            if (response.body() != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                                if (response.body().getM_app_response().getM_app_status_code() == 200) {
                                    try {
                                        if (response.body() != null) {
                                            send_button.setVisibility(View.VISIBLE);
                                            send_progressbar.setVisibility(View.GONE);
                                            // Moves the paging offset past the reply that is about
                                            // to be inserted locally, so the next page does not
                                            // repeat a row.
                                            load_more++;
                                            // The reply is drawn locally from the edit text and
                                            // selectedListofPhotosToShare before either is reset below.
                                            // Reordering these lines would show an empty reply
                                            // with no attachments.
                                            updateReply(add_comment_edittext.getText().toString(), selectedListofPhotosToShare);
                                            // After the local reply is drawn, the text box, both
                                            // attachment lists and the preview are cleared so the
                                            // next reply starts empty.
                                            tempattachment = new ArrayList<>();
                                            add_comment_edittext.clearFocus();
                                            add_comment_edittext.setText("");
                                            selectedListofPhotosToShare = new ArrayList<>();
                                            attachments_view_layout.removeAllViews();
                                            // Marks the topic as changed so a later back press
                                            // returns RESULT_OK.
                                            isUpdated = true;
                                        }
                                    } catch (Exception e) {
                                        // Any exception while updating the list is shown as a
                                        // toast: the no-network text when offline, otherwise the
                                        // system error. The spinner has already been swapped back
                                        // by then.
                                        if (ConnectivityReceiver.isConnected(context)) {
                                            Toast.makeText(PostDetailsActivity.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(PostDetailsActivity.this, context.getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    send_button.setVisibility(View.VISIBLE);
                                    send_progressbar.setVisibility(View.GONE);
                                    // The server accepted the request but refused the reply. Its
                                    // app status message may contain markup, so it is rendered
                                    // through Html.fromHtml for the toast.
                                    Toast.makeText(context, Html.fromHtml(response.body().getM_app_response().getM_app_status_msg()), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                send_button.setVisibility(View.VISIBLE);
                                send_progressbar.setVisibility(View.GONE);
                                if (ConnectivityReceiver.isConnected(context)) {
                                    // A non-200 system status or an unsuccessful HTTP call shows
                                    // the body's message when a body exists, or the generic error
                                    // when it does not.
                                    Toast.makeText(PostDetailsActivity.this, response.body() != null ? response.body().getMessage() : getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(PostDetailsActivity.this, context.getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                            send_button.setVisibility(View.VISIBLE);
                            send_progressbar.setVisibility(View.GONE);
                            if (ConnectivityReceiver.isConnected(context)) {
                                Toast.makeText(PostDetailsActivity.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(PostDetailsActivity.this, context.getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown while building or queuing the request. The button is
            // restored the same way as in the asynchronous failure paths.
            send_button.setVisibility(View.VISIBLE);
            send_progressbar.setVisibility(View.GONE);
            if (ConnectivityReceiver.isConnected(context)) {
                Toast.makeText(PostDetailsActivity.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PostDetailsActivity.this, context.getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a reply row from the local user's name and picture, stored under LoginScreen
     * preferences, because the post response is not parsed. Server-only fields are left as empty
     * strings. The row is the untrimmed text box content, while the request sent the trimmed text.
     */
    private void updateReply(String message, ArrayList<AttachmentPreview> tempattachment) {
        SharedPreferences preferences = getSharedPreferences("LoginScreen", MODE_PRIVATE);
        String profileImage = preferences.getString("user_profile_image", "");
        String user_name = preferences.getString("uname", "");
        // The pattern uses a 12-hour clock with an AM/PM marker in the default locale, so 14:05 is
        // written as 02:05:00 PM. The same string fills both the date field and the time field.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(new Date());
        ArrayList<AttachmentPreview> attachments = new ArrayList<>();
        RepliesModel repliesModel = new RepliesModel();
        repliesModel.setPost_id("");
        repliesModel.setTopic_id("");
        repliesModel.setGroup_id("");
        repliesModel.setCommunity_id("");
        repliesModel.setPost_uuid("");
        repliesModel.setReply(message);
        repliesModel.setReplied_by("");
        repliesModel.setReplied_on("");
        repliesModel.setIs_deleted("");
        repliesModel.setParent_post_id("");
        repliesModel.setRef_reply("");
        repliesModel.setRef_full_name("");
        repliesModel.setReplied_by_user_name(user_name);
        repliesModel.setProfile_image(profileImage);
        repliesModel.setReplied_on_ymd(currentDate);
        repliesModel.setReplied_on_time(currentDate);
        repliesModel.setReplies_topic_like("");
        repliesModel.setReplies_like_user_list("");
        repliesModel.setUser_ru_name("");
        repliesModel.setUser_relationship_type("");
        repliesModel.setUser_profile_img_url("");
        repliesModel.setUser_profile_img_url_full(profileImage);

        if (tempattachment.size() > 0) {
            for (int i = 0; i < tempattachment.size(); i++) {
                // Copies each selected attachment into a new AttachmentPreview. Name, path,
                // extension and local flag carry over, and each copy gets a new random
                // enc_document_id.
                reply_attachment = new AttachmentPreview();
                reply_attachment.setName(tempattachment.get(i).getName());
                reply_attachment.setDoc(tempattachment.get(i).getDoc());
                reply_attachment.setExt(tempattachment.get(i).getExt());
                reply_attachment.setEnc_document_id(UUID.randomUUID().toString());
                reply_attachment.setLocal(tempattachment.get(i).isLocal());
                attachments.add(reply_attachment);
            }
        }

        repliesModel.setDocument_details(attachments);

        // New replies go to index 0, above all replies loaded from the server.
        repliesModelArrayList.add(0, repliesModel);
        if (repliesModelArrayList.size() > 0) {
            below_view.setVisibility(View.VISIBLE);
            // The counter is increased by one, while the singular or plural label is chosen from
            // the list size. Example: with 5 replies loaded and a count of 5, posting gives "6
            // comments".
            commentCount++;
            if (repliesModelArrayList.size() > 1) {
                comments_no.setText(String.format("%d comments", commentCount));
            } else {
                comments_no.setText(String.format("%d comment", commentCount));
            }
            comments_no.setVisibility(View.VISIBLE);
            comments_list_view.setVisibility(View.VISIBLE);
            no_comments_layout.setVisibility(View.GONE);
            if (postCommentsAdapter != null && comments_list_view != null) {
                // Notifying a single insert at position 0 lets the adapter shift the existing rows
                // without rebinding the whole list.
                postCommentsAdapter.notifyItemInserted(0);
            }
        } else {
            below_view.setVisibility(View.GONE);
            comments_no.setText("");
            comments_no.setVisibility(View.GONE);
            comments_list_view.setVisibility(View.GONE);
            no_comments_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests one page of the topic at the current load_more offset. Success goes to
     * parseApiResponse; every error path goes to retryFeeds, which only clears the loaders and
     * shows the message.
     */
    private void getPostDetails() {
        if (!first_time_data) {
            progressdialog.ShowprogressDialog();
        }
        APIClient.getInstance().getApiServices().getPostDetails(group_id, topic_id, load_more).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The request counts as successful only when the response and body are present,
                // the system status is 200 and the app status is 200. Each failure level shows its
                // own message.
                if (response != null && response.body() != null && response.body().getM_system_status_code() == 200) {
                    if (response.body().getM_app_response().getM_app_status_code() == 200) {
                        try {
                            parseApiResponse(response.body().getM_app_response().getM_response_data());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            retryFeeds(getResources().getString(R.string.systemErrorMessage));
                        }
                    } else {
                        // The app status message is rendered from HTML and turned back into plain
                        // text, so markup tags do not appear in the toast.
                        retryFeeds(Html.fromHtml(response.body().getM_app_response().getM_app_status_msg()).toString());
                    }
                } else {
                    if (response != null && response.body() != null) {
                        retryFeeds(Html.fromHtml(response.body().getMessage()).toString());
                    } else {
                        retryFeeds(getResources().getString(R.string.systemErrorMessage));
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A NoConnectivityException from the client is reported as no network, and any
                // other throwable as a system error.
                if (t instanceof NoConnectivityException) {
                    retryFeeds(getResources().getString(R.string.noNetworkConnection));
                } else {
                    retryFeeds(getResources().getString(R.string.systemErrorMessage));
                }
            }
        });
    }

    /**
     * Dismisses the dialog, hides the pagination loader and shows the message. It does not send a
     * new request.
     */
    private void retryFeeds(String systemErrorMessage) {
        progressdialog.DismissProgress();
        paginationLoader.setVisibility(View.GONE);
        Toast.makeText(context, systemErrorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * The response data is a JSON string whose topics_data value is itself a JSON string, with
     * topic and replies nested as strings again; each layer is parsed separately. A missing key
     * makes getString throw JSONException, which getPostDetails reports as a system error.
     */
    private void parseApiResponse(String m_response_data) throws JSONException {
        progressdialog.DismissProgress();
        paginationLoader.setVisibility(View.GONE);
        JSONObject restObject = new JSONObject(m_response_data);
        JSONObject topics_Data = new JSONObject(restObject.getString("topics_data"));
        ArrayList<NoticeAttachment> document_details = new ArrayList<>();
        JSONArray repliesDocumentArray = new JSONArray();
        PostDetails postDetails = new PostDetails();
        postDetails.setEnc_group_id(topics_Data.getString("enc_group_id"));
        // The page size is added to the offset whatever the number of replies that actually came
        // back. Example: max_result_per_page 10 moves load_more from 0 to 10 on the first page and
        // to 20 on the second.
        server_data_count = topics_Data.getInt("max_result_per_page");
        load_more += server_data_count;
        postDetails.setMax_result_per_page(topics_Data.getString("max_result_per_page"));
        postDetails.setGroup_id(topics_Data.getString("group_id"));
        postDetails.setGroup_name(ACHelper.removeNullFromString(topics_Data.getString("group_name")));
        postDetails.setEnc_topic_id(topics_Data.getString("enc_topic_id"));
        postDetails.setTopic_id(topics_Data.getString("topic_id"));
        postDetails.setCan_compose(topics_Data.getBoolean("can_compose"));
        // Every element of the topic array writes into the same PostDetails, so with several
        // elements the last one's fields win. Its document list also replaces any earlier one when
        // it is not empty.
        JSONArray topicArray = new JSONArray(topics_Data.getString("topic"));
        for (int i = 0; i < topicArray.length(); i++) {
            JSONObject topic_data = new JSONObject(topicArray.getJSONObject(i).toString());
            postDetails.setTopic_id(topic_data.getString("topic_id"));
            postDetails.setTopic_number(topic_data.getString("topic_number"));
            postDetails.setCommunity_id(topic_data.getString("community_id"));
            postDetails.setPost_uuid(topic_data.getString("post_uuid"));
            postDetails.setSubject(topic_data.getString("subject"));
            postDetails.setBody(topic_data.getString("body"));
            postDetails.setPosted_by(topic_data.getString("posted_by"));
            postDetails.setPosted_on(topic_data.getString("posted_on"));
            postDetails.setTopic_num(topic_data.getString("topic_num"));
            postDetails.setTopic_status(topic_data.getString("topic_status"));
            postDetails.setLast_updated_by(topic_data.getString("last_updated_by"));
            postDetails.setLast_updated_on(topic_data.getString("last_updated_on"));
            postDetails.setRejection_reason(topic_data.getString("rejection_reason"));
            postDetails.setPosted_by_user_name(topic_data.getString("posted_by_user_name"));
            postDetails.setProfile_image(topic_data.getString("profile_image"));
            postDetails.setPosted_on_date(topic_data.getString("posted_on_date"));
            postDetails.setLast_updated_on_date(topic_data.getString("last_updated_on_date"));
            postDetails.setTopic_like(topic_data.getString("topic_like"));
            postDetails.setTopic_like_user_list(topic_data.getString("topic_like_user_list"));
            postDetails.setUser_profile_img_url(topic_data.getString("user_profile_img_url"));
            postDetails.setUser_profile_img_url_full(topic_data.getString("user_profile_img_url_full"));
            postDetails.setPosted_by_enc(topic_data.getString("posted_by_enc"));
            postDetails.setUser_ru_name(topic_data.getString("user_ru_name"));
            postDetails.setUser_relationship_type(topic_data.getString("user_relationship_type"));
            String docsListstring = topic_data.getString("document_list");
            // The document list is treated as absent when ACHelper.removeNullFromString returns an
            // empty string for it. The post is then left with no attachments.
            if (!ACHelper.removeNullFromString(docsListstring).equals("")) {
                document_details = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(docsListstring);
                if (jsonArray.length() > 0) {
                    for (int doc_index = 0; doc_index < jsonArray.length(); doc_index++) {
                        JSONObject doc_object = new JSONObject(jsonArray.get(doc_index).toString());
                        NoticeAttachment attachments_doc_response = new NoticeAttachment();
                        attachments_doc_response.setDocumentThumbUrl(doc_object.getString("document_thumb_url"));
                        attachments_doc_response.setEncAttachmentId(doc_object.getString("enc_document_id"));
                        attachments_doc_response.setDocumentName(doc_object.getString("document_name"));
                        // The extension is taken from the document name through
                        // HelperClass.getExt, not from a server field. The slider therefore
                        // depends on the file name carrying its type.
                        attachments_doc_response.setDocsExtension(HelperClass.getExt(doc_object.getString("document_name")));
                        attachments_doc_response.setDocumentLink(doc_object.getString("document_link"));
                        document_details.add(attachments_doc_response);
                    }
                }
            }
        }
        // Replies from the page are appended to the end of the shared list in server order. The
        // PostDetails is then given that whole shared list, not only this page's replies.
        if (!ACHelper.removeNullFromString(topics_Data.getString("replies")).equals("")) {
            JSONArray jsonArray = new JSONArray(topics_Data.getString("replies"));
            if (jsonArray.length() > 0) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    ArrayList<AttachmentPreview> attachments_doc = new ArrayList<>();
                    RepliesModel repliesModel = new RepliesModel();
                    JSONObject jsonObject = new JSONObject(jsonArray.get(j).toString());
                    repliesModel.setPost_id(jsonObject.getString("post_id"));
                    repliesModel.setTopic_id(jsonObject.getString("topic_id"));
                    // group_id is not read from the reply JSON and is always left as an empty
                    // string.
                    repliesModel.setGroup_id("");
                    repliesModel.setCommunity_id(jsonObject.getString("community_id"));
                    repliesModel.setPost_uuid(jsonObject.getString("post_uuid"));
                    repliesModel.setReply(jsonObject.getString("reply"));
                    repliesModel.setReplied_by(jsonObject.getString("replied_by"));
                    repliesModel.setReplied_on(jsonObject.getString("replied_on"));
                    repliesModel.setIs_deleted(jsonObject.getString("is_deleted"));
                    repliesModel.setParent_post_id(jsonObject.getString("parent_post_id"));
                    repliesModel.setRef_reply(jsonObject.getString("ref_reply"));
                    repliesModel.setRef_full_name(jsonObject.getString("ref_full_name"));
                    repliesModel.setReplied_by_user_name(jsonObject.getString("replied_by_user_name"));
                    repliesModel.setProfile_image(jsonObject.getString("profile_image"));
                    repliesModel.setReplied_on_ymd(jsonObject.getString("replied_on_ymd"));
                    repliesModel.setReplied_on_time(jsonObject.getString("replied_on_time"));
                    repliesModel.setReplies_topic_like(jsonObject.getString("replies_topic_like"));
                    repliesModel.setReplies_like_user_list(jsonObject.getString("replies_like_user_list"));
                    repliesModel.setUser_ru_name(jsonObject.getString("user_ru_name"));
                    repliesModel.setUser_relationship_type(jsonObject.getString("user_relationship_type"));
                    repliesModel.setUser_profile_img_url(jsonObject.getString("user_profile_img_url"));
                    repliesModel.setUser_profile_img_url_full(jsonObject.getString("user_profile_img_url_full"));
                    if (!ACHelper.removeNullFromString(jsonObject.getString("document_list")).equals("")) {
                        repliesDocumentArray = new JSONArray(jsonObject.getString("document_list"));
                        for (int doc_index = 0; doc_index < repliesDocumentArray.length(); doc_index++) {
                            JSONObject doc_object = new JSONObject(repliesDocumentArray.get(doc_index).toString());
                            reply_attachment = new AttachmentPreview();
                            reply_attachment.setName(doc_object.getString("document_name"));
                            reply_attachment.setDoc(doc_object.getString("document_link"));
                            reply_attachment.setExt(HelperClass.getExt(doc_object.getString("document_name")));
                            reply_attachment.setEnc_document_id(doc_object.getString("enc_document_id"));
                            // Server attachments get the same local flag as files the user has
                            // picked on the device.
                            reply_attachment.setLocal(true);
                            attachments_doc.add(reply_attachment);
                        }
                    }
                    repliesModel.setDocument_details(attachments_doc);

                    repliesModelArrayList.add(repliesModel);
                }
                postDetails.setRepliesList(repliesModelArrayList);
            } else {
                postDetails.setRepliesList(new ArrayList<>());
            }
        }

        postDetails.setDocument_details(document_details);

        // This page's PostDetails is appended before setData runs, so setData can use element 0
        // for the header and the last element for the count.
        postDetailsArrayList.add(postDetails);
        setData();
    }

    /**
     * The first call fills the header from page 0. Every call then updates the reply count and
     * visibility from the shared list.
     */
    private void setData() {
        if (!first_time_data) {
            first_time_data = true;
            heading_title_text.setText("Comments");
            title.setText(postDetailsArrayList.get(0).getSubject());
            user_name.setText(postDetailsArrayList.get(0).getPosted_by_user_name());
            // Loads the poster's full-size picture as a circle when a URL is present. Otherwise it
            // falls back to a round badge drawn from the first letter of the name.
            if (postDetailsArrayList.get(0).getUser_profile_img_url_full().length() > 0) {
                Glide.with(ACAndroidApplication.getContext())
                        .asBitmap()
                        .circleCrop()
                        .load(postDetailsArrayList.get(0).getUser_profile_img_url_full())
                        .into(user_profile_image);
            } else if (postDetailsArrayList.get(0).getPosted_by_user_name().length() > 0) {
                String name = postDetailsArrayList.get(0).getPosted_by_user_name();
                // The badge uses a bold letter at font size 32, the name's first letter in upper
                // case, and a colour that TextColorGenerator.MATERIAL picks from the name.
                CircularTextDrawable drawable = CircularTextDrawable.builder()
                        .beginConfig()
                        .bold()
                        .fontSize(32)
                        .endConfig()
                        .buildRound(name.substring(0, 1).toUpperCase(),
                                TextColorGenerator.MATERIAL.getColor(name));
                user_profile_image.setImageDrawable(drawable);
            }
            try {
                // posted_on is read with the pattern dd/MM/yyyy hh:mm:ss a and shown as a relative
                // time. If ACHelper throws ServerSystemException, the label keeps its layout text.
                posted_time.setText(new ACHelper().parsegetRelativeTime(postDetailsArrayList.get(0).getPosted_on(), context, "dd/MM/yyyy hh:mm:ss a"));
            } catch (ServerSystemException e) {
                e.printStackTrace();
            }
            if (!postDetailsArrayList.get(0).getGroup_name().equals("")) {
                groupLayout.setVisibility(View.VISIBLE);
                group_name.setText(postDetailsArrayList.get(0).getGroup_name());
            } else {
                groupLayout.setVisibility(View.GONE);
                group_name.setText("");
            }
            // From API 24 the body is rendered as HTML in legacy mode. On older devices the raw
            // body string is shown, including any markup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                post_description.setText(Html.fromHtml(postDetailsArrayList.get(0).getBody(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                post_description.setText(postDetailsArrayList.get(0).getBody());
            }
            ACHelper.SetProfileImage(comment_profile_img, ACAndroidApplication.getContext());
            // The image slider is shown only when the topic has attachments. The n/m counter
            // appears only when there is more than one.
            if (postDetailsArrayList.get(0).getDocument_details().size() > 0) {
                image_view.setVisibility(View.VISIBLE);
                final ImageSliderAdapter imageSliderAdapter = new ImageSliderAdapter(context, postDetailsArrayList.get(0).getDocument_details());
                image_viewpager.setAdapter(imageSliderAdapter);
                if (postDetailsArrayList.get(0).getDocument_details().size() > 1) {
                    image_count.setVisibility(View.VISIBLE);
                    image_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            // The counter is rewritten on each scroll callback as position plus
                            // one over the adapter count. Example: the second of three pages shows
                            // "2/3".
                            image_count.setText("" + (position + 1) + "/" + imageSliderAdapter.getCount());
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
        }
        // The count is reset to the size of the latest PostDetails' replies list, replacing any
        // increments made by updateReply. The adapter is refreshed only when that list is not
        // empty.
        if (repliesModelArrayList.size() > 0) {
            below_view.setVisibility(View.VISIBLE);
            if (postDetailsArrayList.get(postDetailsArrayList.size() - 1).getRepliesList().size() > 0) {
                commentCount = postDetailsArrayList.get(postDetailsArrayList.size() - 1).getRepliesList().size();
                if (repliesModelArrayList.size() > 1) {
                    comments_no.setText(String.format("%d comments", commentCount));
                } else {
                    comments_no.setText(String.format("%d comment", commentCount));
                }
                postCommentsAdapter.notifyDataSetChanged();
            }
            comments_no.setVisibility(View.VISIBLE);
            comments_list_view.setVisibility(View.VISIBLE);
            no_comments_layout.setVisibility(View.GONE);
        } else {
            below_view.setVisibility(View.GONE);
            comments_no.setText("");
            comments_no.setVisibility(View.GONE);
            comments_list_view.setVisibility(View.GONE);
            no_comments_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new empty list is made for every result, whatever its request code.
        tempattachment = new ArrayList<>();
        tempattachment.clear();
        // Request code 2000 carries a parcelable list of Image objects under the images key. Each
        // one is given the extension jpg whatever its actual file type.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<AttachmentPreview> attachments_list = new ArrayList<>();
            ArrayList<Image> image_list = data.getParcelableArrayListExtra("images");
            for (int i = 0; i < image_list.size(); i++) {
                Log.i("Post Details", "image name is " + image_list.get(i).name + " image path " + image_list.get(i).path);
                reply_attachment = new AttachmentPreview();
                reply_attachment.setName(image_list.get(i).name);
                reply_attachment.setDoc(image_list.get(i).path);
                reply_attachment.setExt("jpg");
                reply_attachment.setLocal(true);
                attachments_list.add(reply_attachment);
            }
            LoadAttachments(attachments_list);
        }
        try {
            if (requestCode == PICK_FILE_MULTIPLE && resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<AttachmentPreview> attachments_list = new ArrayList<>();
                // A single returned Uri is checked first; ClipData is used only when there is no
                // single Uri. The multi-item branch does not set a name on the entries.
                if (data.getData() != null) {
                    reply_attachment = new AttachmentPreview();
                    imageuri = data.getData();
                    // Objects.requireNonNull throws when ACHelper.getPath cannot resolve the Uri
                    // to a path. The catch below then shows "Something went wrong".
                    File file = new File(Objects.requireNonNull(ACHelper.getPath(context, imageuri)));
                    reply_attachment.setName(file.getName());
                    reply_attachment.setDoc(file.getPath());
                    reply_attachment.setLocal(true);
                    reply_attachment.setExt(ACHelper.getFileExtension(file));
                    attachments_list.add(reply_attachment);
                } else if (data.getClipData() != null) {
                    ClipData mClipData = data.getClipData();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                        reply_attachment = new AttachmentPreview();
                        ClipData.Item item = mClipData.getItemAt(i);
                        imageuri = item.getUri();
                        File file = new File(Objects.requireNonNull(ACHelper.getPath(context, imageuri)));
                        reply_attachment.setDoc(file.getPath());
                        reply_attachment.setLocal(true);
                        reply_attachment.setExt(ACHelper.getFileExtension(file));
                        attachments_list.add(reply_attachment);
                    }
                }
                LoadAttachments(attachments_list);
            }
            // Request code 43 hands the result to FetchZipTask, which runs asynchronously. A
            // result string of "1" loads its static tempattachment list; any other result shows
            // its result_message.
            if (requestCode == 43 && resultCode == Activity.RESULT_OK && data != null) {
                FetchZipTask fetchZipTask = new FetchZipTask(data, context, new FetchZipTask.OnFetchFinishedListener() {
                    @Override
                    public void onFetchFinished(String result) {
                        new FetchZipTask().getInstance();
                        if (result.equals("1")) {
                            new FetchZipTask().getInstance();
                            ArrayList<AttachmentPreview> localattachment = FetchZipTask.tempattachment;
                            LoadAttachments(localattachment);
                        } else {
                            Toast.makeText(context, FetchZipTask.result_message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                fetchZipTask.execute();
            }
            // Request code 1 reads the capturePath extra. If no file exists there, an empty list
            // reaches LoadAttachments, which then adds and redraws nothing.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<AttachmentPreview> attachments_list = new ArrayList<>();
                Bundle extras = data.getExtras();
                if (extras != null) {
                    path = extras.getString("capturePath");
                }
                if (path != null) {
                    file = new File(path);
                    if (file.exists()) {
                        reply_attachment = new AttachmentPreview();
                        reply_attachment.setName(file.getName());
                        reply_attachment.setDoc(file.getPath());
                        reply_attachment.setExt(ACHelper.getFileExtension(file));
                        reply_attachment.setLocal(true);
                        attachments_list.add(reply_attachment);
                    }
                }
                LoadAttachments(attachments_list);
            }
            // Request code 12 replaces the whole selection with the returned imageList. An empty
            // list clears both the selection and the preview.
            if (requestCode == 12 && resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<AttachmentPreview> attachments_list = new ArrayList<>();
                attachments_list = data.getParcelableArrayListExtra("imageList");
                attachments_view_layout.removeAllViews();
                selectedListofPhotosToShare.clear();
                if (attachments_list.size() > 0) {
                    LoadAttachments(attachments_list);
                }
            }
        } catch (Exception e) {
            // Exceptions from the request-code branches above are logged and shown as a long
            // toast, and the current selection is kept.
            Log.i("Post Details", e.toString());
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void LoadAttachments(ArrayList<AttachmentPreview> tempattachment) {
        // tempattachment is static and holds only the batch most recently passed in, not the whole
        // selection. After a successful send, updateReply builds the local reply's attachments
        // from selectedListofPhotosToShare.
        this.tempattachment = tempattachment;

        // At most 10 attachments in total per reply
        if (tempattachment.size() + selectedListofPhotosToShare.size() > 10) {
            // A batch that would exceed 10 attachments is refused as a whole. Example: with 7
            // already selected and 5 new, 12 is over the cap, so the toast says 3 more can be
            // added and none of the 5 is kept.
            Toast.makeText(context, "Can attach maximum " + (10 - selectedListofPhotosToShare.size()) + " more attachments.", Toast.LENGTH_SHORT).show();
        } else {
            Boolean non_supported = false;
            // Refused extensions are stored as map keys, so repeated types are named only once in
            // the message.
            HashMap<String, Integer> stringHashMap = new HashMap<>();
            if (this.tempattachment.size() > 0) {
                for (int i = 0; i < this.tempattachment.size(); i++) {
                    String extension = this.tempattachment.get(i).getExt();
                    // This is a case-sensitive allow-list; "jpeg" is accepted as "jpg" is. Allowed files go straight into the shared selection;
                    // refused extensions are only collected for the message.
                    if (!((extension.equals("gif")) || (extension.equals("jpg")) || (extension.equals("jpeg")) || (extension.equals("png")) || (extension.equals("pdf")) || (extension.equals("doc")) || (extension.equals("xls")) || (extension.equals("zip")) || (extension.equals("docx")) || (extension.equals("xlsx")) || (extension.equals("txt")) || (extension.equals("html")) || (extension.equals("ppt")) || (extension.equals("pptx")) || (extension.equals("dat")) || (extension.equals("xlsm")))) {
                        non_supported = true;
                        stringHashMap.put(extension, 1);
                    } else {
                        selectedListofPhotosToShare.add(this.tempattachment.get(i));
                    }
                }
                // Builds the list of refused extensions as dot-prefixed names run together.
                // Example: exe and mp4 give ".exe.mp4", in HashMap order, which is not fixed.
                Iterator it = stringHashMap.entrySet().iterator();
                String supported_formats_end = "";
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    String key = (String) pair.getKey();
                    supported_formats_end = (supported_formats_end + "." + key);
                }
                if (non_supported)
                    Toast.makeText(context, "Cannot attach " + supported_formats_end + " files", Toast.LENGTH_SHORT).show();

                // The preview is rebuilt even when every file in the batch was refused, so it
                // always shows the full current selection.
                loadAttachment();
            }
        }
    }

    /**
     * Replaces the preview with a new DetailsAttachmentsView over the whole shared selection,
     * passing attachClickListner to it.
     */
    private void loadAttachment() {
        attachments_view_layout.removeAllViews();
        DetailsAttachmentsView attachments = new DetailsAttachmentsView(context, selectedListofPhotosToShare, PostDetailsActivity.this, attachClickListner);
        attachments_view_layout.addView(attachments);
        attachments_view_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the error as a short toast; nothing else happens in this method.
     */
    private void showRetry(String error, boolean show) {
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // After a notification launch there may be no screen to return to. The home screen is
        // therefore started on tab 1 with the overlay turned off, and no result is set.
        if (launched_by_notif) {
            Intent intent = new Intent(PostDetailsActivity.this, HomeScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("show_tab", 1);
            intent.putExtra("show_overlay", false);
            startActivity(intent);
            finish();
        } else {
            // RESULT_OK is returned only when a reply was posted during this visit. Otherwise the
            // caller receives the default result.
            if(isUpdated){
                setResult(RESULT_OK , new Intent());
            }
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions are asked one at a time after each grant, in the order write storage, read
        // storage, then camera. Once all three are granted the picker opens. A denial stops the
        // chain silently, and the request code is not checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, PostDetailsActivity.this)) {
                Attachments attachments = new Attachments(context, PostDetailsActivity.this, 8);
                attachments.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
            } else if (!ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, PostDetailsActivity.this)) {
                Attachments attachments = new Attachments(context, PostDetailsActivity.this, 8);
                attachments.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, PICK_FILE_MULTIPLE);
            } else if (!ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, PostDetailsActivity.this)) {
                Attachments attachments = new Attachments(context, PostDetailsActivity.this, 8);
                attachments.requestPermission(Manifest.permission.CAMERA, 123);
            } else {
                Attachments attachment = new Attachments(context, PostDetailsActivity.this, PICK_FILE_MULTIPLE);
                attachment.showAttachments();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here stops the progress dialog from outliving the activity's window.
        if (progressdialog != null) {
            progressdialog.DismissProgress();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The dialog is also dismissed on pause. If the first page is still loading when the user
        // returns, no dialog is shown again.
        if (progressdialog != null) {
            progressdialog.DismissProgress();
        }
        super.onPause();
    }
}
