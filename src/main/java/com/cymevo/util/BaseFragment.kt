package com.cymevo.util

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cymevo.R

/**
 * This is the BASE Fragment class
 * Every Fragment would be extended by it
 * Some generic methods are added in it
 * Just do not create the Object of it, it need to be implemented way
 */

abstract class BaseFragment(
    private val resId: Int
) : Fragment() {
    private val TAG = "BaseActivity"

    /**
     * Only initProgress assigns this. It stays null when the layout has no base_progress_ac.
     */
    var progressBar: View? = null
        private set

    /***
     * Inflates the layout given by resId
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return LayoutInflater.from(context).inflate(resId, container, false)
    }

    /***
     * Runs the init steps once the view has been created
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // progressBar is looked up before initViews so subclasses can use progressManager from
        // their first init step.
        initProgress(view)
        initViews(view)
        initVariables()
        initListeners()
        initSetData()
    }

    /**
     * Init progress bar
     * it should be init to the progressbar layout
     */
    private fun initProgress(view: View) {
        try {
            progressBar = view.findViewById(R.id.base_progress_ac)
        } catch (exp: Exception) {
            Log.d(TAG, "initProgress: Progress View Not Found")
        }
    }

    fun progressManager(visibility: Int) {
        try {
            // post applies the visibility on the UI thread. Pass View.VISIBLE, View.INVISIBLE or
            // View.GONE.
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
     * Init all the necessary view here
     */
    abstract fun initViews(view: View)

    /**
     * Initialize all the necessary variables here
     */
    abstract fun initVariables()

    /**
     * Initialize all the click listeners here
     */

    abstract fun initListeners()

    /**
     * After Setting the required values this method is called
     */
    abstract fun initSetData()
}
