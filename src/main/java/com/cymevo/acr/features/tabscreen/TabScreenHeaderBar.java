/*
 * Header bar for the tab screen: it inflates its layout, binds child views with Butter Knife, and
 * forwards taps on the profile, QR code, notification, create-group and search icons to a
 * HeaderBarListener, sending an analytics event first for all but the QR code. The host switches
 * the bar's content by passing a tab key to onTabChanged, which sets the title, toggles icons and
 * reloads the profile image. QR code visibility depends on both the tab and an access check on a
 * key read from the com.cymevo.url resource bundle. The listener is called without a null check,
 * so setActivityCommunicator must run before any tap reaches it. Admin tools bypass the listener
 * and start an activity from this view's context.
 */
package com.cymevo.acr.features.tabscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.access.AccessChecker;
import com.cymevo.core.session.UserSession;
import com.cymevo.core.support.Analytics;
import com.cymevo.core.support.ChatPermissions;
import com.cymevo.customviews.widgets.theme.ThemeImageView;
import com.cymevo.customviews.widgets.theme.ThemeTextView;
import com.cymevo.management.ManagementHomeScreen;
import com.cymevo.util.AppUtils;

import com.cymevo.util.ImageLoader;

import java.util.ResourceBundle;

public class TabScreenHeaderBar extends FrameLayout {

    @BindView(R.id.header_bar_layout)
    View headerBg;

    @BindView(R.id.profile_image)
    ImageView profileImage;

    @BindView(R.id.qr_code)
    ThemeImageView qrCode;

    @BindView(R.id.iv_create_group)
    ThemeImageView createGroup;

    @BindView(R.id.iv_search)
    ThemeImageView searchGroup;

    @BindView(R.id.notificaton_count_container)
    LinearLayout notificationCountLL;

    @BindView(R.id.notfication_icon)
    ThemeImageView notificationIcon;

    @BindView(R.id.tivew_notification_count)
    TextView notificationCount;

    @BindView(R.id.user_profile)
    RelativeLayout userProfileLl;

    @BindView(R.id.titl_ll)
    RelativeLayout titleLL;

    @BindView(R.id.header_title)
    ThemeTextView headerTitle;

    @BindView(R.id.comm_ll)
    LinearLayout communityLL;

    @BindView(R.id.community_title)
    TextView communityName;

    @BindView(R.id.drop_down_icon)
    ImageView dropDownIcon;

    @BindView(R.id.comm_anchor_view)
    View commAnchor;

    @BindView(R.id.admin_ll)
    LinearLayout adminToolsView;


    /**
     * Loaded during field initialization, so a missing bundle makes ResourceBundle.getBundle throw
     * MissingResourceException and the view cannot be constructed.
     */
    final ResourceBundle urlBundle = ResourceBundle.getBundle("com.cymevo.url");

    final AccessChecker configManager = AccessChecker.getInstance();

    /**
     * Null until setActivityCommunicator is called.
     */
    HeaderBarListener communicator;

    public interface HeaderBarListener {
        void onProfileClick();

        void onQrCodeClick();

        void onCreateGroupClick();

        void onSearchGroupClick();

        void onNotificationClick();
    }

    public TabScreenHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.header_bar_layout_1, this);
        // inflate with a non-null root returns that root, so v is this view and binding searches
        // its inflated children.
        ButterKnife.bind(this, v);

        // Sets the starting QR state from the access check alone; onTabChanged can later hide it
        // for the chat tab.
        if (configManager.hasAccess(urlBundle.getString("m_show_qr_code_url"))) {
            qrCode.setVisibility(View.VISIBLE);
        } else {
            qrCode.setVisibility(View.GONE);
        }


        // The event is sent before the listener call, so it is recorded even if the listener
        // fails.
        profileImage.setOnClickListener(v1 -> {
            Analytics.AnalyticsEvent event = Analytics.newEvent();
            event.setName("Clicked_profile_icon");
            event.send();
            communicator.onProfileClick();
        });

        // Unlike the other listener taps, the QR code sends no analytics event.
        qrCode.setOnClickListener(v1 -> communicator.onQrCodeClick());

        notificationIcon.setOnClickListener(v2 -> {
            Analytics.AnalyticsEvent event = Analytics.newEvent();
            event.setName("Notification Icon");
            event.send();

            communicator.onNotificationClick();
        });

        createGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.AnalyticsEvent event = Analytics.newEvent();
                event.setName("Clicked on Create Group");
                event.send();
                communicator.onCreateGroupClick();
            }
        });

        searchGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.AnalyticsEvent event = Analytics.newEvent();
                event.setName("Clicked on Search Group");
                event.send();
                communicator.onSearchGroupClick();
            }
        });

        adminToolsView.setOnClickListener(v3 -> {
            Analytics.AnalyticsEvent event = Analytics.newEvent();
            event.setName("Click_AdminTools");
            event.send();
            // Admin tools open the management screen (a fragment: the older home's Admin tab)
            // straight from this view's context, not through communicator.
            getContext().startActivity(new Intent(getContext(), com.cymevo.HomeScreen.class).putExtra("tab_name", "Admin"));
        });
    }

    private void setAddGroupButtonVisibility(boolean addGroupIconVisibility) {
        createGroup.setVisibility(addGroupIconVisibility ? View.VISIBLE : View.GONE);
    }

    private void setNotifyButtonVisibility(boolean visibility) {
        notificationIcon.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * The QR icon shows only when the caller asks for it and the access check passes; false hides
     * it whatever access is granted.
     */
    private void setQrCodeButtonVisiblility(boolean qrCodeVisibility) {
        if (qrCodeVisibility) {
            if (configManager.hasAccess(urlBundle.getString("m_show_qr_code_url"))) {
                qrCode.setVisibility(View.VISIBLE);
            } else {
                qrCode.setVisibility(View.GONE);
            }
        } else {
            qrCode.setVisibility(View.GONE);
        }

    }

    private void setSearchGroupButtonVisibility(boolean addGroupIconVisibility) {
        searchGroup.setVisibility(addGroupIconVisibility ? View.VISIBLE : View.GONE);
    }


    /**
     * Only opacity changes over 200 ms; the title and community row keep their place in the
     * layout.
     */
    public void setHeaderVisible(boolean visible) {

        if (visible) {
            headerTitle.animate().alpha(1).setDuration(200).start();
            communityLL.animate().alpha(1).setDuration(200).start();

        } else {
            headerTitle.animate().alpha(0).setDuration(200).start();
            communityLL.animate().alpha(0).setDuration(200).start();
        }

    }

    /**
     * Unlike setProfileImage, no placeholder is set and visibility is untouched, so nothing
     * changes until the profile has been edited.
     */
    public void loadProfileImage() {
        if (UserSession.getBoolean("KEY_PROFILE_EDITED"))// only once the user has edited their profile
            ImageLoader.load(profileImage, UserSession.getProfileImage());
    }

    /**
     * Keys other than these two leave the bar as it was; for example "FRIENDS_TAB_SCREEN" shows
     * the chats title, hides the QR code and shows notify, create-group, search and profile.
     */
    public void onTabChanged(String type) {
        switch (type) {
            case "FRIENDS_TAB_SCREEN":
                showTitle(getContext().getString(R.string.chats));
                setQrCodeButtonVisiblility(false);
                setNotifyButtonVisibility(true);
                setAddGroupButtonVisibility(true);
                setSearchGroupButtonVisibility(true);
                setProfileImage(true);
                break;
            case "INTERACT_TAB_SCREEN":
                showTitle(getContext().getString(R.string.home));
                setQrCodeButtonVisiblility(true);
                setNotifyButtonVisibility(true);
                setAddGroupButtonVisibility(false);
                setSearchGroupButtonVisibility(false);
                setProfileImage(true);
                break;
        }
    }


    /**
     * The shadow under the header is its elevation: 4dp when visible, none otherwise.
     */
    public void setHeaderShadowVisible(boolean visible) {
        // The 4dp is scaled by display density, so on a screen with density 2.0 the elevation
        // becomes 8 pixels.
        setElevation(visible ? 4 * getResources().getDisplayMetrics().density : 0);
    }

    /**
     * The new drawable is applied at once; only its opacity animates, over 200 ms.
     */
    public void setHeaderBackground(Drawable bg, boolean visible) {
        headerBg.setBackground(bg);
        if (visible) {
            headerBg.animate().alpha(0).setDuration(200).start();
        } else {
            headerBg.animate().alpha(1).setDuration(200).start();
        }
    }

    /**
     * Saves the string "1" or "0" under IS_ADMIN together with the visibility change, so the
     * stored flag matches the latest ChatPermissions check.
     */
    public void updateAdminVisibility() {
        if (ChatPermissions.isAdmin()) {
            AppUtils.savePreference("IS_ADMIN", "1");
            adminToolsView.setVisibility(VISIBLE);
        } else {
            AppUtils.savePreference("IS_ADMIN", "0");
            adminToolsView.setVisibility(GONE);
        }
    }

    public void showTitle(String title) {
        headerTitle.setText(title);
        headerTitle.setVisibility(VISIBLE);
    }

    public void setActivityCommunicator(HeaderBarListener communicator) {
        this.communicator = communicator;
    }


    public void setCommunityName(String communityName) {
        this.communityName.setText(communityName);
    }


    public void setHeaderTitle(String title) {
        String formattedTitle = "<b>" + title + "</b>";
    }

    /**
     * The empty-user drawable is set first so it stays shown unless ImageLoader replaces it; the
     * load runs even when the image is hidden.
     */
    public void setProfileImage(boolean visibility) {
        profileImage.setVisibility(visibility ? VISIBLE : GONE);
        profileImage.setImageResource(R.drawable.empty_user_profile);
        ImageLoader.load(profileImage, UserSession.getProfileImage());
    }

    /**
     * Counts above 99 are capped: 150 shows "99+", 7 shows "7", and zero or a negative count makes
     * the badge INVISIBLE, which keeps its space.
     */
    public void setUnseenNotificationCount(int count) {
        if (count > 99) {
            notificationCount.setText("99+");
            notificationCountLL.setVisibility(VISIBLE);
        } else if (count > 0) {
            notificationCount.setText(Integer.toString(count));
            notificationCountLL.setVisibility(VISIBLE);
        } else {
            notificationCountLL.setVisibility(INVISIBLE);
        }
    }
}
