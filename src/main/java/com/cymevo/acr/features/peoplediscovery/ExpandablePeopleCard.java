/*
 * Renders one person in the people-discovery list as a card: name, meta text, hexagon avatar, a
 * flow of tappable profile-info rows, an optional header and a quarantine panel. A caller
 * constructs the card, which inflates and binds its views once, and then calls bind for each User.
 * bind stores the user in a field that every click handler reads later, so handlers act on the
 * most recently bound person. Info rows come from the user's JSON info array, and custom profile
 * tags in them become FilterSpan links that open discovery filters or profile-completion screens.
 * Quarantine editing and ending go through a popup menu whose visibility depends on admin and
 * member permissions and on the locally stored unit list.
 */
package com.cymevo.acr.features.peoplediscovery;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.hexagon.VerticallyAdaptableHexagonImageView;
import com.cymevo.acr.datamodel.User;
import com.cymevo.acr.features.chat.ChatActivity;
import com.cymevo.acr.features.profile.CollectCollegeActivity;
import com.cymevo.acr.features.profile.CollectHomeTownActivity;
import com.cymevo.acr.features.profile.CollectWorkplaceActivity;
import com.cymevo.acr.features.profile.ProfileActivity;
import com.cymevo.community.CommunityDatabase;
import com.cymevo.complaints.UnitDatabase;
import com.cymevo.core.common.Analytics;
import com.cymevo.core.common.ChatPermissions;
import com.cymevo.core.common.text.HtmlTagParser;
import com.cymevo.core.events.CovidStatusEvent;
import com.cymevo.core.session.UserSession;
import com.cymevo.theme.ThemeColors;
import com.cymevo.ui.ToastUtils;
import com.cymevo.util.DialogHelper;
import com.cymevo.util.ImageLoader;
import com.cymevo.util.DateUtils;
import com.cymevo.util.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout.FlowLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;

/**
 * The constructor needs an Activity context. The quarantine menu casts the stored context to
 * Activity and openProfile casts it to DiscoverPeopleActivity, so any other context throws
 * ClassCastException when those paths run.
 */
public class ExpandablePeopleCard extends FrameLayout
{
    /**
     * Context given to the constructor and stored at the end of init. It is used only to launch
     * the quarantine edit screen.
     */
    Context context;
    @BindView(R.id.acr_people_card_view)
    CardView peopleCardView;
    @BindView(R.id.user_info_layout)
    FlowLayout userInfoLayout;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_profile_pic_imageview)
    VerticallyAdaptableHexagonImageView userProfilePic;
    @BindView(R.id.textview_location_occupation)
    TextView textLocation;
    @BindView(R.id.profileCardViewLinelayout)
    RelativeLayout profileLL;
    @BindView(R.id.header_text_view_layout)
    RelativeLayout rlHeaderLayout;
    @BindView(R.id.header_textview)
    TextView tviewTowerBlock;
    @BindView(R.id.people_textview_is_quarantine)
    TextView tvIsQuarantine;
    @BindView(R.id.people_textview_quarantine_end_date)
    TextView tvQuarantineEndDate;
    @BindView(R.id.people_textview_note_label)
    TextView tviewNoteLabel;
    @BindView(R.id.people_textview_notes)
    TextView tviewNote;
    @BindView(R.id.people_textview_covid_positive_icon)
    ImageView ivCovidPositiveIcon;
    @BindView(R.id.people_layout_note)
    LinearLayout llNote;
    @BindView(R.id.people_imageview_three_dot_menu)
    ImageView ivThreeDotMenu;
    /**
     * Unit ids read by getEncUnitsListFromDb. They are compared against the user's encRuId to
     * decide whether a non-admin member may see the quarantine menu.
     */
    ArrayList<String> encUnitIds;
    @BindView(R.id.people_connect_layout)
    LinearLayout connectBtn;
    @BindView(R.id.people_layout_chat)
    RelativeLayout rlChatContainer;
    @BindView(R.id.chat_imageview)
    ImageView ivChat;
    @BindView(R.id.profile_bg)
    ImageView profileBg;
    @BindView(R.id.call_imageview)
    ImageView imageViewCall;
    /**
     * Person last passed to bind, and null until then. Every click listener reads this field when
     * it fires, so bind must run before any listener can fire.
     */
    private User user;
    /**
     * Icon drawable for each info type. Types not listed here, such as SECTION_HEADER, get a null
     * lookup and fall back to the home placeholder in bindInfoIcon.
     */
    private Map<String, Integer> iconResourceByInfoKey = new HashMap<String, Integer>()
    {{
        put("INFO_APARTMENT_INFO", R.drawable.acr_icon_discover_info_location);
        put("INFO_EDUCATION", R.drawable.acr_icon_discover_info_education);
        put("INFO_HOME_TOWN", R.drawable.acr_icon_discover_info_home);
        put("INFO_WORKPLACE_DESIGNATION", R.drawable.acr_icon_discover_info_designation);
        put("INFO_WORKPLACE", R.drawable.acr_icon_discover_info_work);
    }};

    public ExpandablePeopleCard(@NonNull Context context) {
        super(context);
        // Views are inflated and bound here, before bind is called, because bind and its helpers
        // use the bound fields directly.
        init(context);
    }

    /**
     * Rebuilds the info flow from scratch on each bind, removing all old rows first so a reused
     * card never shows the previous person's rows. A null array hides the whole flow. An empty
     * array leaves it visible with no rows.
     */
    private void populateInfoItems(User user) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        userInfoLayout.removeAllViews();

        JsonArray infos = user.getDiscoverProfileInfo();

        if(infos == null) {
            userInfoLayout.setVisibility(GONE);
            return;
        }

        userInfoLayout.setVisibility(VISIBLE);

        // Each element must be a JSON object with string "type" and "formatted_text" members. The
        // icon and text helpers read them without checks and would throw otherwise.
        for( JsonElement item : infos) {
            JsonObject infoItem = item.getAsJsonObject();

            // Get the view for this item
            View itemView = inflater.inflate(R.layout.layout_members_info_item, userInfoLayout, false);

            TextView tvItem = itemView.findViewById(R.id.tv_item_text);

            bindInfoIcon(infoItem, itemView);
            bindInfoText(user, infoItem, itemView);
            userInfoLayout.addView(itemView);
        }
    }

    private void setupChatButton() {
        // Chat access depends only on the session permission, not on the viewed user. Without it
        // the whole chat container is hidden rather than disabled.
        boolean isChatEnabled = UserSession.hasPermission("skip_chat_request");
        if(isChatEnabled) {
            rlChatContainer.setVisibility(VISIBLE);
            ivChat.setOnClickListener((v) -> { openChat(user); });
        } else {
            rlChatContainer.setVisibility(GONE);
        }
    }

    /**
     * Installs a fresh listener on every bind. The listener reads the user field when a menu item
     * is chosen, not when it was installed.
     */
    private void setupThreeDotMenu() {
        ivThreeDotMenu.setOnClickListener((v) -> {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(getContext(), R.style.MenuStyle);
            PopupMenu popup = new PopupMenu(wrapper, ivThreeDotMenu, Gravity.BOTTOM);
            popup.inflate(R.menu.acr_neighbours_quarantine_header_menu);
            popup.show();
            popup.setOnMenuItemClickListener(menuItem -> {
                switch (menuItem.getItemId()) {
                    case R.id.edit:
                        // The unit's quarantine details are packed into a JSON bundle for the edit
                        // screen. A JSONException is only printed, and the screen still opens with
                        // whatever keys were written before it.
                        JSONObject bundleData = new JSONObject();
                        try {
                            bundleData.put("ru_id", user.ruId);
                            bundleData.put("start_date", user.quarantineStartDate);
                            bundleData.put("end_date", user.quarantineEndDate);
                            bundleData.put("notes", user.quarantineNotes);
                            bundleData.put("has_active_covid_patient", user.hasActiveCovidPatient);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Admins need the admin update permission and get the admin edit mode.
                        // Non-admins need the member permission and get the self-edit mode. With
                        // neither permission, choosing Edit does nothing.
                        if (ChatPermissions.isAdmin() && UserSession.hasPermission("can_admin_update_unit_quarantine_info")) {
                            AddQuarantineUnitActivity.launchForEdit((Activity) context, AddQuarantineUnitActivity.PageMode.EDIT_QURANTINE_DETAILS_ADMIN, bundleData);
                        } else if (!ChatPermissions.isAdmin() && UserSession.hasPermission("can_member_update_unit_quarantine_info")) {
                            AddQuarantineUnitActivity.launchForEdit((Activity) context, AddQuarantineUnitActivity.PageMode.EDIT_QUARANTINE_SELF, bundleData);
                        }
                        break;
                    case R.id.end_quarantine:
                        // Ending quarantine is not handled here. An event carrying the unit id,
                        // its covid flag and true is posted for a subscriber to act on.
                        EventBus.getDefault().post(new CovidStatusEvent(user.ruId, user.hasActiveCovidPatient, true));
                        break;
                }
                // Returning true marks the click as handled for every item, including ids that
                // match no case.
                return true;
            });
        });
    }

    /**
     * Opens the dialer with the number filled in, without placing the call. The package-manager
     * query guards startActivity, which would throw when no app handles ACTION_DIAL; in that case
     * an alert shows the number so it can be dialled by hand.
     */
    private void dialPhoneNumber() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + user.mobilePhone));
        if (getContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            getContext().startActivity(intent);
        } else {
            new DialogHelper().showAlert(getContext().getString(R.string.alert_title_label), getContext().getString(R.string.dialer_not_found_label), getContext().getString(R.string.phone_number_label) + " : " + user.mobilePhone, getContext());
        }
    }

    private String getMetaText(User user) {
        String metaText = user.getDiscoverMetaData();
        return metaText;
    }

    /**
     * Rebuilds encUnitIds from scratch. Units are read only when the community cursor has at least
     * one row; otherwise the list stays empty and a member sees no quarantine menu. The string in
     * column index 1 of each unit row is what gets stored. Both cursors are closed before
     * returning.
     */
    private void getEncUnitsListFromDb() {
        encUnitIds = new ArrayList<>();
        ArrayList<String> tempEncUnitIds = new ArrayList<>();
        Cursor result = CommunityDatabase.getInstance(getContext()).getCommunitiesCursor();

        if (result != null && result.getCount() > 0) {
            encUnitIds.clear();
            tempEncUnitIds.clear();
            Cursor resultUnit = UnitDatabase.getInstance(getContext()).getUnitsCursor();
            while (!resultUnit.isAfterLast()) {
                tempEncUnitIds.add(resultUnit.getString(1));
                resultUnit.moveToNext();
            }
            resultUnit.close();
            encUnitIds.addAll(tempEncUnitIds);
        }
        if (result != null) {
            result.close();
        }
    }

    /**
     * The chat screen receives the id and the whole User as a Parcelable extra. The cast throws
     * ClassCastException unless User implements Parcelable.
     */
    private void openChat(User user) {
        Intent intent = new Intent(getContext(), ChatActivity.class);
        intent.putExtra("argUserID", user.id);
        intent.putExtra("user_obj", (Parcelable) user);
        getContext().startActivity(intent);
    }

    /**
     * Launches the profile with a shared-element transition of the background and avatar, keyed by
     * the names "profileBg" and "userIcon". The user is passed as a Gson JSON string rather than
     * as a Parcelable.
     */
    private void openProfile(Context context) {
        // Shared element pairs for the profile transition
        Pair<View, String> iconTransitionPair = Pair.create(userProfilePic, "userIcon");
        Pair<View, String> bgTransitionPair = Pair.create(profileBg, "profileBg");

        // Reapplies profileLL's transition name, which bindBasicInfo set to the user id.
        ViewCompat.setTransitionName(profileLL, profileLL.getTransitionName());

        // Create an activity options object to launch the ProfileActivity
        DiscoverPeopleActivity activity = (DiscoverPeopleActivity) context;
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, bgTransitionPair, iconTransitionPair);

        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("argUserObject", new Gson().toJson(user));

        context.startActivity(intent, options.toBundle());
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.cardview_expandable_people, this);
        // ButterKnife.bind must run right after inflation. Every annotated field is null before
        // it, and the listeners and border setup below use those fields.
        ButterKnife.bind(this,view);

        View.OnClickListener consumer = (v) -> {
            //open profile
            openProfile(context);
        };

        peopleCardView.setOnClickListener(consumer);
        userProfilePic.setOnClickListener(consumer);

        // The connect button dials when a phone number exists and otherwise falls back to opening
        // the profile.
        connectBtn.setOnClickListener((v) -> { onConnectClicked(user); });

        // Gives the hexagon avatar a white border 2 dp wide, converted to pixels for the current
        // screen.
        int borderColor = ResourcesCompat.getColor(getResources(), R.color.white, null);
        int borderWidthPx = ViewUtils.dpToPx(getResources(), 2);
        userProfilePic.setBorderColor(borderColor);
        userProfilePic.setBorderWidth(borderWidthPx);
        this.context = context;
    }

    private void onConnectClicked(User user) {
        if(TextUtils.isEmpty(user.mobilePhone)) {
            openProfile(getContext());
        } else {
            dialPhoneNumber();
        }
    }

    /**
     * Turns the item's formatted_text into styled text with HtmlTagParser. SECTION_HEADER rows are
     * bolded here and shown without an icon by bindInfoIcon.
     */
    private void bindInfoText(User user, JsonObject infoItem, View itemView) {
        String formattedText = infoItem.getAsJsonObject().get("formatted_text").getAsString();
        String type = infoItem.get("type").getAsString();

        ImageView icon = itemView.findViewById(R.id.verified_icon);
        TextView tvItem = itemView.findViewById(R.id.tv_item_text);

        if(type.equals("SECTION_HEADER")) {
            tvItem.setTypeface(tvItem.getTypeface(), Typeface.BOLD);
        }

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans added
        // below.
        tvItem.setMovementMethod(LinkMovementMethod.getInstance());

        // The handler keeps state across callbacks. The opening profile tag records its filter
        // attributes and the current output length, and the closing tag spans everything appended
        // in between. Example: if the output holds 9 characters at the opening tag and 13 at the
        // closing one, the span covers characters 9 to 12, and those 4 characters become the
        // filter text.
        tvItem.setText(HtmlTagParser.parse(formattedText, new HtmlTagParser.SpanTagHandler() {
            int startIdx = 0;
            int endIdx = 0;
            String filterType;
            String filterId;

            @Override
            public boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes) {
                // Only profile tags are handled here. Returning false reports every other tag as
                // not handled.
                if (tag.equals("profile")) {
                    if (opening) {
                        filterType = attributes.getValue("filter-type");
                        filterId = attributes.getValue("filter-id");
                        startIdx = output.length();
                    } else {
                        endIdx = output.length();
                        final FilterParams filterParams = new FilterParams(
                                filterType,
                                output.subSequence(startIdx, endIdx).toString(),
                                filterId, user.id
                                );

                        // The tag's filter-id is passed as the span's filterValue and its
                        // filter-type as its filterId, and updateDrawState reads them under those
                        // names. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
                        // outside the link.
                        output.setSpan(new FilterSpan(filterParams, tvItem, filterId, filterType, getContext()), startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if(type.equals("INFO_WORKPLACE")) {
                            boolean isVerified = filterId.equals("");
                        }
                    }
                    return true;
                }
                return false;
            }
        }));
    }

    /**
     * The connect button shows when nobody blocked this user (blockedBy is empty) or when the
     * session does not treat the blocker as blocked, and only then is the call icon refreshed.
     * Otherwise the connect button is hidden.
     */
    private void updateConnectButton() {
        if("".equals(user.blockedBy) || !UserSession.isBlockedUser(user.blockedBy)) {
            connectBtn.setVisibility(VISIBLE);
            updateCallButton();
        } else {
            connectBtn.setVisibility(GONE);
        }
    }

    /**
     * Picks the row icon. Example: INFO_EDUCATION with no is_empty flag loads the education
     * drawable. The same item with is_empty true loads the home placeholder, tinted by multiplying
     * with the theme icon color. An unmapped type loads the placeholder without tint.
     */
    private void bindInfoIcon(JsonObject infoItem, View itemView) {
        ImageView icon = itemView.findViewById(R.id.iv_item_icon);
        String infoType = infoItem.get("type").getAsString();

        boolean isEmpty = infoItem.has("is_empty") && infoItem.get("is_empty").getAsBoolean();
        int placeholderIcon = R.drawable.acr_icon_discover_info_home;

        Integer iconResId = isEmpty ? placeholderIcon : iconResourceByInfoKey.get(infoType);

        // The tint is only ever added, never cleared, so this relies on populateInfoItems
        // inflating a fresh row view each time.
        if(isEmpty) {
            icon.setColorFilter(ThemeColors.getIconTintColor(), PorterDuff.Mode.MULTIPLY);
        }
        int resId = iconResId != null ? iconResId : placeholderIcon;
        ImageLoader.loadResource(icon, resId);

        // Header rows keep their text but drop the icon.
        if(infoType.equals("SECTION_HEADER")) {
            icon.setVisibility(GONE);
        }
    }

    /**
     * Clickable link for one profile tag. With an empty filter id it opens a profile-completion
     * screen or reveals an email. With an id it logs an analytics event and opens the matching
     * discovery filter.
     */
    public static class FilterSpan extends ClickableSpan {
        private final TextView textView;
        private final String filterValue;
        private final String filterId;
        private final FilterParams filter;
        private Context context;
        /**
         * Set by the first VIEW_EMAIL click, which enables copy on long press.
         */
        private Boolean emailRevealed = false;

        FilterSpan(FilterParams filterParams, TextView textView,String filterValue, String filterId, Context context) {
            this.filter = filterParams;
            this.textView = textView;
            this.filterValue = filterValue;
            this.filterId = filterId;
            this.context = context;
            // The long-click listener is set on the whole TextView. When one row holds several
            // profile tags, the last span constructed replaces the earlier spans' listeners.
            attachLongClickListener();
        }

        private void attachLongClickListener() {
            textView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press copies only after the email was revealed, and it copies the
                    // full TextView text, not just the span. Returning false otherwise lets the
                    // view's normal long-press handling run.
                    if(filter.type.equals("VIEW_EMAIL")) {
                        if(emailRevealed) {
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("email", textView.getText().toString());
                            clipboard.setPrimaryClip(clip);
                            ToastUtils.show(context, "email_copied");
                            return true;
                        }
                    }

                    return false;
                }
            });
        }

        @Override
        public void onClick(@NonNull View widget) {
            // An empty filter id routes to the collect screens or to the email reveal. Types with
            // no case here do nothing.
            if(TextUtils.isEmpty(filter.filterId)) {
                switch (filter.type) {
                    case "FILTER_TYPE_WORKPLACE":
                        CollectWorkplaceActivity.launch(widget.getContext(), false);
                        break;
                    case "FILTER_TYPE_HOMETOWN":
                        CollectHomeTownActivity.launch(widget.getContext(), false);
                        break;
                    case "FILTER_TYPE_COLLEGE":
                        CollectCollegeActivity.launch(widget.getContext(), false);
                        break;
                    case "VIEW_EMAIL":
                        revealEmail(textView, filter.userId);
                        emailRevealed =  true;
                        break;
                }
            } else {
                String filterType = "";
                // Maps the filter type to an analytics label. A WEBSITE link returns without
                // logging or opening a filter. Any unlisted type is logged with an empty label.
                switch (filter.type) {
                    case "FILTER_TYPE_WORKPLACE":
                        filterType = "Profile Workplace click";
                        break;
                    case "FILTER_TYPE_HOMETOWN":
                        filterType = "Profile Hometown click";
                        break;
                    case "FILTER_TYPE_CURRENT_CITY":
                        filterType = "Current_City";
                        break;
                    case "FILTER_TYPE_SCHOOL":
                        filterType = "Current_School";
                        break;
                    case "FILTER_TYPE_AREA":
                        filterType = "Current_Area";
                        break;
                    case "FILTER_TYPE_COLLEGE":
                        filterType = "Profile College click";
                        break;
                    case "FILTER_TYPE_HEADQUARTERS":
                        filterType = "CurrentHeadQuarters";
                        break;

                    case "FILTER_TYPE_WEB_URL":
                        filterType = "Profile_WebUrl_Click";
                        break;

                    case "WEBSITE":
                        return;
                }

                Analytics.AnalyticsEvent app = Analytics.newEvent();
                app.setName("Applied Discover Filter");
                app.addProperty("filter_parameter", filterType);
                app.send();

                // Opens discovery filtered by the type, the visible tag text and the id.
                DiscoverPeopleActivity.openFilter(widget.getContext(), filter.type, filter.text, filter.filterId);
            }
        }

        private void revealEmail(TextView tvItem, String userId) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Super is not called, so ClickableSpan's default underline and link color are not
            // applied. The text gets one of two fixed colors: the second color when filterValue,
            // which holds the tag's filter-id, is empty.
            int linkColor = Color.parseColor("#4A434E");

            ds.setColor(TextUtils.isEmpty(filterValue) ? Color.parseColor("#B1B1B1") : linkColor);

            // filterId here holds the tag's filter-type, so email links always use the link color,
            // even when their id is empty.
            if (filterId.equals("VIEW_EMAIL")) {
                ds.setColor(linkColor);
            }
        }
    }

    private void updateCallButton() {
        if(TextUtils.isEmpty(user.mobilePhone)) {
            imageViewCall.setVisibility(GONE);
        } else {
            imageViewCall.setVisibility(VISIBLE);
        }
    }

    /**
     * Quarantine styling applies only when both the caller's flag and the session's quarantine
     * feature are on. Otherwise every quarantine view is hidden and the header goes back to plain
     * styling with zero vertical margins.
     */
    private void bindQuarantineState(Boolean isQuarantineEnabled) {
        if(isQuarantineEnabled && UserSession.isQuarantineEnabled()) {
            tviewTowerBlock.setTextColor(getResources().getColor(R.color.color_FF7E07));
            llNote.setVisibility(VISIBLE);
            // Only an explicit false for isResiding hides the in-quarantine label. A null value is
            // handled like true.
            if (user.isResiding != null && user.isResiding == false) {
                tvIsQuarantine.setVisibility(GONE);
            } else {
                tvIsQuarantine.setVisibility(VISIBLE);
                tvIsQuarantine.setText(getResources().getString(R.string.in_quarantine));
            }
            // The covid flag is a string, and only the exact value "Yes" shows the icon.
            if ("Yes".equals(user.hasActiveCovidPatient)) {
                ivCovidPositiveIcon.setVisibility(VISIBLE);
            } else {
                ivCovidPositiveIcon.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(user.quarantineEndDate)) {
                tvQuarantineEndDate.setVisibility(VISIBLE);
                // Dashes in the stored date are replaced with slashes. The date is then
                // reformatted from year-first to day-first, and from day-first to a month-name
                // form for display, so both conversions share the day/month/year pattern as their
                // middle step.
                String endDate = DateUtils.convertFormat("yyyy/MM/dd", "dd/MM/yyyy", user.quarantineEndDate.replace("-", "/"));
                tvQuarantineEndDate.setText("Quarantined till " + DateUtils.convertFormat("dd/MM/yyyy", "MMMM dd, yyyy", endDate));
            } else {
                tvQuarantineEndDate.setVisibility(GONE);
            }
            if (TextUtils.isEmpty(user.quarantineNotes)) {
                tviewNoteLabel.setVisibility(GONE);
                tviewNote.setVisibility(GONE);
            } else {
                tviewNote.setText(user.quarantineNotes);
                tviewNote.setVisibility(VISIBLE);
                tviewNoteLabel.setVisibility(VISIBLE);
                tviewNoteLabel.setText("Note");
            }

            if (ChatPermissions.isAdmin() && UserSession.hasPermission("can_admin_update_unit_quarantine_info")) {
                ivThreeDotMenu.setVisibility(VISIBLE);

            } else if (!ChatPermissions.isAdmin() && UserSession.hasPermission("can_member_update_unit_quarantine_info")) {
                // Members only get the menu on units they belong to
                getEncUnitsListFromDb();
                // The menu becomes visible when the user's encRuId equals any stored unit id. An
                // empty stored list leaves it hidden.
                boolean isThreeDotMenuVisible = false;
                if (encUnitIds.size() > 0) {
                    for (int i = 0; i < encUnitIds.size(); i++) {
                        if (user.encRuId.equals(encUnitIds.get(i))) {
                            isThreeDotMenuVisible = true;
                        }
                    }
                }
                if (isThreeDotMenuVisible) {
                    ivThreeDotMenu.setVisibility(VISIBLE);

                } else {
                    ivThreeDotMenu.setVisibility(GONE);
                }
            } else {
                ivThreeDotMenu.setVisibility(GONE);
            }

            // Quarantined cards get a rounded header background and 12 dp top and bottom margins,
            // keeping the existing left and right margins. The else branch resets both margins to
            // zero.
            rlHeaderLayout.setBackground(this.getResources().getDrawable(R.drawable.acr_bg_8dp_fff4f0_rounded_rectangle));

            // The cast assumes the header sits inside a LinearLayout. A different parent's params
            // would throw ClassCastException here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlHeaderLayout.getLayoutParams();
            setViewMargins(rlHeaderLayout, params.leftMargin, ViewUtils.dpToPx(this.getResources(), 12), params.rightMargin, ViewUtils.dpToPx(this.getResources(), 12));
        } else {
            ivThreeDotMenu.setVisibility(GONE);
            tvIsQuarantine.setVisibility(GONE);
            tviewNote.setVisibility(GONE);
            tvQuarantineEndDate.setVisibility(GONE);
            tviewNoteLabel.setVisibility(GONE);
            llNote.setVisibility(GONE);
            ivCovidPositiveIcon.setVisibility(GONE);
            rlHeaderLayout.setBackground(null);
            tviewTowerBlock.setTextColor(getResources().getColor(R.color.color_444));

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlHeaderLayout.getLayoutParams();
            setViewMargins(rlHeaderLayout, params.leftMargin, ViewUtils.dpToPx(this.getResources(), 0), params.rightMargin, ViewUtils.dpToPx(this.getResources(), 0));
        }
    }

    /**
     * The user is stored first because every helper reads the field. isQuarantineEnabled is
     * unboxed, so it must not be null. When quarantine mode is on and the session may not view
     * quarantined members, the card is hidden, but the header, quarantine state, menu and chat are
     * still bound. The name and info rows are not refreshed in that case.
     */
    public void bind(User user, Boolean isQuarantineEnabled) {
        this.user = user;

        String currentChatUserID = user.id;

        if(!isQuarantineEnabled) {
            bindBasicInfo();
        } else {

            if (UserSession.canViewQuarantinedMembers()) {
                bindBasicInfo();
            } else if (!UserSession.canViewQuarantinedMembers()) {
                peopleCardView.setVisibility(GONE);
            }
        }

        setHeader(user.getHeader());

        bindQuarantineState(isQuarantineEnabled);

        setupThreeDotMenu();
        setupChatButton();
    }

    /**
     * A null or empty header hides the whole header layout, including any quarantine styling
     * applied to it.
     */
    public void setHeader(String header) {
        if(!TextUtils.isEmpty(header)) {
            rlHeaderLayout.setVisibility(VISIBLE);
            tviewTowerBlock.setText(header);
        } else {
            rlHeaderLayout.setVisibility(GONE);
        }
    }

    /**
     * Sets profileLL's transition name to the user id so each card's shared element has its own
     * name. The connect button is updated only when chatStatus is set; otherwise it keeps the
     * visibility it last had.
     */
    public void bindBasicInfo() {
        peopleCardView.setVisibility(VISIBLE);
        userName.setText(user.firstName + " " + user.lastName);
        String metaText = getMetaText(user);
        textLocation.setText(metaText);
        ImageLoader.loadImage(userProfilePic, user.profilePicture);
        profileLL.setTransitionName(user.id);

        if(user != null && user.chatStatus != null) {
            updateConnectButton();
        }

        populateInfoItems(user);
    }

    /**
     * Margins change only when the view's params support them. requestLayout is needed for the new
     * margins to take effect.
     */
    private void setViewMargins(View view, int left, int top, int right, int bottom) {

        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
