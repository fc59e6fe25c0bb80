/*
 * Lists move-in or move-out requests, with the mode set by isMoveOutRequest. The data arrives
 * through setData. Each row shows the member, unit and date, a pending label, and approve/reject
 * buttons that are hidden once hasApproved is true. Clicks call optional callbacks with the
 * request id, and approve also passes the outstanding balance and its colour code. Move-out mode
 * adds reason and balance lines. In move-in mode both lines are hidden, so recycled rows never
 * show leftover values.
 */
package com.cymevo.revamp.movein.admin.ui.adapters

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.ItemMoveInRequestsBinding
import com.cymevo.revamp.movein.admin.data.models.MoveInRequest
import com.bumptech.glide.Glide
import java.util.Locale

class MoveInRequestAdapter(
    private val context: Context,
    private var rejectMoveInRequest: ((requestId: String) -> Unit)? = null,
    private var acceptMoveInRequest: ((details: Triple<String, String?, String?>) -> Unit)? = null,
    private var showApprovalHierarchy: ((requestId: String) -> Unit)? = null,
    private var isMoveOutRequest: Boolean = false
) : RecyclerView.Adapter<MoveInRequestAdapter.ViewHolder>() {
    /**
     * This list starts empty, so nothing shows until setData is called. After that it holds the
     * caller's list object, not a copy.
     */
    private var moveInRequests = mutableListOf<MoveInRequest>()
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(
            ItemMoveInRequestsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val moveInRequest = moveInRequests[position]
        // Both branches set visibility because holders are reused for other requests.
        if (moveInRequest.hasApproved) {
            holder.binding.actionBtnsLayout.visibility = View.GONE
        } else {
            holder.binding.actionBtnsLayout.visibility = View.VISIBLE
        }
        // With no profile image, a round badge shows the upper-cased first letter of fullName. Its
        // colour comes from the name, so a name keeps the same colour. An empty fullName gives an
        // empty badge.
        if (moveInRequest.profileImage.isNotEmpty()) {
            Glide.with(context)
                .load(moveInRequest.profileImage)
                .circleCrop()
                .into(holder.binding.imageViewProfilePicture)
        } else {
            val displayName = moveInRequest.fullName.uppercase(Locale.getDefault())
            val firstName = displayName
                .take(1)
            val drawable =
                CircularTextDrawable.builder()
                    .beginConfig().bold().fontSize(32)
                    .endConfig()
                    .buildRound(
                        firstName, TextColorGenerator.MATERIAL.getColor(
                            moveInRequest.fullName
                        )
                    )
            holder.binding.imageViewProfilePicture.setImageDrawable(drawable)
        }
        holder.binding.textViewMemberName.text = moveInRequest.fullName
        holder.binding.textViewMemberTypeAndResidingStatus.text = moveInRequest.memberType
        // Appends to the member type text set just above, giving "memberType - residingStatus".
        // This happens only in move-out mode and only when a residing status exists.
        if (isMoveOutRequest && moveInRequest.residingStatus != null) {
            holder.binding.textViewMemberTypeAndResidingStatus.append(" - ${moveInRequest.residingStatus}")
        }
        holder.binding.textViewUnitNumber.text =
            moveInRequest.blockName + " - " + moveInRequest.ruNum
        holder.binding.textViewMoveInDate.text = Html.fromHtml(
            context.getString(R.string.label_move_in_date1) + " <font " +
                    "color= #333333><b>" + moveInRequest.moveInDate + "</font></b>"
        )
        // The label is chosen by mode, then the date follows in bold dark grey through an HTML
        // font tag.
        holder.binding.textViewMoveInDate.text = Html.fromHtml(
            "" + "${if (isMoveOutRequest) context.getString(R.string.label_move_out_on) else context.getString(R.string.label_move_in_on)} <font color= #333333><b>" +
                    moveInRequest.moveInDate + "</font></b>"
        )
        holder.binding.textViewReject.setOnClickListener {
            rejectMoveInRequest?.invoke(moveInRequest.requestId)
        }

        holder.binding.textViewApprove.setOnClickListener {
            // The Triple order is request id, outstanding balance, then colour code. The last two
            // may be null.
            acceptMoveInRequest?.invoke(
                Triple(
                    moveInRequest.requestId,
                    moveInRequest.outstandingBalance,
                    moveInRequest.outstandingBalanceColorCode
                )
            )
        }
        // The status is lower-cased first, so "Pending" and "PENDING" both show the label.
        when (moveInRequest.status.lowercase(Locale.ROOT)) {
            "pending" -> {
                holder.binding.textViewPendingLabel.visibility = View.VISIBLE
            }

            else -> {
                holder.binding.textViewPendingLabel.visibility = View.GONE
            }
        }
        // The listener is set on every row, but it can only be tapped while the label is visible.
        holder.binding.textViewPendingLabel.setOnClickListener {
            showApprovalHierarchy?.invoke(moveInRequest.requestId)
        }

        if (isMoveOutRequest) {
            if (moveInRequest.moveOutReason != null) {
                holder.binding.textViewMoveOutReason.visibility = View.VISIBLE
                holder.binding.textViewMoveOutReason.text =
                    String.format(
                        "%s %s",
                        context.getString(R.string.label_move_out_reason),
                        moveInRequest.moveOutReason
                    )
            } else {
                holder.binding.textViewMoveOutReason.visibility = View.GONE
            }
            // The colour code must be a string Color.parseColor accepts, such as "#RRGGBB",
            // whenever a balance is present.
            if (moveInRequest.outstandingBalance != null) {
                holder.binding.textViewOutstandingAmount.visibility = View.VISIBLE
                Log.d(
                    "MoveInRequestAdapter", "onBindViewHolder: Outstanding balance => " +
                            moveInRequest.outstandingBalance
                )
                holder.binding.textViewOutstandingAmount.setTextColor(
                    Color.parseColor(
                        moveInRequest.outstandingBalanceColorCode
                    )
                )
                holder.binding.textViewOutstandingAmount.text = moveInRequest.outstandingBalance
            } else {
                holder.binding.textViewOutstandingAmount.visibility = View.GONE
            }
        } else {
            // Outside move-out mode, both move-out lines are hidden.
            holder.binding.textViewMoveOutReason.visibility = View.GONE
            holder.binding.textViewOutstandingAmount.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return moveInRequests.size
    }

    inner class ViewHolder(val binding: ItemMoveInRequestsBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Replaces the whole list and redraws every row. notifyDataSetChanged gives no per-item change
     * animation.
     */
    fun setData(moveInRequests: MutableList<MoveInRequest>) {
        this.moveInRequests = moveInRequests
        notifyDataSetChanged()
    }
}
