/*
 * Fills each broadcast card from a BroadcastMessage: the sender avatar, name, times and text, a
 * "Medium:" line, the delete button, a relative timestamp and an audience summary. The adapter
 * keeps no state besides the list it was given. Delete taps send the message id to
 * onClickListener, and "view blocks/units" taps send the message's block and ru id lists to
 * onAudienceClickListener. Tapping the name area starts OtherMemberProfileActivity for the sender.
 */
package com.cymevo.revamp.broadcast.ui.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.ItemBroadcastMessageBinding
import com.cymevo.revamp.broadcast.models.BroadcastMessage
import com.cymevo.revamp.profileSettings.membeprofile.OtherMemberProfileActivity
import com.cymevo.util.ACHelper
import com.bumptech.glide.Glide
import java.util.Locale

class BroadcastMessageAdapter(
    private val context: Context,
    val broadcastMessageList: List<BroadcastMessage>,
    private val onClickListener: (broadcastMessageId: String) -> Unit,
    private val onAudienceClickListener: (audience: Pair<List<String>?, List<String>?>) -> Unit,
) : RecyclerView.Adapter<BroadcastMessageAdapter.BroadcastMessageViewHolder>() {

    inner class BroadcastMessageViewHolder(val binding : ItemBroadcastMessageBinding)
        : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BroadcastMessageViewHolder {
        val binding = ItemBroadcastMessageBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BroadcastMessageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BroadcastMessageViewHolder, position: Int) {
        val broadcastMessage = broadcastMessageList[position]

        val imgUrl = broadcastMessage.sentByProfileImage
        // Glide loads whatever URL is present; when the URL is null or empty, the block below sets
        // a letter drawable on the same view afterwards.
        Glide.with(holder.itemView)
            .load(imgUrl)
            .circleCrop()
            .into(holder.binding.imageViewProfile)

        // A non-empty name is required because substring(0, 1) takes its first character; for
        // example, a name starting with "a" gives "A". The color is picked from the whole name, so
        // the same name always gets the same color.
        if (imgUrl.isNullOrEmpty() && broadcastMessage.sentByFullName != null && broadcastMessage.sentByFullName!!.isNotEmpty()) {
            val generator = TextColorGenerator.MATERIAL
            val color: Int = generator.getColor(broadcastMessage.sentByFullName!!)
            val drawable: CircularTextDrawable = CircularTextDrawable.builder()
                .round()
                .build(broadcastMessage.sentByFullName!!.uppercase(Locale.getDefault()).substring(0, 1), color)
            holder.binding.imageViewProfile.setImageDrawable(drawable)

        }

        holder.binding.textViewName.text = broadcastMessage.sentByFullName
        holder.binding.textViewTime.text = broadcastMessage.deliveryTime
        holder.binding.textViewMessage.text = broadcastMessage.message

        // distinct() drops repeated mediums, and null mediums leave the line as just "Medium:".
        val itemList : Iterable<String>? = broadcastMessage.mediums?.distinct()

        val sb = StringBuilder()
        sb.append("Medium:")

        // Each medium after the first is prefixed with a bullet; for example, [Email, SMS, Email]
        // becomes "Medium: Email • SMS".
        itemList?.forEachIndexed { index, s ->
            if (index > 0)
                sb.append(" \u2022 $s")
            else
                sb.append(" $s")
        }
        // 7 is the length of "Medium:", so the color span covers only the listed mediums and not
        // the prefix.
        val start = 7
        val spannable = SpannableString(sb) as Spannable

        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#256EF1")),
            start,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        holder.binding.textViewMedium.text = spannable

        // A null canDelete is treated the same as false and hides the button.
        if (broadcastMessage.canDelete == true)
            holder.binding.buttonDelete.visibility = View.VISIBLE
        else
            holder.binding.buttonDelete.visibility = View.GONE

        holder.binding.buttonDelete.setOnClickListener {
            // When the message has no id, the tap does nothing.
            broadcastMessage.broadcastMessageId?.let { id ->
                onClickListener(id)
            }
        }
        // A parse failure is logged, and the timestamp text is cleared.
        try {
            // The pattern gives the layout expected for insertedOn: day, short month name, year,
            // then 12-hour time with seconds and an AM/PM marker.
            val d = ACHelper().parsegetRelativeTime(
                broadcastMessage.insertedOn,
                context,
                "dd MMM yyyy, hh:mm:ss a"
            )
            holder.binding.textViewTimestamp.text = d
        } catch (ex: Exception) {
            ex.printStackTrace()
            holder.binding.textViewTimestamp.text = ""
        }

        val blockIds = broadcastMessage.blockIds
        val ruIds = broadcastMessage.ruIds

        // This branch needs both lists to be non-null and empty, since a null list makes isEmpty()
        // == true false. The text is then built from sendTo with its first letter capitalized, so
        // "owners" becomes "Audience: Owners Only".
        if (blockIds?.isEmpty() == true && ruIds?.isEmpty() == true){

            holder.binding.textViewAudience.visibility = View.VISIBLE
            holder.binding.layoutBlockUnitAudience.visibility = View.GONE
            holder.binding.textViewAudience.text = "Audience: ${broadcastMessage.sendTo
                ?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }} Only"
        } else if(broadcastMessage.blockIds.isNullOrEmpty()){
            holder.binding.textViewAudience.visibility = View.GONE
            holder.binding.layoutBlockUnitAudience.visibility = View.GONE
        } else if(!broadcastMessage.blockIds.isNullOrEmpty()){
            holder.binding.textViewAudience.visibility = View.GONE
            holder.binding.layoutBlockUnitAudience.visibility = View.VISIBLE
            holder.binding.textViewViewBlocksUnits.setOnClickListener {
                // The callback gets both id lists, although the label below counts only blocks.
                onAudienceClickListener(
                    Pair(broadcastMessage.blockIds, broadcastMessage.ruIds)
                )
            }
            // The count picks singular or plural, so 1 gives "1 Block" and 3 gives "3 Blocks".
            if (broadcastMessage.blockIds.size == 1)
                holder.binding.textViewBlockUnitAudience.text = "Audience: ${broadcastMessage.blockIds.size} Block"
            else
                holder.binding.textViewBlockUnitAudience.text = "Audience: ${broadcastMessage.blockIds.size} Blocks"
        }

        holder.binding.nameLayout.setOnClickListener {
            // The sender id goes under the "user_id" extra for the profile screen.
            context.startActivity(Intent(context, OtherMemberProfileActivity::class.java)
                .putExtra("user_id", broadcastMessage.sentBy))
        }

    }

    override fun getItemCount() = broadcastMessageList.size
}
