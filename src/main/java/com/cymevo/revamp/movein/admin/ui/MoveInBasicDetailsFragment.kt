/*
 * Shows the basic profile of one move-in or move-out request in a full-height bottom sheet, and
 * lets an admin either go on to member details or approve or reject it. The "is_move_out_action"
 * flag is read from the arguments in onAttach, sent with the fetch, and passed on to every sheet
 * opened from here. onViewCreated wires the clicks, starts observing moveInRequestDetails, then
 * asks the activity-scoped MoveInRequestViewModel to fetch. The observer moves the layout between
 * loading, error-with-retry and content states. On success the footer offers Next or
 * Approve/Reject, depending on whether the view model holds any unit members, field values or
 * document field values.
 */
package com.cymevo.revamp.movein.admin.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.FragmentMoveInBasicDetailsBinding
import com.cymevo.revamp.movein.admin.data.models.MoveInRequestDetails
import com.cymevo.revamp.movein.admin.ui.viewmodels.MoveInRequestViewModel
import com.cymevo.revamp.utils.Resource
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Locale

class MoveInBasicDetailsFragment : BottomSheetDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentMoveInBasicDetailsBinding? = null
    private val binding get() = _binding!!

    /**
     * Stays false when there are no arguments, since Bundle.getBoolean returns false for a missing
     * key.
     */
    private var isMoveOutRequest: Boolean = false

    /**
     * Scoped to the activity, so the sheets opened from here share this instance and its lists.
     */
    private val moveInRequestViewModel: MoveInRequestViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            isMoveOutRequest = it.getBoolean("is_move_out_action")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so that the `theme` read in onCreateDialog is already
        // BottomSheetDialogTheme.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The sheet's container view can only be found once the dialog is showing; forcing full
        // height and STATE_EXPANDED skips the half-open peek position.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(com.cymevo.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                setupFullHeight(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentMoveInBasicDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUI()
        // Observing starts before the fetch, so this sheet's own request drives its Loading,
        // Success and Error states; LiveData also delivers any value it already holds.
        setupObservers()
        fetchMoveInRequestDetails()
    }

    private fun fetchMoveInRequestDetails() {
        moveInRequestViewModel.getMoveInRequestDetails(isMoveOutRequest)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not keep destroyed views alive.
        _binding = null
    }

    private fun setupUI() {
        binding.imageButtonBack.setOnClickListener {
            dismiss()
        }
        binding.buttonNext.setOnClickListener {
            navigateToUnitMemberDetailScreen()
        }
        binding.buttonReject.setOnClickListener {
            navigateToMoveInRejectionScreen()
        }
        binding.buttonApprove.setOnClickListener {
            navigateToMoveInApprovalScreen()
        }
    }

    private fun navigateToMoveInRejectionScreen() {
        val fragment = MoveInRejectionFragment()
        val bundle = Bundle()
        // Uses the same key this fragment reads in onAttach, so the move-out flag carries through
        // to the next sheet.
        bundle.putBoolean("is_move_out_action",isMoveOutRequest)
        fragment.arguments = bundle
        fragment.show(requireActivity().supportFragmentManager, fragment.tag)
    }

    private fun navigateToMoveInApprovalScreen() {
        val fragment = MoveInApprovalFragment()
        val bundle = Bundle()
        bundle.putBoolean("is_move_out_action",isMoveOutRequest)
        fragment.arguments = bundle
        fragment.show(requireActivity().supportFragmentManager, fragment.tag)
    }

    private fun setupObservers() {
        // Tied to viewLifecycleOwner, so callbacks stop when the view is destroyed and never see a
        // null binding.
        moveInRequestViewModel.moveInRequestDetails.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Success -> {
                    binding.rootLayout.visibility = View.VISIBLE
                    binding.progressBar.visibility = View.GONE
                    binding.footer.visibility = View.VISIBLE
                    binding.exceptionLayout.visibility = View.GONE
                    // With null data the content and footer are still shown but left unfilled, and
                    // the footer buttons keep their layout visibility.
                    resource.data?.let { data ->
                        loadBasicDetails(data)
                        showApproveRejectOption()
                    }
                }

                is Resource.Error -> {
                    // Hides the content and footer and shows the error message; the progress bar
                    // is hidden afterwards.
                    showRetry(message = resource.message)
                    binding.progressBar.visibility = View.GONE
                }

                is Resource.Loading -> {
                    binding.rootLayout.visibility = View.GONE
                    binding.progressBar.visibility = View.VISIBLE
                    binding.footer.visibility = View.GONE
                    binding.exceptionLayout.visibility = View.GONE
                }
            }

        }
    }

    private fun showRetry(message: String?) {
        binding.rootLayout.visibility = View.GONE
        binding.footer.visibility = View.GONE
        binding.exceptionLayout.visibility = View.VISIBLE
        binding.errorMsg.text = message

        // The listener is replaced on each error. Retry refetches and shows the footer at once;
        // the Loading state that follows hides it again.
        binding.retryButton.setOnClickListener {
            fetchMoveInRequestDetails()
            binding.exceptionLayout.visibility = View.GONE
            binding.footer.visibility = View.VISIBLE
        }
    }

    private fun showApproveRejectOption() {
        val unitMemberList = moveInRequestViewModel.unitMemberList
        val fieldValueList = moveInRequestViewModel.fieldValueList
        val documentFieldValueList = moveInRequestViewModel.documentFieldValueList

        // Approve/reject directly only when there are no further detail screens to show
        if(unitMemberList.isNullOrEmpty() && fieldValueList.isNullOrEmpty() && documentFieldValueList.isNullOrEmpty()) {
            // Example: if all three lists are null or empty, Approve/Reject shows; if only
            // fieldValueList has one entry, Next shows instead.
            binding.buttonNext.visibility = View.GONE
            binding.approveActionLayout.visibility = View.VISIBLE
        } else {
            binding.buttonNext.visibility = View.VISIBLE
            binding.approveActionLayout.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun loadBasicDetails(data: MoveInRequestDetails) {
        // Gives an upper-cased single letter for the fallback avatar, or "" when fullName is
        // empty.
        val nameFirstLetter: String = data.fullName.uppercase(Locale.getDefault()).take(1)

        if (data.profileImage.isNotEmpty()) {
            val requestBuilder: RequestBuilder<Bitmap> =
            Glide.with(requireActivity())
                .asBitmap()
                .error(R.drawable.background_drawable)
                .placeholder(R.drawable.background_drawable)

            requestBuilder.load(data.profileImage)
            // Decoding at a 5×5 override gives a tiny bitmap, so when the ImageView scales it up
            // the banner shows as a coarse colour wash of the photo.
            requestBuilder.override(5,5).into(binding.imageViewBanner)

            Glide.with(requireActivity())
                .load(data.profileImage)
                .circleCrop()
                .into(binding.imageViewProfilePicture)

        } else {
            // With no profile image, a round avatar holding the first letter is drawn in a colour
            // taken from fullName, and that colour also tints the banner.
            val drawable = CircularTextDrawable.builder()
                .beginConfig()
                .apply {
                    bold()
                    fontSize(64)
                }
                .endConfig()
                .buildRound(nameFirstLetter, TextColorGenerator.MATERIAL.getColor(data.fullName))
            binding.imageViewProfilePicture.setImageDrawable(drawable)
            binding.imageViewBanner.setColorFilter(
                TextColorGenerator.MATERIAL.getColor(
                    data.fullName
                )
            )
        }

        binding.textViewName.text = data.fullName
        binding.textViewResidenceDetails.text = data.memberType


        // The residing status is shown only for move-out requests and is hidden for move-in
        // requests.
        if(isMoveOutRequest) {
            binding.layoutResidingStatus.visibility = View.VISIBLE
            if(data.is_residing) {
                binding.textViewResidingStatus.text = "Residing"
            } else {
                binding.textViewResidingStatus.text = "Not Residing"
            }
        } else {
            binding.layoutResidingStatus.visibility = View.GONE
        }

        // If the fragment is detached, context is null and the template inserts the text "null"
        // where the dot should be.
        binding.textViewResidenceDetails.append(" ${context?.getString(R.string.dot)} ${data.blockName} - ${data.ru_num}")

        // A literal "null" string is treated as missing, the same as null or empty.
        if(!data.email.isNullOrEmpty() && data.email != "null") {
            binding.textViewEmail.text = data.email
        } else {
            // The builder starts empty, so both start positions are 0. Both spans then cover the
            // whole "not available" placeholder, making it grey and italic.
            binding.textViewEmail.text = SpannableStringBuilder().apply {
                val italicStartPosition = length
                val textColorStartPosition = length
                append("not available")
                setSpan(ForegroundColorSpan(Color.parseColor("#757575")),textColorStartPosition,length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.ITALIC),italicStartPosition, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

        }
        if(!data.mobile_phone.isNullOrEmpty() && data.mobile_phone != "null") {
            // The country code and number are joined with no separator, so "+1" and "5550100"
            // display as "+15550100".
            binding.textViewPhoneNumber.text = "${data.country_code}${data.mobile_phone}"
        } else {
            binding.textViewPhoneNumber.text = SpannableStringBuilder().apply {
                val italicStartPosition = length
                val textColorStartPosition = length
                append("not available")
                setSpan(ForegroundColorSpan(Color.parseColor("#757575")),textColorStartPosition,length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.ITALIC),italicStartPosition, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

    }

    /**
     * Shown through the activity's fragment manager, so the new sheet opens over this one and this
     * sheet is not dismissed.
     */
    private fun navigateToUnitMemberDetailScreen() {
        val fragment = MoveInUnitMemberDetailsFragment()
        val bundle = Bundle()
        bundle.putBoolean("is_move_out_action",isMoveOutRequest)
        fragment.arguments = bundle
        fragment.show(requireActivity().supportFragmentManager, fragment.tag)
    }

    /**
     * Replaces the sheet's height with MATCH_PARENT, so the expanded sheet fills the screen
     * instead of wrapping its content.
     */
    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

}
