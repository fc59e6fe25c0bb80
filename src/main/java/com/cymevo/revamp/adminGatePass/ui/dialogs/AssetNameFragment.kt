/*
 * Shows the available assets as a bottom sheet of radio buttons and stores the tapped one as the
 * selected asset in one of two activity-scoped view models, chosen by a boolean argument.
 * onCreateView reads that argument, and onViewCreated then observes the chosen model's asset list
 * and builds one button per asset. The button whose enc_asset_id matches the current selection
 * starts checked. A tap calls setSelectedAsset and closes the sheet. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.cymevo.revamp.adminGatePass.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.activityViewModels
import com.cymevo.R
import com.cymevo.databinding.FragmentAssetNameBinding
import com.cymevo.revamp.adminGatePass.ui.viewmodels.AdminEditGatePassVM
import com.cymevo.revamp.adminGatePass.ui.viewmodels.AdminNewGatePassVM
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AssetNameFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentAssetNameBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!
    private var isActionEdit = false
    /**
     * Both models are scoped to the hosting activity, so a selection made here can be read by
     * other screens of that activity.
     */
    private val adminNewGatePassVM: AdminNewGatePassVM by activityViewModels()
    private val adminEditGatePassVM: AdminEditGatePassVM by activityViewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAssetNameBinding.inflate(inflater, container, false)
        // requireArguments throws if no bundle was passed; a missing key reads as false, which
        // selects the new-gate-pass model.
        isActionEdit = requireArguments().getBoolean("ACTION_EDIT_GATE_PASS")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imageViewClose.setOnClickListener {
            dismiss()
        }

        if (isActionEdit) {
            // The observer is bound to the view lifecycle, so it stops delivering lists once the
            // view is destroyed.
            adminEditGatePassVM.assetList.observe(viewLifecycleOwner) {
                for (i in it) {
                    val radioButton = RadioButton(requireActivity())
                    // Each dynamically created button gets a unique id, which the RadioGroup needs
                    // to track which button is checked.
                    radioButton.id = View.generateViewId()
                    radioButton.text = i.asset_name
                    radioButton.setPadding(16, 24, 16, 24)
                    radioButton.setButtonDrawable(R.drawable.selector_checkbox_blue)
                    if (adminEditGatePassVM.selectedAsset.value != null) {
                        // Matching is by enc_asset_id rather than by object, so the prior choice
                        // shows as checked even if the list holds new objects.
                        if (adminEditGatePassVM.selectedAsset.value?.enc_asset_id == i.enc_asset_id) {
                            radioButton.isChecked = true
                        }
                    }
                    radioButton.setOnClickListener {
                        // The click listener fires on every tap, including a tap on the
                        // already-checked asset, so that case also sets the selection and closes
                        // the sheet.
                        adminEditGatePassVM.setSelectedAsset(i)
                        dismiss()
                    }
                    binding.radioGroupAssetName.addView(radioButton)
                }
            }
        }
        else {
            adminNewGatePassVM.assetList.observe(viewLifecycleOwner) {
                // A null list value throws a NullPointerException here.
                for (i in it!!) {
                    val radioButton = RadioButton(requireActivity())
                    radioButton.id = View.generateViewId()
                    radioButton.text = i.asset_name
                    radioButton.setPadding(16, 24, 16, 24)
                    radioButton.setButtonDrawable(R.drawable.selector_checkbox_blue)
                    if (adminNewGatePassVM.selectedAsset.value != null) {
                        if (adminNewGatePassVM.selectedAsset.value?.enc_asset_id == i.enc_asset_id) {
                            radioButton.isChecked = true
                        }
                    }
                    radioButton.setOnClickListener {
                        adminNewGatePassVM.setSelectedAsset(i)
                        dismiss()
                    }
                    binding.radioGroupAssetName.addView(radioButton)
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

}
