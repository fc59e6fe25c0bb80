/*
 * Shows a bottom sheet with one delete-album action; after the user confirms in a dialog, it
 * notifies the host activity through OnAlbumDeletedListener. The host is bound in onAttach, and
 * the view binding exists only from onCreateView to onDestroyView, which is when the click handler
 * that uses both can run.
 */
package com.cymevo.revamp.gallery.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.cymevo.R
import com.cymevo.databinding.FragmentGalleryActionBinding
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.OnSuccess
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class GalleryActionFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentGalleryActionBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is only non-null
     * between them.
     */
    private val binding get() = _binding!!
    private lateinit var albumDeletedListener: OnAlbumDeletedListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener fails here at attach time rather than later
        // on click, with an exception that names the activity.
        albumDeletedListener = try {
            activity as OnAlbumDeletedListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement albumDeletedListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGalleryActionBinding.inflate(inflater, container, false)

        setupViewModel()
        setupUI()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view tree, since the fragment can outlive its view.
        _binding = null
    }

    private fun setupViewModel() {
        val repository = GalleryViewModel(requireActivity().application).getInstance()
        val viewModelProviderFactory = GalleryViewModelFactory(repository)
        val galleryViewModel = ViewModelProviders.of(this, viewModelProviderFactory)[GalleryViewModel::class.java]
    }

    private fun setupUI() {
        binding.textViewDeleteAlbum.setOnClickListener {
            HelperClass.showDeleteConfirm(requireActivity(),"Album will be deleted",object : OnSuccess{
                override fun onSuccess() {
                    albumDeletedListener.onAlbumDeleted()
                }

                override fun onFailure(msg: String) {}
            })
            // Runs right after the confirmation dialog is shown, not after the user answers, so
            // the sheet closes while the dialog stays on the activity; a confirm still reaches the
            // host through the listener field set in onAttach.
            dismiss()
        }
    }
}
