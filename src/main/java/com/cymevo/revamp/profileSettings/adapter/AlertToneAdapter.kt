/*
 * Shows a list of tone options, each row with a switch that marks the option whose key equals
 * selectedId, a play/pause button and a divider. Tapping play maps the option's value to a raw
 * sound resource and passes it to onClick with isSelected false. It then marks that row as playing
 * and clears the flag on the row recorded in currentlyPlaying. Tapping the row stores its key as
 * selectedId and reports it with isSelected true and mediaId 0. The owner calls songCompleted when
 * playback ends so the row goes back to the play icon, and every change redraws the whole list.
 */
package com.cymevo.revamp.profileSettings.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.notifications.NotificationToneModel

class AlertToneAdapter(
    var selectedId: String?, val mutableList: List<NotificationToneModel.ToneOptions>, val onClick: (
        selectedId: String, isSelected: Boolean, mediaId: Int,
        pos: Int
    ) -> Unit
) :
    RecyclerView.Adapter<AlertToneAdapter.AlertToneVH>() {
    /**
     * Index of the row this adapter last marked as playing, or -1 for none; it lets a new play
     * clear the old row's flag so only one row is set to playing at a time.
     */
    var currentlyPlaying = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertToneVH {
        return AlertToneVH(
            LayoutInflater.from(parent.context).inflate(
                R.layout.alert_tone_itm,
                parent,
                false
            )
        )
    }

    /**
     * Resets the playing flag and currentlyPlaying for the finished row; position must be a valid
     * index into mutableList.
     */
    fun songCompleted(position: Int) {
        mutableList[position].is_tone_playing = false
        currentlyPlaying = -1
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: AlertToneVH, position: Int) {
        val option = mutableList[position]
        holder.view.run {

            // Only the row whose key matches selectedId is checked; a null selectedId checks no
            // row that has a non-null key.
            findViewById<SwitchCompat>(R.id.switch_default).isChecked =
                option.option_key == selectedId

            findViewById<TextView>(R.id.txt_name).text = option.option_label

            // With 4 options, position 3 hides its divider and positions 0 to 2 show theirs.
            if (mutableList.size - 1 == position) {
                findViewById<View>(R.id.divider).visibility = View.GONE
            } else {
                findViewById<View>(R.id.divider).visibility = View.VISIBLE
            }

            //play pause button
            if (option.is_tone_playing!!) {
                findViewById<ImageView>(R.id.img_play_pause).setImageResource(R.drawable.pause_icon_music)
            } else {
                findViewById<ImageView>(R.id.img_play_pause).setImageResource(R.drawable.play_icon_music)
            }
            findViewById<FrameLayout>(R.id.play_pause).setOnClickListener {
                // "ac" and any unlisted value both play R.raw.notification; selectedId is passed
                // unchanged, as an empty string when null.
                when (option.option_value) {
                    "carol" ->
                        onClick(selectedId ?: "", false, R.raw.carol_5s_1, position)

                    "ac" ->
                        onClick(selectedId ?: "", false, R.raw.notification, position)

                    "doorbell" ->
                        onClick(selectedId ?: "", false, R.raw.doorbell_5s, position)

                    "crystal" ->
                        onClick(selectedId ?: "", false, R.raw.crystal_5s, position)

                    else ->
                        onClick(selectedId ?: "", false, R.raw.notification, position)
                }

                // With row 1 playing and row 3 tapped, row 1 becomes false, row 3 true and
                // currentlyPlaying 3; tapping the playing row again leaves it marked as playing.
                if (currentlyPlaying != -1) {
                    mutableList[currentlyPlaying].is_tone_playing = false
                    mutableList[position].is_tone_playing = true
                    currentlyPlaying = position
                } else {
                    mutableList[position].is_tone_playing = true
                    currentlyPlaying = position
                }

                notifyDataSetChanged()
            }
            //component onClick
            findViewById<FrameLayout>(R.id.frame_select).setOnClickListener {
                // selectedId is set before the callback and redraw so both see the new key, and
                // the redraw unchecks the previous switch.
                selectedId = option.option_key

                onClick(selectedId ?: "", true, 0, position)

                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return mutableList.size
    }

    class AlertToneVH(val view: View) : RecyclerView.ViewHolder(view)
}
