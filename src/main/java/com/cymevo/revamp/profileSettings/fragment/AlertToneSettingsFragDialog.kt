/*
 * Shows a bottom-sheet dialog where the user picks a notification tone from a list, previews
 * tones, and picks an alert duration from a spinner. A volume seek bar only mirrors its value into
 * a label. Selections go out as DataManager objects through the static
 * dataCommunicatorManagerLocal, which newInstance sets. At most one preview MediaPlayer is held in
 * mPlayer2, and it is released when the dialog is dismissed, cancelled or destroyed.
 */
package com.cymevo.revamp.profileSettings.fragment

import android.content.DialogInterface
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import com.cymevo.R
import com.cymevo.databinding.FragmentAlertToneSettingsFragDialogBinding
import com.cymevo.notifications.NotificationToneModel
import com.cymevo.revamp.profileSettings.adapter.AlertToneAdapter
import com.cymevo.revamp.utils.CommunicatorManager
import com.cymevo.util.BaseBottomFragment

class AlertToneSettingsFragDialog :
    BaseBottomFragment(R.layout.fragment_alert_tone_settings_frag_dialog, true),
    View.OnClickListener {
    /**
     * Stays null until initViews binds the inflated view, so every use goes through safe calls.
     */
    var binding: FragmentAlertToneSettingsFragDialogBinding? = null
        private set
    private var adapter: AlertToneAdapter? = null
    private var spinnAlertDuration: Spinner? = null
    private var seekAlertVolume: AppCompatSeekBar? = null
    var txtAlertVolume: TextView? = null
        private set
    private var alertDurationSeprator: View? = null
    private var alertDurationMain: View? = null
    var notificationToneModel: NotificationToneModel? = null
    /**
     * Holds the one preview player. Each new preview stops and releases the old one before
     * replacing it.
     */
    var mPlayer2: MediaPlayer? = null
    /**
     * Stays false until the spinner's first onItemSelected call, which comes from the initial
     * selection and is swallowed.
     */
    var itemSelectorReady = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set before the dialog is built, which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        arguments?.let {
            // If the arguments lack the model, it stays null: no tone list is built and the
            // duration falls back to "0".
            notificationToneModel = it.getParcelable<NotificationToneModel>(
                NOTIFICATION_MODELS
            )
        }
    }

    override fun initViews(view: View) {
        binding = FragmentAlertToneSettingsFragDialogBinding.bind(view)
        spinnAlertDuration = binding?.spinnAlertDuration
        txtAlertVolume = binding?.txtAleart
        seekAlertVolume = binding?.seekAlertVol
        alertDurationSeprator = binding?.alertDurationSep
        alertDurationMain = binding?.alertDurationMain
    }

    override fun initVariables() {}

    override fun initListeners() {
        binding?.imgBack?.setOnClickListener { dismiss() }
        // The seek bar only updates the label text. No volume value is sent through the
        // communicator.
        seekAlertVolume?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                txtAlertVolume?.text = progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                txtAlertVolume?.text = seekBar?.progress.toString()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                txtAlertVolume?.text = seekBar?.progress.toString()
            }
        })
    }

    override fun initSetData() {
        setAlertDurationData()
        // The tone list and its adapter are only created when the model has a non-null options
        // list.
        notificationToneModel?.toneOptionsList?.let { toneOptionsList ->
            adapter =
                AlertToneAdapter(
                    notificationToneModel?.notificationSoundUserSelection,
                    toneOptionsList,
                    { id, isUserSelected, toneResId, position ->
                        if (isUserSelected == true) {
                            // A confirmed choice reports the sound id as id and the chosen option
                            // id as user_selection, with an empty type.
                            dataCommunicatorManagerLocal?.callBack(
                                DataManager(
                                    notificationToneModel?.notificationSoundId.orEmpty(),
                                    id,
                                    ""
                                )
                            )
                        } else if (toneResId != -1 && toneResId != 0) {
                            // The previous preview is stopped and released first so two tones
                            // never play together.
                            mPlayer2?.stop()
                            mPlayer2?.release()
                            // MediaPlayer.create returns null on failure. The safe calls then skip
                            // start and the listeners, so songCompleted is not called for that
                            // row.
                            mPlayer2 = MediaPlayer.create(context, toneResId)
                            mPlayer2?.start()
                            mPlayer2?.setOnCompletionListener {
                                // Tells the adapter which row's preview finished, using the
                                // position captured when that preview started.
                                adapter?.songCompleted(position)
                            }
                            mPlayer2?.setOnErrorListener { _, _, _ ->
                                adapter?.songCompleted(position)
                                // Returning true marks the error as handled, so MediaPlayer does
                                // not also call the completion listener.
                                true
                            }
                        }
                    })
            binding?.recyclerTones?.adapter = adapter
        }
    }

    private fun setAlertDurationData() {
        // The labels line up by index with durationsTimes. For example, "15 secs" at index 2 sends
        // "15".
        val data = arrayListOf(
            "0 secs", "5 secs", "15 secs", "30 secs"
        )
        val durationsTimes = arrayListOf(
            "0",
            "5",
            "15",
            "30"
        )
        // The stored default is matched exactly against durationsTimes. "15" selects position 2,
        // and a value not in the list leaves position 0.
        val defaultDuration = notificationToneModel?.defaultToneDurationSelection ?: "0"
        var position = 0

        for (i in durationsTimes)
            if (defaultDuration.equals(i, false))
                position = durationsTimes.indexOf(i)

        // The adapter is null when the fragment has no context, and then the duration section is
        // hidden.
        val adapter =
            context?.let { ArrayAdapter(it, android.R.layout.simple_list_item_1, data) }
        if (adapter != null) {
            spinnAlertDuration?.adapter = adapter
            spinnAlertDuration?.setSelection(position)
            alertDurationMain?.visibility = View.VISIBLE
            // The separator is hidden in both branches.
            alertDurationSeprator?.visibility = View.GONE
            spinnAlertDuration?.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // After the initial callback, a user pick such as index 3 sends
                    // DataManager(defaultToneDurationId, "30", "").
                    if (itemSelectorReady) {
                        dataCommunicatorManagerLocal?.callBack(
                            DataManager(
                                notificationToneModel?.defaultToneDurationId.orEmpty(),
                                durationsTimes[position],
                                ""
                            )
                        )
                    } else
                        // The first callback comes from the initial selection, not from the user
                        itemSelectorReady = !itemSelectorReady
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        } else {
            alertDurationMain?.visibility = View.GONE
            alertDurationSeprator?.visibility = View.GONE
        }
    }

    /**
     * No view tag has a case, so clicks routed here do nothing.
     */
    override fun onClick(view: View?) {
        when (view?.tag) {
            else -> {}
        }
    }

    /**
     * Parcelable payload for the communicator: id is required, while user_selection and type may
     * be null.
     */
    class DataManager(
        val id: String,
        val user_selection: String?,
        val type: String?
    ) : Parcelable {
        /**
         * Reads the strings in the same order writeToParcel writes them. A null id makes the !!
         * throw.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(user_selection)
            parcel.writeString(type)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Two objects are equal when all three fields match, nulls included.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DataManager) return false
            if (id != other.id) return false
            if (user_selection != other.user_selection) return false
            if (type != other.type) return false
            return true
        }

        /**
         * Combines the same three fields as equals with the factor 31, and a null field adds 0, so
         * equal objects share a hash.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + (user_selection?.hashCode() ?: 0)
            result = 31 * result + (type?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "DataManager(id=$id, user_selection=$user_selection, type=$type)"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DataManager> = object : Parcelable.Creator<DataManager> {
                override fun createFromParcel(parcel: Parcel) = DataManager(parcel)

                // Creates an array of nulls of the given size, as Parcelable.Creator requires.
                override fun newArray(size: Int) = arrayOfNulls<DataManager?>(size)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPlayer2?.stop()
        mPlayer2?.release()
        // Nulling the field makes later release paths in onDismiss or onCancel skip the
        // already-released player.
        mPlayer2 = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mPlayer2?.stop()
        mPlayer2?.release()
        // The same release as in onDestroy. Whichever path runs first frees the player, and the
        // others find null.
        mPlayer2 = null
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        mPlayer2?.stop()
        mPlayer2?.release()
        // Cancel frees the player too, and the cleared field keeps a later onDismiss or onDestroy
        // from releasing it again.
        mPlayer2 = null
    }

    companion object {

        /**
         * Bundle key under which newInstance stores the model and onCreate reads it back.
         */
        val NOTIFICATION_MODELS = "notificationModels"

        /**
         * Kept in the companion rather than the arguments, so it is shared by all instances, and
         * each newInstance call replaces it for them all.
         */
        var dataCommunicatorManagerLocal: CommunicatorManager? = null
        fun newInstance(
            notificationToneModel: NotificationToneModel,
            dataCommunicatorManager: CommunicatorManager
        ): AlertToneSettingsFragDialog {
            dataCommunicatorManagerLocal = dataCommunicatorManager
            // Only the model goes into the arguments Bundle. The communicator is passed through
            // the static field above.
            return AlertToneSettingsFragDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        NOTIFICATION_MODELS,
                        notificationToneModel
                    )
                }
            }
        }
    }
}
