/*
 * Bottom sheet that lists asset groups as radio buttons, records the tapped one as the selected
 * asset group, then closes. The ACTION_EDIT_GATE_PASS argument decides whether the list and the
 * selection come from AdminEditGatePassVM or from AdminNewGatePassVM. Both view models are
 * activity-scoped, so the choice written here is visible to the host activity and its other
 * fragments. The buttons are built whenever the list LiveData emits, with the current selection
 * pre-checked.
 */
package com.cymevo.revamp.adminGatePass.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.activityViewModels
import com.cymevo.R
import com.cymevo.databinding.FragmentAssetGroupBinding
import com.cymevo.revamp.adminGatePass.models.AssetGroup
import com.cymevo.revamp.adminGatePass.ui.viewmodels.AdminEditGatePassVM
import com.cymevo.revamp.adminGatePass.ui.viewmodels.AdminNewGatePassVM
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AssetGroupFragment: BottomSheetDialogFragment() {
    private var _binding: FragmentAssetGroupBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private var isActionEdit = false

    private val adminNewGatePassVM by activityViewModels<AdminNewGatePassVM>()
    private val adminEditGatePassVM by activityViewModels<AdminEditGatePassVM>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAssetGroupBinding.inflate(inflater, container, false)
        // requireArguments throws if the fragment was shown without arguments; if the key is
        // absent, getBoolean returns false, which selects the new-gate-pass flow.
        isActionEdit = requireArguments().getBoolean("ACTION_EDIT_GATE_PASS")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imageViewClose.setOnClickListener { dismiss() }

        if (isActionEdit) {
            // Tied to viewLifecycleOwner so the observer stops before onDestroyView clears the
            // binding it writes into.
            adminEditGatePassVM.assetGroupList.observe(viewLifecycleOwner) { assetGroupList ->
                assetGroupList.forEach { assetGroup ->
                    val newRadioButton = RadioButton(requireActivity()).apply {
                        // RadioGroup tracks its checked child by id, so each button built in code
                        // needs a unique one.
                        id = View.generateViewId()
                        text = assetGroup.asset_group_name
                        setPadding(16, 24, 16, 24)
                        setButtonDrawable(R.drawable.selector_checkbox_blue)

                        // Compared by enc_asset_group_id rather than by reference, so the saved
                        // selection is found even when the list holds new AssetGroup objects.
                        if (adminEditGatePassVM.selectedAssetGroup.value != null &&
                            adminEditGatePassVM.selectedAssetGroup.value!!.enc_asset_group_id == assetGroup.enc_asset_group_id)
                            isChecked = true

                        // Writes the choice into the shared view model before closing, so the host
                        // reads it from there.
                        setOnClickListener {
                            adminEditGatePassVM.setSelectedAssetGroup(assetGroup)
                            dismiss()
                        }
                    }
                    binding.radioGroupAssetGroup.addView(newRadioButton)
                }
            }
        } else {
            adminNewGatePassVM.assetGroupList.observe(viewLifecycleOwner) { assetGroupList ->
                assetGroupList!!.forEach { assetGroup ->
                    val newRadioButton = RadioButton(requireActivity()).apply {
                        id = View.generateViewId()
                        text = assetGroup.asset_group_name
                        setPadding(16, 24, 16, 24)
                        setButtonDrawable(R.drawable.selector_checkbox_blue)

                        if (adminNewGatePassVM.selectedAssetGroup.value != null &&
                            adminNewGatePassVM.selectedAssetGroup.value!!.enc_asset_group_id == assetGroup.enc_asset_group_id)
                            isChecked = true

                        setOnClickListener {
                            adminNewGatePassVM.setSelectedAssetGroup(assetGroup) // update newGatePassVM's selectedAssetGroup
                            dismiss()
                        }
                    }
                    binding.radioGroupAssetGroup.addView(newRadioButton)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment no longer holds the destroyed view hierarchy while the
        // fragment instance itself may live on.
        _binding = null
    }
}
