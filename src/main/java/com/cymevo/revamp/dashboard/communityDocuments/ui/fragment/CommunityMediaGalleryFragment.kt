/*
 * Lists photo albums in a two-column grid and either opens an album or, when started with
 * attachments to share, uploads them into the album the user picks. onAttach reads the arguments
 * into isFromIntent and attachmentList, and onViewCreated then builds the view model, the adapter
 * and the albums observer, which also triggers the first load. In browse mode a tap opens
 * GalleryActivity with request code 123, and a REFRESH_ALBUM result reloads the albums. In share
 * mode only albums whose isOwner equals 1 are listed. A tap stores the album id and checks
 * WRITE_EXTERNAL_STORAGE under request code 101. Once the permission is granted, it starts
 * GalleryImageUploadService and finishes the host activity.
 */
package com.cymevo.revamp.dashboard.communityDocuments.ui.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.cymevo.databinding.FragmentMediaGalleryBinding
import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.gallery.adapters.AlbumAdapter
import com.cymevo.revamp.gallery.models.Album
import com.cymevo.revamp.gallery.ui.GalleryActivity
import com.cymevo.revamp.gallery.ui.GalleryAddAlbumFragment
import com.cymevo.revamp.gallery.ui.GalleryViewModel
import com.cymevo.revamp.gallery.ui.GalleryViewModelFactory
import com.cymevo.revamp.gallery.utils.GalleryImageUploadService
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.Resource
import com.cymevo.util.ACHelper

class CommunityMediaGalleryFragment : Fragment() {

    /**
     * Holds a value only between onCreateView and onDestroyView; reading binding outside that
     * window throws a NullPointerException.
     */
    private var _binding: FragmentMediaGalleryBinding? = null
    private val binding get() = _binding!!
    private lateinit var albumAdapter: AlbumAdapter
    private lateinit var galleryViewModel: GalleryViewModel
    private var isFromIntent = false
    private var attachmentList = ArrayList<AttachmentPreview>()
    /**
     * Written when an album is tapped and read by startUploadService, which may run later from
     * onRequestPermissionsResult, so it must be a field.
     */
    private var selectedAlbumId = ""

    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    companion object {

        fun newInstance(isFromIntent: Boolean, attachmentList: ArrayList<AttachmentPreview>) =
            CommunityMediaGalleryFragment().apply {
                // These keys must match the ones read back in onAttach.
                arguments = Bundle().also { bundle ->
                    bundle.putBoolean("FROM_INTENT", isFromIntent)
                    bundle.putParcelableArrayList("SELECTED_ATTACHMENT_LIST", attachmentList)
                }
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            isFromIntent = it.getBoolean("FROM_INTENT")
            // Both values are replaced only when arguments exist, otherwise the defaults (browse
            // mode, empty list) stay.
            attachmentList = it.getParcelableArrayList<AttachmentPreview>("SELECTED_ATTACHMENT_LIST") as ArrayList<AttachmentPreview>
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMediaGalleryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // set initial data and view
        setupViewModel()
        setupUI()
        setupObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 123 is the request code used by navigateToGallery; any other result is ignored.
        if (requestCode == 123) {
            if (data != null) {
                if (data.hasExtra("REFRESH_ALBUM")) {
                    val isRefreshAlbum = data.getBooleanExtra("REFRESH_ALBUM", false)
                    if (isRefreshAlbum) {
                        // refresh list
                        galleryViewModel.getAlbums_2()
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // 101 is the code used by requestStoragePermission. Only a single granted result starts
        // the upload, and a denial leaves the screen as it is.
        if (requestCode == 101) {
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startUploadService()
            }
        }
    }

    /**
     * Lets the host trigger an album reload; the observer set in setupObservers renders the
     * result.
     */
    fun update() {
        galleryViewModel.getAlbums_2()
    }

    private fun setupViewModel() {
        // ViewModelProviders scopes the view model the factory supplies to this fragment.
        val galleryViewModelFactory = GalleryViewModelFactory(
            GalleryViewModel(requireActivity().application).getInstance()
        )
        galleryViewModel = ViewModelProviders.of(this, galleryViewModelFactory)[GalleryViewModel::class.java]
    }

    private fun setupUI() {
        // The adapter starts empty and is filled by loadAlbumList. The pair's first value is the
        // album id and its second is the isOwner value passed on to GalleryActivity.
        albumAdapter = AlbumAdapter(arrayListOf()) { selectedAlbum ->
            if (isFromIntent) {
                selectedAlbumId = selectedAlbum.first
                checkStoragePermission()
            } else {
                navigateToGallery(selectedAlbum.first, selectedAlbum.second)
            }
        }
        binding.recyclerViewAlbum.apply {
            // Two columns per row.
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = albumAdapter
        }
        binding.fabAdd.setOnClickListener {
            ACHelper.setAnalayticUserActions("GalleryPage_PlusButton_Click",requireActivity())

            val gallerAddAlbumFragment = GalleryAddAlbumFragment()
            val mFragmentManager = requireActivity().supportFragmentManager
            // The add-album dialog is shown on the activity's fragment manager, not this
            // fragment's child manager.
            gallerAddAlbumFragment.show(mFragmentManager, gallerAddAlbumFragment.tag)
        }
    }

    private fun checkStoragePermission() {
        if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startUploadService()
        } else {
            requestStoragePermission()
        }
    }

    /**
     * Request storage permission. Check is needed rationale is required or not
     */
    private fun requestStoragePermission() {
        // Both branches issue the same request with code 101, so no rationale is ever shown first.
        if (shouldRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestAllPermissions(permissions, 101)
        } else {
            requestAllPermissions(permissions, 101)
        }

    }

    private fun setupObservers() {
        // The load is started before observing. LiveData delivers its latest value when the
        // observer attaches, so no result is missed.
        galleryViewModel.getAlbums_2()
        galleryViewModel.albums.observe(viewLifecycleOwner) { resource ->
            if (resource is Resource.Success) {
                binding.recyclerViewAlbum.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
                // Null data changes nothing beyond the visibility updates above, and an empty list
                // shows only the empty-state text.
                val albums = resource.data as List<Album>?
                if (albums != null) {
                    if (albums.isNotEmpty()) {
                        binding.textViewEmpty.visibility = View.GONE
                        loadAlbumList(albums)
                    } else {
                        binding.textViewEmpty.visibility = View.VISIBLE
                    }
                }

            } else if (resource is Resource.Error) {
                // Only the progress bar is hidden. If a Loading state came first, the list and
                // empty text stay hidden.
                binding.progressBar.visibility = View.GONE
            } else if (resource is Resource.Loading) {
                binding.recyclerViewAlbum.visibility = View.GONE
                binding.textViewEmpty.visibility = View.GONE
                binding.progressBar.visibility = View.VISIBLE
            }
        }
    }

    private fun loadAlbumList(albums: List<Album>) {
        // Example: albums with isOwner 1, 0, 1 give the adapter only the first and third in share
        // mode.
        if (isFromIntent) {
            val albumList = arrayListOf<Album>()
            for (element in albums) {
                if (element.isOwner == 1) {
                    albumList.add(element)
                }
            }
            albumAdapter.addData(albumList)
        } else {
            albumAdapter.addData(albums)
        }
    }

    private fun navigateToGallery(albumId: String, isOwner: Int) {
        val intent = Intent(requireActivity(), GalleryActivity::class.java)
        intent.putExtra("SELECTED_ALBUM", albumId)
        intent.putExtra("IS_OWNER", isOwner)
        // The result comes back to onActivityResult under code 123.
        startActivityForResult(intent, 123)
    }

    private fun startUploadService() {
        val service = Intent(requireActivity(), GalleryImageUploadService::class.java)
        // The id comes from the last tapped album, and the attachments come from the fragment
        // arguments.
        service.putExtra("ALBUM_ID", selectedAlbumId)
        service.putParcelableArrayListExtra(
            "ATTACHMENT_LIST",
            attachmentList
        )
        HelperClass.showCustomToast(requireActivity(), "Uploading photos")
        requireActivity().startService(service)
        // The host activity is closed right after the service is started.
        requireActivity().finish()
    }

    /**
     * to check if permission is already granted for the given string or not
     *
     * @param permission permission string
     * @return check current status of permission
     */
    fun checkPermission(permission: String): Int {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(requireActivity(), permission)
    }

    /**
     * if rationale is required or not
     *
     * @param permission permission string
     * @return true is permission rationale is required
     */
    fun shouldRequestPermissionRationale(permission: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)
    }

    /**
     * Request permission for given string
     *
     * @param permissionsArray  permission strings
     * @param requestCode request code  for listener
     */
    fun requestAllPermissions(permissionsArray: Array<String>, requestCode: Int) {
        // Uses the fragment's requestPermissions, so the result reaches this fragment's
        // onRequestPermissionsResult.
        requestPermissions(permissionsArray, requestCode)
    }
}
