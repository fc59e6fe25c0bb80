/*
 * Shows a mixed feed in a RecyclerView. Each item's type text maps to a view type, which picks
 * both the row kind built in onCreateViewHolder and the branch run in onBindViewHolder. Forum
 * posts and notices are inflated rows whose views are bound through ButterKnife; polls and surveys
 * are card views that fill themselves from the item; any other type gets an empty placeholder row.
 * Post and notice rows repeat the same steps for descriptions, group labels, avatars, times and
 * image sliders, and open detail, preview or profile screens when tapped. The date formats,
 * read-more helper, permission data and forum ban flag are set once in the constructor and reused
 * by every bind.
 */
package com.cymevo.revamp.dashboard.fragments.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.revamp.dashboard.adapter.OnAttachmentClick;
import com.cymevo.revamp.dashboard.approvependings.adapter.ImageSliderAdapter;
import com.cymevo.revamp.dashboard.feedDetails.NoticeDetailsActivity;
import com.cymevo.revamp.dashboard.feedDetails.PostDetailsActivity;
import com.cymevo.revamp.dashboard.fragments.ImagePreviewWithoutAction;
import com.cymevo.revamp.dashboard.fragments.PollsCardView;
import com.cymevo.revamp.dashboard.fragments.interfaces.CasteVote;
import com.cymevo.revamp.dashboard.fragments.models.FeedsModel;
import com.cymevo.revamp.dashboard.survey.adapter.SurveyCardView;
import com.cymevo.revamp.profileSettings.membeprofile.OtherMemberProfileActivity;
import com.cymevo.revamp.utils.HeightWrappingViewPager;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.ImageGetter;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;
import com.devs.readmoreoption.ReadMoreOption;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The context must be an Activity, because the add-comment launch and the toast calls cast it to
 * one.
 */
public class FeedsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the list that was passed in. It is cast, not copied, so the caller must pass an
     * ArrayList, and later changes to that list show up here once the adapter is notified.
     */
    ArrayList<FeedsModel> listdata;
    CasteVote casteVote;
    Context context;
    private ReadMoreOption readMoreOption;
    ResourceBundle rb;
    ACAuthorization authObj;
    SharedPreferences preferences;
    /**
     * Read once from the LoginScreen preferences in the constructor. When true, comment taps show
     * a toast instead of opening the post. A later change to the stored flag is not seen until a
     * new adapter is built.
     */
    boolean show_post = false;
    private SimpleDateFormat serverDateFormat;
    private SimpleDateFormat displayDateFormat;

    public FeedsAdapter(List<FeedsModel> list, Context context, CasteVote casteVote) {

        this.listdata = (ArrayList<FeedsModel>) list;
        this.context = context;
        this.casteVote = casteVote;
        // Builds one read-more helper that every row shares; it appends the grey ' Show more' and
        // ' Show less' labels to long descriptions.
        ReadMoreOption.Builder readMoreOptionBuilder = new ReadMoreOption.Builder(context);
        readMoreOptionBuilder.moreLabel(" Show more");
        readMoreOptionBuilder.lessLabel(" Show less");
        readMoreOptionBuilder.lessLabelColor(context.getResources().getColor(R.color.color_7575));
        readMoreOptionBuilder.moreLabelColor(context.getResources().getColor(R.color.color_7575));
        readMoreOption = readMoreOptionBuilder.build();
        // Keys from this bundle, such as m_get_forums, are passed to the permission check before a
        // post opens.
        rb = ResourceBundle.getBundle("com.cymevo.url");
        authObj = ACAuthorization.getAuthorization();
        preferences = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        show_post = preferences.getBoolean("is_user_banned_from_forum", false);
        // Uses a 12-hour clock with an English AM/PM marker. Expiry strings must match this
        // pattern, or parsing fails and the expiry line is hidden.
        serverDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US);
        // The displayed expiry keeps only the day, month name and year, formatted in the device
        // locale.
        displayDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    }

    /**
     * Holder for forum post rows. FeedsAdapter$ViewHolder_ViewBinding fills its fields, so every
     * id that binding looks up must exist in feeds_post_layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_profile_image)
        ImageView user_profile_image;
        @BindView(R.id.comment_profile_img)
        ImageView comment_profile_img;
        @BindView(R.id.comments_no)
        public TextView comments_no;
        @BindView(R.id.user_name)
        TextView user_name;
        @BindView(R.id.post_description)
        TextView post_description;
        @BindView(R.id.image_viewpager)
        HeightWrappingViewPager image_viewpager;
        @BindView(R.id.image_count)
        TextView image_count;
        @BindView(R.id.image_view)
        RelativeLayout image_view;
        @BindView(R.id.constraint_layout)
        ConstraintLayout constraint_layout;
        @BindView(R.id.posted_time)
        TextView posted_time;
        @BindView(R.id.add_comment)
        TextView add_comment;
        @BindView(R.id.underreviewLayout)
        LinearLayout underreviewLayout;
        @BindView(R.id.feed_tag)
        TextView feed_tag;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.groupLayout)
        LinearLayout groupLayout;
        @BindView(R.id.group_name)
        TextView group_name;

        public ViewHolder(View view) {
            super(view);
            // Binding in the constructor means the fields are set before the first
            // onBindViewHolder call reads them.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the empty row used for unknown item types; no branch of onBindViewHolder handles
     * it.
     */
    protected class ListItemViewHolder extends RecyclerView.ViewHolder {
        public ListItemViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for notice rows, filled by FeedsAdapter$NoticeViewHolder_ViewBinding. Unlike the post
     * holder, it has the notice layout and expiry views and no comment views.
     */
    public class NoticeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_profile_image)
        ImageView user_profile_image;
        @BindView(R.id.user_name)
        TextView user_name;
        @BindView(R.id.post_description)
        TextView post_description;
        @BindView(R.id.image_viewpager)
        HeightWrappingViewPager image_viewpager;

        @BindView(R.id.image_count)
        TextView image_count;

        @BindView(R.id.image_view)
        RelativeLayout image_view;

        @BindView(R.id.posted_time)
        TextView posted_time;

        @BindView(R.id.notice_layout)
        LinearLayout notice_layout;

        @BindView(R.id.underreviewLayout)
        LinearLayout underreviewLayout;

        @BindView(R.id.feed_tag)
        TextView feed_tag;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.groupLayout)
        LinearLayout groupLayout;

        @BindView(R.id.group_name)
        TextView group_name;

        @BindView(R.id. notice_expiry)
        TextView notice_expiry;

        public NoticeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // View type codes come from getItemViewType: 0 is a post, 2 a notice, 1 a poll, 3 a
        // survey, and anything else the empty row. Inflating with the parent and false gives the
        // row the parent's layout params without attaching it; RecyclerView attaches it later.
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.feeds_post_layout, parent, false);
            return new ViewHolder(view);
        }
        else if (viewType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.feeds_notice_layout, parent, false);
            return new NoticeViewHolder(view);
        }
        else if (viewType == 1) {
            // Poll and survey rows are built in code rather than inflated, and the card view
            // itself becomes the item view.
            PollsCardView pollsCardView = new PollsCardView(context);
            return new PollsViewHolder(pollsCardView);
        } else if (viewType ==3) {
            SurveyCardView surveyCardView = new SurveyCardView(context);
            return new SurveyViewHolder(surveyCardView);}
           else {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout's root params are dropped; the next line
            // puts full width and wrap-content height in their place.
            view = inflater.inflate(R.layout.r_empty_row, null);

            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ListItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder mainholder, int position) {

        // Uses the same mapping as onCreateViewHolder, so each branch's cast matches the holder
        // that was created for that type.
        int type = getItemViewType(position);
        if (type == 0) {
            ViewHolder holder = (ViewHolder) mainholder;
            // A blank or whitespace-only body hides the description and clears its text, so a
            // recycled row does not keep the previous item's text.
            if (!listdata.get(position).getBody().trim().equals("")) {
                holder.post_description.setVisibility(View.VISIBLE);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        // FROM_HTML_MODE_LEGACY is zero, so the combined flag acts as
                        // FROM_HTML_MODE_COMPACT, which puts a single line break between block
                        // elements.
                        readMoreOption.addReadMoreTo(holder.post_description, Html.fromHtml(listdata.get(position).getBody(),Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        readMoreOption.addReadMoreTo(holder.post_description, Html.fromHtml(listdata.get(position).getBody()));
                    }
                } catch (Exception e) {
                    // If adding the read-more label throws, the full parsed HTML is shown without
                    // the label.
                    holder.post_description.setText(Html.fromHtml(listdata.get(position).getBody()));
                    e.printStackTrace();
                }


            } else {
                holder.post_description.setVisibility(View.GONE);
                holder.post_description.setText("");
            }
            // An empty group name hides the whole group line and clears its text.
            if (!listdata.get(position).getGroup_name().equals("")) {
                holder.groupLayout.setVisibility(View.VISIBLE);
                holder.group_name.setText(listdata.get(position).getGroup_name());

            } else {
                holder.groupLayout.setVisibility(View.GONE);
                holder.group_name.setText("");

            }
            // An empty count or '0' hides the count. Any other value must parse as an integer: '1'
            // gives '1 comment' and '5' gives '5 comments'.
            if (!listdata.get(position).getReply_count().equals("") && !listdata.get(position).getReply_count().equals("0")) {
                holder.comments_no.setVisibility(View.VISIBLE);
                holder.comments_no.setText(Integer.parseInt(listdata.get(position).getReply_count()) > 1 ? listdata.get(position).getReply_count() + " comments" :
                        listdata.get(position).getReply_count() + " comment");
            } else {
                holder.comments_no.setVisibility(View.GONE);
                holder.comments_no.setText("");
            }
            // An empty subject hides the title; the notice branch instead always shows its title.
            if (listdata.get(position).getSubject().length() > 0) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(listdata.get(position).getSubject());

            } else {
                holder.title.setVisibility(View.GONE);
            }
            holder.user_name.setText(listdata.get(position).getPosted_by_user_name());

            // When a profile URL is present, Glide loads it cropped to a circle and shows the
            // empty-profile drawable until the image arrives.
            if (listdata.get(position).getUser_profile_img_url_full().length() > 0) {
                Glide.with(context).load(listdata.get(position).getUser_profile_img_url_full()).
                        circleCrop().
                        placeholder(context.getResources().getDrawable(R.drawable.profile_empty))
                        .into(holder.user_profile_image);
            } else {
                // Without a URL, a round drawable shows the upper-cased first letter of the
                // poster's name, so a name starting with 'm' gives 'M'; the name must not be empty
                // for substring to work.
                String username = listdata.get(position).getPosted_by_user_name();
                CircularTextDrawable textDrawable = CircularTextDrawable.builder().beginConfig()
                        .bold()
                        .fontSize(32)
                        .endConfig()
                        .buildRound(username.substring(0, 1).toUpperCase(), TextColorGenerator.MATERIAL.getColor(username));
                holder.user_profile_image.setImageDrawable(textDrawable);
            }
            // Post rows carry no tag label; the notice branch sets its tag to 'Notice'.
            holder.feed_tag.setVisibility(View.GONE);
            holder.feed_tag.setText("");
            // The comment avatar is set by ACHelper from the context alone, not from this item.
            ACHelper.SetProfileImage(holder.comment_profile_img, context);


            // The posted-on text goes to ACHelper with the day-first, 12-hour pattern given here;
            // notices use a different ACHelper method that takes no pattern.
            try {
                // If this throws, posted_time is cleared.
                holder.posted_time.setText(new ACHelper().parsegetRelativeTime(listdata.get(position).getPosted_on(), context, "dd/MM/yyyy hh:mm:ss a"));
            } catch (ServerSystemException e) {
                holder.posted_time.setText("");
                e.printStackTrace();
            }

            // An empty document list hides the image area. Otherwise a fresh slider adapter is
            // built on every bind, for this item's documents.
            if (listdata.get(position).getDocument_details().size() > 0) {
                // Drops page views left by the item this recycled holder showed before, ahead of
                // setting the new adapter.
                holder.image_viewpager.removeAllViewsInLayout();
                holder.image_view.setVisibility(View.VISIBLE);
                ImageSliderAdapter imageSliderAdapter = new ImageSliderAdapter(context, listdata.get(position).getDocument_details(), new OnAttachmentClick() {
                    @Override
                    public void onAttachmentClick(int imagePosition) {
                        // Tapping an image opens the preview at the tapped index, with the whole
                        // attachment list; the cast requires that list to be an ArrayList of
                        // Parcelable items.
                        Intent intent = new Intent(context, ImagePreviewWithoutAction.class);
                        intent.putExtra("clicked_image_position", imagePosition);
                        intent.putParcelableArrayListExtra("imageList", (ArrayList<? extends Parcelable>) listdata.get(position).getDocument_details());
                        context.startActivity(intent);
                    }
                });
                holder.image_viewpager.setAdapter(imageSliderAdapter);
                // With two or more images, the counter starts at '1/n', so three images show
                // '1/3'.
                if (listdata.get(position).getDocument_details().size() > 1) {
                    holder.image_count.setVisibility(View.VISIBLE);
                    holder.image_count.setText("1/" + imageSliderAdapter.getCount());

                    // Removes the listener added when this holder showed an earlier item, whose
                    // counter would still point at the old adapter.
                    holder.image_viewpager.clearOnPageChangeListeners();
                    holder.image_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {
                            // onPageScrolled reports the leftmost visible page. While dragging
                            // from the first to the second of three pages, the label stays '1/3'
                            // and reads '2/3' once the second page settles.
                            holder.image_count.setText("" + (i + 1) + "/" + imageSliderAdapter.getCount());
                        }

                        @Override
                        public void onPageSelected(int i) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });
                } else {
                    holder.image_count.setVisibility(View.GONE);
                }
            } else {
                holder.image_view.setVisibility(View.GONE);

            }

            // The name and the avatar both open the poster's profile with the getEnc_user_id
            // value; notices pass getEnc_posted_by instead.
            holder.user_name.setOnClickListener(view -> {
                startProfileView(listdata.get(position).getEnc_user_id());
            });
            holder.user_profile_image.setOnClickListener(view -> {
                startProfileView(listdata.get(position).getEnc_user_id());
            });
            holder.add_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the post only when the m_get_forums permission is granted and the ban
                    // flag is false; otherwise it shows the admin_contact_post_message toast.
                    if (authObj.isAllowed(rb.getString("m_get_forums")) && !show_post) {
                        Intent intent = new Intent(context, PostDetailsActivity.class);
                        intent.putExtra("group_id", listdata.get(position).getGroup_category_id());
                        intent.putExtra("enc_topic_id", listdata.get(position).getEnc_topic_id());
                        // Only this path sends the 'comments' extra. The start below uses request
                        // code 123, so the host Activity receives a result back.
                        intent.putExtra("comments", "comments");
                        ((Activity) context).startActivityForResult(intent, 123);
                    } else {
                        HelperClass.showCustomToast((Activity) context,context.getString(R.string.admin_contact_post_message));
                    }

                }
            });


            holder.comments_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same gate as add-comment, but this opens the post with a plain start and no
                    // 'comments' extra, so no result comes back.
                    if (authObj.isAllowed(rb.getString("m_get_forums")) && !show_post) {
                        Intent intent = new Intent(context, PostDetailsActivity.class);
                        intent.putExtra("group_id", listdata.get(position).getGroup_category_id());
                        intent.putExtra("enc_topic_id", listdata.get(position).getEnc_topic_id());
                        context.startActivity(intent);
                    } else {
                        HelperClass.showCustomToast((Activity) context,context.getString(R.string.admin_contact_post_message));
                    }
                }

            });
            // The under-review banner is always hidden in feed rows.
            holder.underreviewLayout.setVisibility(View.GONE);
        }
        else if (type == 2) {
            NoticeViewHolder holder = (NoticeViewHolder) mainholder;
            if (!listdata.get(position).getBody().trim().equals("")) {
                holder.post_description.setVisibility(View.VISIBLE);
                // Notices render embedded images: the ImageGetter tied to the description view is
                // handed to the HTML parser for img tags.
                ImageGetter imageGetter = new ImageGetter(holder.post_description);
                Spannable html;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Notices parse in legacy mode, unlike the compact mode used for posts, and
                    // the result is cast to Spannable for the read-more helper.
                    html = (Spannable) Html.fromHtml(listdata.get(position).getBody(), Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
                } else {
                    html = (Spannable) Html.fromHtml(listdata.get(position).getBody(), imageGetter, null);

                }

                readMoreOption.addReadMoreTo(holder.post_description, html);
            } else {
                holder.post_description.setVisibility(View.GONE);
                holder.post_description.setText("");
            }

            if (!listdata.get(position).getGroup_name().equals("")) {
                holder.groupLayout.setVisibility(View.VISIBLE);
                holder.group_name.setText(listdata.get(position).getGroup_name());

            } else {
                holder.groupLayout.setVisibility(View.GONE);
                holder.group_name.setText("");

            }

            // Notice titles are always shown, even when the subject is empty.
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(listdata.get(position).getSubject());

            holder.user_name.setText(listdata.get(position).getPosted_by_user_name());

            holder.feed_tag.setVisibility(View.VISIBLE);
            holder.feed_tag.setText("Notice");
            // Unlike the post branch, a null profile URL is checked for here and falls back to the
            // letter avatar.
            if (listdata.get(position).getUser_profile_img_url_full() != null &&
                    (listdata.get(position).getUser_profile_img_url_full().length() > 0)) {
                Glide.with(context).load(listdata.get(position).getUser_profile_img_url_full()).
                        circleCrop().
                        placeholder(context.getResources().getDrawable(R.drawable.profile_empty))
                        .into(holder.user_profile_image);
            } else {
                String username = listdata.get(position).getPosted_by_user_name();
                CircularTextDrawable textDrawable = CircularTextDrawable.builder().beginConfig()
                        .bold()
                        .fontSize(32)
                        .endConfig()
                        .buildRound(username.substring(0, 1).toUpperCase(), TextColorGenerator.MATERIAL.getColor(username));
                holder.user_profile_image.setImageDrawable(textDrawable);

            }
            try {
                // If this throws, posted_time is cleared.
                holder.posted_time.setText(new ACHelper().parsegetUpdatedRelativeTime(listdata.get(position).getPosted_on(), context, false));
            } catch (ServerSystemException e) {
                holder.posted_time.setText("");
                e.printStackTrace();
            }

            // Same slider set-up as posts: a new adapter on every bind, and a counter only when
            // there are two or more images.
            if (listdata.get(position).getDocument_details().size() > 0) {
                holder.image_viewpager.removeAllViewsInLayout();
                holder.image_view.setVisibility(View.VISIBLE);
                ImageSliderAdapter imageSliderAdapter = new ImageSliderAdapter(context, listdata.get(position).getDocument_details(), new OnAttachmentClick() {
                    @Override
                    public void onAttachmentClick(int imagePosition) {
                        Intent intent = new Intent(context, ImagePreviewWithoutAction.class);
                        intent.putExtra("clicked_image_position", imagePosition);
                        intent.putParcelableArrayListExtra("imageList", (ArrayList<? extends Parcelable>) listdata.get(position).getDocument_details());
                        context.startActivity(intent);
                    }
                });
                holder.image_viewpager.setAdapter(imageSliderAdapter);
                if (listdata.get(position).getDocument_details().size() > 1) {
                    holder.image_count.setVisibility(View.VISIBLE);
                    holder.image_count.setText("1/" + imageSliderAdapter.getCount());

                    holder.image_viewpager.clearOnPageChangeListeners();
                    holder.image_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {
                            holder.image_count.setText("" + (i + 1) + "/" + imageSliderAdapter.getCount());
                        }

                        @Override
                        public void onPageSelected(int i) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });
                } else {
                    holder.image_count.setVisibility(View.GONE);
                }
            } else {
                holder.image_view.setVisibility(View.GONE);

            }

            // A tap anywhere on the notice layout opens its details, passing the profile image URL
            // and the getEnc_notice_id value.
            holder.notice_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, NoticeDetailsActivity.class);
                    intent.putExtra("notice_profile_image", listdata.get(position).getUser_profile_img_url_full());
                    intent.putExtra("enc_notice_id", listdata.get(position).getEnc_notice_id());
                    context.startActivity(intent);
                }
            });

            holder.user_name.setOnClickListener(view -> {
                startProfileView(listdata.get(position).getEnc_posted_by());
            });
            holder.user_profile_image.setOnClickListener(view -> {
                startProfileView(listdata.get(position).getEnc_posted_by());
            });

            // Runs on every bind, so expiry text that does not parse hides the line rather than
            // leaving a stale value.
            setExpiredDate(listdata.get(position).getExpiry_date(),holder.notice_expiry);
            holder.underreviewLayout.setVisibility(View.GONE);
        } else if (type == 1) {
            // Poll rows hand the item, its position and the adapter's CasteVote callback to the
            // card. Survey rows below pass the item's survey model, the context and this adapter
            // instead.
            PollsViewHolder holder = (PollsViewHolder) mainholder;
            holder.pollsCardView.bindData(this.listdata.get(position), position, casteVote, true);
        } else if (type == 3) {
                ((SurveyCardView) mainholder.itemView).bindData(this.listdata.get(position).getSurveyModel(), position, context, this);
        }
    }

    /**
     * Opens the member profile screen with the given id under the user_id extra.
     */
    private void startProfileView(String user_id) {
        context.startActivity(new Intent(context,
                OtherMemberProfileActivity.class).
                putExtra("user_id", user_id));
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the item's type text to a view-type code. forum_topics and notices must match case
        // exactly; polls and survey match in any case. So 'Polls' gives 1, but 'Notices' gives -1
        // and an empty row.
        if (listdata.get(position).getType().equals("forum_topics")) {
            return 0;
        } else if (listdata.get(position).getType().equals("notices")) {
            return 2;
        } else if (listdata.get(position).getType().equalsIgnoreCase("polls")) {
            return 1;
        } else if (listdata.get(position).getType().equalsIgnoreCase("survey")) {
            return 3;
        } else {
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * The poll card is the item view itself; the holder keeps it cast so binding can call it.
     */
    public class PollsViewHolder extends RecyclerView.ViewHolder {
        PollsCardView pollsCardView;

        public PollsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            pollsCardView = (PollsCardView) itemView;
        }

    }

    /**
     * Survey rows keep no field; the bind step casts itemView to SurveyCardView directly.
     */
    public class SurveyViewHolder extends RecyclerView.ViewHolder {

        public SurveyViewHolder(@NonNull View itemView) {
            super(itemView);
            SurveyCardView surveyCardView = (SurveyCardView) itemView;
        }}

        /**
         * Builds the expiry line. The cut-off is the expiry time moved one day later, and from
         * that instant on the notice counts as expired. For example, an expiry of 10:00 PM on some
         * day reads 'Expiring On' until 10:00 PM the next day, then 'Expired'. Both texts show the
         * original day, not the shifted one.
         */
        private void setExpiredDate(String expiryDate,TextView expiryDateTextView) {
        String expiryText;
        try {
            Date date = serverDateFormat.parse(expiryDate);
            Date currentDate = new Date();
            Calendar expiryCalendar = Calendar.getInstance();
            expiryCalendar.setTime(date);
            expiryCalendar.add(Calendar.DATE, 1);
            Date calendarTime = expiryCalendar.getTime();

            // A current time equal to the cut-off, to the millisecond, also counts as expired.
            if (currentDate.after(calendarTime) || currentDate.equals(calendarTime)) {
                expiryText = "Expired - " + displayDateFormat.format(date);
            } else {
                expiryText = "Expiring On - " + displayDateFormat.format(date);

            }

            expiryDateTextView.setVisibility(View.VISIBLE);
            expiryDateTextView.setText(Html.fromHtml(expiryText));
        } catch (ParseException e) {
            // A parse failure clears and hides the line, so a recycled row does not show the
            // previous notice's expiry.
            expiryDateTextView.setText("");
            expiryDateTextView.setVisibility(View.GONE);

        }

    }

}
