/*
 * Shows an admin two notice lists on one screen, switched by chips: pending notices fetched whole,
 * and approved notices fetched a page at a time as the user scrolls. Both lists arrive through
 * AdminNoticeVM callbacks as JSON, which Gson turns into a NoticeModel. Each approved page also
 * returns the two offsets that the next request must send. reload resets those offsets, bumps
 * approvedGeneration and clears the approved adapter before fetching both lists. Reject and delete
 * go to the view model, and its OnSuccess callback acts on the remembered row.
 */
package com.cymevo.revamp.dashboard.noticeboard.admin

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.ActivityAdminNoticeListBinding
import com.cymevo.revamp.dashboard.noticeboard.CreateMemberNotice
import com.cymevo.revamp.dashboard.noticeboard.adapter.ApprovedNoticesAdapter
import com.cymevo.revamp.dashboard.noticeboard.adapter.NoticeAdapter
import com.cymevo.revamp.dashboard.noticeboard.model.AdminNoticeVM
import com.cymevo.revamp.dashboard.noticeboard.model.NoticeModel
import com.cymevo.revamp.dashboard.noticeboard.model.OnActionTaken
import com.cymevo.revamp.dashboard.noticeboard.model.OnApprovedNoticeFetch
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.OnSuccess
import com.google.gson.Gson

/**
 * The admin notice board: the notices pending approval and the approved ones (loaded a page at a
 * time while scrolling), one list at a time as the chips choose. Rows are approved, rejected,
 * edited or deleted from here or from their details screen (request code 102), after which the
 * lists reload.
 */
class AdminNoticeListActivity : AppCompatActivity(), OnActionTaken, OnSuccess {

    private lateinit var binding: ActivityAdminNoticeListBinding
    private lateinit var viewModel: AdminNoticeVM
    private lateinit var pendingAdapter: NoticeAdapter
    private lateinit var approvedAdapter: ApprovedNoticesAdapter
    private val gson = Gson()

    /**
     * Offsets for the next approved page, as returned by the last page; both are 0 for the first
     * page. Example: a first page answering currentOffset 10 and expiredOffset 0 makes the next
     * scroll request send (10, 0).
     */
    private var currentOffset = 0
    private var expiredOffset = 0
    /**
     * Turns false after an empty page and back to true on reload; while it is false, reaching the
     * bottom loads nothing.
     */
    private var hasMoreApproved = true
    /**
     * True while an approved page is in flight. It blocks a second scroll load and hides the empty
     * text.
     */
    private var isLoading = false
    /** Counts reloads so a page asked for before the latest reload is ignored. */
    private var approvedGeneration = 0
    /** The row whose reject or delete is in progress, and whether it is a pending one. */
    private var actionPosition = -1
    private var actionOnPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_admin_notice_list)
        viewModel = ViewModelProvider(this)[AdminNoticeVM::class.java]
        binding.setNoticeVM(viewModel)
        // The outcome of decline and delete comes back to this activity through onSuccess and
        // onFailure.
        viewModel.setActionListener(this)

        pendingAdapter = NoticeAdapter(this, this)
        approvedAdapter = ApprovedNoticesAdapter(this, this)
        binding.pendingNoticeList.layoutManager = LinearLayoutManager(this)
        binding.pendingNoticeList.adapter = pendingAdapter
        binding.approvedList.layoutManager = LinearLayoutManager(this)
        binding.approvedList.adapter = approvedAdapter

        binding.backButton.setOnClickListener { finish() }
        binding.addNotice.setOnClickListener {
            // A RESULT_OK for request 102 makes onActivityResult reload both lists.
            startActivityForResult(Intent(this, CreateMemberNotice::class.java), 102)
        }
        binding.pendingNoticeChip.setOnClickListener { showList(true) }
        binding.approvedNoticeChip.setOnClickListener { showList(false) }
        binding.swipeUpRefresh.setOnRefreshListener { reload() }
        binding.retryLayout.retryButton.setOnClickListener { reload() }
        binding.approvedList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The next page loads when the end of the list is reached.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && hasMoreApproved && !isLoading) {
                    // Only a downward scroll that cannot go further gets here. isLoading stops a
                    // second request before the first answers, and doneLoading hides this loader
                    // again.
                    binding.paginationLoader.visibility = View.VISIBLE
                    loadApproved()
                }
            }
        })

        // The pending tab shows first; reload then fetches both lists.
        showList(true)
        reload()
    }

    private fun showList(pending: Boolean) {
        binding.pendingNoticeChip.isChecked = pending
        binding.approvedNoticeChip.isChecked = !pending
        binding.pendingNoticeList.visibility = if (pending) View.VISIBLE else View.GONE
        binding.approvedList.visibility = if (pending) View.GONE else View.VISIBLE
        updateEmptyText()
    }

    private fun updateEmptyText() {
        val pending = binding.pendingNoticeChip.isChecked
        val empty = if (pending) pendingAdapter.itemCount == 0 else approvedAdapter.getListSize() == 0
        // While an approved page is loading, the empty text stays hidden even on the pending tab,
        // so a list still on its way is not reported empty.
        binding.textEmpty.visibility = if (empty && !isLoading) View.VISIBLE else View.GONE
        binding.textEmpty.text = if (pending) "No notices pending for approval" else "No notices"
    }

    /** Both lists from the start. */
    private fun reload() {
        binding.retryLayout.exceptionLayout.visibility = View.GONE
        binding.shimmerLoader.shimmerFrameLayout.visibility = View.VISIBLE
        currentOffset = 0
        expiredOffset = 0
        hasMoreApproved = true
        // Bumping the generation makes any page still in flight from before this call return
        // without touching the list, the offsets or the loaders.
        approvedGeneration++
        approvedAdapter.clearData()
        // The two requests run side by side, and neither waits for the other.
        loadPending()
        loadApproved()
    }

    private fun loadPending() {
        viewModel.getPendingNotices(object : OnApprovedNoticeFetch {
            override fun onNoticeFetched(notice: String) {
                val model = gson.fromJson(notice, NoticeModel::class.java)
                // A null notices list is passed to the adapter as empty.
                pendingAdapter.setData(model.notices.orEmpty())
                // The server's pendingNoticeCount labels the chip; for example, a count of 3 shows
                // Pending (3).
                binding.pendingNoticeChip.text = "Pending (${model.pendingNoticeCount})"
                updateEmptyText()
            }

            override fun onNoticeFetchingFailed(message: String) {
                showError(message)
            }
        })
    }

    private fun loadApproved() {
        isLoading = true
        // Captured so the callbacks can tell whether a reload happened while this request was out.
        val generation = approvedGeneration
        viewModel.getApprovedNotices(currentOffset, expiredOffset, object : OnApprovedNoticeFetch {
            override fun onNoticeFetched(notice: String) {
                if (generation != approvedGeneration) return
                // Clears isLoading and hides the swipe, pagination and shimmer loaders, whether
                // the page has rows or not.
                doneLoading()
                val model = gson.fromJson(notice, NoticeModel::class.java)
                val notices = model.notices.orEmpty()
                // The offsets of the next page; an empty page ends the list.
                hasMoreApproved = notices.isNotEmpty()
                currentOffset = model.currentOffset
                expiredOffset = model.expiredOffset
                // The adapter gets a new ArrayList holding this page's notices.
                approvedAdapter.setData(ArrayList(notices))
                updateEmptyText()
            }

            override fun onNoticeFetchingFailed(message: String) {
                if (generation != approvedGeneration) return
                doneLoading()
                showError(message)
            }
        })
    }

    private fun doneLoading() {
        isLoading = false
        binding.swipeUpRefresh.isRefreshing = false
        binding.paginationLoader.visibility = View.GONE
        binding.shimmerLoader.shimmerFrameLayout.visibility = View.GONE
    }

    private fun showError(message: String) {
        // The error layout stays visible until reload hides it.
        binding.shimmerLoader.shimmerFrameLayout.visibility = View.GONE
        binding.retryLayout.exceptionLayout.visibility = View.VISIBLE
        binding.retryLayout.errorMsg.text = message
    }

    override fun onDecline(declineUrl: String, position: Int) {
        // Remembers the tapped pending row so onSuccess can update it. The notice id is read from
        // the adapter's list at this position at the time of the tap.
        actionPosition = position
        actionOnPending = true
        viewModel.declineNotice(pendingAdapter.notice[position].encNoticeId)
    }

    override fun onDelete(deleteUrl: String, position: Int) {
        // Same as onDecline, but for a row of the approved list.
        actionPosition = position
        actionOnPending = false
        viewModel.deleteNotice(approvedAdapter.notice[position].encNoticeId)
    }

    override fun onSuccess() {
        // actionPosition is -1 when the outcome is not from a reject or delete started here, so no
        // row is touched and no toast is shown. It is reset to -1 either way.
        if (actionPosition >= 0) {
            if (actionOnPending) pendingAdapter.updateList(actionPosition) else approvedAdapter.updateList(actionPosition)
            HelperClass.showCustomToast(this, if (actionOnPending) "Notice has been rejected" else "Notice has been deleted")
        }
        actionPosition = -1
        updateEmptyText()
    }

    override fun onFailure(msg: String?) {
        // Forgets the row, so a later success cannot act on it.
        actionPosition = -1
        HelperClass.showCustomErrorToast(this, msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or a cancelled result leaves the lists as they are.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            reload()
        }
    }
}
