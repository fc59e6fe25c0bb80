/*
 * Shows the profile of one service staff member, fetched by StaffDetailViewModel and delivered as
 * a Resource through its serviceStaffInfo LiveData. The id from the STAFF_ID extra is stored in
 * the view model before the first fetch. Each Success redraws the whole page through
 * showStaffInfo, which also keeps the info for the attendance, payment and call buttons. The unit
 * and review sheets are shown on this activity's supportFragmentManager. onStaffUpdated fetches
 * again, and the observer brings back the shimmer during that load.
 */
package com.cymevo.revamp.directories.serviceStaff.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.cymevo.databinding.ActivityStaffDetailsBinding
import com.cymevo.revamp.directories.serviceStaff.adapter.ServiceStaffFeedbackAdapter
import com.cymevo.revamp.directories.serviceStaff.adapter.ServiceStaffUnitAdapter
import com.cymevo.revamp.directories.serviceStaff.model.ServiceStaffInfo
import com.cymevo.revamp.directories.serviceStaff.viewmodels.StaffDetailViewModel
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.Resource

/**
 * Profile of one service staff member, opened with the staff id in the "STAFF_ID" extra: role,
 * attendance, the units served now and before, feedback and the last salary payment. The unit
 * and feedback sheets share this activity's StaffDetailViewModel and call onStaffUpdated after a
 * change, which loads the profile again.
 */
class StaffDetailActivity : AppCompatActivity(), OnStaffUpdatedListener {

    private lateinit var binding: ActivityStaffDetailsBinding
    private lateinit var viewModel: StaffDetailViewModel
    private var staffId = ""
    /**
     * Null until the first Success, so buttons tapped before then pass null name and image extras
     * or report that no number is available.
     */
    private var staffInfo: ServiceStaffInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStaffDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra leaves an empty id, which is still stored in the view model and fetched.
        staffId = intent.getStringExtra("STAFF_ID") ?: ""
        viewModel = ViewModelProvider(this)[StaffDetailViewModel::class.java]
        viewModel.updateServiceStaffId(staffId)

        // Only layout managers are set here; the adapters are set in showStaffInfo once the data
        // arrives.
        binding.recyclerViewCurrentUnit.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewPastUnit.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewFeedback.layoutManager = LinearLayoutManager(this)

        binding.buttonBack.setOnClickListener { finish() }
        binding.header.backButtonTop.setOnClickListener { finish() }
        binding.textViewAddStaff.setOnClickListener {
            UnitActionFragment().show(supportFragmentManager, "UnitActionFragment")
        }
        binding.rateAndReviewLayout.setOnClickListener {
            // A review needs a unit the member serves, so a null or empty filtered list shows a
            // toast instead of the unit picker.
            if (viewModel.getFilteredUnitList().isNullOrEmpty()) {
                HelperClass.showCustomErrorToast(this, "This staff member does not serve any of your units.")
            } else {
                SelectUnitFragment().show(supportFragmentManager, "SelectUnitFragment")
            }
        }
        binding.layoutAttendance.setOnClickListener {
            startActivity(
                Intent(this, ServiceStaffAttendanceActivity::class.java)
                    .putExtra("staff_id", staffId)
                    .putExtra("staff_type", "service_staff")
                    .putExtra("staff_name", staffInfo?.profile?.serviceStaffName)
                    .putExtra("staff_image", staffInfo?.profile?.profileImage)
            )
        }
        // Both payment screens get the same three extras from openPayment.
        binding.buttonNewPayment.setOnClickListener { openPayment(SalaryPaymentActivity::class.java) }
        binding.buttonPaymentHistory.setOnClickListener { openPayment(PaymentHistoryActivity::class.java) }
        binding.textViewCallStaff.setOnClickListener {
            val contactNumber = staffInfo?.profile?.contactNumber
            if (contactNumber == null) {
                HelperClass.showCustomErrorToast(this, "Contact number not available.")
                return@setOnClickListener
            }
            try {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. Uri.fromParts encodes the number, and ActivityNotFoundException means no
                // app can handle the intent.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", contactNumber, null)))
            } catch (exception: ActivityNotFoundException) {
                Toast.makeText(this, "No app to handle this service!", Toast.LENGTH_SHORT).show()
            }
        }

        viewModel.serviceStaffInfo.observe(this) { resource ->
            when (resource) {
                is Resource.Loading -> showLoading(true)
                is Resource.Success -> {
                    showLoading(false)
                    // A Success with null data only hides the shimmer and leaves the last shown
                    // profile.
                    resource.data?.let { showStaffInfo(it) }
                }
                is Resource.Error -> {
                    showLoading(false)
                    // The scroll view comes back with whatever was last drawn, and the error goes
                    // to a toast.
                    HelperClass.showCustomErrorToast(this, resource.message)
                }
            }
        }
        viewModel.fetchServiceStaffDetail(staffId)
    }

    private fun openPayment(target: Class<*>) {
        // The image goes out under staff_profile here, while the attendance screen gets it under
        // staff_image.
        startActivity(
            Intent(this, target)
                .putExtra("staff_id", staffId)
                .putExtra("staff_name", staffInfo?.profile?.serviceStaffName)
                .putExtra("staff_profile", staffInfo?.profile?.profileImage)
        )
    }

    private fun showLoading(loading: Boolean) {
        // Loading swaps the scroll view for the shimmer, and any result swaps it back.
        binding.shimmerFrameLayout.visibility = if (loading) View.VISIBLE else View.GONE
        binding.scrollView.visibility = if (loading) View.GONE else View.VISIBLE
    }

    private fun showStaffInfo(info: ServiceStaffInfo) {
        // Kept for the buttons that need the name, the image or the number.
        staffInfo = info
        val profile = info.profile
        binding.textViewStaffName.text = profile.serviceStaffName
        binding.header.userNameTop.text = profile.serviceStaffName
        binding.textViewRole.text = profile.serviceStaffRoleName
        binding.textViewGender.text = profile.gender
        HelperClass.setImageWithGlide(this, profile.profileImage, binding.imageViewProfile)
        HelperClass.setImageWithGlide(this, profile.profileImage, binding.header.profileImageTop)
        // The my-staff label and the salary payment section both depend on the same isMyStaff
        // flag.
        binding.textViewMyStaff.visibility = if (profile.isMyStaff) View.VISIBLE else View.GONE
        binding.layoutStaffPayment.visibility = if (profile.isMyStaff) View.VISIBLE else View.GONE

        // ssAvgRating is text, and null or unparseable text gives 0. Example: "4.25" is shown with
        // one decimal as 4.3.
        val rating = profile.ssAvgRating?.toFloatOrNull() ?: 0f
        binding.textViewRating.text = String.format("%.1f", rating)
        binding.tvRating.text = String.format("%.1f", rating)
        binding.ratingBarSmall.rating = rating
        // The review count is the size of the returned feedback list.
        binding.textViewNoOfReviews.text = "${info.feedbackList.size} Reviews"
        binding.tvNoOfReviews.text = "${info.feedbackList.size} Reviews"

        // Attendance of the period the server counts: present and absent days out of the total.
        val present = profile.ssNoOfDaysPresent?.toIntOrNull() ?: 0
        val absent = profile.absentDays?.toIntOrNull() ?: 0
        val total = profile.totalDays?.toIntOrNull() ?: 0
        // Integer division truncates, and a total of 0 gives 0 instead of dividing by zero.
        // Example: 17 present and 3 absent out of 22 days give 77% and 13%, so the two need not
        // add up to 100.
        val presentPercent = if (total > 0) present * 100 / total else 0
        val absentPercent = if (total > 0) absent * 100 / total else 0
        binding.textViewPresentDays.text = "$present Days"
        binding.textViewAbsentDays.text = "$absent Days"
        binding.textViewPresentPercentage.text = "$presentPercent%"
        binding.textViewAbsentPercentage.text = "$absentPercent%"
        binding.progressBarPresent.progress = presentPercent
        binding.progressBarAbsent.progress = absentPercent

        // Each unit section hides when its list is empty. New adapters built from copies of the
        // lists replace the old ones on every load, so a refetch redraws them completely.
        binding.layoutCurrentUnits.visibility = if (info.currentUnitList.isEmpty()) View.GONE else View.VISIBLE
        binding.recyclerViewCurrentUnit.adapter = ServiceStaffUnitAdapter(info.currentUnitList.toMutableList())
        binding.layoutPastUnits.visibility = if (info.pastUnitList.isEmpty()) View.GONE else View.VISIBLE
        binding.recyclerViewPastUnit.adapter = ServiceStaffUnitAdapter(info.pastUnitList.toMutableList())
        binding.recyclerViewFeedback.adapter = ServiceStaffFeedbackAdapter(info.feedbackList.toMutableList())

        // Only the first entry of the transaction list is shown, and its section hides when the
        // list is empty.
        val lastTransaction = info.transactionList.firstOrNull()
        binding.layoutTransactionDetail.visibility = if (lastTransaction == null) View.GONE else View.VISIBLE
        if (lastTransaction != null) {
            binding.textViewAmount.text = lastTransaction.amount
            binding.paymentMode.text = lastTransaction.paymentMode
            binding.status.text = lastTransaction.paymentStatus
            binding.textViewPaymentTitle.text = lastTransaction.paidByFullName
            binding.textViewPaymentMessage.text = lastTransaction.notes
        }
    }

    override fun onStaffUpdated() {
        // Triggers a new fetch with the same id, so the observer shows Loading and then redraws
        // the page.
        viewModel.fetchServiceStaffDetail(staffId)
    }
}
