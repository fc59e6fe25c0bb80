/*
 * Collects a written reason for declining a pending member request and sends it through
 * AdminSummaryVM. The PendingMember arrives as a serializable intent extra, read in initViews.
 * Tapping decline checks the reason field before calling reject, which shows progress until the
 * view model's callback returns. On success the screen hands a refresh flag back to its caller and
 * closes.
 */
package com.cymevo.revamp.dashboard.adminSummary.fragment

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import com.cymevo.PendingMember
import com.cymevo.R
import com.cymevo.databinding.ActivityMemberRejectionBinding
import com.cymevo.revamp.dashboard.adminSummary.AdminSummaryVM
import com.cymevo.revamp.dashboard.adminSummary.MemberRequestProfileActivity
import com.cymevo.util.BaseActivity

class MemberRejectionActivity : BaseActivity() {
    lateinit var binding: ActivityMemberRejectionBinding
    val viewmodel: AdminSummaryVM by viewModels()
    private var pendingMember: PendingMember? = null

    override fun initVariables() {
    }

    override fun initViews() {
        // If the extra is absent, pendingMember stays null and reject passes null ruId and userId
        // to the view model.
        pendingMember = intent?.getSerializableExtra(PENDING_MEMBER_OBJECT) as PendingMember?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.transperent_status)
        }
    }

    override fun getInflationView(): View {
        binding = ActivityMemberRejectionBinding.inflate(this.layoutInflater)
        return binding.root
    }

    override fun initListeners() {
        binding.declineText.setOnClickListener {
            // A reason of only spaces has trimmed length 0 and is refused with an error; text such
            // as " ok " passes, and the untrimmed text is what gets sent.
            if ((binding.editReason.text?.trim()?.length ?: 0) > 0) {
                reject()
            } else {
                binding.editReason.error = "Required"
            }
        }
        binding.btnClose.setOnClickListener {
            finish()
        }
    }

    fun reject() {
        progressManager(View.VISIBLE)
        // The callback hides the progress set just above, so both paths end with progress hidden.
        viewmodel.rejectMemberRequest(
            this@MemberRejectionActivity,
            pendingMember?.ruId,
            pendingMember?.userId,
            binding.editReason.text?.toString()
        ) { isSuccess, message, isBackAllowed ->
            progressManager(View.GONE)
            // A null or empty message shows no toast.
            if (message?.isNotEmpty() == true)
                Toast.makeText(this@MemberRejectionActivity, message, Toast.LENGTH_SHORT).show()
            if (isSuccess) {
                val intent = Intent()
                intent.putExtra(MemberRequestProfileActivity.NEED_REFRESH, true)
                // Result code 1 with NEED_REFRESH true tells the caller to reload its data.
                setResult(1, intent)
                finish()
            }
        }
    }

    override fun initSetData() {
    }

    companion object {
        val PENDING_MEMBER_OBJECT = "pendingMember"
        /**
         * Puts the member under PENDING_MEMBER_OBJECT, the same key initViews reads.
         */
        fun newInstance(context: Context, pendingMember: PendingMember): Intent {
            val intent = Intent(context, MemberRejectionActivity::class.java)
            intent.putExtra(PENDING_MEMBER_OBJECT, pendingMember)
            return intent
        }
    }
}
