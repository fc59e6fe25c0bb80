package com.cymevo.revamp.utils.CommonSelectionBottomSheet

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.view.View

import androidx.fragment.app.DialogFragment

import com.cymevo.R
import com.cymevo.databinding.FragmentCommonSelectionBottomSheetBinding
import com.cymevo.util.BaseBottomFragment

class CommonSelectionBottomSheet :
    BaseBottomFragment(R.layout.fragment_common_selection_bottom_sheet, true) {
    private var binding: FragmentCommonSelectionBottomSheetBinding? = null
    var title = ""
    var positionInList: Int? = -1
    val list = ArrayList<String>()
    var handler: Handler? = null
    var itemManager: ItemManager? = null

    override fun initViews(view: View) {
        binding = FragmentCommonSelectionBottomSheetBinding.bind(view)
    }

    override fun initVariables() {
        handler = Handler(Looper.getMainLooper())
    }

    override fun initListeners() {
        binding?.includeSelect?.imgBack?.setOnClickListener {
            dismiss()
        }
    }

    override fun initSetData() {
        binding?.includeSelect?.txtTitle?.text = title
        binding?.list?.adapter =
            CommonSelectionAdapter(list, positionInList) {
                // Shows progress, then after 2000 ms reports the index, hides progress and closes
                // the sheet.
                progressManager(View.VISIBLE)
                // The handler uses the main looper, so the callback and dismiss run on the UI
                // thread.
                handler?.postDelayed({
                    itemManager?.onItemSelected(it)
                    progressManager(View.GONE)
                    dismiss()
                }, 2000)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // The callback is not in the arguments, so a sheet re-created by the framework (rotation,
        // process restore) has none and closes.
        if (itemManager == null) dismissAllowingStateLoss()
        arguments?.let {
            title = it.getString(TITLE, "")
            // Defaults to -1 when absent, so no row starts checked.
            positionInList = it.getInt(POSITION, -1)
            val tempList = it.getStringArrayList(LIST)
            // A missing or empty list leaves the sheet with no rows.
            if (tempList != null && tempList.size > 0) {
                list.addAll(tempList)
            }
        }
    }

    companion object {
        val TITLE = "title"
        val LIST = "list"
        val COMMUNICATE = "communicate"
        val POSITION = "position"

        /*
         * @param title: Bottom Sheet Title
         * @param list: List of can display values
         * @param itemManager: a callback to return the selected item
         * @param positionInList: index that already selected
         * */

        fun newInstance(
            title: String,
            list: ArrayList<String>,
            itemManager: ItemManager,
            positionInList: Int = -1
        ): CommonSelectionBottomSheet {
            // Values travel in the arguments Bundle, which onCreate reads back under the same
            // keys. The callback is kept on the instance, as it cannot be parcelled.
            val fragmentOne = CommonSelectionBottomSheet()
            val args = Bundle()
            args.putString(TITLE, title)
            args.putStringArrayList(LIST, list)
            fragmentOne.itemManager = itemManager
            args.putInt(POSITION, positionInList)
            fragmentOne.arguments = args
            return fragmentOne
        }

        /**
         * Extends Parcelable, though it is kept on the sheet and not in the arguments Bundle.
         * writeToParcel writes nothing.
         */
        interface ItemManager : Parcelable {
            fun onItemSelected(itemPosition: Int)

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel?, flags: Int) {}
        }
    }
}
