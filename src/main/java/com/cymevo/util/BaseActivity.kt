package com.cymevo.util

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.cymevo.R

/**
 * This is the base class of whole app
 * Every Activity would be extended by it
 * As well as some functions are added which are need to everywhere,
 */
abstract class BaseActivity : AppCompatActivity() {
    private val TAG = "BaseActivity"
    var progressBar: View? = null

    /**
     * setContentView must run first so the init steps can find views. progressBar is assigned
     * after initViews, so it is still null inside initViews.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getInflationView())

        initViews()
        initProgress()
        initVariables()
        initListeners()
        initSetData()
    }

    // Instance state is intentionally not saved
    override fun onSaveInstanceState(outState: Bundle) {
    }


    private fun initProgress() {
        try {
            // findViewById returns null rather than throwing when the id is absent. progressBar
            // then stays null and progressManager does nothing.
            progressBar = findViewById(R.id.base_progress_ac)
        } catch (exp: Exception) {
            Log.d(TAG, "initProgress: Progress View Not Found")
        }
    }

    fun progressManager(visibility: Int) {
        try {
            // Posting applies the visibility on the UI thread, so callers on any thread can use
            // this. If progressBar is null, the call is a no-op.
            progressBar?.post { progressBar?.visibility = visibility }
        } catch (ex: Exception) {
            Log.d(TAG, "showLoader: showLoader ${ex.localizedMessage}")
            Log.d(TAG, "initProgress: Progress View Not Found")
            try {
                progressBar?.visibility = View.GONE
            } catch (exp: Exception) {
                Log.d(TAG, "initProgress: Progress View Not Found")
            }
        }
    }

    /**
     * Init all the views by using id, XML View Value,
     */
    abstract fun initViews()

    abstract fun getInflationView(): View

    /**
     * Initialize all the necessary variables here
     */
    abstract fun initVariables()

    /**
     * Initialize all the click listeners, text change listeners and such here
     */
    abstract fun initListeners()

    /**
     * After Setting the required Values, data will bind under this code
     */
    abstract fun initSetData()
}
