/*
 * Renders a vertical stack of profile info rows from a user's JSON array, one row per entry whose
 * "type" has an icon in infoIcons, skipping all other entries. showProfileInfo picks the
 * own-profile or discover array, clears the old rows, then for each kept entry inflates an item
 * view and binds its icon and its formatted text before adding it. The formatted text is run
 * through HtmlTagParser, and each <profile> tag becomes a FilterClickableSpan holding a FilterInfo
 * built from the tag's filter-type and filter-id attributes and the enclosed text. Tapping a span
 * that has a filter id logs an analytics event and opens the people-discovery filter. Without an
 * id, the hometown, college and workplace types instead log an event and launch the screen for
 * adding that detail.
 */
package com.cymevo.acr.features.profile;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.acr.datamodel.User;
import com.cymevo.acr.features.peoplediscovery.DiscoverPeopleActivity;
import com.cymevo.core.helpers.Analytics;
import com.cymevo.core.helpers.text.HtmlTagParser;
import com.cymevo.util.HtmlUtils;
import com.cymevo.util.ImageLoader;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

public class ProfileInfoView extends LinearLayout {

    /**
     * Maps each supported info type to its row icon; showProfileInfo also uses these keys to
     * decide which entries get a row at all, so adding a type here both enables and decorates it.
     */
    private Map<String, Integer> infoIcons = new HashMap<String, Integer>() {
        {
            put("INFO_HOME_TOWN", R.drawable.acr_icon_user_info_home);
            put("INFO_EDUCATION", R.drawable.acr_icon_user_info_education);
            put("INFO_WORKPLACE", R.drawable.acr_icon_user_info_work);
            put("INFO_APARTMENT_INFO", R.drawable.acr_icon_user_info_location);
        }
    };

    private Map<String, Integer> infoClickListener = new HashMap<String, Integer>() {
        {
            put("INFO_HOME_TOWN", R.color.transparent);
            put("INFO_EDUCATION", R.color.transparent);
            put("INFO_WORKPLACE", R.color.transparent);
            put("INFO_APARTMENT_INFO", R.color.transparent);
        }
    };

    /**
     * Kept so the spans created in bindFormattedText can read colors from it in updateDrawState.
     */
    private Context context;

    /**
     * Layout-inflation constructor; vertical orientation makes the rows stack top to bottom.
     */
    public ProfileInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setVerticalOrientation();
    }

    /**
     * Inflates one row with no parent. viewCount is the 1-based position of the entry in the
     * source array, and every row above 1 gets a 16dp top margin; for example, if the first entry
     * is skipped for an unknown type, the first visible row has viewCount 2 and still gets the
     * margin.
     */
    private View createItemView(int viewCount) {
        View view = inflate(getContext(), R.layout.acr_layout_profile_info_item, null);

        if (viewCount > 1) {
            // Add top margin
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // dpToPx converts the 16dp margin to pixels for the device density.
            layoutParams.setMargins(0, HtmlUtils.dpToPx(getContext(), 16), 0, 0);
            view.setLayoutParams(layoutParams);
        }

        return view;
    }

    private void setVerticalOrientation() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Sets the row text from the entry's "formatted_text", turning each <profile>…</profile> range
     * into a clickable span.
     */
    private void bindFormattedText(final User user, JsonObject dataObject, final View android) {
        final TextView textView = (TextView) android.findViewById(R.id.tv_item_text);
        String formattedText = dataObject.getAsJsonObject().get("formatted_text").getAsString();
        final String type = dataObject.get("type").getAsString();

        // LinkMovementMethod is needed so taps on the text are routed to the spans' onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(HtmlTagParser.parse(formattedText, new HtmlTagParser.SpanTagHandler() {

            // Single-slot state: an opening tag records its attributes and start offset, and the
            // next closing tag uses them, so each close pairs with the most recent open.
            int start = 0;
            int end = 0;
            String filterType;
            String filterId;

            @Override
            public boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes) {
                // Consumes only profile tags and returns true for them; any other tag returns
                // false, signalling it was not handled here.
                if (tag.equals("profile")) {
                    if (opening) {
                        filterType = attributes.getValue("filter-type");
                        filterId = attributes.getValue("filter-id");
                        // start is the output length before the enclosed text is appended, so
                        // start..end covers exactly that text; for example, output "From " (length
                        // 5) followed by "abc" gives start 5 and end 8.
                        start = output.length();
                    } else {
                        end = output.length();
                        // The FilterInfo value is the enclosed display text and its label is the
                        // viewed user's id.
                        FilterInfo filterInfo = new FilterInfo(filterType, output.subSequence(start, end).toString(), filterId, user.id);
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the
                        // span.
                        output.setSpan(new FilterClickableSpan(filterInfo, textView, filterId, filterType, context), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return true;

                }
                return false;
            }
        }));
    }

    private void bindEditOptions(JsonObject datum, View android) {
        boolean showEditIcon = datum.has("show_edit_icon") ? datum.get("show_edit_icon").getAsBoolean() : false;
        String type = datum.get("type").getAsString();
        String dataId = datum.has("data_id") ? datum.get("data_id").getAsString() : "";
    }

    /**
     * Sets the row icon from infoIcons; showProfileInfo calls this only for types present in the
     * map, so the lookup finds an icon there.
     */
    private void bindIcon(JsonObject dataObject, View android) {
        ImageView iv = (ImageView) android.findViewById(R.id.iv_item_icon);
        String type = dataObject.get("type").getAsString();

        ImageLoader.setImage(iv, infoIcons.get(type));
    }

    /**
     * Rebuilds every row: the own profile uses getProfileInfo, anyone else getDiscoverProfileInfo,
     * and a null array leaves the view empty.
     */
    public void showProfileInfo(boolean isOwnProfile, User user) {
        JsonArray profileInfoArray;

        if (isOwnProfile) {
            profileInfoArray = user.getProfileInfo();
        } else {
            profileInfoArray = user.getDiscoverProfileInfo();
        }


        // Clearing first makes a repeated call replace the rows instead of appending to them.
        removeAllViews();

        if (profileInfoArray != null) {
            int viewCount = 0;

            for (JsonElement dataElement : profileInfoArray) {
                viewCount += 1;
                JsonObject dataObject = dataElement.getAsJsonObject();
                String type = dataObject.get("type").getAsString();

                if (!infoIcons.containsKey(type)) continue;

                final View android = createItemView(viewCount);

                bindIcon(dataObject, android);
                bindFormattedText(user, dataObject, android);
                bindEditOptions(dataObject, android);

                addView(android);
            }
        }
    }

    /**
     * Span for one profile tag: onClick acts on the normalised FilterInfo, while updateDrawState
     * styles from the raw filterId and filterType attributes.
     */
    public static class FilterClickableSpan extends ClickableSpan {

        private final FilterInfo info;
        private final TextView textView;
        private final String filterId;
        private final String filterType;
        private Context context;

        FilterClickableSpan(FilterInfo info, TextView textView, String filterId, String filterType, Context context) {
            this.info = info;
            this.textView = textView;
            this.filterId = filterId;
            this.filterType = filterType;
            this.context = context;
            // Every span built for the same TextView installs an identical listener that swallows
            // long presses, so long-pressing the text triggers nothing else.
            consumeLongClick();
        }

        private void consumeLongClick() {
            textView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        /**
         * With a non-empty filter id, the type is mapped to an index and then to an analytics
         * name; "WEBSITE" (index 8) returns without logging or opening anything, and an unlisted
         * type keeps -1, logs with an empty name and still opens the filter. With an empty id,
         * hometown, college and workplace log and open their add screens, VIEW_EMAIL goes to
         * handleViewEmail, and other types do nothing.
         */
        @Override
        public void onClick(View view) {
            if (TextUtils.isEmpty(info.filterId) == false) {
                int callFilterType = -1;

                // FilterInfo turned a null filter type into "", so this string switch always has a
                // non-null value.
                switch (info.filterType) {
                    case "FILTER_TYPE_HOMETOWN":
                        callFilterType = 0;
                        break;
                    case "FILTER_TYPE_COLLEGE":
                        callFilterType = 1;
                        break;
                    case "FILTER_TYPE_WORKPLACE":
                        callFilterType = 2;
                        break;
                    case "FILTER_TYPE_CURRENT_CITY":
                        callFilterType = 3;
                        break;
                    case "FILTER_TYPE_AREA":
                        callFilterType = 4;
                        break;
                    case "FILTER_TYPE_SCHOOL":
                        callFilterType = 5;
                        break;
                    case "FILTER_TYPE_HEADQUARTERS":
                        callFilterType = 6;
                        break;
                    case "FILTER_TYPE_WEB_URL":
                        callFilterType = 7;
                        break;
                    case "WEBSITE":
                        callFilterType = 8;
                        break;
                }
                String screenName = "";
                switch (callFilterType) {
                    case 0:
                        screenName = "Profile Hometown click";
                        break;
                    case 1:
                        screenName = "Profile College click";
                        break;
                    case 2:
                        screenName = "Profile Workplace click";
                        break;
                    case 3:
                        screenName = "CurrentCity_Click";
                        break;
                    case 4:
                        screenName = "CurrentArea_Click";
                        break;
                    case 5:
                        screenName = "CurrentSchool_Click";
                        break;
                    case 6:
                        screenName = "CurrentHeadQuarters_Click";
                        break;
                    case 7:
                        screenName = "Profile WebUrl Click";
                        break;
                    case 8:
                        return;
                    default:
                }
                Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
                analyticsEvent.setName(screenName);
                analyticsEvent.log();
                // Opens discovery filtered by the type, the tapped display text and the filter id.
                DiscoverPeopleActivity.openFilter(view.getContext(), info.filterType, info.value, info.filterId);
            } else {
                switch (info.filterType) {
                    case "FILTER_TYPE_HOMETOWN":
                        Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
                        analyticsEvent.setName("Click_AddHometown");
                        analyticsEvent.log();
                        CollectHomeTownActivity.launch(view.getContext(), false);
                        break;
                    case "FILTER_TYPE_COLLEGE":
                        Analytics.AnalyticsEvent analyticsEvent1 = Analytics.newEvent();
                        analyticsEvent1.setName("Click_AddCollege");
                        analyticsEvent1.log();
                        CollectCollegeActivity.launch(view.getContext(), false);
                        break;
                    case "FILTER_TYPE_WORKPLACE":
                        Analytics.AnalyticsEvent analyticsEvent2 = Analytics.newEvent();
                        analyticsEvent2.setName("Click_AddWorkplace");
                        analyticsEvent2.log();
                        CollectWorkplaceActivity.launch(view.getContext(), false);
                        break;
                    case "VIEW_EMAIL":
                        handleViewEmail(textView, info.label);
                        break;
                }
            }
        }

        private void handleViewEmail(final TextView textView, String emailAddress) {

        }

        /**
         * Text is blue when filterId is null or empty, as with the spans that open the add
         * screens, and the primary color otherwise; VIEW_EMAIL always uses the primary color. Bold
         * applies only to spans with a filter id whose type is one of the five listed cases.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            final int primaryTextColor = context.getResources().getColor(R.color.color_444);
            final int blueTextColor = context.getResources().getColor(R.color.color_00A3FF);

            ds.setColor(TextUtils.isEmpty(filterId) ? blueTextColor : primaryTextColor);

            if (filterType.equals("VIEW_EMAIL")) {
                ds.setColor(primaryTextColor);
            }
            if (!TextUtils.isEmpty(filterId)) {
                boolean isBold = false;

                switch (filterType) {
                    case "FILTER_TYPE_HOMETOWN":
                    case "FILTER_TYPE_COLLEGE":
                    case "FILTER_TYPE_WORKPLACE":
                    case "FILTER_TYPE_DESIGNATION":
                    case "FILTER_TYPE_APARTMENT":
                        isBold = true;
                }

                if (isBold) {
                    ds.setTypeface(Typeface.DEFAULT_BOLD);
                }

            }
        }
    }

    /**
     * Value holder for one tag. The constructor replaces null or empty inputs with "", so onClick
     * can switch on filterType and test filterId without null checks.
     */
    public static class FilterInfo {
        String filterType;
        String value;
        String filterId;
        String label;

        FilterInfo(String filterType, String value, String filterId, String label) {
            this.filterType = TextUtils.isEmpty(filterType) ? "" : filterType;
            this.value = TextUtils.isEmpty(value) ? "" : value;
            this.filterId = TextUtils.isEmpty(filterId) ? "" : filterId;
            this.label = TextUtils.isEmpty(label) ? "" : label;
        }
    }

}
