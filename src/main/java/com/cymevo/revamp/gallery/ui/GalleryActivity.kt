/*
 * Shows one album's images in a paged list fed by the view model's albumImages and deleteAlbum
 * LiveData streams. onCreate reads the album id and owner flag from the launching intent, then
 * builds the view model, the UI and the observers, and the observer setup requests the first page.
 * Scrolling near the end requests further pages until the view model's offset is -1. A local
 * broadcast or the add-photos callback clears the list, sets offset to null and reloads. The back
 * press, the back button and a successful delete each finish with RESULT_OK and a REFRESH_ALBUM
 * flag telling the caller whether to reload.
 */
package com.cymevo.revamp.gallery.ui

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.TextAppearanceSpan
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.cymevo.R
import com.cymevo.databinding.ActivityGalleryBinding
import com.cymevo.revamp.gallery.adapters.AlbumImageAdapter
import com.cymevo.revamp.gallery.models.AlbumImage
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.RecyclerViewEndlessScrollListener
import com.cymevo.revamp.utils.Resource
import com.cymevo.util.ACHelper
import com.cymevo.utilSheets.Attachments
import com.devs.readmoreoption.ReadMoreOption

class GalleryActivity : AppCompatActivity(), OnGalleryUpdatedListener, OnAlbumDeletedListener {


    /**
     * Set once the images were reloaded after a broadcast or an add, and read on exit as the
     * REFRESH_ALBUM result value.
     */
    private var isUpdated:Boolean = false
    private var binding: ActivityGalleryBinding?=null
    private lateinit var galleryViewModel: GalleryViewModel
    /**
     * Becomes null if the intent lacks SELECTED_ALBUM, and then every fetch and the delete are
     * skipped by their let guards.
     */
    private var albumId: String? = ""

    private lateinit var albumImageAdapter: AlbumImageAdapter
    /**
     * Only the value 1 shows the add button, the more menu and the longer empty-state hint; 0,
     * null or anything else hides them.
     */
    private var isOwner: Int? =0
    /**
     * Backing list handed to the adapter: pages are appended here, a refresh clears it, and the
     * adapter is notified after each change.
     */
    val albumImageList = mutableListOf<AlbumImage>()


    /**
     * Listens for the local "REFRESH_ALBUM" action and restarts the list from an empty state.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            refreshAlbumImageList()
            isUpdated = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGalleryBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity. handleIntent must run before setupUI and setupObservers because both read
        // albumId and isOwner, and setupViewModel must run before setupObservers, which uses the
        // view model at once.
        registerBroadcast()
        handleIntent()
        setupViewModel()
        setupUI()
        setupObservers()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including after the first load has already hidden the shimmer
        // layout.
        binding?.shimmerFrameLayout?.startShimmerAnimation()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Replaces the activity's intent with a fresh result intent whose REFRESH_ALBUM value
        // equals isUpdated.
        intent = Intent()
        if (isUpdated)
            intent.putExtra("REFRESH_ALBUM", true)
        else
            intent.putExtra("REFRESH_ALBUM", false)
        setResult(RESULT_OK,intent)
        finish()
    }

    private fun registerBroadcast() {
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, IntentFilter("REFRESH_ALBUM"))
    }

    private fun setupViewModel(){
        val factory = GalleryViewModelFactory(GalleryViewModel(application).getInstance())
        galleryViewModel = ViewModelProviders.of(this, factory)[GalleryViewModel::class.java]
    }

    private fun handleIntent(){
        albumId = intent?.getStringExtra("SELECTED_ALBUM")
        // getIntExtra falls back to 0, so a missing extra is treated as a non-owner.
        isOwner = intent?.getIntExtra("IS_OWNER", 0)
    }

    override fun onGalleryUpdatedUpdated() {
        // Set before the reload so the caller is told to refresh even if this screen is left
        // before the reload finishes.
        isUpdated = true
        refreshAlbumImageList()
    }

    override fun onAlbumDeleted() {
        // The outcome arrives through the deleteAlbum observer in setupObservers.
        albumId?.let { galleryViewModel.deleteAlbumById(it) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked. When a request comes back granted, the next
        // missing permission is requested in the order write storage, read storage, camera, with
        // request codes 1, 10 and 123; once all three are held the attachment sheet opens.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (!ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE,this)) {
                val attachments = Attachments(this, this, 10, false)
                attachments.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)
            }

            else if (!ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE,this))
            {
                val attachments = Attachments(this, this, 10, false)
                attachments.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 10)
            }

            else if (!ACHelper.isPermissionAllowed(Manifest.permission.CAMERA,this))
            {
                val attachments = Attachments(this, this, 10, false)
                attachments.requestPermission(Manifest.permission.CAMERA, 123)
            }

            else {
                val attachments = Attachments(this, this, 10, false)
                attachments.showAttachments()
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Hand the result on to the hosted fragments
        for (frag in supportFragmentManager.fragments) {
            // Forwards results to every fragment held by supportFragmentManager, which includes
            // the add and action sheets shown from this screen.
            frag.onActivityResult(requestCode, resultCode, data)
        }

    }

    private fun setupUI(){
        setupAppBar()
        albumImageAdapter = AlbumImageAdapter(this, albumImageList) {
        }
        val mLayoutManager = LinearLayoutManager(this)

        val scrollListener: RecyclerViewEndlessScrollListener = object : RecyclerViewEndlessScrollListener(mLayoutManager) {
            // Called by the endless-scroll listener when the user nears the end of the list; the
            // page and count arguments are not used.
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // An offset of -1 means there are no more pages to load
                if (galleryViewModel.offset != -1) {
                    // Hidden again when the next Success or Error arrives.
                    binding?.progressBarPagination?.visibility = View.VISIBLE
                    albumId?.let {
                        galleryViewModel.getAlbumImages(it)
                    }
                }
            }
        }

        binding?.recyclerView?.addOnScrollListener(scrollListener)
        binding?.recyclerView?.layoutManager = mLayoutManager
        binding?.recyclerView?.adapter = albumImageAdapter

        if (isOwner == 1) {
            binding?.fabAdd?.show()
            val builder = SpannableString("The Album is Empty!\n\nThere are no images in album. Tap on the plus button to add new images.")
            // Indices 0 to 19 cover exactly "The Album is Empty!" (19 characters), so the heading
            // is bold, 1.3 times larger and dark, while everything from index 19 on is grey.
            builder.setSpan(TextAppearanceSpan(this, R.style.TextAppearance_InterBold), 0, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(RelativeSizeSpan(1.3f), 0, 19, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0, 19, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#757575")), 19, builder.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            binding?.textViewEmpty?.text = builder
        }else{
            binding?.fabAdd?.hide()
            // Same styling as the owner text, without the hint about the plus button.
            val builder = SpannableString("The Album is Empty!\n\nThere are no images in album.")
            builder.setSpan(TextAppearanceSpan(this, R.style.TextAppearance_InterBold), 0, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(RelativeSizeSpan(1.3f), 0, 19, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0, 19, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#757575")), 19, builder.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            binding?.textViewEmpty?.text = builder
        }

        binding?.fabAdd?.setOnClickListener {
            val galleryAddFragmentBundle = Bundle()
            // albumId may be null here, in which case the fragment receives a null ALBUM_ID.
            galleryAddFragmentBundle.putString("ALBUM_ID", albumId)

            val galleryAddPhotosFragment = GalleryAddPhotosFragment()
            galleryAddPhotosFragment.arguments = galleryAddFragmentBundle
            galleryAddPhotosFragment.show(supportFragmentManager,galleryAddPhotosFragment.tag)
        }
    }

    private fun setupAppBar() {
        binding?.imageButtonBack?.setOnClickListener {
            // Same result handling as onBackPressed.
            intent = Intent()
            if (isUpdated)
                intent.putExtra("REFRESH_ALBUM", true)
            else
                intent.putExtra("REFRESH_ALBUM", false)
            setResult(RESULT_OK,intent)
            finish()
        }

        if (isOwner == 1){
            binding?.imageButtonMore?.visibility = View.VISIBLE
        }else{
            binding?.imageButtonMore?.visibility = View.GONE
        }

        binding?.imageButtonMore?.setOnClickListener {
            val galleryActionFragmentBundle = Bundle()
            galleryActionFragmentBundle.putString("SELECTED_ALBUM", albumId)

            val galleryActionFragment = GalleryActionFragment()
            galleryActionFragment.arguments = galleryActionFragmentBundle
            galleryActionFragment.show(supportFragmentManager,galleryActionFragment.tag)
        }
    }

    private fun setupObservers() {
        albumId?.let {
            // First page request; later pages come from onLoadMore and reloads from
            // refreshAlbumImageList.
            galleryViewModel.getAlbumImages(it)
        }
        galleryViewModel.albumImages.observe(this, {
            when (it) {
                is Resource.Error -> {
                    // An error keeps the images already loaded and only hides the pagination
                    // spinner and the shimmer.
                    binding?.progressBarPagination?.visibility = View.GONE
                    stopShimmerAnimation()
                    HelperClass.showCustomErrorToast(this, it.message)
                }
                is Resource.Loading -> {
                    // While a fetch runs, the empty-state views and the description are hidden so
                    // a stale empty message does not show over the list.
                    if (binding?.textViewEmpty?.visibility == View.VISIBLE)
                        binding?.textViewEmpty?.visibility = View.GONE
                    if (binding?.imageViewEmpty?.visibility == View.VISIBLE)
                        binding?.imageViewEmpty?.visibility = View.GONE
                    if (binding?.layoutDescription?.visibility == View.VISIBLE)
                        binding?.layoutDescription?.visibility = View.GONE
                }
                is Resource.Success -> {
                    binding?.progressBarPagination?.visibility = View.GONE
                    stopShimmerAnimation()
                    val albumImageLists =
                        it.data
                    albumImageLists?.let {
                        loadAlbumImageList(it)
                        binding?.layoutDescription?.visibility = View.VISIBLE

                        // loadAlbumImageList has already appended the page, so this is true only
                        // when nothing has loaded at all; for example, an empty third page after
                        // 40 images keeps the empty view hidden.
                        if (it.isEmpty() && albumImageList.isEmpty()) {
                            binding?.textViewEmpty?.visibility = View.VISIBLE
                            binding?.imageViewEmpty?.visibility = View.VISIBLE
                        }else{
                            binding?.textViewEmpty?.visibility = View.GONE
                            binding?.imageViewEmpty?.visibility = View.GONE
                        }

                    }
                    // Reverses the hiding done by refreshAlbumImageList.
                    binding?.recyclerView?.visibility = View.VISIBLE
                    binding?.textViewTitle?.text = galleryViewModel.albumName

                    setupAlbumDescription()

                    // Uses the view model's total count, not the list size: 1 gives "1 photo",
                    // while 0 or 5 give "0 Photos" or "5 Photos".
                    val countImage = galleryViewModel.imageCount.toString()

                    if (countImage == "1")
                        binding?.textViewImageCount?.text = "$countImage photo"
                    else
                        binding?.textViewImageCount?.text = "$countImage Photos"
                }
            }
        })

        galleryViewModel.deleteAlbum.observe(this,{
            when (it) {
                is Resource.Error -> {
                    binding?.progressBar?.visibility = View.GONE
                    HelperClass.showCustomErrorToast(this, it.message)
                }
                is Resource.Loading -> {
                    binding?.progressBar?.visibility = View.VISIBLE

                }
                is Resource.Success -> {
                    binding?.progressBar?.visibility = View.GONE
                    // Shows the success data as a toast, then always finishes with REFRESH_ALBUM
                    // true, whatever isUpdated holds.
                    HelperClass.showCustomToast(this, it.data)
                    intent = Intent()
                    intent.putExtra("REFRESH_ALBUM", true)
                    setResult(RESULT_OK,intent)
                    finish()
                }
            }
        })

    }

    private fun setupAlbumDescription() {

        // Makes the description collapsible, with grey "Show more" and "Show less" labels; it is
        // rebuilt on every Success.
        val readMoreOption: ReadMoreOption = ReadMoreOption.Builder(this)
            .moreLabel(" Show more")
            .lessLabel(" Show less")
            .lessLabelColor(resources.getColor(R.color.color_7575))
            .moreLabelColor(resources.getColor(R.color.color_7575))
            .build()

        readMoreOption.addReadMoreTo(binding?.textViewAlbumDescription, galleryViewModel.albumDescription)

    }

    private fun stopShimmerAnimation() {
        // The visibility check makes later calls do nothing, so the first Success or Error hides
        // the shimmer for the rest of the activity.
        if (binding?.shimmerFrameLayout?.visibility == View.VISIBLE) {
            binding?.shimmerFrameLayout?.stopShimmerAnimation()
            binding?.shimmerFrameLayout?.visibility = View.GONE
        }
    }

    private fun loadAlbumImageList(albumImages: List<AlbumImage>) {
        // Appends rather than replaces, so pages build up in the order they arrive until a refresh
        // clears the list.
        albumImageList.addAll(albumImages)
        albumImageAdapter.notifyDataSetChanged()
    }

    fun refreshAlbumImageList() {
        // The list stays hidden until the next Success makes it visible again.
        binding?.recyclerView?.visibility = View.GONE
        // null is not -1, so onLoadMore is no longer blocked after a refresh even if the last page
        // had been reached.
        galleryViewModel.offset = null
        albumImageList.clear()
        albumImageAdapter.notifyDataSetChanged()
        binding?.recyclerView?.scrollToPosition(0)
        albumId?.let {
            galleryViewModel.getAlbumImages(it)
        }
    }
}
