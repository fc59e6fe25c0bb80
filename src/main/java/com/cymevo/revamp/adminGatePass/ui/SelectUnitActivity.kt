/*
 * Lets the user choose either a common gate pass or a specific block and unit, and hands that
 * choice back to the calling activity as a result Intent. The block and unit clicks and the radio
 * button are passed on to SelectUnitVM. Its LiveData then fills the two adapters and copies the
 * current selection into local fields, which the Done button reads. setupUI must run before
 * setupObserver because the observers render into adapters that setupUI creates.
 */
package com.cymevo.revamp.adminGatePass.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.cymevo.databinding.ActivitySelectUnitGatePassBinding
import com.cymevo.revamp.adminGatePass.models.Block
import com.cymevo.revamp.adminGatePass.models.Unit
import com.cymevo.revamp.adminGatePass.ui.adapters.BlockAdapter
import com.cymevo.revamp.broadcast.ui.adapters.OnBlockClickListener
import com.cymevo.revamp.adminGatePass.ui.adapters.OnUnitClickListener
import com.cymevo.revamp.adminGatePass.ui.adapters.UnitAdapter
import com.cymevo.revamp.adminGatePass.ui.viewmodels.SelectUnitVM

class SelectUnitActivity : AppCompatActivity(), OnBlockClickListener, OnUnitClickListener {
    private lateinit var binding: ActivitySelectUnitGatePassBinding
    private val viewModel: SelectUnitVM by viewModels()

    private lateinit var blockAdapter: BlockAdapter
    private lateinit var unitAdapter: UnitAdapter

    /**
     * Mirrors the view model's flag and starts true, so Done returns a common pass until the view
     * model reports otherwise.
     */
    private var isCommonGatePass = true
    private var selectedBlock: Block? = null
    private var selectedUnit: Unit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectUnitGatePassBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
        setupObserver()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onBlockClick(block: Block) {
        viewModel.selectBlock(block)
    }

    override fun onUnitClick(unit: Unit) {
        viewModel.selectUnit(unit)
    }

    private fun setupUI() {
        blockAdapter = BlockAdapter(this, arrayListOf(), this)
        unitAdapter = UnitAdapter(this, arrayListOf(), this)
        setupToolbar()

        // Only a change to checked is forwarded. Unchecking does nothing here, and the radio state
        // is driven by the isCommonGatePass observer.
        binding.radioButtonCommonGatePass.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.selectCommonGatePass()
            }
        }

        binding.recyclerViewBlock.adapter = blockAdapter
        binding.recyclerViewUnit.adapter = unitAdapter

        binding.buttonDone.setOnClickListener {
            // All three conditions must hold. A chosen block and unit still produce a common pass
            // while the common flag is true.
            if (selectedBlock != null && selectedUnit != null && !isCommonGatePass) {
                val intent = Intent()
                intent.putExtra("IS_COMMON_GATE_PASS", false)
                // The !! here cannot throw, because the same click has just checked both fields
                // for null.
                intent.putExtra("SELECTED_BLOCK", selectedBlock!!)
                intent.putExtra("SELECTED_UNIT", selectedUnit!!)
                setResult(RESULT_OK, intent)
                finish()
            } else {
                // Without a specific block and unit, fall back to a common gate pass
                val intent = Intent()
                intent.putExtra("IS_COMMON_GATE_PASS", true)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    private fun setupToolbar() {
        val text = "Create Gate Pass\nAdmin"
        val spannable = SpannableString(text)
        val blueColor = Color.parseColor("#256EF1")
        // "Create Gate Pass" is 16 characters long, so the span runs from 16 to 22 and colours
        // only the "\nAdmin" part blue.
        val startIndex = 16
        spannable.setSpan(ForegroundColorSpan(blueColor), startIndex, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.textViewTitle.text = spannable

        binding.imageButtonBack.setOnClickListener { finish() }
    }

    private fun setupObserver() {
        // Keeps the radio button and the local field in step with the view model, so the Done
        // handler sees the current mode.
        viewModel.isCommonGatePass.observe(this){
            binding.radioButtonCommonGatePass.isChecked = it
            isCommonGatePass = it
        }
        viewModel.blockList.observe(this){
            renderBlockList(it)
        }
        viewModel.unitList.observe(this){
            renderUnitList(it)
        }
        // The selection lives in the view model; these fields hold only a copy for the Done
        // handler to read.
        viewModel.selectedBlock.observe(this){
            selectedBlock = it
        }
        viewModel.selectedUnit.observe(this){
            selectedUnit = it
        }
    }

    private fun renderBlockList(blocks: ArrayList<Block>) {
        blockAdapter.addData(blocks)
    }

    private fun renderUnitList(units: ArrayList<Unit>) {
        unitAdapter.addData(units)
    }
}
