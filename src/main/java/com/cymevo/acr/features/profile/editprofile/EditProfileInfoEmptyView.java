/*
 * Placeholder row for a profile info item that has no value yet, covering hometown, workplace or
 * college. It shows an icon and a type label, and a tap opens the screen that collects that value.
 * The constructor inflates the layout and binds the views. bind must run before any click, because
 * both the label update and onClick read item. The shared typeIconMap supplies the icon for each
 * type string.
 */
package com.cymevo.acr.features.profile.editprofile;

import android.content.Context;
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
import com.cymevo.util.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class EditProfileInfoEmptyView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.iv_item_icon)
    ImageView ivItemIcon;
    @BindView(R.id.tv_item_type_text)
    TextView tvItemTypeText;
    ProfileInfoItem item;

    public EditProfileInfoEmptyView(Context context) {
        super(context);
        initView();
    }

    /**
     * inflate with this as the root attaches the layout to this view and returns this, so
     * ButterKnife.bind fills this view's own fields.
     */
    private void initView() {
        View rootView = LinearLayout.inflate(getContext(), R.layout.acr_edit_profile_info_empty_item, this);
        ButterKnife.bind(rootView);

        setOnClickListener(this);
    }

    /**
     * Unknown types get an empty label. A null type would make the String switch throw a
     * NullPointerException.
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

    public void bind(ProfileInfoItem item) {
        this.item = item;
        // The icon is looked up by type string in typeIconMap, which has entries only for the
        // three known types.
        ImageLoader.showResource(ivItemIcon, typeIconMap.get(item.getType()));
        updateTypeText();
    }

    /**
     * Static and shared by every instance. It holds three entries keyed by the same type strings
     * used in the switches.
     */
    public static final Map<String, Integer> typeIconMap = new HashMap<String, Integer>() {
        {
            put("INFO_HOME_TOWN", R.drawable.acr_icon_user_info_home);
            put("INFO_EDUCATION", R.drawable.acr_icon_user_info_education);
            put("INFO_WORKPLACE", R.drawable.acr_icon_user_info_work);

        }
    };

    @Override
    public void onClick(View v) {
        // Types outside the three cases make a tap do nothing.
        switch (item.getType()) {
            case "INFO_HOME_TOWN":
                CollectHomeTownActivity.launch(v.getContext(), false);
                break;
            case "INFO_WORKPLACE":
                CollectWorkplaceActivity.launch(v.getContext(), false);
                break;
            case "INFO_EDUCATION":
                CollectCollegeActivity.launch(v.getContext(), false);
                break;
        }
    }
}
