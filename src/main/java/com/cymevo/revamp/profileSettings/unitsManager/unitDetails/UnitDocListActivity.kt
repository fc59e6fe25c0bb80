/*
 * Shows the documents in one category for one unit and starts a download when the user taps one.
 * initViews reads the unit and the category from the launching intent. initSetData then asks
 * UnitsVM for the list using their ids, and the observer registered in initListeners shows either
 * a DocumentItmAdapter list or the no-data view. The tapped item is kept in docItem so that
 * getDocument can run again after the write-storage permission dialog returns. initSetData uses
 * the intent extras and the repository, so it must run after initViews and initVariables.
 */
package com.cymevo.revamp.profileSettings.unitsManager.unitDetails

import android.Manifest
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import com.cymevo.R
import com.cymevo.databinding.ActivityUnitDocListBinding
import com.cymevo.revamp.dashboard.payments.Fragments.DuesFragment
import com.cymevo.revamp.profileSettings.ProfileSettingsFragment
import com.cymevo.revamp.profileSettings.unitsManager.UnitsRespository
import com.cymevo.revamp.profileSettings.unitsManager.UnitsVM
import com.cymevo.revamp.profileSettings.unitsManager.adapter.DocumentItmAdapter
import com.cymevo.revamp.profileSettings.unitsManager.model.DocCategoriesItem
import com.cymevo.revamp.profileSettings.unitsManager.model.DocumentItem
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.fragments.UnitDetailsDocumentFragment
import com.cymevo.revamp.utils.DownloadService
import com.cymevo.revamp.utils.Response
import com.cymevo.util.ACHelper
import com.cymevo.util.BaseActivity

class UnitDocListActivity : BaseActivity() {
    private val TAG = "UnitDocListActivity"
    lateinit var binding: ActivityUnitDocListBinding
    private var docCategoryItem: DocCategoriesItem? = null
    private var myUnitsCountsModel: MyUnitsCountsModel? = null
    private lateinit var repository: UnitsRespository
    val viewmodel: UnitsVM by viewModels()
    /**
     * Holds the item tapped most recently. It is set before getDocument runs and read again when
     * permission is granted later, so only the latest tap is downloaded.
     */
    var docItem: DocumentItem? = null

    override fun initViews() {
        // Setting the status bar colour needs API 21 or higher, so older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = this.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = this.resources.getColor(R.color.transperent_status)
        }

        // Either extra may be missing. It then stays null, and initSetData falls back to empty ids
        // and the "Untitled" title.
        myUnitsCountsModel = intent?.getParcelableExtra(ProfileSettingsFragment.UNIT_OBJECT)
        docCategoryItem = intent?.getParcelableExtra(UnitDetailsDocumentFragment.DOC_CATEGORY)
    }

    override fun getInflationView(): View {
        binding = ActivityUnitDocListBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initVariables() {
        repository = UnitsRespository()
    }

    override fun initListeners() {
        initObservable()
        binding.tool?.imgBack?.setOnClickListener {
            finish()
        }
    }

    private fun initObservable() {
        // The activity is the lifecycle owner. Each emission hides the progress shown in
        // initSetData and switches between the list and the no-data view.
        viewmodel.getUnitDocumentsListLiveData().observe(this) { response ->
            when (response) {
                is Response.onSuccess<*> -> {
                    progressManager(View.GONE)
                    binding.noDataFound.visibility = View.GONE
                    binding.linearData.visibility = View.VISIBLE
                    // A new adapter is built for each success emission. The cast assumes the
                    // success payload is a list of DocumentItem.
                    binding.recyclerDocs.adapter =
                        DocumentItmAdapter((response.data as ArrayList<DocumentItem>), onClick = { docItem ->
                            this.docItem = docItem
                            getDocument()
                        })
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
     * Downloads docItem if write-storage is already granted and otherwise asks for it.
     * onRequestPermissionsResult calls back here after the user answers, so docItem must still
     * hold the tapped item.
     */
    fun getDocument() {
        if (ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
            // When docItem is null, the id and the name are passed on as null.
            DownloadService(
                "m_doc_url",
                docItem?.documentId,
                docItem?.origName,
                this
            )
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                DuesFragment.PERMISSION_CODE_WRITE
            )
        }
    }

    override fun initSetData() {
        progressManager(View.VISIBLE)
        binding.tool.txtTitle.text = docCategoryItem?.categoryName ?: "Untitled"
        // Example: ruId "12" and categoryId "3" give {ru_id=12, category_id=3}. A missing extra
        // sends an empty string in its place.
        val map = HashMap<String, String>().apply {
            put("ru_id", myUnitsCountsModel?.ruId ?: "")
            put("category_id", docCategoryItem?.categoryId ?: "")
        }

        viewmodel.getUnitDocumentsList(map, repository)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request code used in getDocument is handled. The permission is checked again
        // instead of reading grantResults.
        if (requestCode == DuesFragment.PERMISSION_CODE_WRITE) {
            if (ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
                getDocument()
            } else {
                Toast.makeText(this, "Write Permission Required.", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
