/*
 * Shows a feedback prompt card whose content depends on values stored in UserSession. The static
 * canShowFeedback and shouldShowFeedback decide whether to show it from the activity type, those
 * values and a one-week gap since the last stored timestamp. On construction getViewType picks the
 * variant and showViewType sets texts and visible buttons. A click on a rating button first hands
 * navigation to ActionGate; then every click runs onFeedbackAction, which either moves a new-user
 * card on to the security message or dismisses the card through the listener and records the
 * current time.
 */
package com.cymevo.acr.features.chat.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.features.notifications.NotificationActivity;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.core.prefs.UserSession;
import com.cymevo.helper.ToastUtils;
import flow.gate.action.ActionGate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CollectFeedbackCardView extends FrameLayout implements View.OnClickListener {


    /**
     * Must be set through setOnFeedBackCardViewListner before any click that dismisses the card.
     */
    FeedbackListener listener;
    Context context;
    /**
     * Picks the security message text; only "KEY_FROM_CHAT", compared ignoring case, selects the
     * chat text.
     */
    String source = "";

    public enum ViewType {
        NEW_USER_FEEDBACK, POSITIVELY_RATED_FEEDBACK, NEGATIVELY_RATED_FEEDBACK,SHOW_SECURITY_MESSAGE
    }

    public interface FeedbackListener {
        void onFeedbackDismissed();
    }

    @BindView(R.id.user_name)
    TextView textViewUserName;
    @BindView(R.id.tview_decription)
    TextView tviewDescription;
    @BindView(R.id.tv_not_really)
    TextView textViewNotReally;
    @BindView(R.id.txt_love_it)
    TextView textViewLoveIt;
    @BindView(R.id.tv_not_at_all)
    TextView tvNotAtAll;
    @BindView(R.id.txt_yes_thanks)
    TextView tvYesThanks;
    @BindView(R.id.ll_its_good)
    LinearLayout layoutItsGood;
    @BindView(R.id.ll_love_it)
    LinearLayout layoutLoveIt;
    @BindView(R.id.ll_yes_thanks)
    LinearLayout layoutYesThanks;
    @BindView(R.id.close_feedback_popup)
    ImageView closeFeedbackPopup;
    @BindView(R.id.action_container)
    LinearLayout layoutActionsContainer;
    @BindView(R.id.iv_love_it)
    ImageView ivLoveIt;
    @BindView(R.id.iv_thumps_up)
    ImageView ivThumpsUp;

    /**
     * Set when the object is created, before the constructor body runs initViews, so showViewType
     * reads the variant chosen from UserSession at that moment.
     */
    ViewType viewType = getViewType();

    public CollectFeedbackCardView(Context context,String source) {
        super(context);
        initViews(context);
        this.context = context;
        this.source = source;
    }


    /**
     * For NEW_USER_FEEDBACK the first click swaps to the security message and keeps the card. That
     * also changes viewType, so the next click dismisses through the listener and stores the time
     * in the pattern shouldShowFeedback parses.
     */
    private void onFeedbackAction() {
        if (viewType.equals(ViewType.NEW_USER_FEEDBACK)) {
            showViewType(ViewType.SHOW_SECURITY_MESSAGE);
        }else {
            listener.onFeedbackDismissed();
            UserSession.putString("KEY_LAST_FEEDBACK_SHOWN", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        }
    }

    private void initViews(Context context) {

        // Inflating with this as root attaches the layout to the card, and ButterKnife binds the
        // fields from the returned view, so every field is set before the listeners below.
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.cardview_collect_feedback, this));

        textViewUserName.setText(UserSession.getUserName());
        textViewNotReally.setOnClickListener(this);
        tvNotAtAll.setOnClickListener(this);
        layoutItsGood.setOnClickListener(this);
        layoutLoveIt.setOnClickListener(this);
        layoutYesThanks.setOnClickListener(this);
        closeFeedbackPopup.setOnClickListener(this);

        showViewType(viewType);
    }

    // True when no feedback was shown yet or the last one is more than a week old
    public static Boolean shouldShowFeedback() {
        // An empty or missing timestamp means no card was recorded yet, so one is due.
        if (!TextUtils.isEmpty(UserSession.getString("KEY_LAST_FEEDBACK_SHOWN"))) {

            String date = UserSession.getString("KEY_LAST_FEEDBACK_SHOWN");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date strDate = null;
            try {
                strDate = sdf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
                return true;
            }
            // 604800000 ms is 7 × 24 × 3600 × 1000, so a card recorded on day 1 at noon can show
            // again only after noon on day 8; a value that fails to parse counts as due.
            Date dateToBeChecked = new Date(strDate.getTime() + 604800000L);
            Date currentDate = new Date();
            return currentDate.after(dateToBeChecked);
        }
        return true;
    }


    /**
     * The chat-screen value wins over the notification-screen one, and a value matching neither
     * rating string falls through. Example: an empty show_repeat_feedback with the notification
     * value ITSGOOD_RATED_REPEAT_FEEDBACK gives POSITIVELY_RATED_FEEDBACK; with nothing matching
     * the result is NEW_USER_FEEDBACK.
     */
    private ViewType getViewType() {

        if (!TextUtils.isEmpty(UserSession.getString("show_repeat_feedback"))) {
            if (UserSession.getString("show_repeat_feedback").equals("NEGATIVE_RATED_REPEAT_FEEDBACK")) {
                return ViewType.NEGATIVELY_RATED_FEEDBACK;
            } else if (UserSession.getString("show_repeat_feedback").equals("LOVEIT_RATED_REPEAT_FEEDBACK") || UserSession.getString("show_repeat_feedback").equals("ITSGOOD_RATED_REPEAT_FEEDBACK")) {
                return ViewType.POSITIVELY_RATED_FEEDBACK;
            }
        }

        if (!TextUtils.isEmpty(UserSession.getString("show_repeat_feedback_notif_screen")) && !UserSession.getString("show_repeat_feedback_notif_screen").equals("false")) {
            if (UserSession.getString("show_repeat_feedback_notif_screen").equals("NEGATIVE_RATED_REPEAT_FEEDBACK")) {
                return ViewType.NEGATIVELY_RATED_FEEDBACK;
            } else if (UserSession.getString("show_repeat_feedback_notif_screen").equals("LOVEIT_RATED_REPEAT_FEEDBACK") || UserSession.getString("show_repeat_feedback_notif_screen").equals("ITSGOOD_RATED_REPEAT_FEEDBACK")) {
                return ViewType.POSITIVELY_RATED_FEEDBACK;
            }
        }

        return ViewType.NEW_USER_FEEDBACK;
    }


    /**
     * Only TabScreenActivity and NotificationActivity contexts can return true, and only after the
     * weekly gap. Each screen shows the card when its own repeat value is set, else falls back to
     * its own boolean flag; on the notification screen a value of "false" counts as unset.
     */
    public static boolean canShowFeedback(Context context) {
        if (shouldShowFeedback()) {
            if (context instanceof TabScreenActivity) {
                if (!TextUtils.isEmpty(UserSession.getString("show_repeat_feedback"))) {
                    return true;
                } else {
                    return UserSession.getBoolean("show_feedback");
                }
            } else if (context instanceof NotificationActivity) {
                if (!TextUtils.isEmpty(UserSession.getString("show_repeat_feedback_notif_screen")) && !UserSession.getString("show_repeat_feedback_notif_screen").equals("false")) {
                    return true;
                } else {
                    return UserSession.getBoolean("show_feedback_notif_screen");
                }
            }
        }
        return false;
    }


    /**
     * Stores the variant first so onFeedbackAction sees it. The repeat variants replace the user
     * name with the stored rating title.
     */
    private void showViewType(ViewType viewType) {
        this.viewType = viewType;
        if (viewType.equals(ViewType.NEW_USER_FEEDBACK)) {
            tviewDescription.setText(R.string.collect_feedback_main_popup_text);
            textViewNotReally.setVisibility(VISIBLE);
            layoutItsGood.setVisibility(VISIBLE);
            tvNotAtAll.setVisibility(GONE);
            layoutYesThanks.setVisibility(GONE);
            layoutItsGood.setVisibility(VISIBLE);
            layoutLoveIt.setVisibility(VISIBLE);
        } else if (viewType.equals(ViewType.POSITIVELY_RATED_FEEDBACK)) {
            textViewUserName.setText(UserSession.getString("repeat_feedback_rating_title"));
            tviewDescription.setText(UserSession.getString("repeat_feedback_rating_text"));
            textViewNotReally.setVisibility(GONE);
            tvNotAtAll.setVisibility(VISIBLE);
            tvNotAtAll.setText(R.string.dont_like_it);
            layoutYesThanks.setVisibility(GONE);
            layoutItsGood.setVisibility(GONE);
            layoutLoveIt.setVisibility(VISIBLE);
        } else if (viewType.equals(ViewType.NEGATIVELY_RATED_FEEDBACK)) {
            textViewUserName.setText(UserSession.getString("repeat_feedback_rating_title"));
            tviewDescription.setText(UserSession.getString("repeat_feedback_rating_text"));
            textViewNotReally.setVisibility(GONE);
            tvNotAtAll.setVisibility(VISIBLE);
            tvNotAtAll.setText(R.string.not_at_all);
            layoutYesThanks.setVisibility(VISIBLE);
            layoutItsGood.setVisibility(GONE);
            layoutLoveIt.setVisibility(GONE);
        }
        else if(viewType.equals(ViewType.SHOW_SECURITY_MESSAGE)){
            // Hides the whole action container; the first setText is overwritten by either branch
            // below.
            layoutActionsContainer.setVisibility(GONE);
            tviewDescription.setText(getResources().getString(R.string.security_message));
            if(source.equalsIgnoreCase("KEY_FROM_CHAT")){
                tviewDescription.setText(getResources().getString(R.string.security_message));
            }else{
                tviewDescription.setText(getResources().getString(R.string.security_msg_notf));
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Rating buttons log a toast event and pass navigation to ActionGate as a callback; both
        // negative buttons open the same screen, and love-it and yes-thanks both open the rate
        // screen labelled Love it.
        switch (v.getId()) {
            case R.id.tv_not_really:
            case R.id.tv_not_at_all:
                ToastUtils.show("FEEDBACK", "NEGATIVE");
                ActionGate.getInstance().proceed((Activity) getContext(), () -> {
                    Intent intent = new Intent(context, NegativeFeedbackActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                });
                break;
            case R.id.ll_its_good:
                ToastUtils.show("FEEDBACK", "POSITIVE");
                // It's Good opens the rate screen only when show_rate_us_on_itsgood is set;
                // otherwise it starts the positive feedback screen with the same label.
                if (UserSession.getBoolean("show_rate_us_on_itsgood"))
                    ActionGate.getInstance().proceed((Activity) getContext(), () -> {
                        Intent intent = new Intent(context, FeedbackRateUsActivity.class);
                        intent.putExtra("KEY_BTN_NAME", "It's Good");
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(0, 0);
                    });
                else
                    ActionGate.getInstance().proceed((Activity) getContext(), () -> PositiveFeedbackActivity.start(context, "It's Good"));
                break;
            case R.id.ll_love_it:
            case R.id.ll_yes_thanks:
                ToastUtils.show("FEEDBACK", "POSITIVE");
                ActionGate.getInstance().proceed((Activity) getContext(), () -> {
                    Intent intent = new Intent(context, FeedbackRateUsActivity.class);
                    intent.putExtra("KEY_BTN_NAME", "Love it");
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                });
                break;
        }
        // Runs after every click, including the close button, which has no case above, so each
        // click either advances or dismisses the card.
        onFeedbackAction();
    }


    public void setOnFeedBackCardViewListner(FeedbackListener feedbackListener) {
        this.listener = feedbackListener;
    }
}
