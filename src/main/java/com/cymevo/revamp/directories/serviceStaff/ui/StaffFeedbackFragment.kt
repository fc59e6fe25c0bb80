/*
 * Collects a rating from 1 to 5 and written feedback for the staff member whose id is held in
 * StaffDetailViewModel, for the unit id passed under "SELECTED_UNIT". The host activity must
 * implement OnStaffUpdatedListener, or onAttach throws. Save checks both inputs before calling
 * rateStaff. The result LiveData then drives the progress bar and the toasts. On success it
 * notifies the activity and closes the sheet. The dialog is changed to open fully expanded at full
 * screen height, with no dim behind it.
 */
package com.cymevo.revamp.directories.serviceStaff.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.cymevo.R
import com.cymevo.databinding.FragmentStaffFeedbackBinding
import com.cymevo.revamp.directories.serviceStaff.adapter.StaffRatingAdapter
import com.cymevo.revamp.directories.serviceStaff.viewmodels.StaffDetailViewModel
import com.cymevo.revamp.directories.serviceStaff.viewmodels.StaffFeedbackViewModel
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.Resource
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class StaffFeedbackFragment : BottomSheetDialogFragment() {

    private val staffFeedbackViewModel: StaffFeedbackViewModel by viewModels()
    private val staffDetailViewModel: StaffDetailViewModel by activityViewModels()
    /**
     * 0 means no star has been chosen, and save refuses it. The adapter callback sets it to a
     * value from 1 to 5.
     */
    private var rating: Int = 0
    /**
     * Stays empty if no argument was supplied. An empty id is still sent to rateStaff.
     */
    private var unitId = ""

    private var _binding: FragmentStaffFeedbackBinding? = null
    private val binding get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Arguments are set by SelectUnitFragment before show, so they can already be read at
        // attach time.
        arguments?.getString("SELECTED_UNIT")?.let { unitId = it }
        // A failed cast is rethrown with a message that names the activity.
        staffUpdatedListener = try {
            activity as OnStaffUpdatedListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement OnStaffUpdatedListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), theme)
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the sheet undarkened.
        bottomSheetDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Done in the show listener because the sheet container view can only be found once the
        // dialog is showing.
        bottomSheetDialog.setOnShowListener { dialog ->
            val bottomSheet =
                (dialog as BottomSheetDialog).findViewById<View>(com.cymevo.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)

                // Set the bottom sheet height to match parent (full screen)
                setupFullHeight(it)

                // Expanded state makes the sheet open at its full height instead of its collapsed
                // peek height.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return bottomSheetDialog
    }

    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStaffFeedbackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters: index 0 to 4 becomes rating 1 to 5 in the adapter callback.
        val ratingList = arrayListOf(
            "Horrible",
            "Bad",
            "Average",
            "Good",
            "Excellent"
        )

        binding.ratingBar.layoutManager = LinearLayoutManager(
            requireActivity(),
            LinearLayoutManager.HORIZONTAL,
            false
        )
        binding.ratingBar.adapter = StaffRatingAdapter(
            R.layout.recycler_itm_rating_adapter,
            ArrayList(ratingList)
        ) {
            // The adapter reports a zero-based position. Tapping "Good" at index 3 gives rating 4.
            rating = it + 1
            Log.i("StaffFeedbackFragment", "onViewCreated: $rating")
        }

        binding.cardSaveFeedback.setOnClickListener {
            if (rating == 0) {
                HelperClass.showCustomErrorToast(
                    requireActivity(),
                    "Please select rating for your staff"
                )
                return@setOnClickListener
            }

            // Only empty or null text is rejected. Feedback made only of spaces passes.
            if (binding.editFeedback.text.isNullOrEmpty()) {
                HelperClass.showCustomErrorToast(
                    requireActivity(),
                    "Please add feedback for your staff"
                )
                return@setOnClickListener
            }

            // The progress bar is not shown here. The observer shows it when the view model emits
            // Loading.
            staffFeedbackViewModel.rateStaff(
                staffDetailViewModel.serviceStaffId,
                unitId,
                rating,
                binding.editFeedback.text.toString()
            )
        }


        // Tied to viewLifecycleOwner, so updates stop after onDestroyView and binding is never
        // read once it is null.
        staffFeedbackViewModel.result.observe(viewLifecycleOwner) { result ->
            if (result is Resource.Success) {
                binding.progressBar.isVisible = false
                HelperClass.showCustomToast(requireActivity(), result.data)
                // The activity is notified before dismiss, while the fragment is still attached.
                staffUpdatedListener.onStaffUpdated()
                dismiss()
            } else if (result is Resource.Error) {
                binding.progressBar.isVisible = false
                HelperClass.showCustomErrorToast(requireActivity(), result.message)
            } else if (result is Resource.Loading) {
                binding.progressBar.isVisible = true
            }
        }
    }

    /**
     * Assigned in onAttach. Reading it before attach throws UninitializedPropertyAccessException.
     */
    private lateinit var staffUpdatedListener: OnStaffUpdatedListener

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the fragment does not keep the destroyed views. The view model, scoped to
        // this fragment, is kept.
        _binding = null
    }

}
