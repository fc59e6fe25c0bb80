/*
 * Shows one row per notification preference group from userPrefList and fills each row's nested
 * RecyclerView with a NotificationSettingAdapter built on every bind. The nested list holds the
 * group's switch elements, except the one with id use_phone_default_volume. For the
 * my_gate_preferences group it also holds one synthetic drop-down item that merges the alert sound
 * tone and sound duration elements. Call callbacks from the nested adapter are forwarded to the
 * OnCallClickListener given at construction. collapseExpandedItem edits the shared element objects
 * in place and notifies neither adapter itself.
 */
package com.cymevo.revamp.profileSettings.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.notifications.NotificationModel;
import com.cymevo.notifications.NotificationPrefModel;
import com.cymevo.notifications.NotificationToneModel;
import com.cymevo.revamp.utils.CommunicatorManager;

import java.util.ArrayList;
import java.util.List;

public class NotificationPrefAdapter extends RecyclerView.Adapter<NotificationPrefAdapter.MyViewHolder> {

    String TAG = "NotificationPrefAdapter";
    Activity activity;
    /**
     * Held by reference, not copied: positions given to collapseExpandedItem and onBindViewHolder
     * index into this list, and getItemCount reads its size.
     */
    public List<NotificationPrefModel.UserPref> userPrefList;
    int resId;
    private OnCallClickListener mCallButtonClickListener;
    private OnContainerClick onContainerClick;
    /**
     * Reassigned on every bind, so it refers only to the nested adapter of the most recently bound
     * row.
     */
    NotificationSettingAdapter adapter;
    CommunicatorManager communicatorManager;
    FragmentManager fragmentManager;

    public NotificationPrefAdapter(int resId, List<NotificationPrefModel.UserPref> userPrefList, Activity activity, OnCallClickListener mCallButtonClickListener, OnPlayMediaClicked onPlayMediaClicked, CommunicatorManager communicatorManager, FragmentManager fragmentManager) {
        this.userPrefList = userPrefList;
        this.activity = activity;
        this.mCallButtonClickListener = mCallButtonClickListener;
        this.resId = resId;
        this.communicatorManager = communicatorManager;
        this.fragmentManager = fragmentManager;
    }

    /**
     * The cast on null selects the other constructor; an uncast null would match both
     * fifth-parameter types and not compile. onContainerClick is set afterwards, so only this
     * constructor leaves it non-null.
     */
    public NotificationPrefAdapter(int resId, List<NotificationPrefModel.UserPref> userPrefList, Activity activity, OnCallClickListener mCallButtonClickListener, OnContainerClick onContainerClick, CommunicatorManager communicatorManager, FragmentManager fragmentManager) {
        this(resId, userPrefList, activity, mCallButtonClickListener, (OnPlayMediaClicked) null, communicatorManager, fragmentManager);
        this.onContainerClick = onContainerClick;
    }

    /**
     * Closes the drop-downs of the group at groupPos: none of its elements stays editable.
     */
    public void collapseExpandedItem(int groupPos) {
        // An out-of-range groupPos throws IndexOutOfBoundsException. Only the group's own elements
        // change; the AlertTone item is a separate object rebuilt as editable on every bind.
        for (NotificationModel element : userPrefList.get(groupPos).getElements()) {
            element.setDropDownEditable(false);
        }
    }

    /**
     * The group's elements as a new list, so that the nested list built on the next bind doesn't share it.
     */
    public List<NotificationModel> parseList(List<NotificationModel> elements) {
        // The copy is shallow: both lists hold the same NotificationModel objects, so an edit to
        // an element shows through either list.
        return new ArrayList<>(elements);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_desc, txt_label;
        RecyclerView list_contents;

        MyViewHolder(View view) {
            super(view);
            try {
                ImageView icon = (ImageView) view.findViewById(R.id.icon);
            } catch (Exception e) {

            }
            try {
                txt_desc = view.findViewById(R.id.txt_desc);
            } catch (Exception e) {

            }
            try {
                txt_label = view.findViewById(R.id.txt_label);
            } catch (Exception e) {

            }
            try {
                // If the layout lacks list_contents, setLayoutManager on the null reference
                // throws, the catch keeps the field null, and onBindViewHolder then skips the
                // nested list.
                list_contents = view.findViewById(R.id.list_contents);
                list_contents.setLayoutManager(new LinearLayoutManager(activity));
            } catch (Exception e) {

            }
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NotificationPrefAdapter.MyViewHolder holder, int position) {

        // Read outside the try, so a bad position throws to the caller instead of being logged.
        NotificationPrefModel.UserPref model = userPrefList.get(position);

        try {

            if (holder.txt_desc != null) {
                holder.txt_desc.setText(model.getDesc());
            }
            if (holder.txt_label != null) {
                holder.txt_label.setText(model.getTitle());
            }

            ArrayList<NotificationModel> elementsList = new ArrayList();
            NotificationModel modelToneChecker = null;

            // Matched ignoring case; any other group gets no drop-down item and modelToneChecker
            // stays null.
            if (model.getName().equalsIgnoreCase("my_gate_preferences")) {

                // Collects the alert tone and duration settings into a single drop-down item
                NotificationToneModel toneModel = new NotificationToneModel();
                modelToneChecker = new NotificationModel();
                for (NotificationModel model_inner: model.getElements()) {

                    // Element ids are matched case-sensitively; if an id repeats, the later
                    // element overwrites the earlier one's values. If no id matches, the item
                    // below is still attached with none of the tone setters run.
                    if (model_inner.getId().equals("notification_alert_sound_tone")) {
                        toneModel.setNotificationSoundUserSelection(model_inner.getUserSelection());
                        toneModel.setNotificationSoundId(model_inner.getId());
                        toneModel.setNotificationSoundTitle(model_inner.getName());
                        toneModel.setToneOptionsList(model_inner.getOptions());
                    } else if (model_inner.getId().equals("notification_sound_duration")) {
                        toneModel.setDefaultToneDurationSelection(model_inner.getUserSelection());
                        toneModel.setDefaultToneDurationId(model_inner.getId());
                        toneModel.setDefaultToneDurationIdentifier(model_inner.getName());
                    }

                }
                modelToneChecker.setNotificationToneModel(toneModel);
                modelToneChecker.setType("drop_down");
                modelToneChecker.setDropDownEditable(true);
                modelToneChecker.setDropDownId("AlertTone");
            }

            // Adds the toggle elements except 'use phone default volume'
            for (NotificationModel model_inner : model.getElements()) {
                // Example: elements [switch a, switch use_phone_default_volume, drop_down b] yield
                // [a]; for the gate group the tone item is then appended after a.
                if (model_inner.getType().equals("switch") && !model_inner.getId().equalsIgnoreCase("use_phone_default_volume")) {
                    elementsList.add(model_inner);
                }
            }

            if (modelToneChecker != null) {
                elementsList.add(modelToneChecker);
            }

            Log.d(TAG, "onBindViewHolder: elementsList "+elementsList.toString());
            // A new nested adapter is built on each bind; the lambda forwards its three call
            // values to mCallButtonClickListener, and the progress listener keeps a reference to
            // this adapter.
            adapter = new NotificationSettingAdapter(elementsList, (name, number, callType) -> mCallButtonClickListener.onCallButtonClick(name, number, callType), new NotificationPrefProgressListener(this), communicatorManager, fragmentManager);

            if (holder.list_contents != null) {
                holder.list_contents.setAdapter(adapter);
            }
        } catch (Exception e) {
            // Failures are only printed, so a row that failed midway can keep text or a nested
            // adapter from its previous binding.
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return userPrefList.size();
    }

    public interface OnCallClickListener {
        void onCallButtonClick(String name, String mobile, String role);
    }

    public void adjustIconsonMediaComp() {
    }

    public interface OnContainerClick {
        void onContainerClick(int pos);
    }

    public interface OnPlayMediaClicked {
        void playMedia(android.view.View view, java.util.ArrayList arrayList);
    }
}
