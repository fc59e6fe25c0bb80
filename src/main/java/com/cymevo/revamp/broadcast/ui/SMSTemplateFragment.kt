/*
 * Sets up an SMSTemplateAdapter once, then observes BroadcastViewModel's result and refills the
 * adapter from it. Loading drives the spinner, and Error or an empty list shows the empty text. A
 * tapped template starts the compose screen from the host activity, then the sheet closes.
 */
package com.cymevo.revamp.broadcast.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.cymevo.R
import com.cymevo.databinding.FragmentSmsTemplateBinding
import com.cymevo.revamp.broadcast.ui.adapters.SMSTemplateAdapter
import com.cymevo.revamp.broadcast.viewmodels.BroadcastViewModel
import com.cymevo.revamp.utils.Resource
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet listing the SMS templates that the activity-scoped BroadcastViewModel loaded. Using
 * one opens SMSComposeActivity with it in "SELECTED_SMS_TEMPLATE", for result 101 like the free
 * text choice.
 */
class SMSTemplateFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentSmsTemplateBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Shared with the activity, so the templates it loaded are reused rather than fetched here.
     */
    private val broadcastViewModel: BroadcastViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSmsTemplateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imageButtonBack.setOnClickListener { dismiss() }

        val adapter = SMSTemplateAdapter(mutableListOf()) { smsTemplate ->
            val intent = Intent(activity, SMSComposeActivity::class.java)
                .putExtra("SELECTED_SMS_TEMPLATE", smsTemplate)
            // Started on the activity, so request 101's result goes to the activity and not to
            // this sheet, which is about to be dismissed.
            requireActivity().startActivityForResult(intent, 101)
            dismiss()
        }
        binding.recyclerViewSMSTemplate.adapter = adapter

        // Tied to the view lifecycle, so updates stop once the binding is cleared.
        broadcastViewModel.result.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = if (it is Resource.Loading) View.VISIBLE else View.GONE
            when (it) {
                is Resource.Success -> {
                    // Clearing first makes a repeated Success replace the rows instead of
                    // appending duplicates.
                    adapter.smsTemplateList.clear()
                    adapter.addData(it.data.orEmpty())
                    // Checks the adapter's count after the refill; null data leaves it at zero and
                    // shows the empty text.
                    binding.textViewEmpty.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
                }
                is Resource.Error -> {
                    // The error message reuses the empty-state view.
                    binding.textViewEmpty.text = it.message
                    binding.textViewEmpty.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding; the binding getter throws after this.
        _binding = null
    }
}
