/*
 * Shows the documents of one category passed in the launching intent, and downloads the one the
 * user taps. initSetData shows a progress indicator and asks the shared view model for that
 * category's list. The observer set up in initObservable then switches between the list and the
 * no-data view when a result arrives. A tap stores the item in docItem and calls getDocument. That
 * method downloads when write-storage permission is held; otherwise it asks for permission so that
 * onRequestPermissionsResult can retry with the same stored item.
 */
package com.cymevo.revamp.dashboard.communityDocuments.ui.activities

import android.Manifest
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import com.cymevo.R
import com.cymevo.databinding.ActivityCommDocListBinding
import com.cymevo.revamp.dashboard.payments.Fragments.DuesFragment
import com.cymevo.revamp.profileSettings.unitsManager.UnitsRespository
import com.cymevo.revamp.profileSettings.unitsManager.UnitsVM
import com.cymevo.revamp.profileSettings.unitsManager.adapter.DocumentItmAdapter
import com.cymevo.revamp.profileSettings.unitsManager.model.DocCategoriesItem
import com.cymevo.revamp.profileSettings.unitsManager.model.DocumentItem
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.fragments.UnitDetailsDocumentFragment
import com.cymevo.revamp.utils.DownloadService
import com.cymevo.revamp.utils.Response
import com.cymevo.util.ACHelper
import com.cymevo.util.BaseActivity

class CommDocsActivity : BaseActivity() {

    lateinit var binding: ActivityCommDocListBinding
    val viewmodel: UnitsVM by viewModels()
    private val TAG = "UnitDocListActivity"
    /**
     * Read from the intent in initViews. When it is null, the title becomes "Untitled" and the
     * category id sent is empty.
     */
    private var docCategoryItem: DocCategoriesItem? = null
    private lateinit var repository: UnitsRespository
    /**
     * The last tapped document, kept so the download can resume after the permission prompt
     * returns.
     */
    private var docItem: DocumentItem? = null
    override fun initViews() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.transperent_status)
        }

        docCategoryItem = intent?.getParcelableExtra(UnitDetailsDocumentFragment.DOC_CATEGORY)
    }

    override fun getInflationView(): View {
        binding = ActivityCommDocListBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initVariables() {
        repository = UnitsRespository()
    }

    override fun initListeners() {

        initObservable()
        binding.tool.imgBack.setOnClickListener {
            finish()
        }
    }

    private fun initObservable() {

        // The observer is tied to this activity's lifecycle. Responses other than success or error
        // change nothing, so the progress indicator stays visible for them.
        viewmodel.getUnitDocumentsListLiveData().observe(this) { response ->
            when (response) {
                is Response.onSuccess<*> -> {
                    progressManager(View.GONE)
                    binding.noDataFound.visibility = View.GONE
                    binding.linearData.visibility = View.VISIBLE
                    // A fresh adapter is built on each success. The payload is taken to be a list
                    // of DocumentItem, and null entries are dropped before display.
                    binding.recyclerDocs.adapter = DocumentItmAdapter(
                        ArrayList((response.data as ArrayList<DocumentItem?>).filterNotNull()),
                        false
                    ) {
                        docItem = it
                        getDocument()
                    }
                }
                is Response.onError -> {
                    progressManager(View.GONE)
                    binding.noDataFound.visibility = View.VISIBLE
                    binding.linearData.visibility = View.GONE
                }
            }
        }


    }
    /**
     * Uses whatever docItem holds at call time, with null fields passed through as they are.
     * Without permission it only requests it, under the code that onRequestPermissionsResult
     * checks.
     */
    internal fun getDocument() {
        if (ACHelper.isPermissionAllowed(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                this
            )
        ) {
            DownloadService(
                "m_doc_url",
                docItem?.documentId,
                docItem?.origName,
                this
            )
        }
        else {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), DuesFragment.PERMISSION_CODE_WRITE)
        }

    }
    override fun initSetData() {

        progressManager(View.VISIBLE)
        binding.tool.txtTitle.text = docCategoryItem?.categoryName?:"Untitled"
        val hashMap = hashMapOf<String, String>()
        // A missing category still sends the category_id key, with an empty value.
        hashMap["category_id"] = docCategoryItem?.categoryId?:""
        viewmodel.getUnitDocumentsList(hashMap, repository)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Other request codes are ignored. Permission is checked again directly rather than read
        // from grantResults, and when it is granted the stored docItem is downloaded.
        if (requestCode == DuesFragment.PERMISSION_CODE_WRITE) {

            if (ACHelper.isPermissionAllowed(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    this
                )
            ) {
                getDocument()
            } else {
                Toast.makeText(this, "Write Permission Required.", Toast.LENGTH_SHORT).show()
            }

        }

    }
}
