/*
 * A bottom sheet where the user posts an update to one action item, with update text, a revised
 * due date and a status. newInstance packs the initial status, due date and item id into the
 * arguments, and onCreateView reads them back. The status value passes through the activity-scoped
 * ActionViewModel.filterOption, and the status field shows whatever that value holds. The due date
 * field opens a date picker. The update button is enabled only while the update text is non-blank.
 * Sending the update enqueues an API call. On success the sheet refreshes the host activity and
 * dismisses itself; on failure it stays open.
 */
package com.cymevo.revamp.myAction.ui

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.cymevo.R
import com.cymevo.databinding.UpdateActionFragmentBinding
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.ApiResponse
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.myAction.model.ActionViewModel
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.util.ACHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateActionFragment : BottomSheetDialogFragment() {
  lateinit var binding: UpdateActionFragmentBinding
  lateinit var viewModel: ActionViewModel
  lateinit var status: EditText
  var actionItemId = ""

  companion object {
    /**
     * The keys used here must match the ones onCreateView reads. actItemId may be null.
     */
    fun newInstance(status: String, due_date: String, actItemId: String?): UpdateActionFragment {
      val args = Bundle()
      args.putString("status", status)
      args.putString("due_date", due_date)
      args.putString("actItemId", actItemId)
      val fragment = UpdateActionFragment()
      fragment.arguments = args
      return fragment
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs in onCreate, before the dialog is built, so BottomSheetDialogStyle is applied to the
    // sheet.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    // Inflate the layout for this fragment
    binding = UpdateActionFragmentBinding.inflate(inflater, container, false)
    // Scoping the view model to the activity lets this sheet share filterOption with other
    // fragments shown on the same activity.
    viewModel = ViewModelProvider(requireActivity()).get(ActionViewModel::class.java)
    actionItemId = arguments?.getString("actItemId").toString()
    binding.updateDueDateLayout.Txt.text = "Revised due date"
    // Not focusable, so no keyboard opens; a tap goes to the click listener, which opens the date
    // picker instead.
    binding.updateDueDateLayout.Edittext.isFocusable = false
    binding.updateDueDateLayout.Edittext.setOnClickListener {
      showDatePicker(binding.updateDueDateLayout.Edittext, requireContext())
    }
    status = binding.updateStatusLayout.Edittext
    binding.updateStatusLayout.Edittext.isFocusable = false
    binding.updateStatusLayout.Txt.text = "Status"
    binding.updateStatusLayout.bottomLine.visibility = View.GONE
    binding.updateStatusLayout.Edittext.setOnClickListener {
      // The picker receives the status list as a JSON array string, a title, the mode "update" and
      // the current filterOption value.
      val filterFragment =
          FilterFragment.newInstance(
              getStatusOption(),
              "Status Type",
              "update",
              viewModel.filterOption.value.toString())
      filterFragment.show(requireActivity().supportFragmentManager, filterFragment.tag)
    }
    // The observer is tied to the view lifecycle, so the status field stops updating once the view
    // is destroyed.
    viewModel.filterOption.observe(viewLifecycleOwner) { status.setText(it) }
    // The initial status goes into the view model rather than straight into the field, so the
    // field and the picker start from one shared value.
    arguments?.getString("status")?.let { viewModel.setFilterOption(it) }
    // The date is rewritten into the "dd MMM yyyy" display pattern, which is the input pattern the
    // submit handler and showDatePicker assume.
    arguments?.getString("due_date")?.let {
      binding.updateDueDateLayout.Edittext.setText(
          ACHelper.getFormatedDate(it, "dd-MMMMMMMM-yyyy", "dd MMM yyyy"))
    }
    initClicks()
    return binding.root
  }

  private fun initClicks() {
    // The predicate `it <= ' '` trims spaces and control characters, so text made only of
    // whitespace leaves the button disabled.
    binding.addUpdateText.addTextChangedListener(
        object : TextWatcher {
          override fun afterTextChanged(s: Editable?) {
            if (s.toString().trim { it <= ' ' }.isNotEmpty()) {
              binding.updateButton.background =
                  requireActivity().getDrawable(R.drawable.rounded_selected_button)
              binding.updateButton.isEnabled = true
            }
          }

          override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
          // This runs on every edit, so it can both enable and disable the button.
          // afterTextChanged only ever enables it.
          override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s.toString().trim { it <= ' ' }.isNotEmpty()) {
              binding.updateButton.background =
                  requireActivity().getDrawable(R.drawable.rounded_selected_button)
              binding.updateButton.isEnabled = true
            } else {
              binding.updateButton.background =
                  requireActivity().getDrawable(R.drawable.rounded_unselected_button)
              binding.updateButton.isEnabled = false
            }
          }
        })
    // The update text, the status text and the due date are sent. The due date is converted from
    // the display pattern to "dd/MM/yyyy" first.
    binding.updateButton.setOnClickListener {
      binding.progress.visibility = View.VISIBLE
      APIClient.getInstance()
          .apiServices
          .updateActionItem(
              actionItemId,
              binding.addUpdateText.text.toString(),
              ACHelper.getFormatedDate(
                  binding.updateDueDateLayout.Edittext.text.toString(),
                  "dd MMM yyyy",
                  "dd/MM/yyyy"),
              status.text.toString(),
              0)
          .enqueue(
              object : Callback<ApiResponse<*>?> {
                override fun onResponse(
                    call: Call<ApiResponse<*>?>,
                    response: Response<ApiResponse<*>?>
                ) {
                  // The response can arrive after the sheet is gone. Without this check, the
                  // requireActivity calls below would throw.
                  if (!isAdded) return
                  binding.progress.visibility = View.GONE
                  // A non-2xx response shows the generic error and returns, keeping the sheet open
                  // with the typed text.
                  if (!response.isSuccessful) {
                    Toast.makeText(
                            context, requireActivity().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT)
                        .show()
                    return
                  }
                  (HelperClass.showCustomToast(
                      requireActivity(), "Action item updated successfully"))
                  // The host is refreshed according to its type. Any host that is not
                  // MyActionListActivity is cast to ActionItemDetailsActivity and refreshed by
                  // item id.
                  if (context is MyActionListActivity) {
                    (context as MyActionListActivity).refreshActionItemData(
                        "", false)
                  } else {
                    (context as ActionItemDetailsActivity).refreshActionItemData(actionItemId)
                  }
                  // The sheet is dismissed only on success.
                  dismiss()
                }

                override fun onFailure(call: Call<ApiResponse<*>?>, t: Throwable) {
                  if (!isAdded) return
                  binding.progress.visibility = View.GONE
                  // A missing network gets its own message; every other throwable gets the generic
                  // system error.
                  if (t is NoConnectivityException) {
                    Toast.makeText(
                            context, requireActivity().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT)
                        .show()
                  } else {
                    Toast.makeText(
                            context, requireActivity().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT)
                        .show()
                  }
                }
              })
    }
  }

  /**
   * Returns the five labels in this order as a JSON array string, e.g. ["Open","In Progress","On
   * Hold","Cancelled","Closed"].
   */
  private fun getStatusOption(): String {
    return JSONArray()
      .apply {
        put("Open")
        put("In Progress")
        put("On Hold")
        put("Cancelled")
        put("Closed")
      }.toString()

  }

  private fun showDatePicker(editText: EditText, context: Context) {
    var year: Int
    var month: Int
    var day: Int
    // An empty field starts the picker at today's date. Otherwise the shown date is converted and
    // split on "/".
    if (editText.text.toString().isEmpty()) {
      val c = Calendar.getInstance()
      year = c[Calendar.YEAR]
      month = c[Calendar.MONTH]
      day = c[Calendar.DAY_OF_MONTH]
    } else {
      // Index 0 is the day, 1 the month and 2 the year. A month of "03" becomes Calendar index 2,
      // because Calendar months are zero-based.
      val date = HelperClass.getFormatDate(editText.text.toString(), "dd/MM/yyyy", "dd MMM yyyy").split("/")
      day = date[0].toInt()
      month = date[1].toInt() - 1
      year = date[2].toInt()
    }
    val dialog =
        DatePickerDialog(
            context,
            { _: DatePicker?, year1: Int, month1: Int, day1: Int ->
              val dayText = if (day1 <= 9) "0$day1" else day1.toString()
              val monthText =
                  if (month1 < 9) "0" + (month1 + 1).toString()
                  else (month1 + 1).toString()
              try {
                @SuppressLint("SimpleDateFormat")
                val sdf = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                val inputFormat: DateFormat = SimpleDateFormat("dd/MM/yyyy")
                // The picked date is parsed from "dd/MM/yyyy" and reformatted to the display
                // pattern in the default locale. If parsing fails, the catch shows the raw slashed
                // text.
                editText.setText(sdf.format((inputFormat.parse(dayText + "/" + monthText + "/" + year1))))
              } catch (e: ParseException) {
                e.printStackTrace()
                editText.setText("$dayText/$monthText/$year1")
              }
            },
            year,
            month,
            day)
    // Setting minDate to just before now blocks earlier days while today stays selectable.
    dialog.datePicker.minDate = System.currentTimeMillis() - 1000
    dialog.show()
  }

  override fun onStop() {
    super.onStop()
  }
}
