package com.cymevo.util

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.cymevo.R

/**
 * This is the BASE Dialog Fragment class
 * Every Dialog Fragment would be extended by it
 * Some generic methods are added in it
 * Just do not create the Object of it, it need to be implemented way
 */
abstract class BaseDialogFragment(
    private val resId: Int,
    private val wantFullScreen: Boolean = false
) : DialogFragment() {
    private val TAG = "BaseActivity"

    private var progressBar: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before onCreateDialog builds the dialog. It is
        // applied only in full-screen mode.
        if (wantFullScreen) setStyle(STYLE_NORMAL, R.style.dialog)
    }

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

        // Sizing happens before initViews, so subclasses measure against the full-screen
        // dimensions.
        if (wantFullScreen) fullscreenDialog(view)
        initProgress(view)
        initViews(view)
        initVariables()
        initListeners()
        initSetData()
    }

    private fun fullscreenDialog(view: View) {
        try {
            val displayMetrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

            val height = displayMetrics.heightPixels
            val maxWidth = displayMetrics.widthPixels

            val separatedLayoutParams = view.layoutParams
            separatedLayoutParams.width = maxWidth
            separatedLayoutParams.height = height
            view.layoutParams = separatedLayoutParams

            view.minimumWidth = maxWidth
            view.minimumHeight = height
            // This changes the host activity's window, not the dialog's window. onCreateDialog
            // sets the dialog's own window separately.
            activity?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        } catch (exp: Exception) {

        }
    }

    /**
     * Makes the dialog window resize for the soft keyboard once it is shown
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // The dialog window is available once shown, so the soft-input mode is set in the show
        // listener. This applies to every dialog, full-screen or not.
        dialog.setOnShowListener { this@BaseDialogFragment.dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) }
        return dialog
    }

    /**
     * Init progress bar
     * it should be init to the progressbar layout
     */
    private fun initProgress(view: View) {
        try {
            // findViewById returns null when the id is absent rather than throwing, so progressBar
            // can stay null.
            progressBar = view.findViewById(R.id.base_progress_ac)
        } catch (exp: Exception) {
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
