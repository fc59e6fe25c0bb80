/*
 * Runs a screen where the user types feedback and picks a rating, then sends both through
 * SettingsVM. The rating row's adapter callback stores the chosen value in the rating field. The
 * save button trims the text and passes it to addUpdateFeedback. That method checks the
 * "LoginScreen" preferences for a stored feedback id and calls updateFeedback when one exists, or
 * submitFeedback when it does not. Both senders pass the current rating, close the screen when the
 * callback reports status or done, and call themselves again when it reports newRequest.
 */
package com.cymevo.revamp.profileSettings.fragment

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.cymevo.R
import com.cymevo.databinding.ActivityAddFeedbackBinding
import com.cymevo.revamp.profileSettings.SettingsVM
import com.cymevo.revamp.profileSettings.adapter.RatingAdapter
import com.cymevo.util.BaseActivity

class AddFeedbackFragDialog: BaseActivity(), View.OnTouchListener {

    val TAG = "AddFeedbackFragDialog"

    val settingsVM: SettingsVM by viewModels()

    /**
     * Set in getInflationView. The listeners, the setup steps and onTouch all read it, so they
     * must run after inflation or the lateinit access throws.
     */
    lateinit var binding: ActivityAddFeedbackBinding

    /**
     * Sent with every request, and stays 1 until the rating adapter's callback reports a choice.
     */
    private var rating: Int = 1

    fun setRating(rating: Int) {
        this.rating = rating
    }

    override fun initVariables() {
    }

    override fun initViews() {
        // statusBarColor is only available from API 21 (LOLLIPOP), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = this.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = this.resources.getColor(R.color.transperent_status)
        }
    }

    override fun getInflationView(): View {
        binding = ActivityAddFeedbackBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initListeners() {

        binding.editFeedback.setOnTouchListener(this)

        binding.cardSaveFeedback.setOnClickListener {
            progressManager(View.VISIBLE)
            // Trimming means whitespace-only input is rejected the same way as empty input.
            val feedback = binding.editFeedback.text?.toString()?.trim() ?: ""
            if (feedback != "" && feedback.isNotEmpty()) {
                addUpdateFeedback(feedback)
            } else {
                // No request starts in this branch, so the progress shown just above has to be
                // hidden here.
                progressManager(View.GONE)
                binding.editFeedback.error = "Please Enter Feedback First"
            }
        }

        binding.imgBack.setOnClickListener {
            finish()
        }

    }

    override fun initSetData() {

        // The 500 ms delay lets the layout settle before scrolling to the bottom and focusing the
        // feedback field.
        binding.scroller.postDelayed({
            binding.scroller.fullScroll(View.FOCUS_DOWN)
            binding.editFeedback.requestFocus()
        }, 500)

        binding.ratingBar.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val data = arrayListOf("Horrible", "Bad", "Average", "Good", "Excellent")
        // Each label in data becomes one rating item, and the value passed to the callback
        // replaces rating unchanged.
        binding.ratingBar.adapter = RatingAdapter(R.layout.recycler_itm_rating_adapter, ArrayList(data)) {
            setRating(it)
            Log.d(TAG, "initSetData: rate:: $it")
        }
    }

    private fun addUpdateFeedback(comments: String) {
        try {
            val pref = this.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
            // A missing key returns the "" default, which sends the flow to submitFeedback with
            // type "app_rate_us".
            val fId = pref?.getString("feedback_id", "")
            Log.d(TAG, "addUpdateFeedback: fId $fId")
            if (fId != null && fId.isNotEmpty()) {
                updateFeedback(fId, comments)
            } else {
                submitFeedback("app_rate_us", comments)
            }
        } catch (e: Exception) {
            Log.d(TAG, "addUpdateFeedback: ${e.localizedMessage}")
        }
    }

    private fun submitFeedback(type: String, comments: String) {
        try {
            settingsVM.addFeedback(this, type, comments, rating) { status, message, newRequest, done ->
                try {
                    if (!message.isNullOrEmpty() && message.isNotEmpty()) {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                    }
                    // Progress is hidden before the status checks, so it is cleared whichever
                    // branch follows.
                    progressManager(View.GONE)
                    if (status || done) {
                        finish()
                    }
                    if (newRequest) {
                        // Calls submitFeedback again with the same type and text and with whatever
                        // rating is current at that moment.
                        submitFeedback(type, comments)
                    }
                } catch (e: Exception) {}
            }
        } catch (e: Exception) {
            Log.d(TAG, "submitFeedback: ${e.localizedMessage}")
        }
    }

    private fun updateFeedback(id: String, comments: String) {
        try {
            settingsVM.updateFeedback(this, id, comments, rating) { status, message, newRequest, done ->
                try {
                    if (!message.isNullOrEmpty() && message.isNotEmpty()) {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                    }
                    progressManager(View.GONE)
                    if (status || done) {
                        finish()
                    }
                    if (newRequest) {
                        // Sends the update again with the same id and text and the current rating.
                        updateFeedback(id, comments)
                    }
                } catch (e: Exception) {}
            }
        } catch (e: Exception) {
            Log.d(TAG, "updateFeedback: ${e.localizedMessage}")
        }
    }

    /**
     * Each touch on the feedback field schedules the delayed scroll and focus again. It then
     * returns the field's own onTouchEvent result, so the field still handles the touch as usual.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        binding.scroller.postDelayed({
            binding.scroller.fullScroll(View.FOCUS_DOWN)
            binding.editFeedback.requestFocus()
        }, 500)
        return v!!.onTouchEvent(event)
    }

}
