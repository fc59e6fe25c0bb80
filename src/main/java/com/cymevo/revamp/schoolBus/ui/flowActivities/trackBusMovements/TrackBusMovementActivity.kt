/*
 * Shows one school bus's swipe history over a chosen date range, one list row per day. The screen
 * opens on the last seven days in the community timezone and asks TrackBusMovementViewModel for
 * attendance over that range. Each date-picker choice that passes validation updates both the
 * Calendar fields and the dd/MM/yyyy strings, then requests the data again. The observer on
 * movementFlow switches between a no-data view and a BusAttendanceAdapter built from the
 * date-keyed map, which pairs each entry swipe with the exit that follows it and shows the
 * duration.
 */
package com.cymevo.revamp.schoolBus.ui.flowActivities.trackBusMovements

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.text.format.DateUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.databinding.ActivityTrackBusMovementBinding
import com.cymevo.revamp.schoolBus.models.ResponseModel
import com.cymevo.schoolbus.BusAttendance
import com.cymevo.util.BaseActivity
import com.cymevo.util.Helper

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap

class TrackBusMovementActivity : BaseActivity() {
    private lateinit var viewModel: TrackBusMovementViewModel
    private var schoolBusId: String? = null
    private var schoolName: String? = null

    /**
     * Community timezone from the login preferences, passed to every
     * Helper.getClientConvertedTimeCalender call here; Java maps an unrecognised ID to GMT.
     */
    private var timezone: TimeZone? = null
    /**
     * Day labels (dd-MMM-yyyy) for the current range, rebuilt on each request and handed to the
     * view model with the query.
     */
    private var dates: ArrayList<String> = ArrayList()
    /**
     * startDate/endDate and vstartdate/venddate describe the same range: the Calendars drive
     * validation and day counting, the strings are sent as from_date and to_date, so they must
     * change together.
     */
    lateinit var startDate: Calendar
    lateinit var endDate: Calendar
    var vstartdate: String? = null
    var venddate: String? = null

    lateinit var binding: ActivityTrackBusMovementBinding

    /**
     * Writes to binding, so getInflationView must already have assigned it. A missing or empty bus
     * id aborts with a RuntimeException. The default window is seven days inclusive: today and the
     * six days before it.
     */
    override fun initViews() {
        schoolBusId = intent?.getStringExtra("school_bus_id")
        schoolName = intent?.getStringExtra("school_name")
        if (schoolBusId.isNullOrEmpty()) throw RuntimeException("School Bus Id Required")
        val pref = getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
        timezone = TimeZone.getTimeZone(pref.getString("community_timezone", ""))
        val format1 = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val c = Helper.getClientConvertedTimeCalender(timezone)
        endDate = Helper.getClientConvertedTimeCalender(timezone)
        val enddate = endDate.time
        // endDate comes from its own call, so shifting c back six days leaves endDate unchanged.
        c.add(Calendar.DATE, -6)
        startDate = c
        vstartdate = format1.format(c.time)
        venddate = format1.format(enddate)
        binding.fromDate.text = vstartdate
        binding.toDate.text = venddate
        binding.schoolName.text = String.format(resources.getString(R.string.home_icon_string),schoolName?:"-")
        windowFlags()
    }

    /**
     * The status bar colour only shows once the translucent flag is cleared and system-bar
     * background drawing is enabled.
     */
    private fun windowFlags(){
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.color_0c4960)
    }

    override fun getInflationView(): View {
        binding = ActivityTrackBusMovementBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * initObserver, called from initListeners, reads viewModel, so this has to run first.
     */
    override fun initVariables() {
        viewModel = ViewModelProvider(this)[TrackBusMovementViewModel::class.java]
        binding.txtHeader.text = resources.getText(R.string.view_movement)
    }

    override fun initListeners() {
        // Swallows taps so they don't reach the views beneath the progress bar
        progressBar?.setOnClickListener { }
        binding.imgBack.setOnClickListener { finish() }
        // startDate and endDate are read at click time, so the picker opens on the most recently
        // accepted date.
        binding.dateFrom.setOnClickListener { showDatePicker(binding.fromDate, startDate) }
        binding.dateTo.setOnClickListener { showDatePicker(binding.toDate, endDate) }
        initObserver()
    }

    override fun initSetData() {
        getBusAttendance()
    }

    /**
     * Returns one dd-MMM-yyyy label per calendar day from start through end, both included; an end
     * earlier than start gives an empty list.
     */
    private fun getDaysBetweenDates(start: Date, end: Date): ArrayList<String> {
        val datesInRange = ArrayList<String>()

        val calendar = Helper.getClientConvertedTimeCalender(timezone)
        calendar.time = start

        val format = SimpleDateFormat("yyyyMMdd")
        // Keeps going while the cursor is before end or on the same yyyyMMdd day. Example: start
        // six days before end at the same time of day gives seven labels. The day-match formatter
        // uses the device's default timezone.
        while (calendar.time.before(end) || format.format(calendar.time) == format.format(end)) {
            val result = calendar.time
            datesInRange.add(SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(result))
            calendar.add(Calendar.DATE, 1)
        }
        return datesInRange
    }

    /**
     * The dialog opens on cal's date and cannot go past now in the community timezone. Which field
     * is being edited is chosen by the TextView's id, not by cal.
     */
    private fun showDatePicker(date: TextView, cal: Calendar) {
        val year = cal[Calendar.YEAR]
        val month = cal[Calendar.MONTH]
        val day = cal[Calendar.DATE]
        val cal2 = Helper.getClientConvertedTimeCalender(timezone)


        val datePickerDialog = DatePickerDialog(
            this, R.style.DatePickerTheme,
            { _, year, monthOfYear, dayOfMonth ->
                val dayOfMonthDisplay = if (dayOfMonth <= 9)
                    "0$dayOfMonth"
                else
                    dayOfMonth.toString()
                // monthOfYear is zero-based: 8 becomes "09" and 9 becomes "10", so months 1 to 9
                // get a leading zero.
                val monthDispay = if (monthOfYear < 9)
                    "0" + (monthOfYear + 1)
                else
                    (monthOfYear + 1).toString()

                val df =
                    "$dayOfMonthDisplay/$monthDispay/$year"

                // Holds the picked year, month and day on top of the client calendar's current
                // fields.
                val choosentime = Helper.getClientConvertedTimeCalender(timezone)
                choosentime[Calendar.YEAR] = year
                choosentime[Calendar.MONTH] = monthOfYear
                choosentime[Calendar.DATE] = dayOfMonth
                // Upper bound for an end date: the client's now plus one day.
                val tommcalendar = Helper.getClientConvertedTimeCalender(timezone)
                tommcalendar.add(Calendar.DATE, 1)
                val format2 = SimpleDateFormat("yyyyMMdd")

                // A start date is accepted if it falls before endDate or on the same day; a
                // rejected pick only shows a toast and leaves all state as it was.
                if (date.id == R.id.from_date) {
                    if (choosentime.before(endDate) || format2.format(choosentime.time) == format2.format(
                            endDate.time
                        )
                    ) {
                        vstartdate =
                            "$dayOfMonthDisplay/$monthDispay/$year"
                        startDate = choosentime
                        date.text =df
                        getBusAttendance()
                    } else {
                        @Suppress("DEPRECATION")
                        val toast = Toast.makeText(this,getString(R.string.invalid_start_date_msg),Toast.LENGTH_SHORT)
                        toast.setGravity(Gravity.CENTER,0,0)
                        toast.show()
                    }
                } else {
                    // An end date must be strictly after startDate, including time of day, and no
                    // later than tommcalendar; both failures show the same toast.
                    if (choosentime.after(startDate)){
                        if (choosentime.before(tommcalendar)||choosentime == tommcalendar){
                            venddate = "$dayOfMonthDisplay/$monthDispay/$year"
                            endDate = choosentime
                            date.text =df
                            getBusAttendance()
                        }else{
                            @Suppress("DEPRECATION")
                            val toast = Toast.makeText(this,getString(R.string.invalid_end_date_msg),Toast.LENGTH_SHORT)
                            toast.setGravity(Gravity.CENTER,0,0)
                            toast.show()
                        }
                    }else{
                        @Suppress("DEPRECATION")
                        val toast = Toast.makeText(this,getString(R.string.invalid_end_date_msg),Toast.LENGTH_SHORT)
                        toast.setGravity(Gravity.CENTER,0,0)
                        toast.show()
                    }
                }
            },
            year, month, day
        )
        // maxDate caps the selectable dates independently of the checks in the callback.
        datePickerDialog.datePicker.maxDate = cal2.time.time
        datePickerDialog.show()
    }

    /**
     * Shows progress and sends the current range. Progress is hidden either by the observer when a
     * result arrives or here when the request is refused.
     */
    private fun getBusAttendance() {
        progressBar?.visibility = View.VISIBLE
        val startDateObj = startDate.time
        val endDateObj = endDate.time

        dates = getDaysBetweenDates(startDateObj, endDateObj)
        // Ranges giving more than 367 day labels are rejected with a toast and no request is sent.
        if (dates.size <= 367) {
            val data: HashMap<String, String> = HashMap()
            data["school_bus_id"] = schoolBusId ?: ""
            data["from_date"] = vstartdate ?: ""
            data["to_date"] = venddate ?: ""

            viewModel.getBusAttendance(data, dates)
        } else {
            progressBar?.visibility = View.GONE
            Toast.makeText(
                this@TrackBusMovementActivity,
                getString(R.string.attend_search_criteria_msg),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Hides progress on every emission, whichever branch runs.
     */
    private fun initObserver(){
        viewModel.movementFlow.observe(this){
            if (it.status) hasBusesData(it) else if (!it.status) noBusesData()
            progressBar?.visibility = View.GONE
        }
    }

    private fun noBusesData(){
        binding.noData.visibility = View.VISIBLE
        binding.recyclerHistory.visibility = View.GONE
    }

    private fun hasBusesData(it: ResponseModel<*>){
        // Unchecked cast: data must be this TreeMap or a ClassCastException follows. TreeMap keeps
        // the dates in ascending order, which fixes the row order.
        val treeMap = it.data as TreeMap<Date, ArrayList<BusAttendance>>
        binding.noData.visibility = View.GONE
        binding.recyclerHistory.visibility = View.VISIBLE
        binding.recyclerHistory.adapter = BusAttendanceAdapter(this, treeMap)
    }

    /**
     * One row per map key, each showing the date label, a present or absent symbol and that day's
     * swipes as nested in/out rows.
     */
    class BusAttendanceAdapter(
        private var context: Context,
        private var finalAttendanceMap:Map<Date, List<BusAttendance>>)
        : RecyclerView.Adapter<BusAttendanceAdapter.MyViewHolder>() {

        /**
         * Snapshot of the keys in map order, so a position maps to a date; it is not refreshed if
         * the map changes later.
         */
        private val keySet: MutableList<Date> = ArrayList()
        init {
            keySet.addAll(finalAttendanceMap.keys)
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.recycler_sch_bus_mov_in_out_layout, viewGroup, false)
            return MyViewHolder(view)
        }

        override fun onBindViewHolder(myViewHolder: MyViewHolder, position: Int) {
            // Recycled holders still hold the previous day's swipe rows, so they are cleared
            // before refilling.
            myViewHolder.attendanceContainer.removeAllViews()
            val currentEntryDate = keySet[position]
            val format = SimpleDateFormat("hh:mm:ss a", Locale.US)
            val format2 = SimpleDateFormat("hh:mm a", Locale.US)
            var dateProper: String = ""
            try {
                // Re-parses Date.toString() output with its own pattern to get "dd MMM yyyy"; if
                // that fails the label stays empty.
                val df = "EEE MMM dd HH:mm:ss zzz yyyy"
                val sdf = SimpleDateFormat(df, Locale.ENGLISH)
                dateProper = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                    .format(sdf.parse(currentEntryDate.toString()))
            } catch (e: ParseException) {
                // Label stays empty when the date can't be parsed
            }
            // Uses the device clock and timezone: a date within today reads "Today", and one that
            // is today when shifted one day forward reads "Yesterday".
            if (DateUtils.isToday(currentEntryDate.time)) {
                dateProper = "Today"

            } else if (DateUtils.isToday(
                    currentEntryDate.time + DateUtils.DAY_IN_MILLIS
                )
            ) {
                dateProper = "Yesterday"
            }

            val currentEntryList = finalAttendanceMap[currentEntryDate]
            // A non-empty swipe list marks the day present; a null or empty list falls to the
            // absent branch.
            if (currentEntryList != null && !currentEntryList.isEmpty()) {

                    myViewHolder.swipeStatus.text = myViewHolder.swipeStatus.context.getString(R.string.txt_present_symbol)

                val entryCount = currentEntryList.size


                myViewHolder.dateLabel.text = dateProper

                try {

                    var indexInner = 0
                    // Walks the swipes in order. Example: [entry, exit, exit] gives one paired row
                    // with a duration, then an exit-only row; [entry, entry] gives two in-only
                    // rows.
                    while (indexInner < currentEntryList.size) {


                        val view = LayoutInflater.from(context)
                            .inflate(
                                R.layout.recycler_attend_swipe_in_out_layout,
                                myViewHolder.attendanceContainer,
                                false
                            )

                        val tvInTime = view.findViewById<TextView>(R.id.txt_in_time)
                        val tvOutTime = view.findViewById<TextView>(R.id.txt_exit_time)
                        val tvDuration = view.findViewById<TextView>(R.id.txt_duration)
                        val llDuration = view.findViewById<LinearLayout>(R.id.ll_duration)
                        val llOutTime = view.findViewById<LinearLayout>(R.id.ll_exit_time)
                        val llInTime = view.findViewById<LinearLayout>(R.id.ll_in_time)
                        myViewHolder.attendanceContainer.addView(view)

                        // swiped_time must match "hh:mm:ss a"; it is shown as "hh:mm a".
                        val swipeInDate = format.parse(currentEntryList[indexInner].swiped_time)
                        val swipeInTime = format2.format(swipeInDate)
                        // An exit with no entry just before it gets a row showing only the out
                        // time.
                        if (currentEntryList[indexInner].swipe_status.equals("exit", true)){
                            llOutTime.visibility = View.VISIBLE
                            tvOutTime.text = swipeInTime
                            llInTime.visibility = View.GONE
                            llDuration.visibility = View.GONE
                            indexInner += 1
                            continue
                        }
                        tvInTime.text = swipeInTime
                        llInTime.visibility = View.VISIBLE
                        llOutTime.visibility = View.GONE

                        // An entry directly followed by an exit is shown as one in/out pair
                        val nextIndex = indexInner + 1
                        if (nextIndex < entryCount) {
                            if (currentEntryList[nextIndex].swipe_status.equals("exit", true)){
                                val swipeOutDate = format.parse(currentEntryList[nextIndex].swiped_time)
                                val swipeOutTime = format2.format(swipeOutDate)
                                tvOutTime.text = swipeOutTime
                                llOutTime.visibility = View.VISIBLE
                                val dateDifference = getTimeDifference(swipeInDate, swipeOutDate)
                                tvDuration.text = dateDifference
                                llDuration.visibility = View.VISIBLE
                                // Together with the increment below, this skips the exit just
                                // paired with the entry.
                                indexInner = nextIndex
                            } else {
                                llOutTime.visibility = View.GONE
                                llDuration.visibility = View.GONE
                            }
                        } else {
                            llOutTime.visibility = View.GONE
                            llDuration.visibility = View.GONE


                        }
                        indexInner++
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                myViewHolder.dateLabel.text = dateProper
                    myViewHolder.swipeStatus.text = myViewHolder.swipeStatus.context.getString(R.string.txt_absent_symbol)
            }
        }

        /**
         * Splits the millisecond gap into days, hours and minutes. Example: 09:00 AM to 10:05 AM
         * is 3,900,000 ms, which gives "1 hr 5 mins ". Minutes always appear when not negative, so
         * a 30-second gap gives "0 min ". A null argument throws.
         */
        fun getTimeDifference(t1: Date?, t2: Date?): String {
            var diff = t2!!.time - t1!!.time
            val days = diff / (1000 * 60 * 60 * 24)
            diff -= days * (1000 * 60 * 60 * 24)
            val hours = diff / (1000 * 60 * 60)
            diff -= hours * (1000 * 60 * 60)
            val minutes = diff / (1000 * 60)
            diff -= minutes * (1000 * 60)
            val seconds = diff / 1000
            var difference = ""
            if (days > 0)
                difference = "$difference$days ${if (days>1)"days "else "day"} "

            if (hours > 0)
                difference = "$difference$hours ${if (hours>1)"hrs"else "hr"} "

            // An exit earlier than its entry gives negative minutes, and an empty string is
            // returned.
            if (minutes >= 0)
                difference = "$difference$minutes ${if (minutes>1)"mins"else "min"} "

            return difference
        }

        /**
         * Matches keySet's size, since both come from the same map.
         */
        override fun getItemCount(): Int {
            return finalAttendanceMap.size
        }

        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val dateLabel: TextView = itemView.findViewById(R.id.dateLabel)
            val attendanceContainer: LinearLayout =itemView.findViewById(R.id.attendanceContainer)
            val swipeStatus: TextView = itemView.findViewById(R.id.swipeStatus)
        }
    }

    companion object {
        /**
         * The extra keys must match the ones initViews reads; a blank schoolId makes the activity
         * throw on start.
         */
        fun newInstance(context: Context, schoolId: String, schoolName: String): Intent {
            val intent = Intent(context, TrackBusMovementActivity::class.java)
            intent.putExtra("school_bus_id", schoolId)
            intent.putExtra("school_name", schoolName)
            return intent
        }
    }
}
