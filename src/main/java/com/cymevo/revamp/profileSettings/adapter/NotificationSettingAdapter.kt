/*
 * Renders notification settings as two kinds of rows, chosen by each model's type. A type of
 * "switch", in any case, gives a row with a title, description and toggle; every other type gives
 * a dropdown row showing the current alert tone label and duration. Layout resource IDs serve as
 * the view types, so onCreateViewHolder inflates the layout it is handed. Toggling a switch row
 * flips userSelection between "1" and "0" in the list, updates the switch and reports the change
 * through switchClickListener. Tapping a dropdown row whose dropDownId is "AlertTone" opens
 * AlertToneSettingsFragDialog on fragmentManager. Errors while binding are caught and printed,
 * which can leave a row partly bound.
 */
package com.cymevo.revamp.profileSettings.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.notifications.NotificationModel
import com.cymevo.revamp.profileSettings.fragment.AlertToneSettingsFragDialog
import com.cymevo.revamp.utils.CommunicatorManager

class NotificationSettingAdapter(
    val notificationModelList: ArrayList<NotificationModel>,
    val switchClickListener: OnSwitchClicked,
    progressClickedListener: OnProgressClicked,
    val communicatorManager: CommunicatorManager,
    val fragmentManager: FragmentManager
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Layout IDs double as view type values: getItemViewType returns them and onCreateViewHolder
     * compares against them.
     */
    private var TYPE_SWITCH = R.layout.notification_setting_switch_desc
    private var TYPE_DROP_DOWN = R.layout.notification_setting_dropdown_info
    val TAG = "NotificationSettingAdapter"

    /**
     * layoutId is the value from getItemViewType; any value other than the two layouts falls back
     * to the switch layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, layoutId: Int): RecyclerView.ViewHolder {
        return when (layoutId) {
            TYPE_SWITCH -> SwitchVH(
                LayoutInflater.from(parent.context).inflate(TYPE_SWITCH, parent, false)
            )

            TYPE_DROP_DOWN -> DropDownVH(
                LayoutInflater.from(parent.context).inflate(TYPE_DROP_DOWN, parent, false)
            )

            else -> SwitchVH(
                LayoutInflater.from(parent.context).inflate(TYPE_SWITCH, parent, false)
            )

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Log.d(TAG, "onBindViewHolder() position: $position")
        val notificationModel: NotificationModel = notificationModelList[position]
        try {
            when (holder) {

                is SwitchVH -> {
                    holder.view.run {
                        findViewById<TextView>(R.id.txt_label).text = notificationModel.title
                        findViewById<TextView>(R.id.txt_desc).text = notificationModel.desc

                        // Handlers are attached only when the layout has select_switch; both the
                        // switch and the whole row call updateData, which looks up the model by
                        // the holder's position at click time.
                        if (findViewById<SwitchCompat>(R.id.select_switch) != null) {
                            // Checked only for "1" in any case; any other value, null included,
                            // leaves the switch off.
                            findViewById<SwitchCompat>(R.id.select_switch).isChecked =
                                notificationModel.userSelection.equals("1", true)

                            findViewById<SwitchCompat>(R.id.select_switch).setOnClickListener {
                                holder.updateData()
                            }
                            findViewById<ConstraintLayout>(R.id.visitor_noti_main).setOnClickListener {
                                holder.updateData()
                            }
                        }

                        // The separator is hidden on the last row only, and only when the layout
                        // contains it.
                        if (findViewById<View>(R.id.seprator) != null) {
                            if (position == notificationModelList.size - 1) {
                                findViewById<View>(R.id.seprator).visibility = View.GONE
                            } else {
                                findViewById<View>(R.id.seprator).visibility = View.VISIBLE
                            }
                        }
                    }
                }
                is DropDownVH -> {
                    // Set the DropDown Value
                    //1. get the default value from Model
                    //2. from the ToneOption List getOption_label from the above key.
                    //3. this will be the option_label value and pass it to the view
                    //4. this will show current sound of the app selected by user

                    try {
                        val alertToneModel = notificationModel.notificationToneModel

                        holder.view.run {

                            // Stays "0" when there is no user selection or no option key matches
                            // it; if several options match, the last one wins.
                            var option_label: String = "0"

                            alertToneModel.notificationSoundUserSelection?.let { preference ->
                                alertToneModel.toneOptionsList.forEach { toneOptions ->
                                    if (toneOptions.option_key == alertToneModel.notificationSoundUserSelection) {
                                        option_label = toneOptions.option_label
                                    }
                                }
                            }

                            // The matched label and defaultToneDurationSelection fill the
                            // s_s_sec_s string resource, in that order.
                            var defaultAlertDuration = String.format(
                                context.resources.getString(R.string.s_s_sec_s),
                                option_label,
                                alertToneModel.defaultToneDurationSelection
                            )

                            // A fixed English description is shown when the model has none.
                            findViewById<TextView>(R.id.txt_desc_drop).text =
                                notificationModel.desc ?: "Get sound responses to your app actions"
                            findViewById<TextView>(R.id.txt_alert_tone).text =
                                defaultAlertDuration

                            findViewById<FrameLayout>(R.id.view_main_alert).setOnClickListener {
                                // Other dropdown IDs only log the tap.
                                if (notificationModel.dropDownId == "AlertTone") {
                                    val alertToneSettingsFragDialog = AlertToneSettingsFragDialog
                                        .newInstance(alertToneModel, communicatorManager)
                                    alertToneSettingsFragDialog.show(
                                        fragmentManager,
                                        alertToneSettingsFragDialog.getTag()
                                    )
                                }

                                Log.d(TAG, "onBindViewHolder: DropDown")
                            }
                        }

                    } catch (e: Exception) {
                        // Errors in dropdown binding are printed here, so the outer handler does
                        // not see them.
                        e.printStackTrace()
                    }

                }
            }

        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return notificationModelList.size
    }

    /**
     * A null type or any value other than "switch" gives the dropdown layout, and so does an error
     * such as an out-of-range position.
     */
    override fun getItemViewType(position: Int): Int {
        return try {
            if (notificationModelList[position].type.equals("switch", true)) {
                TYPE_SWITCH
            } else {
                TYPE_DROP_DOWN
            }
        } catch (e: Exception) {
            e.printStackTrace()
            TYPE_DROP_DOWN
        }
    }

    /**
     * Stable IDs are turned on whatever value the caller passes, false included.
     */
    override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(true)
    }

    /**
     * The ID is the position itself, so it follows the slot rather than the item when items move.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class SwitchVH(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Flips the stored value: "1" becomes "0" and anything else, null included, becomes "1";
         * this comparison is case-sensitive, unlike the one in onBindViewHolder.
         */
        fun updateData() {
            val position = absoluteAdapterPosition
            val notificationModel: NotificationModel = notificationModelList[position]
            val selection: String =
                if (notificationModel.userSelection.equals("1")) "0" else "1"
            notificationModel.userSelection = selection
            notificationModelList[position] = notificationModel
            // Only this row's switch is updated, with no adapter notify, before the new value is
            // reported with the model's id and type.
            view.findViewById<SwitchCompat>(R.id.select_switch).isChecked = selection == "1"
            switchClickListener.onSwitchClicked(
                notificationModel.id,
                selection,
                notificationModel.type
            )
        }
    }

    /**
     * Holds only the row view; all dropdown binding is done in onBindViewHolder.
     */
    class DropDownVH(val view: View) : RecyclerView.ViewHolder(view) {

    }

    /**
     * Receives the model id, the new "0" or "1" selection and the model type after each toggle.
     */
    interface OnSwitchClicked {
        fun onSwitchClicked(id: String?, userSelection: String?, type: String?)
    }

    interface OnProgressClicked {
    }

}
