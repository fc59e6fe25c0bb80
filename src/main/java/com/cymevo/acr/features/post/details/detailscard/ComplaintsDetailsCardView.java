/*
 * Shows a complaint post's status as a tinted label with a drop-down for picking a new status.
 * bind reads the server value from the post JSON and passes the matching localized label to
 * applyStatusStyle, which tints the label and icon, sets the text and notifies the action
 * listener. A pick in the popup runs updateComplaintStatus, which maps the label back to a server
 * value, restyles and stores that value in postDetails. Labels and server values must stay matched
 * in both directions.
 */
package com.cymevo.acr.features.post.details.detailscard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.util.ToastUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class ComplaintsDetailsCardView extends PostDetailsCardView {

    @BindView(R.id.complaints_status_container)
    LinearLayout statusContainer;

    @BindView(R.id.complaints_status)
    TextView complaintStatus;

    @BindView(R.id.drop_down_icon)
    ImageView dropDownIcon;

    private ListPopupWindow statusPopup;
    private StatusAdapter statusAdapter;

    ComplaintsDetailsCardView(Context context, Uri imagePath, PostCardCallbacks.PostActionListener actionListener) {
        super(context, imagePath, actionListener);
        // Fills the three @BindView fields through ComplaintsDetailsCardView_ViewBinding,
        // searching the card's own view tree because the card is both target and source; the
        // fields are null before this line.
        ButterKnife.bind(this, this);
        statusContainer.setVisibility(VISIBLE);

        // The label's background must be a GradientDrawable or the cast throws; mutate gives this
        // view its own drawable state so the radii and later tint do not spread to other views
        // using the same resource.
        GradientDrawable background1 = (GradientDrawable) complaintStatus.getBackground();
        background1.mutate();
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, in
        // pixels: only the left corners get 4 here, and the icon below rounds only its right
        // corners, so the two read as one pill.
        background1.setCornerRadii(new float[]{4, 4, 0, 0, 0, 0, 4, 4});
        complaintStatus.setBackground(background1);


        GradientDrawable background = (GradientDrawable) dropDownIcon.getBackground();
        background.mutate();
        background.setCornerRadii(new float[]{0, 0, 4, 4, 4, 4, 0, 0});
        dropDownIcon.setBackground(background);
        dropDownIcon.setVisibility(VISIBLE);

        statusAdapter = new StatusAdapter(getResources().getStringArray(R.array.complaint_status));
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getContext(), R.style.MenuStyle);
        statusPopup = new ListPopupWindow(contextThemeWrapper);
        statusPopup.setAdapter(statusAdapter);
        statusPopup.setAnchorView(statusContainer);

        // Only a pick whose label differs from the current text triggers an update; the popup
        // closes either way.
        statusPopup.setOnItemClickListener((parent, view, position, id) -> {

            String newText = statusAdapter.getItem(position);
            CharSequence oldText = complaintStatus.getText();
            if (!oldText.equals(newText)) {
                updateComplaintStatus(oldText.toString(), newText);
            }
            statusPopup.dismiss();
        });

        statusContainer.setClickable(true);
        statusContainer.setFocusable(true);
        statusContainer.setOnClickListener(this);
    }

    /**
     * Any label other than open or assigned falls to CLOSED. For example, picking the assigned
     * label yields "ASSIGNED", tints with the assigned color, shows a toast and writes
     * complaint_status = "ASSIGNED" into postDetails, replacing any earlier value under that key.
     */
    private void updateComplaintStatus(String old, String new_) {
        String serverValue;
        if (new_.equals(getContext().getString(R.string.complaint_status_open))) {
            serverValue = "OPEN";
            applyStatusStyle(getContext().getString(R.string.complaint_status_open));
            ToastUtils.showToast(getContext(), "Complaint marked open");
        } else if (new_.equals(getContext().getString(R.string.complaint_status_assigned))){
            serverValue = "ASSIGNED";
            applyStatusStyle(getContext().getString(R.string.complaint_status_assigned));
            ToastUtils.showToast(getContext(), "Complaint marked assigned");
        } else {
            serverValue = "CLOSED";
            applyStatusStyle(getContext().getString(R.string.complaint_status_closed));
            ToastUtils.showToast(getContext(), "Complaint marked closed");
        }
        postDetails.add("complaint_status", new JsonPrimitive(serverValue));

    }

    /**
     * Text matching neither the open nor the assigned label is styled as closed. The listener is
     * told the status on every call, including those made from bind.
     */
    private void applyStatusStyle(String status) {
        int statusName;
        int color;
        if (getContext().getString(R.string.complaint_status_open).equals(status)) {
            statusName = R.string.complaint_status_open;
            color = R.color.open_complaint_status_bg;
        } else if (getContext().getString(R.string.complaint_status_assigned).equals(status)) {
            color = R.color.assigned_complaint_status_bg;
            statusName = R.string.complaint_status_assigned;
        } else {
            color = R.color.closed_complaint_status_bg;
            statusName = R.string.complaint_status_closed;
        }

        int intColor = ContextCompat.getColor(getContext(), color);
        Drawable drawableRect = complaintStatus.getBackground();
        // setTint exists only from API 21; on older devices the colors stay as the layout set them
        // while the text still changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawableRect.setTint(intColor);
        }

        Drawable drawablePen = dropDownIcon.getBackground();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawablePen.setTint(intColor);
        }

        complaintStatus.setText(statusName);

        actionListener.onComplaintStatusChanged(status);
    }

    @Override
    public void bind(JsonObject postDetailsJson) {
        super.bind(postDetailsJson);
        // Requires complaint_status to be a JSON primitive; a missing key returns null here and
        // the call throws. Values other than OPEN and ASSIGNED are shown as closed.
        String statusText = postDetailsJson.getAsJsonPrimitive("complaint_status").getAsString();

        // Server values map to the localized status labels
        if (statusText.equals("OPEN")) {
            applyStatusStyle(getContext().getString(R.string.complaint_status_open));
        } else if (statusText.equals("ASSIGNED")) {
            applyStatusStyle(getContext().getString(R.string.complaint_status_assigned));
        } else {
            applyStatusStyle(getContext().getString(R.string.complaint_status_closed));
        }
    }

    /**
     * Serves the complaint_status string array to the popup, one plain text row per entry, using
     * the position as the id.
     */
    private class StatusAdapter extends BaseAdapter {

        private final String[] items;


        private StatusAdapter(String[] strings) {
            items = strings;
        }

        @Override
        public String getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row when given one; simple_list_item_1 has a TextView as its root,
            // which keeps the cast below valid.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            }

            TextView textView = (TextView) convertView;
            textView.setTextColor(getResources().getColor(R.color.textColorPrimary));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setText(getItem(position));
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.complaints_status_container) {
            statusPopup.show();
        }
    }
}
