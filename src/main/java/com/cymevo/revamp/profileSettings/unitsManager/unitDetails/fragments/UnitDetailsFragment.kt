/*
 * Shows one unit's RU, GST and collection gateway details. The unit model comes in through the
 * fragment arguments (newInstance, then onCreate). initSetData asks UnitsVM to load details for
 * that model's ruId. The observer registered in initListeners switches between the data scroll
 * view and the no-data view and fills three lists through setUI. Tapping any list entry opens
 * UnitsActivityEditDetails with request code 1, and when that screen returns with REFRESH_DATA
 * true, onActivityResult sends the same load request again.
 */
package com.cymevo.revamp.profileSettings.unitsManager.unitDetails.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.cymevo.R
import com.cymevo.databinding.FragmentUnitDetailsBinding
import com.cymevo.revamp.profileSettings.ProfileSettingsFragment
import com.cymevo.revamp.profileSettings.unitsManager.UnitsRespository
import com.cymevo.revamp.profileSettings.unitsManager.UnitsVM
import com.cymevo.revamp.profileSettings.unitsManager.adapter.MyUnitsDetailsCollectionAdapter
import com.cymevo.revamp.profileSettings.unitsManager.adapter.MyUnitsDetailsGSTAdapter
import com.cymevo.revamp.profileSettings.unitsManager.adapter.MyUnitsRUDetailsAdapter
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUniitsDetailsResponse
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.UnitsActivityEditDetails
import com.cymevo.revamp.utils.Response
import com.cymevo.util.BaseFragment

class UnitDetailsFragment : BaseFragment(R.layout.fragment_unit_details) {

    private val TAG = "UnitDetailsFragment"
    /**
     * Read from the arguments in onCreate; stays null when no model was passed, and the load
     * request then sends an empty ru_id.
     */
    var myUnitsCountsModel: MyUnitsCountsModel? = null
    /**
     * Set in initViews and read only through ?. in this class, so calls made while it is null do
     * nothing.
     */
    var binding: FragmentUnitDetailsBinding? = null
        private set


    val viewmodel: UnitsVM by viewModels()

    override fun initViews(view: View) {
        binding = FragmentUnitDetailsBinding.bind(view)

        binding?.let {
            // The reset is posted to run 10 ms later on the main thread, not inline, and both
            // calls pull the scroll view back to its top.
            it.scrollHasData.postDelayed({
                binding?.scrollHasData?.fullScroll(View.FOCUS_UP)
                binding?.scrollHasData?.scrollTo(0, 0)
            }, 10)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Uses the same key that newInstance writes, so the model set there is the one read
            // here.
            myUnitsCountsModel = it.getParcelable(ProfileSettingsFragment.UNIT_OBJECT)
        }
    }

    companion object {
        /**
         * Puts the model in the arguments Bundle rather than a field, because Android restores
         * fragment arguments when the fragment is recreated.
         */
        fun newInstance(
            myUnitsCountsModel: MyUnitsCountsModel?
        ): UnitDetailsFragment {
            val fragment = UnitDetailsFragment()
            val args = Bundle()
            args.putParcelable(
                ProfileSettingsFragment.UNIT_OBJECT,
                myUnitsCountsModel
            )
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created in initVariables and handed to the view model on every load request.
     */
    private var repository: UnitsRespository? = null
    override fun initVariables() {
        repository = UnitsRespository()
    }

    override fun initListeners() {
        // The observer is bound to the fragment's view lifecycle. Every view access goes
        // through binding?.
        viewmodel.getUnitRuGSTDetailsLiveData().observe(viewLifecycleOwner) {
            // Every branch hides the progress indicator, but only success shows the scroll
            // content.
            when (it) {
                is Response.onSuccess<*> -> {
                    binding?.scrollHasData?.visibility = View.VISIBLE
                    binding?.noData?.visibility = View.GONE
                    progressManager(View.GONE)
                    // This cast is unchecked, so success data of any other type throws
                    // ClassCastException here.
                    setUI(it.data as MyUniitsDetailsResponse)

                }
                is Response.onError -> {

                    binding?.scrollHasData?.visibility = View.GONE
                    binding?.noData?.visibility = View.VISIBLE

                    progressManager(View.GONE)

                    // The no-data view is shown whether or not there is a message; only the toast
                    // depends on a non-empty message.
                    if(!it.exception.isNullOrEmpty()){
                        Toast.makeText(
                            context,
                            it.exception,
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }
                else -> {

                    // Any other Response subtype is handled like an error that has no message.
                    binding?.scrollHasData?.visibility = View.GONE
                    binding?.noData?.visibility = View.VISIBLE

                    progressManager(View.GONE)

                }
            }
        }
    }

    private fun setUI(response: MyUniitsDetailsResponse) {

        // Only entries that carry a label are shown
        val ruList =
            response.memberRuDetails?.filter { !it?.labelData.isNullOrEmpty() }

        // A null entry also fails the filter, because it?.labelData is then null. For example, [A
        // with label "x", null, B with label ""] becomes [A], so the later filterNotNull only
        // narrows the type.
        val gstList =
            response.memberGstDetails?.filter { !it?.labelData.isNullOrEmpty() }

        val collList =
            response.collectionGatewayDetails?.filter {  !it?.labelData.isNullOrEmpty() }



        // A section is hidden when its list is null or empty after filtering, so a section whose
        // entries all lack labels disappears.
        if(!ruList.isNullOrEmpty()){

            binding?.recyclerRu?.visibility=View.VISIBLE
            binding?.recyclerRu?.adapter = MyUnitsRUDetailsAdapter(
                ruList.filterNotNull(),
                false,
                childFragmentManager
            ){
                // The click callback does not use the tapped entry; every entry in every section
                // opens the edit screen with the whole response.
                openEditScreen(response)
            }

        }
        else{
            binding?.recyclerRu?.visibility=View.GONE
        }



        if(!gstList.isNullOrEmpty()){

            binding?.recyclerGst?.visibility=View.VISIBLE
            binding?.recyclerGst?.adapter = MyUnitsDetailsGSTAdapter(
                gstList.filterNotNull(),
                false,
                childFragmentManager
            ){
                openEditScreen(response)
            }

        }
        else{
            binding?.recyclerGst?.visibility=View.GONE
        }

        if(!collList.isNullOrEmpty()){

            binding?.recyclerCollectionGateway?.visibility=View.VISIBLE
            binding?.recyclerCollectionGateway?.adapter = MyUnitsDetailsCollectionAdapter(
                collList.filterNotNull(),
                false,
                childFragmentManager
            ){
                openEditScreen(response)
            }

        }
        else{
            binding?.recyclerCollectionGateway?.visibility=View.GONE
        }

    }


    private fun openEditScreen(response: MyUniitsDetailsResponse) {

        // Request code 1 must match the check in onActivityResult, or the reload after editing
        // never happens.
        startActivityForResult(
            UnitsActivityEditDetails.instance(
                requireContext(),
                response,
                myUnitsCountsModel
            ), 1
        )

    }


    override fun initSetData() {

        Log.d(TAG, "initSetData: myUnitsCountsModel?.ruId? ${myUnitsCountsModel?.ruId}")

        progressManager(View.VISIBLE)

        val hashMap: HashMap<String, String> = HashMap()
        // A missing model or ruId sends an empty string rather than leaving the key out.
        hashMap["ru_id"] = myUnitsCountsModel?.ruId ?: ""
        viewmodel.getUnitGSTDetails(
            hashMap, repository
        )

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (requestCode == 1) {
            // Only the REFRESH_DATA extra is checked, not resultCode. A result with no intent or
            // no extra leaves the shown data unchanged.
            if (intent?.getBooleanExtra(UnitsActivityEditDetails.REFRESH_DATA, false) == true) {
                progressManager(View.VISIBLE)

                val hashMap: HashMap<String, String> = HashMap()
                hashMap["ru_id"] = myUnitsCountsModel?.ruId ?: ""
                viewmodel.getUnitGSTDetails(
                    hashMap, repository
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs the same delayed scroll-to-top as initViews each time the fragment resumes,
        // including on return from the edit screen.
        binding?.let {
            it.scrollHasData.postDelayed({
                binding?.scrollHasData?.fullScroll(View.FOCUS_UP)
                binding?.scrollHasData?.scrollTo(0, 0)
            }, 10)
        }
    }
}
