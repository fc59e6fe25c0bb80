/*
 * Lets the user pick blocks and the units inside them, then returns the chosen block and unit ids
 * to the caller. handleIntent may restore an earlier list, setupUI wires the block and unit lists,
 * and getBlocks fills the block list from the local data source or re-clicks the saved block.
 * Clicking a block shows its units, either from its cache or from the units cursor. Every toggle
 * calls prepareBlockUnitList, which rebuilds the selected id lists and enables submit.
 * blockUnitList holds each block with its cached units, and unitList holds the units on screen;
 * both are shared with adapters.
 */
package com.cymevo.revamp.broadcast.multiSelectBlock

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.cymevo.R
import com.cymevo.community.ACSeaMemDataSource
import com.cymevo.databinding.ActivityMultiSelectBlockBinding
import com.cymevo.revamp.broadcast.multiSelectBlock.models.BlockUnit
import com.cymevo.revamp.directories.memberDirectory.model.UnitModel
import com.cymevo.revamp.directories.serviceStaff.viewmodels.toArrayList
import com.cymevo.revamp.memberFinancials.adapters.UnitAdapter
import com.cymevo.revamp.memberFinancials.interfaces.onUnitSelected
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MultiSelectBlockActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMultiSelectBlockBinding
    private lateinit var multiSelectBlockAdapter: MultiSelectBlockAdapter
    private lateinit var unitAdapter: UnitAdapter
    private lateinit var onUnitSelected: onUnitSelected
    /**
     * Each block with its cached units. The block adapter keeps this reference from setupUI on, so
     * after that it is changed in place and never reassigned.
     */
    private var blockUnitList: MutableList<BlockUnit> = ArrayList()
    /**
     * Units of the block clicked last. UnitAdapter holds this list, so it is cleared and refilled
     * in place rather than replaced.
     */
    private val unitList: ArrayList<UnitModel> = ArrayList()
    private val unitArray = ArrayList<String>()
    private var selectedBlockId = ""
    private lateinit var unitDBHelper: ACSeaMemDataSource
    /**
     * Mirrors the all-units radio. The radio click flips it, and clicking a block whose units are
     * cached recomputes it.
     */
    private var isAllChecked = false
    /**
     * True when the caller passed a non-empty list. getBlocks then reuses that list instead of
     * reading blocks from the database.
     */
    private var isReopened = false

    /**
     * Both lists are rebuilt from blockUnitList by prepareBlockUnitList on every toggle.
     */
    private var selectedBlockList: MutableList<String> = ArrayList()
    private var selectedUnitList: MutableList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMultiSelectBlockBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Order matters: blockUnitList must be replaced before setupUI hands it to the adapter,
        // and getBlocks needs both adapters to exist.
        handleIntent()
        setupUI()
        getBlocks()
    }

    private fun handleIntent() {
        intent.extras?.let { extras ->
            val json = extras.getString("blockUnitList")
            val listType = object : TypeToken<List<BlockUnit>>() {}.type
            // Replaces the empty list with the JSON that submit writes under the same key,
            // restoring earlier selections and cached units.
            blockUnitList = Gson().fromJson(json, listType)

            if (blockUnitList.isNotEmpty()) {
                isReopened = true
            }
        }
    }

    private fun setupUI() {
        multiSelectBlockAdapter = MultiSelectBlockAdapter(blockUnitList) {
            val (position, block) = it
            selectedBlockId = block.blockId

            // The block is marked selected only if at least one of its cached units is. For
            // example, 0 of 3 units selected gives false. A block that was never opened has no
            // units, so it stays unselected on its first click.
            if (position != -1) {
                val selectedUnitCount = blockUnitList[position].unitList.count { unit -> unit.isSelected }
                blockUnitList[position].isSelected = selectedUnitCount > 0
                multiSelectBlockAdapter.notifyItemChanged(position)
            }

            // Cached units are the same UnitModel objects as the block's own list, so toggles in
            // the unit list also update the block's cache.
            if (block.unitList.isNotEmpty()) {
                unitList.clear()
                unitList.addAll(block.unitList)
                unitAdapter.notifyDataSetChanged()
            } else {
                // First visit to this block: load its units from the database and cache them.
                getUnits(block.blockId)
            }

            // The radio is only set from cached units here; after a fresh load,
            // prepareBlockUnitList sets it instead.
            if (block.unitList.isNotEmpty()) {
                isAllChecked = block.unitList.all { unit -> unit.isSelected }
                binding.radioButtonAllUnits.isChecked = isAllChecked
            }

            prepareBlockUnitList()
        }

        onUnitSelected = com.cymevo.revamp.memberFinancials.interfaces.onUnitSelected {
            prepareBlockUnitList()
        }

        unitAdapter = UnitAdapter(this, unitList, onUnitSelected, unitList)

        binding.recyclerViewBlock.adapter = multiSelectBlockAdapter
        binding.recyclerViewUnit.adapter = unitAdapter

        // Tapping the row flips the radio and copies its state to every unit on screen.
        // isAllChecked and the radio's drawable are left as they were.
        binding.layoutAllUnits.setOnClickListener {
            binding.radioButtonAllUnits.isChecked = !binding.radioButtonAllUnits.isChecked
            unitList.forEach { unit ->
                unit.isSelected = binding.radioButtonAllUnits.isChecked
            }
            unitAdapter.notifyDataSetChanged()
            prepareBlockUnitList()
        }

        // The stored flag is flipped rather than read from the button, and the button is then
        // forced to match it.
        binding.radioButtonAllUnits.setOnClickListener {
            isAllChecked = !isAllChecked
            binding.radioButtonAllUnits.isChecked = isAllChecked
            unitList.forEach { unit ->
                unit.isSelected = isAllChecked
            }
            unitAdapter.notifyDataSetChanged()
            binding.radioButtonAllUnits.background =
                if (isAllChecked) ContextCompat.getDrawable(this, R.drawable.r_icon_radio_checked)
                else ContextCompat.getDrawable(this, R.drawable.r_unchecked_radio)

            prepareBlockUnitList()
        }

        binding.toolbar.imageButtonBack.setOnClickListener {
            finish()
        }

        binding.toolbar.editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Filters only the unit list; the block list is not affected.
                unitAdapter.filter.filter(s.toString())
            }
        })

        // A selected block is returned only if all of its units are selected, but selected units
        // are returned either way. For example, with block A's units {1,2,3} and {1,2} selected, A
        // is dropped while 1 and 2 are still returned.
        binding.buttonSubmit.setOnClickListener {

            val tempBlockList = ArrayList<String>()

            selectedBlockList.forEach { blockId ->

                // Get all unit ids for this block using block ID
                val blockUnitList = ArrayList<String>()
                // Scans the whole units cursor once for each selected block, keeping rows whose
                // column 2 matches.
                val cursor = unitDBHelper.units
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        if (blockId == cursor.getString(2)) { // column 2 is blockId
                            blockUnitList.add(cursor.getString(0)) // column 0 is unit id
                        }
                        cursor.moveToNext()
                    }
                    cursor.close()
                }

                // Drop the block unless every one of its units is in selectedUnitList
                val areAllSelected = selectedUnitList.containsAll(blockUnitList)
                if (!areAllSelected) {
                    tempBlockList.add(blockId)
                }
            }

            // Blocks are removed after the loop so selectedBlockList is not changed while it is
            // being iterated.
            tempBlockList.forEach {
                selectedBlockList.remove(it)
            }

            val intent = Intent().apply {
                putExtra("SELECTED_BLOCK_List", selectedBlockList.toArrayList())
                putExtra("SELECTED_UNIT_List", selectedUnitList.toArrayList())
                // Saves the blocks with their unit selections, so passing this back under
                // "blockUnitList" restores the screen.
                putExtra("blockUnitList", Gson().toJson(blockUnitList))
            }

            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        binding.buttonReset.setOnClickListener {
            binding.radioButtonAllUnits.isChecked = false
            isAllChecked = false
            // Clearing isReopened makes getBlocks read blocks from the database again instead of
            // re-clicking a saved row.
            isReopened = false
            unitList.clear()
            unitAdapter.notifyDataSetChanged()

            blockUnitList.clear()
            selectedBlockList.clear()
            selectedUnitList.clear()
            getBlocks()
        }
    }

    fun getBlocks() {
        // getUnits and submit use unitDBHelper, so this method must run before either of them.
        unitDBHelper = ACSeaMemDataSource.getInstanceDataSource(application)

        if (isReopened) {
            // Find the index of the already selected block
            val selectedBlock = blockUnitList.firstOrNull { it.isSelected }
            // Gives -1 when no restored block is selected.
            val selectedIndex = blockUnitList.indexOfFirst { it == selectedBlock }

            // Must wait for the layout + adapter to be stable
            Handler().postDelayed({
                val viewHolder = binding.recyclerViewBlock.findViewHolderForAdapterPosition(selectedIndex)
                viewHolder?.itemView?.performClick()
            }, 100)
            return
        }

        val dbCursorResult = unitDBHelper.getBlocks()
        if (dbCursorResult.count > 0) {
            dbCursorResult.moveToFirst()
            while (!dbCursorResult.isAfterLast) {
                // Column 0 is the block id and column 1 is the block's second field. Units start
                // empty until the block is clicked.
                val blockId = dbCursorResult.getString(0)
                val blocks = dbCursorResult.getString(1)
                val block = BlockUnit(blockId, blocks, ArrayList())
                blockUnitList.add(block)
                dbCursorResult.moveToNext()
            }
        }
        dbCursorResult.close()
        multiSelectBlockAdapter.notifyDataSetChanged()

        // Click the first item after layout is stable
        Handler().postDelayed({
            val viewHolder = binding.recyclerViewBlock.findViewHolderForAdapterPosition(0)
            viewHolder?.itemView?.performClick()
        }, 100)
    }


    private fun getUnits(blockId: String) {
        unitList.clear()
        // Removes the units from any earlier block before the rows for this block are added.
        binding.recyclerViewUnit.removeAllViews()

        val cursor = unitDBHelper.units
        if (cursor.count > 0) {
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                if (blockId == cursor.getString(2)) {
                    // A unit starts selected only when its id is in unitArray; otherwise it starts
                    // unselected.
                    if (unitArray.size > 0) {
                        if (unitArray.contains(cursor.getString(0))) {
                            unitList.add(UnitModel(cursor.getString(1), cursor.getString(0), true))
                        } else {
                            unitList.add(UnitModel(cursor.getString(1), cursor.getString(0), false))
                        }
                    } else {
                        unitList.add(UnitModel(cursor.getString(1), cursor.getString(0), false))
                    }
                }
                cursor.moveToNext()
            }
        }
        cursor.close()
        // Caches the loaded units on the matching block, so later clicks on it reuse them instead
        // of querying again.
        blockUnitList.find { it.blockId == blockId }?.unitList?.addAll(unitList)
        unitAdapter.notifyDataSetChanged()
    }

    private fun prepareBlockUnitList() {
        // With no units on screen, the second check still passes (0 == 0), so the radio becomes
        // checked.
        if (unitList.count { !it.isSelected } > 0) {
            binding.radioButtonAllUnits.isChecked = false
        }
        if (unitList.count { it.isSelected } == unitList.size) {
            binding.radioButtonAllUnits.isChecked = true
        }

        // Only blocks whose own flag is set count here, and that flag changes only when a block
        // row is clicked. Units toggled afterwards count only if their block was already marked.
        selectedBlockList = blockUnitList.filter { it.isSelected }
            .map { it.blockId }.toMutableList()

        selectedUnitList = blockUnitList
            .filter { it.isSelected }  // Only selected blocks
            .flatMap { block -> block.unitList.filter { it.isSelected } } // Only selected units
            .map { it.UnitId }
            .toMutableList()

        // Submit is usable only when at least one block and at least one unit are selected.
        if(selectedBlockList.isNotEmpty() && selectedUnitList.isNotEmpty()){
            Log.d("MultiSelectBlockActivit", "prepareBlockUnitList: Selected Blocks"+Gson().toJson(selectedBlockList))
            Log.d("MultiSelectBlockActivit", "prepareBlockUnitList: Selected Units"+Gson().toJson(selectedUnitList))
            binding.buttonSubmit.isEnabled = true
            binding.buttonSubmit.background = ContextCompat.getDrawable(this, R.drawable.rounded_selected_button)
        }else{
            binding.buttonSubmit.isEnabled = false
            binding.buttonSubmit.background = ContextCompat.getDrawable(this, R.drawable.rounded_unselected_button)
        }
    }
}
