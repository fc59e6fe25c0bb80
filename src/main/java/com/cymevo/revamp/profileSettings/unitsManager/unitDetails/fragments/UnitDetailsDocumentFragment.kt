/*
 * Lists the document categories of the unit passed in through newInstance and opens
 * UnitDocListActivity for the category the user taps. onCreate restores the unit from the
 * arguments. initSetData shows progress and asks UnitsVM for categories by the unit's ruId. The
 * observer registered in initListeners then fills the list, or shows the no-data view and any
 * error text. The unit and the chosen category are passed on as intent extras under the same keys
 * that UnitDocListActivity reads.
 */
package com.cymevo.revamp.profileSettings.unitsManager.unitDetails.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.cymevo.R
import com.cymevo.databinding.FragmentUnitDetailsDocumentBinding
import com.cymevo.revamp.profileSettings.ProfileSettingsFragment
import com.cymevo.revamp.profileSettings.unitsManager.UnitsRespository
import com.cymevo.revamp.profileSettings.unitsManager.UnitsVM
import com.cymevo.revamp.profileSettings.unitsManager.adapter.DocumentCategoriesAdapter
import com.cymevo.revamp.profileSettings.unitsManager.model.DocCategoriesItem
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.UnitDocListActivity
import com.cymevo.revamp.utils.Response
import com.cymevo.util.BaseFragment

/**
 * A simple [Fragment] subclass.
 */
class UnitDetailsDocumentFragment : BaseFragment(R.layout.fragment_unit_details_document) {

    /**
     * Set in initViews from the fragment's view. It is nullable, which is why every use goes
     * through ?.
     */
    var binding: FragmentUnitDetailsDocumentBinding? = null
        private set
    var myUnitsCountsModel: MyUnitsCountsModel? = null
    val viewmodel: UnitsVM by viewModels()
    private lateinit var repository: UnitsRespository

    override fun initViews(view: View) {
        binding = FragmentUnitDetailsDocumentBinding.bind(view)
    }

    override fun initVariables() {
        repository = UnitsRespository()
    }

    override fun initListeners() {
        initObserver()
    }

    private fun initObserver() {
        // The view is the lifecycle owner here, so updates stop when the view is gone.
        // All binding access uses ?. to make those updates do nothing.
        viewmodel.getUnitDocumentCategoriesLiveData().observe(viewLifecycleOwner) { response ->
            when (response) {
                is Response.onSuccess<*> -> {
                    progressManager(View.GONE)
                    // Copies the payload into a new ArrayList for the adapter. The cast assumes
                    // every element is a DocCategoriesItem.
                    val docCategories = ArrayList<DocCategoriesItem>()
                    docCategories.addAll(response.data as Collection<DocCategoriesItem>)
                    binding?.recyclerDocs?.adapter = DocumentCategoriesAdapter(docCategories, onClick = {
                        startActivity(Intent(context, UnitDocListActivity::class.java).apply {
                            putExtra(ProfileSettingsFragment.UNIT_OBJECT, myUnitsCountsModel)
                            putExtra(DOC_CATEGORY, it)
                        })
                    })
                    binding?.noDataFound?.visibility = View.GONE
                    binding?.linearData?.visibility = View.VISIBLE
                }
                is Response.onError -> {
                    progressManager(View.GONE)
                    // Shows a toast only for a non-empty message. A null exception counts as
                    // length 0, so no toast appears.
                    if (response.exception?.length ?: 0 > 0) Toast.makeText(
                        context, response.exception,
                        Toast.LENGTH_SHORT
                    ).show()
                    binding?.noDataFound?.visibility = View.VISIBLE
                    binding?.linearData?.visibility = View.GONE
                }
            }

        }
    }

    override fun initSetData() {
        progressManager(View.VISIBLE)
        val map = HashMap<String, String>().apply {
            // If the arguments held no unit, ru_id is sent as an empty string.
            put("ru_id", myUnitsCountsModel?.ruId ?: "")
        }
        viewmodel.getUnitDocumentsCategories(map, repository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the unit stored by newInstance. If there are no arguments, it stays null.
        arguments?.apply {
            myUnitsCountsModel = getParcelable(ProfileSettingsFragment.UNIT_OBJECT)
        }
    }

    companion object {
        /**
         * Intent extra key for the chosen category, shared with UnitDocListActivity.
         */
        val DOC_CATEGORY = "DOC_CATEGORY"

        /**
         * The unit is passed in the arguments bundle instead of a constructor parameter, so the
         * unit is still there when the system recreates the fragment.
         */
        fun newInstance(myUnitsCountsModel: MyUnitsCountsModel?): UnitDetailsDocumentFragment {
            val fragment = UnitDetailsDocumentFragment()
            val args = Bundle()
            args.putParcelable(ProfileSettingsFragment.UNIT_OBJECT, myUnitsCountsModel)
            fragment.arguments = args
            return fragment
        }
    }
}
