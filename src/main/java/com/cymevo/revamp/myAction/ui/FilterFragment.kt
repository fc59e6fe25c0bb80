/*
 * Bottom sheet that lists filter options and reports the chosen one when Done is tapped.
 * newInstance packs the option list as a JSON array string, together with the title, a "from"
 * marker and the current selection. onCreateView unpacks these, and each item tap stores that
 * option. Done either passes the choice to the ActionViewModel shared with the activity or, when
 * "from" is empty, calls MyActionListActivity directly.
 */
package com.cymevo.revamp.myAction.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.FilterFragmentBinding
import com.cymevo.revamp.myAction.adapter.FilterAdapter
import com.cymevo.revamp.myAction.model.ActionViewModel
import com.cymevo.revamp.utils.OnItemClicked
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.json.JSONArray

class FilterFragment : BottomSheetDialogFragment() {
    private lateinit var binding: FilterFragmentBinding
    lateinit var viewModel: ActionViewModel
    private var selectedOption: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.BottomSheetDialogStyle
        )
        // Scoped to the activity, so the host observes the same instance that setFilterOption
        // updates.
        viewModel = ViewModelProvider(requireActivity())[ActionViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FilterFragmentBinding.inflate(inflater, container, false)
        binding.textViewTitle.text = arguments?.getString("title")
        val from = arguments?.getString("from")
        // A missing argument starts the selection as "", so Done without a tap sends "".
        selectedOption = arguments?.getString("selectedFilter") ?: ""
        val optionList = arrayListOf<String>()
        // Each element is read with getString. For example, ["Open","Closed"] gives two options,
        // and tap position 1 selects "Closed".
        val jsonObject = JSONArray(arguments?.getString("itemList"))
        for (i in 0 until jsonObject.length())
            optionList.add(jsonObject.getString(i))
        // The adapter gets the raw argument through toString, so a missing selectedFilter reaches
        // it as the text "null", not "".
        val filterAdapter = FilterAdapter(object : OnItemClicked {
            override fun onItemClicked(pos: Int) {
                // selectedOption keeps the current filter until an item is tapped, so Done without
                // a tap sends the current filter.
                selectedOption = optionList[pos]
            }
        }, optionList, arguments?.getString("selectedFilter").toString())
        val linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.filterItemList.layoutManager = linearLayoutManager
        binding.filterItemList.adapter = filterAdapter
        filterAdapter.notifyDataSetChanged()
        binding.textViewDone.setOnClickListener {
            // A missing "from" is null, which is not "", so it takes the ViewModel path. Only an
            // exact "" casts the context to MyActionListActivity, which fails under any other
            // host.
            if (from != "")
                viewModel.setFilterOption(selectedOption)
            else (context as MyActionListActivity).refreshActionItemData(selectedOption, true)
            dismiss()
        }
        return binding.root
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        // Companion object to create a new instance of FilterFragment
        fun newInstance(
            item: String,
            title: String,
            from: String,
            selectedFilter: String,
        ): FilterFragment {
            val args = Bundle()
            args.putString("itemList", item)
            args.putString("title", title)
            args.putString("from", from)
            args.putString("selectedFilter", selectedFilter)
            val fragment = FilterFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
