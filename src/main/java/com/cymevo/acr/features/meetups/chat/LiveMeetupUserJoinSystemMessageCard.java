/*
 * Shows a chat system message announcing that a user joined, as a card with the sender's avatar
 * and an HTML-formatted line whose leading name is bold and colored. bind stores the message and
 * splits the name off the text. It passes the rest through truncateJoinMessage, shows the combined
 * result and loads the profile picture, while getUserNameColor picks the name color from the
 * sender id. Clicking the card logs an analytics event and, once a message has been bound, opens
 * the sender's profile.
 */
package com.cymevo.acr.features.meetups.chat;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.ChatMessage;
import com.cymevo.acr.features.profile.ProfileActivity;
import com.cymevo.core.helper.Analytics;
import com.cymevo.util.HtmlUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.cymevo.util.ImageLoader;

public class LiveMeetupUserJoinSystemMessageCard extends FrameLayout {

    @BindView(R.id.user_image)
    ImageView userImage;

    @BindView(R.id.system_message)
    TextView systemMessage;
    /**
     * Set by bind and read by the click listener and getUserNameColor; it stays null until the
     * first bind.
     */
    private ChatMessage message;

    public LiveMeetupUserJoinSystemMessageCard(Context context) {
        super(context);
        initView();
    }

    /**
     * Shortens the bracketed part of the text that follows the name. Text of 40 characters or
     * fewer comes back unchanged. Otherwise the span between the first '(' and the last ')' is
     * measured, and if it is longer than 30 characters only its first 30 are kept, followed by an
     * ellipsis. For example, a 45-character text whose brackets hold 35 characters comes back with
     * 30 of them.
     */
    private String truncateJoinMessage(String text) {

        String OPEN_BRACKET = "(";
        String CLOSED_BRACKET = ")";
        String MAX_TRUNCATE_CHARACTERS = "30";
        String MAX_CHARACTERS_UI = "40";
        String ELLIPSE = "…";


        if(text.length() <= Integer.valueOf(MAX_CHARACTERS_UI)) {
            return text;
        }

        try {
            // When these indices give no valid range, the substring call throws
            // StringIndexOutOfBoundsException, which is logged below, and the text is returned as
            // it came in.
            int openIndexStart = TextUtils.indexOf(text,OPEN_BRACKET.charAt(0));
            int openIndexEnd = TextUtils.lastIndexOf(text,CLOSED_BRACKET.charAt(0));
            String userCountName = TextUtils.substring(text,openIndexStart + 1,openIndexEnd);
            if (userCountName.length() <= Integer.valueOf(MAX_TRUNCATE_CHARACTERS)) {
                return text;
            } else {
                String truncateName = TextUtils.substring(userCountName,0,Integer.valueOf(MAX_TRUNCATE_CHARACTERS));
                // The rebuilt string starts with a space so it can follow the name directly,
                // matching how bind cuts the text right after the name.
                return " " + OPEN_BRACKET + truncateName + ELLIPSE + CLOSED_BRACKET + " " + TextUtils.substring(text, openIndexEnd + 1, text.length());
            }
        } catch (NullPointerException e) {
            // Failures are only logged; control falls through to the final return of the original
            // text.
            FirebaseCrashlytics.getInstance().log("Catch error while setting join message " + text);
        } catch (StringIndexOutOfBoundsException e) {
            FirebaseCrashlytics.getInstance().log("Catch error while setting join message " + text);
        }
        return text;

    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.meetup_system_user_join_message_card, this);
        ButterKnife.bind(this);
        // The analytics event is sent on every click, even before bind. Opening a profile also
        // needs a bound message with a non-empty sender id.
        setOnClickListener(c -> {
            Analytics.AnalyticsEvent ev = Analytics.newEvent();
            ev.setName("System_Message_Click");
            ev.send();
            if (message != null) {
                String fromUserId = message.getFromUserId();
                if (!fromUserId.isEmpty()) {
                    ProfileActivity.startWithUserId(getContext(), fromUserId);
                }
            }
        });
    }

    /**
     * An empty trimmed text returns before any view is touched, so the previous text and image
     * stay. Without a sender first name, the first space-separated word is taken as the name, and
     * a one-word text is shown plain with no image loaded. The name is then cut off by length from
     * the start, so the text must begin with it. For example, "Ana (3 people) joined" with first
     * name "Ana" leaves " (3 people) joined", 18 characters, which truncateJoinMessage keeps as it
     * is.
     */
    public void bind(ChatMessage message) {
        this.message = message;
        String messageText = this.message.getText().trim();
        if(TextUtils.isEmpty(messageText)) {
            return;
        }

        String customFirstName = null;
        if (TextUtils.isEmpty(this.message.getFromUserFirstName())) {
            String[] words = messageText.split(" ");
            if (words.length == 1) {
                this.systemMessage.setText(words[0]);
                return;
            } else if (words.length > 1) {
                customFirstName = words[0];
            }
        } else {
            customFirstName = this.message.getFromUserFirstName();
        }

        // HtmlUtils.fromHtml below turns this font and bold markup into a colored bold span.
        String firstName = "<font color=\"" + getUserNameColor() + "\"><b>" + customFirstName + "</b></font>";

        String userCountNameOriginal = TextUtils.substring(messageText,customFirstName.length(),messageText.length());
        userCountNameOriginal = truncateJoinMessage(userCountNameOriginal);

        userCountNameOriginal = firstName
                + userCountNameOriginal;

        Spanned sp = TextUtils.isEmpty(userCountNameOriginal) ? null : HtmlUtils.fromHtml(userCountNameOriginal);

        this.systemMessage.setText(sp);

        ImageLoader.loadImage(userImage,message.getFromUserProfilePic());
    }

    /**
     * 22 hex colors, chosen by the numeric sender id modulo the array length.
     */
    private static String [] nameColors = {"#7c8c9c","#b63ac2","#94c42d","#ff6c13","#906f68","#57a07d","#0a92df","#c48e5b","#f19f46","#f55a86",
            "#af63e4","#dd6b47","#2ac0a6","#aa5940","#b7ad15","#6f544c","#4b82b7","#35a5a4","#e3403f","#1fac40","#852a1f","#15abcb"};


    /**
     * The sender id modulo 22 picks the color, so id "45" gives index 1, "#b63ac2". A non-numeric
     * or missing id throws here, and so does a long whose int value is negative, because it gives
     * a negative index; each of these falls back to the first color.
     */
    public String getUserNameColor() {
        try {
            int colorIdx = Long.valueOf(Long.parseLong(message.getFromUserId())).intValue() % nameColors.length;
            return nameColors[colorIdx];
        } catch (Exception ex) {
            // Falls back to the first color for ids that are not numeric
        }

        return nameColors[0];
    }
}
