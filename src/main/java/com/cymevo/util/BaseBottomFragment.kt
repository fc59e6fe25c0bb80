/*
 * Base for bottom-sheet dialog fragments that inflates the layout given by resId and then runs
 * setup in a fixed order: optional fullscreen sizing, progress-view lookup, then the subclass
 * hooks initViews, initVariables, initListeners and initSetData. With wantFullScreen, the root
 * view is sized to the display and the sheet is expanded with collapse skipped once the dialog
 * shows. progressManager posts visibility changes to the progress view's message queue.
 */
package com.cymevo.util

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cymevo.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * This is the BASE Bottom Fragment class
 * Every Fragment would be extended by it
 * Some generic methods are added in it
 * Just do not create the Object of it, it need to be implemented way
 */

abstract class BaseBottomFragment(
    private val resId: Int,
    private val wantFullScreen: Boolean = false
) : BottomSheetDialogFragment() {

    private val TAG = "BaseActivity"
    /**
     * Stays null when the layout has no base_progress_ac view, and then progressManager does
     * nothing.
     */
    var progressBar: View? = null
        private set

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the fragment attaches the view itself.
        return LayoutInflater.from(context).inflate(resId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (wantFullScreen) fullscreenDialog(view)
        initProgress(view)
        initViews(view)
        initVariables()
        initListeners()
        initSetData()
    }

    /**
     * Any exception here is swallowed, for example when the view has no layoutParams yet, and the
     * view then keeps its inflated size.
     */
    private fun fullscreenDialog(view: View) {
        try {
            val displayMetrics = DisplayMetrics()
            // If activity is null the metrics stay at their default of 0, giving a width and
            // height of 0.
            activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

            val height = displayMetrics.heightPixels
            val maxWidth = displayMetrics.widthPixels

            val separatedLayoutParams = view.layoutParams
            separatedLayoutParams.width = maxWidth
            separatedLayoutParams.height = height
            view.layoutParams = separatedLayoutParams

            view.minimumWidth = maxWidth
            view.minimumHeight = height
        } catch (exp: Exception) {

        }
    }

    private fun initProgress(view: View) {
        try {
            progressBar = view.findViewById(R.id.base_progress_ac)
            // An empty listener makes the overlay consume taps, so views under a visible progress
            // view get no clicks.
            progressBar?.setOnClickListener {
                //do nothing
            }
        } catch (exp: Exception) {
            Log.d(TAG, "initProgress: Progress View Not Found")
        }
    }

    abstract fun initViews(view: View)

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

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        if (wantFullScreen) {
            // Expansion waits for the show listener because the design_bottom_sheet view exists
            // only once the dialog is shown.
            dialog.setOnShowListener { dialogInterface -> // expand the sheet fully once shown
                val bottomSheetDialog = dialogInterface as BottomSheetDialog
                val bottomSheet =
                    bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                    if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                        // With skipCollapsed, dragging the sheet down hides it instead of stopping
                        // at the collapsed height.
                        bottomSheetBehavior.skipCollapsed = true
                    }
                }
            }
        }
        return dialog
    }

    protected fun progressManager(visibility: Int) {
        try {
            val organizeThread: Runnable = Runnable { progressBar?.visibility = visibility }
            // Posting runs the change on the view's UI thread queue, so callers may use this from
            // any thread.
            progressBar?.post(organizeThread)
        } catch (ex: Exception) {
            Log.d(TAG, "showLoader: showLoader ${ex.localizedMessage}")
            Log.d(TAG, "initProgress: Progress View Not Found")
            try {
                // On an exception the view is hidden directly as a fallback, whatever visibility
                // was asked for.
                progressBar?.visibility = View.GONE
            } catch (exp: Exception) {
                Log.d(TAG, "initProgress: Progress View Not Found")
            }
        }
    }
}
