/*
 * Shows a fully expanded bottom sheet form that creates a gallery album from a name and a
 * description, then reports success to the host activity. The Create button passes both texts to
 * GalleryViewModel.createNewAlbum. The addAlbum LiveData observed in setupObservers then drives
 * the progress bar, an error toast, or, on success, the OnGalleryUpdatedListener callback and
 * dismissal. onCreateView must call setupViewModel before setupUI and setupObservers, because both
 * use the lateinit galleryViewModel.
 */
package com.cymevo.revamp.gallery.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProviders
import com.cymevo.R
import com.cymevo.databinding.FragmentGalleryAddAlbumBinding
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.LimitTextWatcher
import com.cymevo.revamp.utils.Resource
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class GalleryAddAlbumFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentGalleryAddAlbumBinding? = null
    private lateinit var galleryViewModel: GalleryViewModel
    private val binding get() = _binding!!
    private lateinit var galleryUpdatedListener: OnGalleryUpdatedListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        galleryUpdatedListener = try {
            activity as OnGalleryUpdatedListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement galleryUpdatedListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The sheet's behavior can only be reached once the dialog is shown, so the state is set
        // in the show listener. This opens the sheet fully instead of at its peek height, and
        // nothing changes if the design_bottom_sheet view is not found.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View?>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FloatingDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGalleryAddAlbumBinding.inflate(inflater, container, false)

        setupViewModel()
        setupUI()
        setupObservers()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupViewModel() {
        val repository = GalleryViewModel(requireActivity().application).getInstance()
        val viewModelProviderFactory = GalleryViewModelFactory(repository)
        galleryViewModel = ViewModelProviders.of(this, viewModelProviderFactory)[GalleryViewModel::class.java]
    }

    private fun setupUI() {
        // Stops the parent from intercepting touches inside the name field until the finger lifts,
        // so scrolling within the field does not drag the sheet; returning false lets the EditText
        // still handle the touch itself.
        binding.editTextAlbumName.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }

        // The watcher is given a limit of 50 and calls back with a number; the error toast is
        // shown whenever that number is zero or below.
        binding.editTextAlbumName.addTextChangedListener(LimitTextWatcher(binding.editTextAlbumName,50) {
            if (it <=  0) {
                HelperClass.showCustomErrorToast(context as Activity?, "The name of the album field can not exceed 50 characters in length.")
            }
        })

        binding.buttonCreateAlbum.setOnClickListener {
            galleryViewModel.createNewAlbum(binding.editTextAlbumName.text.toString(), binding.editTextAlbumDesc.text.toString())
        }
    }

    private fun setupObservers() {
        galleryViewModel.addAlbum.observe(this ) {
            when (it) {
                is Resource.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }

                is Resource.Error -> {
                    binding.progressBar.visibility = View.GONE
                    // Server messages may contain HTML, so they are reduced to plain text first; a
                    // null message passes null to the toast.
                    HelperClass.showCustomErrorToast(requireActivity(), it.message?.let { message ->
                        HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_COMPACT).toString()
                    })
                }

                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    // The host is notified before the sheet closes itself.
                    galleryUpdatedListener.onGalleryUpdatedUpdated()
                    dismiss()
                }
            }
        }
    }

}
