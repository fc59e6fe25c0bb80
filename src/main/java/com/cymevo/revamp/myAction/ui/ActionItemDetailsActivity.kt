/*
 * Shows one action item's details and its notes, filled from ActionViewModel LiveData. onCreate
 * reads the "action_id" extra, sets up the notes list, the back button and three observers, then
 * requests the data. The apiState observer switches between the shimmer, the content and the retry
 * layouts, while the details and notes observers fill the header row and the adapter. A successful
 * reassign or a call to refreshActionItemData sets refreshRequired, and onBackPressed turns that
 * flag into RESULT_OK so the caller can reload.
 */
package com.cymevo.revamp.myAction.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.revamp.myAction.model.ActionItemNoteModel
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.ActivityActionItemDetailsBinding
import com.cymevo.databinding.RActionItemRowBinding
import com.cymevo.databinding.RetryButtonWithMessageBinding
import com.cymevo.revamp.myAction.adapter.ActionNotesAdapter
import com.cymevo.revamp.myAction.model.ActionItemModel
import com.cymevo.revamp.myAction.model.ActionViewModel
import com.cymevo.revamp.utils.Resource
import com.cymevo.util.ACHelper

class ActionItemDetailsActivity : AppCompatActivity() {
    lateinit var binding: ActivityActionItemDetailsBinding
    lateinit var retryBinding: RetryButtonWithMessageBinding
    lateinit var detailsBinding: RActionItemRowBinding
    /**
     * Becomes null when the intent has no "action_id" extra, and then callApi sends no request.
     */
    private var actionItemId: String? = ""
    lateinit var viewModel: ActionViewModel
    private lateinit var actionNotesAdapter: ActionNotesAdapter
    private lateinit var launcher: ActivityResultLauncher<Intent>
    /**
     * Once set it is never cleared, so any reassign or refresh during this screen's life is
     * reported on exit.
     */
    private var refreshRequired = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityActionItemDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        retryBinding = binding.retryLayout
        detailsBinding = binding.actionItemDetailsLayout

        viewModel = ViewModelProvider(this)[ActionViewModel::class.java]
        actionItemId = intent.getStringExtra("action_id")
        initView()
        initClicks()
        initObserver()
        callApi()
        // Registered inside onCreate, before the activity is started, as the result API requires.
        // Only the reassign button uses it, and that listener exists only after setData has run.
        launcher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == RESULT_OK) {
                    // A successful reassign closes this screen at once and passes RESULT_OK up,
                    // rather than reloading here.
                    refreshRequired = true
                    onBackPressed()
                }
            }
    }

    private fun initView() {
        actionNotesAdapter = ActionNotesAdapter(this)
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.actionNotesListView.layoutManager = linearLayoutManager
        binding.actionNotesListView.adapter = actionNotesAdapter
        actionNotesAdapter.notifyDataSetChanged()
    }

    private fun initClicks() {
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
    }

    private fun initObserver() {
        // Loading does not hide rootLayout, so on a reload the old content stays visible under the
        // shimmer unless refreshActionItemData hid it first.
        viewModel.apiState.observe(this) { status ->
            when (status) {
                is Resource.Loading -> {
                    binding.progress.visibility = View.VISIBLE
                    binding.progress.startShimmerAnimation()

                }
                is Resource.Success -> {
                    // The content layout becomes visible only here, so the screen stays blank
                    // until the first successful response.
                    binding.rootLayout.visibility = View.VISIBLE
                    binding.progress.visibility = View.GONE
                    binding.progress.stopShimmerAnimation()
                    retryBinding.exceptionLayout.visibility = View.GONE

                }
                is Resource.Error -> {
                    binding.progress.visibility = View.GONE
                    binding.progress.stopShimmerAnimation()
                    // The retry layout is shown on top of whatever rootLayout currently shows.
                    showRetry(status.message)

                }
            }
        }
        viewModel.actionItemNotes.observe(this) { status ->
            if (status != null) {
                // An empty list shows emptyText and clears the adapter, but null leaves both as
                // they were.
                if (status.size > 0) {
                    binding.emptyText.visibility = View.GONE
                    actionNotesAdapter.setData(status as ArrayList<ActionItemNoteModel>)
                } else {
                    binding.emptyText.visibility = View.VISIBLE
                    actionNotesAdapter.setData(ArrayList())
                }
            }

        }
        viewModel.actionItemDetails.observe(this) { status ->
            setData(status)

        }
    }

    /**
     * Only the first element is shown. A null or empty list changes nothing, including the button
     * listeners from an earlier call.
     */
    private fun setData(status: List<ActionItemModel>?) {
        if (status != null) {
            if (status.isNotEmpty()) {
                val data = status[0]
                detailsBinding.textViewDesc.text = data.actItemDes
                detailsBinding.textViewName.text = data.logBy
                // logOn must match this full-month-name pattern to be turned into relative time.
                // The due date below is parsed with the same date part and shown in short "dd MMM
                // yyyy" form.
                detailsBinding.textViewTimestamp.text = ACHelper().parsegetRelativeTime(
                    data.logOn,
                    this,
                    "dd-MMMMMMMM-yyyy hh:mm:ss a"
                )
                detailsBinding.dueDate.text = ACHelper.getFormatedDate(
                    data.revClosDate,
                    "dd-MMMMMMMM-yyyy",
                    "dd MMM yyyy"
                )

                // A null status is shown as the text "null" and falls to the green else branch
                // below.
                detailsBinding.textViewStatus.text = data.status.toString()
                // Null when logBy is null, and empty when logBy is empty, so the avatar may have
                // no letter.
                val letter = data.logBy?.take(1)?.uppercase()
                val drawable = CircularTextDrawable.builder().beginConfig()
                    .bold().fontSize(32)
                    .endConfig().buildRound(
                        letter,
                        TextColorGenerator.MATERIAL.getColor(0)
                    )
                detailsBinding.imageViewProfile.setImageDrawable(drawable)
                // Matching is exact and case-sensitive. Open and ReOpened are the only cases whose
                // background tint differs from the text colour.
                when (data.status) {
                    "In Progress" -> {
                        detailsBinding.textViewStatus.background.setTint(getColor(R.color.color_FF9330))
                        detailsBinding.textViewStatus.setTextColor(getColor(R.color.color_FF9330))
                    }

                    "Closed" -> {
                        detailsBinding.textViewStatus.background.setTint(getColor(R.color.color_9B51E0))
                        detailsBinding.textViewStatus.setTextColor(getColor(R.color.color_9B51E0))
                    }
                    "Open",
                    "ReOpened",
                    -> {
                        detailsBinding.textViewStatus.background.setTint(getColor(R.color.color_EB5757))
                        detailsBinding.textViewStatus.setTextColor(getColor(R.color.color_FF3B30))
                    }

                    "Cancelled" -> {
                        detailsBinding.textViewStatus.background.setTint(getColor(R.color.color_EB5757))
                        detailsBinding.textViewStatus.setTextColor(getColor(R.color.color_EB5757))
                    }
                    "On hold" -> {
                        detailsBinding.textViewStatus.background.setTint(getColor(R.color.color_2D9CDB))
                        detailsBinding.textViewStatus.setTextColor(getColor(R.color.color_2D9CDB))
                    }
                    else -> {
                        detailsBinding.textViewStatus.background.setTint(getColor(R.color.color_27AE60))
                        detailsBinding.textViewStatus.setTextColor(getColor(R.color.color_27AE60))
                    }
                }
                // Both listeners are replaced on every details update, so they always capture the
                // latest data.
                detailsBinding.reAssignBtn.setOnClickListener {
                    launcher.launch(
                        Intent(
                            this,
                            ReAssignActionActivity::class.java
                        ).putExtra("action_itemId", data.actItemId)
                            .putExtra("status", data.status)
                    )
                }
                detailsBinding.updateButton.setOnClickListener {
                    // The dialog is built only when both status and revClosDate are non-null.
                    // Otherwise the tap does nothing.
                    val updateDialogFragment =
                        data.status?.let { status ->
                            data.revClosDate?.let { it1 ->
                                UpdateActionFragment.newInstance(
                                    status,
                                    it1, data.actItemId
                                )
                            }
                        }
                    updateDialogFragment?.show(supportFragmentManager, updateDialogFragment.tag)
                }
            }
        }
    }


    private fun showRetry(errorMessage: String?) {
        retryBinding.exceptionLayout.visibility = View.VISIBLE
        retryBinding.errorMsg.text = errorMessage
        // Retry hides the error at once and requests again; a new Error shows this layout again.
        retryBinding.retryButton.setOnClickListener {
            callApi()
            retryBinding.exceptionLayout.visibility = View.GONE
        }
    }

    private fun callApi() {
        // The null check lets the non-null assertion pass, since nothing else changes actionItemId
        // after onCreate.
        if (actionItemId != null) {
            viewModel.getActionItemDetails(actionItemId!!)
        }
    }

    /**
     * updateId is not read. The content stays hidden until the next Success, and the flag makes
     * the caller reload on exit.
     */
    fun refreshActionItemData(updateId: String) {
        binding.rootLayout.visibility = View.GONE
        refreshRequired = true
        callApi()
    }

    /**
     * Finishes directly without calling super. When refreshRequired is false no result is set, so
     * the caller sees RESULT_CANCELED.
     */
    override fun onBackPressed() {
        if (refreshRequired)
            setResult(RESULT_OK, Intent())
        finish()
    }
}
