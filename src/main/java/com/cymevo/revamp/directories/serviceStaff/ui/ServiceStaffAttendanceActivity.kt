/*
 * Shows one staff member's attendance for a chosen date range and summarises present and absent
 * days. onCreate looks up the views, reads the staff fields from the intent, sets a default range
 * of today minus 29 days through today, and then registers the observer. The first fetch runs in
 * onStart, and every accepted date-picker change fetches again. When a response arrives,
 * getAttendanceData groups the swipe records by day into attendanceMap. It then builds
 * finalAttendanceMap with one key per day in the range, newest first, and hands it to upDateUI,
 * which fills the counters, percentages and list.
 */
package com.cymevo.revamp.directories.serviceStaff.ui

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.forums.OnSwipeTouchListener
import com.cymevo.revamp.directories.serviceStaff.adapter.StaffAttendancesAdapter
import com.cymevo.revamp.directories.serviceStaff.viewmodels.StaffDetailViewModel
import com.cymevo.revamp.utils.Response
import com.cymevo.staff.ViewStaffAttendance
import com.cymevo.util.ImageCircle
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TreeMap
import kotlin.math.roundToInt

class ServiceStaffAttendanceActivity : AppCompatActivity() {
    private val TAG = "StaffAttendDialog"

    /**
     * Owns the request; its serviceStaffAttendance LiveData delivers every result to initObserver,
     * whatever picker change or onStart call triggered it.
     */
    val viewmodel : StaffDetailViewModel by viewModels()

    /**
     * Built in initVariables and used only for the "from … to …" summary text, so
     * fromToDateManager must not run before initVariables.
     */
    private lateinit var ddMMMyyyy: SimpleDateFormat
    lateinit var mContext: Context
    /**
     * Holds one "dd-MMM-yyyy" string for each calendar day from start_date to end_date inclusive;
     * its size is total_days.
     */
    lateinit var dates_list: ArrayList<String>
    /**
     * Sorted newest first, with a key for every day in the range; a null value marks a day with no
     * swipe record. This is the map the adapter displays.
     */
    lateinit var finalAttendanceMap: TreeMap<Date, ArrayList<ViewStaffAttendance?>?>
    /**
     * Groups the parsed swipe records by day at midnight, also newest first. Its size is the
     * present-day count.
     */
    var attendanceMap: TreeMap<Date, ArrayList<ViewStaffAttendance?>?>? = null
    var attendancesList: ArrayList<ViewStaffAttendance?>? = null
    var errorText: TextView ?= null
    var present_days: Int?=null
    var absent_days: Int?=null
    /**
     * start_date and end_date hold the picked range boundaries, including the time of day they
     * were created, and are compared directly in showDatePicker.
     */
    var start_date: Calendar? = null
    var end_date: Calendar? = null
    var total_days: Int? = null
    /**
     * vstartdate and venddate are the same boundaries as "dd/MM/yyyy" strings, in the form passed
     * to the view model.
     */
    var vstartdate : String?=null
    var venddate : String?=null
    var viewClose : View?=null
    private var staff_id: String? = null
    private var staff_type: String? = null
    private var staff_name: String? = null
    private var staff_image: String? = null
    var from_date: TextView? = null
    var to_date: TextView? = null
    private var from_to_date: TextView? = null
    private var staff_name_txt: TextView? = null
    private var staff_img_view: ImageCircle? = null
    var attend_list_view: RecyclerView? = null
    var theme_layout: View? = null
    var img_back: View? = null


    var has_data: View? = null
    var no_data: View? = null
    private var msg_txt_view: TextView? = null
    private var staffAttendancesAdapter: StaffAttendancesAdapter? = null
    //listeners
    private var swipeTouchListener: OnSwipeTouchListener? = null
    /**
     * Makes onStart fetch only on the first start, so returning to the activity does not reload
     * and replace a range the user picked.
     */
    private var is_initial_fetch = true
    /**
     * The "dd/MM/yyyy" pattern shared by vstartdate and venddate; the text fields instead show
     * "dd-MM-yyyy".
     */
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)


    /**
     * Missing extras leave the fields null; getStaffAttendance later sends them as empty strings.
     */
    fun getIntentData() {
        staff_id = intent?.getStringExtra("staff_id")
        staff_type = intent?.getStringExtra("staff_type")
        staff_name = intent?.getStringExtra("staff_name")
        staff_image = intent?.getStringExtra("staff_image")
    }

    /**
     * Must run before initVariables, which writes the default dates and the staff name into these
     * views.
     */
    fun initViews() {
        from_date = findViewById(R.id.from_date)
        from_to_date = findViewById(R.id.from_to_date)
        to_date = findViewById(R.id.to_date)
        staff_name_txt = findViewById(R.id.staff_name_txt)
        staff_img_view = findViewById(R.id.staff_img_view)
        attend_list_view = findViewById(R.id.attend_list_view)

        theme_layout = findViewById(R.id.theme_layout)

        errorText = findViewById(R.id.errorText)
        msg_txt_view = findViewById(R.id.msg_txt_view)
        img_back = findViewById(R.id.img_back)

        has_data = findViewById(R.id.has_data)
        no_data = findViewById(R.id.no_data)

    }

    /**
     * Sets the default 30-day window, shows it, and wires the date fields and the swipe-to-close
     * gesture. When both Calendar instances come from the same moment, stepping start_date back 29
     * days gives exactly 30 entries from getDaysBetweenDates.
     */
    fun initVariables() {
        ddMMMyyyy = SimpleDateFormat("dd MMM yyyy",
            Locale.US
        )
        dates_list = ArrayList()
        finalAttendanceMap = TreeMap(
            Collections.reverseOrder()
        )
        attendanceMap = TreeMap(
            Collections.reverseOrder()
        )
        attendancesList = ArrayList()
        start_date = Calendar.getInstance()
        end_date = Calendar.getInstance()
        val currentCal = Calendar.getInstance()
        val currentDate = currentCal.time
        start_date!!.add(Calendar.DAY_OF_MONTH, -29)

        vstartdate = dateFormat.format(start_date!!.time)
        venddate = dateFormat.format(currentDate)

        // The strings were formatted just above with the same pattern, so this parse only
        // re-renders them with dashes. If it failed, the fields would fall back to the slash form.
        try {
            from_date?.text = SimpleDateFormat("dd-MM-yyyy",
                Locale.US
            ).format(
                dateFormat.parse(vstartdate!!)!!
            )
            to_date?.text = SimpleDateFormat("dd-MM-yyyy",
                Locale.US
            ).format(
                dateFormat.parse(venddate!!)!!
            )
        } catch (e: ParseException) {
            e.printStackTrace()
            from_date?.text = vstartdate
            to_date?.text = venddate
        }
        if (staff_name_txt != null) staff_name_txt!!.text = staff_name

        // The key listener is kept in the view's tag and then removed, so the date fields cannot
        // be typed into and only open the picker when tapped.
        if (from_date != null) from_date!!.tag = from_date!!.keyListener
        from_date?.keyListener = null
        from_date?.setOnClickListener { showDatePicker(from_date, start_date) }

        if (to_date != null) to_date!!.tag = to_date!!.keyListener
        to_date?.keyListener = null
        to_date?.setOnClickListener { showDatePicker(to_date, end_date) }
        fromToDateManager()
        staff_img_view?.setImage(null, staff_image, null)
        viewClose?.setOnClickListener {
            finish()
        }
        // A downward swipe on the root layout closes the screen.
        swipeTouchListener = object: OnSwipeTouchListener( this){
            override fun onSwipeBottom() {
                super.onSwipeBottom()
                finish()
            }
        }
        theme_layout?.setOnTouchListener(swipeTouchListener)
    }

    /**
     * Rebuilds the summary line by inserting both boundaries, re-formatted as "dd MMM yyyy", into
     * the R.string.from_s_s format. It is called whenever vstartdate or venddate changes.
     */
    private fun fromToDateManager() {
        val s = getString(R.string.from_s_s)
        val fDate = try {
            ddMMMyyyy.format(
                dateFormat.parse(vstartdate!!)!!
            )
        } catch (e: ParseException) {
            e.printStackTrace()
            from_date?.text = vstartdate
        }
        val tDate = try {
            ddMMMyyyy.format(
                dateFormat.parse(venddate!!)!!
            )
        } catch (e: ParseException) {
            e.printStackTrace()
            to_date?.text = venddate
        }
        val finalDateTxt = String.format(s, fDate, tDate)
        from_to_date?.text = finalDateTxt
    }


    /**
     * The order matters: views, then intent data, then variables that write into those views, then
     * the observer and listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_staff_attendance)
        mContext=this
        initViews()
        getIntentData()
        initVariables()
        initObserver()
        initListeners()
    }

    private fun initListeners() {
        img_back?.setOnClickListener { onBackPressed() }
    }

    /**
     * Each success clears the three collections before parsing, so records from a previous range
     * never mix with the new ones. emptyData hides the list until upDateUI shows it again.
     */
    private fun initObserver() {
        viewmodel.serviceStaffAttendance.observe(this@ServiceStaffAttendanceActivity) {
            when (it) {
                is Response.onSuccess<*> -> {
                    attendanceMap?.clear()
                    finalAttendanceMap.clear()
                    attendancesList?.clear()
                    Log.d(TAG, "initObserver: success")
                    attend_list_view?.visibility = VISIBLE
                    Log.d(TAG, "initObserver: it.statuscode ${it.statuscode}")
                    Log.d(TAG, "initObserver: it.Message ${it.message}")
                    Log.d(TAG, "initObserver: it.data as String ${it.data as String?}")
                    emptyData()
                    getAttendanceData(it.statuscode,it.message,it.data as String?)
                }
                is Response.onError -> {
                    Log.d(TAG, "initObserver: failed")
                    if(it.exception?.isNotEmpty() == true){
                        Toast.makeText(this@ServiceStaffAttendanceActivity,it.exception,Toast.LENGTH_SHORT).show()
                    }
                    findViewById<FrameLayout>(R.id.progress).visibility = GONE
                    attend_list_view?.visibility = GONE
                    emptyData()
                }
            }
        }
    }

    /**
     * Resets both percentages, both progress bars and both day labels to zero and hides the list.
     */
    private fun emptyData() {
        findViewById<TextView>(R.id.txt_present_percent).text = "0%"
        findViewById<TextView>(R.id.txt_ab_percent).text = "0%"
        findViewById<ProgressBar>(R.id.progressBar_absent).max = 0
        findViewById<ProgressBar>(R.id.progressBar_absent).progress = 0
        findViewById<ProgressBar>(R.id.progress_present).max = 0
        findViewById<ProgressBar>(R.id.progress_present).progress = 0
        attend_list_view?.visibility = GONE
        findViewById<TextView>(R.id.present_days_value).text = "0 Days Present"
        findViewById<TextView>(R.id.absent_days_value).text = "0 Days Absent"
    }

    /**
     * Swaps the result area for the message view; getAttendanceData reaches it for any status code
     * other than 200 or 293.
     */
    private fun noData() {
        has_data?.visibility = GONE
        no_data?.visibility = VISIBLE
        msg_txt_view?.text = "Attendance not found for this staff.!"
    }

    /**
     * A tap on the root layout also closes the screen; this listener is registered again on every
     * start.
     */
    override fun onStart() {
        super.onStart()
        theme_layout?.setOnClickListener { finish() }
        if (is_initial_fetch) {
            getStaffAttendance()
            is_initial_fetch = false
        }
    }

    /**
     * Opens a dialog preset to the given calendar's date. The view id decides which boundary is
     * edited: from_date edits the start, and any other view edits the end.
     */
    private fun showDatePicker(view: TextView?, myCalendar: Calendar?) {
        errorText?.visibility=GONE
        val year = myCalendar?.get(Calendar.YEAR) ?: 0
        val monthOfYear = myCalendar?.get(Calendar.MONTH) ?: 0
        val dayOfMonth = myCalendar?.get(Calendar.DAY_OF_MONTH) ?: 0
        // month_ is zero-based, so it is shifted by one before padding. For example, the tenth
        // month arrives as 9 and is written as "10", and the third as 2, which becomes "03".
        // Single-digit days get a leading zero too.
        val datePickerListener = DatePickerDialog.OnDateSetListener { _, year_, month_, dayOfMonth_ ->
            val day = if (dayOfMonth_ <= 9) "0$dayOfMonth_" else dayOfMonth_.toString()
            val month = if (month_ < 9) "0" + (month_ + 1) else (month_ + 1).toString()
            // The picked calendar keeps the current time of day and changes only its year, month
            // and day.
            val cal = Calendar.getInstance()
            cal[Calendar.YEAR] = year_
            cal[Calendar.MONTH] = month_
            cal[Calendar.DAY_OF_MONTH] = dayOfMonth_
            val currentDateCalendar = Calendar.getInstance()
            val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
            // A start is accepted if it is earlier than end_date or falls on the same calendar
            // day. The "yyyyMMdd" strings compare days while ignoring the time of day.
            if (view!!.id == R.id.from_date) {
                if (cal.before(end_date) || simpleDateFormat
                        .format(
                            cal.time
                        ) == simpleDateFormat
                        .format(end_date?.time)
                ) {
                    vstartdate = "$day/$month/$year_"
                    start_date = cal
                    view.text = "$day-$month-$year_"
                    fromToDateManager()
                    getStaffAttendance()
                } else {
                    errorText!!.visibility=VISIBLE
                    errorText!!.text = mContext.getString(R.string.invalid_start_date_msg)
                }
            } else if (cal.after(start_date)
                && (cal.before(currentDateCalendar) || cal == currentDateCalendar)
            ) {
                venddate = "$day/$month/$year_"
                end_date = cal
                view.text = "$day-$month-$year_"
                fromToDateManager()
                getStaffAttendance()
            } else {
                errorText!!.visibility=VISIBLE
                errorText!!.text = mContext.getString(R.string.invalid_end_date_msg)
            }
        }
        val pickDateDialog: DatePickerDialog = DatePickerDialog(
            mContext,
            R.style.datePickerDialog,
            datePickerListener,
            year,
            monthOfYear,
            dayOfMonth
        )
        pickDateDialog.show()
    }

    /**
     * Counts the days first. A range longer than 367 days is rejected with a toast and no request,
     * so the previous figures stay on screen.
     */
    private fun getStaffAttendance() {
        dates_list = getDaysBetweenDates(start_date?.time, end_date?.time)
        total_days = dates_list.size
        findViewById<TextView>(R.id.total_days_value).text = total_days?.toString()
        if (total_days!! <= 367) {
            findViewById<FrameLayout>(R.id.progress).visibility = VISIBLE
            viewmodel.getStaffAttendance(vstartdate?:"", venddate?:"",staff_id?:"",staff_type?:"")
        } else {
            Toast.makeText(this, getString(R.string.attend_search_criteria_msg),Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Handles a parsed response. Status 200 builds the data from the JSON. Status 293 reuses
     * attendanceMap, which the observer has just cleared, so it yields zero present days and a
     * null entry for every day. Any other status shows the no-data view. The finally block hides
     * the loading overlay on every path, including exceptions.
     */
    fun getAttendanceData(statusCode: Int?, message: String, data: String?) {
        has_data?.visibility = VISIBLE
        no_data?.visibility = GONE
        try {
            when(statusCode){
                200 -> {
                    if (data != null) {
                        Log.w(TAG, "getAttendanceData: 200" )
                        val jsonObject = JSONObject(data)
                        // Each element must carry "swiped_date" in "dd-MM-yyyy" form, plus
                        // "swipe_time" and "swipe_status". A missing key throws a JSONException,
                        // which the outer catch logs.
                        val jsonArray = jsonObject.getJSONArray("attendance_details")
                        Log.d(TAG, "getAttendanceData: jsonArray length${jsonArray.length()}")
                        for (i in 0 until jsonArray.length()) {
                            val attendPara = ViewStaffAttendance()
                            try {
                                // The date is re-formatted to "dd-MMM-yyyy" so that it parses back
                                // to the same midnight Date as the dates_list entries used later.
                                attendPara.swipe_date = SimpleDateFormat("dd-MMM-yyyy",
                                    Locale.US
                                ).format(
                                    SimpleDateFormat("dd-MM-yyyy",
                                        Locale.US
                                    ).parse(
                                        jsonArray.getJSONObject(i).getString(
                                            "swiped_date"
                                        )
                                    )!!
                                )
                                attendPara.swipe_time = jsonArray.getJSONObject(i).getString(
                                    "swipe_time"
                                )
                                attendPara.swipe_status = jsonArray.getJSONObject(i).getString(
                                    "swipe_status"
                                )
                            } catch (e: ParseException) {
                                Log.e(TAG, "getAttendanceData: ", e.fillInStackTrace())
                            }
                            attendancesList?.add(attendPara)
                        }
                        // Groups the records by day, so several swipes on one date share a list.
                        // For example, three records on two distinct days give two keys, and
                        // present_days becomes 2.
                        attendanceMap = TreeMap(
                            Collections.reverseOrder()
                        )
                        for (attendance: ViewStaffAttendance? in attendancesList!!) {
                            val date = SimpleDateFormat("dd-MMM-yyyy",
                                Locale.US
                            ).parse(
                                attendance?.swipe_date
                            )!!
                            if (attendanceMap!!.containsKey(date)) {
                                val attendanceList = attendanceMap!![date]
                                attendanceList?.add(attendance)
                                attendanceMap!![date] = attendanceList
                            } else {
                                val attendanceList: ArrayList<ViewStaffAttendance?> =
                                    ArrayList()
                                attendanceList.add(attendance)
                                attendanceMap!![date] = attendanceList
                            }
                        }
                        present_days = attendanceMap!!.size
                        Log.e(TAG, "getAttendanceData: present_days$present_days" )
                        // Absent days are the days in the range with no swipe record. For example,
                        // a 30-day range with 2 present days gives 28 absent.
                        absent_days = total_days!! - present_days!!
                        Log.e(TAG, "getAttendanceData: total_days$total_days" )
                        Log.e(TAG, "getAttendanceData: absent_days$absent_days" )
                        finalAttendanceMap.clear()
                        // Every day in the range gets a key, with its grouped list if one exists
                        // and null otherwise, so the list also shows days without records.
                        for (i in 0 until dates_list.size) {
                            if (attendanceMap!!.containsKey(
                                    SimpleDateFormat("dd-MMM-yyyy",
                                        Locale.US
                                    ).parse(
                                        dates_list[i]
                                    )
                                )
                            ) {
                                finalAttendanceMap[SimpleDateFormat("dd-MMM-yyyy", Locale.US).parse(
                                    dates_list[i]
                                )] = attendanceMap!![SimpleDateFormat("dd-MMM-yyyy",
                                    Locale.US
                                ).parse(
                                    dates_list[i]
                                )]
                            } else {
                                finalAttendanceMap[SimpleDateFormat("dd-MMM-yyyy",
                                    Locale.US
                                ).parse(
                                    dates_list[i]
                                )] = null
                            }
                        }
                        println(finalAttendanceMap)
                        upDateUI()
                    }
                }
                293 -> {
                    Log.w(TAG, "getAttendanceData: 293" )
                    present_days = attendanceMap?.size ?: 0
                    absent_days = total_days!! - present_days!!
                    for (i in 0 until dates_list.size) {
                        if (attendanceMap?.containsKey(
                                SimpleDateFormat("dd-MMM-yyyy", Locale.US).parse(
                                    dates_list[i]
                                )
                            ) == true
                        ) {
                            finalAttendanceMap[SimpleDateFormat("dd-MMM-yyyy", Locale.US).parse(
                                dates_list[i]
                            )] = attendanceMap?.get(
                                SimpleDateFormat("dd-MMM-yyyy", Locale.US).parse(
                                    dates_list[i]
                                )
                            )
                        } else {
                            finalAttendanceMap[SimpleDateFormat("dd-MMM-yyyy",
                                Locale.US
                            ).parse(
                                dates_list[i]
                            )] = null
                        }
                    }
                    upDateUI()
                }
                else -> {
                   noData()
                }
            }

        } catch (e: Exception) {
            Log.e(TAG, "getAttendanceData: catch ", e.fillInStackTrace())
        } finally {
            findViewById<FrameLayout>(R.id.progress).visibility = GONE
        }
    }

    /**
     * Labels use "Days" only when the count is above 1, so 0 and 1 both read "Day". Percentages
     * are rounded separately; for example, 7 of 30 gives 23% present and 23 of 30 gives 77%
     * absent.
     */
    private fun upDateUI() {
        findViewById<TextView>(R.id.present_days_value).text =
            if ((present_days ?:0) > 1) "$present_days Days Present" else "$present_days Day Present"
        findViewById<TextView>(R.id.absent_days_value).text =
            if ((absent_days ?:0) > 1) "$absent_days Days Absent" else "$absent_days Day Absent"
        val txt_present_percent_val = ((present_days ?: 0).toDouble() / (total_days ?: 0).toDouble() * 100).roundToInt()
        val txt_ab_percent_val = ((absent_days ?: 0).toDouble() / (total_days ?: 0).toDouble() * 100).roundToInt()
        Log.e(TAG, "getAttendanceData: txt_present_percent_val $txt_present_percent_val" )
        Log.e(TAG, "getAttendanceData: txt_ab_percent_val $txt_ab_percent_val" )
        findViewById<TextView>(R.id.txt_present_percent).text = "${txt_present_percent_val}%"
        findViewById<TextView>(R.id.txt_ab_percent).text = "${txt_ab_percent_val}%"
        // Both bars use total_days as their maximum, so their progress values show the share of
        // present and absent days directly.
        findViewById<ProgressBar>(R.id.progressBar_absent).max = total_days ?: 0
        findViewById<ProgressBar>(R.id.progressBar_absent).progress = absent_days ?: 0
        findViewById<ProgressBar>(R.id.progress_present).max = total_days ?: 0
        findViewById<ProgressBar>(R.id.progress_present).progress = present_days ?: 0
        val ver = LinearLayoutManager(mContext)
        ver.orientation = RecyclerView.VERTICAL
        attend_list_view?.layoutManager=ver
        // A new adapter is built on every update. The map is passed through an unchecked cast, and
        // days without records still carry null values.
        staffAttendancesAdapter =
            StaffAttendancesAdapter(mContext, finalAttendanceMap as Map<Date, List<ViewStaffAttendance>>)
        attend_list_view?.visibility = VISIBLE
        attend_list_view?.adapter = staffAttendancesAdapter
        staffAttendancesAdapter?.notifyDataSetChanged()
    }


    /**
     * Walks one day at a time from startCal and includes the final day even when its time of day
     * is later than endCal's. For example, day 1 at 10:00 to day 3 at 09:00 yields day 1, day 2
     * and day 3. When the start day is after the end day, the list is empty.
     */
    fun getDaysBetweenDates(startCal: Date?, endCal: Date?): ArrayList<String> {
        val dates_l: ArrayList<String> = ArrayList()
        val cal = Calendar.getInstance()
        cal.time = startCal
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
        // Comparing "yyyyMMdd" strings lets the loop accept the end date's calendar day whatever
        // its time, then stop on the next day.
        while (cal.time.before(endCal) || simpleDateFormat.format(cal.time)
                .equals(simpleDateFormat.format(endCal))
        ) {
            // The entries use a Locale.US "dd-MMM-yyyy" pattern (two-digit day, English
            // three-letter month, four-digit year), the same form that getAttendanceData parses
            // back into map keys.
            val date = SimpleDateFormat("dd-MMM-yyyy",
                Locale.US
            ).format(cal.time)
            dates_l.add(date)
            cal.add(Calendar.DATE, 1)
        }
        return dates_l
    }
}
