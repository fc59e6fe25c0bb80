/*
 * Shows a bottom-sheet fragment that only binds its layout. Its listener, data and variable hooks
 * are empty, and newInstance takes no arguments.
 */
package com.cymevo.revamp.profileSettings.fragment

import android.view.View

import androidx.fragment.app.viewModels

import com.cymevo.R
import com.cymevo.databinding.ApplicationFragmentDialogFragmentBinding
import com.cymevo.revamp.profileSettings.SettingsVM
import com.cymevo.util.BaseBottomFragment

class ApplicationFragmentDialog : BaseBottomFragment(R.layout.application_fragment_dialog_fragment) {

    lateinit var binding: ApplicationFragmentDialogFragmentBinding
    /**
     * Created lazily by viewModels(), so the view model is scoped to this fragment and not shared
     * with the activity.
     */
    private val viewModel: SettingsVM by viewModels()

    override fun initViews(view: View) {
        binding = ApplicationFragmentDialogFragmentBinding.bind(view)
    }

    override fun initListeners() {

    }

    override fun initSetData() {

    }

    override fun initVariables() {

    }

    companion object {
        fun newInstance(): ApplicationFragmentDialog {
            return ApplicationFragmentDialog()
        }
    }
}
