/*
 * A bottom-sheet form that adds a new unit member or edits an existing one and stores the result
 * in the activity-scoped MoveInFormViewModel. The fragment arguments, read in onAttach, set the
 * mode and the member id to load. setupUI then narrows the member-type choices by the move-in
 * user's type, prefills the fields in edit mode, and wires two picker sheets that write into
 * selectedCountryCode and selectedMemberType. The Done button runs its checks in order and stops
 * at the first failure with an error toast. Otherwise it builds a UnitMember from the fields and
 * hands it to the view model before dismissing.
 */
package com.cymevo.revamp.movein.ui

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.FragmentAddEditUnitMemberBinding
import com.cymevo.loginrevamp.model.CountryModel
import com.cymevo.revamp.movein.data.models.UnitMember
import com.cymevo.revamp.movein.ui.adapters.CountryCodeAdapter
import com.cymevo.revamp.movein.ui.adapters.MemberTypeAdapter
import com.cymevo.revamp.movein.ui.viewmodels.MoveInFormViewModel
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.util.ACHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AddEditUnitMemberFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws if it is read outside
     * that window.
     */
    private var _binding: FragmentAddEditUnitMemberBinding? = null
    private val binding get() = _binding!!
    private var isActionEditUnitMember: Boolean = false
    /**
     * Scoped to the host activity, so members saved here stay visible there after this sheet is
     * dismissed.
     */
    private val moveInFromViewModel: MoveInFormViewModel by activityViewModels()
    /**
     * Stays -1 when adding, or when the arguments bundle is null.
     */
    private var selectedUnitMemberId: Long = -1
    private var countryCodeList: MutableList<CountryModel> = mutableListOf()
    private var memberTypeList: MutableList<String> = mutableListOf()
    /**
     * Reading this before setupUI assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var selectedCountryCode: CountryModel
    /**
     * Empty until a type is picked or loaded; MemberTypeAdapter receives it as the current choice.
     */
    private var selectedMemberType: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreate and onCreateView, so the mode is known before setupUI
        // reads it; a missing key gives false.
        isActionEditUnitMember = arguments?.getBoolean("action_edit_unit_member") ?: false
        // With a non-null bundle that lacks the key, getLong returns 0, not -1.
        if (isActionEditUnitMember) selectedUnitMemberId =
            arguments?.getLong("selected_unit_member_id") ?: -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateDialog, which reads theme when building the dialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The design_bottom_sheet container exists only once the dialog is shown, so height and
        // state are set in this listener.
        dialog.setOnShowListener { di ->
            val bottomSheetDialog = di as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                // MATCH_PARENT height together with STATE_EXPANDED makes the sheet fill the screen
                // instead of opening at peek height.
                setupFullHeight(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the dialog attaches the returned root itself.
        _binding = FragmentAddEditUnitMemberBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    private fun setupUI() {
        binding.apply {
            setupToolbar()
            countryCodeList = moveInFromViewModel.countryCodes
            val userType = moveInFromViewModel.moveInUser.userType
            Log.d("AddEditUnitMemberFragme", "setupUI: User type => $userType")
            // Example: a userType of "Owner" leaves the three owner entries, "Tenant" leaves
            // Tenant and Family of Tenant, and any other value keeps all five. The owner check
            // runs first, so a type containing both words is treated as owner.
            memberTypeList = mutableListOf(
                "Registered Owner",
                "Co-Owner",
                "Family of Owner",
                "Tenant",
                "Family of Tenant"
            )
            if (userType.lowercase().contains("owner")) {
                memberTypeList.removeIf {
                    it.lowercase().contains("tenant")
                }
            } else if (userType.lowercase().contains("tenant")) {
                memberTypeList.removeIf {
                    it.lowercase().contains("owner")
                }
            }
            textViewCountryCode.setOnClickListener {
                showCountryCodeSelectionDialog()
            }
            autoCompleteTextViewMemberType.setOnClickListener {
                showMemberTypeSelectionDialog()
            }
            // selectedCountryCode is lateinit. It is assigned here in edit mode, or by
            // setDefaultCountryCode when adding or when the member is not found, before the
            // country dialog or the phone check reads it.
            if (isActionEditUnitMember) {
                // When no member matches, only the country code is defaulted, but Done still goes
                // down the edit path with selectedUnitMemberId.
                val unitMember = moveInFromViewModel.findUnitMemberById(selectedUnitMemberId)
                if (unitMember != null) {
                    // Throws if the stored member has no country model.
                    selectedCountryCode = unitMember.countryModel!!
                    selectedMemberType = unitMember.memberType
                    textViewCountryCode.setText(unitMember.countryModel.country_code)
                    editTextFullName.setText(unitMember.fullName)
                    editTextPhoneNumber.setText(unitMember.phoneNumber)
                    editTextEmailId.setText(unitMember.emailId)
                    autoCompleteTextViewMemberType.setText(unitMember.memberType)
                    switchIsResiding.isChecked = unitMember.isResiding
                    editTextGovtIdNumber.setText(unitMember.governmentIdNumber)
                } else {
                    setDefaultCountryCode()
                }
            } else {
                setDefaultCountryCode()
            }
            buttonDone.setOnClickListener {
                // The checks run top to bottom and the first failure returns, so only one toast
                // shows per tap.
                if (editTextFullName.text.isEmpty()) {
                    HelperClass.showCustomErrorToast(requireActivity(), "Please Enter Full Name")
                    return@setOnClickListener
                }
                // At least one contact method is required. The phone and email checks below apply
                // only to fields that are filled.
                if (editTextPhoneNumber.text.isEmpty() && editTextEmailId.text.isEmpty()) {
                    HelperClass.showCustomErrorToast(requireActivity(), "Please Enter Phone Number or Email Id")
                    return@setOnClickListener
                }
                // The phone is validated against the picked country's phone_country_code in upper
                // case, so changing the country can change the result for the same digits.
                if (editTextPhoneNumber.text.isNotEmpty() && !ACHelper.isValidPhoneNumber(
                        requireActivity(),
                        selectedCountryCode.phone_country_code.uppercase(),
                        editTextPhoneNumber.text.toString()
                    )
                ) {
                    HelperClass.showCustomErrorToast(requireActivity(), "Please Enter Valid Phone Number")
                    return@setOnClickListener
                }
                if (editTextEmailId.text.isNotEmpty() && !editTextEmailId.text.toString()
                        .isEmailValid()
                ) {
                    HelperClass.showCustomErrorToast(
                        requireActivity(), "Please Enter valid Email Id"
                    )
                    return@setOnClickListener
                }
                // This checks the field text, not selectedMemberType; in edit mode the text is
                // prefilled, so it passes without reopening the picker.
                if (autoCompleteTextViewMemberType.text.isEmpty()) {
                    HelperClass.showCustomErrorToast(requireActivity(), "Please Select Member Type")
                    return@setOnClickListener
                }
                if (!isActionEditUnitMember) addUnitMember()
                else editUnitMember()
                // Reached only after a successful add or edit, so invalid input keeps the sheet
                // open.
                dismiss()
            }
        }
    }

    private fun setDefaultCountryCode() {
        val sharedPreferences: SharedPreferences =
            requireActivity().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
        sharedPreferences.getString("country_code", "")
        // The first entry of countryCodes is the default, so that list must be non-empty when this
        // runs.
        selectedCountryCode = moveInFromViewModel.countryCodes[0]
        binding.textViewCountryCode.text = moveInFromViewModel.countryCodes[0].country_code
    }

    private fun setupToolbar() {
        binding.apply {
            imageButtonBack.setOnClickListener {
                dismiss()
            }
            // The mode flag from the arguments chooses between the add and edit titles.
            if (!isActionEditUnitMember) textViewTitle.text =
                getString(R.string.add_unit_member)
            else textViewTitle.text =
                getString(R.string.edit_unit_member)
        }
    }

    private fun addUnitMember() {
        binding.apply {
            // The current time in milliseconds becomes the new member's id.
            val unitMemberId = System.currentTimeMillis()
            val fullName = editTextFullName.text.toString()
            val phoneNumber = editTextPhoneNumber.text.toString()
            val emailId = editTextEmailId.text.toString()
            val memberType = autoCompleteTextViewMemberType.text.toString()
            val isResiding = switchIsResiding.isChecked
            val governmentIdNumber = editTextGovtIdNumber.text.toString()
            // The arguments are positional and must follow the UnitMember constructor order;
            // editUnitMember passes them in the same order.
            val unitMember = UnitMember(
                unitMemberId,
                selectedCountryCode,
                emailId,
                fullName,
                governmentIdNumber,
                isResiding,
                memberType,
                phoneNumber
            )
            moveInFromViewModel.addUnitMember(unitMember)
        }
    }

    private fun editUnitMember() {
        binding.apply {
            // Reuses the id from the arguments instead of generating one, so the edited record
            // keeps its identity.
            val unitMemberId = selectedUnitMemberId
            val fullName = editTextFullName.text.toString()
            val phoneNumber = editTextPhoneNumber.text.toString()
            val emailId = editTextEmailId.text.toString()
            val memberType = autoCompleteTextViewMemberType.text.toString()
            val isResiding = switchIsResiding.isChecked
            val governmentIdNumber = editTextGovtIdNumber.text.toString()
            val unitMember = UnitMember(
                unitMemberId,
                selectedCountryCode,
                emailId,
                fullName,
                governmentIdNumber,
                isResiding,
                memberType,
                phoneNumber
            )
            moveInFromViewModel.editUnitMember(unitMember)
        }
    }

    private fun showCountryCodeSelectionDialog() {
        val context = requireActivity()
        // A new sheet is inflated on every tap; nothing from an earlier picker is reused.
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        val dialogView = layoutInflater.inflate(R.layout.dialog_option_selection, null)

        val textViewTitle = dialogView.findViewById<TextView>(R.id.textViewTitle)
        val imageButtonClose = dialogView.findViewById<ImageButton>(R.id.imageButtonClose)
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.recyclerView)

        // Initialize the adapter with the list of country codes
        val adapter = CountryCodeAdapter(countryCodeList, selectedCountryCode){ countryModel ->
            selectedCountryCode = countryModel
            binding.textViewCountryCode.setText(countryModel.country_code)
            // Handle country code selection
            dialog.dismiss()
        }

        // Set the title and adapter for the RecyclerView
        textViewTitle.setText(resources.getString(R.string.label_select_country_code))
        recyclerView.adapter = adapter

        // Handle close button click listener
        imageButtonClose.setOnClickListener {
            dialog.dismiss()
        }

        // The dialog is shown only after its content view is set.
        dialog.setContentView(dialogView)
        dialog.show()
    }

    private fun showMemberTypeSelectionDialog() {
        val context = requireActivity()
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        val dialogView = layoutInflater.inflate(R.layout.dialog_option_selection, null)

        val textViewTitle = dialogView.findViewById<TextView>(R.id.textViewTitle)
        val imageButtonClose = dialogView.findViewById<ImageButton>(R.id.imageButtonClose)
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.recyclerView)

        // Initialize the adapter with the list of member types
        val adapter = MemberTypeAdapter(memberTypeList, selectedMemberType) { memberType ->
            selectedMemberType = memberType
            // Writing the text here is what satisfies the empty member-type check on Done.
            binding.autoCompleteTextViewMemberType.setText(memberType)
            // Handle member type selection
            dialog.dismiss()
        }

        // Set the title and adapter for the RecyclerView
        textViewTitle.setText(resources.getString(R.string.label_select_member_type))
        recyclerView.adapter = adapter

        // Handle close button click listener
        imageButtonClose.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(dialogView)
        dialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not retained while the fragment
        // lives on.
        _binding = null
    }

    /**
     * Returns false for an empty string. Otherwise the whole string must match Android's
     * EMAIL_ADDRESS pattern, because matches() rejects partial matches.
     */
    fun String.isEmailValid(): Boolean {
        return !TextUtils.isEmpty(this) && Patterns.EMAIL_ADDRESS.matcher(this).matches()
    }

    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        // The params object from the view is changed and then reassigned so the new height is
        // applied.
        layoutParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }
}
