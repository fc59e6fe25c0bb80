/*
 * An Android screen where the user picks a block and then a unit from two lists, and the pair is
 * returned to the caller as the activity result. The view model holds the lists and both
 * selections. Adapter clicks are forwarded to it, and observers copy its selections into local
 * fields and pass its lists to the adapters. setupUI must run before setupObservers because the
 * render callbacks use the lateinit adapters.
 */
package com.cymevo.revamp.adminComplaint.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity

import com.cymevo.databinding.ActivityComplaintSelectUnitBinding
import com.cymevo.revamp.adminComplaint.models.Block
import com.cymevo.revamp.adminComplaint.models.Unit
import com.cymevo.revamp.adminComplaint.ui.adpters.BlockAdapter
import com.cymevo.revamp.adminComplaint.ui.adpters.OnBlockClickListener
import com.cymevo.revamp.adminComplaint.ui.adpters.OnUnitClickListener
import com.cymevo.revamp.adminComplaint.ui.adpters.UnitAdapter
import com.cymevo.revamp.adminComplaint.ui.viewmodels.ComplaintSelectUnitViewModel

import java.util.ArrayList

/**
 * Flow:
 *  - Step 1: user taps a Block → the view model is updated with the block
 *  - Step 2: user taps a Unit → the view model is updated with the unit
 *  - Step 3: user taps Done → block + unit are returned as the activity result
 */
class ComplaintSelectUnitActivity : AppCompatActivity(), OnBlockClickListener, OnUnitClickListener {

    /**
     * Assigned in onCreate; any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityComplaintSelectUnitBinding
    /**
     * viewModels() scopes the view model to this activity, so its lists and selections survive
     * configuration changes while the local fields below are rebuilt by the observers.
     */
    private val viewModel: ComplaintSelectUnitViewModel by viewModels()

    private lateinit var blockAdapter: BlockAdapter
    private lateinit var unitAdapter: UnitAdapter

    /**
     * Local mirrors written only by the selectedBlock and selectedUnit observers and read only by
     * the Done button.
     */
    private var selectedBlock: Block? = null
    private var selectedUnit: Unit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityComplaintSelectUnitBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupUI()
        setupObservers()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    // ──────────────────────────────────────────────
    // Adapter callbacks
    // ──────────────────────────────────────────────

    override fun onBlockClick(block: Block) {
        // The local selectedBlock field is not set here; it changes only once the view model emits
        // through its observer.
        viewModel.updateBlock(block)
    }

    override fun onUnitClick(unit: Unit) {
        viewModel.updateUnit(unit)
    }

    // ──────────────────────────────────────────────
    // UI setup
    // ──────────────────────────────────────────────

    private fun setupUI() {
        setupToolbar()

        // Both adapters start empty and are filled by the list observers; this activity serves as
        // both the context and the click listener.
        blockAdapter = BlockAdapter(this, arrayListOf(), this)
        unitAdapter = UnitAdapter(this, arrayListOf(), this)

        binding.recyclerViewBlock.adapter = blockAdapter
        binding.recyclerViewUnit.adapter = unitAdapter

        binding.buttonDone.setOnClickListener {
            val block = selectedBlock
            val unit = selectedUnit
            // If either selection is still null, the tap does nothing and the screen stays open
            // with no message.
            if (block != null && unit != null) {
                val intent = Intent().apply {
                    // The caller must read the extras with these exact keys; putExtra accepts
                    // these objects only as Parcelable or Serializable.
                    putExtra("SELECTED_BLOCK", block)
                    putExtra("SELECTED_UNIT", unit)
                }
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    private fun setupToolbar() {
        binding.toolbar.imageButtonBack.setOnClickListener { finish() }
        binding.toolbar.imageButtonFilter.visibility = View.GONE
        binding.toolbar.textViewTitle.text = "Select Block & Unit"
    }

    // ──────────────────────────────────────────────
    // Observers
    // ──────────────────────────────────────────────

    private fun setupObservers() {
        viewModel.blockList.observe(this) { renderBlockList(it) }
        viewModel.unitList.observe(this) { renderUnitList(it) }
        viewModel.selectedBlock.observe(this) { selectedBlock = it }
        viewModel.selectedUnit.observe(this) { selectedUnit = it }
    }

    private fun renderBlockList(blockList: ArrayList<Block>) {
        // Each emission passes the whole emitted list to the adapter through addData.
        blockAdapter.addData(blockList)
    }

    private fun renderUnitList(unitList: ArrayList<Unit>) {
        unitAdapter.addData(unitList)
    }
}
