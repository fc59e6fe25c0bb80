/*
 * Shows a full-height bottom sheet that lists the current request's document fields and lets the
 * admin approve or reject the request. The document list comes from the activity-scoped
 * MoveInRequestViewModel. The is_move_out_action flag is read from the arguments in onAttach and
 * passed on to whichever sheet opens next. When there are no documents, the sheet opens the
 * approval sheet at once and dismisses itself. Tapping a document starts a download when storage
 * permission is granted, and otherwise asks for that permission.
 */
package com.cymevo.revamp.movein.admin.ui

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.cymevo.R
import com.cymevo.databinding.FragmentMoveInDocumentsBinding
import com.cymevo.revamp.movein.admin.ui.adapters.DocumentFieldValueAdapter
import com.cymevo.revamp.movein.admin.ui.viewmodels.MoveInRequestViewModel
import com.cymevo.revamp.utils.DownloadService
import com.cymevo.util.ACHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MoveInDocumentsFragment : BottomSheetDialogFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; the non-null getter
     * below throws if it is used outside that window.
     */
    private var _binding: FragmentMoveInDocumentsBinding? = null
    private val binding get() = _binding!!
    private lateinit var documentFieldValueAdapter: DocumentFieldValueAdapter
    private var isMoveOutRequest = false
    /**
     * Scoped to the activity, so this sheet sees the same instance, and the same lists, as the
     * other request screens in that activity.
     */
    private val moveInRequestViewModel: MoveInRequestViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without arguments the flag stays false, and getBoolean also returns false when the key
        // is absent.
        arguments?.let {
            isMoveOutRequest = it.getBoolean("is_move_out_action")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The sheet container only exists once the dialog is shown, so resizing and expanding
        // happen in the show listener rather than at creation.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheet = (dialogInterface as BottomSheetDialog)
                .findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let { view ->
                val behavior = BottomSheetBehavior.from(view)
                setupFullHeight(view)
                // Expanding after the height is set to MATCH_PARENT makes the sheet open at full
                // screen height rather than at its collapsed height.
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
        _binding = FragmentMoveInDocumentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupUI() {
        binding.imageButtonBack.setOnClickListener {
            dismiss()
        }
        binding.buttonReject.setOnClickListener {
            navigateToMoveInRejectionScreen()
        }
        binding.buttonApprove.setOnClickListener {
            navigateToMoveInApprovalScreen()
        }

        val documentList = moveInRequestViewModel.documentFieldValueList
        // Without documents there is nothing to review, so go straight to approval
        if (documentList.isNullOrEmpty()) {
            navigateToMoveInApprovalScreen()
            dismiss()
            // The no-documents text is only reached in the branch that has already handed off to
            // the approval sheet.
            binding.textViewNoDocuments.isVisible = true
        } else {
            binding.textViewNoDocuments.isGone = true
            // The adapter gets its own mutable copy of the list, so changes made by the adapter do
            // not touch the ViewModel's list.
            documentFieldValueAdapter = DocumentFieldValueAdapter(
                requireActivity(),
                documentList.toMutableList()
            ) { data ->
                if (ACHelper.isPermissionAllowed(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        context as Activity?
                    )
                ) {
                    // Logs the download as a user action and then builds a DownloadService with a
                    // fixed key, the document id, the original file name and the context.
                    ACHelper.setAnalayticUserActions("Document_Downloaded", context)
                    DownloadService("m_doc_url", data.documentId, data.origName, context)
                } else {
                    // Request code 12 identifies this permission request when the result comes
                    // back.
                    this.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12)
                }
            }
            binding.recyclerViewDocumentFieldValue.layoutManager = LinearLayoutManager(requireActivity())
            binding.recyclerViewDocumentFieldValue.adapter = documentFieldValueAdapter
        }

    }

    /**
     * Both branches send the same system permission request; on the first ask, the helper's
     * first-time flag is also stored as false, so later calls take the else branch.
     */
    private fun requestPermission(permission: String, requestCode: Int) {

        if (ACHelper.isFirstTimeAskingPermission(context, permission)) {
            ACHelper.firstTimeAskingPermission(context, permission, false)
            ActivityCompat.requestPermissions(
                (context as Activity?)!!, arrayOf(permission), requestCode
            )
        } else {
            ActivityCompat.requestPermissions(
                (context as Activity?)!!, arrayOf(permission), requestCode
            )
        }
    }

    /**
     * Shown on the activity's fragment manager, so the approval sheet stays up when this sheet is
     * dismissed right after it in setupUI.
     */
    private fun navigateToMoveInApprovalScreen() {
        val moveInApprovalFragment = MoveInApprovalFragment()
        val bundle = Bundle()
        bundle.putBoolean("is_move_out_action", isMoveOutRequest)
        moveInApprovalFragment.arguments = bundle
        moveInApprovalFragment.show(requireActivity().supportFragmentManager, moveInApprovalFragment.tag)
    }

    /**
     * Carries the same move-out flag so the rejection sheet can tell a move-in from a move-out.
     */
    private fun navigateToMoveInRejectionScreen() {
        val moveInRejectionFragment = MoveInRejectionFragment()
        val bundle = Bundle()
        bundle.putBoolean("is_move_out_action", isMoveOutRequest)
        moveInRejectionFragment.arguments = bundle
        moveInRejectionFragment.show(requireActivity().supportFragmentManager, moveInRejectionFragment.tag)
    }

    /**
     * Sets the sheet container's height to MATCH_PARENT; the layout params are assigned back so
     * the view applies the change.
     */
    private fun setupFullHeight(view: View) {
        val layoutParams = view.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = layoutParams
    }

}
