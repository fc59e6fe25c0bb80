/*
 * Shows a full-height bottom sheet of asset groups from which the user picks one asset for an
 * admin complaint, and writes the choice into one of two activity-scoped view models. The
 * "IS_UPDATE" argument read in onAttach decides which view model every later step uses: the
 * observed assetList, the search source and the target of updateAsset. Each list shown gets a
 * "None" group with id "-1" placed first. Typing in the search box rebuilds the list from the view
 * model's current value, and tapping an asset stores it and dismisses the sheet.
 */
package com.cymevo.revamp.adminComplaint.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import com.cymevo.databinding.FragmentAssetBinding
import com.cymevo.revamp.adminComplaint.models.Asset
import com.cymevo.revamp.adminComplaint.ui.adpters.AssetAdapter
import com.cymevo.revamp.adminComplaint.ui.viewmodels.AdminNewComplaintViewModel
import com.cymevo.revamp.adminComplaint.ui.viewmodels.AdminUpdateComplaintViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AssetFragment : BottomSheetDialogFragment() {
    private var _binding: FragmentAssetBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding: FragmentAssetBinding get() = _binding!!

    private lateinit var assetAdapter: AssetAdapter
    /**
     * Both view models are scoped to the host activity, so a selection stored here outlives this
     * sheet and can be read by the screen that opened it.
     */
    private val newComplaintViewModel: AdminNewComplaintViewModel by activityViewModels()
    private val updateComplaintViewModel: AdminUpdateComplaintViewModel by activityViewModels()
    private var isUpdate: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            // A missing key reads as false, so the sheet falls back to new-complaint mode.
            isUpdate = it.getBoolean("IS_UPDATE")
        }
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)

        // Leaves the screen behind the sheet undimmed.
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        // The sheet's container view is looked up only once the dialog is showing, so height and
        // state are set in this listener.
        dialog.setOnShowListener {
            val bottomSheet = (it as BottomSheetDialog)
                .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                // 1. Force the layout height to MATCH_PARENT
                setupFullHeight(sheet)

                // 2. Immediately set state to EXPANDED
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAssetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter starts empty and is filled by the assetList observer below.
        assetAdapter = AssetAdapter(mutableListOf()) { asset ->
            selectAsset(asset)
            dismiss()
        }

        binding.imageButtonBack.setOnClickListener {
            dismiss()
        }

        binding.recyclerViewAsset.adapter = assetAdapter
        if (isUpdate) {
            updateComplaintViewModel.assetList.observe(viewLifecycleOwner) {
                // Copying first means the "None" row goes into a fresh list on each emission, so
                // it never builds up in the view model's list.
                val data = it.toMutableList()
                data.add(0, Pair("None", listOf(Asset(groupId = "-1", assetId = "-1", assetName = "None"))))
                renderList(data)
            }
        } else {
            newComplaintViewModel.assetList.observe(viewLifecycleOwner) {
                val data = it.toMutableList()
                data.add(0, Pair("None", listOf(Asset(groupId = "-1", assetId = "-1", assetName = "None"))))
                renderList(data)
            }
        }

        binding.editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit. An empty string matches every group, because contains("") is
                // true, so clearing the box restores the full list.
                filterAssets(s.toString())
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the binding does not outlive the view.
        _binding = null
    }

    private fun selectAsset(asset: Asset) {
        if (isUpdate) {
            updateComplaintViewModel.updateAsset(asset = asset)
        } else {
            newComplaintViewModel.updateAsset(asset = asset)
        }
    }

    private fun renderList(data: List<Pair<String, List<Asset>>>){
        assetAdapter.addData(data)
    }

    private fun filterAssets(search: String) {
        val newData = mutableListOf<Pair<String, List<Asset>>>()
        val noneGroup = Pair("None", listOf(Asset(groupId = "-1", assetId = "-1", assetName = "None")))
        // Only group titles are matched, ignoring case. For example, "no" keeps the "None" group,
        // while "pump" drops it but keeps a group titled "Water Pumps".
        if (noneGroup.first.lowercase().contains(search.lowercase())) newData.add(noneGroup)
        if (isUpdate){
            // The view model's list never holds the "None" row, so it is added above. The !!
            // throws if the search text changes before assetList has a value.
            updateComplaintViewModel.assetList.value!!.forEach {
                if(it.first.lowercase().contains(search.lowercase())){
                    newData.add(it)
                }
            }
        } else {
            newComplaintViewModel.assetList.value!!.forEach {
                if(it.first.lowercase().contains(search.lowercase())){
                    newData.add(it)
                }
            }
        }

        // Filter results go through updateList, while observer emissions go through addData.
        assetAdapter.updateList(newData)
    }

    /** Helper to set height to MATCH_PARENT in code **/
    private fun setupFullHeight(view: View) {
        // Reuses the existing params and sets them back, so the new height takes effect.
        val layoutParams = view.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT // This forces full height
        view.layoutParams = layoutParams
    }
}
