/*
 * Shows feed items awaiting approval in a RecyclerView, with three row kinds chosen from each
 * item's type string. getItemViewType maps "forum_topics" to 0, "notices" to 2 and anything else
 * to 1. onCreateViewHolder builds the matching holder, and onBindViewHolder fills it from listdata
 * at that position. The item list, context and vote callback are kept for the adapter's life, and
 * one ReadMoreOption built in the constructor truncates the body text of every post and notice
 * row. Tapping a name or avatar on those rows opens the poster's member profile.
 */
package com.cymevo.revamp.dashboard.approvependings.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.revamp.dashboard.fragments.PollsCardView;
import com.cymevo.revamp.dashboard.fragments.interfaces.CasteVote;
import com.cymevo.revamp.dashboard.fragments.models.FeedsModel;
import com.cymevo.revamp.profileSettings.membeprofile.OtherMemberProfileActivity;
import com.cymevo.revamp.utils.ImageGetter;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;
import com.devs.readmoreoption.ReadMoreOption;

import java.util.ArrayList;
import java.util.List;

public class PendingApprovalFeedsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row order and count come straight from this list: getItemCount returns its size, and every
     * bind reads it by position.
     */
    ArrayList<FeedsModel> listdata;
    Context context;
    /**
     * Passed only to poll cards, through bindData.
     */
    CasteVote casteVote;

    private ReadMoreOption readMoreOption;

    /**
     * data must be an ArrayList at runtime, or the cast throws ClassCastException. It must also
     * not be null, since getItemCount calls size on it.
     */
    public PendingApprovalFeedsAdapter(List<FeedsModel> data, Context context, CasteVote casteVote) {
        this.listdata = (ArrayList<FeedsModel>) data;
        this.context = context;
        this.casteVote = casteVote;

        // Builds one truncation helper shared by all rows, with "Show more" and "Show less" labels
        // both in color_333.
        ReadMoreOption.Builder readMoreBuilder = new ReadMoreOption.Builder(context);
        readMoreBuilder.moreLabel("Show more");
        readMoreBuilder.lessLabel("Show less");
        readMoreBuilder.lessLabelColor(context.getResources().getColor(R.color.color_333));
        readMoreBuilder.moreLabelColor(context.getResources().getColor(R.color.color_333));
        readMoreOption = readMoreBuilder.build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the post layout and 2 the notice layout; any other value, in practice 1,
        // gets a poll card built in code with no layout inflated.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.feeds_post_layout, parent, false);
            return new ViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.feeds_notice_layout, parent, false);
            return new NoticeViewHolder(view);
        } else {
            PollsCardView pollsCardView = new PollsCardView(context);
            return new PollsViewHolder(pollsCardView);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the position so the cast below matches the holder kind that
        // onCreateViewHolder made for it.
        int viewType = getItemViewType(position);

        if (viewType == 0) {
            ViewHolder viewHolder = (ViewHolder) holder;
            try {
                // From API 24 on, compact HTML mode is used; older versions use the one-argument
                // fromHtml. If adding the read-more fails, the catch falls back to the full body
                // as HTML with no truncation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    readMoreOption.addReadMoreTo(viewHolder.post_description, Html.fromHtml(listdata.get(position).getBody(),
                            Html.FROM_HTML_MODE_COMPACT));
                } else {
                    readMoreOption.addReadMoreTo(viewHolder.post_description, Html.fromHtml(listdata.get(position).getBody()));
                }
            } catch (Exception e) {
                viewHolder.post_description.setText(Html.fromHtml(listdata.get(position).getBody()));
                e.printStackTrace();
            }

            // getGroup_name must not be null. An empty name hides the group row and also clears
            // its text, so a recycled holder does not keep the previous item's group.
            if (!listdata.get(position).getGroup_name().equals("")) {
                viewHolder.groupLayout.setVisibility(View.VISIBLE);
                viewHolder.group_name.setText(listdata.get(position).getGroup_name());
            } else {
                viewHolder.groupLayout.setVisibility(View.GONE);
                viewHolder.group_name.setText("");
            }

            // getSubject must not be null; an empty subject hides the title.
            if (listdata.get(position).getSubject().length() > 0) {
                viewHolder.title.setVisibility(View.VISIBLE);
                viewHolder.title.setText(listdata.get(position).getSubject());
            } else {
                viewHolder.title.setVisibility(View.GONE);
            }

            // Every post in this list is pending, so the review banner is always shown.
            viewHolder.underreviewLayout.setVisibility(View.VISIBLE);
            viewHolder.user_name.setText(listdata.get(position).getPosted_by_user_name());

            // The same profile URL feeds both the author avatar and, below, the comment avatar.
            // Both are circle-cropped and show profile_empty until the image loads.
            Glide.with(context)
                    .load(listdata.get(position).getUser_profile_img_url_full())
                    .circleCrop()
                    .placeholder(context.getResources().getDrawable(R.drawable.profile_empty))
                    .into(viewHolder.user_profile_image);

            Glide.with(context)
                    .load(listdata.get(position).getUser_profile_img_url_full())
                    .circleCrop()
                    .placeholder(context.getResources().getDrawable(R.drawable.profile_empty))
                    .into(viewHolder.comment_profile_img);

            // The date is parsed with the pattern "dd/MM/yyyy hh:mm:ss a". If parsing fails,
            // posted_time is cleared.
            try {
                viewHolder.posted_time.setText(new ACHelper().parsegetRelativeTime(listdata.get(position).getPosted_on(), context, "dd/MM/yyyy hh:mm:ss a"));
            } catch (ServerSystemException e) {
                viewHolder.posted_time.setText("");
                e.printStackTrace();
            }
            // The image pager appears only when the item has attachments, and a new
            // ImageSliderAdapter is built on each bind. Old listeners are cleared first so that a
            // recycled pager does not keep updating the counter for an earlier position.
            if (listdata.get(position).getDocument_details().size() > 0) {
                viewHolder.image_view.setVisibility(View.VISIBLE);
                ImageSliderAdapter sliderAdapter = new ImageSliderAdapter(context, listdata.get(position).getDocument_details());
                viewHolder.image_viewpager.setAdapter(sliderAdapter);
                viewHolder.image_viewpager.clearOnPageChangeListeners();
                // The counter shows only for two or more documents and starts at "1/n": with three
                // documents it reads "1/3".
                if (listdata.get(position).getDocument_details().size() > 1) {
                    viewHolder.image_count.setVisibility(View.VISIBLE);
                    viewHolder.image_count.setText("1/" + listdata.get(position).getDocument_details().size());

                    viewHolder.image_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
                            // page is the index of the first page being displayed. The counter
                            // shows page + 1, so page 1 of 3 gives "2/3", and the check keeps the
                            // number within the count.
                            if (page < listdata.get(position).getDocument_details().size()) {
                                viewHolder.image_count.setText(page + 1 + "/" + listdata.get(position).getDocument_details().size());
                            }


                        }

                        @Override
                        public void onPageSelected(int page) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                } else {
                    viewHolder.image_count.setVisibility(View.GONE);

                }
            } else {
                viewHolder.image_view.setVisibility(View.GONE);

            }

            // The comment section is always hidden in this list.
            viewHolder.comment_layout.setVisibility(View.GONE);


            // Posts open the profile with enc_user_id, while notices use enc_posted_by. Each
            // lambda reads the item at the position captured when it was bound.
            viewHolder.user_name.setOnClickListener(v -> startProfileView(listdata.get(position).getEnc_user_id()));

            viewHolder.user_profile_image.setOnClickListener(v -> startProfileView(listdata.get(position).getEnc_user_id()));
        } else if (viewType == 2) {
            NoticeViewHolder holder1 = (NoticeViewHolder) holder;
            holder1.user_name.setText(listdata.get(position).getPosted_by_user_name());
            holder1.title.setVisibility(View.VISIBLE);
            holder1.title.setText(listdata.get(position).getSubject());
            try {
                // The ImageGetter is given the description view so that images embedded in the
                // body HTML can be drawn into it. On API 24 and later, legacy mode is used. If the
                // Spannable cast or the read-more step throws, the catch shows the body as plain
                // HTML without embedded images or truncation.
                ImageGetter imageGetter = new ImageGetter(holder1.post_description);
                Spannable html;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    html = (Spannable) Html.fromHtml(listdata.get(position).getBody(), Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
                } else {
                    html = (Spannable) Html.fromHtml(listdata.get(position).getBody(), imageGetter, null);
                }
                readMoreOption.addReadMoreTo(holder1.post_description, html);
            } catch (Exception e) {

                holder1.post_description.setText(Html.fromHtml(listdata.get(position).getBody()));
                e.printStackTrace();
            }


            Glide.with(context)
                    .load(listdata.get(position).getUser_profile_img_url_full())
                    .circleCrop()
                    .placeholder(context.getResources().getDrawable(R.drawable.profile_empty))
                    .into(holder1.user_profile_image);
            try {
                // Notices use parsegetUpdatedRelativeTime with false instead of the fixed-pattern
                // parse used for posts. A ServerSystemException clears the time.
                holder1.posted_time.setText(new ACHelper().parsegetUpdatedRelativeTime(listdata.get(position).getPosted_on(), context, false));
            } catch (ServerSystemException e) {
                holder1.posted_time.setText("");
                e.printStackTrace();
            }
            if (!listdata.get(position).getGroup_name().equals("")) {
                holder1.groupLayout.setVisibility(View.VISIBLE);
                holder1.group_name.setText(listdata.get(position).getGroup_name());
            } else {
                holder1.groupLayout.setVisibility(View.GONE);
                holder1.group_name.setText("");
            }
            // The tag always reads "Notice" for this row kind.
            holder1.feed_tag.setVisibility(View.VISIBLE);
            holder1.feed_tag.setText("Notice");

            // The attachment pager and counter follow the same rules as for posts: they are hidden
            // with no documents, the counter is hidden with one, and it shows "1/n" and tracks the
            // scrolled page with two or more.
            if (listdata.get(position).getDocument_details().size() > 0) {
                holder1.image_view.setVisibility(View.VISIBLE);
                ImageSliderAdapter sliderAdapter = new ImageSliderAdapter(context, listdata.get(position).getDocument_details());
                holder1.image_viewpager.setAdapter(sliderAdapter);
                holder1.image_viewpager.clearOnPageChangeListeners();
                if (listdata.get(position).getDocument_details().size() > 1) {
                    holder1.image_count.setVisibility(View.VISIBLE);
                    holder1.image_count.setText("1/" + listdata.get(position).getDocument_details().size());

                    holder1.image_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
                            if (page < listdata.get(position).getDocument_details().size()) {
                                holder1.image_count.setText(page + 1 + "/" + listdata.get(position).getDocument_details().size());
                            }


                        }

                        @Override
                        public void onPageSelected(int page) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                } else {
                    holder1.image_count.setVisibility(View.GONE);

                }
            } else {
                holder1.image_view.setVisibility(View.GONE);

            }

            // The expiry line is always hidden in this list.
            holder1.notice_expiry.setVisibility(View.GONE);

            holder1.user_name.setOnClickListener(v -> startProfileView(listdata.get(position).getEnc_posted_by()));
            holder1.user_profile_image.setOnClickListener(v -> startProfileView(listdata.get(position).getEnc_posted_by()));

        } else if (viewType == 1) {
            PollsViewHolder holder1 = (PollsViewHolder) holder;
            // Poll rows hand the whole item, its position and the vote callback to the card, which
            // fills itself. The final argument is always false here.
            holder1.pollsCardView.bindData(listdata.get(position), position, casteVote, false);

        }
    }

    /**
     * Opens the member profile screen, passing the given id under the "user_id" extra. It starts
     * from the adapter's stored context, so that context must be one that can start activities.
     */
    private void startProfileView(String user_id) {
        context.startActivity(new Intent(context, OtherMemberProfileActivity.class)
                .putExtra("user_id", user_id));
    }

    @Override
    public int getItemViewType(int position) {
        // The match is exact and case-sensitive, and getType must not be null. For example,
        // "notices" gives 2, while "polls" or any unknown string falls through to 1 and is shown
        // as a poll card.
        if (listdata.get(position).getType().equals("forum_topics")) {
            return 0;
        } else if (listdata.get(position).getType().equals("notices")) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Holds the notice row's views. ButterKnife fills the fields from the annotated ids when the
     * constructor binds them.
     */
    public class NoticeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_viewpager)
        ViewPager image_viewpager;
        @BindView(R.id.image_count)
        TextView image_count;
        @BindView(R.id.image_view)
        RelativeLayout image_view;
        @BindView(R.id.user_name)
        TextView user_name;
        @BindView(R.id.user_profile_image)
        ImageView user_profile_image;
        @BindView(R.id.posted_time)
        TextView posted_time;
        @BindView(R.id.notice_expiry)
        TextView notice_expiry;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.feed_tag)
        TextView feed_tag;
        @BindView(R.id.post_description)
        TextView post_description;
        @BindView(R.id.notice_layout)
        LinearLayout notice_layout;
        @BindView(R.id.group_layout)
        LinearLayout groupLayout;
        @BindView(R.id.group_name)
        TextView group_name;

        public NoticeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the forum-post row's views, including the comment and review sections that the adapter
     * shows or hides on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_viewpager)
        ViewPager image_viewpager;
        @BindView(R.id.image_count)
        TextView image_count;
        @BindView(R.id.image_view)
        RelativeLayout image_view;
        @BindView(R.id.comment_profile_img)
        ImageView comment_profile_img;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.user_name)
        TextView user_name;
        @BindView(R.id.user_profile_image)
        ImageView user_profile_image;
        @BindView(R.id.posted_time)
        TextView posted_time;
        @BindView(R.id.add_comment)
        TextView add_comment;
        @BindView(R.id.constraint_layout)
        ConstraintLayout constraint_layout;
        @BindView(R.id.comments_no)
        public TextView comments_no;
        @BindView(R.id.post_description)
        TextView post_description;
        @BindView(R.id.comment_layout)
        LinearLayout comment_layout;
        @BindView(R.id.group_layout)
        LinearLayout groupLayout;
        @BindView(R.id.group_name)
        TextView group_name;
        @BindView(R.id.underreviewLayout)
        LinearLayout underreviewLayout;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Its item view must be the PollsCardView made in onCreateViewHolder, because the constructor
     * casts the view to that class and keeps it for binding.
     */
    public class PollsViewHolder extends RecyclerView.ViewHolder {
        PollsCardView pollsCardView;


        public PollsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            pollsCardView = (PollsCardView) view;


        }
    }
}
