/*
 * Screen that collects rent amount, agreement end date, due day, payment mode and two reminder
 * flags, then asks RentViewModel to add new rental details or update existing ones. onCreate
 * builds the 31-entry due-day list, reads the intent extras and only then wires the views; that
 * order matters because initView reads rental_details_id and the loaded-record handler searches
 * duedateList. When a rental_details_id extra is present, the record is requested at once and its
 * JSON comes back through onSuccess(response), which fills every field. The view model reports
 * results through the ExceptionHandler callbacks implemented here. Those callbacks close the
 * shared progress dialog and either move on to the next screen or show the error.
 */
package com.cymevo.revamp.dashboard.payments.rentenhancement

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.cymevo.R
import com.cymevo.databinding.RAddRentalDetailsBinding
import com.cymevo.loginrevamp.RecyclerViewClickListner
import com.cymevo.revamp.dashboard.payments.Adapters.DueDateAdapter
import com.cymevo.revamp.dashboard.payments.AddAccountDetailsScreen
import com.cymevo.revamp.dashboard.payments.Models.RentViewModel
import com.cymevo.revamp.dashboard.payments.Models.dueDateModel
import com.cymevo.revamp.dashboard.payments.interfaces.ExceptionHandler
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.util.ACHelper
import com.cymevo.util.BottomSheet
import com.cymevo.util.Progressdialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.common.base.Preconditions

import java.text.ParseException
import java.util.ArrayList
import java.util.Calendar

import org.json.JSONObject

/**
 * Registered as the view model's actionListener, so every result of the add, update and load
 * requests arrives in the onSuccess, onSuccessEditRental and onFailure overrides below.
 */
class AddRentalDetails : AppCompatActivity(), ExceptionHandler {

   lateinit var context: Context
   lateinit var binding: RAddRentalDetailsBinding
   private lateinit var rentViewModel : RentViewModel
   private lateinit var progressdialog : Progressdialog
   private lateinit var coming_from : String
    /**
     * Index into duedateList of the chosen due day; -1 means nothing chosen yet. It is handed to
     * DueDateAdapter each time the sheet opens.
     */
    var selectedPosition = -1
    private lateinit var duedateList : ArrayList<dueDateModel>

    /**
     * Agreement end date kept as dd/MM/yyyy for the request, separate from the longer text shown
     * in the field.
     */
    lateinit var agree_date : String
    /**
     * Day number as text, "1" to "31"; empty means no due day chosen, and save refuses to proceed.
     */
    var due_date = ""
    private lateinit var rentAmt: String
    private lateinit var logged_in_user: String
    private lateinit var ru_id: String
    private var unit_name: String = ""
    /**
     * Both reminder flags start on and are sent as "1" or "0"; a loaded record can overwrite them.
     */
    private var reminderBefdate = true
    private var reminderOndate = true
    /**
     * An empty value means add mode; any other value switches title, button text and the save call
     * to edit mode.
     */
    private lateinit var rental_details_id: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RAddRentalDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)


        rentViewModel = ViewModelProvider(this).get(RentViewModel::class.java)
        context = this
        // Without this assignment the view model would have no way to deliver results to this
        // screen.
        rentViewModel.actionListener = this

        duedateList = ArrayList()

        coming_from = ""
        findViewById<ProgressBar>(R.id.progress).visibility =View.GONE
        progressdialog = Progressdialog(context)
        // The list must be filled before the extras are handled, because a loaded record looks up
        // its due day in it.
        setValuestoList()
        handleIntentExtra()
        initView()
    }

    private fun initView() {
        // Post payment is the default mode; these two assignments run before the listeners exist,
        // so they change no drawables.
        binding.postpmtSwitch.isChecked = true
        binding.advanceSwitch.isChecked = false

        if(rental_details_id != ""){
            findViewById<TextView>(R.id.heading_title_text).text = "Edit Rental Details"
            binding.savebutton.text="Done"
        } else {
            findViewById<TextView>(R.id.heading_title_text).text = "Add Rental Details"
            binding.savebutton.text="Add Bank Details"
        }


        findViewById<ImageView>(R.id.back_button).setOnClickListener(View.OnClickListener { this.onBackPressed() })

        // Advance and post payment are mutually exclusive
        binding.advanceSwitch.setOnCheckedChangeListener { p0, ischecked ->
            if (ischecked) {
                binding.postpmtSwitch.isChecked = false
                binding.advanceSwitch.isChecked = true
                binding.advanceSwitch.trackDrawable = context.getDrawable(R.drawable.r_switch_track_on)
                binding.advanceSwitch.thumbDrawable = context.getDrawable(R.drawable.r_switch_thumb_on)
            } else {
                binding.advanceSwitch.isChecked = false
                binding.postpmtSwitch.isChecked = true
                binding.advanceSwitch.trackDrawable = context.getDrawable(R.drawable.r_switch_track_off)
                binding.advanceSwitch.thumbDrawable = context.getDrawable(R.drawable.r_switch_thumb_off)
            }
        }

        // Mirror of the advance listener, so switching post payment off turns advance on rather
        // than leaving both off.
        binding.postpmtSwitch.setOnCheckedChangeListener { p0, ischecked ->
            if (ischecked) {
                binding.advanceSwitch.isChecked = false
                binding.postpmtSwitch.isChecked = true
                binding.postpmtSwitch.trackDrawable =
                    context.getDrawable(R.drawable.r_switch_track_on)
                binding.postpmtSwitch.thumbDrawable =
                    context.getDrawable(R.drawable.r_switch_thumb_on)
            } else {
                binding.postpmtSwitch.isChecked = false
                binding.advanceSwitch.isChecked = true
                binding.postpmtSwitch.trackDrawable =
                    context.getDrawable(R.drawable.r_switch_track_off)
                binding.postpmtSwitch.thumbDrawable =
                    context.getDrawable(R.drawable.r_switch_thumb_off)
            }
        }
        binding.agreeEndEdittext.setOnClickListener { showDatePicker() }

        binding.savebutton.setOnClickListener(View.OnClickListener {
            // Checks run in order (amount, then end date, then due day) and only the first missing
            // value is reported. The end date check reads the field text, but the request sends
            // agree_date.
            rentAmt = binding.amtEdittext.text.toString()
            val ae_date = binding.agreeEndEdittext.text.toString()
            var is_advance_payment = "0"
            var is_post_payment = "0"
            if (binding.advanceSwitch.isChecked) is_advance_payment = "1"
            if (binding.postpmtSwitch.isChecked) is_post_payment = "1"
            if (rentAmt.trim().toString()  == "") {
                Toast.makeText(context, "Please enter Amount", Toast.LENGTH_SHORT).show()
            } else if (ae_date.trim() == "") {
                Toast.makeText(context, "Please select Agreement end date", Toast.LENGTH_SHORT)
                    .show()
            } else if (due_date == "") {
                Toast.makeText(context, "Please select due date to pay rent", Toast.LENGTH_SHORT)
                    .show()
            } else {
                progressdialog.ShowprogressDialog()
                // Add or update is chosen by whether rental_details_id is empty. Both calls pass
                // the on-date reminder before the two-days-before reminder.
                if (rental_details_id == "") {
                    rentViewModel.addRentalDetails(
                        context,
                        rentAmt.toString(),
                        ru_id,
                        agree_date,
                        due_date,
                        is_advance_payment,
                        is_post_payment,
                        if (reminderOndate) "1" else "0",
                        if (reminderBefdate) "1" else "0"
                    )
                } else {
                    rentViewModel.updateRentalDetails(
                        context,
                        rentAmt.toString(),
                        ru_id,
                        agree_date,
                        due_date,
                        is_advance_payment,
                        is_post_payment,
                        if (reminderOndate) "1" else "0",
                        if (reminderBefdate) "1" else "0",
                        rental_details_id
                    )
                }
            }
        })

        binding.duedateEdittext.setOnClickListener(View.OnClickListener {
                 // A new bottom sheet is built on every tap, with its add button hidden because
                 // only the fixed day list is offered.
                 val bottomSheetManager = BottomSheet(context)
                 val dialog = bottomSheetManager.getBottomSheetDialog()
                 val listview : ListView? = dialog.findViewById(R.id.r_listview)
                 bottomSheetManager.setHeadingText("Select Date")
                 val view  = dialog.findViewById<MaterialButton>(R.id.r_add_button)
                 view!!.visibility =View.GONE
                 // Picking a row stores the day number in due_date and shows its label, e.g.
                 // position 1 gives due_date "2" and the text "2nd of every month".
                 val listner = RecyclerViewClickListner { view, position ->
                       selectedPosition =position
                       due_date = duedateList[position].date
                       findViewById<EditText>(R.id.duedate_edittext).setText(duedateList[position].date_value+" of every month")
                       findViewById<TextView>(R.id.due_month_txt).setText(duedateList[position].date_value)
                       dialog.dismiss()
                 }
                 val adapter = DueDateAdapter(context,duedateList,listner,selectedPosition)
                 listview?.adapter =adapter
                 dialog.show()


        })

        var image = findViewById<ImageView>(R.id.setreminon_image)
        // Each tap flips the on-date reminder flag and swaps the icon to match; the flag is read
        // only when saving.
        image.setOnClickListener(View.OnClickListener {
            if (reminderOndate) {
                reminderOndate = false
                findViewById<ImageView>(R.id.setreminon_image).setImageDrawable(context.getDrawable(R.drawable.r_unchecked_icon))
            } else {
                reminderOndate = true
                findViewById<ImageView>(R.id.setreminon_image).setImageDrawable(context.getDrawable(R.drawable.r_checked_icon))
            }
        })

        // Same toggle for the reminder before the due date.
        binding.setreminbeforeImage.setOnClickListener(View.OnClickListener {
            if (reminderBefdate) {
                reminderBefdate = false
                binding.setreminbeforeImage.setImageDrawable(context.getDrawable(R.drawable.r_unchecked_icon))
            } else {
                reminderBefdate = true
                binding.setreminbeforeImage.setImageDrawable(context.getDrawable(R.drawable.r_checked_icon))
            }
        })
    }

    private fun handleIntentExtra() {
        val extras = intent.extras
        if (extras != null) {
            // A missing key makes getString return null, and toString on null gives the text
            // "null", so these fields are never left unset when extras exist.
            logged_in_user = extras.getString("logged_in_user").toString()
            ru_id = extras.getString("ru_id").toString()
            if (extras.containsKey("unit_name")) unit_name =
                extras.getString("unit_name").toString()
            // Only edit mode has this extra; it triggers the load request straight away, before
            // the views are wired.
            if (extras.containsKey("rental_details_id")) {
                rental_details_id =
                    extras.getString("rental_details_id").toString()//optional parameters
                setValuestofields()
            } else {
                rental_details_id = ""
            }
            if (extras.containsKey("coming_from")) {
                coming_from = extras.getString("coming_from").toString()//optional parameters
            }
        }
    }

    private fun setValuestofields() {
        // The dialog stays up until one of the callbacks dismisses it.
        progressdialog.ShowprogressDialog()
        rentViewModel.getRentalDetails(context, rental_details_id)
    }

    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val monthOfYear = calendar.get(Calendar.MONTH)
        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener { datePicker, i, i1, i2 ->
                var agre_day = ""
                var agre_month = ""
                // The listener gets the year, a zero-based month and the day. Day and month are
                // padded to two digits, e.g. day 5 and month index 2 give "05" and "03". The month
                // test uses i1 < 9 because the shown month is i1 + 1, so index 8 gives "09" and
                // index 9 gives "10".
                agre_day = if (i2 <=9) "0"+i2.toString() else i2.toString()
                agre_month = if (i1 < 9) "0" + (i1 + 1).toString() else (i1 + 1).toString()
                agree_date = "$agre_day/$agre_month/$i"
                // The field shows the long form (day, month name, year); if formatting throws
                // ParseException, the raw dd/MM/yyyy text is shown instead.
                try {
                    findViewById<TextInputEditText>(R.id.agree_end_edittext).setText(
                        ACHelper.getFormatedDate(agree_date,"dd/MM/yyyy","dd MMMM yyyy")
                    )
                } catch (e: ParseException) {
                    e.printStackTrace()
                    findViewById<TextInputEditText>(R.id.agree_end_edittext).setText(agre_day + "/" + agre_month + "/" + i)
                }
                findViewById<TextInputEditText>(R.id.agree_end_edittext).setTextColor(
                    ContextCompat.getColor(context, R.color.color_141416)
                )
            },
            year,
            monthOfYear,
            dayOfMonth
        )
        // Setting the minimum one second before now keeps today selectable while blocking earlier
        // days.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        datePickerDialog.show()
    }

    /**
     * Result of a successful add: opens the account details screen with the new id, marking it as
     * a new and first-time entry, and closes this screen.
     */
    override fun onSuccess(message: String, rental_details_id: String) {
        progressdialog.DismissProgress()
        HelperClass.showCustomToast(this, message)
        val intent = Intent(context, AddAccountDetailsScreen::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("logged_in_user", logged_in_user)
        intent.putExtra("rental_details_id", rental_details_id)
        intent.putExtra("ru_id", ru_id)
        intent.putExtra("unit_name", unit_name)
        intent.putExtra("is_addNew", true)
        intent.putExtra("is_firstTime", true)
        startActivity(intent)
        finish()
    }

    /**
     * Fills the form from a loaded record. For JSON null values, org.json getString returns the
     * text "null", so each field compares against that. The steps run in order inside one try, so
     * a missing key or bad date stops here and leaves the later fields at their defaults.
     */
    override fun onSuccess(response: String?) {
        progressdialog.DismissProgress()
        try {
            val jsonObject = JSONObject(response)
            findViewById<TextInputEditText>(R.id.amt_edittext).setText(jsonObject.getString("monthly_rent_amount"))
            // No stored payment mode at all falls back to post payment, matching the add-mode
            // default.
            if(jsonObject.getString("is_advance_payment").equals("null") && jsonObject.getString("is_post_payment").equals("null")){
                findViewById<Switch>(R.id.postpmt_switch).isChecked = true
                findViewById<Switch>(R.id.advance_switch).isChecked = false
                binding.advanceSwitch.trackDrawable = context.getDrawable(R.drawable.r_switch_track_off)
                binding.advanceSwitch.thumbDrawable = context.getDrawable(R.drawable.r_switch_thumb_off)
                binding.postpmtSwitch.trackDrawable = context.getDrawable(R.drawable.r_switch_track_on)
                binding.postpmtSwitch.thumbDrawable = context.getDrawable(R.drawable.r_switch_thumb_on)
            } else {
                findViewById<Switch>(R.id.advance_switch).isChecked = jsonObject.getString("is_advance_payment").equals("1")
                findViewById<Switch>(R.id.postpmt_switch).isChecked = jsonObject.getString("is_post_payment").equals("1")
                if (binding.advanceSwitch.isChecked){
                    binding.advanceSwitch.trackDrawable = context.getDrawable(R.drawable.r_switch_track_on)
                    binding.advanceSwitch.thumbDrawable = context.getDrawable(R.drawable.r_switch_thumb_on)
                    binding.postpmtSwitch.trackDrawable = context.getDrawable(R.drawable.r_switch_track_off)
                    binding.postpmtSwitch.thumbDrawable = context.getDrawable(R.drawable.r_switch_thumb_off)
                } else if(findViewById<Switch>(R.id.postpmt_switch).isChecked){
                    binding.postpmtSwitch.trackDrawable = context.getDrawable(R.drawable.r_switch_track_on)
                    binding.postpmtSwitch.thumbDrawable = context.getDrawable(R.drawable.r_switch_thumb_on)
                    binding.advanceSwitch.trackDrawable = context.getDrawable(R.drawable.r_switch_track_off)
                    binding.advanceSwitch.thumbDrawable = context.getDrawable(R.drawable.r_switch_thumb_off)
                } else {
                    findViewById<Switch>(R.id.postpmt_switch).isChecked = true
                    binding.advanceSwitch.isChecked = false
                    binding.advanceSwitch.trackDrawable = context.getDrawable(R.drawable.r_switch_track_off)
                    binding.advanceSwitch.thumbDrawable = context.getDrawable(R.drawable.r_switch_thumb_off)
                    binding.postpmtSwitch.trackDrawable = context.getDrawable(R.drawable.r_switch_track_on)
                    binding.postpmtSwitch.thumbDrawable = context.getDrawable(R.drawable.r_switch_thumb_on)
                }
            }
            // A missing reminder value keeps the reminder on; only an explicit value other than
            // "1" turns it off.
            if(jsonObject.getString("set_reminder_two_days_before_due_date").equals("null")){
                reminderBefdate =true
                binding.setreminbeforeImage.setImageDrawable(context.getDrawable(R.drawable.r_checked_icon))
            } else {
                if (jsonObject.getString("set_reminder_two_days_before_due_date").equals("1")) {
                    reminderBefdate = true
                    binding.setreminbeforeImage.setImageDrawable(context.getDrawable(R.drawable.r_checked_icon))
                } else {
                    reminderBefdate = false
                    binding.setreminbeforeImage.setImageDrawable(context.getDrawable(R.drawable.r_unchecked_icon))
                }
            }
            if(jsonObject.getString("set_reminder_on_due_date").equals("null")){
                reminderOndate = true
                findViewById<ImageView>(R.id.setreminon_image).setImageDrawable(context.getDrawable(R.drawable.r_checked_icon))
            } else {
                if (jsonObject.getString("set_reminder_on_due_date").equals("1")) {
                    reminderOndate = true
                    findViewById<ImageView>(R.id.setreminon_image).setImageDrawable(context.getDrawable(R.drawable.r_checked_icon))
                } else {
                    reminderOndate = false
                    findViewById<ImageView>(R.id.setreminon_image).setImageDrawable(context.getDrawable(R.drawable.r_unchecked_icon))
                }
            }
            if(!jsonObject.getString("agreement_end_date").equals("null")) {
                // The stored date is converted twice, once to dd/MM/yyyy for the next save and
                // once to the long form for display.
                agree_date = ACHelper.getFormatedDate(jsonObject.getString("agreement_end_date"),"yyyy-MM-dd hh:mm:ss","dd/MM/yyyy")
                binding.agreeEndEdittext?.setText(ACHelper.getFormatedDate(jsonObject.getString("agreement_end_date"),"yyyy-MM-dd hh:mm:ss","dd MMMM yyyy"))
            }
            // With no stored due day the handler stops here; everything else has already been
            // filled.
            if(jsonObject.getString("due_day_in_month").equals("null")) {
                return
            } else {
                due_date = jsonObject.getString("due_day_in_month")
                // Finds the entry whose day number matches the stored day, then selects it and
                // shows its label as the picker would.
                for (i in 0..duedateList.size){
                    if(due_date == duedateList.get(i).date){
                        selectedPosition =i
                        findViewById<EditText>(R.id.duedate_edittext).setText(duedateList[i].date_value+" of every month")
                        findViewById<TextView>(R.id.due_month_txt).setText(duedateList[i].date_value)
                        break
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Result of a successful update: goes back to the receipts screen with the same user, unit and
     * ru_id, and closes this screen.
     */
    override fun onSuccessEditRental(message: String?) {
        progressdialog.DismissProgress()
        HelperClass.showCustomToast(this, message)
        val intent = Intent(context, RentReceiptsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("logged_in_user", logged_in_user)
        intent.putExtra("ru_id", ru_id)
        intent.putExtra("unit_name", unit_name)
        startActivity(intent)
        finish()
    }

    /**
     * Shown as a long toast; the form keeps its values so the user can try again.
     */
    override fun onFailure(message: String?) {
        progressdialog.DismissProgress()
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    // Fills the due date choices with days 1 to 31
    private fun setValuestoList() {
        // The loop runs while count is 0 through 30, adding 31 entries for days 1 to 31, e.g. day
        // 22 gets the label "22nd".
        var count = 0
        var day = 1
        do {
            val myCustomClass = dueDateModel()
            myCustomClass.setSelected(false)
            myCustomClass.date = day.toString()
            myCustomClass.date_value =  day.toString() + getDayOfMonthSuffix(day)
            duedateList.add(myCustomClass)
            day +=1
            count +=1
        } while (count <= 30)
    }

      private fun getDayOfMonthSuffix(n: Int): String {
        // Throws IllegalArgumentException for any day outside 1 to 31.
        Preconditions.checkArgument(n in 1..31, "illegal day of month: $n")
        // Days 11, 12 and 13 take "th" despite their last digit; otherwise the last digit decides,
        // e.g. 21 → "st", 23 → "rd", 12 → "th".
        return if (n in 11..13) {
            "th"
        } else when (n % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed on both pause and destroy so the dialog is not left on screen once this
        // activity leaves the foreground.
        progressdialog.DismissProgress()
    }

    override fun onPause() {
        super.onPause()
        progressdialog.DismissProgress()
    }

    override fun onBackPressed() {
        // coming_from is set only from an optional extra. When it is non-empty, back opens the
        // receipts screen with the same ids; this screen closes either way.
        if(coming_from != ""){
            val intent = Intent(context, RentReceiptsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("logged_in_user", logged_in_user)
            intent.putExtra("ru_id", ru_id)
            intent.putExtra("unit_name", unit_name)
            startActivity(intent)
        }
      finish()
    }


}
