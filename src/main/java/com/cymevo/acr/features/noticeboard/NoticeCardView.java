/*
 * Renders one notice as a card and routes its taps. The constructor inflates the card layout into
 * this view, binds the child views and builds the attachment adapter, whose click handler either
 * opens an image in the photo preview or downloads the file. bindNotice then fills the texts,
 * toggles the approval label and the attachment strip, and attaches the taps that open the detail
 * screen; it can be called again on the same card for another notice. Downloads need the
 * external-storage write permission, which is requested through the hosting activity, with a
 * per-permission flag kept in the "LoginScreen" preferences.
 */
package com.cymevo.acr.features.noticeboard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.Notice;
import com.cymevo.acr.datamodel.NoticeAttachment;
import com.cymevo.acr.datamodel.Post;
import com.cymevo.acr.features.photopreview.PhotoPreviewActivity;
import com.cymevo.helpers.files.AttachmentDownloader;
import com.cymevo.helpers.files.DocumentOpener;
import com.cymevo.util.HtmlUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import flow.gate.action.ActionGate;

import java.util.ArrayList;

public class NoticeCardView extends LinearLayout {

    /**
     * The constructor's context, later cast to Activity when opening details and also given to the
     * attachment adapter and the list layout manager.
     */
    Context context;
    @BindView(R.id.tview_subject)
    TextView tviewSubject;
    @BindView(R.id.tview_description)
    TextView tviewDescription;
    @BindView(R.id.tview_postedby)
    TextView tviewPostedBy;
    @BindView(R.id.tview_timestamp)
    TextView tviewTimeStamp;
    @BindView(R.id.tview_is_approved)
    TextView tviewIsApproved;
    @BindView(R.id.imagelistadapter)
    RecyclerView recyclerView;
    /**
     * Created once in initViews and reused by every bindNotice call, which replaces its
     * attachments only when the notice has at least one.
     */
    NoticeAttachmentAdapter adapter;
    @BindView(R.id.container)
    RelativeLayout linearLayoutContainer;
    @BindView(R.id.horizontal_scroll_view)
    HorizontalScrollView horizontalScrollView;

    public interface NoticeCardCallback {

    }

    public NoticeCardView(Context context, NoticeCardCallback noticeCardListener) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * apply() writes asynchronously, so the new value is visible in memory at once but may reach
     * disk later.
     */
    public static void putBooleanPref(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        settings.edit().putBoolean(key, value).apply();
    }

    /**
     * A key that was never written reads as true, so the first check for any permission name
     * returns true.
     */
    public static boolean getBooleanPref(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        return settings.getBoolean(key, true);
    }
    /**
     * True only if the permission is granted at the moment of the call; nothing is cached, so each
     * attachment tap checks again.
     */
    private boolean hasPermission(String permission) {
        return (ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The start runs inside ActionGate with the card's context cast to Activity, and the notice is
     * passed only by its enc_notice_id value. After the start, overridePendingTransition(0, 0)
     * turns off the open animation. Any exception is sent to Crashlytics and swallowed, so a
     * failed tap shows nothing.
     */
    private void openNoticeDetails(Notice notice) {
        ActionGate.getInstance().execute((Activity) context,() -> {
            try {
                Intent intent = new Intent(context, CardDetailsBottomSheet.class);
                intent.putExtra("enc_notice_id", notice.getEnc_notice_id());
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(0, 0);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    /**
     * Both branches request the permission through the host, which must be a NoticeBoardActivity.
     * On the first request for a given permission name, the stored flag first flips from its
     * default true to false. The answer goes to that activity's onRequestPermissionsResult with
     * the code passed in, which is 123 for every call in this file.
     */
    private void requestPermission(String permission, Integer requestCode) {
        if (getBooleanPref(getContext(),permission)) {
            putBooleanPref(getContext(), permission, false);
            ActivityCompat.requestPermissions((NoticeBoardActivity) getContext(), new String[]{permission}, requestCode);

        } else {
            ActivityCompat.requestPermissions((NoticeBoardActivity) getContext(), new String[]{permission}, requestCode);
        }

    }
    /**
     * The posted-by and timestamp views are set only when their values are non-null, so a null
     * value leaves the text from the notice this card showed before.
     */
    public void bindNotice(Notice notice, int position) {
        if(notice.getPostedBy() != null ) {
            // Html.fromHtml turns the font tags into two grey spans: a lighter one for the label
            // and a darker one for the name.
            tviewPostedBy.setText(Html.fromHtml("<font color=#999999>Posted by: </font> <font color=#888888>" + notice.getPostedBy() + "</font>"));
        }
        if(notice.getTimeStamp() != null) {
            tviewTimeStamp.setText(notice.getTimeStamp());
        }
        // The label is hidden for null, empty or exactly "Approved". Any other status is shown as
        // its own text; for example, "Pending" shows "Pending", and "approved" in lower case is
        // also shown because equals is case-sensitive.
        if (notice.getIsApproved() == null || TextUtils.isEmpty(notice.getIsApproved()) || notice.getIsApproved().equals("Approved")) {
            tviewIsApproved.setVisibility(View.GONE);
        }
        else {
            tviewIsApproved.setText(notice.getIsApproved());
            tviewIsApproved.setVisibility(View.VISIBLE);
        }
        // The list and its scroll view are shown or hidden together. With no attachments, the
        // adapter keeps its earlier list but stays out of sight.
        if (notice.getAttachments()!= null && notice.getAttachments().size() > 0) {
            adapter.setAttachments(notice.getAttachments());
            recyclerView.setVisibility(View.VISIBLE);
            horizontalScrollView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            horizontalScrollView.setVisibility(View.GONE);
        }
        // Subject, description and the whole container all open the same detail screen for this
        // notice. Each bind replaces the earlier listeners, so a reused card never opens an older
        // notice.
        tviewSubject.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openNoticeDetails(notice);
            }
        });
        tviewDescription.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openNoticeDetails(notice);
            }
        });
        linearLayoutContainer.setOnClickListener(view -> {
            openNoticeDetails(notice);
        });
        tviewSubject.setText(HtmlUtils.parseText(notice.getSubject()));
        // A div or paragraph holding only &nbsp; becomes a line break before parsing, e.g.
        // "<p>&nbsp;</p>" turns into "<br/>". getDescription() must not return null, since
        // replaceAll is called on it directly.
        String des = notice.getDescription().replaceAll("<div>&nbsp;</div>", "<br/>").replaceAll("<p>&nbsp;</p>", "<br/>");
        // The cleaned description goes through HtmlUtils.parseText, then formatHtml on its string
        // form, and finally Html.fromHtml to become styled text.
        tviewDescription.setText(Html.fromHtml(HtmlUtils.formatHtml(HtmlUtils.parseText(des).toString())));

    }
    /**
     * Runs once, from the constructor. View.inflate with this view as parent adds the layout as
     * children and returns this view, so binding root fills the fields of this card.
     */
    public void initViews() {
        View root = inflate(getContext(), R.layout.notice_card, this);
        ButterKnife.bind(root);
        // The adapter starts empty; bindNotice fills it.
        adapter = new NoticeAttachmentAdapter(new ArrayList<NoticeAttachment>(), context, new NoticeAttachmentAdapter.AttachmentClickListener() {
            @Override
            public void onAttachmentClick(final NoticeAttachment attachment) {
                // The MIME type worked out from the link decides the handling. jpg, jpeg and png
                // open in the photo preview. Other types are downloaded only when
                // HtmlUtils.isDownloadable accepts the parsed URI. An empty type skips that check
                // and goes straight to the permission and blank-link checks below.
                String docType = DocumentOpener.getMimeType(attachment.getDocument_link());
                if (!TextUtils.isEmpty(docType)) {
                    switch (docType) {
                        case "image/jpg":
                        case "image/jpeg":
                        case "image/png":
                            // The image is wrapped as a single Post with empty text, and the
                            // preview opens at index 0 of that one-item list, with the host's
                            // simple class name passed along.
                            ArrayList<Post> posts = new ArrayList<>();
                            Post post = new Post();
                            post.setUrlizedText("");
                            post.setImage(attachment.getDocument_link());
                            posts.add(0, post);
                            PhotoPreviewActivity.start(
                                    getContext(),
                                    posts,
                                    0,
                                    "",
                                    "IS_USER_PHOTOS",
                                    1,
                                    getContext().getClass().getSimpleName(),
                                    false);
                            break;
                        default:
                            Uri uri = android.net.Uri.parse(attachment.getDocument_link());
                            if (HtmlUtils.isDownloadable(uri)) {
                                // Without the permission, the tap only requests it, so the user
                                // has to tap again after granting it. A link that is blank after
                                // trimming shows a toast instead of downloading. The link must not
                                // be null, since trim is called on it.
                                if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    if (attachment.getDocument_link().trim().length() > 0) {
                                        AttachmentDownloader.getInstance().download(attachment.getDocument_link(),attachment.getAttachmentName(),getContext());
                                    } else {
                                        Toast.makeText(getContext(), "Your are not authorized to view this file", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
                                }
                            }
                            break;
                    }
                } else {
                    android.net.Uri uri = android.net.Uri.parse(attachment.getDocument_link());
                    if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (attachment.getDocument_link().trim().length() > 0) {
                            AttachmentDownloader.getInstance().download(attachment.getDocument_link(),attachment.getAttachmentName(),getContext());
                        } else {
                            Toast.makeText(getContext(),"Your are not authorized to view this file", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
                    }
                }
            }
        });
        // Attachments scroll sideways in a horizontal, non-reversed list.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }
}
