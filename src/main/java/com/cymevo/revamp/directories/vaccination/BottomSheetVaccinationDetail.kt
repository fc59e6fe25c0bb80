/*
 * Shows one member's vaccination doses and certificates in a bottom sheet and lets permitted users
 * open the add-dose screen. onCreateDialog builds the dialog, binds its views, creates the two
 * list adapters and sets the sheet's height and state callback. onResume, which the fragment
 * lifecycle runs after that, asks VaccinationVM for the member's detail and observes three
 * LiveData streams. The dose and certificate lists feed the adapters and switch which views are
 * visible, while the result stream drives the progress bar and toasts. An empty dose list closes
 * the sheet and reports a click with position 0 to the caller's listener.
 */
package com.cymevo.revamp.directories.vaccination

import android.app.Activity
import com.cymevo.forums.AttachmentPreview
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.auth.ACAuthorization
import com.cymevo.loginrevamp.RecyclerViewClickListner
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.directories.vaccination.adapter.VaccineCertificateAdapter
import com.cymevo.revamp.directories.vaccination.adapter.VaccineDoseAdapter
import com.cymevo.revamp.directories.vaccination.model.VaccinationVM
import com.cymevo.revamp.utils.HelperClass
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.ResourceBundle

/**
 * The framework uses the no-argument constructor when it recreates the fragment, which leaves
 * userId null and the lateinit fields unset.
 */
class  BottomSheetVaccinationDetail constructor() : BottomSheetDialogFragment() {

    var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Only the argument constructor gives this a value, because the setter is private.
     */
    var userId: String? = null
        private set
    /**
     * These lateinit fields are set together with a non-null userId, and reading one before that
     * throws UninitializedPropertyAccessException. onCreateDialog reads them only when userId is
     * non-null.
     */
    lateinit var memberName: String
    lateinit var profileImgeUrl: String
    lateinit var listner: RecyclerViewClickListner

    private var vaccineDoseAdapter: VaccineDoseAdapter? = null
    private var vaccineCertificateDoseAdapter: VaccineCertificateAdapter? = null
    /**
     * The lambda makes this fragment the ViewModelStoreOwner, so the VM and the LiveData observed
     * in onResume are scoped to this sheet, not to the host activity.
     */
    private val viewModel by viewModels<VaccinationVM>({ this })

    // view
    private lateinit var layoutMedia: RelativeLayout
    private lateinit var certificateList: RecyclerView
    private lateinit var doseList: RecyclerView
    private lateinit var addAnotherDose: TextView
    private lateinit var progress: ProgressBar
    private lateinit var scrollLayout: NestedScrollView


    constructor(user_Id: String, count: Int, memberName: String, profileImgeUrl: String, listner: RecyclerViewClickListner) : this() {
        this.userId = user_Id
        this.memberName = memberName
        this.profileImgeUrl = profileImgeUrl
        this.listner = listner
    }

    override fun onResume() {
        super.onResume()

        // The detail is reloaded on every resume, not only on first show, so the lists are
        // refreshed when the sheet comes back into view.
        // A sheet recreated by the system has no member (and no listener): it closes.
        userId?.let { viewModel.getVaccinationDetail(it) } ?: return dismiss()

        // The observers below are added on the first resume only.
        if (viewModel.result.hasObservers()) return
        // The guard checks result because that observer is registered last: once result has an
        // observer, these two streams have one too.
        viewModel._vaccineDoseDetails.observe(this) { list ->
            scrollLayout.visibility = View.VISIBLE

            if (list != null) {
                // The list is copied into a new ArrayList before it reaches the adapter.
                vaccineDoseAdapter?.setData(ArrayList(list))
            }

            // For example, three doses pass a count of 3, and zero doses take the else branch.
            if (list.size > 0) {
                setVaccine_dose_count(list.size)
            } else {
                // no doses left: close the sheet and notify the caller
                setVaccine_dose_count(0)
                bottomSheetDialog?.dismiss()
                // listner is initialised here because observers are registered only on a resume
                // that passed the non-null userId check.
                listner.onClick(view,0)
            }


        }
        viewModel._vaccineCertificateDetails.observe(this) { list ->
            scrollLayout.visibility = View.VISIBLE

            if (list != null) {
                // Unlike the dose list, this is a cast rather than a copy, so the emitted list
                // must be an ArrayList at runtime.
                vaccineCertificateDoseAdapter?.setData(list as ArrayList<AttachmentPreview>)
            }

            // layoutMedia and certificateList are shown one at a time: layoutMedia for an empty
            // list and the list otherwise.
            if (list.size > 0) {
                layoutMedia.visibility = View.GONE
                certificateList.visibility = View.VISIBLE
            } else {
                layoutMedia.visibility = View.VISIBLE
                certificateList.visibility = View.GONE
            }
        }

        viewModel.result.observe(this) { resource ->
            when (resource) {
                is Resource.Success -> {
                    progress.visibility = View.GONE
                    // fromHtml plus trim turns text such as "<b>Saved</b>\n" into "Saved". A null
                    // or empty message shows no toast.
                    if (!resource.data.isNullOrEmpty()) {
                        HelperClass.showCustomToast(
                            activity, Html.fromHtml(resource.data, Html.FROM_HTML_MODE_LEGACY).toString().trim()
                        )
                    }
                }
                is Resource.Error -> {
                    progress.visibility = View.GONE
                    // Unlike the success branch, the error toast is shown without first checking
                    // the message for emptiness.
                    HelperClass.showCustomErrorToast(
                        activity, Html.fromHtml(resource.message, Html.FROM_HTML_MODE_LEGACY).toString().trim()
                    )
                }
                is Resource.Loading -> {
                    progress.visibility = View.VISIBLE
                }
            }

        }
    }

    /**
     * The DialogFragment lifecycle runs this before onResume, so the lateinit views are bound
     * before the observers use them.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Without a context the dialog stays null, and the !! on internalWrapper below then
        // throws.
        bottomSheetDialog = context?.let { BottomSheetDialog(it, R.style.BottomSheetDialog) }
        bottomSheetDialog?.setContentView(R.layout.r_vaccination_detail_bottomsheet)
        bottomSheetDialog?.setCanceledOnTouchOutside(false)

        val customView: View = View.inflate(context, R.layout.r_vaccination_detail_bottomsheet, null)
        val internalWrapper =
            bottomSheetDialog?.findViewById<View>(R.id.design_bottom_sheet)

        // The BottomSheetBehavior sits on design_bottom_sheet's own CoordinatorLayout params: its
        // parent is the dialog's CoordinatorLayout.
        val allChildLayoutParamsOfInternalWrapper =
            internalWrapper!!.layoutParams as CoordinatorLayout.LayoutParams

        val behavior = allChildLayoutParamsOfInternalWrapper
            .behavior as BottomSheetBehavior<*>?


        customView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // The peek height is the full display height (for example 2400 px on a 2400 px-tall
        // screen), so the collapsed sheet opens at full screen height.
        val height = context?.resources?.displayMetrics?.heightPixels
        if (behavior != null && height != null) {
            behavior.peekHeight = height
        }

        // Each lookup goes through the dialog's content view, and its !! throws if the id is
        // missing from r_vaccination_detail_bottomsheet.
        layoutMedia = bottomSheetDialog?.findViewById(R.id.layoutMedia)!!
        scrollLayout = bottomSheetDialog?.findViewById(R.id.scroll_view)!!
        progress = bottomSheetDialog?.findViewById(R.id.progress)!!
        doseList = bottomSheetDialog?.findViewById(R.id.doseList)!!
        certificateList = bottomSheetDialog?.findViewById(R.id.certificateList)!!
        addAnotherDose = bottomSheetDialog?.findViewById(R.id.addAnotherDose)!!

        val authorization = ACAuthorization.getAuthorization()

        // The add-dose button shows only when the permission key read from the com.cymevo.url
        // bundle is allowed.
        if (authorization.isAllowed(ResourceBundle.getBundle("com.cymevo.url").getString("m_member_add_vaccination_info"))) {
            addAnotherDose.visibility = View.VISIBLE
        } else {
            addAnotherDose.visibility = View.GONE
        }

        // When there is no userId the dose list gets no adapter and stays empty.
        vaccineDoseAdapter = if (context != null && userId != null) {
            VaccineDoseAdapter(context!!, userId!!, memberName, profileImgeUrl)

        } else {
            null
        }

        val mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        doseList!!.layoutManager = mLayoutManager
        doseList!!.setHasFixedSize(true)
        doseList!!.adapter = vaccineDoseAdapter


        // The certificate adapter needs only a context, unlike the dose adapter, which also needs
        // the member data.
        vaccineCertificateDoseAdapter = if (context == null) {
            null
        } else {
            VaccineCertificateAdapter(
                context!!
            )
        }

        val mCertificateLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        certificateList!!.layoutManager = mCertificateLayoutManager
        certificateList!!.setHasFixedSize(true)
        certificateList!!.adapter = vaccineCertificateDoseAdapter



        // behavior!! throws if design_bottom_sheet carries no BottomSheetBehavior.
        behavior!!.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {

                    // On collapse the wrapper's height is set to the peek height, which is the
                    // display height set above.
                    val layoutParams =
                        internalWrapper!!.layoutParams
                    layoutParams.height = behavior!!.peekHeight

                }
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog?.dismiss() // close the dialog once the sheet is hidden
                }

            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })


        addAnotherDose.setOnClickListener {
            // Request code 1 identifies this launch. The extras pass the member's id, name and
            // image, plus the type "add", to AddVaccinationDetailsActivity.
            startActivityForResult(
                Intent(context, AddVaccinationDetailsActivity::class.java)
                    .putExtra("user_id", userId)
                    .putExtra("type", "add")
                    .putExtra("user_name", memberName)
                    .putExtra("user_image", profileImgeUrl), 1
            )
            (context as Activity).overridePendingTransition(R.anim.popup_show, R.anim.stay)
            // The sheet closes after the launch, and the Activity cast just above requires the
            // fragment's context to be an Activity.
            bottomSheetDialog?.dismiss()

        }



        return bottomSheetDialog as BottomSheetDialog

    }


    fun setVaccine_dose_count(count: Int) {
    }

}
