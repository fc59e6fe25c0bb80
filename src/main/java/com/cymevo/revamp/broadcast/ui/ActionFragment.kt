/*
 * Shows a bottom sheet with two ways to start a broadcast message. Choosing a template opens the
 * template sheet, and choosing a custom message opens the compose screen for a result. Either
 * choice dismisses this sheet.
 */
package com.cymevo.revamp.broadcast.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cymevo.R
import com.cymevo.databinding.FragmentActionBinding
import com.cymevo.util.ACHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ActionFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentActionBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * then.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentActionBinding.inflate(inflater, container, false)

        binding.apply {
            textViewChooseTemplate.setOnClickListener {
                SMSTemplateFragment().apply {
                    // The template sheet is shown on the activity's fragment manager rather than
                    // on this fragment's, so it does not depend on this sheet, which is dismissed
                    // right after.
                    show(this@ActionFragment.requireActivity().supportFragmentManager, tag)
                }
                dismiss()
            }

            textViewCustomMessage.setOnClickListener {
                ACHelper.setAnalayticUserActions("AdminTools_EnterDetails_View", requireActivity())
                val intent = Intent(activity, SMSComposeActivity::class.java)
                // The activity starts the compose screen, so the result with request code 101 goes
                // to the activity's onActivityResult, not to this fragment.
                requireActivity().startActivityForResult(intent, 101)
                dismiss()
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not held.
        _binding = null
    }
}
