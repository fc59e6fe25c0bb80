/*
 * Prompts the user to fill in one profile field or join one kind of group, chosen by a group type
 * string such as HOMETOWN or WORKPLACE. setGroupType, called directly or through loadInfo, maps
 * that string to a description, title, button label and icon, and stores it. A tap on the card
 * then passes the stored type to openGroupScreen, which starts the matching collection or
 * preference screen. The layout used depends on whether the hosting context is the tab screen.
 */
package com.cymevo.acr.features.chat;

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
import com.cymevo.acr.features.profile.CollectCollegeActivity;
import com.cymevo.acr.features.profile.CollectHomeTownActivity;
import com.cymevo.acr.features.profile.CollectWorkplaceActivity;
import com.cymevo.acr.features.profile.interestselection.PreferenceSelectionActivity;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.core.prefs.UserSession;
import com.cymevo.customviews.widgets.theme.ThemeTextView;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

public class ProfileInfoCardView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.framelayout_group_icon)
    FrameLayout frameLayoutGroupIcon;

    @BindView(R.id.imageview_group_icon)
    ImageView imageViewGroupIcon;

    @BindView(R.id.textview_group_title)
    TextView textViewGroupTitle;

    @BindView(R.id.textview_group_description)
    TextView textViewGroupDescription;

    @BindView(R.id.linearlayout_join_button)
    LinearLayout buttonJoin;

    @BindView(R.id.textview_join_button)
    ThemeTextView textViewJoinButton;

    /**
     * Null until setGroupType runs; openGroupScreen returns early on null, so taps before then do
     * nothing.
     */
    private String groupType;

    public ProfileInfoCardView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Only PEOPLE_TO_MEET gets the literal 'Find'; every other value, null included, gets the
     * localized join string.
     */
    private String getJoinButtonLabel(String groupType) {
        if(TextUtils.equals(groupType, "PEOPLE_TO_MEET")) {
            return "Find";
        } else {
            return getContext().getString(R.string.join);
        }
    }

    /**
     * A switch on a String throws NullPointerException for null, so callers must pass a type;
     * unknown types give an empty description.
     */
    private String getDescription(String groupType) {
        String description;
        switch (groupType) {
            case "BATCH":
                description = "A group for students from your batch";
                break;
            case "COLLEGE":
                description = "For residents from your college";
                break;
            case "AREA":
                description = "A group for members living in your area";
                break;
            case "TOWER":
                description = "A group for residents living in your tower";
                break;
            case "WORKPLACE":
                description = "For residents from your workplace";
                break;
            case "HOMETOWN":
                description = "For residents from your hometown";
                break;
            case "PEOPLE_TO_MEET":
                description = "Be part of groups for all your interests";
                break;
            default:
                description = "";
        }
        return description;
    }


    /**
     * Unknown types return 0, and BATCH shares the college icon with COLLEGE.
     */
    private int getIconResource(String groupType) {
        int resource = 0;
        switch (groupType) {
            case "BATCH":
            case "COLLEGE":
                resource = R.drawable.acr_ic_college;
                break;
            case "AREA":
                resource = R.drawable.ic_area;
                break;
            case "TOWER":
                resource = R.drawable.ic_current_city;
                break;
            case "WORKPLACE":
                resource = R.drawable.acr_ic_workplace;
                break;
            case "HOMETOWN":
                resource = R.drawable.acr_ic_hometown;
                break;
            case "PEOPLE_TO_MEET":
                resource = R.drawable.t_4;
                break;
        }
        return resource;
    }

    private String getTitle(String groupType) {
        String title;
        switch (groupType) {
            case "BATCH":
                title = "My Batch Group";
                break;
            case "COLLEGE":
                title = "My college group";
                break;
            case "AREA":
                // Only AREA reads the nomenclature; a stored value of 'Neighbours' gives
                // 'Neighbours in your Area'.
                title = getNomenclature() + " in your Area";
                break;
            case "TOWER":
                title = "My Tower Group";
                break;
            case "WORKPLACE":
                title = "My workplace group";
                break;
            case "HOMETOWN":
                title = "My hometown group";
                break;
            case "PEOPLE_TO_MEET":
                title = "Find Groups in your Interests";
                break;
            default:
                title = "";
        }
        return title;
    }

    private void init(Context context) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inside the tab screen a different layout is inflated, and both layouts must contain
        // every view id bound below.
        if(context instanceof TabScreenActivity) {
            view = inflater.inflate(R.layout.acr_layout_profile_info, this);
        } else {
            view = inflater.inflate(R.layout.cardview_collect_profile_info, this);
        }
        // With a parent given, inflate returns this view itself, so the bindings resolve under the
        // card and the whole card takes the click.
        ButterKnife.bind(view);
        view.setOnClickListener(this);
    }

    private String getNomenclature() {
        // Falls back to the members string resource when no nomenclature is stored.
        return UserSession.getString("user_nomenclature", getResources().getString(R.string.members));
    }

    public void loadInfo(JsonObject response) {
        // The context is cast to Activity, so this card must live in an Activity. A finishing or
        // destroyed one skips the update, because Glide.with rejects a destroyed activity.
        if (((Activity) getContext()) != null && !((Activity) getContext()).isFinishing() && !((Activity) getContext()).isDestroyed()) {
            // Without an 'info' key the card keeps its current type and texts.
            if (response.has("info")) {
                setGroupType(response.get("info").getAsString());
            }
        }
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
        textViewGroupDescription.setText(getDescription(groupType));
        textViewGroupTitle.setText(getTitle(this.groupType));
        textViewJoinButton.setText(getJoinButtonLabel(this.groupType));
        // The icon is a drawable resource id loaded through Glide, scaled to fit inside the view
        // and cropped to a circle.
        Glide
                .with(getContext())
                .load(getIconResource(this.groupType))
                .centerInside()
                .circleCrop()
                .into(this.imageViewGroupIcon);
    }

    public void openGroupScreen(Context context, String groupType) {
        if (groupType == null) {
            return;
        }
        int value;
        // Types are first mapped to a code, then the code to a screen; AREA, TOWER and any other
        // unlisted type map to -1 and open nothing.
        switch (groupType) {
            case "HOMETOWN":
                value = 0;
                break;
            case "WORKPLACE":
                value = 1;
                break;
            case "BATCH":
                value = 2;
                break;
            case "COLLEGE":
                value = 3;
                break;
            case "PEOPLE_TO_MEET":
                value = 4;
                break;
            default:
                value = -1;
        }
        switch (value) {
            case 0:
                CollectHomeTownActivity.launch(context, false);
                break;
            case 1:
                CollectWorkplaceActivity.launch(context, false);
                break;
            case 2:
            case 3:
                // BATCH and COLLEGE both open the college collection screen.
                CollectCollegeActivity.launch(context, false);
                break;
            case 4:
                // Started for a result from the hosting activity, so that activity's
                // onActivityResult receives request code 737.
                Intent intent = PreferenceSelectionActivity.createIntent(context, 897);
                ((Activity) getContext()).startActivityForResult(intent, 737);
                break;
            default: break;
        }


    }

    @Override
    public void onClick(View view) {
        openGroupScreen(getContext(), groupType);
    }
}
