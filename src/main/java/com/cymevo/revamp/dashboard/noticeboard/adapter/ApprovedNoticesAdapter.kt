/*
 * Shows approved notices as RecyclerView rows, reusing NoticeAdapter.NoticeViewHolder with the
 * RSingleNoticeRowBinding layout. Each bind sets the avatar, group label, image-pager counter and
 * an HTML description with show more/less labels. It also wires clicks to the details screen, the
 * poster's profile and an options sheet. From that sheet, Delete leads to a confirmation that only
 * reports the row position to the OnActionTaken listener, so the host must call updateList to drop
 * the row. The edit path starts a screen for result with request code 102, the same code the
 * details screen uses.
 */
package com.cymevo.revamp.dashboard.noticeboard.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.text.Html.FROM_HTML_MODE_LEGACY
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.RSingleNoticeRowBinding
import com.cymevo.revamp.dashboard.adapter.VisibleToAdapter
import com.cymevo.revamp.dashboard.noticeboard.admin.AdminNoticeDetailsActivity
import com.cymevo.revamp.dashboard.noticeboard.admin.EditApproveNoticeActivity
import com.cymevo.revamp.dashboard.noticeboard.model.Notice
import com.cymevo.revamp.dashboard.noticeboard.model.OnActionTaken
import com.cymevo.revamp.profileSettings.membeprofile.OtherMemberProfileActivity
import com.cymevo.revamp.utils.ImageGetter
import com.cymevo.util.ACHelper
import com.cymevo.util.BottomSheet
import com.bumptech.glide.Glide
import com.devs.readmoreoption.ReadMoreOption
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton

/**
 * The context must be an Activity, because the row, edit and overridePendingTransition calls cast
 * it to one.
 */
class ApprovedNoticesAdapter(val context: Context,val listner: OnActionTaken) : RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder>() {

    /**
     * This is the backing list for every row. setData appends to it, so loading the same page
     * twice without clearData shows duplicate rows.
     */
    val notice: ArrayList<Notice> = ArrayList()
    /**
     * A single ReadMoreOption is built once and shared by all rows. Each bind only applies it to
     * that row's description view.
     */
    private var readMoreOption: ReadMoreOption = ReadMoreOption.Builder(context)
        .moreLabel(" Show more")
        .lessLabel(" Show less")
        .lessLabelColor(context.resources.getColor(R.color.color_7575))
        .moreLabelColor(context.resources.getColor(R.color.color_7575))
        .build();


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoticeAdapter.NoticeViewHolder {
        val rSingleNoticeRowBinding: RSingleNoticeRowBinding = RSingleNoticeRowBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return NoticeAdapter.NoticeViewHolder(rSingleNoticeRowBinding)
    }

    override fun onBindViewHolder(holder: NoticeAdapter.NoticeViewHolder, position: Int) {
        // This local shadows the list field. Every click lambda below captures this row's Notice
        // as it was at bind time.
        val notice = notice[position]
        // The divider is hidden only on the first row. The else branch restores it, because a
        // recycled holder may come from row 0.
        if (position == 0) {
            holder.rSingleNoticeRowBinding.lineView.visibility = GONE
        } else holder.rSingleNoticeRowBinding.lineView.visibility = View.VISIBLE
        if (notice.profileImage.isNotEmpty()) {
            val glide = Glide.with(context)
                .asBitmap()
                .placeholder(R.drawable.profile_empty)
                .circleCrop()
            glide.load(notice.profileImage).into(holder.rSingleNoticeRowBinding.userProfileImage)
        } else {
            // This assumes postedByName has at least one character. It is used only when
            // profileImage is empty.
            val firstLetter: String = notice.postedByName.substring(0, 1)
            val capitalLetter = firstLetter.uppercase()
            // The colour key is the row position, not the poster. The same poster can therefore
            // get a different letter colour when the list shifts.
            val circularTextDrawable = CircularTextDrawable.builder().beginConfig()
                .bold()
                .fontSize(32)
                .endConfig().buildRound(capitalLetter, TextColorGenerator.MATERIAL.getColor(position))
            holder.rSingleNoticeRowBinding.userProfileImage.setImageDrawable(circularTextDrawable)
        }

        // The options button, which holds delete and edit, appears only on expired notices.
        if (notice.isExpired) {
            holder.rSingleNoticeRowBinding.moreOption.visibility = VISIBLE
        } else {
            holder.rSingleNoticeRowBinding.moreOption.visibility = GONE
        }

        //if group name is not available than hide the layout
        if (ACHelper.removeNullFromString(notice.groupName) == "") {
            // Both branches set the visibility and the text, so a recycled holder never keeps a
            // previous notice's group.
            holder.rSingleNoticeRowBinding.groupLayout.visibility = GONE
            holder.rSingleNoticeRowBinding.groupName.text = ""
        } else {
            holder.rSingleNoticeRowBinding.groupLayout.visibility = VISIBLE
            holder.rSingleNoticeRowBinding.groupName.text = notice.groupName
        }
        //by default approve/reject btns not shown
        holder.rSingleNoticeRowBinding.actionBtns.visibility = View.GONE

        // executePendingBindings applies the model's bound values now instead of on the next
        // frame. The row then matches this notice before the manual view changes below.
        holder.rSingleNoticeRowBinding.setModel(notice)
        holder.rSingleNoticeRowBinding.executePendingBindings()

        // The pager is reused across binds. Without clearing, the listeners from earlier notices
        // would pile up and write their own counts into this row.
        holder.rSingleNoticeRowBinding.imageViewpager.clearOnPageChangeListeners()
        holder.rSingleNoticeRowBinding.imageViewpager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {
                    // The counter shows the 1-based page next to the total number of attachments.
                    // With 3 attachments on the second page, it reads "2/3".
                    holder.rSingleNoticeRowBinding.imageCount.text =
                        (position + 1).toString() + "/" + notice.noticeAttachments.size
                }

                override fun onPageSelected(position: Int) {

                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })

        // If building the HTML fails, the catch shows the raw body, tags included, without the
        // read-more labels.
        try {
            val imageGetter = ImageGetter(holder.rSingleNoticeRowBinding.description)
            // The three-argument fromHtml overload is used below API 24. FROM_HTML_MODE_LEGACY
            // keeps the same parsing on newer versions.
            val html: Spannable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(notice.body, FROM_HTML_MODE_LEGACY, imageGetter, null) as Spannable
            } else {
                Html.fromHtml(notice.body, imageGetter, null) as Spannable

            }
            readMoreOption.addReadMoreTo(holder.rSingleNoticeRowBinding.description, html)
        } catch (e: Exception) {
            holder.rSingleNoticeRowBinding.description.text = notice.body
            e.printStackTrace()
        }

        holder.rSingleNoticeRowBinding.moreOption.setOnClickListener {
            // This passes the position captured at bind time. updateList rebinds every row, which
            // keeps that value current after removals.
            showMenuPopUp(it, position, notice)
        }

        // Opens the details screen for result with code 102. The extras are the notice's fields,
        // with is_update true and "from" set to "approved_notice".
        holder.rSingleNoticeRowBinding.root.setOnClickListener {
            (context as Activity).startActivityForResult(
                Intent(context, AdminNoticeDetailsActivity::class.java).putExtras(Bundle().apply {
                    putBoolean("is_update", true)
                    putString("from", "approved_notice")
                    putBoolean("is_expired", notice.isExpired)
                    putString("notice_id", notice.encNoticeId)
                    putString("visible_to", notice.noticeAccessLevel)
                    putString("posted_on", notice.postedOn)
                    putString("expired_on", notice.expiryDateYmd)
                    putString("expire_date", notice.expiryDate)
                    putString("posted_by", notice.postedByName)
                    putString("posted_by_enc_id", notice.encPostedBy)
                    putString("subject", notice.subject)
                    putString("body", notice.body)
                    putString("profile", notice.profileImage)
                    putString("is_special_notice", notice.isSpecialNotice)
                    putString("shall_flash_notice", notice.shallFlashNotice)
                    putString("shall_copy_maintenance_staff", notice.shallCopyMaintanceStaff)
                    // The attachment list is passed by casting it to ArrayList<Parcelable>. This
                    // relies on the attachment type being Parcelable.
                    putParcelableArrayList("imageList", notice.noticeAttachments as ArrayList<Parcelable>)
                }), 102
            )
            (context as Activity).overridePendingTransition(R.anim.popup_show, R.anim.stay)
        }
        // Tapping the name area opens the poster's profile, keyed by the encoded poster id.
        holder.rSingleNoticeRowBinding.nameLayout.setOnClickListener {
            context.startActivity(
                Intent(
                    context,
                    OtherMemberProfileActivity::class.java
                ).putExtra("user_id", notice.encPostedBy)
            )
        }
    }

    /**
     * Builds a bottom sheet with two entries. Its list adapter receives the click callback and -1
     * as its last argument.
     */
    private fun showMenuPopUp(
        view: View,
        position: Int,
        notice: Notice
    ) {
        val bottomSheet = BottomSheet(context)
        val dialog = bottomSheet.getBottomSheetDialog()
        val recyclerView = dialog.findViewById<ListView>(R.id.bottom_menu_list)
        bottomSheet.setHeadingText("Choose option")
        val view1 = dialog.findViewById<MaterialButton>(R.id.clear)
        // The "!!" assumes the sheet layout always contains the clear button, which is hidden
        // here.
        view1!!.visibility = GONE
        // Index 0 means Delete. Every other index opens the edit screen, with the access level,
        // expiry and flags as extras.
        val menuItemAdapter =
            VisibleToAdapter(
                context,
                listOf(
                    "Delete", "Edit Access Label"
                ),
                { view: View?, pos: Int ->
                    if (pos == 0) {
                        // Nothing is removed here. This only opens the confirmation sheet for the
                        // captured position.
                        showDeletePopup(position)
                    }else{
                        (context as Activity).startActivityForResult(
                            Intent(context, EditApproveNoticeActivity::class.java).apply {
                                putExtra("is_update", true)
                                putExtra("notice_id", notice.encNoticeId)
                                putExtra("visible_to", notice.noticeAccessLevel)
                                putExtra("expire_date", notice.expiryDate)
                                putExtra("is_special_notice", notice.isSpecialNotice)
                                putExtra("shall_flash_notice", notice.shallFlashNotice)
                                putExtra("shall_copy_maintenance_staff", notice.shallCopyMaintanceStaff)

                            }, 102
                        )
                        (context as Activity).overridePendingTransition(
                            R.anim.popup_show,
                            R.anim.stay
                        )
                    }
                    // The sheet is dismissed after either choice, including after launching the
                    // edit screen.
                    dialog.dismiss()
                }, -1
            )
        recyclerView?.setAdapter(menuItemAdapter)
        dialog.show()
    }

    override fun getItemCount(): Int {
        return notice.size
    }


    /**
     * Appends rather than replaces. Call clearData first to reload from scratch.
     */
    fun setData(noticeList: ArrayList<Notice>) {
        notice.addAll(noticeList)
        notifyDataSetChanged()
    }

    fun getListSize(): Int {
        return notice.size
    }

    /**
     * Confirming calls listner.onDelete with an empty string and the row position. The list itself
     * is left unchanged until updateList is called.
     */
    private fun showDeletePopup(position: Int) {
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        dialog.setContentView(R.layout.fragment_display_over_permission_bottom_dialog)
        // The views are looked up in the show listener, because the BottomSheetDialog content is
        // only reachable once shown. The "!!" on the buttons assumes the layout has the yes and no
        // views.
        dialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            val title = bottomSheetDialog.findViewById<TextView>(R.id.title)
            title?.text = "Are you sure to delete it?"
            val message = bottomSheetDialog.findViewById<TextView>(R.id.message)
            message?.text = "Do you want to permanently delete the notice. Notice once deleted cannot be recovered."
            val negativeBtn = bottomSheetDialog.findViewById<TextView>(R.id.no)
            negativeBtn?.text = "No"
            val cancelRequest = bottomSheetDialog.findViewById<TextView>(R.id.yes)
            cancelRequest?.text = "Yes"
            cancelRequest?.setBackgroundResource(R.drawable.r_red_background_btn)
            negativeBtn!!.setOnClickListener {
                dialog.dismiss()
            }
            cancelRequest!!.setOnClickListener {
                dialog.dismiss()
                listner.onDelete("", position)
            }
        }
        dialog.show()
    }

    /**
     * Expects a valid index. A position outside 0 until notice.size throws.
     */
    fun updateList(position: Int) {
        notice.removeAt(position)
        // notifyItemRemoved is followed by notifyDataSetChanged. Every row rebinds, so the
        // positions captured in click lambdas shift to match the shorter list.
        notifyItemRemoved(position)
        notifyDataSetChanged()
    }

    fun clearData() {
        // Skips the redraw when the list is already empty.
        if (getListSize() > 0) {
            notice.clear()
            notifyDataSetChanged()
        }
    }
}
