/*
 * Hosts a tabbed pager for the community media gallery and documents, and also accepts images
 * shared from other apps. initViews registers a refresh receiver, turns shared image URIs into
 * file-path attachments, and loads the URL bundle and authorization. setupTabs relies on those
 * values through non-null assertions. The gallery tab is added only when the user is allowed the
 * gallery URL, and it receives the shared attachments; the documents tab is always added. Gallery
 * update callbacks and REFRESH_ALBUM broadcasts both refresh the pager and reapply the tab
 * margins.
 */
package com.cymevo.revamp.dashboard.communityDocuments.ui.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cymevo.R
import com.cymevo.auth.ACAuthorization
import com.cymevo.databinding.ActivityCommDocsCategoryBinding
import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.dashboard.communityDocuments.adapters.DocPager
import com.cymevo.revamp.dashboard.communityDocuments.ui.fragment.CommunityDocumentsFragment
import com.cymevo.revamp.dashboard.communityDocuments.ui.fragment.CommunityMediaGalleryFragment
import com.cymevo.revamp.gallery.ui.GalleryViewModel
import com.cymevo.revamp.gallery.ui.GalleryViewModelFactory
import com.cymevo.revamp.gallery.ui.OnGalleryUpdatedListener
import com.cymevo.revamp.utils.ViewPagerModel
import com.cymevo.util.BaseActivity
import java.util.ResourceBundle

class CommDocsCategoryActivity : BaseActivity(), OnGalleryUpdatedListener {

    lateinit var binding: ActivityCommDocsCategoryBinding
    private val list = ArrayList<ViewPagerModel>()
    /**
     * Set by handleIntent for send actions and passed, together with attachmentsList, to the
     * gallery fragment when its tab is built.
     */
    private var isFromIntent = false
    private var attachmentsList = ArrayList<AttachmentPreview>()
    private var authObj: ACAuthorization? = null
    private var rb: ResourceBundle? = null

    override fun initViews() {
        registerBroadcast()

        handleIntent()
        setupGalleryViewModel()
        rb = ResourceBundle.getBundle("com.cymevo.url")
        authObj = ACAuthorization.getAuthorization()
    }

    override fun getInflationView(): View {
        binding = ActivityCommDocsCategoryBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initVariables() {
    }

    override fun initListeners() {
        binding.actionInclude.imgBack.setOnClickListener {
            onBackPressed()
        }
    }

    override fun initSetData() {
        binding.actionInclude.txtTitle.text = getString(R.string.comm_doc)
        setupTabs()
        // Does nothing unless the extra is present. With both tabs, index 1 is the documents tab
        // and index 0 is the gallery; with only the documents tab, both values land on index 0.
        intent?.takeIf { it.hasExtra(OPEN_DOCUMENTS_TAB) }?.let {
            if (it.getBooleanExtra(OPEN_DOCUMENTS_TAB, false)) {
                if (list.size > 0) {
                    binding.viewPager.setCurrentItem(1, true)
                }
            } else {
                if (list.size > 0) {
                    binding.viewPager.setCurrentItem(0, true)
                }
            }
        }
    }

    /**
     * The refresh makes DocPager.getItemPosition run for each page. Because the TabLayout rebuilds
     * its tabs when the adapter changes, the margins have to be applied again.
     */
    override fun onGalleryUpdatedUpdated() {
        binding.viewPager.adapter?.notifyDataSetChanged()
        setupTabMargins()
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            binding.viewPager.adapter?.let { it.notifyDataSetChanged() }
            setupTabMargins()
        }
    }

    /**
     * The receiver is registered here and unregistered in onDestroy, so it lives exactly as long
     * as the activity.
     */
    private fun registerBroadcast() {
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(broadcastReceiver, IntentFilter("REFRESH_ALBUM"))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        super.onDestroy()
    }

    /**
     * A single send sets isFromIntent before the type is checked, so a non-image share still sets
     * it while adding no attachment. A multiple send sets it only for image types.
     */
    private fun handleIntent() {
        intent?.let {
            if (it.action == Intent.ACTION_SEND) {
                isFromIntent = true
                if (it.type?.startsWith("image/") == true) {
                    handleShareImage(it)
                }
            } else if (it.action == Intent.ACTION_SEND_MULTIPLE) {
                if (it.type?.startsWith("image/") == true) {
                    isFromIntent = true
                    handleShareMultipleImages(it)
                }
            }
        }
    }

    private fun handleShareImage(intent: Intent) {
        // Extras that are not a Uri, and URIs with no resolvable path, are skipped without notice.
        val imageUri = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
        imageUri?.let {
            val realPath = getRealPathFromURI(it)
            realPath?.let { path ->
                val attachment = AttachmentPreview()
                attachment.doc = path
                attachmentsList.add(attachment)
            }
        }
    }

    private fun handleShareMultipleImages(intent: Intent) {
        val imageUris = intent.getParcelableArrayListExtra<Parcelable>(Intent.EXTRA_STREAM)
        imageUris?.forEach {
            val realPath = getRealPathFromURI(it as Uri)
            realPath?.let { path ->
                val attachment = AttachmentPreview()
                attachment.doc = path
                attachmentsList.add(attachment)
            }
        }
    }

    private fun setupGalleryViewModel() {
        val galleryRepository = GalleryViewModel(application).getInstance()
        val viewModel = ViewModelProviders.of(this, GalleryViewModelFactory(galleryRepository))
            .get(GalleryViewModel::class.java)
    }

    private fun setupTabs() {
        // Uses the gallery URL from the "com.cymevo.url" bundle as the permission key. Both rb and
        // authObj must already be loaded by initViews, or the assertions throw.
        if (authObj!!.isAllowed(rb!!.getString("m_get_photo_gallery_url"))) {
            binding.actionInclude.txtTitle.text = getString(R.string.media_gallery_and_documents)
            val title = getString(R.string.media_gallery)
            val fragment = CommunityMediaGalleryFragment.newInstance(isFromIntent, attachmentsList)
            list.add(ViewPagerModel(title, fragment))
        }
        val title = getString(R.string.document_col)
        val fragment = CommunityDocumentsFragment.newInstance()
        list.add(ViewPagerModel(title, fragment))
        binding.viewPager.adapter = DocPager(supportFragmentManager, list)
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        setupTabMargins()
    }

    /**
     * Tab views are the children of the TabLayout's first child. Each one gets 10 pixels of left
     * and right margin, since setMargins takes pixel values. Example: with two tabs, the pair sits
     * 20 pixels apart.
     */
    private fun setupTabMargins() {
        val tabCount = binding.tabLayout.tabCount
        if (tabCount > 0) {
            for (i in 0 until tabCount) {
                val margin = 10
                val vg = binding.tabLayout.getChildAt(0) as ViewGroup
                val tab = vg.getChildAt(i)
                val layoutParams = tab.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(margin, 0, margin, 0)
                tab.requestLayout()
            }
        }
    }

    /**
     * Resolves a shared content URI through the media DATA column. It returns the URI's own path
     * when the resolver gives no cursor. It returns null when the cursor is empty or has no
     * columns, when the value is null, or when any exception occurs, such as getColumnIndexOrThrow
     * failing because DATA is absent.
     */
    private fun getRealPathFromURI(contentUri: Uri): String? {
        return try {
            val cursor = contentResolver.query(contentUri, null, null, null, null)
            if (cursor == null) {
                contentUri.path
            } else if (cursor.count > 0 && cursor.columnCount > 0) {
                // use closes the cursor after the first row is read. The else branch below closes
                // it by hand instead.
                cursor.use {
                    cursor.moveToFirst()
                    val idx = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)
                    val data = if (!cursor.isNull(idx)) cursor.getString(idx) else null
                    data
                }
            } else {
                cursor.close()
                null
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
            null
        }
    }

    companion object {
        val OPEN_DOCUMENTS_TAB = "documentsTab"
    }
}
