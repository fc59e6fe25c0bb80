/*
 * Row for a profile info item that already has a value. It shows an icon, a type label, formatted
 * text with tappable links, and a visibility selector. bind stores the item, sets the icon and
 * label, and wires the selector so a new choice is written back through setVisibiltyStatus. It
 * then parses the item's formatted HTML, where each profile tag becomes a ProfileLinkSpan and
 * decides whether the selector is shown. Taps on the row, text or icon send an analytics event and
 * open the matching collection screen. Taps on a link span open the same kind of screen without
 * analytics.
 */
package com.cymevo.acr.features.profile.editprofile;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.ProfileInfoItem;
import com.cymevo.acr.features.profile.CollectCollegeActivity;
import com.cymevo.acr.features.profile.CollectHomeTownActivity;
import com.cymevo.acr.features.profile.CollectWorkplaceActivity;
import com.cymevo.core.session.UserSession;
import com.cymevo.core.support.Analytics;
import com.cymevo.core.support.text.HtmlTagParser;
import com.cymevo.util.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

public class EditProfileInfoView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.iv_item_icon)
    ImageView ivItemIcon;
    @BindView(R.id.tv_item_type_text)
    TextView tvItemTypeText;
    @BindView(R.id.tv_profile_info)
    TextView tvItemText;
    @BindView(R.id.ll_visibity)
    EditProfileVisibiltyView visibiltyView;
    ProfileInfoItem item;

    public EditProfileInfoView(Context context) {
        super(context);
        initView();
    }

    /**
     * The row, the text and the icon all route to onClick, so a tap anywhere on the item opens the
     * editor. inflate returns this, so bind fills this view's fields.
     */
    private void initView() {
        View rootView = LinearLayout.inflate(getContext(), R.layout.acr_edit_profile_info_item, this);
        ButterKnife.bind(rootView);

        setOnClickListener(this);
        tvItemText.setOnClickListener(this);
        ivItemIcon.setOnClickListener(this);
    }

    private void bindFormattedText() {
        String html = item.getFormattedText();
        // ClickableSpan.onClick only fires on taps when the TextView uses LinkMovementMethod.
        tvItemText.setMovementMethod(LinkMovementMethod.getInstance());
        // The handler keeps state between the opening and closing profile tags. For example, if
        // output holds 9 characters at the opening tag and 14 at the closing tag, the span covers
        // 9 to 14 and that text becomes the tag value. Profile tags should not nest, because an
        // inner opening tag would overwrite startIndex and the filter attributes.
        Spanned sequence = HtmlTagParser.parse(html, new HtmlTagParser.SpanTagHandler() {
            int startIndex = 0;
            int endIndex = 0;
            String filterType;
            String filterId;

            @Override
            public boolean handleTag(boolean start, String tagName, Editable output, Attributes attributes) {
                // Returning true claims the profile tag; any other tag is left unhandled here.
                if (tagName.equals("profile")) {
                    if (start) {
                        filterType = attributes.getValue("filter-type");
                        filterId = attributes.getValue("filter-id");
                        startIndex = output.length();
                    } else {
                        endIndex = output.length();
                        ProfileLinkTag tag = new ProfileLinkTag(filterType, output.subSequence(startIndex, endIndex).toString(),
                                filterId, UserSession.getUserId());
                        // The selector is shown only when the tag carries a non-empty filter-id;
                        // with several tags, the last one decides. If no profile tag appears, this
                        // never runs and the selector keeps its current visibility, which starts
                        // as GONE.
                        updateVisibilityView(!TextUtils.isEmpty(filterId));
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge out of
                        // the link.
                        output.setSpan(new ProfileLinkSpan(tag, tvItemText, filterId, filterType, getContext()), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return true;
                }
                return false;
            }
        });

        tvItemText.setText(sequence);
    }

    /**
     * Same type-to-label mapping as the empty row. Unknown types get an empty label.
     */
    private void updateTypeText() {
        switch (item.getType()) {
            case "INFO_HOME_TOWN":
                tvItemTypeText.setText("Hometown");
                break;
            case "INFO_WORKPLACE":
                tvItemTypeText.setText("Workplace");
                break;
            case "INFO_EDUCATION":
                tvItemTypeText.setText("College");
                break;
            default:
                tvItemTypeText.setText("");

        }
    }

    /**
     * allowAll is set here as well, so the all option is offered whenever the selector becomes
     * visible.
     */
    private void updateVisibilityView(boolean show) {
        visibiltyView.allowAll = true;
        visibiltyView.setVisibility(show ? VISIBLE : GONE);
    }

    public void bind(ProfileInfoItem item) {
        this.item = item;
        ImageLoader.showResource(ivItemIcon, typeIconMap.get(item.getType()));
        updateTypeText();
        // The listener is replaced on every bind, so a reused row writes the visibility only to
        // the item it currently shows.
        visibiltyView.listener = new EditProfileVisibiltyView.VisibilityListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                item.setVisibiltyStatus(visibility);
            }
        };
        visibiltyView.allowAll = true;
        // allowAll must be set before refreshStatus, because the label for level 1 depends on it.
        // While allowSecurityDesk is false, level 1 shows all and any other level shows only me.
        visibiltyView.refreshStatus(item.getVisibiltyStatus());
        // The formatted text goes last because its tag handler may show or hide the selector that
        // was set up above.
        bindFormattedText();
    }

    public static final Map<String, Integer> typeIconMap = new HashMap<String, Integer>() {
        {
            put("INFO_HOME_TOWN", R.drawable.acr_icon_user_info_home);
            put("INFO_EDUCATION", R.drawable.acr_icon_user_info_education);
            put("INFO_WORKPLACE", R.drawable.acr_icon_user_info_work);

        }
    };

    @Override
    public void onClick(View v) {

        // Each known type sends its own analytics event before launching its screen. The event
        // variable declared in the first case is reused by the later cases. Unknown types do
        // nothing.
        switch (item.getType()) {
            case "INFO_HOME_TOWN":
                Analytics.AnalyticsEvent event = Analytics.newEvent();
                event.record("Edit Hometown Click");
                event.send();
                CollectHomeTownActivity.launch(v.getContext(), false);
                break;
            case "INFO_WORKPLACE":
                event = Analytics.newEvent();
                event.record("Edit Workplace Click");
                event.send();
                CollectWorkplaceActivity.launch(v.getContext(), false);
                break;
            case "INFO_EDUCATION":
                event = Analytics.newEvent();
                event.record("Edit College Click");
                event.send();
                CollectCollegeActivity.launch(v.getContext(), false);
                break;
        }
    }

    /**
     * Only the type is kept, with null or empty turned into an empty string, so the switch in
     * ProfileLinkSpan.onClick never sees null.
     */
    public static class ProfileLinkTag {
        String type;

        ProfileLinkTag(String type, String value, String filterId, String userId) {
            this.type = (TextUtils.isEmpty(type)) ? "" : type;
            TextUtils.isEmpty(value);
            TextUtils.isEmpty(filterId);
            TextUtils.isEmpty(userId);
        }
    }

    /**
     * The type comes from the link's filter-type attribute, not from the row's item, so a link
     * opens the screen named in its markup. The context is used only to resolve colours.
     */
    public static class ProfileLinkSpan extends ClickableSpan {

        private final ProfileLinkTag tag;
        private final TextView textView;
        private final String filterId;
        private Context context;

        ProfileLinkSpan(ProfileLinkTag tag, TextView textView, String filterId, String filterType, Context context) {
            this.tag = tag;
            this.textView = textView;
            this.filterId = filterId;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            // An empty type, or any type outside the three cases, makes the link inert.
            switch (tag.type) {
                case "INFO_HOME_TOWN":
                    CollectHomeTownActivity.launch(widget.getContext(), false);
                    break;
                case "INFO_WORKPLACE":
                    CollectWorkplaceActivity.launch(widget.getContext(), false);
                    break;
                case "INFO_EDUCATION":
                    CollectCollegeActivity.launch(widget.getContext(), false);
                    break;
            }
        }

        /**
         * The parent method is not called, so the default link styling such as the underline is
         * not applied; only the colour is set.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            int color_normal = context.getResources().getColor(R.color.color_444);
            int color_press = context.getResources().getColor(R.color.color_00A3FF);
            // The colour depends only on filterId: an empty or null filterId gets color_00A3FF,
            // and any other value gets color_444.
            ds.setColor(TextUtils.isEmpty(filterId) ? color_press : color_normal);
        }
    }
}
