/*
 * Shows the list of document categories fetched through UnitsVM and opens CommDocsActivity for the
 * category the user taps. The BaseFragment hooks bind the layout, create the UnitsRespository,
 * register the LiveData observer and start the request with the progress indicator shown. The
 * repository created in initVariables is the one handed to the view model, and it is null until
 * then. When a response arrives, the observer hides the progress and shows either the category
 * list or the empty-state view.
 */
package com.cymevo.revamp.dashboard.communityDocuments.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.cymevo.R
import com.cymevo.databinding.FragmentCommDocumentBinding
import com.cymevo.revamp.dashboard.communityDocuments.ui.activities.CommDocsActivity
import com.cymevo.revamp.profileSettings.unitsManager.UnitsRespository
import com.cymevo.revamp.profileSettings.unitsManager.UnitsVM
import com.cymevo.revamp.profileSettings.unitsManager.adapter.DocumentCategoriesAdapter
import com.cymevo.revamp.profileSettings.unitsManager.model.DocCategoriesItem
import com.cymevo.revamp.utils.Response
import com.cymevo.util.BaseFragment

class CommunityDocumentsFragment : BaseFragment(R.layout.fragment_comm_document) {

    // Declarations
    companion object {
        /**
         * Key under which the tapped category item is placed in the CommDocsActivity intent.
         */
        val DOC_CATEGORY = "DOC_CATEGORY"
        fun newInstance(
        ) = CommunityDocumentsFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }

    /**
     * Set only in initViews, so every access uses safe calls and a view update made before binding
     * is skipped.
     */
    var binding: FragmentCommDocumentBinding? = null
        private set

    private var repository: UnitsRespository? = null
    val viewmodel: UnitsVM by viewModels()

    override fun initViews(view: View) {
        binding = FragmentCommDocumentBinding.bind(view)
    }

    override fun initVariables() {
        repository = UnitsRespository()
    }

    override fun initListeners() {
        initObserver()
    }

    private fun initObserver() {
        // The observer is tied to the host activity's lifecycle, not the fragment's view
        // lifecycle.
        viewmodel.getUnitDocumentCategoriesLiveData().observe(requireActivity(), Observer {
            when (it) {
                is Response.onSuccess<*> -> {
                    progressManager(View.GONE)
                    val docList = ArrayList<DocCategoriesItem?>()
                    // Generics are erased, so this cast checks only that the data is a Collection;
                    // the element type is not checked here.
                    docList.addAll(it.data as Collection<DocCategoriesItem?>)
                    // Null entries are dropped before the adapter is built, and the lambda
                    // receives the tapped category.
                    binding?.recyclerDocs?.adapter = DocumentCategoriesAdapter(ArrayList(docList.filterNotNull())) { data ->
                        val intent = Intent(context, CommDocsActivity::class.java)
                        intent.putExtra(DOC_CATEGORY, data)
                        startActivity(intent)
                    }
                    binding?.noDataFound?.visibility = View.GONE
                    binding?.linearData?.visibility = View.VISIBLE
                }
                is Response.onError -> {
                    progressManager(View.GONE)
                    // A toast appears only for a non-null, non-empty error message, but the
                    // empty-state view is shown on every error.
                    it.exception?.let { exception ->
                        if (exception.isNotEmpty())
                            Toast.makeText(context, it.exception, Toast.LENGTH_SHORT).show()
                    }
                    binding?.noDataFound?.visibility = View.VISIBLE
                    binding?.linearData?.visibility = View.GONE
                }
            }
        })
    }

    override fun initSetData() {
        progressManager(View.VISIBLE)
        // An empty map, so the category request carries no parameters.
        val param = HashMap<String, String>()
        viewmodel.getUnitDocumentsCategories(param, repository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

}
