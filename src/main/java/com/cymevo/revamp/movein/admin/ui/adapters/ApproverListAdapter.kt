/*
 * Shows one row per approver in an approval history, colouring and labelling the status and, for
 * approved or rejected entries, filling a collapsible detail section with timestamp and remarks.
 * The caller hands in rows through setData, which swaps the whole list and redraws. Each bind then
 * picks the decided layout or the pending layout from the status string alone. Because
 * RecyclerView reuses rows, each branch resets the visibilities, drawables and click listeners the
 * other branch may have left behind. A tap on the view-action text passes that approver's
 * checklist answers to the optional checkList callback.
 */
package com.cymevo.revamp.movein.admin.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.ItemApprovalHistoryBinding
import com.cymevo.revamp.movein.admin.data.models.ApproverListResponse
import com.cymevo.revamp.movein.admin.data.models.CheckListResponse
import com.cymevo.revamp.utils.HelperClass

class ApproverListAdapter(
    private val checkList:((List<CheckListResponse>)->Unit)?
): RecyclerView.Adapter<ApproverListAdapter.ApprovarHolder>() {

    /**
     * Readable from outside but assigned only inside the class, and the only assignment is in
     * setData, which notifies right after.
     */
    var approverList= arrayListOf<ApproverListResponse>()
        private set

    inner class ApprovarHolder(itemView: ItemApprovalHistoryBinding):RecyclerView.ViewHolder(itemView.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ApprovarHolder {
        val itemView=ItemApprovalHistoryBinding.inflate(
            LayoutInflater.from(parent.context),parent,false
        )
        return ApprovarHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: ApprovarHolder,
        position: Int
    ) {
       holder.itemView.apply {
           val item=approverList[position]
           findViewById<TextView>(R.id.textViewMemberName).apply {
               text=item.fullName
           }

           // Status is compared ignoring case, so "APPROVED" or "rejected" also take the decided
           // layout; any other value falls through to the pending layout.
           if(item.status.equals("Approved", ignoreCase = true)
               || item.status.equals("Rejected",ignoreCase = true)) {
               if(item.status.equals("Approved", ignoreCase = true)) {
                   findViewById<TextView>(R.id.textViewApprovalStatus)
                       .setTextColor(context.getColor(R.color.color_36B37E))
                   findViewById<androidx.appcompat.widget.LinearLayoutCompat>(R.id.viewCheckListLayout)
                       .visibility=View.VISIBLE
                   findViewById<TextView>(R.id.statusTimeLabel).text=context.getString(R.string.label_approved_timestamp)
               }else {
                   findViewById<androidx.appcompat.widget.LinearLayoutCompat>(R.id.viewCheckListLayout)
                       .visibility=View.GONE

                   findViewById<TextView>(R.id.textViewApprovalStatus)
                       .setTextColor(context.getColor(R.color.color_FF3B30))
                   findViewById<TextView>(R.id.statusTimeLabel).text="Rejected Timestamp"
               }

               findViewById<TextView>(R.id.textViewApprovedTimestamp).apply {
                   text=
                       HelperClass.getFormatDate(item.respondedOn,
                           "dd MMM yyyy hh:mm a","dd/MM/yyyy hh:mm:ss a")
               }
               findViewById<TextView>(R.id.textViewRemark).apply {
                   text=item.remarks
               }
               findViewById<TextView>(R.id.textViewApprovalStatus).apply {
                   text=item.status
               }
               // The detail section starts collapsed with a down chevron on every bind, so a
               // recycled row never opens already expanded.
               findViewById<View>(R.id.dropDownLayout).visibility=View.GONE
               findViewById<TextView>(R.id.textViewApprovalStatus)
                   .setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.down_chevron,0)

               // Toggle the detail section; views are looked up on the whole row
               findViewById<RelativeLayout>(R.id.headinglayout).setOnClickListener {
                   // Visibility is read at click time rather than captured at bind time, so each
                   // tap flips whatever state the row is in now; the chevron is swapped to match,
                   // up when open.
                   if(findViewById<View>(R.id.dropDownLayout).visibility==View.VISIBLE) {
                       findViewById<View>(R.id.dropDownLayout).visibility=View.GONE
                       findViewById<TextView>(R.id.textViewApprovalStatus)
                           .setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.down_chevron,0)
                   }
                   else {
                       findViewById<View>(R.id.dropDownLayout).visibility=View.VISIBLE
                       findViewById<TextView>(R.id.textViewApprovalStatus)
                           .setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.up_chevron,0)
                   }
               }

               findViewById<TextView>(R.id.textViewViewAction).apply {
                   setOnClickListener {
                       // Nothing happens when the item has no checklist answers or when no
                       // callback was supplied.
                       item.checkListResponses?.let {
                           checkList?.invoke(it)
                       }

                   }
               }

           }else {
               // Pending rows clear the chevron, status text and colour that a decided row may
               // have set on this reused holder.
               findViewById<TextView>(R.id.textViewApprovalStatus).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
               findViewById<TextView>(R.id.textViewApprovalStatus).text="Yet to approve"
               findViewById<TextView>(R.id.textViewApprovalStatus).setTextColor(context.getColor(R.color.color_7575))
               findViewById<androidx.appcompat.widget.LinearLayoutCompat>(R.id.dropDownLayout).visibility=View.GONE
               // Removing the header listener stops a reused row from toggling a detail section
               // this status never fills.
               findViewById<RelativeLayout>(R.id.headinglayout).setOnClickListener(null)
           }

       }
    }

    override fun getItemCount(): Int {
        return approverList.size
    }

    /**
     * Keeps the passed list itself rather than a copy and redraws every row; later changes to that
     * list appear only after another notify.
     */
    fun setData(approverList: ArrayList<ApproverListResponse>) {
        this.approverList=approverList
        notifyDataSetChanged()
    }

}
